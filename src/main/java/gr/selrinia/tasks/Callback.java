/*
 * Completion listener for tasks that report no result value.
 */
package gr.selrinia.tasks;

public interface Callback {

    void onSuccess();

    void onFailure(Exception exc);
}
