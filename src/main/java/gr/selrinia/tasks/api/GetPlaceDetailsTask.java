/*
 * Looks up a place by ID through the Google Places details service and reduces the reply to a
 * GooglePlaceData of street name, street number, city, country, postal code and coordinates.
 * onRequest passes the place ID and API key to the Places resource. onResponse checks status, body
 * and result, reads the coordinates if present, and searches the address components for each field
 * by its Places type name.
 */
package gr.selrinia.tasks.api;

import gr.selrinia.models.network.googlePlaces.GetPlaceDetailsResponse;
import gr.selrinia.models.tasks.GooglePlaceData;
import gr.selrinia.network.NetworkManager;
import gr.selrinia.tasks.NetworkTask;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class GetPlaceDetailsTask extends NetworkTask<GetPlaceDetailsResponse, GooglePlaceData> {
    private String mPlaceId;
    private String mApiKey;

    public GetPlaceDetailsTask(String placeId, String apiKey) {
        mPlaceId = placeId;
        mApiKey = apiKey;
    }

    @Override
    protected Call<GetPlaceDetailsResponse> onRequest() {
        return NetworkManager.getInstance().getGooglePlacesResource().getPlaceDetails(mPlaceId, mApiKey);
    }

    @Override
    protected void onResponse(Response<GetPlaceDetailsResponse> response) {
        if (!response.isSuccessful()) {
            failTask("Received unexpected Status Code [" + response.code() + "].");
            return;
        }

        GetPlaceDetailsResponse responseBody = response.body();
        if (responseBody == null) {
            failTask("Response body is empty or corrupt.");
            return;
        }

        GetPlaceDetailsResponse.Result result = responseBody.getResult();
        if (result == null) {
            failTask("Response body is empty or corrupt.");
            return;
        }

        GetPlaceDetailsResponse.Geometry geometry = result.getGeometry();
        GetPlaceDetailsResponse.Location location = geometry == null
                ? null
                : geometry.getLocation();

        // The coordinates default to 0 when the result has no geometry or no location, so a
        // missing position reads as 0,0 rather than null.
        Double lat = 0d;
        Double lng = 0d;

        if (location != null) {
            lat = location.getLat();
            lng = location.getLng();
        }

        List<GetPlaceDetailsResponse.AddressComponent> addressComponents = result.getAddressComponents();

        // Each field takes the first component tagged with its type: route gives the street name,
        // locality the city, and street_number, country and postal_code the rest. A type that
        // appears in no component gives null.
        String streetName = getTypeFromAddressComponent("route", addressComponents);
        String cityName = getTypeFromAddressComponent("locality", addressComponents);
        String streetNumber = getTypeFromAddressComponent("street_number", addressComponents);
        String country = getTypeFromAddressComponent("country", addressComponents);
        String postalCode = getTypeFromAddressComponent("postal_code", addressComponents);

        setResult(new GooglePlaceData(streetName, streetNumber, cityName, country, postalCode, lat, lng));
    }

    /**
     * Returns the long name of the first component whose types list contains the given type.
     * Components are scanned in reply order, and those with no types list are skipped. For
     * example, components [{types [street_number], long name 12}, {types [route], long name Main
     * St}] give Main St for route and null for locality.
     */
    private String getTypeFromAddressComponent(String type, List<GetPlaceDetailsResponse.AddressComponent> addressComponents) {
        for (GetPlaceDetailsResponse.AddressComponent component : addressComponents) {
            List<String> types = component.getTypes();
            if (types == null) { continue; }

            for (String t : types) {
                if (type.equals(t)) {
                    return component.getLongName();
                }
            }
        }

        return null;
    }
}
