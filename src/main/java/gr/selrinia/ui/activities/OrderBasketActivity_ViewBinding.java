/*
 * Binds OrderBasketActivity's address, address details, food and price labels, its comment field,
 * payment method container and submit button to views by ID. Debounced clicks on the submit button
 * go to onSubmitClick, and those on the address edit image go to onAddressEditClick. Both clicked
 * views are kept so unbind can detach their listeners; unbind also nulls every bound field and
 * throws IllegalStateException if called again.
 */
package gr.selrinia.ui.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import gr.selrinia.R;

public class OrderBasketActivity_ViewBinding implements Unbinder {
  private OrderBasketActivity target;

  /**
   * Submit button view; its listener is removed in unbind.
   */
  private View view7f09004b;

  /**
   * Address edit image view, kept for the same reason.
   */
  private View view7f0900eb;

  public OrderBasketActivity_ViewBinding(OrderBasketActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  public OrderBasketActivity_ViewBinding(final OrderBasketActivity target, View source) {
    this.target = target;

    View view;
    target.mAddressLabel = Utils.findRequiredViewAsType(source, R.id.lbl_address, "field 'mAddressLabel'", TextView.class);
    target.mAddressDetailsLabel = Utils.findRequiredViewAsType(source, R.id.lbl_address_details, "field 'mAddressDetailsLabel'", TextView.class);
    target.mFoodLabel = Utils.findRequiredViewAsType(source, R.id.lbl_food, "field 'mFoodLabel'", TextView.class);
    target.mPriceLabel = Utils.findRequiredViewAsType(source, R.id.lbl_price, "field 'mPriceLabel'", TextView.class);
    target.mCommentField = Utils.findRequiredViewAsType(source, R.id.fld_comment, "field 'mCommentField'", EditText.class);
    target.mPaymentMethodContainer = Utils.findRequiredViewAsType(source, R.id.container_payment_method, "field 'mPaymentMethodContainer'", LinearLayout.class);
    // The submit button is both a field and a click target, so it is looked up once and then cast
    // to Button for the field.
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'mSubmitButton' and method 'onSubmitClick'");
    target.mSubmitButton = Utils.castView(view, R.id.btn_submit, "field 'mSubmitButton'", Button.class);
    view7f09004b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitClick();
      }
    });
    // The edit image is only a click target, so no field receives it.
    view = Utils.findRequiredView(source, R.id.img_address_edit, "method 'onAddressEditClick'");
    view7f0900eb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddressEditClick();
      }
    });
  }

  @Override
  public void unbind() {
    OrderBasketActivity target = this.target;
    // A null target means the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAddressLabel = null;
    target.mAddressDetailsLabel = null;
    target.mFoodLabel = null;
    target.mPriceLabel = null;
    target.mCommentField = null;
    target.mPaymentMethodContainer = null;
    target.mSubmitButton = null;

    // The anonymous listeners hold the final target, so removing them stops the views from calling
    // into the activity.
    view7f09004b.setOnClickListener(null);
    view7f09004b = null;
    view7f0900eb.setOnClickListener(null);
    view7f0900eb = null;
  }
}
