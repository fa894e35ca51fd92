/*
 * Sends an order payment request to the getOrderPaymentWithCash endpoint and reports only whether
 * the status code was successful. It posts the same GetOrderPaymentRequest as GetOrderPaymentTask,
 * but the reply is read as a raw ResponseBody and never parsed. No result is set because the
 * result type is Void.
 */
package gr.selrinia.tasks.api;

import gr.selrinia.models.network.GetOrderPaymentRequest;
import gr.selrinia.network.NetworkManager;
import gr.selrinia.tasks.NetworkTask;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class GetOrderPaymentWithCashTask extends NetworkTask<ResponseBody, Void> {
    private int mOrderId;
    private String mPaymentMethod;

    public GetOrderPaymentWithCashTask(int orderId, String paymentMethod) {
        mOrderId = orderId;
        mPaymentMethod = paymentMethod;
    }

    @Override
    protected Call<ResponseBody> onRequest() {
        return NetworkManager.getInstance().getApiResource().getOrderPaymentWithCash(
            new GetOrderPaymentRequest(
                mOrderId,
                mPaymentMethod
            )
        );
    }

    @Override
    protected void onResponse(Response<ResponseBody> response) {
        if (!response.isSuccessful()) {
            failTask("Received unexpected Status Code [" + response.code() + "].");
        }
    }
}
