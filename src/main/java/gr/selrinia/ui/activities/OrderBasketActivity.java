/*
 * Drives checkout for one food order, from choosing a payment method to placing the order and
 * waiting for the store to answer. It starts from date, meal type, food, address and store values
 * passed in the launching Intent or restored from saved state, and shows them with a map marker at
 * the address. Payment methods are loaded in onResume and turned into check boxes that act as a
 * single choice. Submitting creates the order and starts a main-thread poll of its status every 5
 * s. The status it gets back decides what happens next: an accepted order goes through cash or
 * card payment, while a rejection or a 120 s wait ends in a dialog that closes the screen.
 */
package gr.selrinia.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.sbrukhanda.fragmentviewpager.utils.Logger;

import gr.selrinia.R;
import gr.selrinia.manager.AccountManager;
import gr.selrinia.manager.DataManager;
import gr.selrinia.manager.SimpleConnectionCallback;
import gr.selrinia.models.Address;
import gr.selrinia.models.Food;
import gr.selrinia.models.Order;
import gr.selrinia.models.OrderPayment;
import gr.selrinia.models.PaymentConfig;
import gr.selrinia.models.PaymentMethod;
import gr.selrinia.models.Store;
import gr.selrinia.tasks.Callback;
import gr.selrinia.tasks.ResultCallback;
import gr.selrinia.tasks.api.CreateOrderTask;
import gr.selrinia.tasks.api.GetOrderPaymentTask;
import gr.selrinia.tasks.api.GetOrderPaymentWithCashTask;
import gr.selrinia.tasks.api.GetOrderTask;
import gr.selrinia.ui.common.AnalyticsLogger;
import gr.selrinia.ui.dialogs.DialogListener;
import gr.selrinia.ui.dialogs.MessageAskDialog;
import gr.selrinia.ui.dialogs.MessageDialog;
import gr.selrinia.ui.dialogs.OrderLoadingDialog;
import gr.selrinia.utils.WindowOpener;

import java.util.List;

import org.json.JSONObject;

public class OrderBasketActivity extends BaseActivity implements OnMapReadyCallback {

    /**
     * Keys shared by the launching Intent and the saved-state Bundle, so onCreate can read the
     * same names from either source.
     */
    public static final String EXTRA_DATE = "EXTRA_DATE";
    public static final String EXTRA_MEAL_TYPE = "EXTRA_MEAL_TYPE";
    public static final String EXTRA_FOOD = "EXTRA_FOOD";
    public static final String EXTRA_ADDRESS = "EXTRA_ADDRESS";
    public static final String EXTRA_STORE = "EXTRA_STORE";

    /**
     * Written to the saved Bundle only while an order is awaited. Restoring uses -1 as the absent
     * value, so a stored id of -1 would read back as no pending order.
     */
    public static final String EXTRA_PENDING_ORDER_ID = "EXTRA_PENDING_ORDER_ID";
    public static final String EXTRA_PENDING_ORDER_TIME = "EXTRA_PENDING_ORDER_TIME";

    /**
     * Request codes that let onActivityResult tell the address editor's result from the payment
     * screen's result.
     */
    private static final int ADDRESS_REQUEST_CODE = 1;
    private static final int PAYMENT_REQUEST_CODE = 2;

    private static final String TAG = OrderBasketActivity.class.getSimpleName();

    /**
     * Poll interval and give-up limit in milliseconds. The next poll is posted only after the
     * previous response arrives, so real spacing is 5 s plus request time. The limit allows
     * roughly 24 polls before a still-pending order times out.
     */
    private static int ORDER_CHECK_DELAY = 5000;
    private static int ORDER_CHECK_TIMEOUT = 120000;
    /**
     * Static and bound to the main looper, so every OrderStatusTask runs on the UI thread and one
     * Handler serves all instances of this screen.
     */
    private static Handler HANDLER = new Handler(Looper.getMainLooper());

    private String mDate;
    private String mMealType;
    private Food mFood;
    private Address mAddress;
    private Store mStore;
    /**
     * Accepted non-cash order kept so a failed or cancelled payment can be retried from
     * onActivityResult. Cleared on success or when the user declines a retry.
     */
    private Order mPendingOrder;
    private PaymentConfig mPaymentConfig;

