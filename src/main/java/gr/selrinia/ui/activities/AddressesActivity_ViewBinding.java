/*
 * Binds AddressesActivity's list field and add-button click handler from a view tree, and clears
 * both again on unbind. The one-argument constructor searches the activity window's decor view.
 * Clicks go through a debouncing listener to onAddClick.
 */
package gr.selrinia.ui.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.malinskiy.superrecyclerview.SuperRecyclerView;

import gr.selrinia.R;

public class AddressesActivity_ViewBinding implements Unbinder {
  private AddressesActivity target;

  private View view2131296330;

  public AddressesActivity_ViewBinding(AddressesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddressesActivity_ViewBinding(final AddressesActivity target, View source) {
    this.target = target;

    View view;
    target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", SuperRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_add, "method 'onAddClick'");
    view2131296330 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddClick();
      }
    });
  }

  @Override
  public void unbind() {
    AddressesActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mList = null;

    // Removing the listener stops later taps on the button from calling into the unbound activity.
    view2131296330.setOnClickListener(null);
    view2131296330 = null;
  }
}
