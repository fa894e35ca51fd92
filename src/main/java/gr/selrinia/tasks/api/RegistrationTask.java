/*
 * Registers a new user: the three form objects given to the constructor are wrapped in one
 * RegistrationRequest and sent through the shared NetworkManager API resource. The reply is then
 * checked step by step before a RegistrationData of the returned id and mobile number is set as
 * the task result. Each failed check calls failTask with its own message and returns. So setResult
 * is reached only when the body, its data, the registration, the id and a non-empty mobile are all
 * present.
 */
package gr.selrinia.tasks.api;

import android.text.TextUtils;

import gr.selrinia.models.forms.RegistrationGeneralForm;
import gr.selrinia.models.forms.RegistrationGoalForm;
import gr.selrinia.models.forms.RegistrationHabitsForm;
import gr.selrinia.models.network.RegistrationRequest;
import gr.selrinia.models.network.RegistrationResponse;
import gr.selrinia.models.tasks.RegistrationData;
import gr.selrinia.network.NetworkManager;
import gr.selrinia.tasks.NetworkTask;

import retrofit2.Call;
import retrofit2.Response;

public class RegistrationTask extends NetworkTask<
    RegistrationResponse,
    RegistrationData> {

  /**
   * Held unchanged until onRequest builds the request from all three forms.
   */
  private RegistrationGeneralForm mRegistrationGeneralForm;
  private RegistrationHabitsForm mRegistrationHabitsForm;
  private RegistrationGoalForm mRegistrationGoalForm;

  public RegistrationTask(
      RegistrationGeneralForm registrationGeneralForm,
      RegistrationHabitsForm registrationHabitsForm,
      RegistrationGoalForm registrationGoalForm) {

    mRegistrationGeneralForm = registrationGeneralForm;
    mRegistrationHabitsForm = registrationHabitsForm;
    mRegistrationGoalForm = registrationGoalForm;
  }

  @Override
  protected Call<RegistrationResponse> onRequest() {
    return NetworkManager.getInstance().getApiResource().registration(
        new RegistrationRequest(
            mRegistrationGeneralForm,
            mRegistrationHabitsForm,
            mRegistrationGoalForm)
    );
  }

  @Override
  protected void onResponse(Response<RegistrationResponse> response) {
    // Retrofit counts only 2xx codes as successful; any other code fails the task with the code in
    // the message, e.g. 409 gives "Received unexpected Status Code [409]."
    if (!response.isSuccessful()) {
      failTask("Received unexpected Status Code [" + response.code() + "].");

    } else {
      final RegistrationResponse result = response.body();
      if (result == null) {
        failTask("Response body is empty or corrupt.");
        return;
      }

      final RegistrationResponse.Data data = result.getData();
      if (data == null) {
        failTask("Response data is empty or corrupt.");
        return;
      }

      final RegistrationResponse.Registration registration = data.getRegistration();
      if (registration == null) {
        failTask("Response data is empty or corrupt.");
        return;
      }

      final Integer id = registration.getId();
      if (id == null) {
        failTask("Response ID is NULL or corrupt.");
        return;
      }

      final String mobileNumber = registration.getMobile();
      // TextUtils.isEmpty is true for both null and a zero-length string, so either one fails the
      // task.
      if (TextUtils.isEmpty(mobileNumber)) {
        failTask("Response Mobile is NULL or empty.");
        return;
      }

      setResult(new RegistrationData(
          id,
          mobileNumber));
    }
  }

}
