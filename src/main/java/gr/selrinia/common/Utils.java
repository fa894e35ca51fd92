package gr.selrinia.common;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;

import gr.selrinia.R;
import gr.selrinia.utils.WindowOpener;

import java.util.Calendar;

/**
 * Static helpers shared by the screens and the managers.
 */
public class Utils {

    private static final String TAG = "Selrinia";

    private Utils() {
    }

    /**
     * A snackbar on the given colour, with white text, as BaseActivity.showSnack shows it.
     */
    public static void showSnackBar(View root, String message, int color) {
        // 2000 is the duration in milliseconds, about two seconds.
        Snackbar snackbar = Snackbar.make(root, message, 2000);
        View view = snackbar.getView();
        view.setBackgroundColor(color);
        TextView tv = view.findViewById(R.id.snackbar_text);
        tv.setTextColor(0xffffffff);
        snackbar.show();
    }

    public static void showSnackBar(View root, String message) {
        Snackbar.make(root, message, 2000).show();
    }

    /**
     * Opens the link outside the app.
     */
    public static void openWebURL(String url, Context context) {
        WindowOpener.openUrlExternally(context, url);
    }

    /**
     * Whether both instants fall on the same calendar day in the device's time zone.
     */
    public static boolean isSameDay(long first, long second) {
        Calendar a = Calendar.getInstance();
        a.setTimeInMillis(first);
        Calendar b = Calendar.getInstance();
        b.setTimeInMillis(second);
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    public static void logE(String message) {
        Log.e(TAG, message);
    }
}
