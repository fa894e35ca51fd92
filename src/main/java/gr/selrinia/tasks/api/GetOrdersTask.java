/*
 * Fetches all of the user's orders and converts each reply entry into an Order model, mapping them
 * the way GetOrderTask does but without its ID and status checks. After the status and body
 * checks, every entry is mapped in reply order. Each keeps only the first food's name and a Store
 * built from the first shop.
 */
package gr.selrinia.tasks.api;

import gr.selrinia.models.Order;
import gr.selrinia.models.Store;
import gr.selrinia.models.network.GetOrdersResponse;
import gr.selrinia.network.NetworkManager;
import gr.selrinia.tasks.NetworkTask;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class GetOrdersTask extends NetworkTask<GetOrdersResponse, List<Order>> {
    @Override
    protected Call<GetOrdersResponse> onRequest() {
        return NetworkManager.getInstance().getApiResource().getOrders();
    }

    @Override
    protected void onResponse(Response<GetOrdersResponse> response) {
        if (!response.isSuccessful()) {
            failTask("Received unexpected Status Code [" + response.code() + "].");
            return;
        }

        GetOrdersResponse responseBody = response.body();
        if (responseBody == null) {
            failTask("Response body is empty or corrupt.");
            return;
        }

        List<GetOrdersResponse.Order> orders = responseBody.getOrders();
        // Sized to the reply so no resizing is needed; an empty reply yields an empty result
        // rather than a failure. The list from getOrders is dereferenced, so it is expected to be
        // non-null.
        List<Order> sanitisedOrders = new ArrayList<>(orders.size());

        for (GetOrdersResponse.Order order : orders) {
            // An empty foods list gives a null food name for that order, and an empty shops list
            // below gives a null store.
            final GetOrdersResponse.Food food = order.getFoods().isEmpty() ? null : order.getFoods().get(0);

            // The last two Store arguments are left null; GetStoresTask fills those positions from
            // the store-food block.
            final Store store = order.getShops().isEmpty() ?
                    null :
                    new Store(
                            order.getShops().get(0).getId(),
                            order.getShops().get(0).getName(),
                            order.getShops().get(0).getBriefDescription(),
                            order.getShops().get(0).getBrand() != null ? order.getShops().get(0).getBrand().getLogo() : null,
                            order.getShops().get(0).getEmail(),
                            order.getShops().get(0).getPhone(),
                            order.getShops().get(0).getDeliveryDelay(),
                            order.getShops().get(0).getCity(),
                            order.getShops().get(0).getArea(),
                            order.getShops().get(0).getAddress(),
                            null,
                            null);

            Order sanitisedOrder = new Order(
                    order.getShopId(),
                    order.getOrderId(),
                    order.getAddressId(),
                    order.getPaymentMethod(),
                    order.getNotes(),
                    order.getPrice(),
                    order.getPaid(),
                    order.getStatus(),
                    order.getBookingDateTime(),
                    food != null ? food.getFoodName() : null,
                    order.getDeliveryTime(),
                    store
            );

            sanitisedOrders.add(sanitisedOrder);
        }

        // Set once, after the loop, so the result holds every mapped order together.
        setResult(sanitisedOrders);
    }
}
