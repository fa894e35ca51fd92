/*
 * Connects a StartActivity's login and register buttons to its onClickLogin and onClickRegister
 * handlers, and removes that connection on unbind. The two-argument constructor finds each button
 * under the given root view and keeps it in a field. It then attaches a debouncing click listener
 * that passes the clicked view on to the target. unbind may run only once: a second call finds
 * target already cleared and throws.
 */
package gr.selrinia.ui.activities;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import gr.selrinia.R;

public class StartActivity_ViewBinding implements Unbinder {
  private StartActivity target;

  private View buttonLoginView;
  private View buttonRegisterView;

  @UiThread
  public StartActivity_ViewBinding(StartActivity target) {
    // The window's decor view is used as the root, so the activity's content view must already be
    // set when this runs, or the required buttons are not found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StartActivity_ViewBinding(final StartActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.buttonLogin, "method 'onClickLogin'");
    buttonLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickLogin(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonRegister, "method 'onClickRegister'");
    buttonRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickRegister(clickedView);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    buttonLoginView.setOnClickListener(null);
    buttonLoginView = null;
    buttonRegisterView.setOnClickListener(null);
    buttonRegisterView = null;
  }
}
