/*
 * Shared envelope that every response type in this package extends: Gson reads the "success" flag
 * and an "errors" list of code and message pairs.
 */
package gr.selrinia.models.network;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class BaseResponse {

    @SerializedName("success")
    private boolean mIsSuccess;

    /**
     * Starts as an empty list, so a response without an "errors" key yields an empty list rather
     * than null.
     */
    @SerializedName("errors")
    private List<Error> mErrors = new ArrayList<>();

    public boolean isSuccess() {
        return mIsSuccess;
    }

    public List<Error> getErrors() {
        return mErrors;
    }

    public static class Error {

        @SerializedName("code")
        private int mCode;

        @SerializedName("message")
        private String mMessage;

        public Error(int code, String message) {
            mCode = code;
            mMessage = message;
        }

        public int getCode() {
            return mCode;
        }

        public String getMessage() {
            return mMessage;
        }
    }
}
