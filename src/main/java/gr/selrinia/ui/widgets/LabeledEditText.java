/*
 * Shows a labelled text field with an error line and a separator whose colours follow focus and
 * error state. The constructor inflates the layout, binds the child views through the matching
 * binding class, wires focus handling, then applies XML attributes, including an optional set of
 * allowed characters. Any focus change of the field, and any setError call, runs update(), which
 * colours the separator by error or focus and the label by focus alone. Enabled state, text and
 * hint belong to the inner field and are exposed as the widget's own.
 */
package gr.selrinia.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import gr.selrinia.R;

public class LabeledEditText extends LinearLayout {

    @BindView(R.id.lbl_title) TextView mTitleLabel;
    @BindView(R.id.fld_value) EditText mInputField;
    @BindView(R.id.lbl_error) TextView mErrorLabel;
    @BindView(R.id.layout_container) LinearLayout mContainer;

    @BindView(R.id.view_separator) View mSeparatorView;

    public LabeledEditText(Context context) {
        this(context, null);
    }

    public LabeledEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LabeledEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.widget_labeled_edit_text, this);

        ButterKnife.bind(this);

        // Tapping the label moves focus to the field; if focus actually changes, the focus
        // listener then recolours the label and separator.
        mTitleLabel.setOnClickListener(view -> mInputField.requestFocus());
        mInputField.setOnFocusChangeListener(new FocusListener());
        // Every one of these widgets names its field fld_value, so a screen's saved view state would
        // give all of them the text of the last one. The field keeps no view state; hosts restore it.
        mInputField.setSaveEnabled(false);
        // An empty error label is what update() reads as no error.
        mErrorLabel.setText(null);

        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.LabeledEditText);

        try {
            mTitleLabel.setText(attributes.getString(R.styleable.LabeledEditText_let_label));
            mInputField.setHint(attributes.getString(R.styleable.LabeledEditText_let_hint));
            setText(attributes.getString(R.styleable.LabeledEditText_let_text));

            // -1 marks the attribute as absent, so the layout's own input type stays unless XML
            // sets one.
            int inputType = attributes.getInt(R.styleable.LabeledEditText_android_inputType, -1);
            if (inputType != -1) {
                mInputField.setInputType(inputType);
            }

            String allowedChars = attributes.getString(R.styleable.LabeledEditText_android_digits);
            if (allowedChars != null) {
                // Applied after the input type, so this key listener is the last one set and
                // limits typing to the listed characters.
                mInputField.setKeyListener(DigitsKeyListener.getInstance(allowedChars));
            }

            // Goes through the overridden setEnabled, so only the inner field is enabled or
            // disabled, not this container.
            setEnabled(attributes.getBoolean(R.styleable.LabeledEditText_let_enabled, true));

        } finally {
            attributes.recycle();
        }

    }

    public String getLabel() {
        return mTitleLabel.getText().toString();
    }

    public void setLabel(int resId) {
        mTitleLabel.setText(resId);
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
     * A null or empty message clears the error and hides the label; any other text shows it with
     * the error colour.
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
     * The error branch decides only the separator colour and the error label; GONE removes the
     * label's space, so the row grows while an error shows.
     */
    private void update() {
        if (!mErrorLabel.getText().toString().isEmpty()) { // Has error
            mSeparatorView.setBackgroundResource(R.color.let_separator_error);
            mErrorLabel.setVisibility(View.VISIBLE);
        } else {
            if (mInputField.hasFocus()) {
                mSeparatorView.setBackgroundResource(R.color.let_separator_active);
            } else {
                mSeparatorView.setBackgroundResource(R.color.let_separator_inactive);
            }
            mErrorLabel.setVisibility(View.GONE);
        }

        // The label colour depends on focus alone, so a focused field with an error still gets the
        // active label colour.
        if (mInputField.hasFocus()) {
            mTitleLabel.setTextColor(getResources().getColor(R.color.let_label_active));
        } else {
            mTitleLabel.setTextColor(getResources().getColor(R.color.let_label_inactive));
        }
    }

}
