/*
 * Connects RegistrationConfirmationActivity's fields to the views in its layout and routes clicks
 * to its handler methods, then undoes all of it in unbind. The one-argument constructor searches
 * the activity's window decor view. The two-argument one looks up each id in the given source
 * view, casts it to the field's type and, for clickable views, keeps the view so its listener can
 * be removed later. unbind may run only once: it clears target first, so a second call throws.
 */
package gr.selrinia.ui.activities;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import gr.selrinia.R;
import gr.selrinia.ui.widgets.ImageEditText;

public class RegistrationConfirmationActivity_ViewBinding implements Unbinder {
  private RegistrationConfirmationActivity target;

  private View btnSubmitView;
  private View resetAccountView;
  private View resetAccountView2;
  private View resendPinView;

  public RegistrationConfirmationActivity_ViewBinding(RegistrationConfirmationActivity target) {
    // The decor view is the root of the whole window, so every id in the content layout can be
    // found from it.
    this(target, target.getWindow().getDecorView());
  }

  public RegistrationConfirmationActivity_ViewBinding(final RegistrationConfirmationActivity target,
      View source) {
    this.target = target;

    View view;
    // A missing id, or a view of the wrong type, fails here with an exception whose message
    // includes the quoted description.
    target.mButtonsContainer = Utils.findRequiredViewAsType(source, R.id.container_buttons, "field 'mButtonsContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btn_submit' and method 'onLoginClicked'");
    target.btn_submit = Utils.castView(view, R.id.btn_submit, "field 'btn_submit'", Button.class);
    btnSubmitView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a double tap on submit does not
    // start validation twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginClicked();
      }
    });
    target.mPhoneField = Utils.findRequiredViewAsType(source, R.id.fld_phone, "field 'mPhoneField'", ImageEditText.class);
    target.mPinField = Utils.findRequiredViewAsType(source, R.id.fld_pin, "field 'mPinField'", ImageEditText.class);
    target.mPasswordField = Utils.findRequiredViewAsType(source, R.id.fld_password, "field 'mPasswordField'", ImageEditText.class);
    target.mConfirmPasswordField = Utils.findRequiredViewAsType(source, R.id.fld_confirm_password, "field 'mConfirmPasswordField'", ImageEditText.class);
    view = Utils.findRequiredView(source, R.id.lbl_reset_account, "field 'mTextViewReset' and method 'onResendAccountClicked'");
    target.mTextViewReset = Utils.castView(view, R.id.lbl_reset_account, "field 'mTextViewReset'", TextView.class);
    resetAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onResendAccountClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.lbl_reset_account2, "field 'mTextViewReset2' and method 'onResendAccountClicked2'");
    target.mTextViewReset2 = Utils.castView(view, R.id.lbl_reset_account2, "field 'mTextViewReset2'", TextView.class);
    resetAccountView2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onResendAccountClicked2();
      }
    });
    // lbl_resend_pin has a click handler but no field in the activity, so only the view is kept
    // for unbinding.
    view = Utils.findRequiredView(source, R.id.lbl_resend_pin, "method 'onResendPinClicked'");
    resendPinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onResendPinClicked();
      }
    });
  }

  @Override
  public void unbind() {
    RegistrationConfirmationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views after unbinding.
    target.mButtonsContainer = null;
    target.btn_submit = null;
    target.mPhoneField = null;
    target.mPinField = null;
    target.mPasswordField = null;
    target.mConfirmPasswordField = null;
    target.mTextViewReset = null;
    target.mTextViewReset2 = null;

    // Listeners are detached so these views can no longer call handlers on the unbound activity.
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
    resetAccountView.setOnClickListener(null);
    resetAccountView = null;
    resetAccountView2.setOnClickListener(null);
    resetAccountView2 = null;
    resendPinView.setOnClickListener(null);
    resendPinView = null;
  }
}
