/*
 * Lets a signed-in user view and edit their name and email and change their password. getUser, run
 * on view creation and on every swipe, loads the account into the form and into user. clickOK
 * later compares the form against user to decide what changed. clickOK validates the form and can
 * start two independent requests, changePassword and changeUser, each of which shows and closes
 * the activity's loading indicator. An account error on load either shows a dialog that logs out
 * or logs out at once.
 */
package gr.selrinia.ui.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import gr.selrinia.R;
import gr.selrinia.common.Utils;
import gr.selrinia.manager.AccountManager;
import gr.selrinia.manager.LoginManager;
import gr.selrinia.manager.SimpleConnectionCallback;
import gr.selrinia.models.UserM;
import gr.selrinia.ui.activities.BaseActivity;
import gr.selrinia.ui.dialogs.DialogListener;
import gr.selrinia.ui.dialogs.MessageDialog;
import gr.selrinia.ui.widgets.LabeledEditText;
import gr.selrinia.utils.WindowOpener;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;

import org.json.JSONObject;

public class ProfileFragment extends BaseFragment {




    @BindView(R.id.editTextUsername)
    LabeledEditText editTextUsername;
    @BindView(R.id.editTextEmail)
    LabeledEditText editTextEmail;
    @BindView(R.id.editTextMobile)
    LabeledEditText editTextMobile;
    @BindView(R.id.editTextOldPassword)
    LabeledEditText editTextOldPassword;
    @BindView(R.id.editTextPassword)
    LabeledEditText editTextPassword;
    @BindView(R.id.editTextPasswordRepeat)
    LabeledEditText editTextPasswordRepeat;
    @BindView(R.id.buttonOK)
    Button buttonOK;
    @BindView(R.id.swipeRefreshProfile)
    SwipeRefreshLayout swipeRefreshProfile;
    /**
     * Last successfully loaded account; null until getUser first succeeds.
     */
    private UserM user;
    /**
     * Anchor for the snackbars shown by every callback.
     */
    private View rootView;

    public ProfileFragment() {
        // Required empty public constructor
    }


    public static ProfileFragment newInstance() {
        return new ProfileFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView=inflater.inflate(R.layout.fragment_profile,container,false);
        ButterKnife.bind(this,rootView);
        swipeRefreshProfile.setOnRefreshListener(() -> getUser());
        getUser();
        // Registered on the activity, so it follows the soft keyboard over the whole window.
        KeyboardVisibilityEvent.setEventListener(getActivity(),new KeyboardVisibilityListener());
        return rootView;
    }


    private void getUser() {
        swipeRefreshProfile.setRefreshing(true);
        new LoginManager(getActivity(), AccountManager.getInstance()).getUser(new SimpleConnectionCallback<UserM>() {
            @Override
            public void onSuccess(UserM userM) {
                // The response can arrive after the fragment has left its activity, so it is
                // ignored then.
                if(getActivity()==null)return;
                user = userM;

                swipeRefreshProfile.setRefreshing(false);
                editTextEmail.setText(userM.getEmail());
                editTextMobile.setText(userM.getMobile());
                editTextUsername.setText(userM.getName());
            }

            @Override
            public void onFailed(Integer errorCode) {
                if(getActivity()==null)return;
                swipeRefreshProfile.setRefreshing(false);
                // -1 is a connection failure, 1001 opens the access-denied dialog, 1002 logs out
                // without asking, and any other code shows the generic error.
                if (errorCode == -1) {
                    Utils.showSnackBar(rootView, getString(R.string.error_internet_connection), Color.RED);
                } else if (errorCode == 1001) {
                    showAccessDenied();
                }else if (errorCode == 1002) {
                    logout();
                } else {
                    Utils.showSnackBar(rootView, getString(R.string.error), Color.RED);
                }
            }
        });
    }


