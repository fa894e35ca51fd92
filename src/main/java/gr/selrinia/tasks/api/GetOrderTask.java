/*
 * Fetches one order by ID and converts the reply into an Order model. onResponse checks status,
 * body and data, then requires a non-null order ID and a non-empty status. After that it uses only
 * the first food and the first shop of the order, building a Store from the shop, and passes the
 * other fields through unchanged.
 */
package gr.selrinia.tasks.api;

import android.text.TextUtils;

import gr.selrinia.models.Order;
import gr.selrinia.models.Store;
import gr.selrinia.models.network.GetOrderResponse;
import gr.selrinia.network.NetworkManager;
import gr.selrinia.tasks.NetworkTask;

import retrofit2.Call;
import retrofit2.Response;

public class GetOrderTask extends NetworkTask<GetOrderResponse, Order> {
    private int mOrderId;

    public GetOrderTask(int orderId) {
        mOrderId = orderId;
    }

    @Override
    protected Call<GetOrderResponse> onRequest() {
        return NetworkManager.getInstance().getApiResource().getOrder(mOrderId);
    }

    @Override
    protected void onResponse(Response<GetOrderResponse> response) {
        if (!response.isSuccessful()) {
            failTask("Received unexpected Status Code [" + response.code() + "].");
            return;
        }

        GetOrderResponse responseBody = response.body();
        if (responseBody == null) {
            failTask("Response body is empty or corrupt.");
            return;
        }

        GetOrderResponse.Data data = responseBody.getData();
        if (data == null) {
            failTask("Response body is empty or corrupt.");
            return;
        }

        if (data.getOrderId() == null) {
            failTask("Response Order ID is invalid.");
            return;
        }

        if (TextUtils.isEmpty(data.getStatus())) {
            failTask("Response Status is invalid.");
            return;
        }

        // Only the first food is used, for its name; an empty list gives a null food name. isEmpty
        // is called on the list, so the list itself is expected to be non-null.
        final GetOrderResponse.Food food = data.getFoods().isEmpty() ? null : data.getFoods().get(0);

        // Only the first shop becomes the Store, and a missing brand gives a null logo. The last
        // two arguments are null; in GetStoresTask those positions hold the store food's ID and
        // amount, which are not read from this reply.
        final Store store = data.getShops().isEmpty() ?
                null :
                new Store(
                        data.getShops().get(0).getId(),
                        data.getShops().get(0).getName(),
                        data.getShops().get(0).getBriefDescription(),
                        data.getShops().get(0).getBrand() != null ? data.getShops().get(0).getBrand().getLogo() : null,
                        data.getShops().get(0).getEmail(),
                        data.getShops().get(0).getPhone(),
                        data.getShops().get(0).getDeliveryDelay(),
                        data.getShops().get(0).getCity(),
                        data.getShops().get(0).getArea(),
                        data.getShops().get(0).getAddress(),
                        null,
                        null);

        Order order = new Order(
                data.getShopId(),
                data.getOrderId(),
                data.getAddressId(),
                data.getPaymentMethod(),
                data.getNotes(),
                data.getPrice(),
                data.getPaid(),
                data.getStatus(),
                data.getBookingDateTime(),
                food != null ? food.getFoodName() : null,
                data.getDeliveryTime(),
                store
        );

        setResult(order);
    }
}
