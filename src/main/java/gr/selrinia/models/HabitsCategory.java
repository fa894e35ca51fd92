/*
 * Builds a food category from JSON: an object without "id" gives null, and otherwise id, name and
 * "minimum" are read with opt getters that give 0 or an empty string when a key is absent.
 */
package gr.selrinia.models;

import java.util.ArrayList;

import org.json.JSONObject;

public class HabitsCategory {
    public int id;
    public int min;
    public String name;
    /**
     * Starts empty; parse never fills it.
     */
    public ArrayList<HabitsFood> foods = new ArrayList<>();

    public static HabitsCategory parse(JSONObject obj) {
        if (!obj.has("id")) {
            return null;
        }

        HabitsCategory habitsCategory = new HabitsCategory();
        habitsCategory.id = obj.optInt("id");
        habitsCategory.name = obj.optString("name");
        habitsCategory.min = obj.optInt("minimum");
        return habitsCategory;
    }
}
