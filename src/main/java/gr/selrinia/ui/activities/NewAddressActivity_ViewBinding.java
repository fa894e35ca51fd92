/*
 * Wires NewAddressActivity's title, address field and address label to the views with matching
 * IDs, and routes debounced clicks on the submit button to onSubmit. unbind undoes this exactly
 * once: it clears the fields, detaches the click listener and drops the activity reference, and a
 * second call throws IllegalStateException.
 */
package gr.selrinia.ui.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import gr.selrinia.R;
import gr.selrinia.ui.widgets.AddressEditText;

public class NewAddressActivity_ViewBinding implements Unbinder {
  private NewAddressActivity target;

  /**
   * Submit button view, kept only so unbind can detach its click listener.
   */
  private View view7f09004b;

  public NewAddressActivity_ViewBinding(NewAddressActivity target) {
    // Searches from the window's decor view, so every bound view must be part of the activity's
    // content.
    this(target, target.getWindow().getDecorView());
  }

  public NewAddressActivity_ViewBinding(final NewAddressActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails if the ID is missing or the view is not of the given type.
    target.mTitleLabel = Utils.findRequiredViewAsType(source, R.id.lbl_title, "field 'mTitleLabel'", TextView.class);
    target.mAddressField = Utils.findRequiredViewAsType(source, R.id.fld_address, "field 'mAddressField'", AddressEditText.class);
    target.mAddressLabel = Utils.findRequiredViewAsType(source, R.id.lbl_address, "field 'mAddressLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onSubmit'");
    view7f09004b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmit();
      }
    });
  }

  @Override
  public void unbind() {
    NewAddressActivity target = this.target;
    // target doubles as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleLabel = null;
    target.mAddressField = null;
    target.mAddressLabel = null;

    view7f09004b.setOnClickListener(null);
    view7f09004b = null;
  }
}
