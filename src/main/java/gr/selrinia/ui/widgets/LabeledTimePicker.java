/*
 * Pairs a title and a text field with an error label and a separator, and lets the user pick a
 * time of day through a TimePickerDialog opened by tapping the title or the field. A pick becomes
 * the stored Calendar, which setDate formats into the field with the current pattern, and an
 * optional listener is then given it. Changing the pattern reformats the stored value at once.
 * Non-empty error text shows the error label and switches the separator to its error colour, while
 * empty text hides the label.
 */
package gr.selrinia.ui.widgets;

import android.app.Activity;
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

import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import gr.selrinia.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * Implements OnTimeSetListener so that the widget itself receives the dialog's result in
 * onTimeSet.
 */
public class LabeledTimePicker extends LinearLayout implements TimePickerDialog.OnTimeSetListener {

    public static final String TAG = LabeledTimePicker.class.getSimpleName();

    @BindView(R.id.layout_container)
    LinearLayout mContainer;
    @BindView(R.id.lbl_title)
    TextView mTitleLabel;
    @BindView(R.id.lbl_error)
    TextView mErrorLabel;
    @BindView(R.id.fld_value)
    EditText mInputField;
    @BindView(R.id.view_separator)
    View mSeparatorView;

    public interface OnTimeChangedListener {
        void onTimeChanged(Calendar calendar);
    }

    /**
     * Null until a time is set; holds the caller's Calendar by reference, not a copy.
     */
    private Calendar mSelectedTime;
    /**
     * Never empty after init, because setDateFormat replaces null or empty input with HH:mm.
     */
    private String mDateFormat;
    private OnTimeChangedListener mOnTimeChangedListener;

    public LabeledTimePicker(Context context) {
        this(context, null);
    }

    public LabeledTimePicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LabeledTimePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * setDateFormat also calls setDate with the still-null time, so the field starts empty.
     * setEnabled here is the override, which only touches the input field.
     */
    private void init(Context context, AttributeSet attrs) {
        inflate(context, R.layout.widget_labeled_time_picker, this);
        ButterKnife.bind(this);

        // Both the title and the field open the same dialog.
        mTitleLabel.setOnClickListener((View v) -> onFieldClicked());

        mInputField.setOnClickListener((View v) -> onFieldClicked());

        mErrorLabel.setText(null);

        final TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LabeledTimePicker);
        try {
            final CharSequence title = ta.getString(R.styleable.LabeledTimePicker_ltp_title);
            mTitleLabel.setText(title);

            final CharSequence hint = ta.getString(R.styleable.LabeledTimePicker_ltp_hint);
            mInputField.setHint(hint);

            final CharSequence format = ta.getString(R.styleable.LabeledTimePicker_ltp_format);
            setDateFormat(format != null ? format.toString() : null);

            final Boolean isEnabled = ta.getBoolean(R.styleable.LabeledTimePicker_ltp_enabled, true);
            setEnabled(isEnabled);
        } finally {
            ta.recycle();
        }
    }

    public String getTitleLabel() {
        return mTitleLabel.getText().toString();
    }

    public void setTitleLabel(int resourceId) {
        mTitleLabel.setText(resourceId);
    }

    public void setHint(int resourceId) {
        mInputField.setHint(resourceId);
    }

    public Calendar getDate() {
        return mSelectedTime;
    }

    /**
     * Null clears the field. Otherwise the time is formatted with mDateFormat under the Greek
     * locale; with the default pattern, 9:05 shows as 09:05. A new SimpleDateFormat is built on
     * each call, and the listener is not notified.
     */
    public void setDate(Calendar calendar) {
        mSelectedTime = calendar;
        final String value;
        if (mSelectedTime != null) {
            value = new SimpleDateFormat(mDateFormat, new Locale("el")).format(mSelectedTime.getTime());
        } else {
            value = null;
        }
        mInputField.setText(value);
    }

    public void setError(CharSequence error) {
        // A null or empty error hides the label and restores the normal separator colour.
        mErrorLabel.setText(error);
        update();
    }

    public String getDateFormat() {
        return mDateFormat;
    }

    private static final String DEFAULT_DATE_FORMAT = "HH:mm";

    /**
     * For example, null or "" gives HH:mm, while "H:mm" is kept. Calling setDate straight
     * afterwards keeps the field in step with the new pattern.
     */
    public void setDateFormat(String dateFormat) {
        if (TextUtils.isEmpty(dateFormat)) {
            mDateFormat = DEFAULT_DATE_FORMAT;
        } else {
            mDateFormat = dateFormat;
        }

        setDate(mSelectedTime);
    }

    /**
     * Without a hosting Activity, for example under an application context, or while disabled, a
     * tap does nothing.
     * The dialog opens on the selected time, or on the current time if none is set.
     */
    private void onFieldClicked() {
        final Activity activity = getActivity();
        if (activity == null || !isEnabled()) {
            return;
        }

        Calendar calendar;
        if (mSelectedTime != null) {
            // The stored Calendar is only read here for its hour and minute, never changed.
            calendar = mSelectedTime;
        } else {
            calendar = Calendar.getInstance();
        }

        TimePickerDialog dlgTimePicker = TimePickerDialog.newInstance(
                this,                   // OnTimeSetListener
                calendar.get(Calendar.HOUR_OF_DAY),                 // Hour
                calendar.get(Calendar.MINUTE),                 // Minute
                false                   // 12h mode
        );
        // Hours move in steps of 1 and minutes in steps of 15 in the dialog.
        dlgTimePicker.setTimeInterval(1, 15);
        dlgTimePicker.show(activity.getFragmentManager(), "TimePickerDialog");
    }

    /**
     * Walks down the wrapper chain, so an Activity wrapped in, for example, a ContextThemeWrapper
     * is still found. Returns null once it reaches a context that is not a ContextWrapper without
     * having met an Activity.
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
     * The enabled state lives on the input field only; disabling it also makes onFieldClicked
     * ignore taps.
     */
    @Override
    public boolean isEnabled() {
        return mInputField.isEnabled();
    }

    @Override
    public void setEnabled(boolean enabled) {
        mInputField.setEnabled(enabled);
    }

    /**
     * Seconds are dropped, and the calendar's date fields are fixed constants, so only the hour
     * and minute carry meaning. setDate runs first, so the listener receives the value that is
     * already stored and shown.
     */
    @Override
    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
        setDate(new GregorianCalendar(0, 0, 0, hourOfDay, minute));
        if (mOnTimeChangedListener != null) {
            mOnTimeChangedListener.onTimeChanged(mSelectedTime);
        }
    }

    public void setOnTimeChangedListener(OnTimeChangedListener listener) {
        mOnTimeChangedListener = listener;
    }

    private void update() {
        // Reads the error back from the label, so a null error counts as no error.
        if (!mErrorLabel.getText().toString().isEmpty()) {
            mSeparatorView.setBackgroundResource(R.color.ltp_separator_error);
            mErrorLabel.setVisibility(VISIBLE);
        } else {
            mSeparatorView.setBackgroundResource(R.color.ltp_separator);
            mErrorLabel.setVisibility(GONE);
        }
    }
}