    /**
     * Non-null exactly while an order is being polled. startOrderCheckTask, OrderStatusTask and
     * onSaveInstanceState all test it to decide whether waiting is in progress.
     */
    private Integer mPendingOrderId;
    /**
     * Wall-clock time in ms when the order was created. It is preserved across recreation, so the
     * timeout does not restart.
     */
    private Long mInitialOrderCheckTime;
    /**
     * The single scheduled poll. It is compared by identity in the response callback to ignore
     * answers from a loop that has been stopped.
     */
    private OrderStatusTask mOrderStatusTask;
    private OrderLoadingDialog mOrderLoadingDialog;

    private GoogleMap mGoogleMap;
    private Marker mAddressMarker;

    @BindView(R.id.lbl_food) TextView mFoodLabel;
    @BindView(R.id.lbl_price) TextView mPriceLabel;
    @BindView(R.id.lbl_address) TextView mAddressLabel;
    @BindView(R.id.lbl_address_details) TextView mAddressDetailsLabel;
    @BindView(R.id.fld_comment) EditText mCommentField;
    @BindView(R.id.container_payment_method) LinearLayout mPaymentMethodContainer;
    @BindView(R.id.btn_submit) Button mSubmitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_basket);
        ButterKnife.bind(this);
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // Restore activity's state from the Bundle or the Intent depending on how the activity has been opened.
        if (savedInstanceState != null) {
            mDate = savedInstanceState.getString(EXTRA_DATE);
            mMealType = savedInstanceState.getString(EXTRA_MEAL_TYPE);
            mFood = getClassFromBundle(savedInstanceState, EXTRA_FOOD, Food.class);
            mAddress = getClassFromBundle(savedInstanceState, EXTRA_ADDRESS, Address.class);
            mStore = getClassFromBundle(savedInstanceState, EXTRA_STORE, Store.class);

            // getInt has no null, so -1 is the absent value and is mapped back to null here. The
            // same applies to the time below.
            int pendingOrderId = savedInstanceState.getInt(EXTRA_PENDING_ORDER_ID, -1);
            mPendingOrderId = pendingOrderId != -1 ? pendingOrderId : null;
            long initialOrderCheckTime = savedInstanceState.getLong(EXTRA_PENDING_ORDER_TIME, -1L);
            mInitialOrderCheckTime = initialOrderCheckTime != -1L ? initialOrderCheckTime : null;
        } else {
            mDate = getIntent().getExtras() != null ? getIntent().getExtras().getString(EXTRA_DATE) : null;
            mMealType = getIntent().getExtras() != null ? getIntent().getExtras().getString(EXTRA_MEAL_TYPE) : null;
            mFood = getClassFromIntent(EXTRA_FOOD, Food.class);
            mAddress = getClassFromIntent(EXTRA_ADDRESS, Address.class);
            mStore = getClassFromIntent(EXTRA_STORE, Store.class);

            // A fresh launch never resumes an order. Only a recreated activity can carry a pending
            // id.
            mPendingOrderId = null;
            mInitialOrderCheckTime = null;
        }

        // Assert retrieved parameter values.
        if (TextUtils.isEmpty(mDate)) {
            // Each missing value logs and calls finish() without returning, so every missing value
            // is reported. The single isFinishing() check below then stops setup before any view
            // uses a null value.
            Logger.e(TAG, "Cannot open OrderBasketActivity without [Date].");
            finish();
        }
        if (TextUtils.isEmpty(mMealType)) {
            Logger.e(TAG, "Cannot open OrderBasketActivity without [MealType].");
            finish();
        }
        if (mFood == null) {
            Logger.e(TAG, "Cannot open OrderBasketActivity without [Food].");
            finish();
        }
        if (mAddress == null) {
            Logger.e(TAG, "Cannot open OrderBasketActivity without [Address].");
            finish();
        }
        if (mStore == null) {
            Logger.e(TAG, "Cannot open OrderBasketActivity without [Store].");
            finish();
        }
        if (isFinishing()) {
            return;
        }

        // Set up map.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // onMapReady fires asynchronously once the map is ready. It reads mAddress, which is
        // already valid at that point because of the checks above.
        mapFragment.getMapAsync(this);

        // Default fields.
        mAddressLabel.setText(mAddress.toString());
        mAddressDetailsLabel.setText(getString(R.string.order_basket_address_details, mAddress.getFloor(), mAddress.getName()));
        // Raw input type TEXT keeps the comment field on a single-line keyboard without changing
        // the field's layout attributes.
        mCommentField.setRawInputType(InputType.TYPE_CLASS_TEXT);
        mFoodLabel.setText(mFood.name);
        // The label and the button both show the store's food price. The total equals the single
        // item's price, since one food is ordered.
        mPriceLabel.setText(getString(R.string.order_basket_food_price, mStore.getFoodPrice()));
        mSubmitButton.setText(getString(R.string.order_basket_total_price, mStore.getFoodPrice()));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Save activity's state to the Bundle.
        outState.putString(EXTRA_DATE, mDate);
        outState.putString(EXTRA_MEAL_TYPE, mMealType);
        outState.putSerializable(EXTRA_FOOD, mFood);
        outState.putSerializable(EXTRA_ADDRESS, mAddress);
        outState.putSerializable(EXTRA_STORE, mStore);
        // Optional values are written only when set, so the -1 defaults in onCreate mark them as
        // absent on restore.
        if (mPendingOrderId != null) {
            outState.putInt(EXTRA_PENDING_ORDER_ID, mPendingOrderId);
        }
        if (mInitialOrderCheckTime != null) {
            outState.putLong(EXTRA_PENDING_ORDER_TIME, mInitialOrderCheckTime);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result from AddressDetailsActivity.
        if (requestCode == ADDRESS_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // The address editor returns its result under "RESULT_ADDRESS". A missing or
            // unreadable address leaves the current one and its labels untouched.
            Address address = getClassFromBundle(data.getExtras(), "RESULT_ADDRESS", Address.class);
            if (address == null) {
                Logger.e(TAG, "AddressDetailsActivity did not return a valid [Address].");
                return;
            }

            mAddress = address;
            mAddressLabel.setText(mAddress.toString());
            mAddressDetailsLabel.setText(getString(R.string.order_basket_address_details, mAddress.getFloor(), mAddress.getName()));
        }

        // Result from OrderPaymentActivity.
        if (requestCode == PAYMENT_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // Missing extras fall back to -1, which matches no branch below, so the result is
            // ignored. Status 1 takes the success path. Status 2 or 3 offers a retry only when an
            // accepted non-cash order is still held.
            int paymentStatus = data.getExtras() != null ? data.getExtras().getInt("RESULT_STATUS", -1) : -1;
            if (paymentStatus == 1) {
                showToast(R.string.payment_success);
                AnalyticsLogger.log(getApplicationContext(), mAddress.getCity() + ", " + mAddress.getStreetName());
                AnalyticsLogger.log(getApplicationContext(), mAddress.getCity());
                // The food is recorded as consumed before leaving for the main screen. That
                // happens in SetConsumedFoodsNonCashCallback.
                new DataManager(this, AccountManager.getInstance())
                        .setConsumedFoods(mDate, mMealType, mFood.id, new SetConsumedFoodsNonCashCallback());
                mPendingOrder = null;
            } else if ((paymentStatus == 2 || paymentStatus == 3)
                    && mPendingOrder != null) {
                new MessageAskDialog(new DialogListener() {

                    @Override
                    public void onPositiveClick() {
                        // A retry sends the held order's own cash flag. It skips the acceptance
                        // dialog by passing false, so the payment screen opens directly.
                        int orderId = mPendingOrder.getOrderId();
                        String paymentMethod = mPendingOrder.getPaymentMethod();
                        boolean paymentMethodIsCash = mPendingOrder.isPaymentMethodCash();
                        new GetOrderPaymentTask(orderId, paymentMethod, paymentMethodIsCash).execute(new GetOrderPaymentNonCashCallback(mPendingOrder, false));
                    }

                    @Override
                    public void onNegativeClick() {
                        mPendingOrder = null;
                    }
                }, getString(R.string.order_basket_order_failed_or_canceled), getString(R.string.no), getString(R.string.yes)).show(getFragmentManager(), "Dialog");
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home acts as back. Every item is reported as handled because true is returned for all of
        // them.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Fetch payment methods if they have not been retrieved yet.
        if (mPaymentConfig == null) {
            showLoading();
            new DataManager(this, AccountManager.getInstance()).getOrderPaymentConfig(new SimpleConnectionCallback<PaymentConfig>() {
                @Override
                public void onSuccess(PaymentConfig config) {
                    closeLoading();
                    mPaymentConfig = config;

                    // Change order to have Cash as the last choice.
                    List<PaymentMethod> paymentMethods = mPaymentConfig.methods;
                    for (int i = 0; i < paymentMethods.size(); i++) {
                        if (i < paymentMethods.size() - 1) {
                            if (paymentMethods.get(i).isCash()) {
                                PaymentMethod cashPaymentMethod = paymentMethods.remove(i);
                                paymentMethods.add(cashPaymentMethod);
                                break;
                            }
                        }
                    }

                    updatePaymentMethodUI();
                }

                @Override
                public void onFailed(Integer errorCode) {
                    closeLoading();
                    // Clearing the config and rebuilding the UI leaves no check boxes. A submit
                    // then gets the "no payment method" toast.
                    mPaymentConfig = null;
                    updatePaymentMethodUI();
                }
            });
        }

        // Runs on every resume, so a restored pending order resumes polling and shows its loading
        // dialog. With no pending id it only makes sure no poll or dialog is left.
        startOrderCheckTask();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Polling stops while the screen is hidden. A response already in flight is ignored by the
        // identity check in OrderStatusTask.
        stopOrderCheckTask();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mGoogleMap = googleMap;
        mGoogleMap.getUiSettings().setMapToolbarEnabled(false);
        mGoogleMap.getUiSettings().setZoomControlsEnabled(false);
        mGoogleMap.getUiSettings().setMyLocationButtonEnabled(false);
        mGoogleMap.getUiSettings().setIndoorLevelPickerEnabled(false);

        // Clears a marker from an earlier map callback so at most one address marker is shown.
        if (mAddressMarker != null) {
            mAddressMarker.remove();
        }

        LatLng place = null;
        if (mAddress.hasCoordinates()) {
            place = new LatLng(mAddress.getLatitude(), mAddress.getLongitude());
        }
        if (place != null) {
            // Without coordinates no marker is added and the camera keeps its default position.
            // Zoom 16 frames street level around the address.
            mAddressMarker = mGoogleMap.addMarker(new MarkerOptions().position(place));
            mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(place, 16f));
        }
    }

    @OnClick(R.id.img_address_edit)
    void onAddressEditClick() {
        // The edited address comes back through onActivityResult with ADDRESS_REQUEST_CODE.
        WindowOpener.openAddressDetailsActivity(this, ADDRESS_REQUEST_CODE, mAddress);
    }

    @OnClick(R.id.btn_submit)
    void onSubmitClick() {
        // Assert that a payment method is selected.
        PaymentMethod paymentMethod = getSelectedPaymentMethod();
        if (paymentMethod == null) {
            showToast(R.string.order_basket_error_no_payment_method);
            return;
        }

        String comment = mCommentField.getText().toString();
        // Off while the order is being created, so a second tap cannot place it twice.
        mSubmitButton.setEnabled(false);
        new CreateOrderTask(mAddress, mStore, paymentMethod, comment).execute(new ResultCallback<Integer>() {

            @Override
            public void onSuccess(Integer orderId) {
                runOnUiThread(() -> mSubmitButton.setEnabled(true));
                // Setting the id and start time before startOrderCheckTask is required, because
                // that method only polls when mPendingOrderId is non-null.
                mPendingOrderId = orderId;
                mInitialOrderCheckTime = System.currentTimeMillis();
                startOrderCheckTask();
            }

            @Override
            public void onFailure(Exception e) {
                runOnUiThread(() -> mSubmitButton.setEnabled(true));
                showToast(R.string.order_basket_error_request);
            }
        });
    }

    /**
     * Update UI based on clicked {@link PaymentMethod}.
     */
    private void onPaymentMethodClick(PaymentMethod paymentMethod) {
        // Uncheck all payment methods except the one matching the paymentMethod.
        for (int i = 0; i < mPaymentMethodContainer.getChildCount(); i++) {
            // Only FrameLayouts hold check boxes. Separators are plain Views and are skipped.
            View childView = mPaymentMethodContainer.getChildAt(i);
            if (childView instanceof FrameLayout) {
                CheckBox checkBox = (CheckBox) ((FrameLayout) childView).getChildAt(0);
                // Tags hold method keys, so matching is by key, ignoring case. CompoundButton
                // toggles before it calls the click listener, so re-clicking the checked box
                // unchecks it and this line checks it again. The boxes therefore behave as one
                // choice.
                checkBox.setChecked(paymentMethod.key.equalsIgnoreCase((String) checkBox.getTag()));
            }
        }
    }

    /**
     * Update payment method UI based on the retrieved {@link PaymentConfig}.
     */
    private void updatePaymentMethodUI() {
        // Clean UI.
        clearPaymentMethodUI();

        // Generate payment method views if payment methods are available.
        List<PaymentMethod> methods = mPaymentConfig != null ? mPaymentConfig.methods : null;
        if (methods != null && !methods.isEmpty()) {
            // Initialize top separator view.
            View topSeparator = new View(this);
            // Separator height is the display density cast to int, about 1 dp. Example: density
            // 2.75 gives 2 px, and density 1 gives 1 px.
            topSeparator.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, (int) getResources().getDisplayMetrics().density));
            topSeparator.setBackgroundResource(R.color.separator_dark);
            mPaymentMethodContainer.addView(topSeparator);

            int horizontalPadding = (int) getResources().getDimension(R.dimen.view_padding_xlarge);
            int verticalPadding = (int) getResources().getDimension(R.dimen.view_padding_large);
            for (PaymentMethod method : methods) {
                String paymentMethodName = getPaymentMethodTranslation(method);
                // Methods with an empty name get no check box, so they can never be selected even
                // though they stay in the config.
                if (paymentMethodName == null) {
                    continue;
                }

                // Initialize FrameLayout parent for the CheckBox.
                FrameLayout innerLayout = new FrameLayout(this);
                innerLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                innerLayout.setPadding(horizontalPadding, 0, horizontalPadding, 0);

                // Initialize CheckBox based on PaymentMethod.
                CheckBox paymentMethodCheckBox = new CheckBox(this);
                // The key stored as the tag is how getSelectedPaymentMethod and the click listener
                // map a box back to its PaymentMethod.
                paymentMethodCheckBox.setTag(method.key);
                paymentMethodCheckBox.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                paymentMethodCheckBox.setPadding(horizontalPadding, verticalPadding, 0, verticalPadding);
                paymentMethodCheckBox.setButtonDrawable(R.drawable.check_box);
                paymentMethodCheckBox.setTextColor(getResources().getColor(R.color.black));
                paymentMethodCheckBox.setTypeface(ResourcesCompat.getFont(this, R.font.averta));
                // getDimension returns pixels and setTextSize(float) expects scaled units, so
                // dividing by density converts back. Example: 33 px at density 2.75 gives 12.
                paymentMethodCheckBox.setTextSize(getResources().getDimension(R.dimen.text_caption) / getResources().getDisplayMetrics().density);
                paymentMethodCheckBox.setText(paymentMethodName);
                paymentMethodCheckBox.setOnClickListener(new OnPaymentMethodClickListener());

                // Initialize bottom separator view.
                View bottomSeparator = new View(this);
                bottomSeparator.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, (int) getResources().getDisplayMetrics().density));
                bottomSeparator.setBackgroundResource(R.color.separator_dark);

                // Add views to the payment method container.
                innerLayout.addView(paymentMethodCheckBox);
                mPaymentMethodContainer.addView(innerLayout);
                mPaymentMethodContainer.addView(bottomSeparator);
            }
        }
    }

    /**
     * Clear payment methods from UI.
     */
    private void clearPaymentMethodUI() {
        for (int i = 0; i < mPaymentMethodContainer.getChildCount(); i++) {
            View childView = mPaymentMethodContainer.getChildAt(i);
            if (childView instanceof FrameLayout) {
                childView = ((FrameLayout) childView).getChildAt(0);
                // Listeners are detached from each check box before the views are dropped, then
                // everything, separators included, is removed at once.
                childView.setOnClickListener(null);
            }
        }
        mPaymentMethodContainer.removeAllViews();
    }

    /**
     * Get translated payment method name for the application's locale.
     *
     * @param paymentMethod the payment method whose name to translate.
     */
    private String getPaymentMethodTranslation(PaymentMethod paymentMethod) {
        String translation;

        String paymentMethodName = paymentMethod.name;
        if (TextUtils.isEmpty(paymentMethodName)) {
            return null;
        }

        // Only two server names map to localized strings, matched ignoring case. Any other
        // non-empty name is shown exactly as received.
        if ("Credit Card".equalsIgnoreCase(paymentMethodName)) {
            translation = getString(R.string.order_basket_payment_type_credit);
        } else if ("Cash On Delivery".equalsIgnoreCase(paymentMethodName)) {
            translation = getString(R.string.order_basket_payment_type_cash);
        } else {
            translation = paymentMethodName;
        }

        return translation;
    }

    /**
     * Get the first selected payment method from the list of available payment methods.
     */
    private PaymentMethod getSelectedPaymentMethod() {
        List<PaymentMethod> paymentMethods = mPaymentConfig != null ? mPaymentConfig.methods : null;
        // Without a loaded config no box can map to a method, so null is returned. onSubmitClick
        // turns that into a toast.
        if (paymentMethods == null || paymentMethods.isEmpty()) {
            return null;
        }

        PaymentMethod selectedPaymentMethod = null;
        for (int i = 0; i < mPaymentMethodContainer.getChildCount(); i++) {
            View childView = mPaymentMethodContainer.getChildAt(i);
            if (childView instanceof FrameLayout) {
                CheckBox checkBox = (CheckBox) ((FrameLayout) childView).getChildAt(0);
                if (checkBox.isChecked()) {
                    String paymentMethodKey = (String) checkBox.getTag();
                    // The checked box's tag is looked up among the config methods, ignoring case.
                    // A tag with no matching method keeps the scan going to later boxes.
                    for (PaymentMethod paymentMethod : paymentMethods) {
                        if (paymentMethod.key.equalsIgnoreCase(paymentMethodKey)) {
                            selectedPaymentMethod = paymentMethod;
                            break;
                        }
                    }
                    if (selectedPaymentMethod != null) {
                        break;
                    }
                }
            }
        }

        return selectedPaymentMethod;
    }

    /**
     * Start order status check task.
     */
    private void startOrderCheckTask() {
        // The null check on mOrderStatusTask keeps a second resume or submit from posting a
        // parallel poll. The loading dialog is still re-shown each time.
        if (mPendingOrderId != null) {
            showOrderLoading();
            if (mOrderStatusTask == null) {
                // The start time comes from onSubmitClick or the restored EXTRA_PENDING_ORDER_TIME,
                // so the 120 s timeout counts from the order's creation, not from the latest resume.
                mOrderStatusTask = new OrderStatusTask();
                HANDLER.post(mOrderStatusTask);
            }
        } else {
            stopOrderCheckTask();
        }
    }

    /**
     * Stop order status check task.
     */
    private void stopOrderCheckTask() {
        closeOrderLoading();
        if (mOrderStatusTask != null) {
            // Removes only a poll not yet run. A GetOrderTask already sent still calls back, and
            // clearing the field makes its onSuccess ignore the result.
            HANDLER.removeCallbacks(mOrderStatusTask);
            mOrderStatusTask = null;
        }
    }

    /**
     * Show loading message view indicating that the application is waiting for the order to be accepted/rejected.
     */
    public void showOrderLoading() {
        // Any existing dialog is closed first, so repeated calls never stack two loading dialogs.
        closeOrderLoading();
        mOrderLoadingDialog = new OrderLoadingDialog(this);
        mOrderLoadingDialog.show();
    }

    /**
     * Close loading message view if exists.
     */
    public void closeOrderLoading() {
        if (mOrderLoadingDialog != null) {
            mOrderLoadingDialog.close();
            mOrderLoadingDialog = null;
        }
    }

    /**
     * Wrapper method which displays a Dialog with a {@link DialogListener}.
     */
    private void showResultDialog(final DialogListener listener, final String message) {
        try {
            // The dialog is posted to the UI thread and committed allowing state loss, so it can
            // be added after onSaveInstanceState. Any exception while posting is swallowed, and no
            // dialog is shown.
            runOnUiThread(() -> getFragmentManager().beginTransaction()
                    .add(new MessageDialog(listener, message, getString(R.string.ok)), "Dialog").commitAllowingStateLoss());
        } catch (Exception e) {
            // Do Nothing.
        }
    }

    private class OrderStatusTask implements Runnable {

        @Override
        public void run() {
            // The id can be cleared between posting and running this task, so the loop ends itself
            // rather than requesting a null order.
            if (mPendingOrderId == null) {
                Logger.w(TAG, "Stopping OrderStatusTask as no pending order exists.");
                stopOrderCheckTask();
                return;
            }

            new GetOrderTask(mPendingOrderId).execute(new ResultCallback<Order>() {

                @Override
                public void onSuccess(Order order) {
                    // A loop stopped by onPause, or replaced since, leaves the order to the current one.
                    if (mOrderStatusTask != OrderStatusTask.this) return;
                    switch (order.getStatus()) {
                        case ACCEPTED:
                            // Clearing the id before stopping ends polling and keeps onResume from
                            // restarting it for an order that is already settled.
                            mPendingOrderId = null;
                            stopOrderCheckTask();
                            if (!order.isPaymentMethodCash()) {
                                // Non-cash path: keep the order for retries, fetch its payment
                                // data, then show the acceptance dialog. The cash path first
                                // records the consumed food, then confirms the cash payment.
                                mPendingOrder = order;
                                new GetOrderPaymentTask(order.getOrderId(), order.getPaymentMethod(), false)
                                        .execute(new GetOrderPaymentNonCashCallback(order, true));
                            } else {
                                new DataManager(OrderBasketActivity.this, AccountManager.getInstance())
                                        .setConsumedFoods(mDate, mMealType, mFood.id, new SetConsumedFoodsCashCallback(order));
                            }
                            break;
                        case PENDING:
                            // Example: created at t, a still-pending answer at t+121000 exceeds
                            // 120000 and times out. An answer at t+60000 reschedules the same task
                            // after 5000 ms.
                            if ((System.currentTimeMillis() - mInitialOrderCheckTime) > ORDER_CHECK_TIMEOUT) {
                                mPendingOrderId = null;
                                stopOrderCheckTask();
                                showResultDialog(new DialogListener() {

                                    @Override
                                    public void onPositiveClick() {
                                        finish();
                                    }

                                    @Override
                                    public void onNegativeClick() {
                                        finish();
                                    }
                                }, getString(R.string.order_basket_order_timeout));
                            } else {
                                // mOrderStatusTask is this task here because of the identity check
                                // above, so the loop continues with the same instance.
                                HANDLER.postDelayed(mOrderStatusTask, ORDER_CHECK_DELAY);
                            }
                            break;
                        case REJECTED:
                            mPendingOrderId = null;
                            stopOrderCheckTask();
                            showResultDialog(new DialogListener() {

                                @Override
                                public void onPositiveClick() {
                                    finish();
                                }

                                @Override
                                public void onNegativeClick() {
                                    finish();
                                }
                            }, getString(R.string.order_basket_order_rejected));
                            break;
                        default:
                            Logger.e(TAG, "Received unexpected Order status");
                            mPendingOrderId = null;
                            stopOrderCheckTask();
                            showToast(R.string.order_basket_error_request);
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    Logger.log(TAG, "Could not retrieve Order [ID=" + mPendingOrderId + "]", e);
                    // A failed status request ends waiting and closes the screen, unlike the
                    // unknown-status case, which only shows a toast.
                    mPendingOrderId = null;
                    stopOrderCheckTask();
                    showToast(R.string.order_basket_error_request);
                    finish();
                }
            });
        }
    }

    /**
     * Runs when payment data for an accepted non-cash order arrives. showDialog chooses between
     * announcing the delivery time first and opening the payment screen at once.
     */
    private class GetOrderPaymentNonCashCallback implements ResultCallback<OrderPayment> {

        private Order mOrder;
        private boolean mShowDialog;

        GetOrderPaymentNonCashCallback(Order order, boolean showDialog) {
            mOrder = order;
            mShowDialog = showDialog;
        }

        @Override
        public void onSuccess(final OrderPayment orderPayment) {
            // False on a retry from onActivityResult, where the user has already seen the
            // acceptance message.
            if (!mShowDialog) {
                WindowOpener.openOrderPaymentActivity(OrderBasketActivity.this, PAYMENT_REQUEST_CODE, orderPayment);
                return;
            }

            // Show Dialog on the UI thread.
            showResultDialog(new DialogListener() {

                @Override
                public void onPositiveClick() {
                    WindowOpener.openOrderPaymentActivity(OrderBasketActivity.this, PAYMENT_REQUEST_CODE, orderPayment);
                }

                @Override
                public void onNegativeClick() {
                    WindowOpener.openOrderPaymentActivity(OrderBasketActivity.this, PAYMENT_REQUEST_CODE, orderPayment);
                }
            }, getString(R.string.order_basket_order_accepted, mOrder.getDeliveryTime()));
        }

        @Override
        public void onFailure(Exception e) {
            showToast(R.string.order_basket_error_request);
        }
    }

    /**
     * Last step after a successful non-cash payment: once the consumed food is recorded, it goes
     * to the main screen.
     */
    private class SetConsumedFoodsNonCashCallback implements SimpleConnectionCallback<JSONObject> {

        @Override
        public void onSuccess(JSONObject jsonResponse) {
            WindowOpener.openMainActivity(OrderBasketActivity.this);
        }

        @Override
        public void onFailed(Integer errorCode) {
            closeLoading();
            // An error code of -1 gets the connection message, and any other code gets the generic
            // request error.
            if (errorCode == -1) {
                showToast(R.string.error_internet_connection);
            } else {
                showToast(R.string.order_basket_error_request);
            }
        }
    }

    /**
     * Cash path, second step: after recording the consumed food, it requests the cash payment for
     * the held order and passes the order on for the confirmation dialog.
     */
    private class SetConsumedFoodsCashCallback implements SimpleConnectionCallback<JSONObject> {

        private Order mOrder;

        SetConsumedFoodsCashCallback(Order order) {
            mOrder = order;
        }

        @Override
        public void onSuccess(JSONObject jsonResponse) {
            new GetOrderPaymentWithCashTask(mOrder.getOrderId(), mOrder.getPaymentMethod()).execute(new GetOrderPaymentCashCallback(mOrder));
        }

        @Override
        public void onFailed(Integer errorCode) {
            closeLoading();
            if (errorCode == -1) {
                showToast(R.string.error_internet_connection);
            } else {
                showToast(R.string.order_basket_error_request);
            }
        }
    }

    /**
     * Cash path, last step: announces the delivery time, and either button leads to the main
     * screen.
     */
    private class GetOrderPaymentCashCallback implements Callback {

        private Order mOrder;

        GetOrderPaymentCashCallback(Order order) {
            mOrder = order;
        }

        @Override
        public void onSuccess() {
            showResultDialog(new DialogListener() {

                @Override
                public void onPositiveClick() {
                    WindowOpener.openMainActivity(OrderBasketActivity.this);
                }

                @Override
                public void onNegativeClick() {
                    WindowOpener.openMainActivity(OrderBasketActivity.this);
                }
            }, getString(R.string.order_basket_order_accepted, mOrder.getDeliveryTime()));
        }

        @Override
        public void onFailure(Exception e) {
            showToast(R.string.order_basket_error_request);
        }
    }

    /**
     * Shared by every generated check box. It maps the clicked box's key back to a method and
     * applies the single-choice update. A key with no matching method or a missing config changes
     * nothing.
     */
    private class OnPaymentMethodClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            List<PaymentMethod> methods = mPaymentConfig != null ? mPaymentConfig.methods : null;
            if (methods == null || methods.isEmpty()) {
                return;
            }

            CheckBox checkBox = (CheckBox) v;
            String paymentMethodKey = (String) checkBox.getTag();
            for (PaymentMethod method : methods) {
                if (method.key.equalsIgnoreCase(paymentMethodKey)) {
                    onPaymentMethodClick(method);
                    break;
                }
            }
        }
    }
}
