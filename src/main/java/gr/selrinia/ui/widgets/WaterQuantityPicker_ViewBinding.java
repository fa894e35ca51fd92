/*
 * Links the four view fields of a WaterQuantityPicker to the views with the matching ids. The
 * lookup throws if a view is missing or has the wrong type. unbind clears them again and can be
 * called only once per binding.
 */
package gr.selrinia.ui.widgets;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import gr.selrinia.R;

public class WaterQuantityPicker_ViewBinding
    implements Unbinder
{
    private WaterQuantityPicker target;

    @UiThread
    public WaterQuantityPicker_ViewBinding(WaterQuantityPicker target) {
        // The widget serves as its own view root, because its layout is inflated into itself.
        this(target, target);
    }

    @UiThread
    public WaterQuantityPicker_ViewBinding(WaterQuantityPicker target, View source) {
        this.target = target;

        target.mContainer = Utils.findRequiredViewAsType(source, R.id.layout_container, "field 'mContainer'", LinearLayout.class);
        target.mTitleLabel = Utils.findRequiredViewAsType(source, R.id.lbl_title, "field 'mTitleLabel'", TextView.class);
        target.mSummaryLabel = Utils.findRequiredViewAsType(source, R.id.lbl_summary, "field 'mSummaryLabel'", TextView.class);
        target.mGrid = Utils.findRequiredViewAsType(source, R.id.grid, "field 'mGrid'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WaterQuantityPicker target = this.target;
        // A second unbind throws, because the first call sets target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mContainer = null;
        target.mTitleLabel = null;
        target.mSummaryLabel = null;
        target.mGrid = null;
    }
}
