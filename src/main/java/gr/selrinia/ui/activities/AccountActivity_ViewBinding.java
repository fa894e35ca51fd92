/*
 * Connects AccountActivity's tab layout and view pager fields to their views and clears them again
 * on unbind.
 */
package gr.selrinia.ui.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sbrukhanda.fragmentviewpager.FragmentViewPager;

import gr.selrinia.R;
import gr.selrinia.ui.widgets.CustomSmartTabLayout;

public class AccountActivity_ViewBinding implements Unbinder {

  private AccountActivity target;

  public AccountActivity_ViewBinding(AccountActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AccountActivity_ViewBinding(AccountActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type, naming
    // the field in the message.
    target.mTabLayout = Utils.findRequiredViewAsType(source,
        R.id.tab_layout, "field 'mTabLayout'", CustomSmartTabLayout.class);
    target.mFragmentPager = Utils.findRequiredViewAsType(source,
        R.id.view_pager, "field 'mFragmentPager'", FragmentViewPager.class);
  }

  @Override
  public void unbind() {
    AccountActivity target = this.target;
    // A second unbind throws, since the first one sets target to null.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mTabLayout = null;
    target.mFragmentPager = null;
  }

}
