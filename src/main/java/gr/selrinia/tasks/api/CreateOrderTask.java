/*
 * Creates an order on the API for a chosen store, address and payment method, and yields the new
 * order's numeric ID. onRequest builds a CreateOrderRequest from the constructor arguments.
 * onResponse requires a successful status, a body, its data block and a non-null ID, and fails the
 * task with a message at the first gap.
 */
package gr.selrinia.tasks.api;

import gr.selrinia.models.Address;
import gr.selrinia.models.PaymentMethod;
import gr.selrinia.models.Store;
import gr.selrinia.models.network.CreateOrderRequest;
import gr.selrinia.models.network.CreateOrderResponse;
import gr.selrinia.network.NetworkManager;
import gr.selrinia.tasks.NetworkTask;

import retrofit2.Call;
import retrofit2.Response;

public class CreateOrderTask extends NetworkTask<CreateOrderResponse, Integer> {
    private Address mAddress;
    private Store mStore;
    private PaymentMethod mPaymentMethod;
    private String mComment;

    public CreateOrderTask(Address address, Store store, PaymentMethod paymentMethod, String comment) {
        mAddress = address;
        mStore = store;
        mPaymentMethod = paymentMethod;
        mComment = comment;
    }

    @Override
    protected Call<CreateOrderResponse> onRequest() {
        // Sends the store's ID and food ID, the address ID, the payment method's key and the
        // free-text comment. The store, address and payment method are dereferenced here, so they
        // must be non-null, while the comment is passed as given.
        return NetworkManager.getInstance().getApiResource().createOrder(new CreateOrderRequest(
            mStore.getId(),
            mAddress.getId(),
            mPaymentMethod.key,
            mComment,
            mStore.getFoodId()
        ));
    }

    @Override
    protected void onResponse(Response<CreateOrderResponse> response) {
        if (!response.isSuccessful()) {
            failTask("Received unexpected Status Code [" + response.code() + "].");
            return;
        }

        CreateOrderResponse responseBody = response.body();
        if (responseBody == null) {
            failTask("Response body is empty or corrupt.");
            return;
        }

        CreateOrderResponse.Data data = responseBody.getData();
        if (data == null) {
            failTask("Response body is empty or corrupt.");
            return;
        }

        Integer orderId = data.getId();
        if (orderId == null) {
            failTask("Response Address does not have an ID.");
            return;
        }

        setResult(orderId);
    }
}
