/*
 * Connects AddressSpinner to its layout. Five views are found by id, checked against their
 * expected types and stored into the widget's fields. Clicks on the new-address row are routed to
 * onNewAddressClick. That row is kept only in view7f090038, so unbind can detach its listener. The
 * per-address rows get their listeners from the widget itself.
 */
package gr.selrinia.ui.widgets;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import gr.selrinia.R;

import net.cachapa.expandablelayout.ExpandableLayout;

public class AddressSpinner_ViewBinding
        implements Unbinder {

    private AddressSpinner target;

    private View view7f090038;

    /**
     * Searches the widget's own children for the bound views.
     */
    public AddressSpinner_ViewBinding(AddressSpinner target) {
        this(target, target);
    }

    public AddressSpinner_ViewBinding(AddressSpinner target, View source) {
        this.target = target;

        View view;
        // Each lookup throws, naming the field, if the id is missing or the view is of another
        // type, so layout mismatches fail when the widget is built.
        target.mHeaderContainer = Utils.findRequiredViewAsType(source, R.id.as_container_header, "field 'mHeaderContainer'", LinearLayout.class);
        target.mHeaderTitleLabel = Utils.findRequiredViewAsType(source, R.id.as_lbl_title, "field 'mHeaderTitleLabel'", TextView.class);
        target.mExpandableContainer = Utils.findRequiredViewAsType(source, R.id.as_container_expandable, "field 'mExpandableContainer'", ExpandableLayout.class);
        target.mRowsOuterContainer = Utils.findRequiredViewAsType(source, R.id.as_container_rows_outer, "field 'mRowsOuterContainer'", LinearLayout.class);
        target.mRowsInnerContainer = Utils.findRequiredViewAsType(source, R.id.as_container_rows_inner, "field 'mRowsInnerContainer'", LinearLayout.class);
        // No cast here, because the widget keeps no field for this row, only a click method.
        view = Utils.findRequiredView(source, R.id.as_new_address_row, "method 'onNewAddressClick'");
        view7f090038 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onNewAddressClick();
            }
        });
    }

    @Override
    public void unbind() {
        AddressSpinner target = this.target;
        // Guards against unbinding twice.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.mHeaderContainer = null;
        target.mHeaderTitleLabel = null;
        target.mExpandableContainer = null;
        target.mRowsOuterContainer = null;
        target.mRowsInnerContainer = null;

        // Removing the listener releases the anonymous class that holds the widget.
        view7f090038.setOnClickListener((View.OnClickListener) null);
        view7f090038 = null;
    }
}
