/*
 * Result callback whose failures carry a numeric code.
 */
package gr.selrinia.manager;

public interface SimpleConnectionCallback<T> {
    void onSuccess(T data);
    void onFailed(Integer code);
}
