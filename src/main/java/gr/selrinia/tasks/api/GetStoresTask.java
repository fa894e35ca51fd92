/*
 * Fetches the stores that serve a given food at a given address and converts each into a Store
 * model. onRequest sends both IDs. onResponse checks status and body, then maps every store in
 * reply order. A missing brand becomes a null logo, and a missing store-food block becomes a null
 * food ID and amount.
 */
package gr.selrinia.tasks.api;

import gr.selrinia.models.Store;
import gr.selrinia.models.network.GetStoresResponse;
import gr.selrinia.network.NetworkManager;
import gr.selrinia.tasks.NetworkTask;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class GetStoresTask extends NetworkTask<GetStoresResponse, List<Store>> {
    private int mFoodId;
    private int mAddressId;

    public GetStoresTask(int foodId, int addressId) {
        mFoodId = foodId;
        mAddressId = addressId;
    }

    @Override
    protected Call<GetStoresResponse> onRequest() {
        // The API method takes the address ID first, the reverse of this class's constructor
        // order.
        return NetworkManager.getInstance().getApiResource().getStores(mAddressId, mFoodId);
    }

    @Override
    protected void onResponse(Response<GetStoresResponse> response) {
        if (!response.isSuccessful()) {
            failTask("Received unexpected Status Code [" + response.code() + "].");
            return;
        }

        GetStoresResponse responseBody = response.body();
        if (responseBody == null) {
            failTask("Response body is empty or corrupt.");
            return;
        }

        List<GetStoresResponse.Store> stores = responseBody.getStores();
        // An empty store list gives an empty result, not a failure. The list itself is
        // dereferenced, so it is expected to be non-null.
        List<Store> sanitisedStores = new ArrayList<>(stores.size());

        for (GetStoresResponse.Store store : stores) {
            Store sanitisedStore = new Store(
                    store.getId(),
                    store.getName(),
                    store.getBriefDescription(),
                    store.getBrand() != null ? store.getBrand().getLogo() : null,
                    store.getEmail(),
                    store.getPhone(),
                    store.getDeliveryDelay(),
                    store.getCity(),
                    store.getArea(),
                    store.getAddress(),
                    store.getStoreFood() != null ? store.getStoreFood().getId() : null,
                    store.getStoreFood() != null ? store.getStoreFood().getAmount() : null
            );

            sanitisedStores.add(sanitisedStore);
        }

        setResult(sanitisedStores);
    }
}
