package gr.selrinia;

import static gr.selrinia.testing.Screens.click;
import static gr.selrinia.testing.Screens.next;
import static gr.selrinia.testing.Screens.open;
import static gr.selrinia.testing.Screens.pass;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import gr.selrinia.ui.activities.SplashActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs the app in its host (not a test; README gives the command): Robolectric launches the
 * manifest's launcher, SplashActivity, against the backend replacement that TestApp starts, and
 * the first screens are printed with their texts as a new user meets them.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {

    @Test
    public void run() {
        Context app = RuntimeEnvironment.getApplication();
        Activity screen = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        print(screen);
        pass(Duration.ofSeconds(SplashActivity.CLOSE_SPLASH_AFTER));
        screen = next();
        print(screen);
        click(screen, R.id.buttonSkipGuide);
        print(next());
    }

    private static void print(Activity screen) {
        StringBuilder texts = new StringBuilder();
        collect(screen.getWindow().getDecorView(), texts);
        System.out.println("== " + screen.getClass().getSimpleName() + texts);
    }

    private static void collect(View view, StringBuilder texts) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0) {
            texts.append("\n   ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

}
