package gr.selrinia.ui.activities;

import static gr.selrinia.testing.Screens.click;
import static gr.selrinia.testing.Screens.launch;
import static gr.selrinia.testing.Screens.see;
import static gr.selrinia.testing.Screens.started;
import static gr.selrinia.testing.TestBackend.SERVER;
import static gr.selrinia.testing.TestBackend.call;
import static gr.selrinia.testing.TestBackend.dataManager;
import static gr.selrinia.testing.TestBackend.loggedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.TextView;

import gr.selrinia.R;
import gr.selrinia.testing.TestBackend.Reply;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Date;
import java.util.function.IntConsumer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J19: the main screen of the launched app for each state of the user's weeks, as
 * MainActivity.refreshData tells them apart, and the renew texts by the weeks left. The screens of
 * a next week created, paid, with habits set, with a call scheduled or missed are where the jobs
 * of DietJobsTest start.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private final LocalDate today = SERVER.today();
    private final Instant call = Instant.now().plus(Duration.ofDays(2)).truncatedTo(ChronoUnit.MINUTES);

    @After
    public void systemClock() {
        SERVER.setNow(null);
    }

    /** A new user with the given weeks, and the main screen of the app launched for them. */
    static MainActivity mainWith(IntConsumer weeks) {
        int id = loggedIn();
        weeks.accept(id);
        return launch();
    }

    /** The text of a view of the drawer, or null while it is hidden. */
    private static String drawerText(MainActivity main, int id) {
        TextView view = main.findViewById(id);
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }

    private static String minutes(Instant instant) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(Date.from(instant));
    }

    /** J19: the states of a current week. */
    @Test
    public void currentWeekStates() {
        SERVER.setNow(Instant.now().plus(Duration.ofDays(1)));
        MainActivity main = mainWith(id -> SERVER.addWeek(id, today.plusDays(1), "active", null));
        see(main, main.getString(R.string.alert_diet_start_at, today.plusDays(1).toString()));
        SERVER.setNow(null);

        main = mainWith(id -> SERVER.addWeek(id, today.minusDays(2), "active", null));
        see(main, main.getString(R.string.breakfast));
        assertNull(drawerText(main, R.id.buttonRenew));

        main = mainWith(id -> SERVER.addWeek(id, today.minusDays(5), "active", null));
        see(main, main.getString(R.string.breakfast));
        assertEquals(main.getString(R.string.main_scr_renew_info), drawerText(main, R.id.buttonRenew));

        main = mainWith(id -> {
            SERVER.addWeek(id, today.minusDays(5), "active", null);
            SERVER.addWeek(id, today.plusDays(2), "created", null);
        });
        see(main, main.getString(R.string.breakfast));
        assertEquals(main.getString(R.string.complete_update), drawerText(main, R.id.buttonRenew));

        main = mainWith(id -> {
            SERVER.addWeek(id, today.minusDays(5), "active", null);
            SERVER.addWeek(id, today.plusDays(2), "call_scheduled", call);
        });
        see(main, main.getString(R.string.breakfast));
        assertNull(drawerText(main, R.id.buttonRenew));
        assertEquals(main.getString(R.string.alert_next_call, minutes(call)), drawerText(main, R.id.viewSubRenewed));

        // A missed call: its time has passed on the device, but the server's clock is behind.
        SERVER.setNow(Instant.now().minus(Duration.ofHours(2)));
        main = mainWith(id -> {
            SERVER.addWeek(id, today.minusDays(5), "active", null);
            SERVER.addWeek(id, today.plusDays(2), "call_scheduled", Instant.now().minus(Duration.ofHours(1)));
        });
        see(main, main.getString(R.string.breakfast));
        assertEquals(main.getString(R.string.alert_call_time_exp), drawerText(main, R.id.viewSubRenewed));
        SERVER.setNow(null);

        main = mainWith(id -> {
            SERVER.addWeek(id, today.minusDays(8), "active", null);
            SERVER.addWeek(id, today.plusDays(2), "call_scheduled", call);
        });
        see(main, main.getString(R.string.alert_next_call, minutes(call)));
    }

    /** J19: no week, and a next week that is active but not yet current. */
    @Test
    public void withoutACurrentWeek() {
        MainActivity main = mainWith(id -> {});
        see(main, main.getString(R.string.alert_sub_expired));
        click(main, R.id.buttonAlertOK);
        assertEquals(UpdateActivity.class.getName(), started().get(0).getComponent().getClassName());

        main = mainWith(id -> SERVER.addWeek(id, today.plusDays(1), "active", null));
        see(main, main.getString(R.string.error_current_not_exists));
    }

    /** J19: the last meal of day 7 ends the week; with the next week active, all is done. */
    @Test
    public void lastMealOfTheWeekEndsIt() {
        MainActivity main = mainWith(id -> {
            SERVER.addWeek(id, today.minusDays(6), "active", null);
            SERVER.addWeek(id, today.plusDays(1), "active", null);
            assertNull(call((Reply<JSONObject> r) -> dataManager().setConsumedFoods(today.toString(), "dinner", 0, r)).code);
        });
        see(main, main.getString(R.string.alert_nice_done));
    }

    @Test
    public void renewTextsFollowTheWeeksLeft() {
        MainActivity main = mainWith(id -> SERVER.addWeek(id, today.minusDays(8), "active", null));
        see(main, main.getString(R.string.alert_sub_expired));
        assertEquals(main.getString(R.string.main_scr_renew_info), drawerText(main, R.id.buttonRenew));

        main = mainWith(id -> {
            SERVER.addWeek(id, today.minusDays(8), "active", null);
            SERVER.setRemainingWeeks(id, 2);
        });
        see(main, main.getString(R.string.alert_sub_expired2));
        assertEquals(main.getString(R.string.main_scr_renew_info2), drawerText(main, R.id.buttonRenew));
    }
}
