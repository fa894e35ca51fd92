/*
 * Pairs a numeric code with a message, which the constructor leaves null.
 */
package gr.selrinia.models;

public class Error {
    public int code;
    public String message;

    public Error(int code) {
        this.code = code;
    }
}
