/*
 * Connects a RegistrationGoalFragment to its inflated layout. The constructor looks up each
 * required view in source, assigns it to the fragment's fields, and sends clicks on the submit
 * button and both login labels to the matching fragment methods. unbind reverses this by nulling
 * the fragment's fields and removing the three click listeners, and it may be called only once.
 */
package gr.selrinia.ui.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import gr.selrinia.R;
import gr.selrinia.ui.widgets.ErrorRadioButton;

public class RegistrationGoalFragment_ViewBinding implements Unbinder {
  private RegistrationGoalFragment target;

  /**
   * view2131296331, view2131296513 and view2131296514 keep the clickable views so unbind can
   * remove their listeners later.
   */
  private View view2131296331;

  private View view2131296513;

  private View view2131296514;

  public RegistrationGoalFragment_ViewBinding(final RegistrationGoalFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an exception naming the field when the view is absent or of
    // another type.
    target.mGoalRadioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group_goal, "field 'mGoalRadioGroup'", RadioGroup.class);
    target.mWeightLossRadio = Utils.findRequiredViewAsType(source, R.id.radio_weight_loss, "field 'mWeightLossRadio'", ErrorRadioButton.class);
    target.mBodyTighteningRadio = Utils.findRequiredViewAsType(source, R.id.radio_body_tightening, "field 'mBodyTighteningRadio'", ErrorRadioButton.class);
    target.mWeightMaintainingRadio = Utils.findRequiredViewAsType(source, R.id.radio_weight_maintaining, "field 'mWeightMaintainingRadio'", ErrorRadioButton.class);
    // The submit view is looked up once, cast for the field, and given a debouncing listener that
    // drops rapid repeat clicks.
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'mBtnSubmit' and method 'onSubmitClicked'");
    target.mBtnSubmit = Utils.castView(view, R.id.btn_submit, "field 'mBtnSubmit'", Button.class);
    view2131296331 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitClicked();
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
    // The second login label calls onLoginLabel2Clicked, which leads to the same activity method
    // as the first label.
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
    RegistrationGoalFragment target = this.target;
    // A second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGoalRadioGroup = null;
    target.mWeightLossRadio = null;
    target.mBodyTighteningRadio = null;
    target.mWeightMaintainingRadio = null;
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
