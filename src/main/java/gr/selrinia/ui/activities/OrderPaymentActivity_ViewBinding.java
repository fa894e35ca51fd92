/*
 * Binds OrderPaymentActivity's swipe-refresh container and web view to its fields through
 * ButterKnife, and clears them again on unbind. The one-argument constructor searches the window's
 * decor view, and the two-argument one searches any root it is given. unbind can run only once: it
 * drops the target before nulling the fields, so a second call throws IllegalStateException.
 */
package gr.selrinia.ui.activities;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import gr.selrinia.R;

public class OrderPaymentActivity_ViewBinding implements Unbinder {
  private OrderPaymentActivity target;

  @UiThread
  public OrderPaymentActivity_ViewBinding(OrderPaymentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderPaymentActivity_ViewBinding(OrderPaymentActivity target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if the id is absent or the view has another
    // type.
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderPaymentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.mWebView = null;
  }
}
