/*
 * Lists payment entries held in a JSONArray, one row per entry. Each entry's "date" string is
 * parsed in the fixed form yyyy-MM-dd HH:mm:ss, with DateTimeUtils.DEFAULT_TIMEZONE as its zone.
 * It is then shown as a Greek day line and a separate HH:mm time line. The three formatters are
 * fields created once per adapter and reused for every bind.
 */
package gr.selrinia.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import gr.selrinia.R;
import gr.selrinia.utils.DateTimeUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class PaymentAdapter extends RecyclerView.Adapter<PaymentAdapter.ViewHolder> {

    /**
     * Only the parse formatter gets DEFAULT_TIMEZONE; the two display formatters keep the device's
     * default zone, so the times shown are converted into local time.
     */
    private SimpleDateFormat parseFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", new Locale("el"));
    /**
     * The "el" locale gives Greek weekday and month names.
     */
    private SimpleDateFormat dayFormat = new SimpleDateFormat("EEEE, d MMMM yyyy", new Locale("el"));
    private SimpleDateFormat hourFormat = new SimpleDateFormat("HH:mm", new Locale("el"));

    public JSONArray dataset;

    public PaymentAdapter(JSONArray payments) {
        dataset = payments;
        parseFormat.setTimeZone(DateTimeUtils.DEFAULT_TIMEZONE);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_payments, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        JSONObject jsonObject = dataset.optJSONObject(position);
        // optString yields an empty string when "date" is missing, which fails to parse and takes
        // the catch branch.
        String date = jsonObject.optString("date");

        try {
            // A string such as one in yyyy-MM-dd HH:mm:ss form becomes one Date, split into a full
            // day line and an hour-and-minute line.
            Date newdate = parseFormat.parse(date);
            holder.textViewDate.setText(dayFormat.format(newdate));
            holder.textViewHour.setText(hourFormat.format(newdate));
        } catch (ParseException e) {
            e.printStackTrace();
            // A recycled row would otherwise keep the previous entry's day and time.
            holder.textViewDate.setText(null);
            holder.textViewHour.setText(null);
        }
    }

    @Override
    public void onViewRecycled(ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    @Override
    public int getItemCount() {
        // A null dataset gives zero rows.
        return dataset != null ? dataset.length() : 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public View container;
        public TextView textViewDate;
        public TextView textViewHour;
        public int position;

        private ViewHolder(View itemView) {
            super(itemView);
            container = itemView;

            // - get the view holder elements
            textViewDate = itemView.findViewById(R.id.textViewDate);
            textViewHour = itemView.findViewById(R.id.textViewHour);
        }
    }
}
