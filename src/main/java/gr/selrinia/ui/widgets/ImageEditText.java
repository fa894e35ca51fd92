/*
 * Builds an input row from an inflated layout holding an icon, a text field, an error label and a
 * separator line, and exposes the field's text, hint and enabled state as the row's own. The
 * constructor inflates the layout, binds the child views through ButterKnife and the matching
 * binding class, then applies the XML attributes. Separator colour and error-label visibility are
 * recomputed in update(), which runs on each focus change of the field and on each setError call,
 * so neither changes until one of those happens.
 */
package gr.selrinia.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import gr.selrinia.R;

public class ImageEditText extends LinearLayout {

    @BindView(R.id.image) ImageView mIconImage;
    @BindView(R.id.fld_value) EditText mInputField;
    @BindView(R.id.lbl_error) TextView mErrorLabel;
    @BindView(R.id.view_separator) View mSeparatorView;

    public ImageEditText(Context context) {
        this(context, null);
    }

    public ImageEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The layout must be attached under this view before binding, because the bind step looks
        // the child ids up inside it.
        inflate(context, R.layout.widget_image_edit_text, this);

        ButterKnife.bind(this);

        mInputField.setOnFocusChangeListener(new FocusListener());
        // An empty error label is what update() reads as no error.
        mErrorLabel.setText(null);

        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.ImageEditText);

        try {
            setIcon(attributes.getDrawable(R.styleable.ImageEditText_iet_icon));
            mInputField.setHint(attributes.getString(R.styleable.ImageEditText_iet_hint));
            setText(attributes.getString(R.styleable.ImageEditText_iet_value));

            // -1 marks the attribute as absent, so the layout's own input type stays unless XML
            // sets one.
            int inputType = attributes.getInt(R.styleable.ImageEditText_android_inputType, -1);
            if (inputType != -1) {
                mInputField.setInputType(inputType);
            }

            // Goes through the overridden setEnabled, so only the inner field is enabled or
            // disabled, not this container.
            setEnabled(attributes.getBoolean(R.styleable.ImageEditText_iet_enabled, true));

        } finally {
            // Recycled in finally so the TypedArray is released even if one of the setters throws.
            attributes.recycle();
        }

    }

    public void setIcon(Drawable drawable) {
        mIconImage.setImageDrawable(drawable);
    }

    public void setHint(int resId) {
        mInputField.setHint(resId);
    }

    public Editable getText() {
        return mInputField.getText();
    }

    public void setText(String text) {
        mInputField.setText(text);
    }

    public void setText(int resId) {
        mInputField.setText(resId);
    }

    /**
     * A null or empty message clears the error. For example setError("Required") shows the label
     * with the error colour, and a later setError(null) hides it and returns the separator to the
     * focus colour.
     */
    public void setError(String errorMessage) {
        mErrorLabel.setText(errorMessage);
        update();
    }

    @Override
    public boolean isEnabled() {
        return mInputField.isEnabled();
    }

    @Override
    public void setEnabled(boolean enabled) {
        mInputField.setEnabled(enabled);
    }

    /**
     * Reacts to both gaining and losing focus and ignores its arguments, since update() reads the
     * field's focus itself.
     */
    private class FocusListener implements OnFocusChangeListener {

        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            update();
        }

    }

    /**
     * Error outranks focus. INVISIBLE keeps the label's space, so the row does not change height
     * when an error appears or clears.
     */
    private void update() {
        if (!mErrorLabel.getText().toString().isEmpty()) { // Has error
            mSeparatorView.setBackgroundResource(R.color.iet_separator_error);
            mErrorLabel.setVisibility(View.VISIBLE);
        } else {
            if (mInputField.hasFocus()) {
                mSeparatorView.setBackgroundResource(R.color.iet_separator_active);
            } else {
                mSeparatorView.setBackgroundResource(R.color.iet_separator_inactive);
            }
            mErrorLabel.setVisibility(View.INVISIBLE);
        }
    }

}
