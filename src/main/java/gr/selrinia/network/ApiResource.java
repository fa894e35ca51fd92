/*
 * Declares the backend REST calls as a Retrofit interface. NetworkManager binds it to API_URL, so
 * each relative path is appended to that base. Each method returns a Call, which sends nothing
 * until the caller executes or enqueues it. Methods typed Call<ResponseBody> hand back the raw
 * body, which the caller has to read and close itself.
 */
package gr.selrinia.network;

import gr.selrinia.models.network.AddUserAddressRequest;
import gr.selrinia.models.network.AddUserAddressResponse;
import gr.selrinia.models.network.CreateOrderRequest;
import gr.selrinia.models.network.CreateOrderResponse;
import gr.selrinia.models.network.GetOrderPaymentRequest;
import gr.selrinia.models.network.GetOrderPaymentResponse;
import gr.selrinia.models.network.GetOrderResponse;
import gr.selrinia.models.network.GetOrdersResponse;
import gr.selrinia.models.network.GetStoresResponse;
import gr.selrinia.models.network.GetUserAddressesResponse;
import gr.selrinia.models.network.LoginRequest;
import gr.selrinia.models.network.LoginResponse;
import gr.selrinia.models.network.RegistrationRequest;
import gr.selrinia.models.network.RegistrationResponse;
import gr.selrinia.models.network.UpdateUserAddressRequest;
import gr.selrinia.models.network.UpdateUserAddressResponse;
import gr.selrinia.models.network.ValidateEmailAndMobileRequest;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ApiResource {

    /**
     * Only the status and raw body come back here; no model class is parsed.
     */
    @POST("registrations/validation")
    Call<ResponseBody> validateEmailAndMobile(@Body ValidateEmailAndMobileRequest requestBody);

    @POST("registrations")
    Call<RegistrationResponse> registration(@Body RegistrationRequest requestBody);

    @POST("login")
    Call<LoginResponse> login(@Body LoginRequest requestBody);

    /**
     * The id is substituted into the path, so an id of 7 sends DELETE user/addresses/7.
     */
    @DELETE("user/addresses/{id}")
    Call<ResponseBody> deleteUserAddress(@Path("id") int addressId);

    @POST("user/addresses")
    Call<AddUserAddressResponse> addUserAddresses(@Body AddUserAddressRequest requestBody);

    /**
     * No id appears in the path, so the body is the only data this PUT sends.
     */
    @PUT("user/addresses")
    Call<UpdateUserAddressResponse> updateUserAddresses(@Body UpdateUserAddressRequest requestBody);

    @GET("user/addresses")
    Call<GetUserAddressesResponse> getUserAddresses();

    /**
     * Both values go into the query string, so getStores(3, 12) requests
     * shops?address_id=3&food_id=12.
     */
    @GET("shops")
    Call<GetStoresResponse> getStores(@Query("address_id") int addressId, @Query("food_id") int foodId);

    @POST("user/orders")
    Call<CreateOrderResponse> createOrder(@Body CreateOrderRequest requestBody);

    /**
     * Same endpoint and body as getOrderPaymentWithCash, but the reply is parsed into
     * GetOrderPaymentResponse.
     */
    @POST("user/order-payment")
    Call<GetOrderPaymentResponse> getOrderPayment(@Body GetOrderPaymentRequest requestBody);

    /**
     * Posts to the same endpoint as getOrderPayment and returns the body unparsed.
     */
    @POST("user/order-payment")
    Call<ResponseBody> getOrderPaymentWithCash(@Body GetOrderPaymentRequest requestBody);

    @GET("user/orders")
    Call<GetOrdersResponse> getOrders();

    @GET("user/orders/{order_id}")
    Call<GetOrderResponse> getOrder(@Path("order_id") int orderId);
}
