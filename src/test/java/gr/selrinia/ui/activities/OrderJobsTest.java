/*
 * Runs an online meal order against the test backend, from the main screen through the store's
 * answer and the payment, and checks the orders listed in the drawer. The helpers build on one
 * another: dinnerTime gives a logged-in user for whom Main offers dinner, orderOnline picks the
 * salad and online ordering, and stores submits a saved address to reach the stores list. basket
 * then opens the first store's basket, and order picks a payment method and submits. Tests change
 * the server's clock and its delay before a store accepts, and defaults restores both after each
 * test. Polling is advanced with pass, which moves the main looper's clock instead of waiting.
 */
package gr.selrinia.ui.activities;

import static androidx.test.platform.app.InstrumentationRegistry.getInstrumentation;
import static gr.selrinia.testing.Screens.awaitNext;
import static gr.selrinia.testing.Screens.click;
import static gr.selrinia.testing.Screens.drawer;
import static gr.selrinia.testing.Screens.findAny;
import static gr.selrinia.testing.Screens.idle;
import static gr.selrinia.testing.Screens.launch;
import static gr.selrinia.testing.Screens.next;
import static gr.selrinia.testing.Screens.pass;
import static gr.selrinia.testing.Screens.shows;
import static gr.selrinia.testing.Screens.text;
import static gr.selrinia.testing.TestBackend.SERVER;
import static gr.selrinia.testing.TestBackend.app;
import static gr.selrinia.testing.TestBackend.await;
import static gr.selrinia.testing.TestBackend.call;
import static gr.selrinia.testing.TestBackend.dataManager;
import static gr.selrinia.testing.TestBackend.loggedIn;
import static gr.selrinia.testing.TestBackend.redirect;
import static gr.selrinia.testing.TestBackend.run;
import static gr.selrinia.ui.activities.AddressJobsTest.alert;
import static gr.selrinia.ui.activities.AddressJobsTest.answer;
import static gr.selrinia.ui.activities.AddressJobsTest.find;
import static gr.selrinia.ui.activities.AddressJobsTest.rows;
import static gr.selrinia.ui.activities.AddressJobsTest.saved;
import static gr.selrinia.ui.activities.AddressJobsTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import gr.selrinia.R;
import gr.selrinia.models.Address;
import gr.selrinia.models.Food;
import gr.selrinia.models.PaymentMethod;
import gr.selrinia.tasks.api.CreateOrderTask;
import gr.selrinia.tasks.api.GetOrdersTask;
import gr.selrinia.tasks.api.GetStoresTask;
import gr.selrinia.testing.TestBackend.Reply;

import java.time.Duration;
import java.time.Instant;
import java.util.List;
import java.util.function.Supplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * J35 to J40: a meal ordered online from the main screen, and the orders in the drawer. The
 * basket's poll reads the main looper's clock (Robolectric instruments the class and gives it
 * that clock), so Screens.pass moves its 5 s steps and its 120 s timeout.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "gr.selrinia.ui.activities.OrderBasketActivity")
public class OrderJobsTest {

    /**
     * Labels the tests look for on screen: the food's name and the two payment method labels the
     * basket lists.
     */
    private static final String SALAD = "Greek salad with feta", CASH = "Μετρητά", CARD = "Κάρτα";
    /**
     * Alert text the basket shows once the store accepts the order.
     */
    private static final String ACCEPTED = "Η παραγγελία έγινε δεκτή. Θα φτάσει σε 30 λεπτά.";

    @After
    public void defaults() {
        // Restores the real clock and a 10 s accept delay, so one test's settings do not carry
        // into the next.
        SERVER.setNow(null);
        SERVER.setOrderAcceptDelay(Duration.ofSeconds(10));
    }

    /** A user on day 3 of an active week who skipped the day's first four meals: Main offers dinner. */
    private static void dinnerTime() {
        // The week started two days ago, so today is its third day.
        SERVER.addWeek(loggedIn(), SERVER.today().minusDays(2), "active", null);
        // Recording 0 for each earlier meal of today leaves dinner as the meal Main offers, and
        // that is where the salad appears.
        for (String meal : List.of("breakfast", "snack_1", "lunch", "snack_2")) {
            call((Reply<JSONObject> r) -> dataManager().setConsumedFoods(SERVER.today().toString(), meal, 0, r));
        }
    }

    /** MainFragment's order-online choice for the salad. */
    private static OrderAddressSelectionActivity orderOnline() {
        MainActivity main = launch();
        // The salad shows up only after the main screen has loaded its data, so the click waits
        // for it.
        until(() -> findAny(main.getWindow().getDecorView(), SALAD) != null);
        findAny(main.getWindow().getDecorView(), SALAD).performClick();
        click(main, R.id.check_online);
        click(main, R.id.btnNext);
        return next();
    }

