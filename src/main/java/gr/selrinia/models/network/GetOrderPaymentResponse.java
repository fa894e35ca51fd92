/*
 * Payment details for an order as returned inside "data": amounts, reason, method, status and a
 * checkout value, plus a nested Detection object with checkout, success, failure and cancel
 * strings. Everything is filled by Gson and only read through getters.
 */
package gr.selrinia.models.network;

import com.google.gson.annotations.SerializedName;

public class GetOrderPaymentResponse extends BaseResponse {

    @SerializedName("data")
    private Data mData;

    /**
     * Returns null when the JSON has no "data" object; unlike the list getters in other responses,
     * no default is substituted.
     */
    public Data getData() {
        return mData;
    }

    public static class Data {

        /**
         * Net amount arrives as a String while VAT and total are Floats, so callers must parse it
         * themselves before any arithmetic with the other two.
         */
        @SerializedName("net_amount")
        private String mNetAmount;
        @SerializedName("vat_amount")
        private Float mVatAmount;
        @SerializedName("total_amount")
        private Float mTotalAmount;
        @SerializedName("reason")
        private String mReason;
        @SerializedName("method")
        private String mMethod;
        @SerializedName("status")
        private String mStatus;
        @SerializedName("checkout")
        private String mCheckout;
        @SerializedName("detection")
        private Detection mDetection;

        public String getNetAmount() {
            return mNetAmount;
        }

        public Float getVatAmount() {
            return mVatAmount;
        }

        public Float getTotalAmount() {
            return mTotalAmount;
        }

        public String getReason() {
            return mReason;
        }

        public String getMethod() {
            return mMethod;
        }

        public String getStatus() {
            return mStatus;
        }

        public String getCheckout() {
            return mCheckout;
        }

        public Detection getDetection() {
            return mDetection;
        }
    }

    /**
     * Holds four string values keyed checkout, success, failure and cancel; a missing key leaves
     * its getter returning null.
     */
    public static class Detection {

        @SerializedName("checkout")
        private String mCheckout;
        @SerializedName("success")
        private String mSuccess;
        @SerializedName("failure")
        private String mFailure;
        @SerializedName("cancel")
        private String mCancel;

        public String getCheckout() {
            return mCheckout;
        }

        public String getSuccess() {
            return mSuccess;
        }

        public String getFailure() {
            return mFailure;
        }

        public String getCancel() {
            return mCancel;
        }
    }
}
