/*
 * Request body asking for the payment details of an order, sending the order id as "id" and the
 * payment method as "method".
 */
package gr.selrinia.models.network;

import com.google.gson.annotations.SerializedName;

public class GetOrderPaymentRequest {

    @SerializedName("id")
    private Integer mOrderId;

    @SerializedName("method")
    private String mPaymentMethod;

    public GetOrderPaymentRequest(Integer orderId, String paymentMethod) {
        mOrderId = orderId;
        mPaymentMethod = paymentMethod;
    }
}
