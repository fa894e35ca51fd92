/*
 * Fetches the user's saved addresses and converts each reply entry into an Address model. After
 * the status and body checks, every entry is copied field by field in reply order. There are no
 * per-field checks, so entries without an ID are kept.
 */
package gr.selrinia.tasks.api;

import gr.selrinia.models.Address;
import gr.selrinia.models.network.GetUserAddressesResponse;
import gr.selrinia.network.NetworkManager;
import gr.selrinia.tasks.NetworkTask;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class GetUserAddressesTask extends NetworkTask<GetUserAddressesResponse, List<Address>> {
    @Override
    protected Call<GetUserAddressesResponse> onRequest() {
        return NetworkManager.getInstance().getApiResource().getUserAddresses();
    }

    @Override
    protected void onResponse(Response<GetUserAddressesResponse> response) {
        if (!response.isSuccessful()) {
            failTask("Received unexpected Status Code [" + response.code() + "].");
            return;
        }

        GetUserAddressesResponse responseBody = response.body();
        if (responseBody == null) {
            failTask("Response body is empty or corrupt.");
            return;
        }

        List<GetUserAddressesResponse.Address> addresses = responseBody.getAddresses();
        // An empty reply list yields an empty result rather than a failure. The list is
        // dereferenced, so it must be non-null.
        List<Address> sanitisedAddresses = new ArrayList<>(addresses.size());

        for (GetUserAddressesResponse.Address address : addresses) {
            // The field order matches AddUserAddressTask's result mapping: ID, street, number,
            // city, postal code, floor, name, instructions, latitude, longitude.
            sanitisedAddresses.add(new Address(
                    address.getId(),
                    address.getAddress(),
                    address.getNumber(),
                    address.getCity(),
                    address.getPostalCode(),
                    address.getFloor(),
                    address.getName(),
                    address.getInstructions(),
                    address.getLat(),
                    address.getLong()
            ));
        }

        setResult(sanitisedAddresses);
    }
}
