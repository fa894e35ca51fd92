package gr.selrinia.models;

import android.text.TextUtils;

import gr.selrinia.utils.DateTimeUtils;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * State of one plan week as sent by the server. Day boundaries are moved back by dayStartShift, so
 * any time before 05:00 counts toward the previous calendar day.
 */
public class WeekStatus implements Serializable {

    /**
     * Meal keys in daily order. The key at index i corresponds to step i + 1 returned by
     * getMealStep.
     */
    public static final String[] mealKeys = new String[]{WeekStatus.MEAL_1, WeekStatus.MEAL_2, WeekStatus.MEAL_3, WeekStatus.MEAL_4, WeekStatus.MEAL_5};
    public int weekNumber;
    public String dateStart;
    public String dateEnd;
    public String callDate;
    public String consumedFoods;
    @WeekStatusType
    public String status;
    //Dates are shifted so that a new day starts at 05:00 a.m.
    private long dayStartShift = 5L * 60 * 60 * 1000;
    /**
     * Formatter for dateStart and for the shifted "today". No time zone is set, so it uses the
     * device default.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Formatter for callDate. Its time zone is set inside getCallDate.
     */
    private SimpleDateFormat simpleDateFormatFull = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Tells the day (in terms of days since the week start) in which we are now.
     *
     * @return Returns an integer number that indicates the day of the week progress.
     */
    public int getDayNumber() {

        try {
            // The time is shifted back 5 hours before counting days. The +1 makes the count
            // one-based, so the start day is day 1.
            return DateTimeUtils.numDaysBetween(simpleDateFormat.parse(dateStart).getTime(), new Date().getTime() - dayStartShift) + 1;
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // If dateStart cannot be parsed, the week is treated as being on day 1.
        return 1;
    }

    /**
     * Tells the latest meal (step) of today which has been registered from the user in terms of consumed foods.
     *
     * @return Integer value (from 0 to 5) in relation to the associated business constants (MEAL_1 to MEAL_5)
     */
    public int getMealStep() {
        final Date currentDate = new Date();
        final Date shiftedDate = new Date(currentDate.getTime() - dayStartShift);
        // This uses the same 05:00 shift, so a meal logged at 01:00 still counts toward the
        // previous date.
        final String todayDate = simpleDateFormat.format(shiftedDate); //todayDate -> yyyy-MM-dd

        // If consumedFoods is null or malformed, this stays null and the method returns 0.
        JSONArray consumedFoodsJsonArray = null;
        if (consumedFoods != null) {
            try {
                consumedFoodsJsonArray = new JSONArray(consumedFoods);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        int currentMeal = 0;
        if (consumedFoodsJsonArray != null) {
            int len = consumedFoodsJsonArray.length();
            // Step of the last recognised meal; kept when a meal type is unknown
            int mealStep = 0;
            for (int i = 0; i < len; i++) {
                JSONObject data = consumedFoodsJsonArray.optJSONObject(i);
                String date = data.optString("date");

                // Only entries dated with the shifted today are counted. Entries for other dates
                // are ignored.
                if (TextUtils.equals(date, todayDate)) {
                    String type = data.optString("meal_type");
                    // An unknown meal_type leaves -1, which matches no case below, so mealStep
                    // keeps the last recognised value.
                    int meal = -1;
                    switch (type) {
                        case MEAL_1:
                            meal = 0;
                            break;
                        case MEAL_2:
                            meal = 1;
                            break;
                        case MEAL_3:
                            meal = 2;
                            break;
                        case MEAL_4:
                            meal = 3;
                            break;
                        case MEAL_5:
                            meal = 4;
                            break;
                    }
                    // Steps are one-based so that 0 can mean nothing was logged today.
                    switch (meal) {
                        case 0:
                            mealStep = 1;
                            break;
                        case 1:
                            mealStep = 2;
                            break;
                        case 2:
                            mealStep = 3;
                            break;
                        case 3:
                            mealStep = 4;
                            break;
                        case 4:
                            mealStep = 5;
                            break;
                    }
                    // The highest step wins regardless of entry order. For example, lunch (3)
                    // followed by breakfast (1) still yields 3.
                    if (currentMeal < mealStep) {
                        currentMeal = mealStep;
                    }
                }
            }
        }

        return currentMeal;
    }

    /**
     * Same shifted date that getMealStep compares entries against.
     */
    public String getTodayDate() {
        final Date currentDate = new Date();
        final Date shiftedDate = new Date(currentDate.getTime() - dayStartShift);
        return simpleDateFormat.format(shiftedDate); //yyyy-MM-dd
    }

    /**
     * Creates a date object to compare with "today" for weekly event expiration
     */
    public Date getCallDate() {
        // callDate is read in DateTimeUtils.DEFAULT_TIMEZONE, unlike the date-only formatter.
        simpleDateFormatFull.setTimeZone(DateTimeUtils.DEFAULT_TIMEZONE);
        Date date = new Date();
        try {
            // If callDate cannot be parsed, the current time created above is returned.
            date = simpleDateFormatFull.parse(callDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date;
    }

    /**
     * If request for weekly event to be called has passed or not
     */
    public boolean isScheduleExpired() {
        Date today = new Date();
        // True only when callDate is strictly earlier than now.
        return getCallDate().compareTo(today) < 0;
    }

    // Event related
    public static final String EVENT_EXPIRED = "EVENT_EXPIRED";

    /**
     * meal_type values expected in consumedFoods entries, in the same order as mealKeys.
     */
    private static final String MEAL_1 = "breakfast";
    private static final String MEAL_2 = "snack_1";
    private static final String MEAL_3 = "lunch";
    private static final String MEAL_4 = "snack_2";
    private static final String MEAL_5 = "dinner";

    // Status related
    public static final String STATUS_CREATED = "created";
    public static final String STATUS_NUTRITIONAL_HABITS_SET = "nutritional_habits_set";
    public static final String STATUS_PAID = "paid";
    public static final String STATUS_ACTIVE = "active";
    public static final String STATUS_COMPLETED = "completed";
    public static final String STATUS_CALL_SCHEDULED = "call_scheduled";

    /**
     * Source-only marker on status. It adds no check at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface WeekStatusType {
    }
}
