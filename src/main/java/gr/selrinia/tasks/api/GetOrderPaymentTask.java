/*
 * Asks the API to start payment for an order and, for non-cash methods, returns an OrderPayment
 * holding a checkout URL and three patterns labelled success, failure and cancel. onRequest sends
 * the order ID and the payment method string. onResponse checks the status and stops early for
 * cash. Otherwise it requires the body, its data, a non-empty checkout URL, a detection block and
 * each of the three patterns, failing the task at the first missing one.
 */
package gr.selrinia.tasks.api;

import android.text.TextUtils;

import gr.selrinia.models.OrderPayment;
import gr.selrinia.models.network.GetOrderPaymentRequest;
import gr.selrinia.models.network.GetOrderPaymentResponse;
import gr.selrinia.network.NetworkManager;
import gr.selrinia.tasks.NetworkTask;

import retrofit2.Call;
import retrofit2.Response;

public class GetOrderPaymentTask extends NetworkTask<GetOrderPaymentResponse, OrderPayment> {
    private int mOrderId;
    private String mPaymentMethod;
    /**
     * Set by the caller rather than derived from mPaymentMethod; it alone decides whether the body
     * is parsed.
     */
    private boolean mIsPaymentMethodCash;

    public GetOrderPaymentTask(int orderId, String paymentMethod, boolean isPaymentMethodCash) {
        mOrderId = orderId;
        mPaymentMethod = paymentMethod;
        mIsPaymentMethodCash = isPaymentMethodCash;
    }

    @Override
    protected Call<GetOrderPaymentResponse> onRequest() {
        return NetworkManager.getInstance().getApiResource().getOrderPayment(
            new GetOrderPaymentRequest(
                mOrderId,
                mPaymentMethod
            )
        );
    }

    @Override
    protected void onResponse(Response<GetOrderPaymentResponse> response) {
        if (!response.isSuccessful()) {
            failTask("Received unexpected Status Code [" + response.code() + "].");
            return;
        }

        // Cash payments carry no checkout data, so there is nothing to parse.
        if (mIsPaymentMethodCash) { return; }

        GetOrderPaymentResponse responseBody = response.body();
        if (responseBody == null) {
            failTask("Response body is empty or corrupt.");
            return;
        }

        GetOrderPaymentResponse.Data data = responseBody.getData();
        if (data == null) {
            failTask("Response body is empty or corrupt.");
            return;
        }

        String checkoutUrl = data.getCheckout();
        // TextUtils.isEmpty rejects both null and the empty string, and the same rule is applied
        // to each of the three patterns below.
        if (TextUtils.isEmpty(checkoutUrl)) {
            failTask("Response checkout URL is invalid.");
            return;
        }

        if (data.getDetection() == null) {
            failTask("Response detection block is invalid.");
            return;
        }

        String successPattern = data.getDetection().getSuccess();
        if (TextUtils.isEmpty(successPattern)) {
            failTask("Response success pattern is invalid.");
            return;
        }

        String failurePattern = data.getDetection().getFailure();
        if (TextUtils.isEmpty(failurePattern)) {
            failTask("Response failure pattern is invalid.");
            return;
        }

        String cancelPattern = data.getDetection().getCancel();
        if (TextUtils.isEmpty(cancelPattern)) {
            failTask("Response cancel pattern is invalid.");
            return;
        }

        // The constructor takes the URL first, then the success, failure and cancel patterns in
        // that order.
        setResult(new OrderPayment(checkoutUrl, successPattern, failurePattern, cancelPattern));
    }
}
