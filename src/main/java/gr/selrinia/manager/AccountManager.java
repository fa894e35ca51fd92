package gr.selrinia.manager;

import android.content.Context;
import android.text.TextUtils;

import gr.selrinia.models.PendingRegistrationData;
import gr.selrinia.models.User;
import gr.selrinia.models.forms.RegistrationGeneralForm;
import gr.selrinia.models.forms.RegistrationGoalForm;
import gr.selrinia.models.forms.RegistrationHabitsForm;
import gr.selrinia.models.tasks.RegistrationData;
import gr.selrinia.network.NetworkManager;
import gr.selrinia.tasks.Callback;
import gr.selrinia.tasks.ResultCallback;
import gr.selrinia.tasks.api.RegistrationTask;

/**
 * Singleton manager class for account related operations.
 */
public class AccountManager {
    /**
     * Unused.
     */
    private static final String TAG = AccountManager.class.getSimpleName();

    /**
     * Set only by initialize(). getInstance() throws until then, and each initialize() call
     * replaces it with a fresh instance.
     */
    private static AccountManager sInstance = null;

    private Context mApplicationContext;

    /**
     * Constructor.
     *
     * @param context A Context (only its application Context is retained).
     */
    private AccountManager(Context context) {
        // Only the application Context is kept, so this process-wide singleton never holds on to
        // an Activity.
        mApplicationContext = context.getApplicationContext();

        // A stored user restores the API credentials at startup, so requests made right after
        // launch are already authorized.
        if (isLoggedIn()) {
            User user = getUser();
            int userId = user.getId();
            String userToken = user.getApiToken();

            // A stored user with a non-positive id or an empty token counts as a broken session
            // and is wiped rather than used.
            if (userId > 0 && !TextUtils.isEmpty(userToken))
                setApiCredentials(userId, userToken);
            else
                invalidateLogin();
        }
    }

    /**
     * Returns the singleton instance of AccountManager.
     *
     * @return The instance.
     */
    public static AccountManager getInstance() {
        // Fails instead of creating the instance lazily, because construction needs a Context that
        // only initialize() receives.
        if (sInstance == null)
            throw new IllegalStateException("Call AccountManager.initialize() prior calling this method.");

        return sInstance;
    }

    /**
     * Initializes the singleton instance.
     *
     * @param context An application's context.
     */
    public synchronized static void initialize(Context context) {
        if (context == null)
            throw new NullPointerException("Argument [context] cannot be NULL.");

        // Every call builds a new instance and re-checks the stored user, repeating the credential
        // restore or reset.
        sInstance = new AccountManager(context);
    }

    /**
     * Indicates whether there is currently a logged in user.
     *
     * @return One of the following values:
     * <ol start="0">
     * <li>{@code true} if the current user is logged in</li>
     * <li>{@code false} otherwise</li>
     * </ol>
     */
    public boolean isLoggedIn() {
        // Login state has no flag of its own. It is only whether StorageManager returns a User.
        return getUser() != null;
    }

    /////////////
    // Callbacks

    /**
     * Callback for the registration process.
     * <br>
     * The invoker is {@link RegistrationTask}.
     */
    private class RegistrationCallback implements ResultCallback<RegistrationData> {
        /**
         * The forms are kept so that a successful response can be stored together with the input
         * that produced it.
         */
        private RegistrationGeneralForm mRegistrationGeneralForm;
        private RegistrationHabitsForm mRegistrationHabitsForm;
        private RegistrationGoalForm mRegistrationGoalForm;
        private Callback mCallback;

        /**
         * Constructor.
         *
         * @param generalForm General info form.
         * @param habitsForm Habits info form.
         * @param goalForm Goal info form.
         * @param callback AccountManager's callback.
         */
        public RegistrationCallback(
                RegistrationGeneralForm generalForm, RegistrationHabitsForm habitsForm,
                RegistrationGoalForm goalForm, Callback callback) {
            mRegistrationGeneralForm = generalForm;
            mRegistrationHabitsForm = habitsForm;
            mRegistrationGoalForm = goalForm;
            mCallback = callback;
        }

        @Override
        public void onSuccess(RegistrationData result) {
            // A storage failure turns an otherwise successful server registration into onFailure
            // for the caller.
            boolean success = storeRegistrationData(
                    result, mRegistrationGeneralForm, mRegistrationHabitsForm, mRegistrationGoalForm);

            if (!success) {
                // register() never passes null, but a null callback here just drops the result.
                if (mCallback != null)
                    mCallback.onFailure(new Exception("Could not store registration details."));
            }
            else {
                if (mCallback != null)
                    mCallback.onSuccess();
            }
        }

        @Override
        public void onFailure(Exception e) {
            if (mCallback != null)
                mCallback.onFailure(e);
        }
    }
    /////////////////////
    // Account operations

