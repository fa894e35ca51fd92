/*
 * Sends a new user address to the API and returns it as an Address that carries the
 * server-assigned ID. onRequest copies the fields of the address given to the constructor into an
 * AddUserAddressRequest. onResponse walks the reply from status code to body to nested address. At
 * the first missing piece it calls failTask with a message and returns, so setResult is reached
 * only when every check passes.
 */
package gr.selrinia.tasks.api;

import gr.selrinia.models.Address;
import gr.selrinia.models.network.AddUserAddressRequest;
import gr.selrinia.models.network.AddUserAddressResponse;
import gr.selrinia.network.NetworkManager;
import gr.selrinia.tasks.NetworkTask;

import retrofit2.Call;
import retrofit2.Response;

public class AddUserAddressTask extends NetworkTask<AddUserAddressResponse, Address> {
    /**
     * Read only in onRequest, where its getters are called, so it must be non-null by the time the
     * request is built.
     */
    private Address mAddress;

    public AddUserAddressTask(Address address) {
        mAddress = address;
    }

    @Override
    protected Call<AddUserAddressResponse> onRequest() {
        // The argument order here differs from the Address constructor used below: the request
        // takes latitude and longitude before instructions, while the constructor takes
        // instructions first.
        return NetworkManager.getInstance().getApiResource().addUserAddresses(new AddUserAddressRequest(
                mAddress.getStreetName(),
                mAddress.getStreetNumber(),
                mAddress.getCity(),
                mAddress.getPostalCode(),
                mAddress.getFloor(),
                mAddress.getName(),
                mAddress.getLatitude(),
                mAddress.getLongitude(),
                mAddress.getInstructions()
        ));
    }

    @Override
    protected void onResponse(Response<AddUserAddressResponse> response) {
        if (!response.isSuccessful()) {
            failTask("Received unexpected Status Code [" + response.code() + "].");
            return;
        }

        AddUserAddressResponse responseBody = response.body();
        if (responseBody == null) {
            failTask("Response body is empty or corrupt.");
            return;
        }

        AddUserAddressResponse.Address address = responseBody.getAddress();
        if (address == null) {
            failTask("Response body is empty or corrupt.");
            return;
        }

        // Only the ID is checked; every other field is copied into the result as returned,
        // including nulls.
        if (address.getId() == null) {
            failTask("Response Address does not have an ID.");
            return;
        }

        setResult(new Address(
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
}
