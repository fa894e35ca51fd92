/*
 * Wraps the single goal chosen during registration; it is set in the constructor and only read
 * back.
 */
package gr.selrinia.models.forms;

import gr.selrinia.models.Goal;

import java.io.Serializable;

public class RegistrationGoalForm implements Serializable {

    private Goal mGoal;

    public RegistrationGoalForm(Goal goal) {
        mGoal = goal;
    }

    public Goal getGoal() {
        return mGoal;
    }
}
