/*
 * Retrofit interface for the Places details call, which asks only for address components and
 * geometry, given a place id and key.
 */
package gr.selrinia.network;

import gr.selrinia.models.network.googlePlaces.GetPlaceDetailsResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface GooglePlacesResource {
    @GET("place/details/json?fields=address_components,geometry")
    Call<GetPlaceDetailsResponse> getPlaceDetails(
            @Query("placeid") String placeId,
            @Query("key") String key
    );
}
