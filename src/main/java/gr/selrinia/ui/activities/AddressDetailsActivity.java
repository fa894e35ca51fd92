/*
 * Edits one Address in a form and saves it through the API, adding it when it has no id and
 * updating it otherwise. The Address comes from saved state or the launching intent and is the
 * activity's single copy of the form data. It is refilled into the fields on each resume and read
 * back by updateAddress before saving state or submitting. Submitting runs the Saripaar validator.
 * On success the matching task runs with UpsertUserAddressListener, which returns the saved
 * Address to the caller or shows a toast.
 */
package gr.selrinia.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.sbrukhanda.fragmentviewpager.utils.Logger;

import gr.selrinia.R;
import gr.selrinia.models.Address;
import gr.selrinia.tasks.ResultCallback;
import gr.selrinia.tasks.api.AddUserAddressTask;
import gr.selrinia.tasks.api.UpdateUserAddressTask;
import gr.selrinia.ui.widgets.LabeledEditText;
import gr.selrinia.validators.ValidationManager;

import java.util.List;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;

/**
 * Activity responsible for adding or updating a User Address.
 */
public class AddressDetailsActivity extends BaseActivity implements Validator.ValidationListener {

  /**
   * Result intent keys for the saved address id and for the saved Address itself.
   */
  public static final String RESULT_ADDRESS_ID = "RESULT_ADDRESS_ID";
  public static final String RESULT_ADDRESS = "RESULT_ADDRESS";

  /**
   * Used both for the input Address in the launching intent and for the Address stored in saved
   * state.
   */
  public static final String EXTRA_ADDRESS = "EXTRA_ADDRESS";

  private static final String TAG = AddressDetailsActivity.class.getSimpleName();

  /**
   * Display only: it shows street and city through formatAddress and is never read back into
   * mAddress.
   */
  @BindView(R.id.fld_address)
  LabeledEditText mAddressField;

  @BindView(R.id.fld_city)
  @NotEmpty(messageResId = R.string.validation_error_empty)
  LabeledEditText mCityField;

  @BindView(R.id.fld_postal_code)
  @NotEmpty(messageResId = R.string.validation_error_empty)
  LabeledEditText mPostalCodeField;

  @BindView(R.id.fld_number)
  @NotEmpty(messageResId = R.string.validation_error_empty)
  LabeledEditText mNumberField;

  @BindView(R.id.fld_floor)
  @NotEmpty(messageResId = R.string.validation_error_empty)
  LabeledEditText mFloorField;

  @BindView(R.id.fld_doorbell)
  @NotEmpty(messageResId = R.string.validation_error_empty)
  LabeledEditText mDoorbellField;

  @BindView(R.id.fld_instructions)
  EditText mInstructionsField;

  @BindView(R.id.btn_submit)
  Button mSubmitButton;

