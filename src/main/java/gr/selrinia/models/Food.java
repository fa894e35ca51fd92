package gr.selrinia.models;

import java.io.Serializable;

/**
 * A food of a meal. Serializable, so screens can pass it in intents.
 */
public class Food implements Serializable {
    public int id;
    public String name;
    public boolean checked;

    public Food(int id, String name) {
        this.id = id;
        this.name = name;
    }
}
