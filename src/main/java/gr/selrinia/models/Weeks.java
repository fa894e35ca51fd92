/*
 * Pairs the current and next week status with a remaining-weeks count.
 */
package gr.selrinia.models;

import java.io.Serializable;

public class Weeks implements Serializable {

    public WeekStatus current;

    public WeekStatus next;

    public int remainingWeeks;

}
