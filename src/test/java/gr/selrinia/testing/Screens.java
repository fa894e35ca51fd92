package gr.selrinia.testing;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import gr.selrinia.R;
import gr.selrinia.ui.activities.SplashActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * Drives the app's screens as a user would: opens what the app starts, taps views, reads texts.
 */
public final class Screens {

    private Screens() {}

    /** Opens the screen an intent names, as the system would: created, started, resumed, laid out. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) {
        try {
            Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
            T activity = Robolectric.buildActivity(screen, intent).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Every screen the app has asked to start since the last call, in the order started. */
    public static List<Intent> started() {
        List<Intent> intents = new ArrayList<>();
        // Robolectric hands the newest first.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            intents.add(0, i);
        }
        return intents;
    }

    /** Opens the screen the app started last (the top one of startActivities). */
    public static <T extends Activity> T next() {
        List<Intent> intents = started();
        assertNotNull("No screen was started", intents.isEmpty() ? null : intents);
        return open(intents.get(intents.size() - 1));
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the given time pass on the main looper. */
    public static void pass(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    public static void click(View root, int id) {
        View view = root.findViewById(id);
        assertNotNull("No view " + id, view);
        view.performClick();
        idle();
    }

    public static void click(Activity activity, int id) {
        click(activity.getWindow().getDecorView(), id);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Whether some shown text view in the hierarchy (a snackbar's too) reads exactly this. */
    public static boolean shows(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    public static boolean shows(Activity activity, int stringId) {
        return shows(activity.getWindow().getDecorView(), activity.getString(stringId));
    }

    /** The app launched from its manifest's launcher: the splash, then the screen it opens. */
    public static <T extends Activity> T launch() {
        Activity splash = open(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
        assertTrue(splash instanceof SplashActivity);
        pass(Duration.ofSeconds(SplashActivity.CLOSE_SPLASH_AFTER));
        assertTrue("The splash is still open", splash.isFinishing());
        return next();
    }

    /** Taps a row of the main screen's drawer (its text) and opens the screen it starts. */
    public static <T extends Activity> T drawer(Activity main, int row) {
        clickText(main, row);
        return next();
    }

    /** Runs the main looper until the app starts a screen (after a server's answer), and opens it. */
    public static <T extends Activity> T awaitNext() {
        TestBackend.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return next();
    }

    /** Types into a field: an EditText, or one of the app's labelled widgets around one (fld_value). */
    public static void type(View root, int id, String text) {
        View field = root.findViewById(id), input = field.findViewById(R.id.fld_value);
        ((TextView) (input != null ? input : field)).setText(text);
    }

    public static void type(Activity activity, int id, String text) {
        type(activity.getWindow().getDecorView(), id, text);
    }

    /** Taps what reads the string (a drawer row, a tab): the view itself or the nearest parent that takes the tap. */
    public static void clickText(Activity activity, int stringId) {
        View view = findAny(activity.getWindow().getDecorView(), activity.getString(stringId));
        assertNotNull("No view reads " + activity.getString(stringId), view);
        while (!view.performClick()) view = (View) view.getParent();
        idle();
    }

    /** Taps a button (DialogInterface.BUTTON_POSITIVE, ...) of the dialog shown last. */
    public static void clickDialog(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    /** Runs the main looper (network answers come there) until the screen shows the text. */
    public static void see(Activity activity, String text) {
        try {
            TestBackend.await(() -> shows(activity.getWindow().getDecorView(), text));
        } catch (AssertionError e) {
            throw new AssertionError("Not shown: " + text);
        }
    }

    /** The shown text view that reads exactly this text, or null. */
    public static TextView find(View root, String text) {
        return find(root, text, true);
    }

    /** The first text view that reads exactly this text, shown or not (a closed drawer's rows), or null. */
    public static TextView findAny(View root, String text) {
        return find(root, text, false);
    }

    private static TextView find(View root, String text, boolean shownOnly) {
        if (root instanceof TextView && (!shownOnly || root.isShown()) && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = find(((ViewGroup) root).getChildAt(i), text, shownOnly);
            if (found != null) return found;
        }
        return null;
    }

    /** Runs the main looper (and the network) until no dialog is showing, a loading one included. */
    public static void settle() {
        TestBackend.await(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }
}
