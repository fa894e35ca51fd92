/*
 * Builds one habits food entry from JSON, returning null when the object has no "id" key. The
 * other fields use opt getters, so a missing category_id or priority gives 0 and a missing name or
 * tag gives an empty string.
 */
package gr.selrinia.models;

import org.json.JSONObject;

public class HabitsFood {
    public int id;
    /**
     * Read from the "category_id" key.
     */
    public int categoryId;
    public int priority;
    public String name;
    public String tag;

    public static HabitsFood parse(JSONObject obj) {
        if (!obj.has("id")) {
            return null;
        }

        HabitsFood habitsFood = new HabitsFood();
        habitsFood.id = obj.optInt("id");
        habitsFood.categoryId = obj.optInt("category_id");
        habitsFood.priority = obj.optInt("priority");
        habitsFood.name = obj.optString("name");
        habitsFood.tag = obj.optString("tag");
        return habitsFood;
    }
}
