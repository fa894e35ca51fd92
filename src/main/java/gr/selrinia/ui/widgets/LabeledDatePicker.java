/*
 * Shows a titled date field whose value is chosen through a DatePickerDialog rather than typed. A
 * tap on the title or the field opens the dialog, seeded from the selected date, else the date
 * given to setDateView, else today, and limited by optional min and max dates. A pick goes through
 * setDate, which formats the date with the current pattern into the field, and then to the
 * listener. setDateFormat reformats the current selection, so pattern and shown text stay in step.
 * Error text drives the separator colour and label visibility through update(), which only
 * setError calls.
 */
package gr.selrinia.ui.widgets;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import gr.selrinia.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

public class LabeledDatePicker extends LinearLayout {

    public static final String TAG = LabeledDatePicker.class.getSimpleName();

    /**
     * Used whenever the pattern given by XML or setDateFormat is null or empty: four-digit year,
     * then two-digit month and day, joined by hyphens.
     */
    private static final String DEFAULT_DATE_FORMAT = "yyyy-MM-dd";

    private String mDateFormat;

    /**
     * The current value; null means nothing is chosen and the field is empty. getDate returns this
     * same reference.
     */
    private Calendar mSelectedDate;
    /**
     * Only a starting point for the dialog when nothing is selected; it never reaches the text
     * field.
     */
    private Calendar mSetDate;
    /**
     * The bounds apply only to the dialog's picker; setDate accepts dates outside them.
     */
    private Calendar mMinDate;
    private Calendar mMaxDate;
    private OnDateChangedListener mDatePickerListener;

    @BindView(R.id.lbl_title) TextView mTitleLabel;
    @BindView(R.id.fld_value) EditText mInputField;
    @BindView(R.id.lbl_error) TextView mErrorLabel;
    @BindView(R.id.layout_container) LinearLayout mContainer;

    @BindView(R.id.view_separator) View mSeparatorView;

    public LabeledDatePicker(Context context) {
        this(context, null);
    }

    public LabeledDatePicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LabeledDatePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.widget_labeled_date_picker, this);

        ButterKnife.bind(this);

        // Both views lead to the same handler, so a tap on the title also opens the dialog.
        mTitleLabel.setOnClickListener(view -> onFieldClicked());
        mInputField.setOnClickListener(view -> onFieldClicked());
        // Every one of these widgets names its field fld_value, so a screen's saved view state would
        // give all of them the text of the last one. The field keeps no view state; hosts restore it.
        mInputField.setSaveEnabled(false);
        mErrorLabel.setText(null);

        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.LabeledDatePicker);

        try {
            String formatAttr = attributes.getString(R.styleable.LabeledDatePicker_ldp_dateFormat);
            // A missing attribute gives null here, which setDateFormat turns into the default
            // pattern; its setDate(mSelectedDate) call, with nothing selected yet, leaves the
            // field empty.
            setDateFormat(formatAttr != null ? formatAttr.toString() : null);
            mTitleLabel.setText(attributes.getString(R.styleable.LabeledDatePicker_ldp_title));
            mInputField.setHint(attributes.getString(R.styleable.LabeledDatePicker_ldp_hint));
            setEnabled(attributes.getBoolean(R.styleable.LabeledDatePicker_ldp_enabled, true));

        } finally {
            attributes.recycle();
        }

    }

    private void onFieldClicked() {
        // With no Activity in the context chain, or while disabled, the tap is ignored and no
        // dialog opens.
        Activity activity = getActivity();
        if (activity == null || !isEnabled()) {
            return;
        }

        // Start-date fallback: the current selection, then the setDateView date, then today.
        Calendar calendar = mSelectedDate;
        if (calendar == null) {
            calendar = mSetDate;
            if (calendar == null) {
                calendar = Calendar.getInstance();
            }
        }

        // The dialog's month is zero-based like Calendar's, so it passes straight to
        // GregorianCalendar. The listener runs after the field text is updated, and only for picks
        // made in the dialog, not for direct setDate calls.
        DatePickerDialog dateDialog = new DatePickerDialog(getContext(), (view, year, month, dayOfMonth) -> {
            setDate(new GregorianCalendar(year, month, dayOfMonth));
            if (mDatePickerListener != null) {
                mDatePickerListener.onDateChanged(mSelectedDate);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        if (mMinDate != null) {
            // The picker takes its bounds as epoch milliseconds.
            dateDialog.getDatePicker().setMinDate(mMinDate.getTimeInMillis());
        }
        if (mMaxDate != null) {
            dateDialog.getDatePicker().setMaxDate(mMaxDate.getTimeInMillis());
        }
        dateDialog.show();
    }

    public String getTitleLabel() {
        return mTitleLabel.getText().toString();
    }

    public void setTitleLabel(int resId) {
        mTitleLabel.setText(resId);
    }

    public void setHint(int resId) {
        mInputField.setHint(resId);
    }

    /**
     * Changing the returned Calendar alters the stored value, but the text changes only on the
     * next setDate.
     */
    public Calendar getDate() {
        return mSelectedDate;
    }

    public void setDate(Calendar date) {
        mSelectedDate = date;

        String dateString = null;
        if (mSelectedDate != null) {
            // A new formatter is built on each call with the Greek locale, which affects any month
            // or day names the pattern contains.
            SimpleDateFormat dateFormatter = new SimpleDateFormat(mDateFormat, new Locale("el"));
            dateString = dateFormatter.format(date.getTime());
        }

        mInputField.setText(dateString);
    }

    /**
     * Only sets the dialog's starting date when no date is selected; the shown text is unchanged.
     */
    public void setDateView(Calendar date) {
        mSetDate = date;
    }

    public Calendar setMinDate(Calendar date) {
        mMinDate = date;
        return mMinDate;
    }

    public Calendar setMaxDate(Calendar date) {
        mMaxDate = date;
        return mMaxDate;
    }

    public void setError(CharSequence errorMessage) {
        mErrorLabel.setText(errorMessage);
        update();
    }

    public String getDateFormat() {
        return mDateFormat;
    }

    /**
     * An invalid pattern is stored as is; SimpleDateFormat throws on it only when a non-null date
     * is next formatted.
     */
    public void setDateFormat(String dateFormat) {
        if (TextUtils.isEmpty(dateFormat)) {
            mDateFormat = DEFAULT_DATE_FORMAT;
        } else {
            mDateFormat = dateFormat;
        }
        setDate(mSelectedDate);
    }

    /**
     * onFieldClicked checks this, so disabling the inner field also stops the dialog from opening.
     */
    @Override
    public boolean isEnabled() {
        return mInputField.isEnabled();
    }

    @Override
    public void setEnabled(boolean enabled) {
        mInputField.setEnabled(enabled);
    }

    public interface OnDateChangedListener {
        void onDateChanged(Calendar selectedDate);
    }

    public void setOnDateChangedListener(OnDateChangedListener listener) {
        mDatePickerListener = listener;
    }

    /**
     * Walks down the chain of wrapped contexts and returns the first Activity, or null once it
     * reaches a context that is not a wrapper.
     */
    private Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * GONE removes the label's space, so the row grows when an error is shown. Unlike the text
     * widgets, focus has no colour here.
     */
    private void update() {
        if (!mErrorLabel.getText().toString().isEmpty()) { // Has error
            mSeparatorView.setBackgroundResource(R.color.ldp_separator_error);
            mErrorLabel.setVisibility(View.VISIBLE);
        } else {
            mSeparatorView.setBackgroundResource(R.color.ldp_separator);
            mErrorLabel.setVisibility(View.GONE);
        }
    }

}