  private Address mAddress;
  private Validator mFormValidator;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_address_details);
    ButterKnife.bind(this);

    // Setup toolbar
    setSupportActionBar(findViewById(R.id.toolbar));
    getSupportActionBar().setDisplayShowTitleEnabled(false);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setHomeButtonEnabled(true);

    // Restore savedInstanceState, if exists.
    if (savedInstanceState != null) {
      // Saved state wins over the intent, so edits copied in onSaveInstanceState survive
      // recreation.
      mAddress = getClassFromBundle(savedInstanceState, EXTRA_ADDRESS, Address.class);
    } else {
      mAddress = getClassFromIntent(EXTRA_ADDRESS, Address.class);
    }

    // Without an Address there is nothing to edit; Android skips onResume when finish is called in
    // onCreate, so the code after this can rely on mAddress being set.
    if (mAddress == null) {
      Logger.e(TAG, "Cannot open AddressDetailsActivity without [Address].");
      finish();
      return;
    }

    // Setup views
    mInstructionsField.setRawInputType(InputType.TYPE_CLASS_TEXT);
    // A null id means a new address, the same test onValidationSucceeded uses to pick the add or
    // update task.
    mSubmitButton.setText(mAddress.getId() == null ? R.string.add : R.string.update);

    // Setup form validator
    mFormValidator = ValidationManager.createValidator(this);
    mFormValidator.setValidationListener(this);

    KeyboardVisibilityEvent.setEventListener(this, new KeyboardVisibilityListener());
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    // Copies current field values into mAddress first; onResume refills the fields from mAddress,
    // so edits not copied there would be lost.
    updateAddress();
    outState.putSerializable(EXTRA_ADDRESS, mAddress);
    super.onSaveInstanceState(outState);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
    if (id == android.R.id.home) {
      finish();
    }
    return true;
  }

  @Override
  public void onResume() {
    super.onResume();

    // Setup fields content
    mAddressField.setText(formatAddress(mAddress));
    mCityField.setText(mAddress.getCity());
    mPostalCodeField.setText(mAddress.getPostalCode());
    mNumberField.setText(mAddress.getStreetNumber());
    mFloorField.setText(mAddress.getFloor());
    mDoorbellField.setText(mAddress.getName());
    mInstructionsField.setText(mAddress.getInstructions());
  }

  @OnClick(R.id.btn_submit)
  void onSubmit() {
    // The true flag has Saripaar validate asynchronously; the outcome arrives in
    // onValidationSucceeded or onValidationFailed.
    mFormValidator.validate(true);
  }

  @Override
  public void onValidationSucceeded() {
    resetFieldErrors();

    showLoading();

    // The tasks read mAddress, so the form values must be copied in before either task is built.
    updateAddress();

    if (mAddress.getId() == null) {
      new AddUserAddressTask(mAddress).execute(new UpsertUserAddressListener());
    } else {
      new UpdateUserAddressTask(mAddress).execute(new UpsertUserAddressListener());
    }
  }

  @Override
  public void onValidationFailed(List<ValidationError> errors) {
    // Clears old errors first, so a field fixed since the last attempt no longer shows one.
    resetFieldErrors();
    ValidationManager.handleErrors(this, errors);
  }

  /**
   * Fetch Address values from form, and update existing Address object.
   */
  private void updateAddress() {
    // Street name and coordinates have no editable field here and keep the values already in
    // mAddress.
    mAddress.setCity(mCityField.getText().toString());
    mAddress.setStreetNumber(mNumberField.getText().toString());
    mAddress.setPostalCode(mPostalCodeField.getText().toString());
    mAddress.setFloor(mFloorField.getText().toString());
    mAddress.setName(mDoorbellField.getText().toString());
    mAddress.setInstructions(mInstructionsField.getText().toString());
  }

  /**
   * Reset Field errors.
   */
  private void resetFieldErrors() {
    // Covers the five fields marked @NotEmpty.
    mCityField.setError(null);
    mPostalCodeField.setError(null);
    mNumberField.setError(null);
    mFloorField.setError(null);
    mDoorbellField.setError(null);
  }

  /**
   * Format Address string.
   *
   * @param address Address object.
   * @return Formatted Address string.
   */
  private String formatAddress(Address address) {
    if (address == null) {
      return "";
    }
    // Street name, then ", " and the city if present: "Main St" and "Springfield" give "Main St,
    // Springfield", while an empty street name with city "Springfield" gives ", Springfield".
    StringBuilder addressStringBuilder = new StringBuilder();
    if (!TextUtils.isEmpty(address.getStreetName())) {
      addressStringBuilder.append(address.getStreetName());
    }
    if (!TextUtils.isEmpty(address.getCity())) {
      addressStringBuilder.append(", ");
      addressStringBuilder.append(address.getCity());
    }
    return addressStringBuilder.toString();
  }

  /**
   * Handle Submit button visibility based on Softkeyboard visibility.
   */
  private class KeyboardVisibilityListener implements KeyboardVisibilityEventListener {

    private final Runnable showSubmit = () -> mSubmitButton.setVisibility(View.VISIBLE);

    @Override
    public void onVisibilityChanged(boolean isOpen) {
      // Drops any show still pending from an earlier close, so reopening the keyboard within 150
      // ms of closing it leaves the button hidden.
      mSubmitButton.removeCallbacks(showSubmit);
      if (isOpen) {
        mSubmitButton.setVisibility(View.GONE);
      } else {
        // Unlike GONE, INVISIBLE keeps the button's space reserved until it reappears 150 ms
        // later.
        mSubmitButton.setVisibility(View.INVISIBLE);
        mSubmitButton.postDelayed(showSubmit, 150);
      }
    }
  }

  /**
   * Upsert Address listener.
   */
  private class UpsertUserAddressListener implements ResultCallback<Address> {

    @Override
    public void onSuccess(Address address) {
      closeLoading();

      Intent data = new Intent();
      // Address is Serializable, as onSaveInstanceState shows, so it can travel in the result
      // intent next to its id.
      data.putExtra(RESULT_ADDRESS_ID, address.getId());
      data.putExtra(RESULT_ADDRESS, address);
      setResult(RESULT_OK, data);

      finish();
    }

    @Override
    public void onFailure(Exception e) {
      closeLoading();
      // The activity stays open with the form intact, so the user can submit again.
      showToast(R.string.address_details_error_request);
    }

  }

}
