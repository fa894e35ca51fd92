/*
 * Chooses the delivery address for an order whose date, meal type and food arrive as intent extras
 * and survive recreation through the saved state. On start the user's saved addresses are fetched;
 * if there are any, a spinner offers them, otherwise a free-text address field with a map pin is
 * shown. Submitting with a spinner address opens the stores screen, while a typed place is first
 * resolved to full details and sent to the address details screen for a result. New addresses,
 * whether from that screen or from NewAddressActivity opened via the spinner, come back under
 * ADDRESS_REQUEST_CODE and trigger a refetch that selects the returned ID.
 */
package gr.selrinia.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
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
import com.sbrukhanda.fragmentviewpager.utils.Logger;

import gr.selrinia.R;
import gr.selrinia.models.Address;
import gr.selrinia.models.Food;
import gr.selrinia.models.tasks.GooglePlaceData;
import gr.selrinia.tasks.ResultCallback;
import gr.selrinia.tasks.api.GetPlaceDetailsTask;
import gr.selrinia.tasks.api.GetUserAddressesTask;
import gr.selrinia.ui.widgets.AddressEditText;
import gr.selrinia.ui.widgets.AddressSpinner;
import gr.selrinia.utils.WindowOpener;

import java.util.List;

public class OrderAddressSelectionActivity extends BaseActivity implements OnMapReadyCallback {

    // Constants
    private static final String TAG = NewAddressActivity.class.getSimpleName();
    /**
     * Initial camera centre at zoom 6, used until an address with coordinates is shown.
     */
    private static final LatLng DEFAULT_COORDINATES = new LatLng(38.114808d, 24.110175d);
    /**
     * Shared by the address details screen and NewAddressActivity, so both results are handled the
     * same way in onActivityResult.
     */
    private static final int ADDRESS_REQUEST_CODE = 1;

    /**
     * These keys serve both for the starting intent's extras and for the saved instance state.
     */
    public static final String EXTRA_DATE = "EXTRA_DATE";
    public static final String EXTRA_MEAL_TYPE = "EXTRA_MEAL_TYPE";
    public static final String EXTRA_FOOD = "EXTRA_FOOD";

    // Resources
    @BindView(R.id.lbl_title)
    TextView mTitleLabel;

    @BindView(R.id.picker_address)
    AddressSpinner mAddressPicker;

    @BindView(R.id.fld_address)
    AddressEditText mAddressField;

    @BindView(R.id.lbl_address)
    TextView mAddressLabel;

    // Data
    private GoogleMap mGoogleMap;
    /**
     * The single pin on the map; whether it exists also tells updateAddressUI(Address) if the
     * camera was placed for an address before.
     */
    private Marker mCurrentAddressMarker;

