/*
 * Robolectric tests of the diet programme steps on the launched app. They cover recording meals,
 * the week plan, renewal, payment of the next week, prepaid weeks, medical history, nutritional
 * habits, booking and rebooking the call, and the account page. Most tests seed the test server
 * with weeks in a given status through mainWith, so the main screen opens at the step that status
 * leads to. They then drive that step and check both the screen text and the week record from
 * weeks(). Other tests open a single step in FragmentActivity through step(), so it can be
 * recreated or paused. Some tests move the server clock with setNow, and the After method clears
 * it.
 */
package gr.selrinia.ui.activities;

import static gr.selrinia.testing.Screens.click;
import static gr.selrinia.testing.Screens.drawer;
import static gr.selrinia.testing.Screens.find;
import static gr.selrinia.testing.Screens.idle;
import static gr.selrinia.testing.Screens.next;
import static gr.selrinia.testing.Screens.open;
import static gr.selrinia.testing.Screens.see;
import static gr.selrinia.testing.Screens.settle;
import static gr.selrinia.testing.Screens.started;
import static gr.selrinia.testing.TestBackend.SERVER;
import static gr.selrinia.testing.TestBackend.app;
import static gr.selrinia.testing.TestBackend.await;
import static gr.selrinia.testing.TestBackend.dataManager;
import static gr.selrinia.testing.TestBackend.loggedIn;
import static gr.selrinia.testing.TestBackend.offline;
import static gr.selrinia.testing.TestBackend.redirect;
import static gr.selrinia.testing.TestBackend.weeks;
import static gr.selrinia.ui.activities.AddressJobsTest.answer;
import static gr.selrinia.ui.activities.MainScreenTest.mainWith;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.RadioGroup;
import android.widget.Spinner;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import gr.selrinia.R;
import gr.selrinia.models.DietProfile;
import gr.selrinia.models.MedicalHistory;
import gr.selrinia.testing.TestBackend;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.IntConsumer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * The diet programme jobs J20 to J30 through the screens of the launched app.
 */
@RunWith(RobolectricTestRunner.class)
public class DietJobsTest {

    /**
     * Read from the server's clock when each test instance is built, before any test moves that
     * clock.
     */
    private final LocalDate today = SERVER.today();

    @After
    public void systemClock() {
        // Clears a clock set by a test, so a moved time does not carry into the next test.
        SERVER.setNow(null);
    }

    /** J20: a food of each slot, cooked at home, is recorded and the next slot follows; the day ends with its notice. */
    @Test
    public void todaysMealsAreRecordedSlotAfterSlot() {
        // A week active from today puts the main screen on the meal slots. The loop walks the five
        // slots in order, recording the first food of each.
        MainActivity main = mainWith(id -> SERVER.addWeek(id, today, "active", null));
        for (int meal : new int[] {R.string.breakfast, R.string.snack_1, R.string.lunch, R.string.snack_2, R.string.dinner}) {
            see(main, main.getString(meal));
            RecyclerView foods = main.findViewById(R.id.recyclerView);
            click(foods.getChildAt(0), R.id.checkBoxFood);
            click(main, R.id.check_self);
            click(main, R.id.btnNext);
        }
        see(main, main.getString(R.string.alert_nice_done));
    }

    /** J21: the week's plan from the drawer. */
    @Test
    public void theWeeksMealPlan() {
        MainActivity main = mainWith(id -> SERVER.addWeek(id, today, "active", null));
        see(main, main.getString(R.string.breakfast));
        Activity schedule = drawer(main, R.string.menu_schedule);
        see(schedule, "Oat porridge with banana");
        see(schedule, schedule.getString(R.string.dinner));
    }

