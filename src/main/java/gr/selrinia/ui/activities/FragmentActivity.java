/*
 * Hosts one of five fragments chosen by the "viewType" intent extra (0 medical history, 1
 * nutritional habits, 2 call-scheduling calendar, 3 scheduled call, 4 payment info) and passes the
 * "type", "date" and "reschedule" extras on to it. onResume closes the screen whenever the default
 * shared preferences hold "close" as true. Back is ignored on the payment fragment once its
 * payCount reaches 3. For viewType 2, back goes to the calendar fragment's back method instead of
 * closing the activity.
 */
package gr.selrinia.ui.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;

import gr.selrinia.R;
import gr.selrinia.ui.fragments.MedicalHistoryFragment;
import gr.selrinia.ui.fragments.NutritionalHabitsFragment;
import gr.selrinia.ui.fragments.PaymentInfoFragment;
import gr.selrinia.ui.fragments.ScheduleCallCalendarFragment;
import gr.selrinia.ui.fragments.ScheduledCallFragment;

public class FragmentActivity extends BaseActivity {

    private int viewType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fragment);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }


        // Missing extras default to 0 or false, so an intent without "viewType" opens medical
        // history; a value outside 0–4 adds nothing and leaves the container empty.
        viewType = getIntent().getIntExtra("viewType", 0);
        int type = getIntent().getIntExtra("type", 0);
        long date = getIntent().getLongExtra("date", 0);
        boolean isReschedule = getIntent().getBooleanExtra("reschedule", false);

        FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                .beginTransaction();
        switch (viewType) {

            case 0:
                fragmentTransaction.replace(R.id.container, MedicalHistoryFragment.newInstance(type, null));
                break;
            case 1:
                fragmentTransaction.replace(R.id.container, NutritionalHabitsFragment.newInstance(type, null));
                break;
            case 2:
                // The tags on cases 2–4 let onBackPressed find these fragments later with
                // findFragmentByTag.
                fragmentTransaction.replace(R.id.container, ScheduleCallCalendarFragment.newInstance(type,isReschedule, null), "ScheduleCallCalendarFragment");
                break;
            case 3:
                fragmentTransaction.replace(R.id.container, ScheduledCallFragment.newInstance(date, type), "ScheduledCallFragment");
                break;
            case 4:
                fragmentTransaction.replace(R.id.container, PaymentInfoFragment.newInstance(type, null), "PaymentInfoFragment");
                break;
        }

        // A recreated activity keeps the fragment the system restored, with its state.
        if (savedInstanceState == null)
            fragmentTransaction.commit();

    }

    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Checked on every resume, so a flag set elsewhere closes this screen as soon as it comes
        // back to the foreground; this class never resets it.
        boolean isClose = sharedPref.getBoolean("close", false);
        if (isClose)
            finish();
    }

    @Override
    public void onBackPressed() {
        PaymentInfoFragment fragment = (PaymentInfoFragment) getSupportFragmentManager().findFragmentByTag("PaymentInfoFragment");
        // The payment fragment is looked up whatever the viewType; with payCount at 3 or more, the
        // back press is dropped entirely.
        if (fragment != null && fragment.payCount >= 3)
            return;
        switch (viewType) {
            case 2:
                ScheduleCallCalendarFragment fragmentSchedule = (ScheduleCallCalendarFragment) getSupportFragmentManager().findFragmentByTag("ScheduleCallCalendarFragment");
                // In case 2, super.onBackPressed is never called, so leaving the screen is up to
                // the fragment or the home button.
                if (fragmentSchedule != null)
                    fragmentSchedule.back();
                break;


            default:
                super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        // Consumes every item without super, so home finishes directly instead of running
        // BaseActivity's Up navigation.
        return true;
    }


    /**
     * Carries the same date, type and viewType values that onCreate reads from the launching
     * intent's extras.
     */
    public interface OpenViewCallback {
        void onOpenView(long date, int type, int viewType);
    }

}
