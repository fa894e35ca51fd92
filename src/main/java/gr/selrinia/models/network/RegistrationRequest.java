/*
 * Builds the registration request body by flattening three sign-up forms into one JSON object. The
 * constructor copies plain values straight across. Enums and calendars go through private
 * converters that produce the server's string forms, and a null input to a converter yields a null
 * field. Gson then serializes the fields under their annotated keys.
 */
package gr.selrinia.models.network;

import com.google.gson.annotations.SerializedName;

import gr.selrinia.models.Gender;
import gr.selrinia.models.Goal;
import gr.selrinia.models.forms.RegistrationGeneralForm;
import gr.selrinia.models.forms.RegistrationGoalForm;
import gr.selrinia.models.forms.RegistrationHabitsForm;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class RegistrationRequest {

    @SerializedName("mobile")
    private String mMobile;

    @SerializedName("email")
    private String mEmail;

    @SerializedName("name")
    private String mName;

    @SerializedName("gender")
    private String mGender;

    @SerializedName("date_of_birth")
    private String mDateOfBirth;

    @SerializedName("weight")
    private Float mWeight;

    @SerializedName("height")
    private Float mHeight;

    @SerializedName("water_intake")
    private Integer mWaterIntake;

    @SerializedName("meals_per_day")
    private Integer mMealsPerDay;

    @SerializedName("wake_up_time")
    private String mWakeUpTime;

    @SerializedName("goal")
    private String mGoal;

    /**
     * All three forms must be non-null, as each one is dereferenced without a check.
     */
    public RegistrationRequest(RegistrationGeneralForm generalForm, RegistrationHabitsForm habitsForm, RegistrationGoalForm goalForm) {
        mMobile = generalForm.getMobile();
        mEmail = generalForm.getEmail();
        mName = generalForm.getFullName();
        mGender = convertGender(generalForm.getGender());
        mDateOfBirth = convertDateOfBirth(generalForm.getDateOfBirth());
        mWeight = generalForm.getWeight();
        mHeight = generalForm.getHeight();
        mWaterIntake = habitsForm.getWaterQuantity();
        mMealsPerDay = habitsForm.getMealsQuantity();
        mWakeUpTime = convertWakeUpTime(habitsForm.getWakeUpTime());
        mGoal = convertGoal(goalForm.getGoal());
    }

    /**
     * Maps MALE to "male" and FEMALE to "female". A null gender, or any other constant, falls out
     * of the switch and returns null.
     */
    private String convertGender(Gender gender) {
        if (gender != null) {
            switch (gender) {
                case MALE:
                    return "male";
                case FEMALE:
                    return "female";
            }
        }
        return null;
    }

    /**
     * Formats the local calendar date with US digits. For example, 17 May 1990 gives "1990-05-17".
     */
    private String convertDateOfBirth(Calendar calendar) {
        if (calendar == null) {
            return null;
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        return dateFormat.format(calendar.getTime());
    }

    private String convertWakeUpTime(Calendar calendar) {
        if (calendar == null) {
            return null;
        }
        // Keeps only the 24-hour hour and the minutes, dropping the date, so a 7:05 pm wake-up
        // time becomes "19:05".
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
        return dateFormat.format(calendar.getTime());
    }

    /**
     * The server string for WEIGHT_MAINTAINING is "weight_maintenance", not a lowercased copy of
     * the constant name. Null or unmatched goals return null.
     */
    private String convertGoal(Goal goal) {
        if (goal != null) {
            switch (goal) {
                case WEIGHT_LOSS:
                    return "weight_loss";
                case BODY_TIGHTENING:
                    return "body_tightening";
                case WEIGHT_MAINTAINING:
                    return "weight_maintenance";
            }
        }
        return null;
    }

}
