/*
 * Fills and clears LabeledDatePicker's five bound view fields, including the container. The
 * constructor looks each id up inside the source view, which for the one-argument form is the
 * widget itself, and fails with an exception naming the field when a view is absent or of the
 * wrong type. unbind() nulls all five and may run once per instance.
 */
package gr.selrinia.ui.widgets;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import gr.selrinia.R;

public class LabeledDatePicker_ViewBinding implements Unbinder {
    private LabeledDatePicker target;

    public LabeledDatePicker_ViewBinding(LabeledDatePicker target) {
        this(target, target);
    }

    public LabeledDatePicker_ViewBinding(LabeledDatePicker target, View source) {
        this.target = target;

        target.mContainer = Utils.findRequiredViewAsType(source, R.id.layout_container, "field 'mContainer'", LinearLayout.class);
        target.mTitleLabel = Utils.findRequiredViewAsType(source, R.id.lbl_title, "field 'mTitleLabel'", TextView.class);
        target.mErrorLabel = Utils.findRequiredViewAsType(source, R.id.lbl_error, "field 'mErrorLabel'", TextView.class);
        target.mInputField = Utils.findRequiredViewAsType(source, R.id.fld_value, "field 'mInputField'", EditText.class);
        // The separator is used only as a plain View, so no type check is needed.
        target.mSeparatorView = Utils.findRequiredView(source, R.id.view_separator, "field 'mSeparatorView'");
    }

    @Override
    public void unbind() {
        LabeledDatePicker target = this.target;
        // A second unbind throws; after the first, the widget's view fields are null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mContainer = null;
        target.mTitleLabel = null;
        target.mErrorLabel = null;
        target.mInputField = null;
        target.mSeparatorView = null;
    }
}
