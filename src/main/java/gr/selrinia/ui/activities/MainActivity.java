/*
 * Hosts the navigation drawer and a single fragment container, and fills the container with meals
 * or a status alert based on the subscription weeks returned by DataManager. Every resume calls
 * refreshData, which stores the fetched Weeks in weeks, current, next and nextStatus. It then
 * either opens the call rescheduling calendar, or hands off to loadCurrentState when a current
 * week exists and to openNextState otherwise. openNextState steps through the next week's renewal
 * status, showing fragments in place for caller 0 or opening separate screens through WindowOpener
 * for caller 1. Every fragment swap in this class goes through openViewFragment, and a local
 * "EVENT_EXPIRED" broadcast swaps in an expiry or call alert.
 */
package gr.selrinia.ui.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import gr.selrinia.R;
import gr.selrinia.common.Utils;
import gr.selrinia.manager.AccountManager;
import gr.selrinia.manager.DataManager;
import gr.selrinia.manager.SimpleConnectionCallback;
import gr.selrinia.models.WeekStatus;
import gr.selrinia.models.Weeks;
import gr.selrinia.ui.dialogs.DialogListener;
import gr.selrinia.ui.dialogs.MessageAskDialog;
import gr.selrinia.ui.dialogs.MessageDialog;
import gr.selrinia.ui.fragments.AlertFragment;
import gr.selrinia.ui.fragments.MainFragment;
import gr.selrinia.ui.fragments.MedicalHistoryFragment;
import gr.selrinia.ui.fragments.NutritionalHabitsFragment;
import gr.selrinia.ui.fragments.PaymentInfoFragment;
import gr.selrinia.ui.fragments.ScheduleCallCalendarFragment;
import gr.selrinia.ui.fragments.ScheduledCallFragment;
import gr.selrinia.utils.DateTimeUtils;
import gr.selrinia.utils.WindowOpener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 * Passed as the OpenViewCallback to several fragment factories; onOpenView maps a view type number
 * to the fragment that replaces the container.
 */
public class MainActivity extends BaseActivity implements FragmentActivity.OpenViewCallback {

    private TextView buttonRenew;
    private TextView viewSubRenewed;
    private Toolbar toolbar;
    private SwipeRefreshLayout swipeRefreshMain;
    private DrawerLayout drawer;

    /**
     * Null until the first successful getStatus; the broadcast receiver, loadCurrentState,
     * openNextState and clickExpired dereference it without a null check.
     */
    public Weeks weeks;

    /**
     * Formats the next call time to minute precision in the device's default time zone, while
     * openNextState parses call dates in DateTimeUtils.DEFAULT_TIMEZONE.
     */
    private SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * current, next and nextStatus are a snapshot of the last loaded Weeks; nextStatus is null
     * whenever next is null.
     */
    private WeekStatus current = null;
    private WeekStatus next = null;
    private String nextStatus;