    private void changePassword(String oldPassword, String password) {
        ((BaseActivity)getActivity()).showLoading();
        new LoginManager(getActivity(), AccountManager.getInstance()).changePassword(oldPassword, password, new SimpleConnectionCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) {
                if(getActivity()==null)return;
                ((BaseActivity)getActivity()).closeLoading();
                Utils.showSnackBar(rootView, getString(R.string.alert_password_changed));
            }

            @Override
            public void onFailed(Integer errorCode) {
                if(getActivity()==null)return;
                ((BaseActivity)getActivity()).closeLoading();
                // Code 1 is reported as an invalid password, -1 as no connection.
                if (errorCode == -1)
                    Utils.showSnackBar(rootView, getString(R.string.error_internet_connection), Color.RED);
                else if (errorCode == 1)
                    Utils.showSnackBar(rootView, getString(R.string.error_invalid_password), Color.RED);
                else
                    Utils.showSnackBar(rootView, getString(R.string.error), Color.RED);
            }
        });
    }


    private void changeUser(String username, String email  ) {
        ((BaseActivity)getActivity()).showLoading();
        new LoginManager(getActivity(), AccountManager.getInstance()).changeUser(username, email,  new SimpleConnectionCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) {
                if(getActivity()==null)return;
                ((BaseActivity)getActivity()).closeLoading();
                Utils.showSnackBar(rootView, getString(R.string.alert_user_changed));
            }

            @Override
            public void onFailed(Integer errorCode) {
                if(getActivity()==null)return;
                ((BaseActivity)getActivity()).closeLoading();
                // Code 1 is reported as an email validation error.
                if (errorCode == -1)
                    Utils.showSnackBar(rootView, getString(R.string.error_internet_connection), Color.RED);
                else if (errorCode == 1)
                    Utils.showSnackBar(rootView, getString(R.string.validation_error_email), Color.RED);
                else
                    Utils.showSnackBar(rootView, getString(R.string.error), Color.RED);
            }
        });
    }


    @OnClick(R.id.buttonOK)
    public void clickOK() {
        editTextOldPassword.setError(null);
        editTextPassword.setError(null);
        editTextPasswordRepeat.setError(null);

        String oldPassword = editTextOldPassword.getText().toString();
        String password = editTextPassword.getText().toString();
        String passwordRepeat = editTextPasswordRepeat.getText().toString();
        String username = editTextUsername.getText().toString();
        String email = editTextEmail.getText().toString();


        // Checks stop at the first failure, so at most one error shows per click, in the order
        // name, email, old password, new password, repeat, match.
        if(TextUtils.isEmpty(username)) {
            editTextUsername.setError(getString(R.string.validation_error_empty));
            return;
        }

        if(TextUtils.isEmpty(email)) {
            editTextEmail.setError(getString(R.string.validation_error_empty));
            return;
        }




        // Changes are judged against the last loaded user, not against what the server holds now.
        // Before any load has succeeded, both fields count as changed.
        boolean modifiedUser=false;
        if(user==null || !TextUtils.equals(username,user.getName()))      modifiedUser=true;
        if(user==null || !TextUtils.equals(email,user.getEmail()))        modifiedUser=true;


        // Text in any one of the three password fields counts as a password change, which then
        // requires all three; e.g. typing only the new password puts the empty error on the
        // old-password field.
        boolean modifiedPassword=false;
        if(!TextUtils.isEmpty(oldPassword) || !TextUtils.isEmpty(password) || !TextUtils.isEmpty(passwordRepeat)) modifiedPassword=true;
        if(modifiedPassword && TextUtils.isEmpty(oldPassword)) {
            editTextOldPassword.setError(getString(R.string.validation_error_empty));
            return;
        }
        if(modifiedPassword && TextUtils.isEmpty(password)) {
            editTextPassword.setError(getString(R.string.validation_error_empty));
            return;
        }
        if(modifiedPassword && TextUtils.isEmpty(passwordRepeat)) {
            editTextPasswordRepeat.setError(getString(R.string.validation_error_empty));
            return;
        }


        if(modifiedPassword &&!TextUtils.equals(password,passwordRepeat))   {
            Utils.showSnackBar(rootView, getString(R.string.error_passwords_match), Color.RED);
            return;
        }


        // password and passwordRepeat are equal by now, so either serves as the new password; with
        // neither part changed no request is sent at all.
        if(modifiedPassword)
            changePassword(oldPassword,passwordRepeat);
        // An unchanged field is sent as null. With loaded name Ann and email a@x, a form holding
        // Ann and b@x sends changeUser(null, b@x); with no loaded user both typed values are sent.
        if(modifiedUser)
            changeUser((user!=null && TextUtils.equals(username,user.getName())?null:username),(user!=null && TextUtils.equals(email,user.getEmail())?null:email));

    }

    /**
     * Confirming logs out; the negative action does nothing and leaves the user on this screen.
     */
    private void showAccessDenied() {
        DialogListener listener = new DialogListener() {
            @Override
            public void onPositiveClick() {
                logout();
            }

            @Override
            public void onNegativeClick() {

            }
        };
        MessageDialog dialog = new MessageDialog(listener, getString(R.string.alert_user_disabled), getString(R.string.ok));
        dialog.show(getActivity().getFragmentManager(), "Dialog");
    }

    private void logout() {

        // Clears every entry in the app's default shared preferences before ending the account
        // session and opening the start screen.
        PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext()).edit().clear().apply();

        AccountManager.getInstance().logout();
        WindowOpener.openStartActivity(getActivity());

    }

    /**
     * Hides the OK button while the soft keyboard is open and shows it again when it closes.
     */
    private class KeyboardVisibilityListener implements KeyboardVisibilityEventListener {
        @Override
        public void onVisibilityChanged(boolean isOpen) {
            if(isOpen)  buttonOK.setVisibility(View.GONE);
            else        buttonOK.setVisibility(View.VISIBLE);

        }
    }
}
