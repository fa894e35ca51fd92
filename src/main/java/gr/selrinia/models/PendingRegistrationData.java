/*
 * Groups the registration data with the general, habits and goal forms of a registration that is
 * not finished, so all four can be stored and restored as one object. StorageManager turns an
 * instance into JSON under its pending-registration key and parses it back into this class, so
 * renaming or retyping a field can change how already stored data is read.
 */
package gr.selrinia.models;

import gr.selrinia.models.forms.RegistrationGeneralForm;
import gr.selrinia.models.forms.RegistrationGoalForm;
import gr.selrinia.models.forms.RegistrationHabitsForm;
import gr.selrinia.models.tasks.RegistrationData;

/**
 * Holds data of a registration that is not yet completed.
 */
public class PendingRegistrationData {

    private RegistrationData mRegistrationData;
    private RegistrationGeneralForm mRegistrationGeneralForm;
    private RegistrationHabitsForm mRegistrationHabitsForm;
    private RegistrationGoalForm mRegistrationGoalForm;

    /**
     * Any argument may be null; nothing is checked, and each getter returns exactly what was
     * passed here.
     */
    public PendingRegistrationData(RegistrationData registrationData,
                                   RegistrationGeneralForm registrationGeneralForm,
                                   RegistrationHabitsForm registrationHabitsForm,
                                   RegistrationGoalForm registrationGoalForm) {
        this.mRegistrationData = registrationData;
        this.mRegistrationGeneralForm = registrationGeneralForm;
        this.mRegistrationHabitsForm = registrationHabitsForm;
        this.mRegistrationGoalForm = registrationGoalForm;
    }

    public RegistrationData getRegistrationData() {
        return mRegistrationData;
    }

    public RegistrationGeneralForm getRegistrationGeneralForm() {
        return mRegistrationGeneralForm;
    }

    public RegistrationHabitsForm getRegistrationHabitsForm() {
        return mRegistrationHabitsForm;
    }

    public RegistrationGoalForm getRegistrationGoalForm() {
        return mRegistrationGoalForm;
    }
}
