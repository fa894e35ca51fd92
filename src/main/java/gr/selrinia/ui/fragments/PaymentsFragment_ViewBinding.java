/*
 * Connects PaymentsFragment's bound fields to views found in an inflated layout and wires its
 * update button to clickUpdate, and unbind undoes all of it. The constructor fills the fields, and
 * unbind may run once, after which the fragment is released.
 */
package gr.selrinia.ui.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import gr.selrinia.R;

public class PaymentsFragment_ViewBinding implements Unbinder {
  private PaymentsFragment target;

  /**
   * Kept so unbind can detach the click listener after the fragment's button field has been
   * cleared.
   */
  private View view7f09005a;

  public PaymentsFragment_ViewBinding(final PaymentsFragment target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException, quoting this description, when the id is missing from the
    // layout; castView throws likewise if the view is not a Button.
    view = Utils.findRequiredView(source, R.id.buttonUpdateSubscription, "field 'buttonUpdateSubscription' and method 'clickUpdate'");
    target.buttonUpdateSubscription = Utils.castView(view, R.id.buttonUpdateSubscription, "field 'buttonUpdateSubscription'", Button.class);
    view7f09005a = view;
    // DebouncingOnClickListener ignores a click that follows another before the first is handled,
    // so a quick double tap calls clickUpdate once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickUpdate();
      }
    });
    target.textViewSubInfo = Utils.findRequiredViewAsType(source, R.id.textViewSubInfo, "field 'textViewSubInfo'", TextView.class);
    target.textViewPaymentsTitle = Utils.findRequiredViewAsType(source, R.id.textViewPaymentsTitle, "field 'textViewPaymentsTitle'", TextView.class);
    target.swipeRefreshPayments = Utils.findRequiredViewAsType(source, R.id.swipeRefreshPayments, "field 'swipeRefreshPayments'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    PaymentsFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buttonUpdateSubscription = null;
    target.textViewSubInfo = null;
    target.textViewPaymentsTitle = null;
    target.swipeRefreshPayments = null;

    // Removing the listener drops the button's reference back to the fragment.
    view7f09005a.setOnClickListener(null);
    view7f09005a = null;
  }
}