    /** J22: renewing from the drawer; with no prepaid week the payment page follows the three pages. */
    @Test
    public void renewingGoesThroughTheThreePagesToPayment() {
        // A week that started five days ago and is still active leads to the renewal option in the
        // drawer.
        MainActivity main = mainWith(id -> SERVER.addWeek(id, today.minusDays(5), "active", null));
        see(main, main.getString(R.string.breakfast));
        UpdateActivity update = drawer(main, R.string.main_scr_renew_info);
        ((EditText) update.findViewById(R.id.fld_weight).findViewById(R.id.fld_value)).setText("78");
        click(update, R.id.btnNext);
        ((Spinner) update.findViewById(R.id.spinner_meals_quantity).findViewById(R.id.spinner)).setSelection(4);
        click(update.findViewById(R.id.picker_wake_up_time), R.id.fld_value);
        DialogFragment time = (DialogFragment) update.getFragmentManager().findFragmentByTag("TimePickerDialog");
        click(time.getDialog().getWindow().getDecorView(), R.id.ok);
        RecyclerView water = update.findViewById(R.id.picker_water_quantity).findViewById(R.id.grid);
        // Picks the eighth cell of the water grid.
        water.getChildAt(7).performClick();
        click(update, R.id.btnNext);
        click(update, R.id.radio_body_tightening);
        click(update, R.id.btnNext);
        // The three pages are done and the screen finishes. With no prepaid week, the next screen
        // is the payment page, and the next week is created but not paid.
        await(update::isFinishing);
        Activity payment = next();
        see(payment, payment.getString(R.string.payment_info_pay));
        assertEquals("created", weeks().next.status);
    }

    /** J22 on a screen turned at its first page: Next still checks the page and keeps the weight typed. */
    @Test
    public void renewingGoesOnOnceTheScreenTurned() {
        // Recreated straight after setup, while still on the first page.
        UpdateActivity update = Robolectric.buildActivity(UpdateActivity.class).setup().recreate().get();
        ((EditText) update.findViewById(R.id.fld_weight).findViewById(R.id.fld_value)).setText("78");
        click(update, R.id.btnNext);
        // Item 1 is the second page, so Next validated the weight typed after the turn and moved
        // on.
        assertEquals(1, ((ViewPager) update.findViewById(R.id.view_pager)).getCurrentItem());
        // DietProfile read from the screen reports the typed weight of 78.
        assertEquals(78f, new DietProfile(update).weight, 0);
    }

