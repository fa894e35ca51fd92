package gr.selrinia.models.network;

import com.google.gson.annotations.SerializedName;

/**
 * Response to placing an order. The new order's id arrives as data.id.
 */
public class CreateOrderResponse extends BaseResponse {

    @SerializedName("data")
    private Data mData;

    public Data getData() {
        return mData;
    }

    public static class Data {

        /**
         * Boxed, so this is null when the response carries no id.
         */
        @SerializedName("id")
        private Integer mId;

        public Integer getId() {
            return mId;
        }
    }
}
