/*
 * One hour slot filled by CallDate.parse: UTC timestamp in seconds, call count and HH:mm label.
 */
package gr.selrinia.models;

public class CallHour {
    public int timestamp;
    public int count;
    public String name;
}
