/*
 * Runs one Retrofit call synchronously as the task's execution step. Every response, whatever its
 * HTTP status, goes to onResponse, which has to set the result or fail the task. A null call, a
 * null response or any exception fails the task.
 */
package gr.selrinia.tasks;

import retrofit2.Call;
import retrofit2.Response;

public abstract class NetworkTask<RB, R> extends SynchronizedTask<R> {

    protected abstract Call<RB> onRequest();

    protected abstract void onResponse(Response<RB> response);

    @Override
    protected final void onExecute() {
        Call<RB> call = onRequest();
        if (call == null) {
            failTask("onRequest() returned NULL.");
            return;
        }
        try {
            Response<RB> response = call.execute();
            if (response == null) {
                throw new IllegalStateException("Response was found to be NULL.");
            }
            onResponse(response);
        } catch (Exception e) {
            failTask("Executing request failed.", e);
        }
    }
}
