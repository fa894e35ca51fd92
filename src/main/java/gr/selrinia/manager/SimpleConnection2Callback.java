/*
 * Result callback whose failures carry an Error object.
 */
package gr.selrinia.manager;

public interface SimpleConnection2Callback<T> {
    void onSuccess(T data);
    void onFailed(gr.selrinia.models.Error error);
}
