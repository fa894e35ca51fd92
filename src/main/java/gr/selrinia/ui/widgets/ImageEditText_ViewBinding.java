/*
 * Fills and clears ImageEditText's four bound view fields. The constructor looks each id up inside
 * the source view, which for the one-argument form is the widget itself, and fails with an
 * exception naming the field when a view is absent or of the wrong type. unbind() nulls the same
 * fields and may run once per instance.
 */
package gr.selrinia.ui.widgets;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import gr.selrinia.R;

public class ImageEditText_ViewBinding implements Unbinder {
    private ImageEditText target;

    public ImageEditText_ViewBinding(ImageEditText target) {
        this(target, target);
    }

    public ImageEditText_ViewBinding(ImageEditText target, View source) {
        this.target = target;

        target.mIconImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mIconImage'", ImageView.class);
        target.mErrorLabel = Utils.findRequiredViewAsType(source, R.id.lbl_error, "field 'mErrorLabel'", TextView.class);
        target.mInputField = Utils.findRequiredViewAsType(source, R.id.fld_value, "field 'mInputField'", EditText.class);
        // The separator is used only as a plain View, so no type check is needed.
        target.mSeparatorView = Utils.findRequiredView(source, R.id.view_separator, "field 'mSeparatorView'");
    }

    @Override
    public void unbind() {
        ImageEditText target = this.target;
        // A second unbind throws; after the first, the widget's view fields are null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIconImage = null;
        target.mErrorLabel = null;
        target.mInputField = null;
        target.mSeparatorView = null;
    }
}
