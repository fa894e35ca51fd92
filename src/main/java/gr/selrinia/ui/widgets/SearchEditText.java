/*
 * A text field with a clear button that reports changes to a search term. A text watcher runs
 * after every edit: it shows the clear image only while there is text, and it tells the optional
 * listener either the new term or that the field was emptied. The clear button only empties the
 * field, so its effect reaches the listener through the same watcher path.
 */
package gr.selrinia.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import gr.selrinia.R;

public class SearchEditText extends LinearLayout {

    public interface SearchEventsListener {
        /**
         * onClearAddress is called whenever the text becomes empty, whether by typing, by code or
         * by the clear button.
         */
        void onSearchTermChange(String term);
        void onClearAddress();
    }

    private static final String TAG = SearchEditText.class.getSimpleName();

    @BindView(R.id.set_field)
    EditText mTitleField;

    @BindView(R.id.set_img_clear)
    ImageView mClearImage;

    private SearchEventsListener mSearchEventsListener;

    public SearchEditText(Context context) {
        super(context);
        // Passes null attributes, so no hint is set from XML here.
        init(context, null);
    }

    public SearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SearchEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        inflate(context, R.layout.widget_search_edit_text, this);
        ButterKnife.bind(this);

        // The watcher is attached before the text is emptied, so that the change runs it and hides
        // the clear image. The listener is still null at that point, so nothing is reported.
        mTitleField.addTextChangedListener(new InternalTextWatcher());
        mTitleField.setText(null);

        final TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SearchEditText);
        try {
            final CharSequence hint = ta.getString(R.styleable.SearchEditText_set_hint);
            setHint(hint != null ? hint.toString() : null);

        } finally {
            ta.recycle();
        }
    }

    public void setHint(int resourceId) {
        mTitleField.setHint(resourceId);
    }

    public void setHint(String hint) {
        mTitleField.setHint(hint);
    }

    public String getText() {
        return mTitleField.getText().toString();
    }

    /**
     * Any change made here also runs the watcher and reaches the listener.
     */
    public void setText(String text) {
        mTitleField.setText(text);
    }

    public void setText(int resourceId) {
        mTitleField.setText(resourceId);
    }

    @OnClick(R.id.set_img_clear)
    void onClearAddress() {
        clear();
    }

    public void clear() {
        setText(null);
    }

    public void setSearchEventsListener(SearchEventsListener searchEventsListener) {
        mSearchEventsListener = searchEventsListener;
    }

    private class InternalTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

        @Override
        public void afterTextChanged(Editable editable) {
            final String text = editable.toString();
            final boolean isEmpty = TextUtils.isEmpty(text);


            // INVISIBLE rather than GONE keeps the image's space, so the layout does not shift as
            // text appears.
            mClearImage.setVisibility(isEmpty ? INVISIBLE : VISIBLE);

            if (mSearchEventsListener != null) {
                if (isEmpty) {
                    mSearchEventsListener.onClearAddress();
                } else {
                    mSearchEventsListener.onSearchTermChange(text);
                }
            }
        }
    }
}
