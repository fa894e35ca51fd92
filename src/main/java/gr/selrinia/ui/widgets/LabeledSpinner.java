/*
 * Wraps a Spinner in a LinearLayout with a title label, an error label and a separator line, all
 * inflated from a layout and bound through ButterKnife. Items implement the nested Item interface,
 * which supplies each row's text. A private BaseAdapter holds the list and draws the rows, with
 * position 0 shown in a hint colour as a placeholder. Selections pass through an internal spinner
 * listener, which forwards the chosen item to an optional outside listener and clears any error
 * once a row other than the placeholder is picked. Setting error text recolours the separator and
 * shows the label, and empty text hides it again.
 */
package gr.selrinia.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import gr.selrinia.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LabeledSpinner<I extends LabeledSpinner.Item> extends LinearLayout {

    @BindView(R.id.layout_container)    LinearLayout mContainer;
    @BindView(R.id.lbl_title)           TextView mTitleLabel;
    @BindView(R.id.lbl_error)           TextView mErrorLabel;
    @BindView(R.id.spinner)             Spinner mSpinner;
    @BindView(R.id.view_separator)      View mSeparatorView;

    /**
     * Outside callback for selections; null means selections are not reported.
     */
    private OnItemSelectedListener mOnItemSelectedListener;

    public LabeledSpinner(Context context) {
        this(context, null);
    }

    public LabeledSpinner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so init runs exactly once per instance whichever
     * constructor is used.
     */
    public LabeledSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public String getTitleLabel() {
        return mTitleLabel.getText().toString();
    }

    public void setTitleLabel(int resourceId) {
        mTitleLabel.setText(resourceId);
    }

    public void setLabelColor(int color) {
        mTitleLabel.setTextColor(color);
    }

    public void setLabelSize(int size) {
        // The size is applied in dp, not sp, so this text does not follow the user's font scale
        // setting.
        mTitleLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
    }

    /**
     * Returns null until setItems has installed an adapter; the cast assumes no other adapter type
     * was put on the spinner.
     */
    private LabeledSpinnerAdapter getAdapter() {
        if (mSpinner.getAdapter() == null) {
            return null;
        } else {
            return (LabeledSpinnerAdapter) mSpinner.getAdapter();
        }
    }

    /**
     * Null when no adapter exists; otherwise whatever Spinner reports, which may be the
     * placeholder at position 0.
     */
    public I getSelectedItem() {
        if (getAdapter() != null) {
            return (I) mSpinner.getSelectedItem();
        } else {
            return null;
        }
    }

    /**
     * Matches by reference (==), not equals, so the argument must be the very instance held in the
     * list. An equal but distinct object, a null item or a missing adapter leaves the selection
     * unchanged. The first match wins, and the true argument animates the change.
     */
    public void setSelectedItem(I item) {
        if (item == null) {
            return;
        }

        LabeledSpinnerAdapter adapter = getAdapter();

        if (adapter == null) {
            return;
        }

        for (int i = 0; i < adapter.getCount(); i++) {
            I other = (I) adapter.getItem(i);

            if (other == item) {
                mSpinner.setSelection(i, true);
                break;
            }
        }
    }

    /**
     * Delegates to Spinner, which reports AdapterView.INVALID_POSITION (-1) when nothing is
     * selected.
     */
    public int getSelectedItemPosition() {
        return mSpinner.getSelectedItemPosition();
    }

    /**
     * Select the given index and change to it.
     */
    public void setSelectedIndex(int index) {
        // The index is passed straight to Spinner with no range check here.
        mSpinner.setSelection(index, true);
    }

    @SuppressWarnings("unchecked")
    public void setItems(I... items) {
        // Arrays.asList gives a fixed-size view backed by the varargs array, which the adapter
        // keeps as is. The call dispatches to setItems(List), so a subclass override of that
        // method also governs this one.
        setItems(Arrays.asList(items));
    }

    @SuppressWarnings("unchecked")
    public List<? extends I> getItems() {
        if (mSpinner.getAdapter() == null) {
            return new ArrayList<>();
        } else {
            return ((LabeledSpinnerAdapter) mSpinner.getAdapter()).getItems();
        }
    }

    /**
     * Creates and installs the adapter on the first call and reuses it afterwards, so the spinner
     * keeps one adapter. The list is stored without copying, and a null list empties the spinner.
     */
    public void setItems(List<I> list) {
        LabeledSpinnerAdapter<I> adapter;

        if (mSpinner.getAdapter() == null) {
            adapter = new LabeledSpinnerAdapter(getContext());
            mSpinner.setAdapter(adapter);
        } else {
            adapter = (LabeledSpinnerAdapter<I>) mSpinner.getAdapter();
        }
        adapter.setItems(list);
    }

    /**
     * A null or empty error hides the error label and restores the normal separator colour; any
     * other text shows both.
     */
    public void setError(CharSequence error) {
        mErrorLabel.setText(error);
        update();
    }

    @Override
    public boolean isEnabled() {
        return mSpinner.isEnabled();
    }

    /**
     * The enabled state lives on the inner Spinner only; the layout's own flag and the title label
     * are untouched, and the call from init goes through this override.
     */
    @Override
    public void setEnabled(boolean enabled) {
        mSpinner.setEnabled(enabled);
    }

    /**
     * Inflation and binding must come first because every later step uses the bound views. Tapping
     * the title moves focus to the spinner. The error text is cleared here but update is not
     * called, so the label's visibility and the separator colour start as the layout defines them.
     */
    private void init(Context context, AttributeSet attrs) {
        inflate(context, R.layout.widget_labeled_spinner, this);
        ButterKnife.bind(this);

        mTitleLabel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mSpinner.requestFocus();
            }
        });

        mSpinner.setOnItemSelectedListener(new InternalOnItemSelectedListener());
        mErrorLabel.setText(null);

        // With null attrs every value falls back to its default: no title, enabled.
        final TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LabeledSpinner);
        try {
            final CharSequence title = ta.getString(R.styleable.LabeledSpinner_ls_title);
            mTitleLabel.setText(title);

            final Boolean isEnabled = ta.getBoolean(R.styleable.LabeledSpinner_ls_enabled, true);
            setEnabled(isEnabled);
        } finally {
            // Recycling in finally releases the TypedArray even if reading an attribute throws.
            ta.recycle();
        }
    }

    /**
     * Replaces any earlier listener; passing null stops reporting.
     */
    public void setOnItemSelectedListener(final OnItemSelectedListener listener) {
        mOnItemSelectedListener = listener;
    }

    /**
     * Reads the error back from the label instead of a field, so a null error, which the label
     * shows as empty, counts as no error.
     */
    private void update() {
        if (!mErrorLabel.getText().toString().isEmpty()) {
            mSeparatorView.setBackgroundResource(R.color.ls_separator_error);
            mErrorLabel.setVisibility(VISIBLE);
        } else {
            mSeparatorView.setBackgroundResource(R.color.ls_separator);
            mErrorLabel.setVisibility(GONE);
        }
    }

    /**
     * Position of the placeholder row: it is drawn in the hint colour, and picking it never clears
     * an error.
     */
    private static final int DEFAULT_ITEM_POSITION = 0;

    private class InternalOnItemSelectedListener implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
            // Both checks are needed: with no outside listener there is no one to tell, and with
            // no adapter there is no item to look up. The placeholder at position 0 is forwarded
            // as well.
            if (mOnItemSelectedListener != null && getAdapter() != null) {
                I item = (I) getAdapter().getItem(position);
                mOnItemSelectedListener.onItemSelected(item);
            }

            // Picking the placeholder keeps a shown error visible; any other row clears it through
            // setError(null).
            if (position != DEFAULT_ITEM_POSITION) {
                setError(null);
            }
        }

        @Override
        public void onNothingSelected(final AdapterView<?> parent) {
            // Empty body
        }
    }

    /**
     * Receives the base Item type, so callers cast it to their own item type.
     */
    public interface OnItemSelectedListener {
        void onItemSelected(Item item);
    }

    /**
     * Holds the item list and builds one row view per position, reusing recycled views where it
     * can.
     */
    private static class LabeledSpinnerAdapter<T extends Item> extends BaseAdapter {

        private List<T> mItems;
        private Context mContext;
        private boolean mIsEnabled;

        public LabeledSpinnerAdapter(final Context context) {
            mContext = context;
            // Starts with an empty list so that getCount works before any items are set.
            setItems(null);
        }

        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public T getItem(final int position) {
            return mItems.get(position);
        }

        @Override
        public long getItemId(final int position) {
            // Ids are just positions, so an item's id changes if the list order changes.
            return position;
        }

        @Override
        public View getView(final int position, final View convertView, final ViewGroup parent) {
            View view;
            ViewHolder viewHolder;

            // A new row is inflated only when no recycled view is offered. Its ViewHolder is
            // stored as the view's tag so that later reuse skips findViewById.
            if (convertView == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.widget_labeled_spinner_item, parent, false);
                viewHolder = new ViewHolder(view);
                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            }

            Item currentItem = getItem(position);
            viewHolder.getTitle().setText(currentItem.getTitle(mContext));

            // The colour is set on every bind because a recycled view keeps the colour of the row
            // it showed before. Row 0 gets the hint colour and all other rows the normal text
            // colour.
            final int textColor = (position == DEFAULT_ITEM_POSITION)
                    ? mContext.getResources().getColor(R.color.ls_text_hint)
                    : mContext.getResources().getColor(R.color.ls_text);
            viewHolder.getTitle().setTextColor(textColor);
            return view;
        }

        public List<T> getItems() {
            // Returns a copy so callers cannot change the adapter's list.
            return new ArrayList<>(mItems);
        }

        public void setItems(final List<T> list) {
            if (list == null) {
                mItems = new ArrayList<>();
            } else {
                mItems = list;
            }
            // Makes the spinner recount and redraw after the list is swapped.
            notifyDataSetChanged();
        }

        public void setEnabled(boolean isEnabled) {
            this.mIsEnabled = isEnabled;
        }
    }

    public interface Item {
        /**
         * Takes a Context so that items can load string resources for their row text.
         */
        String getTitle(Context context);
    }

    /**
     * The view holder for the items in this spinner.
     */
    private static class ViewHolder {
        private TextView mTitle;

        public ViewHolder(final View view) {
            mTitle = view.findViewById(R.id.lbl_title);
        }

        public TextView getTitle() {
            return mTitle;
        }
    }
}