    /** The stores for a saved Athens address, the one the address screen selects. */
    private static StoresActivity stores() {
        dinnerTime();
        // The address is saved before the selection screen opens, so that screen shows the address
        // picker rather than the empty search field.
        saved("Ermou", "10", "Athens", "10563");
        OrderAddressSelectionActivity selection = orderOnline();
        // The picker becomes visible once the saved addresses have loaded.
        until(() -> selection.findViewById(R.id.picker_address).getVisibility() == View.VISIBLE);
        click(selection, R.id.btn_submit);
        return next();
    }

    /** The first store's basket, its payment methods loaded. */
    private static OrderBasketActivity basket() {
        // rows waits until the list holds two stores, then the first row is opened.
        rows(stores(), 2).getChildAt(0).performClick();
        OrderBasketActivity basket = next();
        // Payment methods load separately, and until a row is added there is no method label for
        // order to click.
        until(() -> ((ViewGroup) basket.findViewById(R.id.container_payment_method)).getChildCount() > 0);
        return basket;
    }

    private static void order(OrderBasketActivity basket, String method) {
        // Clicks whichever view shows the method's label, CASH or CARD.
        findAny(basket.getWindow().getDecorView(), method).performClick();
        click(basket, R.id.btn_submit);
    }

    /** Main, opened once the order is done, shows the day's meals done. */
    private static void mealRecordedAndMainOpened() {
        // The alert_nice_done text on the new main screen means dinner, the day's last meal, was
        // recorded.
        MainActivity main = awaitNext();
        until(() -> shows(main, R.string.alert_nice_done));
    }

