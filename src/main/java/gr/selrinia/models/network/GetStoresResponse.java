/*
 * List of stores from the "data" array; each Store has contact and location details, a Brand, and
 * a single StoreFood entry. Gson fills every field via @SerializedName, and getStores returns an
 * empty list in place of a missing array.
 */
package gr.selrinia.models.network;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class GetStoresResponse extends BaseResponse {

    @SerializedName("data")
    private List<Store> mStores;

    /**
     * Keeps the empty list it creates, so repeated calls on a response without data share one
     * instance.
     */
    public List<Store> getStores() {
        if (mStores == null) {
            mStores = new ArrayList<>();
        }
        return mStores;
    }

    public static class Store {

        @SerializedName("id")
        private Integer mId;
        @SerializedName("name")
        private String mName;
        @SerializedName("brief_description")
        private String mBriefDescription;
        @SerializedName("email")
        private String mEmail;
        @SerializedName("phone")
        private String mPhone;
        /**
         * Boxed Integer, so null when delivery_delay is absent.
         */
        @SerializedName("delivery_delay")
        private Integer mDeliveryDelay;
        @SerializedName("city")
        private String mCity;
        @SerializedName("area")
        private String mArea;
        @SerializedName("address")
        private String mAddress;
        @SerializedName("brand")
        private Brand mBrand;
        /**
         * A single object, not a list, so each store exposes at most one store food; null if the
         * key is missing.
         */
        @SerializedName("store_food")
        private StoreFood mStoreFood;

        public Integer getId() {
            return mId;
        }

        public String getName() {
            return mName;
        }

        public String getBriefDescription() {
            return mBriefDescription;
        }

        public String getEmail() {
            return mEmail;
        }

        public String getPhone() {
            return mPhone;
        }

        public Integer getDeliveryDelay() {
            return mDeliveryDelay;
        }

        public String getCity() {
            return mCity;
        }

        public String getArea() {
            return mArea;
        }

        public String getAddress() {
            return mAddress;
        }

        public Brand getBrand() {
            return mBrand;
        }

        public StoreFood getStoreFood() {
            return mStoreFood;
        }
    }

    /**
     * Carries two separate ids, id of this store food entry and food_id of the food it refers to,
     * plus a boxed Float amount; the two ids must not be swapped.
     */
    public static class StoreFood {

        @SerializedName("id")
        private Integer mId;
        @SerializedName("food_id")
        private Integer mFoodId;
        @SerializedName("amount")
        private Float mAmount;

        public Integer getId() {
            return mId;
        }

        public Integer getFoodId() {
            return mFoodId;
        }

        public Float getAmount() {
            return mAmount;
        }
    }

    /**
     * Shaped like the Brand classes in the order responses but a separate type.
     */
    public static class Brand {

        @SerializedName("id")
        private Integer mId;
        @SerializedName("logo")
        private String mLogo;
        @SerializedName("name")
        private String mName;

        public Integer getId() {
            return mId;
        }

        public String getLogo() {
            return mLogo;
        }

        public String getName() {
            return mName;
        }
    }
}
