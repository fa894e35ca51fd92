/*
 * Binds RegistrationActivity's title label, custom tab layout and fragment pager to its fields
 * through ButterKnife, and nulls them on unbind. The one-argument constructor searches the
 * window's decor view. A missing id or a wrong view type makes the lookup fail with an error
 * naming the field. unbind clears the target before the fields, so calling it twice throws
 * IllegalStateException.
 */
package gr.selrinia.ui.activities;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sbrukhanda.fragmentviewpager.FragmentViewPager;

import gr.selrinia.R;
import gr.selrinia.ui.widgets.CustomSmartTabLayout;

public class RegistrationActivity_ViewBinding implements Unbinder {
  private RegistrationActivity target;

  @UiThread
  public RegistrationActivity_ViewBinding(RegistrationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegistrationActivity_ViewBinding(RegistrationActivity target, View source) {
    this.target = target;

    target.mTitleLabel = Utils.findRequiredViewAsType(source, R.id.lbl_title, "field 'mTitleLabel'", TextView.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", CustomSmartTabLayout.class);
    target.mFragmentPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mFragmentPager'", FragmentViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegistrationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleLabel = null;
    target.mTabLayout = null;
    target.mFragmentPager = null;
  }
}
