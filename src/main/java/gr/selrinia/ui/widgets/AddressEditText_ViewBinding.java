/*
 * Connects AddressEditText to its inflated layout. It finds the text field and clear icon by id,
 * casts them into the widget's fields, and routes their clicks to onClickField and onClearAddress
 * through debouncing listeners. unbind reverses all of this.
 */
package gr.selrinia.ui.widgets;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import gr.selrinia.R;

public class AddressEditText_ViewBinding
        implements Unbinder {

    private AddressEditText target;

    private View view7f09002b;

    private View view7f09002c;

    /**
     * Uses the widget itself as the root searched for the child views.
     */
    public AddressEditText_ViewBinding(AddressEditText target) {
        this(target, target);
    }

    public AddressEditText_ViewBinding(AddressEditText target, View source) {
        this.target = target;

        View view;
        // Throws, naming the field and method, if the layout lacks this id, so a mismatch fails at
        // bind time rather than as a later null.
        view = Utils.findRequiredView(source, R.id.aet_field, "field 'mTitleField' and method 'onClickField'");
        target.mTitleField = Utils.castView(view, R.id.aet_field, "field 'mTitleField'", EditText.class);
        view7f09002b = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickField();
            }
        });

        view = Utils.findRequiredView(source, R.id.aet_img_clear, "field 'mClearImage' and method 'onClearAddress'");
        target.mClearImage = Utils.castView(view, R.id.aet_img_clear, "field 'mClearImage'", ImageView.class);
        view7f09002c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClearAddress();
            }
        });
    }

    @Override
    public void unbind() {
        AddressEditText target = this.target;
        // A second unbind throws here, because target is cleared just below.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.mTitleField = null;
        target.mClearImage = null;

        // Detaching the listeners drops the anonymous classes that hold the widget.
        view7f09002b.setOnClickListener((View.OnClickListener) null);
        view7f09002b = null;
        view7f09002c.setOnClickListener((View.OnClickListener) null);
        view7f09002c = null;
    }
}
