/*
 * Binds UpdateActivity's title label, next button, tab layout and fragment pager from the layout,
 * and routes clicks on the next and close buttons to clickNext and clickClose. Both click
 * listeners extend ButterKnife's DebouncingOnClickListener, which ignores rapid repeat clicks.
 * unbind clears the activity's four view fields and detaches both listeners; it may run only once,
 * because a second call finds target cleared and throws.
 */
package gr.selrinia.ui.activities;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sbrukhanda.fragmentviewpager.FragmentViewPager;

import gr.selrinia.R;
import gr.selrinia.ui.widgets.CustomSmartTabLayout;

public class UpdateActivity_ViewBinding implements Unbinder {
  private UpdateActivity target;

  private View btnNextView;
  private View buttonCloseView;

  @UiThread
  public UpdateActivity_ViewBinding(UpdateActivity target) {
    // The window's decor view is used as the root, so setContentView must already have run;
    // UpdateActivity calls ButterKnife.bind after it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdateActivity_ViewBinding(final UpdateActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleLabel = Utils.findRequiredViewAsType(source, R.id.lbl_title, "field 'mTitleLabel'", TextView.class);
    // The next button is found once as a plain View for the listener, then cast to Button for the
    // field, so both use the same view; a view of another type makes castView throw.
    view = Utils.findRequiredView(source, R.id.btnNext, "field 'btnNext' and method 'clickNext'");
    target.btnNext = Utils.castView(view, R.id.btnNext, "field 'btnNext'", Button.class);
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickNext();
      }
    });
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", CustomSmartTabLayout.class);
    target.mFragmentPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mFragmentPager'", FragmentViewPager.class);
    view = Utils.findRequiredView(source, R.id.buttonClose, "method 'clickClose'");
    buttonCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickClose();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    UpdateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleLabel = null;
    target.btnNext = null;
    target.mTabLayout = null;
    target.mFragmentPager = null;

    // The button views are kept in this binding's own fields because buttonClose has no field on
    // the activity. Clearing the listeners removes the anonymous listeners, which hold the final
    // target.
    btnNextView.setOnClickListener(null);
    btnNextView = null;
    buttonCloseView.setOnClickListener(null);
    buttonCloseView = null;
  }
}