    private String mDate;
    private String mMealType;
    private Food mFood;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_order_address_selection);
        ButterKnife.bind(this);

        // Configure toolbar
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // Get data
        if (savedInstanceState != null) {
            // A recreated activity restores the values written in onSaveInstanceState instead of
            // rereading the intent.
            mDate = savedInstanceState.getString(EXTRA_DATE);
            mMealType = savedInstanceState.getString(EXTRA_MEAL_TYPE);
            mFood = getClassFromBundle(savedInstanceState, EXTRA_FOOD, Food.class);
        } else {
            // With no extras at all, both strings stay null and are caught by the checks below.
            mDate = getIntent().getExtras() != null ? getIntent().getExtras().getString(EXTRA_DATE) : null;
            mMealType = getIntent().getExtras() != null ? getIntent().getExtras().getString(EXTRA_MEAL_TYPE) : null;
            mFood = getClassFromIntent(EXTRA_FOOD, Food.class);
        }

        // Each of the three checks logs which value is missing and calls finish().
        if (TextUtils.isEmpty(mDate)) {
            Logger.e(TAG, "Cannot open OrderAddressSelectionActivity without [Date].");
            finish();
        }

        if (TextUtils.isEmpty(mMealType)) {
            Logger.e(TAG, "Cannot open OrderAddressSelectionActivity without [MealType].");
            finish();
        }

        if (mFood == null) {
            Logger.e(TAG, "Cannot open OrderAddressSelectionActivity without [Food].");
            finish();
        }

        // Configure map
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // onMapReady runs later, so until then mGoogleMap is null and the update methods skip the
        // pin.
        mapFragment.getMapAsync(this);

        // Configure address selector
        mAddressPicker.setOnAddressSelectedListener(new OnAddressSelectedListener());
        // Hidden but still taking up layout space until the first fetch decides between the
        // spinner and the manual field.
        mAddressPicker.setVisibility(View.INVISIBLE);
        mAddressField.setAddressEventsListener(new AddressEventsListener());

        // Fetch user's addresses and configure UI
        fetchUserAddresses(-1);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString(EXTRA_DATE, mDate);
        outState.putString(EXTRA_MEAL_TYPE, mMealType);
        // putSerializable needs Food to be Serializable; getClassFromBundle reads it back in
        // onCreate.
        outState.putSerializable(EXTRA_FOOD, mFood);

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Non-OK results from either screen cause no refetch, and every result, whatever its code,
        // is still passed to the address field below.
        if (requestCode == ADDRESS_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                // A missing intent or extra gives -1. The ID is then used as the spinner
                // selection: an ID of 12 that is in the fetched list gets selected, while an ID
                // not in the list leaves the first address selected.
                int addressId = data != null ? data.getIntExtra(NewAddressActivity.RESULT_ADDRESS_ID, -1) : -1;
                fetchUserAddresses(addressId);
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

        // getDimension returns float pixels, truncated here; the bottom padding shifts the map's
        // centre and controls up by that amount.
        int bottomMapPadding = (int) getResources().getDimension(R.dimen.view_padding_large);
        mGoogleMap.setPadding(0, 0, 0, bottomMapPadding);

        mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(DEFAULT_COORDINATES, 6));
    }

    /*
     * UI Operations
     */

    @OnClick(R.id.btn_submit)
    void onSubmit() {
        // A non-empty spinner list decides the path: a spinner selection goes straight to the
        // stores screen, otherwise the manually typed place must first be resolved.
        if (mAddressPicker.getAddresses() != null && !mAddressPicker.getAddresses().isEmpty()) {
            Address address = mAddressPicker.getSelectedAddress();

            if (address == null) {
                showToast(R.string.order_address_selection_error_no_address);
            } else {
                // The date, meal type and food received at start travel on together with the
                // chosen address.
                WindowOpener.openStoresActivity(this, mDate, mMealType, mFood, address);
            }
        } else {
            Place address = mAddressField.getAddress();

            if (address == null) {
                showToast(R.string.order_address_selection_error_no_address);
            } else {
                showLoading();
                // The loading indicator stays up until OnGetPlaceDetailsListener closes it on
                // success or failure.
                new GetPlaceDetailsTask(address.getId(),
                        getString(R.string.google_maps_api_key)).execute(new OnGetPlaceDetailsListener());
            }
        }
    }

    /**
     * Successful details become an Address that is opened in the details screen for a result; on
     * failure only an error toast appears, so the entry can be retried.
     */
    private class OnGetPlaceDetailsListener implements ResultCallback<GooglePlaceData> {

        @Override
        public void onSuccess(GooglePlaceData placeData) {
            closeLoading();
            WindowOpener.openAddressDetailsActivity(OrderAddressSelectionActivity.this,
                    ADDRESS_REQUEST_CODE, new Address(placeData));
        }

        @Override
        public void onFailure(Exception e) {
            closeLoading();
            showToast(R.string.order_address_selection_error_invalid_address);
        }
    }

    /**
     * Fetches the user's addresses and configures UI when finished, selecting the address with the given ID.
     *
     * @param addressIdToSelect - The id of the address to select
     */
    private void fetchUserAddresses(int addressIdToSelect) {
        // The loading indicator opened here is closed by FetchUserAddressesListener on both
        // outcomes.
        showLoading();
        new GetUserAddressesTask().execute(new FetchUserAddressesListener(addressIdToSelect));
    }

    /**
     * Updates the address spinner, selecting the given address.
     *
     * @param addresses         - The addresses to add.
     * @param selectedAddressId - The ID of the address to select. Set -1 to select first.
     */
    private void updateAddressesSpinner(final List<Address> addresses, final int selectedAddressId) {
        // Posted with runOnUiThread so the spinner is changed on the UI thread, whichever thread
        // delivers the result.
        runOnUiThread(() -> {
            // If list is empty, hide spinner
            if (addresses.isEmpty()) {
                mAddressPicker.setVisibility(View.INVISIBLE);
                return;
            }

            // Select (default is first)
            int selectedIndex = 0;
            // Linear scan for the first address whose ID equals selectedAddressId: with IDs [4, 7,
            // 9] and 7 the index becomes 1, and with an ID that is absent it stays 0.
            for (int index = 0; index < addresses.size(); index++) {
                if (addresses.get(index).getId() == selectedAddressId) {
                    selectedIndex = index;
                    break;
                }
            }

            // Add to spinner and show
            mAddressPicker.setAddresses(addresses, selectedIndex);
            mAddressPicker.setVisibility(View.VISIBLE);
        });
    }

    /**
     * Updates the address selector UI, the "spinner" or the manual entry. If addresses are present,
     * shows spinner, otherwise shows address field.
     */
    private void updateAddressSelectorUI() {
        runOnUiThread(() -> {
            // Reads the list set by updateAddressesSpinner; GONE takes the unused views out of the
            // layout, unlike the INVISIBLE used before the first fetch.
            if (mAddressPicker.getAddresses() == null || mAddressPicker.getAddresses().isEmpty()) {
                mAddressField.setVisibility(View.VISIBLE);
                mAddressLabel.setVisibility(View.VISIBLE);
                mAddressPicker.setVisibility(View.GONE);
            } else {
                mAddressField.setVisibility(View.GONE);
                mAddressLabel.setVisibility(View.GONE);
                mAddressPicker.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Updates the map and the address label.
     *
     * @param address - The address to show.
     */
    private void updateAddressUI(Address address) {
        // Captured before the old pin is removed, since an existing pin means the camera was
        // already moved to an address.
        boolean secondUpdate = mCurrentAddressMarker != null;

        // Remove existing pin (if any)
        if (mCurrentAddressMarker != null) {
            mCurrentAddressMarker.remove();
        }

        // Display address to label
        if (address != null) {
            mAddressLabel.setText(address.toString());

            // Addresses without coordinates, or shown before the map is ready, update only the
            // label, though the old pin is still removed.
            if (mGoogleMap != null && address.hasCoordinates()) {
                mCurrentAddressMarker = mGoogleMap.addMarker(new MarkerOptions()
                        .title(String.valueOf(address.getStreetName()))
                        .position(new LatLng(address.getLatitude(), address.getLongitude())));

                // The first pin jumps the camera from the zoom-6 default, and later ones animate
                // from the previous pin; both end at zoom 16.
                if (secondUpdate) { // Already moved camera before
                    mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                            new LatLng(address.getLatitude(), address.getLongitude()), 16));
                } else { // Move camera without animation
                    mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                            new LatLng(address.getLatitude(), address.getLongitude()), 16));
                }
            }
        } else {
            mAddressLabel.setText(null);
        }
    }

    /**
     * Updates the map and the address label.
     *
     * @param address - The address to show.
     */
    private void updateAddressUI(Place address) {
        // Remove existing pin (if any)
        if (mCurrentAddressMarker != null) {
            mCurrentAddressMarker.remove();
        }

        // Add a pin to the map (if not null) and animate camera
        if (address != null) {
            // Place counterpart used by the manual address field: unlike the Address overload it
            // needs no coordinate check and always animates the camera.
            mAddressLabel.setText(address.getAddress());
            // Without a ready map only the label changes.
            if (mGoogleMap == null) return;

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

    private class OnAddressSelectedListener implements AddressSpinner.OnAddressSelectedListener {

        @Override
        public void onAddressSelected(Address address) {
            // Each spinner selection moves the pin and the label to that saved address.
            updateAddressUI(address);
        }

        @Override
        public void onNewAddressSelected() {
            // The spinner's new-address entry opens NewAddressActivity; its RESULT_OK arrives in
            // onActivityResult and refetches the list.
            WindowOpener.openNewAddressActivity(OrderAddressSelectionActivity.this,
                    ADDRESS_REQUEST_CODE);
        }
    }

    private class FetchUserAddressesListener implements ResultCallback<List<Address>> {

        /**
         * ID carried from fetchUserAddresses to the result, where it picks the spinner selection.
         */
        private int mAddressIdToSelect;

        FetchUserAddressesListener(int addressIdToSelect) {
            mAddressIdToSelect = addressIdToSelect;
        }

        @Override
        public void onSuccess(List<Address> addresses) {
            // The spinner is filled before the selector UI reads its list; both post to the UI
            // thread in this order.
            updateAddressesSpinner(addresses, mAddressIdToSelect);
            updateAddressSelectorUI();
            closeLoading();
        }

        @Override
        public void onFailure(Exception e) {
            // The selector UI is still refreshed on failure, which shows the manual field whenever
            // the spinner holds no addresses.
            showToast(R.string.order_address_selection_error_request);
            updateAddressSelectorUI();
            closeLoading();
        }
    }

    private class AddressEventsListener implements AddressEditText.AddressEventsListener {

        @Override
        public void onNewAddress(Place address) {
            updateAddressUI(address);
        }

        @Override
        public void onClearAddress() {
            // The cast picks the Place overload; a bare null would match both updateAddressUI
            // methods and would not compile.
            updateAddressUI((Place) null);
        }

        @Override
        public void onError() {
            showToast(R.string.order_address_selection_error_invalid_address);
        }
    }
}
