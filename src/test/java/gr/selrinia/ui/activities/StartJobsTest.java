/*
 * Checks the guide, the start screen and the terms and privacy pages under Robolectric. start()
 * takes a new user through launch, the guide's skip button and the start screen, then waits until
 * an app config is stored; RegistrationJobsTest also calls it and assertShown. tapLink fires a
 * clickable span of the terms and privacy line directly. A TermsActivity is then judged by the URL
 * its web view last loaded.
 */
package gr.selrinia.ui.activities;

import static gr.selrinia.testing.Screens.click;
import static gr.selrinia.testing.Screens.idle;
import static gr.selrinia.testing.Screens.launch;
import static gr.selrinia.testing.Screens.next;
import static gr.selrinia.testing.Screens.shows;
import static gr.selrinia.testing.Screens.started;
import static gr.selrinia.testing.Screens.text;
import static gr.selrinia.testing.TestBackend.app;
import static gr.selrinia.testing.TestBackend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import gr.selrinia.R;
import gr.selrinia.models.AppConfig;
import gr.selrinia.testing.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J2 to J4: the guide, the start screen with its links, and the terms and privacy pages.
 */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    /** The start screen as a new user reaches it: splash, guide, skip; its app config fetched. */
    static StartActivity start() {
        click(launch(), R.id.buttonSkipGuide);
        StartActivity start = next();
        // The test waits until AppConfig.load returns a stored config, so links and URLs are read
        // only after one exists.
        await(() -> AppConfig.load(app()) != null);
        return start;
    }

    /** Taps the n-th link of the terms and privacy line (0 terms, 1 privacy). */
    private static void tapLink(StartActivity start, int n) {
        TextView line = start.findViewById(R.id.textViewPpAndTerms);
        Spanned text = (Spanned) line.getText();
        // The link is fired by calling the span's onClick with the line as its widget rather than
        // by a touch, and idle() then runs what that call posted.
        text.getSpans(0, text.length(), ClickableSpan.class)[n].onClick(line);
        idle();
    }

    @Test
    public void guideShowsSixPagesThenOpensTheStartScreen() {
        GuideActivity guide = launch();
        ViewPager pager = guide.findViewById(R.id.viewPager);
        assertEquals(6, pager.getAdapter().getCount());
        assertEquals(guide.getString(R.string.skip), text(guide, R.id.buttonSkipGuide));
        // Pages 1 to 5 are stepped through one at a time with idle() after each, so the last page,
        // index 5, is current when its text and the button label are checked.
        for (int page = 1; page < 6; page++) {
            pager.setCurrentItem(page);
            idle();
        }
        assertTrue(shows(guide, R.string.guide_text_5));
        // On the last page the skip button's label changes to OK.
        assertEquals(guide.getString(R.string.ok), text(guide, R.id.buttonSkipGuide));

        click(guide, R.id.buttonSkipGuide);
        assertTrue(next() instanceof StartActivity);
        assertTrue(guide.isFinishing());
    }

    @Test
    public void startScreenOpensLoginRegistrationAndFetchesTheConfigForALink() {
        StartActivity start = start();
        click(start, R.id.buttonLogin);
        assertTrue(next() instanceof LoginActivity);
        click(start, R.id.buttonRegister);
        assertTrue(next() instanceof RegistrationActivity);

        // Clearing the AppConfig preferences removes the stored config, so the privacy link can
        // only be followed after fetching the config again, which the test then finds loaded.
        app().getSharedPreferences("AppConfig", Context.MODE_PRIVATE).edit().clear().commit();
        tapLink(start, 1);
        TermsActivity privacy = Screens.awaitNext();
        // The type extra must be 1 for privacy; the default of -1 would mean that no extra was
        // sent.
        assertEquals(1, privacy.getIntent().getIntExtra("type", -1));
        assertTrue(AppConfig.load(app()) != null);
    }

    @Test
    public void termsAndPrivacyShowTheAppConfigsPages() {
        StartActivity start = start();
        AppConfig config = AppConfig.load(app());
        tapLink(start, 0);
        TermsActivity terms = next();
        assertTrue(shows(terms, R.string.terms_of_use));
        // A terms page opened from a link hides the accept button that the consent form shows.
        assertEquals(View.GONE, terms.findViewById(R.id.buttonAccept).getVisibility());
        assertShown(terms, config.getTermsOfUse());

        tapLink(start, 1);
        TermsActivity privacy = next();
        assertTrue(shows(privacy, R.string.privacy_policy));
        assertShown(privacy, config.getPrivacyPolicy());
        // Each link opened only the screen taken with next(), and nothing else was started.
        assertTrue(started().isEmpty());
    }

    /** The screen's web view was asked for this page. */
    static void assertShown(TermsActivity screen, String url) {
        assertEquals(url, shadowOf((WebView) screen.findViewById(R.id.webViewTerms)).getLastLoadedUrl());
    }
}
