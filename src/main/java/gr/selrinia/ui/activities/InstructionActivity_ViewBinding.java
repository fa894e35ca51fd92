/*
 * Looks up the tab layout, swipe-refresh layout, web view and fragment pager of an
 * InstructionActivity by id, stores them in its fields, and sets those fields back to null in
 * unbind.
 */
package gr.selrinia.ui.activities;

import android.view.View;
import android.webkit.WebView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sbrukhanda.fragmentviewpager.FragmentViewPager;

import gr.selrinia.R;
import gr.selrinia.ui.widgets.CustomSmartTabLayout;

public class InstructionActivity_ViewBinding implements Unbinder {
  private InstructionActivity target;

  public InstructionActivity_ViewBinding(InstructionActivity target) {
    // Searches the window's decor view, so the activity's content view must already be set, or the
    // required-view lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  public InstructionActivity_ViewBinding(InstructionActivity target, View source) {
    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", CustomSmartTabLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.mFragmentPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mFragmentPager'", FragmentViewPager.class);
  }

  @Override
  public void unbind() {
    InstructionActivity target = this.target;
    // A second unbind call fails here instead of running again, and the target is cleared first so
    // the binding keeps no reference to the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.swipeRefreshLayout = null;
    target.webView = null;
    target.mFragmentPager = null;
  }
}
