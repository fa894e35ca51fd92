/*
 * Connects RegistrationGeneralFragment to its inflated layout: the constructor looks up each
 * required view by id, stores it in the fragment's fields, and installs debounced click listeners
 * that call the fragment's submit and login handlers. unbind reverses this, nulling the fragment
 * fields and detaching the listeners, and may run only once.
 */
package gr.selrinia.ui.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import gr.selrinia.R;
import gr.selrinia.ui.widgets.GenderSpinner;
import gr.selrinia.ui.widgets.LabeledDatePicker;
import gr.selrinia.ui.widgets.LabeledEditText;

public class RegistrationGeneralFragment_ViewBinding implements Unbinder {
  /**
   * Set from construction until unbind; unbind uses null here to detect a second call.
   */
  private RegistrationGeneralFragment target;

  /**
   * These three fields keep the clickable views so unbind can remove their listeners.
   */
  private View view2131296513;

  private View view2131296331;

  private View view2131296514;

  public RegistrationGeneralFragment_ViewBinding(final RegistrationGeneralFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with the quoted field name if the id is missing or the view is
    // of another type, so a layout mismatch shows up at bind time.
    target.mButtonsContainer = Utils.findRequiredViewAsType(source, R.id.container_buttons, "field 'mButtonsContainer'", LinearLayout.class);
    target.mFullNameField = Utils.findRequiredViewAsType(source, R.id.fld_full_name, "field 'mFullNameField'", LabeledEditText.class);
    target.mEmailField = Utils.findRequiredViewAsType(source, R.id.fld_email, "field 'mEmailField'", LabeledEditText.class);
    target.mMobileField = Utils.findRequiredViewAsType(source, R.id.fld_mobile, "field 'mMobileField'", LabeledEditText.class);
    target.mWeightField = Utils.findRequiredViewAsType(source, R.id.fld_weight, "field 'mWeightField'", LabeledEditText.class);
    target.mHeightField = Utils.findRequiredViewAsType(source, R.id.fld_height, "field 'mHeightField'", LabeledEditText.class);
    target.mDateOfBirthPicker = Utils.findRequiredViewAsType(source, R.id.picker_date_of_birth, "field 'mDateOfBirthPicker'", LabeledDatePicker.class);
    target.mGenderSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_gender, "field 'mGenderSpinner'", GenderSpinner.class);
    // The login label is both a bound field and a click target, so it is found once as a plain
    // view and then cast.
    view = Utils.findRequiredView(source, R.id.lbl_log_in, "field 'mLoginLabel' and method 'onLoginLabelClicked'");
    target.mLoginLabel = Utils.castView(view, R.id.lbl_log_in, "field 'mLoginLabel'", TextView.class);
    view2131296513 = view;
    // DebouncingOnClickListener drops a click that follows another too quickly, so a double tap
    // does not call the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginLabelClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onNextClicked'");
    view2131296331 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.lbl_log_in2, "method 'onLoginLabel2Clicked'");
    view2131296514 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginLabel2Clicked();
      }
    });
  }

  @Override
  public void unbind() {
    RegistrationGeneralFragment target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mButtonsContainer = null;
    target.mFullNameField = null;
    target.mEmailField = null;
    target.mMobileField = null;
    target.mWeightField = null;
    target.mHeightField = null;
    target.mDateOfBirthPicker = null;
    target.mGenderSpinner = null;
    target.mLoginLabel = null;

    // Detaching the listeners removes their hold on the fragment through the captured target.
    view2131296513.setOnClickListener(null);
    view2131296513 = null;
    view2131296331.setOnClickListener(null);
    view2131296331 = null;
    view2131296514.setOnClickListener(null);
    view2131296514 = null;
  }
}
