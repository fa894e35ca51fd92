/*
 * Finds LoginActivity's views by id and assigns its fields. It also attaches click listeners that
 * call the activity's handlers for the two registration labels, the submit button and the
 * forgot-password label. Each clickable view is kept so that unbind, which may run only once, can
 * detach its listener and null every field.
 */
package gr.selrinia.ui.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import gr.selrinia.R;
import gr.selrinia.ui.widgets.ImageEditText;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * The click views are held only so that unbind can remove their listeners.
   */
  private View registrationLabelClickView;
  private View submitClickView;
  private View forgotPasswordClickView;
  private View registration2ClickView;

  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    // The rootView field is a plain View, so the lookup needs no type check.
    target.rootView = Utils.findRequiredView(source, R.id.activity_login, "field 'rootView'");
    target.mButtonsContainer = Utils.findRequiredViewAsType(source, R.id.container_buttons, "field 'mButtonsContainer'", LinearLayout.class);
    target.mUsernameField = Utils.findRequiredViewAsType(source, R.id.fld_username, "field 'mUsernameField'", ImageEditText.class);
    target.mPasswordField = Utils.findRequiredViewAsType(source, R.id.fld_password, "field 'mPasswordField'", ImageEditText.class);
    View view;
    // One lookup serves both the field and the click handler; the description names both, so a
    // missing view's error points to each.
    view = Utils.findRequiredView(source, R.id.lbl_registration, "field 'mRegistrationLabel' and method 'onRegistrationClicked'");
    target.mRegistrationLabel = Utils.castView(view, R.id.lbl_registration, "field 'mRegistrationLabel'", TextView.class);
    registrationLabelClickView = view;
    // ButterKnife's debouncing listener drops a click that arrives while an earlier one is still
    // being handled, so a double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRegistrationClicked();
      }
    });
    // The submit button only has a click handler, so no activity field is assigned for it.
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onLoginClicked'");
    submitClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.lbl_forgot_password, "method 'onForgotPasswordClicked'");
    forgotPasswordClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onForgotPasswordClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.lbl_registration2, "method 'onRegistration2Clicked'");
    registration2ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRegistration2Clicked();
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // Throws if bindings were already cleared; the target is nulled before the fields are reset.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
    target.mButtonsContainer = null;
    target.mUsernameField = null;
    target.mPasswordField = null;
    target.mRegistrationLabel = null;

    // Detaching the listeners drops the references to the activity that the anonymous listeners
    // hold.
    registrationLabelClickView.setOnClickListener(null);
    registrationLabelClickView = null;
    submitClickView.setOnClickListener(null);
    submitClickView = null;
    forgotPasswordClickView.setOnClickListener(null);
    forgotPasswordClickView = null;
    registration2ClickView.setOnClickListener(null);
    registration2ClickView = null;
  }
}
