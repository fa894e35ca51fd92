/*
 * Turns one day of call counts from JSON into a CallDate whose hours are keyed by each hour's Unix
 * timestamp in seconds. parse reads the day as yyyy-MM-dd in the device time zone, reads every
 * JSON key as a UTC "yyyy-MM-dd HH:mm" time with its integer value as the count, and labels the
 * hour as HH:mm in the device time zone.
 */
package gr.selrinia.models;

import android.util.SparseArray;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.TimeZone;

import org.json.JSONObject;

public class CallDate {
    public int day;
    /**
     * Keyed by CallHour.timestamp; SparseArray.append falls back to an ordinary put when a key is
     * not larger than the last one, so the order of JSON keys does not matter.
     */
    public SparseArray<CallHour> hours = new SparseArray<>();

    public static CallDate parse(String day, JSONObject o) {
        SimpleDateFormat df1 = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat df2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        df2.setTimeZone(TimeZone.getTimeZone("UTC"));
        SimpleDateFormat df3 = new SimpleDateFormat("HH:mm");

        CallDate callDate = new CallDate();
        try {
            // Milliseconds divided by 1000 give seconds; on a parse failure the stack trace is
            // printed and day stays 0.
            callDate.day = (int)(df1.parse(day).getTime()/1000);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Iterator<String> keys = o.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // optInt gives 0 when a value is not a number.
            int value = o.optInt(key);
            CallHour callHour = new CallHour();
            callHour.count = value;

            try {
                callHour.timestamp = (int)(df2.parse(key).getTime()/1000);
                callHour.name = df3.format(new Date((long)callHour.timestamp * 1000));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // A key whose time failed to parse is stored under timestamp 0, so several such keys
            // replace one another.
            callDate.hours.append(callHour.timestamp, callHour);
        }

        return callDate;
    }
}
