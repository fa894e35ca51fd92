/*
 * Completion listener given the task's result on success, or its reason.
 */
package gr.selrinia.tasks;

public interface ResultCallback<T> {

    void onSuccess(T result);

    void onFailure(Exception exc);
}
