/*
 * Shows an order's store, food, payment method and price in a custom MaterialDialog managed by
 * BaseDialog. onCreate fills the layout's views from the constructor's fields and turns the
 * payment code into a localized label. The OK button calls close(), which runs any close listener
 * before dismissing.
 */
package gr.selrinia.ui.dialogs;

import android.content.Context;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import gr.selrinia.R;
import gr.selrinia.models.Store;

/**
 * This class displays the details of an order.
 */
public class OrderDetailsDialog extends BaseDialog {

    private String mFood;
    private String mPaymentMethod;
    private Float mPrice;
    private Store mStore;

    public OrderDetailsDialog(Context context, String food, String paymentMethod, Float price, Store store) {
        super(context);
        mFood = food;
        mPaymentMethod = paymentMethod;
        mPrice = price;
        mStore = store;
    }

    @Override
    protected MaterialDialog onCreate(Context context) {
        MaterialDialog dialog = new MaterialDialog.Builder(context)
                .customView(R.layout.dialog_order_details, false)
                .positiveText(R.string.ok)
                .onPositive(((dialog1, which) -> close()))
                .build();

        TextView address = (TextView) dialog.findViewById(R.id.lbl_title);
        address.setText(mStore.getAddress());

        TextView store = (TextView) dialog.findViewById(R.id.lbl_subtitle);
        // Joins the store fields with commas, for example "Name, City, Phone".
        store.setText(mStore.getName() + ", " + mStore.getCity() + ", " + mStore.getPhone());

        TextView food = (TextView) dialog.findViewById(R.id.lbl_food);
        food.setText(mFood);

        CheckBox paymentMethod = (CheckBox) dialog.findViewById(R.id.check_payment_method);
        // The checkbox serves as a read-only label, and disabling it stops the user from toggling
        // it.
        paymentMethod.setText(translatePaymentMethod(context, mPaymentMethod));
        paymentMethod.setEnabled(false);

        TextView price = (TextView) dialog.findViewById(R.id.lbl_price);
        // Formats the price with two decimals and a euro sign, so 7.5f becomes "7.50€"; the
        // decimal separator follows the default locale.
        price.setText(String.format("%.2f€", mPrice));

        return dialog;
    }

    /**
     * Matching ignores case, so "piraeus" or "PIRAEUS" maps to the credit label and "cash" to the
     * cash label. Any other value is shown unchanged, and null or empty returns null, which leaves
     * the checkbox text empty.
     */
    private String translatePaymentMethod(Context context, String method) {
        if (TextUtils.isEmpty(method)) {
            return null;
        }

        if ("piraeus".equalsIgnoreCase(method)) {
            return context.getString(R.string.order_basket_payment_type_credit);
        } else if ("cash".equalsIgnoreCase(method)) {
            return context.getString(R.string.order_basket_payment_type_cash);
        }
        return method;
    }
}
