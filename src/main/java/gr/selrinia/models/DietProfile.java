/*
 * Mirrors the diet settings kept in the default SharedPreferences; the constructor loads them at
 * once and save writes the public fields back with apply.
 */
package gr.selrinia.models;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class DietProfile {
    public float weight;
    public int goal;
    public int meals;
    public int water;
    public long wakeUp;

    /**
     * Kept so save can reach the preferences after construction.
     */
    private Context context;

    public DietProfile(Context context) {
        this.context = context;
        load();
    }

    public void save() {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();

        editor.putFloat("weight", weight);
        editor.putInt("goal", goal);
        editor.putInt("meals", meals);
        editor.putInt("water", water);
        editor.putLong("wakeUp", wakeUp);
        editor.apply();
    }

    private void load() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);

        weight = pref.getFloat("weight", 0.0f);
        // goal falls back to -1 when nothing was stored, while the other four fields fall back to
        // zero.
        goal = pref.getInt("goal", -1);
        meals = pref.getInt("meals", 0);
        water = pref.getInt("water", 0);
        wakeUp = pref.getLong("wakeUp", 0);
    }
}
