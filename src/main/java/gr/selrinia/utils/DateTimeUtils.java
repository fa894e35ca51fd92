/*
 * Converts between Date and "yyyy-MM-dd HH:mm:ss" text in UTC with US locale, returning null
 * instead of throwing on bad input. It also counts whole days between two epoch-millisecond times.
 */
package gr.selrinia.utils;

import android.text.TextUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

@SuppressWarnings("WeakerAccess")
public class DateTimeUtils
{
    private static final String DEFAULT_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private static final Locale DEFAULT_LOCALE      = Locale.US;

    public static final TimeZone DEFAULT_TIMEZONE = TimeZone.getTimeZone("UTC");

    private static final String TAG = DateTimeUtils.class.getSimpleName();

    private DateTimeUtils() {
    }

    public static DateFormat getDateFormat() {
        // A new SimpleDateFormat is built for each call because instances of that class are not
        // thread-safe to share.
        SimpleDateFormat dateFormat = new SimpleDateFormat(DEFAULT_DATE_FORMAT, DEFAULT_LOCALE);
        dateFormat.setTimeZone(DEFAULT_TIMEZONE);
        return dateFormat;
    }

    public static Date parse(final String textToParse) {
        // Both null and empty text yield null, and so does unparsable text (through the catch).
        if (TextUtils.isEmpty(textToParse)) {
            return null;
        }

        try {
            return getDateFormat().parse(textToParse);
        }
        catch (ParseException error) {
            return null;
        }
    }

    public static String format(final Date date) {
        if (date == null) {
            return null;
        }
        try {
            return getDateFormat().format(date);
        }
        catch (Exception error) {
            return null;
        }
    }

    /**
     * Only the earlier time is moved back to midnight, in the device's default zone, while the
     * later time keeps its hour. For example, 23:00 on day 1 to 01:00 on day 2 becomes a 25-hour
     * span, which is 1 day.
     */
    public static int numDaysBetween(final long previousTime, final long currentTime) {
        Calendar previousDate = Calendar.getInstance();
        previousDate.setTimeInMillis(previousTime);

        previousDate.set(Calendar.HOUR_OF_DAY, 0);
        previousDate.set(Calendar.MINUTE, 0);
        previousDate.set(Calendar.SECOND, 0);
        previousDate.set(Calendar.MILLISECOND, 0);

        Calendar currentDate = Calendar.getInstance();
        currentDate.setTimeInMillis(currentTime);

        long value = currentDate.getTimeInMillis() - previousDate.getTimeInMillis();

        // If the later time comes before midnight of the earlier day, the result is -1. Otherwise
        // partial days are truncated by toDays.
        return (value < 0) ? -1 : (int) TimeUnit.MILLISECONDS.toDays(value);
    }
}
