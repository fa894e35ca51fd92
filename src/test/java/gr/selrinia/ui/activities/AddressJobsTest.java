/*
 * Robolectric tests that drive the address screens, reached from the launched app's drawer,
 * against the test backend: listing, adding through a place search, editing, empty-field checks
 * and deleting. Addresses are seeded by running AddUserAddressTask directly. Each test checks both
 * the rows on screen and what GetUserAddressesTask reads back. The static helpers find views, poll
 * until a condition holds, tap alerts, pick places and hand a finished screen's result to its
 * caller, and other test classes import them. Results pass only through answer, innermost screen
 * first: details to search, then search to the address list.
 */
package gr.selrinia.ui.activities;

import static gr.selrinia.testing.Screens.awaitNext;
import static gr.selrinia.testing.Screens.click;
import static gr.selrinia.testing.Screens.drawer;
import static gr.selrinia.testing.Screens.launch;
import static gr.selrinia.testing.Screens.idle;
import static gr.selrinia.testing.Screens.next;
import static gr.selrinia.testing.Screens.pass;
import static gr.selrinia.testing.Screens.text;
import static gr.selrinia.testing.TestBackend.app;
import static gr.selrinia.testing.TestBackend.await;
import static gr.selrinia.testing.TestBackend.loggedIn;
import static gr.selrinia.testing.TestBackend.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import gr.selrinia.R;
import gr.selrinia.models.Address;
import gr.selrinia.tasks.api.AddUserAddressTask;
import gr.selrinia.tasks.api.GetUserAddressesTask;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * J31 to J34: the user's addresses, reached from the main screen's drawer; and the helpers the
 * ordering jobs share.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressJobsTest {

    /**
     * The error text that a required field shows when it is left empty, compared against each
     * field's lbl_error label.
     */
    private static final String EMPTY = "Υποχρεωτικό πεδίο";

    /**
     * Stores an address on the backend without going through the screens. Floor "2" and doorbell
     * "Bell" are always the same, which is why the row summary reads floor 2, bell Bell and the
     * validation test expects floor "2" to stay. The coordinates are fixed as well.
     */
    static Address saved(String street, String number, String city, String postalCode) {
        return run(new AddUserAddressTask(new Address(null, street, number, city, postalCode, "2", "Bell", null, 37.97, 23.73)));
    }

    /**
     * Depth-first search that returns root itself when it matches, otherwise the first match among
     * the children in child order, or null. For a view that is not a ViewGroup the loop condition
     * fails at once, so only root is checked.
     */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /** Lets frames pass and answers arrive until the condition holds. */
    static void until(BooleanSupplier condition) {
        // Each poll first lets 20 ms of scheduled work run, so a condition that depends on delayed
        // posts or backend answers can become true between polls.
        await(() -> {
            pass(Duration.ofMillis(20));
            return condition.getAsBoolean();
        });
    }

    /** Hands the result of a finished screen to the screen that started it for a result. */
    static void answer(Activity finished, Activity caller) {
        // The caller must be the screen that started finished for a result. Its request intent,
        // result code and result data reach the caller's onActivityResult, and idle then lets the
        // work the caller queued in response run.
        await(finished::isFinishing);
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        idle();
    }

    /** Taps the positive button of the alert with the message once it shows. */
    static void alert(String message) {
        // The message check keeps an earlier dialog, or one with other text, from being tapped by
        // mistake.
        until(() -> {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            return dialog != null && dialog.isShowing() && message.equals(shadowOf(dialog).getMessage().toString());
        });
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The list of a screen once it shows the given number of rows. */
    static RecyclerView rows(Activity screen, int count) {
        // getChildCount counts the attached row views, not adapter items, so it matches the item
        // count only while every row is laid out.
        RecyclerView list = find(screen.getWindow().getDecorView(), RecyclerView.class);
        until(() -> list.getChildCount() == count);
        return list;
    }

    static EditText field(Activity screen, int id) {
        // Form fields are compound views, and the editable text sits in each one's fld_value
        // child.
        return screen.findViewById(id).findViewById(R.id.fld_value);
    }

    /** Picks the first place found in the Places screen the screen's address field starts. */
    static void searchPlace(Activity screen, String query) {
        // Places finishes with its pick, then answer delivers the result to the screen that opened
        // it.
        answer(pickPlace(screen, query), screen);
    }

    /** The Places screen the screen's address field starts, its first find picked. */
    static Activity pickPlace(Activity screen, String query) {
        // Tapping the inner aet_field of the address field opens the Places screen.
        click(screen.findViewById(R.id.fld_address), R.id.aet_field);
        Activity places = next();
        // This relies on the layout order inside the content view: child 0 of the first child is
        // the query box and child 1 is the result list.
        ViewGroup layout = (ViewGroup) ((ViewGroup) places.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) layout.getChildAt(0)).setText(query);
        // Lets 300 ms of delayed work run after typing, before the result list is read.
        pass(Duration.ofMillis(300));
        ListView list = (ListView) layout.getChildAt(1);
        await(() -> list.getCount() > 0);
        // Clicking row 0 picks the first find. The Places screen is returned undelivered, so the
        // caller decides when and to whom its result goes.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        await(places::isFinishing);
        return places;
    }

    /** A place picked while the screen, under the Places screen, turned: the new one gets the pick before its map. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T pickPlaceTurning(ActivityController<T> screen, String query) {
        // The place is picked while the screen is still under Places. The original instance is
        // then paused, stopped, saved and destroyed, as on a rotation.
        Activity places = pickPlace(screen.get(), query);
        Bundle state = new Bundle();
        screen.pause().stop().saveInstanceState(state).destroy();
        // The new instance is created and started but not resumed, so the result below arrives
        // before it resumes. The unchecked cast is needed because getClass is not typed as
        // Class<T>.
        T turned = Robolectric.buildActivity((Class<T>) screen.get().getClass(), screen.getIntent()).create(state).start().get();
        shadowOf(turned).receiveResult(places.getIntent(), shadowOf(places).getResultCode(), shadowOf(places).getResultIntent());
        idle();
        return turned;
    }

    /** Fills the address details form the app opened and sends it. */
    static AddressDetailsActivity submitDetails(String floor, String doorbell) {
        // Only floor and doorbell are typed, and the other fields keep what the app filled in. The
        // screen is returned so tests can read those fields and any errors.
        AddressDetailsActivity details = awaitNext();
        field(details, R.id.fld_floor).setText(floor);
        field(details, R.id.fld_doorbell).setText(doorbell);
        click(details, R.id.btn_submit);
        return details;
    }

    @Test
    public void listsMyAddresses() {
        loggedIn();
        saved("Ermou", "10", "Athens", "10563");
        saved("Tsimiski", "45", "Thessaloniki", "54623");
        // The two rows appear in the order the addresses were saved.
        RecyclerView list = rows(drawer(launch(), R.string.menu_addresses), 2);

        // The title is "street number, city postalCode", and the summary is built from floor and
        // doorbell.
        assertEquals("Ermou 10, Athens 10563", text(list.getChildAt(0), R.id.lbl_title));
        assertEquals("Όροφος 2, κουδούνι Bell", text(list.getChildAt(0), R.id.lbl_summary));
        assertEquals("Tsimiski 45, Thessaloniki 54623", text(list.getChildAt(1), R.id.lbl_title));
    }

    @Test
    public void addsAnAddressFoundBySearchingAPlace() {
        loggedIn();
        AddressesActivity addresses = drawer(launch(), R.string.menu_addresses);
        click(addresses, R.id.btn_add);
        NewAddressActivity search = next();
        searchPlace(search, "skoufa");
        // The place's text is shown as found by the search, and the details form then splits it
        // into street with city, number and postal code.
        assertEquals("Skoufa 40, 10673 Athens, Greece", text(search, R.id.lbl_address));
        click(search, R.id.btn_submit);

        AddressDetailsActivity details = submitDetails("3", "Nikou");
        assertEquals("Skoufa, Athens", field(details, R.id.fld_address).getText().toString());
        assertEquals("40", field(details, R.id.fld_number).getText().toString());
        assertEquals("10673", field(details, R.id.fld_postal_code).getText().toString());
        // Details returns to the search screen first, and only then can search finish and return
        // to the address list.
        answer(details, search);
        answer(search, addresses);

        RecyclerView list = rows(addresses, 1);
        assertEquals("Skoufa 40, Athens 10673", text(list.getChildAt(0), R.id.lbl_title));
        assertEquals("Όροφος 3, κουδούνι Nikou", text(list.getChildAt(0), R.id.lbl_summary));
        // The stored latitude is the picked place's own, not the fixed one saved() uses, and a
        // delta of 0 requires an exact match.
        assertEquals(37.9789, run(new GetUserAddressesTask()).get(0).getLatitude(), 0);
    }

    @Test
    public void aPlacePickedWhileTheScreenTurnsIsShown() {
        // No login is needed: only the new-address screen and Places take part.
        NewAddressActivity search = pickPlaceTurning(Robolectric.buildActivity(NewAddressActivity.class).setup(), "skoufa");
        assertEquals("Skoufa 40, 10673 Athens, Greece", text(search, R.id.lbl_address));
    }

    @Test
    public void editsAnAddress() {
        loggedIn();
        saved("Ermou", "10", "Athens", "10563");
        AddressesActivity addresses = drawer(launch(), R.string.menu_addresses);
        click(rows(addresses, 1).getChildAt(0), R.id.lbl_edit);
        AddressDetailsActivity details = submitDetails("5", "Bell");
        assertEquals("Ermou, Athens", field(details, R.id.fld_address).getText().toString());
        answer(details, addresses);

        RecyclerView list = rows(addresses, 1);
        // rows() is already satisfied by the old row, so this waits for the reloaded summary to
        // carry floor 5.
        until(() -> text(list.getChildAt(0), R.id.lbl_summary).equals("Όροφος 5, κουδούνι Bell"));
        assertEquals("5", run(new GetUserAddressesTask()).get(0).getFloor());
    }

    @Test
    public void emptyFieldsOfTheAddressFormAreMarkedAndNothingIsSaved() {
        loggedIn();
        saved("Ermou", "10", "Athens", "10563");
        click(rows(drawer(launch(), R.string.menu_addresses), 1).getChildAt(0), R.id.lbl_edit);
        AddressDetailsActivity details = submitDetails("", "");

        // Floor and doorbell are left empty, so both show the required-field error, while the
        // prefilled number shows none.
        until(() -> text(details.findViewById(R.id.fld_floor), R.id.lbl_error).equals(EMPTY));
        assertEquals(EMPTY, text(details.findViewById(R.id.fld_doorbell), R.id.lbl_error));
        assertEquals("", text(details.findViewById(R.id.fld_number), R.id.lbl_error));
        assertFalse(details.isFinishing());
        // The stored floor is still the seeded "2", so nothing was saved.
        assertEquals("2", run(new GetUserAddressesTask()).get(0).getFloor());
    }

    @Test
    public void deletesAnAddress() {
        loggedIn();
        saved("Ermou", "10", "Athens", "10563");
        saved("Skoufa", "40", "Athens", "10673");
        AddressesActivity addresses = drawer(launch(), R.string.menu_addresses);
        // The first row, Ermou, is deleted and the confirmation alert is accepted.
        click(rows(addresses, 2).getChildAt(0), R.id.lbl_delete);
        alert("Να διαγραφεί η διεύθυνση;");

        assertEquals("Skoufa 40, Athens 10673", text(rows(addresses, 1).getChildAt(0), R.id.lbl_title));
        assertTrue(run(new GetUserAddressesTask()).stream().noneMatch(a -> a.getStreetName().equals("Ermou")));
    }
}
