/*
 * Wires a RegistrationHabitsFragment to its inflated view. The constructor finds the three input
 * widgets, the submit button and both login labels in source, stores them in the fragment's
 * fields, and routes clicks on the last three to onNextClicked, onLoginLabelClicked and
 * onLoginLabel2Clicked. unbind nulls those fields and removes the three click listeners, and it
 * can run only once per binding.
 */
package gr.selrinia.ui.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import gr.selrinia.R;
import gr.selrinia.ui.widgets.LabeledTimePicker;
import gr.selrinia.ui.widgets.MealsQuantitySpinner;
import gr.selrinia.ui.widgets.WaterQuantityPicker;

public class RegistrationHabitsFragment_ViewBinding implements Unbinder {
  private RegistrationHabitsFragment target;

  /**
   * view2131296331, view2131296513 and view2131296514 hold the clickable views so unbind can
   * detach their listeners after the fragment's fields are cleared.
   */
  private View view2131296331;

  private View view2131296513;

  private View view2131296514;

  public RegistrationHabitsFragment_ViewBinding(final RegistrationHabitsFragment target,
      View source) {
    this.target = target;

    View view;
    // A missing view, or one of a different class, makes the lookup throw with the field name in
    // its message.
    target.mMealsQuantitySpinner = Utils.findRequiredViewAsType(source, R.id.spinner_meals_quantity, "field 'mMealsQuantitySpinner'", MealsQuantitySpinner.class);
    target.mWakeUpTimePicker = Utils.findRequiredViewAsType(source, R.id.picker_wake_up_time, "field 'mWakeUpTimePicker'", LabeledTimePicker.class);
    target.mWaterQuantityPicker = Utils.findRequiredViewAsType(source, R.id.picker_water_quantity, "field 'mWaterQuantityPicker'", WaterQuantityPicker.class);
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'mBtnSubmit' and method 'onNextClicked'");
    target.mBtnSubmit = Utils.castView(view, R.id.btn_submit, "field 'mBtnSubmit'", Button.class);
    view2131296331 = view;
    // DebouncingOnClickListener passes a click through and ignores further taps until it
    // re-enables, so a fast double tap calls onNextClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.lbl_log_in, "field 'mLoginLabel' and method 'onLoginLabelClicked'");
    target.mLoginLabel = Utils.castView(view, R.id.lbl_log_in, "field 'mLoginLabel'", TextView.class);
    view2131296513 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginLabelClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.lbl_log_in2, "field 'mLoginLabel2' and method 'onLoginLabel2Clicked'");
    target.mLoginLabel2 = Utils.castView(view, R.id.lbl_log_in2, "field 'mLoginLabel2'", TextView.class);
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
    RegistrationHabitsFragment target = this.target;
    // A second call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMealsQuantitySpinner = null;
    target.mWakeUpTimePicker = null;
    target.mWaterQuantityPicker = null;
    target.mBtnSubmit = null;
    target.mLoginLabel = null;
    target.mLoginLabel2 = null;

    // Removing the listeners stops the views from holding the anonymous listeners, which capture
    // the fragment.
    view2131296331.setOnClickListener(null);
    view2131296331 = null;
    view2131296513.setOnClickListener(null);
    view2131296513 = null;
    view2131296514.setOnClickListener(null);
    view2131296514 = null;
  }
}