    private DataManager manager;
    private View rootView;
    private View viewMenu2;
    private Handler handler = new Handler();
    /**
     * Shared debounce flag for the renew button and the renewed-info view; a click sets it and a
     * handler post clears it one second later.
     */
    private boolean block = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Registered here and unregistered in onDestroy, so the receiver lives as long as the
        // activity.
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, new IntentFilter("EVENT_EXPIRED"));

        drawer = findViewById(R.id.drawer_layout);
        // The drawer doubles as the anchor view for every snackbar shown by this activity.
        rootView = drawer;

        toolbar = findViewById(R.id.toolbarAppBar);
        setSupportActionBar(toolbar);
        setTitle(null);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, 0, 0);

        drawer.addDrawerListener(toggle);
        toggle.syncState();


        swipeRefreshMain = findViewById(R.id.swipeRefreshMain);
        // The pull gesture is disabled, so the layout only serves as a progress spinner that
        // refreshData and the callbacks switch on and off.
        swipeRefreshMain.setEnabled(false);

        swipeRefreshMain.setOnRefreshListener(this::refreshData);

        viewMenu2 = findViewById(R.id.viewMenu2);

        buttonRenew = drawer.findViewById(R.id.buttonRenew);
        // Hidden until loadCurrentState decides whether a renewal action applies.
        buttonRenew.setVisibility(View.GONE);
        buttonRenew.setOnClickListener(v -> {
            // ignore repeated clicks for one second
            if(block) return;
            block = true;
            handler.postDelayed(() -> block = false, 1000);

            // Caller 1 makes openNextState open separate screens through WindowOpener instead of
            // replacing the container fragment.
            MainActivity.this.openNextState(1);
        });

        viewSubRenewed = drawer.findViewById(R.id.viewSubRenewed);
        viewSubRenewed.setVisibility(View.GONE);
        viewSubRenewed.setOnClickListener(v -> {
            // Acts only when the next week has a scheduled call whose schedule has expired; in
            // every other state the click does nothing.
            if(next != null) {
                boolean isCallScheduled = TextUtils.equals(nextStatus, "call_scheduled");
                if (isCallScheduled && next.isScheduleExpired()) {
                    if(block) return;
                    block = true;
                    handler.postDelayed(() -> block = false, 1000);

                    WindowOpener.openReScheduleCallCalendar(MainActivity.this);
                }
            }

        });

        // Shows a type 7 alert with no message as a placeholder until refreshData resolves the
        // real state.
        openViewFragment(AlertFragment.newInstance(null, 7, null), false, false);

        manager = new DataManager(this, AccountManager.getInstance());
        // No callback is passed, so this activity does not use the config result.
        manager.getAppConfig(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_from_left_to_center, R.anim.slide_from_center_to_right);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Resets the "close" preference to false on each resume.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("close", false).apply();

        // Reloading on every resume picks up status changes made in screens opened through
        // WindowOpener.
        refreshData();
    }

    @Override
    public void onBackPressed() {
        PaymentInfoFragment paymentInfoFragment = (PaymentInfoFragment)getSupportFragmentManager().findFragmentByTag("PaymentInfoFragment");
        // Back is swallowed while the payment fragment reports three or more payment attempts; the
        // lookup relies on the class-name tag set in openViewFragment.
        if (paymentInfoFragment != null && paymentInfoFragment.payCount >= 3) return;

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }


    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent arg1) {
            // Fires only after weeks is loaded. A scheduled next call gives a type 4 alert with
            // the call time. Any other case gives a type 6 expiry alert, whose text depends on
            // whether remainingWeeks is zero, and whose action runs clickExpired.
            if (weeks.next != null && TextUtils.equals(weeks.next.status, "call_scheduled")) {
                Date date = weeks.next.getCallDate();
                String msg = getString(R.string.alert_next_call, simpleDateFormat2.format(date));
                openViewFragment(AlertFragment.newInstance(msg, 4, null), false, false);
            } else {
                String msg = weeks.remainingWeeks == 0 ? getString(R.string.alert_sub_expired) : getString(R.string.alert_sub_expired2);
                openViewFragment(AlertFragment.newInstance(msg, 6, () -> MainActivity.this.clickExpired()), false, false);
            }
        }
    };

    // ==========================================================================================

    private void openViewFragment(Fragment fragment, boolean back, boolean slide) {

        // A null fragment is ignored, so callers need not check factory results.
        if(fragment == null) return;

        FragmentManager fragmentManager = getSupportFragmentManager();

        // Inspects the last entry of getFragments() so that a refresh does not recreate the
        // form-like fragments, such as the calendar or payment screen, and discard the user's
        // input in them.
        if(fragmentManager.getFragments().size() > 0) {
            Fragment lastFragment = fragmentManager.getFragments().get(fragmentManager.getFragments().size() - 1);
            if(lastFragment != null &&
                    ((fragment.getClass() == NutritionalHabitsFragment.class ||
                            fragment.getClass() == ScheduleCallCalendarFragment.class
                            || fragment.getClass() == PaymentInfoFragment.class) &&
                            lastFragment.getClass() == fragment.getClass())) {
                return;
            }
        }

        try {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // Animations apply only when slide is true, and every call in this class passes false
            // for both slide and back.
            if(slide) {
                if(back)
                    transaction.setCustomAnimations(android.R.anim.slide_in_left, R.anim.slide_out_left);
                else
                    transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right);
            }
            // Replaces without adding to the back stack; the tag is the class simple name, which
            // onBackPressed uses to find PaymentInfoFragment.
            transaction.replace(R.id.container, fragment, fragment.getClass().getSimpleName());

            transaction.commit();
        } catch(Exception e) {
            // If building or committing the transaction throws, every back stack entry is popped
            // instead of showing the new fragment.
            int count = fragmentManager.getBackStackEntryCount();
            for(int i = 0;i < count; i++) {
                fragmentManager.popBackStackImmediate();
            }
        }
    }

    public void clickUserAccount(View view) {
        // weeks may still be null here if the status has not loaded yet.
        WindowOpener.openAccountActivity(this, weeks);
        drawer.closeDrawers();
    }

    public void clickWeeklySchedule(View view) {
        WindowOpener.openScheduleActivity(this);
        drawer.closeDrawers();
    }

    public void clickAddresses(View view) {
        WindowOpener.openAddressesActivity(this);
        drawer.closeDrawers();
    }

    public void clickOrders(View view) {
        WindowOpener.openOrdersActivity(this);
        drawer.closeDrawers();
    }

    public void clickAboutUs(View view) {
        WindowOpener.openAboutActivity(this);
        drawer.closeDrawers();
    }

    public void clickSettings(View view) {
        WindowOpener.openSettingsActivity(this);
        drawer.closeDrawers();
    }

    public void clickTerms(View view) {
        WindowOpener.openTermsActivity(this);
        drawer.closeDrawers();
    }

    public void clickPrivacy(View view) {
        WindowOpener.openPrivacyActivity(this);
        drawer.closeDrawers();
    }

    public void clickInstruction(View view) {
        WindowOpener.openInstruction(this);
        drawer.closeDrawers();
    }

    public void clickLogout(View view) {
        // Only the positive answer logs out; the negative answer just lets the dialog close.
        DialogListener listener = new DialogListener() {
            @Override
            public void onPositiveClick() {
                logout();
            }

            @Override
            public void onNegativeClick() {
            }
        };

        MessageAskDialog dialog = new MessageAskDialog(listener, getString(R.string.alert_logout), getString(R.string.no), getString(R.string.yes));
        dialog.show(getFragmentManager(), "Dialog");
    }

    // ==========================================================================================

    private void loadCurrentState() {
        // Both drawer views are hidden first so that nothing from a previous refresh stays
        // visible.
        viewSubRenewed.setVisibility(View.GONE);
        buttonRenew.setVisibility(View.GONE);

        if(current != null) {
            // A completed week shows the type 0 alert and returns early, leaving both drawer views
            // hidden.
            if (TextUtils.equals(current.status, "completed")) {
                String message = getString(R.string.alert_current_completed);
                openViewFragment(AlertFragment.newInstance(message, 0, null), false, false);
                return;
            }

            int weekDay = current.getDayNumber();

            // From day 6 on, the drawer offers renewal. For example, day 6 with nextStatus
            // "active" shows the renew-done text. With nextStatus null it shows the renew button
            // with renewal text. With "paid" it shows the button labelled complete_update.
            if(weekDay > 5) {
                if (nextStatus != null && (TextUtils.equals(nextStatus, "call_scheduled") || TextUtils.equals(nextStatus, "active"))) {
                    buttonRenew.setVisibility(View.GONE);
                    // The guard above ensures nextStatus is non-null and is one of the two cases
                    // handled here.
                    switch (nextStatus) {
                        case "call_scheduled":
                            Date date = weeks.next.getCallDate();
                            viewSubRenewed.setVisibility(View.VISIBLE);
                            viewSubRenewed.setText(getString(R.string.alert_next_call, simpleDateFormat2.format(date)));
                            break;
                        case "active":
                            viewSubRenewed.setVisibility(View.VISIBLE);
                            viewSubRenewed.setText(getString(R.string.main_scr_renew_done_info));
                            break;
                    }

                    // An expired scheduled call overrides the call-time text just set in the
                    // switch.
                    if(next != null && TextUtils.equals(nextStatus, "call_scheduled") && next.isScheduleExpired()) {
                        viewSubRenewed.setText(getString(R.string.alert_call_time_exp));
                    }
                } else {
                    viewSubRenewed.setVisibility(View.GONE);
                    buttonRenew.setVisibility(View.VISIBLE);

                    if(nextStatus == null) {
                        String message = weeks.remainingWeeks == 0 ? getString(R.string.main_scr_renew_info) : getString(R.string.main_scr_renew_info2);
                        buttonRenew.setText(message);
                    } else {
                        buttonRenew.setText(R.string.complete_update);
                    }
                }
            } else {
                viewSubRenewed.setVisibility(View.GONE);
                buttonRenew.setVisibility(View.GONE);
            }

            int mealsStep = current.getMealStep();

            // Chooses the content. For example, day 7 with meal step 3 loads meals. Day 7 with
            // meal step 5 falls to the final else. Day 9 with meal step 2 reaches the call or
            // expiry branches below. Day 0 or earlier shows the diet start date.
            if (weekDay < 7 || mealsStep < 5) {
                if(weekDay <= 0) {
                    swipeRefreshMain.setRefreshing(false);
                    String message = getString(R.string.alert_diet_start_at, current.dateStart);
                    openViewFragment(AlertFragment.newInstance(message, 5, null), false, false);
                } else if (weekDay <= 7) {
                    // Asynchronous: refreshData stops the spinner as soon as this method returns,
                    // so the callbacks only repeat that and restore or dim the menu entry.
                    manager.getUserMeals(new SimpleConnectionCallback<JSONObject>() {
                        @Override
                        public void onSuccess(JSONObject feeds) {
                            swipeRefreshMain.setRefreshing(false);
                            viewMenu2.setEnabled(true);
                            viewMenu2.setAlpha(1.0f);
                            openViewFragment(MainFragment.newInstance(weeks, feeds), false, false);
                        }

                        @Override
                        public void onFailed(Integer code) {
                            swipeRefreshMain.setRefreshing(false);

                            // The Integer code is unboxed for each comparison. A 404 means no
                            // current week data exists, so the second menu entry stays disabled
                            // and a type 2 alert is shown; -1 means no connection.
                            if (code == 404) {
                                viewMenu2.setEnabled(false);
                                viewMenu2.setAlpha(0.5f);
                                buttonRenew.setVisibility(View.GONE);
                                openViewFragment(AlertFragment.newInstance(getString(R.string.error_current_not_exists), 2, null), false, false);
                            }
                            else if (code == -1) showErrorSnack(rootView, R.string.error_internet_connection);
                            else showErrorSnack(rootView, R.string.error);
                        }
                    });
                } else if (TextUtils.equals(nextStatus, "call_scheduled")) {
                    Date date = weeks.next.getCallDate();
                    String message = getString(R.string.alert_next_call, simpleDateFormat2.format(date));
                    openViewFragment(AlertFragment.newInstance(message, 4, null), false, false);
                } else {
                    // Because weekDay is above 7 here, the block above already set the button
                    // text. This branch only replaces that text when nextStatus is null.
                    buttonRenew.setVisibility(View.VISIBLE);

                    if (nextStatus == null) {
                        String message = weeks.remainingWeeks == 0 ? getString(R.string.main_scr_renew_info) : getString(R.string.main_scr_renew_info2);
                        buttonRenew.setText(message);
                    }

                    String message = weeks.remainingWeeks == 0 ? getString(R.string.alert_sub_expired) : getString(R.string.alert_sub_expired2);
                    openViewFragment(AlertFragment.newInstance(message, 6, () -> MainActivity.this.clickExpired()), false, false);
                }
            } else {
                swipeRefreshMain.setRefreshing(false);

                // Reached only when weekDay is at least 7 and meal step at least 5: an active next
                // week gives the type 3 alert, a scheduled call the call alert, and anything else
                // the expiry alert.
                if (TextUtils.equals(nextStatus, "active")) {
                    openViewFragment(AlertFragment.newInstance(getString(R.string.alert_nice_done), 3, null), false, false);
                } else if (TextUtils.equals(nextStatus, "call_scheduled")) {
                    Date date = weeks.next.getCallDate();
                    String message = getString(R.string.alert_next_call, simpleDateFormat2.format(date));
                    openViewFragment(AlertFragment.newInstance(message, 4, null), false, false);
                } else {
                    String message = weeks.remainingWeeks == 0 ? getString(R.string.alert_sub_expired) : getString(R.string.alert_sub_expired2);
                    openViewFragment(AlertFragment.newInstance(message, 6, () -> MainActivity.this.clickExpired()), false, false);
                }
            }
        }
    }

    public void refreshData() {
        swipeRefreshMain.setRefreshing(true);
        // The second menu entry stays dimmed and disabled until a meals load succeeds for the
        // first time.
        if(weeks == null) {
            viewMenu2.setEnabled(false);
            viewMenu2.setAlpha(0.5f);
        }

        manager.getStatus(new SimpleConnectionCallback<Weeks>() {
            @Override
            public void onSuccess(Weeks _weeks) {
                weeks = _weeks;
                current = weeks.current;
                next = weeks.next;
                nextStatus = next != null ? next.status : null;

                // Skipped while the current week is within its first seven days. For example,
                // current day 9, or no current week, with an expired scheduled call opens the
                // rescheduling calendar (caller 2). Current day 3 goes to loadCurrentState
                // instead.
                if(!(current != null && current.getDayNumber() <= 7) && next != null && TextUtils.equals(nextStatus, "call_scheduled") && next.isScheduleExpired()) {
                    swipeRefreshMain.setRefreshing(false);
                    openViewFragment(ScheduleCallCalendarFragment.newInstance(2, true, MainActivity.this), false, false);
                } else {
                    if (current != null) {
                        loadCurrentState();
                    } else {
                        // Without a current week, the renewal flow runs in place with caller 0.
                        openNextState(0);
                    }

                    swipeRefreshMain.setRefreshing(false);
                }
            }

            @Override
            public void onFailed(Integer code) {
                swipeRefreshMain.setRefreshing(false);
                // Error codes: -1 means no connection, 1001 shows the access-denied dialog, 1002
                // logs out immediately, and any other code shows a generic error.
                if (code == -1) MainActivity.this.showSnack(rootView, R.string.error_internet_connection, Color.RED);
                else if(code == 1001)
                    showAccessDenied();
                else if(code == 1002)
                    logout();
                else MainActivity.this.showSnack(rootView, R.string.error, Color.RED);
            }
        });
    }

    private void setAsPaid(int caller) {
        // The local DataManager shadows the field, and the loading overlay is closed in both
        // callbacks.
        showLoading();

        DataManager manager = new DataManager(this, AccountManager.getInstance());
        manager.setStatusPaid(new SimpleConnectionCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                closeLoading();
                // After the server marks the week paid, the flow continues to medical history,
                // either as a screen (caller 1) or as a fragment in place.
                if(caller == 1) {
                    WindowOpener.openMedicalHistory(MainActivity.this, caller);
                } else {
                    openViewFragment(MedicalHistoryFragment.newInstance(caller, MainActivity.this), false, false);
                }
            }

            @Override
            public void onFailed(Integer code) {
                closeLoading();
                if(code == -1)
                    Utils.showSnackBar(rootView, getString(R.string.error_internet_connection), Color.RED);
                else
                    Utils.showSnackBar(rootView, getString(R.string.error), Color.RED);
            }
        });
    }

    private void openNextState(int caller) {
        if(next != null) {
            // Call dates are parsed in DateTimeUtils.DEFAULT_TIMEZONE; if parsing fails, date
            // keeps the current time.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            dateFormat.setTimeZone(DateTimeUtils.DEFAULT_TIMEZONE);

            String nextStatus = this.next.status;
            String callDate = this.next.callDate;

            Date date = new Date();
            try {
                date = dateFormat.parse(callDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // The toolbar is shown by default and hidden only for the in-place calendar.
            toolbar.setVisibility(View.VISIBLE);

            // Statuses other than the five listed leave the screen unchanged.
            switch (nextStatus) {
                case "created":
                    // Since && binds tighter than ||, payment is required when no weeks remain, or
                    // when next is week 1 with exactly one week remaining. For example,
                    // remainingWeeks 3 with next week 2 goes to setAsPaid, while remainingWeeks 1
                    // with next week 1 opens payment.
                    if(weeks.remainingWeeks == 0 || weeks.next != null && weeks.next.weekNumber == 1 && weeks.remainingWeeks == 1) {
                        if (caller == 1) WindowOpener.openPaymentInfo(this, caller);
                        else openViewFragment(PaymentInfoFragment.newInstance(0, this), false, false);
                    }
                    else
                        setAsPaid(caller);
                    break;
                case "paid":
                    if(caller == 1) WindowOpener.openMedicalHistory(this, caller);
                    else openViewFragment(MedicalHistoryFragment.newInstance(caller, this), false, false);
                    break;
                case "nutritional_habits_set":
                    if(caller == 1) WindowOpener.openScheduleCallCalendar(this, caller);
                    else {
                        toolbar.setVisibility(View.GONE);
                        openViewFragment(ScheduleCallCalendarFragment.newInstance(caller, this), false, false);
                    }
                    break;
                case "call_scheduled":
                    if(caller == 1) WindowOpener.openScheduledCall(this, date.getTime(), caller);
                    else openViewFragment(ScheduledCallFragment.newInstance(date.getTime(), caller), false, false);
                    break;
                case "active":
                    buttonRenew.setVisibility(View.GONE);
                    // An active next week with no current week is reported with the same type 2
                    // alert as a 404 from getUserMeals.
                    openViewFragment(AlertFragment.newInstance(getString(R.string.error_current_not_exists), 2, null), false, false);
                    break;
            }
        } else if(current == null) {
            // With neither a current nor a next week, this sets the button text but does not
            // change its visibility, then shows the expiry alert.
            String text = weeks.remainingWeeks == 0 ? getString(R.string.main_scr_renew_info) : getString(R.string.main_scr_renew_info2);
            buttonRenew.setText(text);
            String message = weeks.remainingWeeks == 0 ? getString(R.string.alert_sub_expired) : getString(R.string.alert_sub_expired2);
            openViewFragment(AlertFragment.newInstance(message, 6, () -> MainActivity.this.clickExpired()), false, false);
        } else {
            // A current week with no next week opens the update screen.
            WindowOpener.openUpdateActivity(this);
        }
    }

    @Override
    public void onOpenView(long date, int type, int viewType) {
        // type is forwarded as the caller value, and date is used only by view type 3. Values
        // outside 0 to 4 only make the toolbar visible.
        toolbar.setVisibility(View.VISIBLE);

        switch (viewType) {
            case 0: openViewFragment(MedicalHistoryFragment.newInstance(type, this), false, false); break;
            case 1:
                toolbar.setVisibility(View.GONE);
                openViewFragment(NutritionalHabitsFragment.newInstance(type, this), false, false);
                break;
            case 2:
                toolbar.setVisibility(View.GONE);
                openViewFragment(ScheduleCallCalendarFragment.newInstance(type, this), false, false);
                break;
            case 3: openViewFragment(ScheduledCallFragment.newInstance(date, type), false, false); break;
            case 4: openViewFragment(PaymentInfoFragment.newInstance(type, this), false, false); break;
        }
    }

    private void showAccessDenied() {
        DialogListener listener = new DialogListener() {
            @Override
            public void onPositiveClick() {
                logout();

            }

            @Override
            public void onNegativeClick() {}
        };

        // A single OK button logs the user out, so a disabled account cannot stay on this screen
        // through that dialog.
        MessageDialog dialog = new MessageDialog(listener, getString(R.string.alert_user_disabled), getString(R.string.ok));
        dialog.show(getFragmentManager(),"Dialog");
    }

    private void logout() {
        // Clears every default preference and the static DataManager.weeks cache before the
        // account logout, then opens the start screen and finishes this activity.
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().clear().apply();
        DataManager.weeks = null;
        AccountManager.getInstance().logout();
        WindowOpener.openStartActivity(MainActivity.this);
        finish();
    }

    private void clickExpired() {
        // Without a next week this opens the update screen; otherwise it runs the renewal flow as
        // separate screens (caller 1).
        if (weeks.next == null) WindowOpener.openUpdateActivity(MainActivity.this);
        else openNextState(1);
    }
}
