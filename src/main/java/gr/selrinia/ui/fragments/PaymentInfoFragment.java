/*
 * Drives the week payment screen. onCreateView binds the views and asks DataManager for the
 * payment configuration, and showConfig turns its packages and methods into radio buttons. pay
 * maps the checked buttons back to those lists by position, requests a payment and opens the
 * checkout screen. onActivityResult reads the status the checkout returns and either moves on or
 * lets the user try again. payCount, chosenPackage and total are saved in the instance state so a
 * recreated fragment keeps them across the checkout.
 */
package gr.selrinia.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import gr.selrinia.R;
import gr.selrinia.manager.AccountManager;
import gr.selrinia.manager.DataManager;
import gr.selrinia.manager.SimpleConnectionCallback;
import gr.selrinia.models.OrderPayment;
import gr.selrinia.models.Package;
import gr.selrinia.models.PaymentConfig;
import gr.selrinia.models.PaymentMethod;
import gr.selrinia.ui.activities.BaseActivity;
import gr.selrinia.ui.activities.FragmentActivity;
import gr.selrinia.ui.activities.OrderPaymentActivity;
import gr.selrinia.ui.common.AnalyticsLogger;
import gr.selrinia.utils.WindowOpener;

import java.util.List;
import java.util.Objects;

import org.json.JSONObject;

/**
 * Pays for the next week: shows the payment configuration (texts, packages, methods, price and
 * tax), pays the chosen package through the checkout page of {@link OrderPaymentActivity}, and
 * after a successful payment moves on to the medical history. A user with a remaining (free
 * trial) week may start it instead.
 */
public class PaymentInfoFragment extends BaseFragment {

    /**
     * Tags the checkout request so onActivityResult ignores results meant for other requests.
     */
    private static final int PAYMENT_REQUEST_CODE = 300;

    /**
     * Steps of the payment reached: 1 a package chosen, 2 a method chosen, 3 the payment under
     * way. The hosting activities ignore back from 3 on.
     */
    public int payCount = 0;

    private View rootView;
    private TextView textViewPaymentInfo;
    private TextView textViewPrice;
    private TextView textViewTax;
    private TextView textViewFreeTrial;
    private RadioGroup radioGroupPackages;
    private RadioGroup radioGroupMethods;
    private Button buttonFreeTrial;

    /**
     * Read from the arguments in onCreateView rather than kept from newInstance.
     */
    private int type;
    private FragmentActivity.OpenViewCallback callback;
    private DataManager dataManager;
    private PaymentConfig config;
    private Package chosenPackage;
    /**
     * The total_amount of the payment reply, reported to analytics when the payment succeeds.
     */
    private double total;

    /**
     * type 1 means a standalone flow: it shows the back button, and after paying it opens the
     * medical history and finishes the activity. Any other type hands the next step to callback.
     */
    public static PaymentInfoFragment newInstance(int type, FragmentActivity.OpenViewCallback callback) {
        PaymentInfoFragment fragment = new PaymentInfoFragment();
        // Kept in the arguments, so a fragment the system restores has the same type.
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        fragment.callback = callback;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_payment_info, container, false);
        // getArguments is non-null only for a fragment built by newInstance.
        type = getArguments().getInt("type");
        // A fragment the system restores during a checkout still holds back and can report it.
        if (savedInstanceState != null) {
            payCount = savedInstanceState.getInt("payCount");
            chosenPackage = (Package) savedInstanceState.getSerializable("chosenPackage");
            total = savedInstanceState.getDouble("total");
        }
        textViewPaymentInfo = rootView.findViewById(R.id.textViewPaymentInfo);
        textViewPrice = rootView.findViewById(R.id.textViewPrice);
        textViewTax = rootView.findViewById(R.id.textViewTax);
        textViewFreeTrial = rootView.findViewById(R.id.textViewFreeTrial);
        radioGroupPackages = rootView.findViewById(R.id.radioGroupPackages);
        radioGroupMethods = rootView.findViewById(R.id.radioGroupMethods);
        buttonFreeTrial = rootView.findViewById(R.id.buttonFreeTrial);
        ImageButton buttonBack = rootView.findViewById(R.id.buttonBack);

        buttonBack.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
        buttonBack.setOnClickListener(v -> Objects.requireNonNull(getActivity()).finish());
        rootView.findViewById(R.id.buttonPay).setOnClickListener(v -> pay());
        buttonFreeTrial.setOnClickListener(v -> startFreeTrial());
        // Math.max keeps payCount from going back: once the payment is under way at 3, checking
        // another package or method leaves it at 3.
        radioGroupPackages.setOnCheckedChangeListener((group, id) -> payCount = Math.max(payCount, 1));
        radioGroupMethods.setOnCheckedChangeListener((group, id) -> payCount = Math.max(payCount, 2));