    /**
     * Starts the registration of a new user with the given information.
     *
     * @param registrationGeneralForm Form containing user's general information.
     * @param registrationHabitsForm  Form containing user's habitual information.
     * @param registrationGoalForm    Form containing user's goal information.
     * @param callback Callback invoked upon the asynchronous task completion.
     */
    public void register(RegistrationGeneralForm registrationGeneralForm,
                         RegistrationHabitsForm registrationHabitsForm,
                         RegistrationGoalForm registrationGoalForm,
                         Callback callback) {
        if (registrationGeneralForm == null)
            throw new NullPointerException("Argument [registrationGeneralForm] cannot be NULL.");
        if (registrationHabitsForm == null)
            throw new NullPointerException("Argument [registrationHabitsForm] cannot be NULL.");
        if (registrationGoalForm == null)
            throw new NullPointerException("Argument [registrationGoalForm] cannot be NULL.");
        if (callback == null)
            throw new NullPointerException("Argument [callback] cannot be NULL.");

        // The task gets the forms to send, and the callback gets the same forms to store after
        // success.
        RegistrationCallback resultCallback = new RegistrationCallback(
                registrationGeneralForm, registrationHabitsForm, registrationGoalForm, callback);

        new RegistrationTask(
                registrationGeneralForm, registrationHabitsForm, registrationGoalForm
        ).execute(resultCallback);
    }

    /**
     * Logs out the current user by resetting the stored data.
     */
    public void logout() {
        // Only local state is cleared here. No request is sent to the server.
        invalidateLogin();
    }

    /**
     * Attaches API data for authorized requests.
     *
     * @param userId Current user's ID.
     * @param userToken Current user's API token.
     */
    public void setApiCredentials(int userId, String userToken) {
        // The id goes out as its decimal string, e.g. 42 becomes "42".
        NetworkManager.getInstance().setCredentials(String.valueOf(userId), userToken);
    }

    /**
     * Cancel any possible existing user account session.
     */
    public void invalidateLogin() {
        // This delegates entirely to StorageManager.reset(). Credentials already handed to
        // NetworkManager are not touched here.
        StorageManager.getInstance().reset();
    }
    //////////////
    // Persistence
    //////////////

    /**
     * Stores a registration through {@link StorageManager}.
     *
     * @param registrationData       A {@link RegistrationData} instance with fresh registration data.
     * @param registrationGeneralForm Form containing user's general information.
     * @param registrationHabitsForm  Form containing user's habitual information.
     * @param registrationGoalForm    Form containing user's goal information.
     * @return One of the following values:
     * <ol start="0">
     * <li>{@code true} the registration data were stored successfully</li>
     * <li>{@code false} otherwise</li>
     * </ol>
     */
    private boolean storeRegistrationData(RegistrationData registrationData,
                                          RegistrationGeneralForm registrationGeneralForm,
                                          RegistrationHabitsForm registrationHabitsForm,
                                          RegistrationGoalForm registrationGoalForm) {
        // The server result and the three forms are stored as one object, so a later read returns
        // all four together.
        PendingRegistrationData pendingRegistrationData = new PendingRegistrationData(
                registrationData,
                registrationGeneralForm,
                registrationHabitsForm,
                registrationGoalForm
        );

        return StorageManager.getInstance().setPendingRegistrationData(pendingRegistrationData);
    }

    /**
     * Resets stored registration data.
     *
     * @return One of the following values:
     *         <ol start="0">
     *         <li>{@code true} if the pending registration data were reset successfully</li>
     *         <li>{@code false} otherwise</li>
     *         </ol>
     */
    public boolean resetRegistrationData() {
        // Storing null is how the pending data are cleared.
        return StorageManager.getInstance().setPendingRegistrationData(null);
    }

    /**
     * Stores a {@link User} instance through {@link StorageManager}.
     *
     * NOTE You can also call {@link #setApiCredentials(int, String)} to use user's data for any
     *      subsequent API calls.
     *
     * @param user A {@link User} instance.
     * @return Equals {@code true} in case of success, equals {@code false} otherwise.
     */
    public boolean storeUser(User user) {
        // Storing the user does not set API credentials. LoginManager calls setApiCredentials
        // right after this.
        return StorageManager.getInstance().setUser(user);
    }

    /**
     * Gets the stored {@link PendingRegistrationData} instance, if it exists.
     *
     * @return A stored {@link PendingRegistrationData} instance.
     *         Can be {@code null} if no such data exists.
     */
    public PendingRegistrationData getPendingRegistrationData() {
        return StorageManager.getInstance().getPendingRegistrationData();
    }

    /**
     * Gets the stored {@link User} instance, if it exists.
     *
     * @return A stored {@link User} instance.
     *         Can be {@code null} if no such data exists.
     */
    public User getUser() {
        return StorageManager.getInstance().getUser();
    }
}
