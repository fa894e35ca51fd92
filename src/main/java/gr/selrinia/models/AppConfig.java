/*
 * Carries five text settings and persists them in a private SharedPreferences file named
 * "AppConfig". load takes the presence of the "privacyPolicy" key as proof that a config was saved
 * and returns null when it is absent; save writes all five keys in one editor. Getters turn a null
 * field into an empty string.
 */
package gr.selrinia.models;

import android.content.Context;
import android.content.SharedPreferences;

public class AppConfig {
    /**
     * Empty by default, so an instance from the no-argument constructor has no null fields.
     */
    private String privacyPolicy = "";
    private String termsOfUse = "";
    private String formOfConsent = "";
    private String generalInstructions = "";
    private String specificInstructions = "";

    public AppConfig() {}
    /**
     * Accepts null values; the getters return empty strings for them.
     */
    public AppConfig(String privacyPolicy,
            String termsOfUse,
            String formOfConsent,
            String generalInstructions,
            String specificInstructions) {
        this.privacyPolicy = privacyPolicy;
        this.termsOfUse = termsOfUse;
        this.formOfConsent = formOfConsent;
        this.generalInstructions = generalInstructions;
        this.specificInstructions = specificInstructions;
    }

    public static AppConfig load(Context context) {
        SharedPreferences sp = context.getSharedPreferences("AppConfig", Context.MODE_PRIVATE);
        // Only this key is checked; any of the other four that is missing falls back to an empty
        // string.
        if (sp.contains("privacyPolicy")) {
            return new AppConfig(
                    sp.getString("privacyPolicy", ""),
                    sp.getString("termsOfUse", ""),
                    sp.getString("formOfConsent", ""),
                    sp.getString("generalInstructions", ""),
                    sp.getString("specificInstructions", ""));
        }
        return null;
    }

    public void save(Context context) {
        // Must use the same file name as load, or saved values are never found.
        SharedPreferences.Editor editor = context.getSharedPreferences("AppConfig", Context.MODE_PRIVATE).edit();
        editor.putString("privacyPolicy", privacyPolicy);
        editor.putString("termsOfUse", termsOfUse);
        editor.putString("formOfConsent", formOfConsent);
        editor.putString("generalInstructions", generalInstructions);
        editor.putString("specificInstructions", specificInstructions);
        // apply updates the in-memory preferences at once and writes to disk in the background,
        // without reporting success.
        editor.apply();
    }

    public String getPrivacyPolicy() {
        // Never returns null, even after the five-argument constructor was given null.
        return privacyPolicy != null ? privacyPolicy : "";
    }

    public String getTermsOfUse() {
        return termsOfUse != null ? termsOfUse : "";
    }

    public String getFormOfConsent() {
        return formOfConsent != null ? formOfConsent : "";
    }

    public String getGeneralInstructions() {
        return generalInstructions != null ? generalInstructions: "";
    }

    public String getSpecificInstructions() {
        return specificInstructions != null ? specificInstructions: "";
    }
}
