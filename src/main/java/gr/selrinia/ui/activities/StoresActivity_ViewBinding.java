/*
 * Fills the four view fields of a StoresActivity (title, subtitle, search field and store list)
 * from the layout, and clears them on unbind. The lookups use findRequiredViewAsType, so a view
 * that is absent or of another type makes the constructor throw instead of leaving a null field.
 * unbind clears the target first, so a second call throws.
 */
package gr.selrinia.ui.activities;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.malinskiy.superrecyclerview.SuperRecyclerView;

import gr.selrinia.R;
import gr.selrinia.ui.widgets.SearchEditText;

public class StoresActivity_ViewBinding implements Unbinder {
  private StoresActivity target;

  @UiThread
  public StoresActivity_ViewBinding(StoresActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StoresActivity_ViewBinding(StoresActivity target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.lbl_title, "field 'mTitle'", TextView.class);
    target.mSubtitle = Utils.findRequiredViewAsType(source, R.id.lbl_subtitle, "field 'mSubtitle'", TextView.class);
    target.mSearchField = Utils.findRequiredViewAsType(source, R.id.fld_search, "field 'mSearchField'", SearchEditText.class);
    target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", SuperRecyclerView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    // The target is copied into a local before the field is cleared, so the activity's view fields
    // can still be nulled after this binding lets go of it.
    StoresActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mSubtitle = null;
    target.mSearchField = null;
    target.mList = null;
  }
}
