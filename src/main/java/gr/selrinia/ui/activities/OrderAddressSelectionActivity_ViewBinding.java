/*
 * Binds OrderAddressSelectionActivity's title, address spinner, address field and address label to
 * views by ID, and sends debounced clicks on the submit button to onSubmit. unbind may run only
 * once: it clears those four fields, removes the click listener and drops the activity reference,
 * and a repeated call throws IllegalStateException.
 */
package gr.selrinia.ui.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import gr.selrinia.R;
import gr.selrinia.ui.widgets.AddressEditText;
import gr.selrinia.ui.widgets.AddressSpinner;

public class OrderAddressSelectionActivity_ViewBinding implements Unbinder {
  private OrderAddressSelectionActivity target;

  /**
   * Submit button view, held only so unbind can remove its listener.
   */
  private View view7f09004b;

  public OrderAddressSelectionActivity_ViewBinding(OrderAddressSelectionActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  public OrderAddressSelectionActivity_ViewBinding(final OrderAddressSelectionActivity target,
      View source) {
    this.target = target;

    View view;
    target.mTitleLabel = Utils.findRequiredViewAsType(source, R.id.lbl_title, "field 'mTitleLabel'", TextView.class);
    // Each required lookup fails if the view is missing or of another type, so the layout must
    // contain all four IDs plus the submit button.
    target.mAddressPicker = Utils.findRequiredViewAsType(source, R.id.picker_address, "field 'mAddressPicker'", AddressSpinner.class);
    target.mAddressField = Utils.findRequiredViewAsType(source, R.id.fld_address, "field 'mAddressField'", AddressEditText.class);
    target.mAddressLabel = Utils.findRequiredViewAsType(source, R.id.lbl_address, "field 'mAddressLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onSubmit'");
    view7f09004b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The anonymous listener keeps the final target, which is why unbind must detach it.
        target.onSubmit();
      }
    });
  }

  @Override
  public void unbind() {
    OrderAddressSelectionActivity target = this.target;
    // target doubles as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleLabel = null;
    target.mAddressPicker = null;
    target.mAddressField = null;
    target.mAddressLabel = null;

    view7f09004b.setOnClickListener(null);
    view7f09004b = null;
  }
}
