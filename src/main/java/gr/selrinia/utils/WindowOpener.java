/*
 * Builds Android intents that move the user between the app's own screens or out to system apps
 * such as the browser, dialer, messaging, email, settings and the share sheet. Most methods reject
 * a null context with a NullPointerException, then fill an intent with a target and string-keyed
 * extras and pass it to startActivity, startActivityForResult or startActivities. The extra keys
 * and integer codes written here must match what each receiving activity reads, so renaming or
 * renumbering one side means changing the other. No state is kept between calls. Several
 * FragmentActivity launches push two or three screens at once so that Back walks through the
 * earlier steps.
 */
package gr.selrinia.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import gr.selrinia.R;
import gr.selrinia.models.Address;
import gr.selrinia.models.Food;
import gr.selrinia.models.OrderPayment;
import gr.selrinia.models.Store;
import gr.selrinia.models.Weeks;
import gr.selrinia.ui.activities.AboutActivity;
import gr.selrinia.ui.activities.AccountActivity;
import gr.selrinia.ui.activities.AddressDetailsActivity;
import gr.selrinia.ui.activities.AddressesActivity;
import gr.selrinia.ui.activities.FragmentActivity;
import gr.selrinia.ui.activities.GuideActivity;
import gr.selrinia.ui.activities.InstructionActivity;
import gr.selrinia.ui.activities.LoginActivity;
import gr.selrinia.ui.activities.MainActivity;
import gr.selrinia.ui.activities.NewAddressActivity;
import gr.selrinia.ui.activities.OrderAddressSelectionActivity;
import gr.selrinia.ui.activities.OrderBasketActivity;
import gr.selrinia.ui.activities.OrderPaymentActivity;
import gr.selrinia.ui.activities.OrdersActivity;
import gr.selrinia.ui.activities.RegistrationActivity;
import gr.selrinia.ui.activities.RegistrationConfirmationActivity;
import gr.selrinia.ui.activities.SettingsActivity;
import gr.selrinia.ui.activities.StartActivity;
import gr.selrinia.ui.activities.StoresActivity;
import gr.selrinia.ui.activities.TermsActivity;
import gr.selrinia.ui.activities.UpdateActivity;
import gr.selrinia.ui.activities.WeeklyScheduleActivity;

/**
 * Holds only static methods; each call builds a fresh intent, so callers can use it from any
 * screen without setup.
 */
public class WindowOpener {

    private static final String TAG = WindowOpener.class.getSimpleName();

    private WindowOpener() {
        // Hidden default Constructor
    }

    /**
     * Passes false, so login is pushed on top of the current screen and Back returns to it.
     */
    public static void openLoginActivity(Context context) {
        openLoginActivity(context, false);
    }


    /**
     * With clearNavigationStack true, NEW_TASK combined with CLEAR_TASK finishes every activity in
     * the task, so login becomes the only screen and Back leaves the app instead of returning to a
     * signed-in view.
     */
    public static void openLoginActivity(Context context, boolean clearNavigationStack) {
        // The check runs before the intent is built because the Intent(Context, Class) constructor
        // needs the context to resolve the target component.
        if (context == null) {
            throw new NullPointerException("Argument [context] cannot be NULL.");
        }

        final Intent intent = new Intent(context, LoginActivity.class);
        if (clearNavigationStack) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }

