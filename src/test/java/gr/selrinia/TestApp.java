package gr.selrinia;

import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.view.accessibility.AccessibilityManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import com.squareup.picasso.PicassoProvider;

import gr.selrinia.testing.TestBackend;

import org.robolectric.Robolectric;

/**
 * Robolectric runs this in place of App (it looks for "Test" + the manifest's Application class):
 * the backend replacement is up and api.url and places.url are set before App reads them, and the
 * manifest's content provider is created first, as the system does (Robolectric doesn't). The
 * snackbar queue is a static of the material library that outlives a test's screens: a snackbar
 * left from the test before would hold back this test's snackbars behind its exit animation.
 * Snackbars also come and go without their slide animations, as with a screen reader on: the
 * library holds a snackbar queued behind another's animation only weakly, and a garbage
 * collection meanwhile would drop it unseen.
 */
public class TestApp extends App {

    @Override
    public void onCreate() {
        try {
            Field queue = Class.forName("com.google.android.material.snackbar.SnackbarManager").getDeclaredField("snackbarManager");
            queue.setAccessible(true);
            queue.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        AccessibilityServiceInfo screenReader = new AccessibilityServiceInfo();
        screenReader.feedbackType = AccessibilityServiceInfo.FEEDBACK_SPOKEN;
        shadowOf((AccessibilityManager) getSystemService(ACCESSIBILITY_SERVICE)).setEnabledAccessibilityServiceList(List.of(screenReader));
        TestBackend.SERVER.apiUrl();
        Robolectric.setupContentProvider(PicassoProvider.class, "gr.selrinia.com.squareup.picasso");
        super.onCreate();
    }

    /** Answers to requests that the test didn't wait for reach this test's screens, not the next test's. */
    @Override
    public void onTerminate() {
        TestBackend.await(() -> TestBackend.SERVER.quietFor(Duration.ofMillis(50)));
        super.onTerminate();
    }
}
