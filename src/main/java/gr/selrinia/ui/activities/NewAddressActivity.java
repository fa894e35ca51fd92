/*
 * Lets the user pick a new address: places reported by the address field are pinned on the map and
 * shown in a label, and on submit the chosen place's details are fetched and handed to the address
 * details screen. The map arrives asynchronously in onMapReady, so mGoogleMap may still be null
 * when the address field reports a place, and updateAddress then changes only the label. When the
 * details screen returns RESULT_OK, its result intent is passed back unchanged to whoever opened
 * this activity, which then closes.
 */
package gr.selrinia.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.libraries.places.api.model.Place;

import gr.selrinia.R;
import gr.selrinia.models.Address;
import gr.selrinia.models.tasks.GooglePlaceData;
import gr.selrinia.tasks.ResultCallback;
import gr.selrinia.tasks.api.GetPlaceDetailsTask;
import gr.selrinia.ui.widgets.AddressEditText;
import gr.selrinia.utils.WindowOpener;

public class NewAddressActivity extends BaseActivity implements OnMapReadyCallback {

    // Constants
    private static final String TAG = NewAddressActivity.class.getSimpleName();
    /**
     * Initial camera centre, shown at zoom level 6 until a place is picked.
     */
    private static final LatLng DEFAULT_COORDINATES = new LatLng(38.114808d, 24.110175d);
    /**
     * Marks the details screen's result in onActivityResult; results with other request codes go
     * only to the address field.
     */
    private static final int ADDRESS_DETAILS_REQUEST_CODE = 1;

    /**
     * Result extra key; OrderAddressSelectionActivity reads an address ID under it and falls back
     * to -1 when it is absent.
     */
    public static final String RESULT_ADDRESS_ID = "RESULT_ADDRESS_ID";

    // Resources
    @BindView(R.id.lbl_title)
    TextView mTitleLabel;

    @BindView(R.id.fld_address)
    AddressEditText mAddressField;

    @BindView(R.id.lbl_address)
    TextView mAddressLabel;

    // Data
    private GoogleMap mGoogleMap;
    /**
     * Pin for the place last shown; it is removed before a new one is added, so at most one pin is
     * on the map.
     */
    private Marker mCurrentAddressMarker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_new_address);
        ButterKnife.bind(this);

        // Configure toolbar
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // Configure UI
        mTitleLabel.setText(R.string.new_address_title);

        // Configure map
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // onMapReady is called later; until then mGoogleMap stays null.
        mapFragment.getMapAsync(this);

        // Listen for address events
        mAddressField.setAddressEventsListener(new AddressEventsListener());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A RESULT_OK from the details screen also closes this screen, while any other result code
        // leaves it open; either way the result is then passed on to the address field.
        if (requestCode == ADDRESS_DETAILS_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                // The details screen's intent is forwarded as is, so the caller receives the same
                // extras.
                setResult(RESULT_OK, data); // Forward result to caller
                finish();
            }
        }

        // Forward result to the address field
        mAddressField.onActivityResult(requestCode, resultCode, data);
    }

    /*
     * Toolbar
     */

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        // Reports every item as handled, not only the home button.
        return true;
    }

    /*
     * Google map
     */

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mGoogleMap = googleMap;

        mGoogleMap.getUiSettings().setMapToolbarEnabled(false);
        mGoogleMap.getUiSettings().setZoomControlsEnabled(false);
        mGoogleMap.getUiSettings().setMyLocationButtonEnabled(false);
        mGoogleMap.getUiSettings().setIndoorLevelPickerEnabled(false);

        // getDimension returns pixels as a float and the cast drops the fraction; the bottom
        // padding shifts the map's centre and controls up by that amount.
        int bottomMapPadding = (int) getResources().getDimension(R.dimen.view_padding_large);
        mGoogleMap.setPadding(0, 0, 0, bottomMapPadding);

        // moveCamera jumps without animation, so the first frame already shows the default view.
        mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(DEFAULT_COORDINATES, 6));
    }

    /*
     * UI Operations
     */

    @OnClick(R.id.btn_submit)
    void onSubmit() {
        // Only a place already resolved by the address field counts; otherwise an error toast
        // appears and nothing is requested.
        if (mAddressField.getAddress() != null) {
            showLoading();
            // The place ID and the API key go to the place-details lookup; the loading indicator
            // stays up until one of the listener's callbacks closes it.
            new GetPlaceDetailsTask(mAddressField.getAddress().getId(),
                    getString(R.string.google_maps_api_key)).execute(new OnGetPlaceDetailsListener());
        } else {
            showToast(R.string.new_address_error_no_address);
        }
    }

    /**
     * Turns the fetched details into an Address and opens the details screen for a result under
     * ADDRESS_DETAILS_REQUEST_CODE, so onActivityResult can close this screen on success; a
     * failure only shows a toast, so the user can retry.
     */
    private class OnGetPlaceDetailsListener implements ResultCallback<GooglePlaceData> {

        @Override
        public void onSuccess(GooglePlaceData placeData) {
            closeLoading();
            WindowOpener.openAddressDetailsActivity(NewAddressActivity.this,
                    ADDRESS_DETAILS_REQUEST_CODE, new Address(placeData));
        }

        @Override
        public void onFailure(Exception e) {
            closeLoading();
            showToast(R.string.new_address_error_invalid_address);
        }
    }

    /**
     * Passing null clears the label; the old pin is removed in both cases.
     */
    private void updateAddress(Place address) {
        // Remove existing pin (if any)
        if (mCurrentAddressMarker != null) {
            mCurrentAddressMarker.remove();
        }

        // Add a pin to the map (if not null) and animate camera
        if (address != null) {
            mAddressLabel.setText(address.getAddress());
            // Without a ready map only the label changes.
            if (mGoogleMap == null) return;
            // Zoom 16 brings the camera close to the new pin, and animateCamera pans there from
            // wherever the camera currently is.
            mCurrentAddressMarker = mGoogleMap.addMarker(new MarkerOptions()
                    .title(String.valueOf(address.getAddress()))
                    .position(address.getLatLng()));
            mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                    address.getLatLng(), 16));
        } else {
            mAddressLabel.setText(null);
        }
    }

    /*
     * Helper classes
     */

    private class AddressEventsListener implements AddressEditText.AddressEventsListener {

        @Override
        public void onNewAddress(Place address) {
            updateAddress(address);
        }

        @Override
        public void onClearAddress() {
            updateAddress(null);
        }

        @Override
        public void onError() {
            showToast(R.string.new_address_error_invalid_address);
        }
    }
}
