/*
 * Deletes the saved user address with the given ID through the API's deleteUserAddress call.
 * onResponse checks only the status code; on success it neither fails nor sets a result, since the
 * result type is Void and the body is ignored.
 */
package gr.selrinia.tasks.api;

import gr.selrinia.network.NetworkManager;
import gr.selrinia.tasks.NetworkTask;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class DeleteUserAddressTask extends NetworkTask<ResponseBody, Void> {
    private int mId;
    public DeleteUserAddressTask(int id) {
        mId = id;
    }

    @Override
    protected Call<ResponseBody> onRequest() {
        return NetworkManager.getInstance().getApiResource().deleteUserAddress(mId);
    }

    @Override
    protected void onResponse(Response<ResponseBody> response) {
        if (!response.isSuccessful()) {
            failTask("Received unexpected Status Code [" + response.code() + "].");
        }
    }
}