    /** Chooses the first package and method on the screen's payment page and taps Pay, until the checkout is asked for. */
    private static void choosePayment(Activity screen) {
        see(screen, "Choose how many weeks of the programme to pay for.");
        ((RadioGroup) screen.findViewById(R.id.radioGroupPackages)).getChildAt(0).performClick();
        ((RadioGroup) screen.findViewById(R.id.radioGroupMethods)).getChildAt(0).performClick();
        click(screen, R.id.buttonPay);
        // peek leaves the pending for-result start in place, so payOn can still take it.
        await(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
    }

    /** Pays the next week on the main screen's payment page (first package and method) and follows the checkout page. */
    private static void payOn(MainActivity main, boolean paidByTest) {
        choosePayment(main);
        // The for-result request is taken and opened as the checkout screen.
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        OrderPaymentActivity checkout = open(request);
        WebView page = checkout.findViewById(R.id.webView);
        String url = shadowOf(page).getLastLoadedUrl();
        // With paidByTest the server marks the loaded checkout as paid before the return.
        // Otherwise it stays unpaid.
        if (paidByTest) SERVER.payCheckout(url);
        // redirect(url) gives the address the checkout returns to. Handing it to the page's client
        // finishes the checkout, and answer then feeds its result into the main screen.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, redirect(url));
        assertTrue(checkout.isFinishing());
        answer(checkout, main);
    }

    /** J23: a checkout that test code has paid. */
    @Test
    public void payingTheNextWeekLeadsToTheMedicalHistory() {
        // A created week starting tomorrow puts the main screen on the payment page.
        MainActivity main = mainWith(id -> SERVER.addWeek(id, today.plusDays(1), "created", null));
        payOn(main, true);
        see(main, main.getString(R.string.medical_history_title));
        assertEquals("paid", weeks().next.status);
    }

    /** The billing stand-in answers unpaid: the screen says so and the week stays before the payment check. */
    @Test
    public void anUnpaidCheckoutLeavesTheWeekUnpaid() {
        MainActivity main = mainWith(id -> SERVER.addWeek(id, today.plusDays(1), "created", null));
        payOn(main, false);
        see(main, main.getString(R.string.payment_info_not_completed));
        assertEquals("created", weeks().next.status);
    }

    /** J24. */
    @Test
    public void prepaidWeeksGoOnToTheMedicalHistory() {
        // With two prepaid weeks the payment page is skipped and one prepaid week is used, leaving
        // 1.
        MainActivity main = mainWith(id -> {
            SERVER.addWeek(id, today.plusDays(1), "created", null);
            SERVER.setRemainingWeeks(id, 2);
        });
        see(main, main.getString(R.string.medical_history_title));
        assertEquals(1, weeks().remainingWeeks);

        // A first week with one prepaid week is offered as a free trial on the payment page.
        main = mainWith(id -> {
            SERVER.addWeek(id, today.plusDays(1), "created", null);
            SERVER.setRemainingWeeks(id, 1);
        });
        see(main, main.getString(R.string.payment_info_free_trial));
        click(main, R.id.buttonFreeTrial);
        see(main, main.getString(R.string.medical_history_title));
        assertEquals("paid", weeks().next.status);
    }

    /** J25. */
    @Test
    public void medicalHistoryIsAnsweredAndTheHabitsFollow() {
        // A paid week leads to the medical history questions. Answers 0, 1, 1 are stored as 1, 0,
        // 0, so index 0 is stored as 1 and index 1 as 0.
        MainActivity main = mainWith(id -> SERVER.addWeek(id, today.plusDays(1), "paid", null));
        see(main, main.getString(R.string.medical_history_text_info));
        ((RadioGroup) main.findViewById(R.id.radioGroupQuestion1)).getChildAt(0).performClick();
        ((RadioGroup) main.findViewById(R.id.radioGroupQuestion2)).getChildAt(1).performClick();
        ((RadioGroup) main.findViewById(R.id.radioGroupQuestion3)).getChildAt(1).performClick();
        click(main, R.id.buttonAlertOK);
        see(main, main.getString(R.string.habits_title));
        // TestBackend.call runs the callback-style data manager request and returns its response,
        // whose data holds the stored history.
        MedicalHistory history = TestBackend.<MedicalHistory>call(r -> dataManager().getMedicalHistory(r)).data;
        assertEquals(List.of(1, 0, 0), List.of(history.getAllergies(), history.getIllness(), history.getMedication()));
    }

    /** The habits page of a user whose next week is paid and whose medical history is on record. */
    private static MainActivity habitsWith(IntConsumer weeks) {
        // The caller's weeks are added first, before tomorrow's paid week. The history is set to
        // 0, 0, 0 so the already-on-record text shows and OK moves on to the habits.
        MainActivity main = mainWith(id -> {
            weeks.accept(id);
            SERVER.addWeek(id, SERVER.today().plusDays(1), "paid", null);
            TestBackend.<JSONObject>call(r -> dataManager().setMedicalHistory(0, 0, 0, r));
        });
        see(main, main.getString(R.string.medical_history_text_info2));
        click(main, R.id.buttonAlertOK);
        see(main, main.getString(R.string.habits_title));
        return main;
    }

    /** Taps the row of the habits list that reads the text: a category opens, a food is chosen or dropped. */
    private static void tap(MainActivity main, String text) {
        // Waits for a row with the text to appear, then climbs its parents to the list's direct
        // child. performItemClick needs that row view and its flat position.
        ExpandableListView list = main.findViewById(R.id.listViewHabits);
        await(() -> find(list, text) != null);
        View row = find(list, text);
        while (row.getParent() != list) row = (View) row.getParent();
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        idle();
    }

    /** The habits are sent only when each category has its minimum. */
    @Test
    public void eachHabitsCategoryNeedsItsMinimum() {
        MainActivity main = habitsWith(id -> {});
        tap(main, "Fruit");
        tap(main, "Apple");
        tap(main, "Banana");
        click(main, R.id.btnNext);
        // The alert text is habits_min_elements filled with the minimum 2 and the category name.
        assertEquals(main.getString(R.string.habits_min_elements, 2, "Fruit"), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        tap(main, "Banana");
        click(main, R.id.btnNext);
        see(main, main.getString(R.string.schedule_call_title));
    }

    /** J26: the habits of the week before, reused with the switch. */
    @Test
    public void lastWeeksHabitsAreReused() throws Exception {
        // Six food ids marked true form last week's habits, sent below for the week that started
        // ten days ago.
        JSONObject last = new JSONObject("{\"101\":true,\"102\":true,\"111\":true,\"113\":true,\"121\":true,\"131\":true}");
        // A one-element array lets the lambda record the user id for later.
        int[] user = new int[1];
        MainActivity main = habitsWith(id -> {
            user[0] = id;
            SERVER.addWeek(id, today.minusDays(10), "paid", null);
            TestBackend.<JSONArray>call(r -> dataManager().sendNutritionalHabitsFoods(last, r));
        });
        SwitchCompat reuse = main.findViewById(R.id.switchRenew);
        // The switch becomes enabled only once the previous week's habits have loaded.
        await(reuse::isEnabled);
        reuse.performClick();
        click(main, R.id.btnNext);
        see(main, main.getString(R.string.schedule_call_title));
        // Once another week follows, the week just set up is the previous one: its habits are last week's.
        SERVER.addWeek(user[0], today.plusDays(8), "paid", null);
        assertEquals(last.length(), TestBackend.<JSONObject>call(r -> dataManager().getPrevNutritionalHabitsFoods(r)).data.optJSONObject("data").length());
    }

    /** A step of the renewal on its own screen (WindowOpener's FragmentActivity, type 1). */
    private static ActivityController<FragmentActivity> step(int viewType) {
        // viewType picks the step shown: 1 is the habits, 2 the call calendar and 4 the payment,
        // as the tests use them.
        return Robolectric.buildActivity(FragmentActivity.class,
                new Intent(app(), FragmentActivity.class).putExtra("viewType", viewType).putExtra("type", 1)).setup();
    }

    /** The payment step on its own screen, turned while its checkout is open, still keeps back from leaving. */
    @Test
    public void paymentStepTurnedDuringItsCheckoutStillHoldsBack() {
        // loggedIn() returns the user's id, and a created week tomorrow gives the payment step
        // something to pay.
        SERVER.addWeek(loggedIn(), today.plusDays(1), "created", null);
        ActivityController<FragmentActivity> screen = step(4);
        // Leaves a checkout request pending, then recreates the screen and presses back on the new
        // instance.
        choosePayment(screen.get());
        screen.recreate().get().onBackPressed();
        assertFalse(screen.get().isFinishing());
    }

    /** Last week's habits, reused with the switch, still go out after the user leaves the screen and returns. */
    @Test
    public void reusedHabitsSurviveLeavingTheScreen() throws Exception {
        int id = loggedIn();
        SERVER.addWeek(id, today.minusDays(10), "paid", null);
        JSONObject last = new JSONObject("{\"101\":true,\"102\":true,\"111\":true,\"113\":true,\"121\":true,\"131\":true}");
        TestBackend.<JSONArray>call(r -> dataManager().sendNutritionalHabitsFoods(last, r));
        SERVER.addWeek(id, today.plusDays(1), "paid", null);
        ActivityController<FragmentActivity> screen = step(1);
        SwitchCompat reuse = screen.get().findViewById(R.id.switchRenew);
        await(reuse::isEnabled);
        reuse.performClick();
        ExpandableListView list = screen.get().findViewById(R.id.listViewHabits);
        // The adapter shown now is kept, so the wait below can see when the pause and resume
        // replace it with a reloaded one.
        Object shown = list.getExpandableListAdapter();
        screen.pause().resume();
        await(() -> list.getExpandableListAdapter() != shown);
        click(screen.get(), R.id.btnNext);
        // Something started after Next shows the habits were sent before the previous week's
        // habits are read.
        await(() -> !started().isEmpty());
        SERVER.addWeek(id, today.plusDays(8), "paid", null);
        assertEquals(last.length(), TestBackend.<JSONObject>call(r -> dataManager().getPrevNutritionalHabitsFoods(r)).data.optJSONObject("data").length());
    }

    /** Chooses the first weekday after today and its first free time on the call calendar, then Next; returns the call's time. */
    private static Instant bookCall(Activity screen) {
        // Day of week values run 1 to 7 from Monday, so a value above 5 skips the weekend. From a
        // Friday, for example, the day goes to Saturday, then Sunday, then Monday.
        settle();
        LocalDate day = SERVER.today().plusDays(1);
        while (day.getDayOfWeek().getValue() > 5) day = day.plusDays(1);
        click(screen.findViewById(R.id.pickerDay), R.id.fld_value);
        DatePickerDialog dates = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months start at 0, hence the minus one.
        dates.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        dates.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        click(screen, R.id.frameTime);
        AlertDialog times = ShadowAlertDialog.getLatestAlertDialog();
        // The first offered time is read as text in a form LocalTime parses, then clicked. The
        // returned instant uses the system zone, as callText does when formatting.
        LocalTime time = LocalTime.parse((String) times.getListView().getItemAtPosition(0));
        shadowOf(times).clickOnItem(0);
        idle();
        return day.atTime(time).atZone(ZoneId.systemDefault()).toInstant();
    }

    /** Without the availability (no connection) a chosen day offers no times, and the disabled time field opens nothing. */
    @Test
    public void theCallCalendarWithoutAvailability() {
        SERVER.addWeek(loggedIn(), today.plusDays(1), "nutritional_habits_set", null);
        Activity[] screen = new Activity[1];
        // Only opening the step runs without a connection. The screen is captured in an array so
        // it can be used after the lambda.
        offline(() -> {
            screen[0] = step(2).get();
            see(screen[0], screen[0].getString(R.string.error_internet_connection));
        });
        click(screen[0].findViewById(R.id.pickerDay), R.id.fld_value);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        click(screen[0], R.id.frameTime);
        // Neither the time field nor the picker's title opens a time picker.
        click(screen[0].findViewById(R.id.pickerTime), R.id.lbl_title);
        assertNull(screen[0].getFragmentManager().findFragmentByTag("TimePickerDialog"));
    }

    /** The times offered for the chosen day stay listed when the screen turns. */
    @Test
    public void theOfferedTimesSurviveTurningTheScreen() {
        SERVER.addWeek(loggedIn(), today.plusDays(1), "nutritional_habits_set", null);
        ActivityController<FragmentActivity> screen = step(2);
        settle();
        LocalDate day = SERVER.today().plusDays(1);
        while (day.getDayOfWeek().getValue() > 5) day = day.plusDays(1);
        click(screen.get().findViewById(R.id.pickerDay), R.id.fld_value);
        DatePickerDialog dates = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dates.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        dates.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        click(screen.get(), R.id.frameTime);
        screen.recreate();
        idle();
        // The times list is a dialog fragment tagged "Dialog" that the fragment manager restores
        // on the recreated screen.
        DialogFragment times = (DialogFragment) screen.get().getFragmentManager().findFragmentByTag("Dialog");
        assertTrue(((AlertDialog) times.getDialog()).getListView().getCount() > 0);
    }

    private static String callText(Activity screen, Instant call) {
        // Builds the expected call text: call_date filled with a full Greek date and a 24-hour
        // time, with the HTML stripped.
        Date date = Date.from(call);
        return Html.fromHtml(screen.getString(R.string.call_date, new SimpleDateFormat("EEEE d MMMM yyyy", new Locale("el")).format(date),
                new SimpleDateFormat("HH:mm").format(date))).toString();
    }

    /** J27. */
    @Test
    public void theCallIsScheduledFromTheAvailability() {
        MainActivity main = mainWith(id -> SERVER.addWeek(id, today.plusDays(1), "nutritional_habits_set", null));
        see(main, main.getString(R.string.schedule_call_title));
        Instant call = bookCall(main);
        click(main, R.id.btnNext);
        see(main, callText(main, call));
        assertEquals("call_scheduled", weeks().next.status);
    }

    /** A call time the server refuses (INVALID_DATE). */
    @Test
    public void aCallTimeThatPassedMeanwhileIsRefused() {
        MainActivity main = mainWith(id -> SERVER.addWeek(id, today.plusDays(1), "nutritional_habits_set", null));
        see(main, main.getString(R.string.schedule_call_title));
        // The server clock is set 60 seconds past the booked time, so the server sees that time as
        // passed and the status stays unchanged.
        SERVER.setNow(bookCall(main).plusSeconds(60));
        click(main, R.id.btnNext);
        see(main, main.getString(R.string.error_invalid_call_date));
        assertEquals("nutritional_habits_set", weeks().next.status);
    }

    /** J28. */
    @Test
    public void aMissedCallIsRescheduled() {
        // The call's time has passed on the device, but the server's clock is behind.
        Instant missed = Instant.now().minus(Duration.ofHours(1));
        // The call was an hour ago by device time, but the server clock is two hours behind, so on
        // the server the call has not yet passed.
        SERVER.setNow(missed.minus(Duration.ofHours(1)));
        MainActivity main = mainWith(id -> SERVER.addWeek(id, today.plusDays(1), "call_scheduled", missed));
        see(main, main.getString(R.string.reschedule_call_desc));
        Instant call = bookCall(main);
        click(main, R.id.btnNext);
        see(main, callText(main, call));
        // The stored call time in milliseconds equals the booked instant's whole seconds times
        // 1000.
        assertEquals(call.getEpochSecond() * 1000, weeks().next.getCallDate().getTime());
    }

    /** J29. */
    @Test
    public void theScheduledCallIsShown() {
        // A call two days ahead at 11:30 in the system zone, for a week starting in three days.
        Instant call = today.plusDays(2).atTime(11, 30).atZone(ZoneId.systemDefault()).toInstant();
        MainActivity main = mainWith(id -> SERVER.addWeek(id, today.plusDays(3), "call_scheduled", call));
        see(main, callText(main, call));
    }

    /** J30: the account from the drawer, its second tab. */
    @Test
    public void theSubscriptionAndPaymentsInTheAccount() {
        // One week is active since two days ago and the next is created five days ahead. A
        // four_weeks checkout is requested and paid on the server.
        MainActivity main = mainWith(id -> {
            SERVER.addWeek(id, today.minusDays(2), "active", null);
            SERVER.addWeek(id, today.plusDays(5), "created", null);
            SERVER.payCheckout(TestBackend.<JSONObject>call(r -> dataManager().getPayment("piraeus", "four_weeks", r)).data.optString("checkout"));
        });
        see(main, main.getString(R.string.breakfast));
        AccountActivity account = drawer(main, R.string.menu_account);
        ((ViewGroup) ((ViewGroup) account.findViewById(R.id.tab_layout)).getChildAt(0)).getChildAt(1).performClick();
        idle();
        // The subscription text is next_update filled with the date four days ahead and the number
        // 3.
        see(account, account.getString(R.string.next_update, today.plusDays(4).toString(), 3));
        // Today's date in the Greek long format shows among the payments.
        see(account, new SimpleDateFormat("EEEE, d MMMM yyyy", new Locale("el")).format(new Date()));
    }
}
