package gr.selrinia.models;

/**
 * Defines the goal a user picks during registration.
 */
public enum Goal {
    /**
     * Reordering these constants changes their ordinal() values.
     */
    WEIGHT_LOSS,            // Targets in reducing weight.
    BODY_TIGHTENING,        // Targets in changing the proportions of body.
    WEIGHT_MAINTAINING      // Targets in maintaining the current weight.
}
