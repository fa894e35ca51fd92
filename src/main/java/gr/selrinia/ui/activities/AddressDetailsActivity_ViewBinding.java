/*
 * Connects AddressDetailsActivity's eight view fields to their views, routes clicks on the submit
 * button to onSubmit and undoes both in unbind.
 */
package gr.selrinia.ui.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import gr.selrinia.R;
import gr.selrinia.ui.widgets.LabeledEditText;

public class AddressDetailsActivity_ViewBinding implements Unbinder {

  private AddressDetailsActivity target;

  /**
   * Kept so unbind can still remove the click listener after the target's field is cleared.
   */
  private View submitButtonView;

  public AddressDetailsActivity_ViewBinding(AddressDetailsActivity target) {
    // Without a given source view, the views are looked up in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public AddressDetailsActivity_ViewBinding(AddressDetailsActivity target, View source) {
    this.target = target;

    target.mAddressField = Utils.findRequiredViewAsType(source,
        R.id.fld_address, "field 'mAddressField'", LabeledEditText.class);
    target.mCityField = Utils.findRequiredViewAsType(source,
        R.id.fld_city, "field 'mCityField'", LabeledEditText.class);
    target.mPostalCodeField = Utils.findRequiredViewAsType(source,
        R.id.fld_postal_code, "field 'mPostalCodeField'", LabeledEditText.class);
    target.mNumberField = Utils.findRequiredViewAsType(source,
        R.id.fld_number, "field 'mNumberField'", LabeledEditText.class);
    target.mFloorField = Utils.findRequiredViewAsType(source,
        R.id.fld_floor, "field 'mFloorField'", LabeledEditText.class);
    target.mDoorbellField = Utils.findRequiredViewAsType(source,
        R.id.fld_doorbell, "field 'mDoorbellField'", LabeledEditText.class);
    target.mInstructionsField = Utils.findRequiredViewAsType(source,
        R.id.fld_instructions, "field 'mInstructionsField'", EditText.class);
    // One lookup serves both the mSubmitButton field and the click binding; castView then checks
    // that the view is a Button.
    View submitView = Utils.findRequiredView(source,
        R.id.btn_submit, "field 'mSubmitButton' and method 'onSubmit'");
    target.mSubmitButton = Utils.castView(submitView,
        R.id.btn_submit, "field 'mSubmitButton'", Button.class);
    submitButtonView = submitView;
    // DebouncingOnClickListener ignores further clicks until its posted re-enable runs on the main
    // thread, so a fast double tap calls onSubmit once.
    submitButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSubmit();
      }
    });
  }

  @Override
  public void unbind() {
    AddressDetailsActivity target = this.target;
    // A second unbind throws, since target is set to null on the first.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mAddressField = null;
    target.mCityField = null;
    target.mPostalCodeField = null;
    target.mNumberField = null;
    target.mFloorField = null;
    target.mDoorbellField = null;
    target.mInstructionsField = null;
    target.mSubmitButton = null;

    // Removing the listener stops later clicks from calling onSubmit on an unbound activity.
    submitButtonView.setOnClickListener(null);
    submitButtonView = null;
  }

}
