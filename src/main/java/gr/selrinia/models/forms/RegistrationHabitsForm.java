/*
 * Carries the habits registration answers: meal count, wake-up time and water quantity, all set
 * once by the constructor.
 */
package gr.selrinia.models.forms;

import java.io.Serializable;
import java.util.Calendar;

public class RegistrationHabitsForm implements Serializable {

    /**
     * Boxed Integer types let a missing answer be kept as null instead of a default 0.
     */
    private Integer mMealsQuantity;
    private Calendar mWakeUpTime;
    private Integer mWaterQuantity;

    public RegistrationHabitsForm(Integer mealsQuantity, Calendar wakeUpTime, Integer waterQuantity) {
        mMealsQuantity = mealsQuantity;
        mWakeUpTime = wakeUpTime;
        mWaterQuantity = waterQuantity;
    }

    public Integer getMealsQuantity() {
        return mMealsQuantity;
    }

    public Calendar getWakeUpTime() {
        return mWakeUpTime;
    }

    public Integer getWaterQuantity() {
        return mWaterQuantity;
    }
}
