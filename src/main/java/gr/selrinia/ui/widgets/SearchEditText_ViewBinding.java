/*
 * Binds SearchEditText's field and clear image by id, failing if either is missing or of the wrong
 * type. It wires clicks on the clear image to onClearAddress through a DebouncingOnClickListener.
 * The clicked view is kept so that unbind can remove the listener as well as null the fields, and
 * unbind may run only once.
 */
package gr.selrinia.ui.widgets;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import gr.selrinia.R;

public class SearchEditText_ViewBinding implements Unbinder {
  private SearchEditText target;

  private View clearView;

  public SearchEditText_ViewBinding(SearchEditText target) {
    this(target, target);
  }

  public SearchEditText_ViewBinding(final SearchEditText target, View source) {
    this.target = target;

    target.mTitleField = Utils.findRequiredViewAsType(source, R.id.set_field, "field 'mTitleField'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.set_img_clear, "field 'mClearImage' and method 'onClearAddress'");
    target.mClearImage = Utils.castView(view, R.id.set_img_clear, "field 'mClearImage'", ImageView.class);
    clearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClearAddress();
      }
    });
  }

  @Override
  public void unbind() {
    SearchEditText target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleField = null;
    target.mClearImage = null;

    // Removing the listener drops the view's reference to the target.
    clearView.setOnClickListener(null);
    clearView = null;
  }
}
