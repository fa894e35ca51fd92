/*
 * Keeps the pending registration, the User and a nutritional-habits string in Hawk key-value
 * storage, behind one instance that must be created first. initialize builds that instance and
 * runs Hawk.init, so every later Hawk.get or Hawk.put below finds Hawk ready. Objects are turned
 * into JSON with JsonParser before they are stored and parsed back when read. The habits data is
 * stored as the raw string it is given.
 */
package gr.selrinia.manager;

import android.content.Context;
import android.text.TextUtils;

import com.orhanobut.hawk.Hawk;

import gr.selrinia.models.PendingRegistrationData;
import gr.selrinia.models.User;
import gr.selrinia.utils.JsonParser;

/**
 * Handles local storage of data using Hawk.
 */
public class StorageManager {

    private static final String TAG = StorageManager.class.getSimpleName();
    /**
     * Keys under which each value lives in Hawk; changing one leaves data saved under the old key
     * unreachable.
     */
    private static final String KEY_PENDING_REGISTRATION = "KEY_PENDING_REGISTRATION";
    private static final String KEY_USER = "KEY_USER";
    private static final String KEY_NUTRITIONAL_HABITS = "KEY_NUTRITIONAL_HABITS";

    private static StorageManager sInstance;

    private Context mApplicationContext;

    /**
     * Private so that only initialize creates the instance; the Hawk.init call here is what the
     * static Hawk calls below depend on.
     */
    private StorageManager(Context context) {
        mApplicationContext = context.getApplicationContext();
        Hawk.init(context).build();
    }

    /**
     * Throws IllegalStateException until initialize has run; it never creates the instance itself.
     */
    public static StorageManager getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("Call StorageManager.initialize() prior calling this method.");
        }
        return sInstance;
    }

    /**
     * Initializes the StorageManager.
     *
     * @param context a non-null context.
     */
    public static synchronized void initialize(Context context) {
        if (context == null) {
            throw new NullPointerException("Argument [context] cannot be NULL.");
        }
        // Each call replaces any earlier instance and runs Hawk.init again.
        sInstance = new StorageManager(context);
    }

    public PendingRegistrationData getPendingRegistrationData() {
        String json = Hawk.get(KEY_PENDING_REGISTRATION);
        // A missing or empty stored string gives null without calling the parser.
        return (!TextUtils.isEmpty(json)) ? JsonParser.parse(json, PendingRegistrationData.class) : null;
    }

    public boolean setPendingRegistrationData(PendingRegistrationData data) {
        // Null data is passed to Hawk as a null value rather than serialized.
        String json = (data != null) ? JsonParser.toJson(data) : null;
        return Hawk.put(KEY_PENDING_REGISTRATION, json);
    }

    public User getUser() {
        String json = Hawk.get(KEY_USER);
        return (!TextUtils.isEmpty(json)) ? JsonParser.parse(json, User.class) : null;
    }

    public boolean setUser(User user) {
        String json = (user != null) ? JsonParser.toJson(user) : null;
        return Hawk.put(KEY_USER, json);
    }

    public boolean setNutritionalHabits(String resJson) {
        return Hawk.put(KEY_NUTRITIONAL_HABITS, resJson);
    }

    public String getNutritionalHabits() {
        return Hawk.get(KEY_NUTRITIONAL_HABITS);
    }

    public void clearNutritionalHabits() {
        Hawk.delete(KEY_NUTRITIONAL_HABITS);
    }

    public void reset() {
        // Removes every Hawk entry, not only the three keys used here.
        Hawk.deleteAll();
    }
}
