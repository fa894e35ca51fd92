/*
 * Robolectric tests of how the app starts and of every WindowOpener entry point. A launch goes to
 * the guide for a new user and to the main screen once a user is stored. A splash screen recreated
 * before its delay opens its next screen only once. The last test opens each screen from one host
 * exactly as WindowOpener starts it. It then checks that the screen has not finished itself after
 * half a second.
 */
package gr.selrinia.ui.activities;

import static gr.selrinia.testing.Screens.launch;
import static gr.selrinia.testing.Screens.open;
import static gr.selrinia.testing.Screens.pass;
import static gr.selrinia.testing.Screens.started;
import static gr.selrinia.testing.TestBackend.app;
import static gr.selrinia.testing.TestBackend.loggedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import gr.selrinia.models.Address;
import gr.selrinia.models.Food;
import gr.selrinia.models.OrderPayment;
import gr.selrinia.models.Store;
import gr.selrinia.models.Weeks;
import gr.selrinia.testing.Screens;
import gr.selrinia.utils.WindowOpener;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app starts from its manifest's launcher, and every screen opens with what WindowOpener
 * hands it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void newUserGoesFromSplashToGuide() {
        // No loggedIn() call here, so the launch runs with no stored user.
        assertTrue(launch() instanceof GuideActivity);
    }

    @Test
    public void splashTurnedBeforeItsDelayOpensTheGuideOnce() {
        // The splash is set up and then recreated, so two instances have existed before the delay
        // runs out.
        Robolectric.buildActivity(SplashActivity.class).setup().recreate();
        // CLOSE_SPLASH_AFTER is read as seconds. Once the whole delay has passed, exactly one
        // intent may have been started.
        pass(Duration.ofSeconds(SplashActivity.CLOSE_SPLASH_AFTER));
        assertEquals(1, started().size());
    }

    @Test
    public void storedUserGoesFromSplashToMain() {
        loggedIn();
        assertTrue(launch() instanceof MainActivity);
    }

    @Test
    public void everyScreenOpensWithWhatWindowOpenerGives() {
        loggedIn();
        // Sample models are passed to the openers that need an address, store, food or weeks.
        Address address = new Address(1, "Ermou", "10", "Athens", "10563", "2", "Home", null, 37.97, 23.73);
        Store store = new Store(1, "Shop", "", null, "", "", 30, "Athens", "", "", 1, 5.5f);
        Food food = new Food(1, "Salad");
        // LinkedHashMap keeps insertion order, so screens open in the listed order and a failure
        // names its screen by key. Each value is typed on AboutActivity because that is the host
        // activity.
        Map<String, Consumer<AboutActivity>> screens = new LinkedHashMap<>();
        screens.put("login", WindowOpener::openLoginActivity);
        screens.put("start", WindowOpener::openStartActivity);
        screens.put("guide", WindowOpener::openGuideActivity);
        screens.put("update", WindowOpener::openUpdateActivity);
        screens.put("account", a -> WindowOpener.openAccountActivity(a, new Weeks()));
        screens.put("about", WindowOpener::openAboutActivity);
        screens.put("settings", WindowOpener::openSettingsActivity);
        screens.put("terms", WindowOpener::openTermsActivity);
        screens.put("privacy", WindowOpener::openPrivacyActivity);
        screens.put("consent form", WindowOpener::openFormAcceptActivity);
        screens.put("instructions", WindowOpener::openInstruction);
        screens.put("weekly schedule", WindowOpener::openScheduleActivity);
        screens.put("registration", a -> WindowOpener.openRegistrationActivity(a, false));
        screens.put("password reset", a -> WindowOpener.openPasswordReminderActivity(a, "6900000000", "1"));
        screens.put("registration confirmation", WindowOpener::openRegistrationConfirmationActivity);
        screens.put("main", WindowOpener::openMainActivity);
        screens.put("payment info", a -> WindowOpener.openPaymentInfo(a, 1));
        screens.put("medical history", a -> WindowOpener.openMedicalHistory(a, 1));
        screens.put("nutritional habits", a -> WindowOpener.openNutritionalHabits(a, 1));
        screens.put("call calendar", a -> WindowOpener.openScheduleCallCalendar(a, 1));
        screens.put("call reschedule", WindowOpener::openReScheduleCallCalendar);
        screens.put("scheduled call", a -> WindowOpener.openScheduledCall(a, System.currentTimeMillis(), 1));
        screens.put("order address", a -> WindowOpener.openOrderAddressSelectionActivity(a, "2026-12-18", "lunch", food));
        screens.put("addresses", WindowOpener::openAddressesActivity);
        screens.put("new address", a -> WindowOpener.openNewAddressActivity(a, 1));
        screens.put("address details", a -> WindowOpener.openAddressDetailsActivity(a, 1, address));
        screens.put("stores", a -> WindowOpener.openStoresActivity(a, "2026-12-18", "lunch", food, address));
        screens.put("basket", a -> WindowOpener.openOrderBasketActivity(a, "2026-12-18", "lunch", food, address, store));
        screens.put("order payment", a -> WindowOpener.openOrderPaymentActivity(a, 1, new OrderPayment("http://127.0.0.1:1/", "s", "f", "c")));
        screens.put("orders", WindowOpener::openOrdersActivity);

        // A single set-up AboutActivity starts every screen.
        AboutActivity host = Robolectric.buildActivity(AboutActivity.class).setup().get();
        for (Map.Entry<String, Consumer<AboutActivity>> screen : screens.entrySet()) {
            // The list read here is discarded, so the one read after the opener holds only what
            // this opener started.
            started();
            screen.getValue().accept(host);
            List<Intent> intents = started();
            // The last started intent is the screen under test.
            Activity opened = open(intents.get(intents.size() - 1));
            // Half a second lets a screen that closes itself after a check or a load do so before
            // the assertion.
            Screens.pass(Duration.ofMillis(500));
            assertFalse(screen.getKey() + " closed at once", opened.isFinishing());
        }
    }
}
