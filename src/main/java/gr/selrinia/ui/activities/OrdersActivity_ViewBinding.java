/*
 * Binds OrdersActivity's refresh container, empty label and list to its fields through
 * ButterKnife, and nulls them on unbind. Without a given root, it searches the window's decor
 * view. Each required lookup fails with an error naming the field when the id is absent or the
 * view type differs. unbind clears the target first, so a second call throws
 * IllegalStateException.
 */
package gr.selrinia.ui.activities;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import gr.selrinia.R;

public class OrdersActivity_ViewBinding implements Unbinder {
  private OrdersActivity target;

  @UiThread
  public OrdersActivity_ViewBinding(OrdersActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrdersActivity_ViewBinding(OrdersActivity target, View source) {
    this.target = target;

    target.mRefreshContainer = Utils.findRequiredViewAsType(source, R.id.container_refresh, "field 'mRefreshContainer'", SwipeRefreshLayout.class);
    target.mEmptyLabel = Utils.findRequiredViewAsType(source, R.id.lbl_empty, "field 'mEmptyLabel'", TextView.class);
    target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrdersActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshContainer = null;
    target.mEmptyLabel = null;
    target.mList = null;
  }
}
