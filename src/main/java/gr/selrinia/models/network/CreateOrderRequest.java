/*
 * Request body for placing an order with one shop, one address and a payment method; Gson writes
 * it using the @SerializedName keys.
 */
package gr.selrinia.models.network;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CreateOrderRequest {

    @SerializedName("shop_id")
    private Integer mShopId;

    @SerializedName("address_id")
    private Integer mAddressId;

    @SerializedName("payment_method")
    private String mPaymentMethod;

    @SerializedName("notes")
    private String mNotes;

    @SerializedName("items")
    private List<Item> mItems;

    public CreateOrderRequest(Integer shopId, Integer addressId, String paymentMethod, String notes, Integer storeFoodId) {
        mShopId = shopId;
        mAddressId = addressId;
        mPaymentMethod = paymentMethod;
        mNotes = notes;

        // Builds a one-element items list from storeFoodId, so each request carries exactly one
        // store food; for example storeFoodId 7 gives items [{"store_food_id": 7}].
        mItems = new ArrayList<>();
        mItems.add(new Item(storeFoodId));
    }

    public static class Item {

        @SerializedName("store_food_id")
        private Integer mStoreFoodId;

        Item(Integer storeFoodId) {
            mStoreFoodId = storeFoodId;
        }
    }
}
