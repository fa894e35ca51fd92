/*
 * Gson maps the nested reply onto these static classes by @SerializedName, and each getter returns
 * its raw field. Any level absent from the JSON comes back null, so callers must check result,
 * geometry and location in turn. lat and lng are boxed Doubles, so missing coordinates are null
 * rather than 0.
 */
package gr.selrinia.models.network.googlePlaces;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Google Places details reply: result.geometry.location and result.address_components.
 */
public class GetPlaceDetailsResponse {

    @SerializedName("result")
    private Result mResult;

    public Result getResult() {
        return mResult;
    }

    public static class Result {

        @SerializedName("geometry")
        private Geometry mGeometry;

        @SerializedName("address_components")
        private List<AddressComponent> mAddressComponents;

        public Geometry getGeometry() {
            return mGeometry;
        }

        public List<AddressComponent> getAddressComponents() {
            return mAddressComponents;
        }
    }

    public static class Geometry {

        @SerializedName("location")
        private Location mLocation;

        public Location getLocation() {
            return mLocation;
        }
    }

    public static class Location {

        @SerializedName("lat")
        private Double mLat;

        @SerializedName("lng")
        private Double mLng;

        public Double getLat() {
            return mLat;
        }

        public Double getLng() {
            return mLng;
        }
    }

    public static class AddressComponent {

        @SerializedName("long_name")
        private String mLongName;

        /**
         * Each component can carry several type names, such as locality or postal_code, which
         * callers match to pick the address parts they need.
         */
        @SerializedName("types")
        private List<String> mTypes;

        public String getLongName() {
            return mLongName;
        }

        public List<String> getTypes() {
            return mTypes;
        }
    }
}