        context.startActivity(intent);
    }


    /**
     * Unlike login, the start screen always clears the task and becomes the sole root.
     */
    public static void openStartActivity(Context context) {
        if (context == null) {
            throw new NullPointerException("Argument [context] cannot be NULL.");
        }

        final Intent intent = new Intent(context, StartActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        context.startActivity(intent);
    }


    public static void openGuideActivity(Context context) {
        if (context == null) {
            throw new NullPointerException("Argument [context] cannot be NULL.");
        }

        context.startActivity(new Intent(context, GuideActivity.class));
    }


    public static void openUpdateActivity(Context context) {
        if (context == null) {
            throw new NullPointerException("Argument [context] cannot be NULL.");
        }

        context.startActivity(new Intent(context, UpdateActivity.class));
    }


    /**
     * The weeks extra is added only when non-null, so AccountActivity sees the key as absent
     * rather than holding a null value.
     */
    public static void openAccountActivity(Context context, Weeks weeks) {
        if (context == null) {
            throw new NullPointerException("Argument [context] cannot be NULL.");
        }

        final Intent intent = new Intent(context, AccountActivity.class);
        if (weeks != null) {
            intent.putExtra("weeks", weeks);
        }
        context.startActivity(intent);
    }


    public static void openAboutActivity(Context context) {
        if (context == null) {
            throw new NullPointerException("Argument [context] cannot be NULL.");
        }

        context.startActivity(new Intent(context, AboutActivity.class));
    }


    public static void openSettingsActivity(Context context) {
        if (context == null) {
            throw new NullPointerException("Argument [context] cannot be NULL.");
        }

        context.startActivity(new Intent(context, SettingsActivity.class));
    }


    /**
     * TermsActivity serves three screens, chosen by the "type" extra: 0 here, 1 from
     * openPrivacyActivity and 2 from openFormAcceptActivity.
     */
    public static void openTermsActivity(Context context) {
        if (context == null) {
            throw new NullPointerException("Argument [context] cannot be NULL.");
        }

        final Intent intent = new Intent(context, TermsActivity.class);
        intent.putExtra("type", 0);

        context.startActivity(intent);
    }


    public static void openPrivacyActivity(Context context) {
        if (context == null) {
            throw new NullPointerException("Argument [context] cannot be NULL.");
        }

        final Intent intent = new Intent(context, TermsActivity.class);
        intent.putExtra("type", 1);

        context.startActivity(intent);
    }


    public static void openInstruction(Context context) {
        if (context == null) {
            throw new NullPointerException("Argument [context] cannot be NULL.");
        }

        context.startActivity(new Intent(context, InstructionActivity.class));
    }


    /**
     * Takes an AppCompatActivity because startActivityForResult is not available on a plain
     * Context. The request code is fixed at 100, so the caller's onActivityResult must check for
     * 100 to pick up this screen's answer.
     */
    public static void openFormAcceptActivity(AppCompatActivity context) {
        if (context == null) {
            throw new NullPointerException("Argument [context] cannot be NULL.");
        }

        final Intent intent = new Intent(context, TermsActivity.class);
        intent.putExtra("type", 2);

        context.startActivityForResult(intent, 100);
    }


    public static void openScheduleActivity(Context context) {
        if (context == null) {
            throw new NullPointerException("Argument [context] cannot be NULL.");
        }

        context.startActivity(new Intent(context, WeeklyScheduleActivity.class));
    }


    /**
     * The boolean goes under EXTRA_USE_PENDING_DATA as given; RegistrationActivity decides what
     * pending data means.
     */
    public static void openRegistrationActivity(Context context, boolean usePendingData) {
        if (context == null) {
            throw new NullPointerException("Argument [context] cannot be NULL.");
        }

        final Intent intent = new Intent(context, RegistrationActivity.class);
        intent.putExtra("EXTRA_USE_PENDING_DATA", usePendingData);

        context.startActivity(intent);
    }


    /**
     * Opens the same activity as openRegistrationConfirmationActivity, told apart by
     * EXTRA_VIEW_TYPE. Phone number and user id are stored as passed, null included, and the
     * existing stack is kept so Back returns to the caller.
     */
    public static void openPasswordReminderActivity(Context context, String phoneNumber, String userId) {
        if (context == null) {
            throw new NullPointerException("Argument [context] cannot be NULL.");
        }

        final Intent intent = new Intent(context, RegistrationConfirmationActivity.class);
        intent.putExtra("EXTRA_VIEW_TYPE", RegistrationConfirmationActivity.VIEW_RESET_PASSWORD);
        intent.putExtra("EXTRA_PHONE_NUMBER", phoneNumber);
        intent.putExtra("EXTRA_USER_ID", userId);

        context.startActivity(intent);
    }


    /**
     * Clearing the task makes the confirmation screen the root, so Back cannot return to the
     * registration form.
     */
    public static void openRegistrationConfirmationActivity(Context context) {
        if (context == null) {
            throw new NullPointerException("Argument [context] cannot be NULL.");
        }

        final Intent intent = new Intent(context, RegistrationConfirmationActivity.class);
        intent.putExtra("EXTRA_VIEW_TYPE", RegistrationConfirmationActivity.VIEW_REGISTRATION);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        context.startActivity(intent);
    }


    /**
     * The main screen replaces the whole task, so screens that led here, such as login or
     * registration, are gone from the stack.
     */
    public static void openMainActivity(Context context) {
        if (context == null) {
            throw new NullPointerException("Argument [context] cannot be NULL.");
        }

        final Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        context.startActivity(intent);
    }


    /**
     * FragmentActivity picks its content from "viewType"; 4 is used for payment info, and "type"
     * is passed through unchanged. startActivities with a one-element array launches just this
     * screen.
     */
    public static void openPaymentInfo(Activity context, int type) {
        if (context == null) {
            throw new NullPointerException("Argument [context] cannot be NULL.");
        }

        final Intent intent = new Intent(context, FragmentActivity.class);
        intent.putExtra("viewType", 4);
        intent.putExtra("type", type);

        context.startActivities(new Intent[]{intent});
    }


    public static void openMedicalHistory(Context context, int type) {
        if (context == null) {
            throw new NullPointerException("Argument [context] cannot be NULL.");
        }

        final Intent intent = new Intent(context, FragmentActivity.class);
        intent.putExtra("viewType", 0);
        intent.putExtra("type", type);

        context.startActivities(new Intent[]{intent});
    }


    /**
     * startActivities creates the screens in array order and shows the last one. For example, with
     * type 3 the user sees the viewType 1 screen, and Back reveals the viewType 0 screen, both
     * carrying type 3.
     */
    public static void openNutritionalHabits(Context context, int type) {
        if (context == null) {
            throw new NullPointerException("Argument [context] cannot be NULL.");
        }

        final Intent intent = new Intent(context, FragmentActivity.class);
        intent.putExtra("viewType", 0);
        intent.putExtra("type", type);

        Intent intent1 = new Intent(context, FragmentActivity.class);
        intent1.putExtra("viewType", 1);
        intent1.putExtra("type", type);

        context.startActivities(new Intent[]{intent, intent1});
    }


    /**
     * Jumps straight to the viewType 2 screen with "type" fixed at 1 and "reschedule" true,
     * without the viewType 0 and 1 screens beneath it that openScheduleCallCalendar creates.
     */
    public static void openReScheduleCallCalendar(Activity context) {
        if (context == null) {
            throw new NullPointerException("Argument [context] cannot be NULL.");
        }

        final Intent intent = new Intent(context, FragmentActivity.class);
        intent.putExtra("viewType", 2);
        intent.putExtra("type", 1);
        intent.putExtra("reschedule", true);

        context.startActivity(intent);
        // overridePendingTransition must come right after the start call so the slide animation
        // applies to this transition rather than the default one.
        context.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left);
    }


    /**
     * Pushes three FragmentActivity screens with viewType 0, 1 and 2, all sharing the same type.
     * The user lands on viewType 2, and pressing Back twice walks through 1 and then 0.
     */
    public static void openScheduleCallCalendar(Activity context, int type) {
        if (context == null) {
            throw new NullPointerException("Argument [context] cannot be NULL.");
        }

        final Intent intent = new Intent(context, FragmentActivity.class);
        intent.putExtra("viewType", 0);
        intent.putExtra("type", type);

        Intent intent1 = new Intent(context, FragmentActivity.class);
        intent1.putExtra("viewType", 1);
        intent1.putExtra("type", type);

        Intent intent2 = new Intent(context, FragmentActivity.class);
        intent2.putExtra("viewType", 2);
        intent2.putExtra("type", type);

        context.startActivities(new Intent[]{intent, intent1, intent2});
        context.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left);
    }


    /**
     * The date is stored as a long under "date" together with viewType 3; the value is passed on
     * as received.
     */
    public static void openScheduledCall(Activity context, long date, int type) {
        if (context == null) {
            throw new NullPointerException("Argument [context] cannot be NULL.");
        }

        final Intent intent = new Intent(context, FragmentActivity.class);
        intent.putExtra("viewType", 3);
        intent.putExtra("type", type);
        intent.putExtra("date", date);

        context.startActivity(intent);
        context.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left);
    }


    /**
     * First step of the order flow. The date, meal type and food are sent under EXTRA_* keys that
     * the following steps reuse, so these names must stay identical across openStoresActivity and
     * openOrderBasketActivity.
     */
    public static void openOrderAddressSelectionActivity(Context context, String day, String mealType, Food food) {
        if (context == null) {
            throw new NullPointerException("Argument [context] cannot be NULL.");
        }

        final Intent intent = new Intent(context, OrderAddressSelectionActivity.class);
        intent.putExtra("EXTRA_DATE", day);
        intent.putExtra("EXTRA_MEAL_TYPE", mealType);
        intent.putExtra("EXTRA_FOOD", food);

        context.startActivity(intent);
    }


    public static void openAddressesActivity(Context context) {
        if (context == null) {
            throw new NullPointerException("Argument [context] cannot be NULL.");
        }

        context.startActivity(new Intent(context, AddressesActivity.class));
    }


    /**
     * The caller's request code is handed back in its onActivityResult, which is how it recognises
     * the new address result.
     */
    public static void openNewAddressActivity(Activity context, int requestCode) {
        if (context == null) {
            throw new NullPointerException("Argument [context] cannot be NULL.");
        }

        final Intent intent = new Intent(context, NewAddressActivity.class);
        context.startActivityForResult(intent, requestCode);
    }


    /**
     * The chosen address travels under EXTRA_ADDRESS, the same key the order flow uses, and the
     * result returns with the caller's request code.
     */
    public static void openAddressDetailsActivity(Activity context, int requestCode, Address address) {
        if (context == null) {
            throw new NullPointerException("Argument [context] cannot be NULL.");
        }

        final Intent intent = new Intent(context, AddressDetailsActivity.class);
        intent.putExtra("EXTRA_ADDRESS", address);
        context.startActivityForResult(intent, requestCode);
    }


    /**
     * Second step of the order flow: repeats the three values from address selection and adds the
     * chosen address.
     */
    public static void openStoresActivity(Context context, String day, String mealType, Food food, Address address) {
        if (context == null) {
            throw new NullPointerException("Argument [context] cannot be NULL.");
        }

        final Intent intent = new Intent(context, StoresActivity.class);
        intent.putExtra("EXTRA_DATE", day);
        intent.putExtra("EXTRA_MEAL_TYPE", mealType);
        intent.putExtra("EXTRA_FOOD", food);
        intent.putExtra("EXTRA_ADDRESS", address);

        context.startActivity(intent);
    }


    /**
     * Last step before payment: carries every earlier value plus the store, so the basket has the
     * full order context in one intent.
     */
    public static void openOrderBasketActivity(Context context, String day, String mealType, Food food, Address address, Store store) {
        if (context == null) {
            throw new NullPointerException("Argument [context] cannot be NULL.");
        }

        final Intent intent = new Intent(context, OrderBasketActivity.class);
        intent.putExtra("EXTRA_DATE", day);
        intent.putExtra("EXTRA_MEAL_TYPE", mealType);
        intent.putExtra("EXTRA_FOOD", food);
        intent.putExtra("EXTRA_ADDRESS", address);
        intent.putExtra("EXTRA_STORE", store);

        context.startActivity(intent);
    }


    /**
     * The payment details go in as one object, and the caller's request code identifies the
     * outcome in onActivityResult.
     */
    public static void openOrderPaymentActivity(Activity context, int requestCode, OrderPayment orderPayment) {
        if (context == null) {
            throw new NullPointerException("Argument [context] cannot be NULL.");
        }

        final Intent intent = new Intent(context, OrderPaymentActivity.class);
        intent.putExtra("EXTRA_ORDER_PAYMENT", orderPayment);

        context.startActivityForResult(intent, requestCode);
    }


    public static void openOrdersActivity(Context context) {
        if (context == null) {
            throw new NullPointerException("Argument [context] cannot be NULL.");
        }

        context.startActivity(new Intent(context, OrdersActivity.class));
    }


    /**
     * NEW_TASK lets this start from a non-activity context such as an application context. If no
     * installed app handles the URI, the ActivityNotFoundException is not caught here, unlike in
     * openDialer and openSms.
     */
    public static void openUrlExternally(Context context, String url) {
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse(url));

        context.startActivity(intent);
    }


    /**
     * Opens the system location-source settings screen with no extras.
     */
    public static void openDeviceLocationSettings(Context context) {
        if (context == null) {
            throw new NullPointerException("Argument [context] cannot be NULL.");
        }

        context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }


    public static void openAndroidApplicationSettings(Context context) {
        if (context == null) {
            throw new NullPointerException("Argument [context] cannot be NULL.");
        }

        final Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A "package" URI built from this app's own package name makes the system open the details
        // page for this app rather than for another one.
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        intent.setData(uri);

        context.startActivity(intent);
    }


    /**
     * Returns true when a dialer started and false when none could be found. The number is
     * optional.
     */
    public static boolean openDialer(Context context, String phoneNumber) {
        if (context == null) {
            throw new NullPointerException("Argument [context] cannot be NULL.");
        }


        boolean isOpened;
        Intent intent = new Intent(Intent.ACTION_DIAL);

        // A null or empty number leaves the intent without data, so the dialer opens with an empty
        // field instead of a "tel:" URI that has nothing after the scheme.
        if (!TextUtils.isEmpty(phoneNumber)) {
            intent.setData(Uri.parse("tel:" + phoneNumber));
        }

        // Devices that have no app for ACTION_DIAL throw ActivityNotFoundException; it is turned
        // into a false result so callers can react without a try block.
        try {
            context.startActivity(intent);
            isOpened = true;

        } catch (ActivityNotFoundException e) {
            isOpened = false;
        }

        return isOpened;
    }


    /**
     * Number and body are both required, and an empty string is rejected with the same
     * NullPointerException as null. Returns false instead of throwing when no messaging app can
     * handle the "sms:" URI.
     */
    public static boolean openSms(Context context, String number, String body) {
        if (context == null) {
            throw new NullPointerException("Argument [context] cannot be NULL.");
        } else if (TextUtils.isEmpty(number)) {
            throw new NullPointerException("Argument [number] cannot be NULL or empty.");
        } else if (TextUtils.isEmpty(body)) {
            throw new NullPointerException("Argument [body] cannot be NULL or empty.");
        }


        boolean isOpened;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("sms:" + number));
        // Messaging apps read "sms_body" to prefill the message text.
        intent.putExtra("sms_body", body);

        try {
            context.startActivity(intent);
            isOpened = true;

        } catch (ActivityNotFoundException e) {
            isOpened = false;
        }

        return isOpened;
    }


    /**
     * Only the recipient is required; subject and body may be null and are then sent as null
     * extras.
     */
    public static void openEmailChooser(Context context,
                                        String recipient, String subject, String body) {

        if (context == null) {
            throw new NullPointerException("Argument [context] cannot be NULL.");
        } else if (TextUtils.isEmpty(recipient)) {
            throw new NullPointerException("Argument [recipient] cannot be NULL or empty.");
        }

        final Intent intent = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type narrows the chooser to apps that handle email.
        intent.setType("message/rfc822");

        // EXTRA_EMAIL expects a String array, so the single recipient is wrapped in a one-element
        // array.
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{recipient});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);

        // A null chooser title leaves the system to show its default heading.
        context.startActivity(Intent.createChooser(intent, null));
    }


    /**
     * Shares plain text through the system chooser with a fixed subject line.
     */
    public static void openShareChooser(Context context, String body) {
        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // NEW_DOCUMENT asks the system to open the chosen share target in its own document entry
        // in recent apps, apart from this app's task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);

        intent.putExtra(Intent.EXTRA_SUBJECT, "Grape");
        intent.putExtra(Intent.EXTRA_TEXT, body);

        context.startActivity(Intent.createChooser(intent, "Share"));
    }

}
