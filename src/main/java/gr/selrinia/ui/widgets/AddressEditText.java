/*
 * Address picker made of a text field and a clear icon. Tapping the field opens the Places
 * autocomplete screen full-screen from the host Activity. The picked place comes back through
 * onActivityResult, which the host Activity has to forward here, because the platform delivers
 * results to the Activity and not to the view. updateAddress is the only method that writes
 * mCurrentPlace, the field text and the icon's visibility, so the three stay in step. A registered
 * AddressEventsListener hears about picks, user clears and autocomplete errors.
 */
package gr.selrinia.ui.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.common.api.Status;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;
import com.sbrukhanda.fragmentviewpager.utils.Logger;

import gr.selrinia.R;

import java.util.Arrays;
import java.util.List;

public class AddressEditText
        extends LinearLayout {

    private static final String TAG = AddressEditText.class.getSimpleName();

    /**
     * Evaluates to 32767. onActivityResult acts only on this code, so results for the host's other
     * requests pass by untouched.
     */
    private static final int PLACE_AUTOCOMPLETE_REQUEST_CODE = (1 << 15) - 1; // max short positive value

    /**
     * onNewAddress runs after the widget has stored the place, so getAddress already returns it
     * inside the callback. onError leaves the current address as it was.
     */
    public interface AddressEventsListener {

        void onNewAddress(Place p);

        void onClearAddress();

        void onError();
    }

    @BindView(R.id.aet_field)
    EditText mTitleField;

    @BindView(R.id.aet_img_clear)
    ImageView mClearImage;

    private Place mCurrentPlace;

    private AddressEventsListener mAddressEventsListener;

    public AddressEditText(Context context) {
        super(context);
        init(context, null);
    }

    public AddressEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public AddressEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        inflate(context, R.layout.widget_address_edit_text, this);
        ButterKnife.bind(this);

        // Must come after the bind call, because it touches the bound views. It starts the widget
        // empty with the clear icon gone.
        updateAddress(null);
    }

    /**
     * Any other result code, such as a cancelled search, changes nothing and calls no listener. On
     * success the place is shown before the listener runs.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PLACE_AUTOCOMPLETE_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                Place place = Autocomplete.getPlaceFromIntent(data);
                updateAddress(place);
                if (mAddressEventsListener != null)
                    mAddressEventsListener.onNewAddress(place);
            } else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
                Status status = Autocomplete.getStatusFromIntent(data);
                Logger.e(TAG, "PlaceAutocomplete error: " + status.getStatusMessage());
                if (mAddressEventsListener != null)
                    mAddressEventsListener.onError();
            }
        }
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.aet_field)
    void onClickField() {
        final Activity context;
        // With a context that is not an Activity, the autocomplete screen cannot be started for a
        // result, so the tap does nothing.
        if (getContext() instanceof Activity)
            context = (Activity) getContext();
        else
            context = null;
        if (context == null)
            return;

        // Set the fields to specify which types of place data to return.
        List<Place.Field> fields = Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.LAT_LNG, Place.Field.ADDRESS, Place.Field.ADDRESS_COMPONENTS);
        // Start the autocomplete intent.
        Intent intent = new Autocomplete.IntentBuilder(AutocompleteActivityMode.FULLSCREEN, fields).build(context);
        context.startActivityForResult(intent, PLACE_AUTOCOMPLETE_REQUEST_CODE);
    }

    /**
     * Handles a tap on the clear icon. Unlike the public clearAddress, it also tells the listener.
     */
    @SuppressWarnings("unused")
    @OnClick(R.id.aet_img_clear)
    void onClearAddress() {
        clearAddress();
        if (mAddressEventsListener != null)
            mAddressEventsListener.onClearAddress();
    }

    /**
     * Resets the widget without calling the listener.
     */
    public void clearAddress() {
        updateAddress(null);
    }

    /**
     * A null place empties the text and hides the clear icon, so the icon is visible exactly while
     * an address is held. The field shows the place's address string, not its name.
     */
    private void updateAddress(Place p) {
        if (p != null) {
            mCurrentPlace = p;
            mTitleField.setText(p.getAddress());
            mClearImage.setVisibility(VISIBLE);
        } else {
            mCurrentPlace = null;
            mTitleField.setText(null);
            mClearImage.setVisibility(GONE);
        }
    }

    /**
     * Returns null until a place is picked, and again after any clear.
     */
    public Place getAddress() {
        return mCurrentPlace;
    }

    public void setAddressEventsListener(AddressEventsListener listener) {
        mAddressEventsListener = listener;
    }
}
