/*
 * Holds the user's id, contact details, name, height, remaining weeks, date of birth and API
 * token, all fixed at construction and read through getters. StorageManager stores it as JSON
 * under its user key and parses it back into this class.
 */
package gr.selrinia.models;

import java.util.Date;

/**
 * Holds information about application user.
 */
public class User {

    private int mId;
    private String mEmail;
    private String mMobile;
    private String mName;
    private float mHeight;
    private int remainingWeeks;
    private Date mDateOfBirth;
    /**
     * Kept in Hawk together with the rest of the user when StorageManager.setUser is called.
     */
    private String mApiToken;

    /**
     * remainingWeeks comes before height in the argument list, the reverse of the field order, so
     * arguments must be passed in this order.
     */
    public User(int id, String email, String mobile, String name, int remainingWeeks, float height, Date dateOfBirth, String apiToken) {
        this.mId = id;
        this.mEmail = email;
        this.mMobile = mobile;
        this.mName = name;
        this.remainingWeeks = remainingWeeks;
        this.mHeight = height;
        this.mDateOfBirth = dateOfBirth;
        this.mApiToken = apiToken;
    }

    public int getId() {
        return mId;
    }

    public String getEmail() {
        return mEmail;
    }

    public String getMobile() {
        return mMobile;
    }

    public String getName() {
        return mName;
    }

    public float getHeight() {
        return mHeight;
    }

    public int getRemainingWeeks() {
        return remainingWeeks;
    }

    public Date getDateOfBirth() {
        return mDateOfBirth;
    }

    public String getApiToken() {
        return mApiToken;
    }
}
