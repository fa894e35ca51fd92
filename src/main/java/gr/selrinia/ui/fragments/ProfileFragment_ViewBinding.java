/*
 * Attaches ProfileFragment's eight bound view fields to views in an inflated layout and wires the
 * OK button to clickOK, and unbind undoes this. Each lookup is required, so a layout that lacks
 * one of the ids, or holds a view of another type there, fails at construction with an
 * IllegalStateException naming the field. The button view is kept separately so its listener can
 * be removed after the fragment's field is nulled.
 */
package gr.selrinia.ui.fragments;

import android.view.View;
import android.widget.Button;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import gr.selrinia.R;
import gr.selrinia.ui.widgets.LabeledEditText;

public class ProfileFragment_ViewBinding implements Unbinder {
  private ProfileFragment target;

  /**
   * Held so unbind can detach the click listener once the fragment no longer points at the button.
   */
  private View view7f090054;

  public ProfileFragment_ViewBinding(final ProfileFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.buttonOK, "field 'buttonOK' and method 'clickOK'");
    target.buttonOK = Utils.castView(view, R.id.buttonOK, "field 'buttonOK'", Button.class);
    view7f090054 = view;
    // Repeat clicks arriving before the first is handled are ignored, so one tap starts at most
    // one clickOK.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickOK();
      }
    });
    target.editTextUsername = Utils.findRequiredViewAsType(source, R.id.editTextUsername, "field 'editTextUsername'", LabeledEditText.class);
    target.editTextEmail = Utils.findRequiredViewAsType(source, R.id.editTextEmail, "field 'editTextEmail'", LabeledEditText.class);
    target.editTextMobile = Utils.findRequiredViewAsType(source, R.id.editTextMobile, "field 'editTextMobile'", LabeledEditText.class);
    target.editTextOldPassword = Utils.findRequiredViewAsType(source, R.id.editTextOldPassword, "field 'editTextOldPassword'", LabeledEditText.class);
    target.editTextPassword = Utils.findRequiredViewAsType(source, R.id.editTextPassword, "field 'editTextPassword'", LabeledEditText.class);
    target.editTextPasswordRepeat = Utils.findRequiredViewAsType(source, R.id.editTextPasswordRepeat, "field 'editTextPasswordRepeat'", LabeledEditText.class);
    target.swipeRefreshProfile = Utils.findRequiredViewAsType(source, R.id.swipeRefreshProfile, "field 'swipeRefreshProfile'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    ProfileFragment target = this.target;
    // unbind may run only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buttonOK = null;
    target.editTextUsername = null;
    target.editTextEmail = null;
    target.editTextMobile = null;
    target.editTextOldPassword = null;
    target.editTextPassword = null;
    target.editTextPasswordRepeat = null;
    target.swipeRefreshProfile = null;

    // Removing the listener drops the button's reference back to the fragment.
    view7f090054.setOnClickListener(null);
    view7f090054 = null;
  }
}
