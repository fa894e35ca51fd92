/*
 * Serializable, read-only description of a store: identity, contact details, location text,
 * delivery delay and one food id with its price, all set in the constructor and read through
 * getters. Order keeps a Store as a field, so serializing an order also serializes its store.
 */
package gr.selrinia.models;

import java.io.Serializable;

/**
 * Holds information about a store.
 */
public class Store implements Serializable {

    private Integer mId;
    private String mName;
    private String mBriefDescription;
    private String mLogoUrl;
    private String mEmail;
    private String mPhone;
    /**
     * Boxed like the other numbers, so a missing value stays null instead of turning into 0.
     */
    private Integer mDeliveryDelay;
    private String mCity;
    private String mArea;
    private String mAddress;
    /**
     * Paired with mFoodPrice: one food id and the price given with it.
     */
    private Integer mFoodId;
    private Float mFoodPrice;

    public Store(Integer id,
                 String name,
                 String briefDescription,
                 String logoUrl,
                 String email,
                 String phone,
                 Integer deliveryDelay,
                 String city,
                 String area,
                 String address,
                 Integer foodId,
                 Float foodPrice) {
        this.mId = id;
        this.mName = name;
        this.mBriefDescription = briefDescription;
        this.mLogoUrl = logoUrl;
        this.mEmail = email;
        this.mPhone = phone;
        this.mDeliveryDelay = deliveryDelay;
        this.mCity = city;
        this.mArea = area;
        this.mAddress = address;
        this.mFoodId = foodId;
        this.mFoodPrice = foodPrice;
    }

    public Integer getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public String getBriefDescription() {
        return mBriefDescription;
    }

    public String getLogoUrl() {
        return mLogoUrl;
    }

    public String getEmail() {
        return mEmail;
    }

    public String getPhone() {
        return mPhone;
    }

    public Integer getDeliveryDelay() {
        return mDeliveryDelay;
    }

    public String getCity() {
        return mCity;
    }

    public String getArea() {
        return mArea;
    }

    public String getAddress() {
        return mAddress;
    }

    public Integer getFoodId() {
        return mFoodId;
    }

    public Float getFoodPrice() {
        return mFoodPrice;
    }

}
