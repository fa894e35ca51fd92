/*
 * Shows the confirmation of a booked call. The time in milliseconds and the type come from the
 * arguments, the stored nutritional habits are cleared, and the time is written into the call_date
 * text as a Greek-locale date and a 24-hour time, rendered as HTML. The close button shows only
 * for type 1 and finishes the activity.
 */
package gr.selrinia.ui.fragments;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import gr.selrinia.R;
import gr.selrinia.manager.StorageManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ScheduledCallFragment extends BaseFragment {

    private int type;
    private long date;

    private View rootView;

    @BindView(R.id.textViewCall1)
    TextView textViewCall1;
    @BindView(R.id.buttonClose)
    ImageButton buttonClose;

    /**
     * The Greek locale gives Greek day and month names; the pattern is full weekday, day number,
     * full month name and four-digit year.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE d MMMM yyyy", new Locale("el"));
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", new Locale("el"));

    public static ScheduledCallFragment newInstance(long date, int type) {
        ScheduledCallFragment fragment = new ScheduledCallFragment();
        // Kept in the arguments, so a fragment the system rebuilds shows the same call.
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putLong("date", date);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_scheduled_call, container, false);

        ButterKnife.bind(this, rootView);
        type = getArguments().getInt("type");
        date = getArguments().getLong("date");

        StorageManager.getInstance().clearNutritionalHabits();

        // This local Date shadows the long field; call_date takes the date text first and the time
        // text second.
        Date date = new Date(this.date);
        textViewCall1.setText(Html.fromHtml(String.format(getString(R.string.call_date), dateFormat.format(date), timeFormat.format(date))));

        if (type == 1)
        {
            buttonClose.setVisibility(View.VISIBLE);
        }

        return rootView;
    }

    @OnClick(R.id.buttonClose)
    public void close() {
       getActivity().finish();
    }
}
