/*
 * Serializable order record whose fields are set once in the constructor. The constructor turns
 * the status text into the Status enum and the booking date text into a Calendar, and keeps every
 * other value as given. Both conversions give null for text they don't recognize, so getStatus and
 * getBookingDate can return null. isPaymentMethodCash passes the stored method key to
 * PaymentMethod.isCash.
 */
package gr.selrinia.models;

import android.text.TextUtils;

import com.sbrukhanda.fragmentviewpager.utils.Logger;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Holds information about an order.
 */
public class Order implements Serializable {

    public static enum Status {ACCEPTED, REJECTED, PENDING}

    private Integer mShopId;
    private Integer mOrderId;
    private Integer mAddressId;
    private String mPaymentMethod;
    private String mNotes;
    private Float mPrice;
    private Float mPaid;
    private Status mStatus;
    /**
     * Null when the booking date text was empty or could not be parsed.
     */
    private Calendar mBookingDate;
    private String mFood;
    private Integer mDeliveryTime;
    private Store mStore;

    public Order(Integer shopId,
            Integer orderId,
            Integer addressId,
            String paymentMethod,
            String notes,
            Float price,
            Float paid,
            String status,
            String bookingDate,
            String food,
            Integer deliveryTime,
            Store store
    ) {
        this.mShopId = shopId;
        this.mOrderId = orderId;
        this.mAddressId = addressId;
        this.mPaymentMethod = paymentMethod;
        this.mNotes = notes;
        this.mPrice = price;
        this.mPaid = paid;
        this.mStatus = parseStatus(status);
        this.mBookingDate = parseDateTime(bookingDate);
        this.mFood = food;
        this.mDeliveryTime = deliveryTime;
        this.mStore = store;
    }

    /**
     * Case-insensitive match, so "Accepted" and "ACCEPTED" both give ACCEPTED; any other text,
     * null included, gives null.
     */
    private Status parseStatus(String status) {
        if ("accepted".equalsIgnoreCase(status)) {
            return Status.ACCEPTED;
        } else if ("rejected".equalsIgnoreCase(status)) {
            return Status.REJECTED;
        } else if ("pending".equalsIgnoreCase(status)) {
            return Status.PENDING;
        }
        return null;
    }

    /**
     * Reads "yyyy-MM-dd HH:mm" text with US locale rules in the device's default time zone; a null
     * or empty string returns null without parsing.
     */
    private Calendar parseDateTime(String dateStr) {
        if (TextUtils.isEmpty(dateStr)) {
            return null;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        try {
            Date date = sdf.parse(dateStr);
            // The Calendar takes the default time zone and locale, matching the zone used for
            // parsing.
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            return cal;
        } catch (ParseException e) {
            // The failure is logged and the method falls through to return null, so the
            // constructor never throws on a bad date.
            Logger.log("Order", "Cannot parse data ["+dateStr+"]", e);
        }
        return null;
    }

    public Integer getShopId() {
        return mShopId;
    }

    public Integer getOrderId() {
        return mOrderId;
    }

    public Integer getAddressId() {
        return mAddressId;
    }

    /**
     * True only when the key equals "cash" ignoring case; a null key gives false.
     */
    public boolean isPaymentMethodCash() {
        return PaymentMethod.isCash(getPaymentMethod());
    }

    public String getPaymentMethod() {
        return mPaymentMethod;
    }

    public String getNotes() {
        return mNotes;
    }

    public Float getPrice() {
        return mPrice;
    }

    public Float getPaid() {
        return mPaid;
    }

    public Status getStatus() {
        return mStatus;
    }

    public Calendar getBookingDate() {
        return mBookingDate;
    }

    public String getFood() {
        return mFood;
    }

    public Integer getDeliveryTime() {
        return mDeliveryTime;
    }

    public Store getStore() {
        return mStore;
    }

}
