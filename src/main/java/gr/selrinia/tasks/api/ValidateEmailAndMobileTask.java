/*
 * Asks the API to check an email and mobile pair and reports only whether the server accepted it.
 */
package gr.selrinia.tasks.api;

import gr.selrinia.models.network.ValidateEmailAndMobileRequest;
import gr.selrinia.network.NetworkManager;
import gr.selrinia.tasks.NetworkTask;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Network Task responsible for validating email and mobile within Registration form.
 */
public class ValidateEmailAndMobileTask extends NetworkTask<ResponseBody, Void> {

  private String mEmail;
  private String mMobile;

  public ValidateEmailAndMobileTask(String email, String mobile) {
    mEmail = email;
    mMobile = mobile;
  }

  @Override
  protected Call<ResponseBody> onRequest() {
    ValidateEmailAndMobileRequest request = new ValidateEmailAndMobileRequest(mEmail, mMobile);
    return NetworkManager.getInstance().getApiResource().validateEmailAndMobile(request);
  }

  @Override
  protected void onResponse(Response<ResponseBody> response) {
    // The body is never read and setResult is never called; a 2xx reply just leaves the task
    // unfailed with a Void result, while any other code fails it.
    if (!response.isSuccessful()) {
      failTask("Received unexpected Status Code [" + response.code() + "].");
    }
  }

}
