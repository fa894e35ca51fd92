/*
 * Sends the fields of an existing Address to the API's updateUserAddresses call and turns the
 * returned address into a new Address that becomes the task result. onRequest reads the Address
 * given to the constructor, so it must not be null by then. onResponse fails the task on a non-2xx
 * code, a missing body, a missing address or a missing id.
 */
package gr.selrinia.tasks.api;

import gr.selrinia.models.Address;
import gr.selrinia.models.network.UpdateUserAddressRequest;
import gr.selrinia.models.network.UpdateUserAddressResponse;
import gr.selrinia.network.NetworkManager;
import gr.selrinia.tasks.NetworkTask;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Network Task responsible for updating a User Address.
 */
public class UpdateUserAddressTask extends NetworkTask<
    UpdateUserAddressResponse,
    Address> {

  private Address mAddress;

  public UpdateUserAddressTask(Address address) {
    mAddress = address;
  }

  @Override
  protected Call<UpdateUserAddressResponse> onRequest() {
    // Request arguments are positional: id, street name and number, city, postal code, floor,
    // name, then latitude, longitude and instructions.
    return NetworkManager.getInstance().getApiResource().updateUserAddresses(
        new UpdateUserAddressRequest(
            mAddress.getId(),
            mAddress.getStreetName(),
            mAddress.getStreetNumber(),
            mAddress.getCity(),
            mAddress.getPostalCode(),
            mAddress.getFloor(),
            mAddress.getName(),
            mAddress.getLatitude(),
            mAddress.getLongitude(),
            mAddress.getInstructions()
        )
    );
  }

  @Override
  protected void onResponse(Response<UpdateUserAddressResponse> response) {
    if (!response.isSuccessful()) {
      failTask("Received unexpected Status Code [" + response.code() + "].");

    } else {
      final UpdateUserAddressResponse result = response.body();
      if (result == null) {
        failTask("Response body is empty or corrupt.");
        return;
      }

      final UpdateUserAddressResponse.Address address = result.getAddress();
      if (address == null) {
        failTask("Response body is empty or corrupt.");
        return;
      }

      if (address.getId() == null) {
        failTask("Response Address does not have an ID.");
        return;
      }

      // Only the id is checked, so the other returned fields pass through as they are; in this
      // Address constructor, instructions come before the two coordinates.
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
          address.getLong()));

    }
  }

}
