/*
 * Details of one order read from the "data" object: shop id, a list of Shop entries each with a
 * nested Brand, address, payment, price, status, booking and delivery values, and the ordered
 * foods. Gson fills every field through the @SerializedName keys; the classes offer getters only.
 * getFoods returns an empty list in place of null, while getShops and the scalar getters pass null
 * through.
 */
package gr.selrinia.models.network;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class GetOrderResponse extends BaseResponse {

    @SerializedName("data")
    private Data mData;

    /**
     * Null if the JSON lacks "data"; check it before calling any Data getter.
     */
    public Data getData() {
        return mData;
    }

    /**
     * Shop details nested in an order; its fields match GetOrdersResponse.Shop and, minus
     * store_food, GetStoresResponse.Store, but the types are separate and not interchangeable.
     */
    public static class Shop {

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
         * Boxed Integer, so a shop without a delivery_delay value reports null, not 0.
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
    }

    /**
     * Brand attached to a shop, with id, logo and name as sent by the server.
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

    /**
     * One ordered item: the food id, its amount and its name.
     */
    public static class Food {

        @SerializedName("food_id")
        private Integer mFoodId;
        /**
         * Amount is a boxed Float; a missing value stays null.
         */
        @SerializedName("amount")
        private Float mAmount;
        @SerializedName("food_name")
        private String mFoodName;

        public Integer getFoodId() {
            return mFoodId;
        }

        public Float getAmount() {
            return mAmount;
        }

        public String getFoodName() {
            return mFoodName;
        }
    }

    public static class Data {

        @SerializedName("shop_id")
        private Integer mShopId;
        /**
         * Although the key is singular, it is read as a JSON array, so the server must send a list
         * here; a single object would make Gson fail to parse.
         */
        @SerializedName("shop")
        private List<Shop> mShops;
        @SerializedName("order_id")
        private Integer mOrderId;
        @SerializedName("address_id")
        private Integer mAddressId;
        @SerializedName("payment_method")
        private String mPaymentMethod;
        @SerializedName("notes")
        private String mNotes;
        @SerializedName("price")
        private Float mPrice;
        @SerializedName("paid")
        private Float mPaid;
        @SerializedName("status")
        private String mStatus;
        /**
         * booking_date and booking_time are stored but have no getters; callers read only the
         * combined booking_date_time.
         */
        @SerializedName("booking_date")
        private String mBookingDate;
        @SerializedName("booking_time")
        private String mBookingTime;
        @SerializedName("booking_date_time")
        private String mBookingDateTime;
        /**
         * Boxed Integer, so null when the server omits delivery_time.
         */
        @SerializedName("delivery_time")
        private Integer mDeliveryTime;
        @SerializedName("items")
        private List<Food> mFoods;

        public Integer getShopId() {
            return mShopId;
        }

        /**
         * Returns the list as parsed, which is null when "shop" is absent, unlike getFoods.
         */
        public List<Shop> getShops() {
            return mShops;
        }

        public Integer getOrderId() {
            return mOrderId;
        }

        public Integer getAddressId() {
            return mAddressId;
        }

        public String getPaymentMethod() {
            return mPaymentMethod;
        }

        public String getNotes() {
            return mNotes;
        }

        public Float getPrice() {
            return mPrice;
        }

        public Float getPaid() {
            return mPaid;
        }

        public String getStatus() {
            return mStatus;
        }

        public String getBookingDateTime() {
            return mBookingDateTime;
        }

        public Integer getDeliveryTime() {
            return mDeliveryTime;
        }

        /**
         * Lazily replaces a missing items list with an empty one and stores it, so repeated calls
         * return the same list and loops need no null check.
         */
        public List<Food> getFoods() {
            if (mFoods == null) {
                mFoods = new ArrayList<>();
            }
            return mFoods;
        }
    }
}
