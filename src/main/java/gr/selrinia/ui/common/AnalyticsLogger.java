/*
 * Sends app events to both Facebook App Events and Firebase Analytics, building a new Facebook
 * logger on each call.
 */
package gr.selrinia.ui.common;

import android.content.Context;
import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.math.BigDecimal;
import java.util.Currency;

public class AnalyticsLogger {
    public static void log(Context context, String name) {
        AppEventsLogger.newLogger(context).logEvent(name);
        FirebaseAnalytics.getInstance(context).logEvent(name, null);
    }

    /**
     * One bundle holding item_id and value goes to both services; Facebook receives it as a
     * purchase priced in euros.
     */
    public static void buy(Context context, String itemName, double value) {
        Bundle parameters = new Bundle();
        parameters.putString("item_id", itemName);
        parameters.putDouble("value", value);

        FirebaseAnalytics.getInstance(context).logEvent("ecommerce_purchase", parameters);
        AppEventsLogger.newLogger(context).logPurchase(BigDecimal.valueOf(value), Currency.getInstance("EUR"), parameters);
    }
}