    /** Follows the loaded checkout page to where the billing stand-in sends it; paid only if the test pays. */
    private static OrderPaymentActivity checkout(boolean paid) {
        // Takes the URL the payment WebView last loaded and, if paid is true, marks that page paid
        // on the server. It then hands the redirect for that page to the WebView's client as if
        // the page had navigated there.
        OrderPaymentActivity payment = awaitNext();
        WebView web = find(payment.getWindow().getDecorView(), WebView.class);
        String page = shadowOf(web).getLastLoadedUrl();
        if (paid) SERVER.payCheckout(page);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, redirect(page));
        return payment;
    }

    @Test
    public void ordersOnlineToANewAddressThenTheSavedOne() {
        dinnerTime();
        OrderAddressSelectionActivity selection = orderOnline();
        // With no saved address the screen shows the search field. Searching "patision" fills the
        // address label.
        until(() -> selection.findViewById(R.id.fld_address).getVisibility() == View.VISIBLE);
        AddressJobsTest.searchPlace(selection, "patision");
        assertEquals("Patision 76, 10434 Athens, Greece", text(selection, R.id.lbl_address));
        click(selection, R.id.btn_submit);
        // After the details are answered, the new address becomes the saved one in the title, and
        // the next submit opens a screen titled with it.
        answer(AddressJobsTest.submitDetails("1", "Pappa"), selection);

        until(() -> text(selection, R.id.as_lbl_title).equals("Patision 76, Athens 10434"));
        click(selection, R.id.btn_submit);
        assertEquals("Patision 76, Athens 10434", text(next(), R.id.lbl_title));
    }

    @Test
    public void aPlacePickedWhileTheAddressScreenTurnsIsShown() {
        loggedIn();
        // Launches the selection screen directly, with the extras it reads: a date, the dinner
        // meal and the salad.
        Intent intent = new Intent(app(), OrderAddressSelectionActivity.class).putExtra(OrderAddressSelectionActivity.EXTRA_DATE, "2026-12-18")
                .putExtra(OrderAddressSelectionActivity.EXTRA_MEAL_TYPE, "dinner").putExtra(OrderAddressSelectionActivity.EXTRA_FOOD, new Food(1, SALAD));
        // setup takes the activity through create, start and resume. pickPlaceTurning uses the
        // controller to recreate it in the middle of a pick.
        ActivityController<OrderAddressSelectionActivity> screen = Robolectric.buildActivity(OrderAddressSelectionActivity.class, intent).setup();
        until(() -> screen.get().findViewById(R.id.fld_address).getVisibility() == View.VISIBLE);
        assertEquals("Patision 76, 10434 Athens, Greece", text(AddressJobsTest.pickPlaceTurning(screen, "patision"), R.id.lbl_address));
    }

    @Test
    public void storesSellingTheFoodNearTheAddressFilteredBySearch() {
        StoresActivity stores = stores();
        RecyclerView list = rows(stores, 2);
        assertEquals("Ermou 10, Athens 10563", text(stores, R.id.lbl_title));
        // The subtitle's count matches the two rows.
        assertEquals("Καταστήματα: 2", text(stores, R.id.lbl_subtitle));
        assertEquals("Souvlaki Corner Syntagma", text(list.getChildAt(0), R.id.lbl_title));
        assertEquals("Green Bowl Kolonaki", text(list.getChildAt(1), R.id.lbl_title));

        ((EditText) stores.findViewById(R.id.set_field)).setText("Kolonaki");
        assertEquals("Green Bowl Kolonaki", text(rows(stores, 1).getChildAt(0), R.id.lbl_title));
        click(stores, R.id.set_img_clear);
        rows(stores, 2);
    }

    @Test
    public void basketOrderPolledUntilAcceptedThenPaidInCash() {
        // A one-minute accept delay keeps the order pending while the poll runs.
        SERVER.setOrderAcceptDelay(Duration.ofMinutes(1));
        OrderBasketActivity basket = basket();
        assertEquals(SALAD, text(basket, R.id.lbl_food));
        assertEquals("Ermou 10, Athens 10563", text(basket, R.id.lbl_address));
        assertEquals("Όροφος 2, κουδούνι Bell", text(basket, R.id.lbl_address_details));
        ((EditText) basket.findViewById(R.id.fld_comment)).setText("No onions");
        order(basket, CASH);

        // The waiting dialog shows once the order has been created.
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog waiting = ShadowDialog.getLatestDialog();
        assertTrue(shows(waiting.getWindow().getDecorView(), "Περιμένουμε την αποδοχή του καταστήματος…"));
        // 11 s of looper time covers two 5 s checks, both before acceptance, so the dialog stays
        // open.
        pass(Duration.ofSeconds(11));
        assertTrue(waiting.isShowing());
        // Moving the server clock past the delay makes the next check find the order accepted, and
        // alert waits for that.
        SERVER.setNow(SERVER.now().plus(Duration.ofMinutes(1)));
        alert(ACCEPTED);
        assertFalse(waiting.isShowing());
        mealRecordedAndMainOpened();
        // The comment typed in the basket reached the server as the order's notes.
        assertEquals("No onions", run(new GetOrdersTask()).get(0).getNotes());
    }

    /** Taps as a finger does, which a disabled view ignores. */
    private static void tap(View view) {
        // A down then an up event at (1, 1) go through the view's touch handling, so a disabled
        // button ignores them, which performClick would not do.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
        }
    }

    @Test
    public void submitTappedTwiceWhileTheOrderIsSentPlacesItOnce() {
        OrderBasketActivity basket = basket();
        findAny(basket.getWindow().getDecorView(), CASH).performClick();
        View submit = basket.findViewById(R.id.btn_submit);
        tap(submit);
        // Runs the tap's click, not yet the order's answer that comes after it.
        for (int i = 0; i < 9 && submit.isEnabled(); i++) shadowOf(Looper.getMainLooper()).runOneTask();
        tap(submit);
        idle();
        // Waits until the server has been quiet for 200 ms, so a second order would already be
        // counted.
        await(() -> SERVER.quietFor(Duration.ofMillis(200)));
        assertEquals(1, run(new GetOrdersTask()).size());
    }

    @Test
    public void basketLeftAndBackWhileAskingTakesTheAcceptanceOnce() {
        SERVER.setOrderAcceptDelay(Duration.ofMinutes(1));
        OrderBasketActivity basket = basket();
        order(basket, CARD);
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        await(() -> SERVER.quietFor(Duration.ofMillis(200)));
        synchronized (SERVER) { // the server answers the next check only once the basket is back
            pass(Duration.ofSeconds(5));
            // Pause and resume happen while a check is outstanding. After them the basket must
            // still take only one acceptance.
            getInstrumentation().callActivityOnPause(basket);
            getInstrumentation().callActivityOnResume(basket);
        }
        await(() -> SERVER.quietFor(Duration.ofMillis(200)));
        // With the clock past the delay, every check that follows finds the order accepted.
        SERVER.setNow(SERVER.now().plus(Duration.ofMinutes(1)));
        synchronized (SERVER) { // and the checks 5 s later all at once
            pass(Duration.ofSeconds(5));
        }
        // Counts the dialogs that are showing the acceptance text. Exactly one is expected,
        // however many checks were running.
        Supplier<Long> accepted = () -> ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing() && shows(d.getWindow().getDecorView(), ACCEPTED)).count();
        until(() -> accepted.get() > 0);
        await(() -> SERVER.quietFor(Duration.ofMillis(300)));
        idle();
        assertEquals(1, (long) accepted.get());
    }

    @Test
    public void rejectedOrderClosesTheBasket() {
        // With no delay the first check already sees the store's answer, and rejectNextOrder makes
        // that answer a rejection.
        SERVER.setOrderAcceptDelay(Duration.ZERO);
        SERVER.rejectNextOrder();
        OrderBasketActivity basket = basket();
        order(basket, CASH);
        alert("Το κατάστημα απέρριψε την παραγγελία.");
        assertTrue(basket.isFinishing());
    }

    @Test
    public void unansweredOrderTimesOutAfterTwoMinutes() {
        // A day-long delay means the store never answers, so only the basket's 120 s limit ends
        // the wait. Each await step moves 5 s of looper time until an alert shows.
        SERVER.setOrderAcceptDelay(Duration.ofDays(1));
        OrderBasketActivity basket = basket();
        order(basket, CASH);
        await(() -> {
            pass(Duration.ofSeconds(5));
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            return dialog != null && dialog.isShowing();
        });
        alert("Το κατάστημα δεν απάντησε εγκαίρως.");
        assertTrue(basket.isFinishing());
    }

    @Test
    public void noPaymentMethodChosenPlacesNoOrder() {
        // Submitting with no method chosen only shows a toast and places no order.
        click(basket(), R.id.btn_submit);
        assertEquals("Επιλέξτε τρόπο πληρωμής.", ShadowToast.getTextOfLatestToast());
        assertTrue(run(new GetOrdersTask()).isEmpty());
    }

    @Test
    public void cardPaymentThroughTheCheckout() {
        SERVER.setOrderAcceptDelay(Duration.ZERO);
        OrderBasketActivity basket = basket();
        order(basket, CARD);
        alert(ACCEPTED);
        // The checkout page is paid before its redirect, and answer passes the payment screen's
        // result back to the basket.
        answer(checkout(true), basket);
        assertEquals("Η πληρωμή ολοκληρώθηκε.", ShadowToast.getTextOfLatestToast());
        mealRecordedAndMainOpened();
    }

    @Test
    public void unpaidCardPaymentOffersTheRetry() {
        SERVER.setOrderAcceptDelay(Duration.ZERO);
        OrderBasketActivity basket = basket();
        order(basket, CARD);
        alert(ACCEPTED);
        // The same path without paying ends in the retry question.
        answer(checkout(false), basket);
        alert("Η πληρωμή δεν ολοκληρώθηκε. Να γίνει νέα προσπάθεια;");
    }

    /** The salad ordered in cash from the first Athens store through the app's tasks, at the server time given. */
    private static void orderedAt(Instant time) {
        // The given time becomes the order's creation time, and null leaves the server on the
        // system clock.
        SERVER.setNow(time);
        Address address = saved("Ermou", "10", "Athens", "10563");
        PaymentMethod cash = new PaymentMethod();
        cash.key = "cash";
        // Orders the salad from the first store returned for the address, paid in cash, with empty
        // notes.
        run(new CreateOrderTask(address, run(new GetStoresTask(31, address.getId())).get(0), cash, ""));
    }

    @Test
    @Config(qualifiers = "h800dp")
    public void myOrdersGroupedByDay() {
        dinnerTime();
        orderedAt(SERVER.now().minus(Duration.ofDays(1)));
        orderedAt(null);
        orderedAt(null);
        RecyclerView list = rows(drawer(launch(), R.string.menu_orders), 5);

        // Today's header and its two orders, then the day before's.
        String today = text(list.getChildAt(0), R.id.lbl_title);
        // Each order row shows in lbl_date the same day as its header's title.
        assertEquals(today, text(list.getChildAt(1), R.id.lbl_date));
        assertEquals(today, text(list.getChildAt(2), R.id.lbl_date));
        assertEquals("Souvlaki Corner Syntagma", text(list.getChildAt(1), R.id.lbl_title));
        assertEquals(SALAD, text(list.getChildAt(1), R.id.lbl_summary));
        assertNotEquals(today, text(list.getChildAt(3), R.id.lbl_title));
        assertEquals(text(list.getChildAt(3), R.id.lbl_title), text(list.getChildAt(4), R.id.lbl_date));
    }

    @Test
    public void anOrdersDetails() {
        dinnerTime();
        orderedAt(null);
        // Row 0 is the day's header, and row 1 is the single order.
        rows(drawer(launch(), R.string.menu_orders), 2).getChildAt(1).performClick();

        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        View details = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("Karagiorgi Servias 5", text(details, R.id.lbl_title));
        assertEquals("Souvlaki Corner Syntagma, Athens, 2100000001", text(details, R.id.lbl_subtitle));
        assertEquals(SALAD, text(details, R.id.lbl_food));
        assertEquals(CASH, text(details, R.id.check_payment_method));
        assertEquals("6.90€", text(details, R.id.lbl_price));
    }
}
