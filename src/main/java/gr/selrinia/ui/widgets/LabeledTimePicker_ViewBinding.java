/*
 * Binds LabeledTimePicker's five view fields by id from a source view, which is the widget itself
 * when the one-argument constructor is used. Each lookup is required, so a missing id or a view of
 * the wrong type fails at bind time with a message naming the field. unbind nulls every field and
 * throws if it is called a second time.
 */
package gr.selrinia.ui.widgets;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import gr.selrinia.R;

public class LabeledTimePicker_ViewBinding implements Unbinder {
  private LabeledTimePicker target;

  public LabeledTimePicker_ViewBinding(LabeledTimePicker target) {
    this(target, target);
  }

  public LabeledTimePicker_ViewBinding(LabeledTimePicker target, View source) {
    this.target = target;

    target.mContainer = Utils.findRequiredViewAsType(source, R.id.layout_container, "field 'mContainer'", LinearLayout.class);
    target.mTitleLabel = Utils.findRequiredViewAsType(source, R.id.lbl_title, "field 'mTitleLabel'", TextView.class);
    target.mErrorLabel = Utils.findRequiredViewAsType(source, R.id.lbl_error, "field 'mErrorLabel'", TextView.class);
    // fld_value must be an EditText, because the widget sets text and hints on it.
    target.mInputField = Utils.findRequiredViewAsType(source, R.id.fld_value, "field 'mInputField'", EditText.class);
    target.mSeparatorView = Utils.findRequiredView(source, R.id.view_separator, "field 'mSeparatorView'");
  }

  @Override
  public void unbind() {
    LabeledTimePicker target = this.target;
    // Guards against a second unbind once the target has been dropped.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainer = null;
    target.mTitleLabel = null;
    target.mErrorLabel = null;
    target.mInputField = null;
    target.mSeparatorView = null;
  }
}