        dataManager = new DataManager(Objects.requireNonNull(getContext()), AccountManager.getInstance());
        showLoader();
        dataManager.getWeekPaymentConfig(new SimpleConnectionCallback<PaymentConfig>() {
            @Override
            public void onSuccess(PaymentConfig paymentConfig) {
                hideLoader();
                // The reply can arrive after the fragment has left its activity; the loader is
                // hidden either way, but the views are filled only while attached.
                if (getActivity() != null)
                    showConfig(paymentConfig);
            }

            @Override
            public void onFailed(Integer code) {
                hideLoader();
                showError(code);
            }
        });
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("payCount", payCount);
        outState.putSerializable("chosenPackage", chosenPackage);
        outState.putDouble("total", total);
    }

    private void showConfig(PaymentConfig paymentConfig) {
        config = paymentConfig;
        textViewPaymentInfo.setText(config.textInfo);
        textViewPrice.setText(getString(R.string.payment_info_week_price, config.price));
        textViewTax.setText(config.textTax);
        // Buttons are added in list order, so each button's position in its group equals its
        // item's index, which getChecked relies on. A package shows as its title, two spaces and
        // its price.
        for (Package p : config.packages)
            addChoice(radioGroupPackages, p.title + "  " + p.price);
        for (PaymentMethod method : config.methods)
            addChoice(radioGroupMethods, method.name);

        // The free trial is offered only to a user who still has a week to use.
        boolean trial = DataManager.weeks != null && DataManager.weeks.remainingWeeks > 0;
        textViewFreeTrial.setText(config.freeTrialText);
        textViewFreeTrial.setVisibility(trial ? View.VISIBLE : View.GONE);
        buttonFreeTrial.setVisibility(trial ? View.VISIBLE : View.GONE);
    }

    private void addChoice(RadioGroup group, String text) {
        RadioButton button = new RadioButton(getActivity());
        // A fresh id for each button lets the RadioGroup keep a single choice checked and report
        // it by id.
        button.setId(View.generateViewId());
        button.setText(text);
        group.addView(button);
    }

    /**
     * The item of the list at the checked button's position, or null when nothing is checked.
     */
    private static <T> T getChecked(RadioGroup group, List<T> items) {
        // With nothing checked the id is -1, so findViewById returns null and indexOfChild gives
        // -1, and the result is null. With the third button checked, the index is 2 and the third
        // item is returned.
        int index = group.indexOfChild(group.findViewById(group.getCheckedRadioButtonId()));
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }

    private void pay() {
        // Taps before the configuration has loaded are ignored.
        if (config == null)
            return;
        chosenPackage = getChecked(radioGroupPackages, config.packages);
        PaymentMethod method = getChecked(radioGroupMethods, config.methods);
        if (chosenPackage == null) {
            showToast(R.string.payment_info_error_no_package);
            return;
        }
        if (method == null) {
            showToast(R.string.order_basket_error_no_payment_method);
            return;
        }

        // Marks the payment as under way before the request; each failure path below sets it back
        // to 2.
        payCount = 3;
        showLoader();
        // Package type 0 is sent as one_week, and every other type as four_weeks.
        dataManager.getPayment(method.key, chosenPackage.type == 0 ? "one_week" : "four_weeks", new SimpleConnectionCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                hideLoader();
                JSONObject detection = data != null ? data.optJSONObject("detection") : null;
                // A reply without a detection object, or one that lands after the fragment has
                // left its activity, is reported with code 0, which showError shows as the generic
                // error.
                if (getActivity() == null || detection == null) {
                    payCount = 2;
                    showError(0);
                    return;
                }
                // total_amount defaults to 0 when absent. Missing checkout or pattern keys become
                // empty strings, and OrderPaymentActivity never matches an empty pattern.
                total = data.optDouble("total_amount", 0);
                OrderPayment payment = new OrderPayment(data.optString("checkout"), detection.optString("success"),
                        detection.optString("failure"), detection.optString("cancel"));
                // Started from the fragment, so the result comes back to this fragment's
                // onActivityResult.
                startActivityForResult(new Intent(getActivity(), OrderPaymentActivity.class)
                        .putExtra(OrderPaymentActivity.EXTRA_ORDER_PAYMENT, payment), PAYMENT_REQUEST_CODE);
            }

            @Override
            public void onFailed(Integer code) {
                hideLoader();
                payCount = 2;
                showError(code);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PAYMENT_REQUEST_CODE)
            return;

        // Leaving the checkout with back gives a cancelled result with no data, so status is -1.
        // Only 1 counts as paid; failure (2) and cancel (3) take the else branch, as -1 does.
        int status = resultCode == Activity.RESULT_OK && data != null
                ? data.getIntExtra(OrderPaymentActivity.RESULT_STATUS, -1) : -1;
        if (status == 1) {
            // chosenPackage and total come from the instance state if the fragment was recreated
            // during checkout.
            AnalyticsLogger.buy(getActivity(), chosenPackage.title, total);
            showToast(R.string.payment_success);
            showNextView();
        } else {
            // Back to step 2, so the user can pay again with the same choices.
            payCount = 2;
            ((BaseActivity) getActivity()).showErrorSnack(rootView, R.string.payment_info_not_completed);
        }
    }

    private void startFreeTrial() {
        showLoader();
        // Marks the week paid without a payment, then takes the same next step as a successful
        // payment.
        dataManager.setStatusPaid(new SimpleConnectionCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                hideLoader();
                if (getActivity() != null)
                    showNextView();
            }

            @Override
            public void onFailed(Integer code) {
                hideLoader();
                showError(code);
            }
        });
    }

    private void showError(int code) {
        // Does nothing once the fragment has left its activity.
        if (getActivity() == null)
            return;
        // 1001 is getPayment's code for a week that can't be bought.
        ((BaseActivity) getActivity()).showErrorSnack(rootView, code == -1 ? R.string.error_internet_connection
                : code == 1001 ? R.string.payment_info_not_purchasable : R.string.error);
    }

    /**
     * Step 0 passed to onOpenView is the medical history, the step after payment.
     */
    private void showNextView() {
        // Type 1 opens the medical history as its own screen and closes this one; any other type
        // lets the host move on through callback.
        if (type == 1) {
            WindowOpener.openMedicalHistory(getActivity(), type);
            getActivity().finish();
        } else
            callback.onOpenView(0, type, 0);
    }
}
