/*
 * Carries the answers from a general registration step: name, contact details, weight, height,
 * birth date and gender. Every field is set once in the constructor and only read afterwards,
 * since no setter exists.
 */
package gr.selrinia.models.forms;

import gr.selrinia.models.Gender;

import java.io.Serializable;
import java.util.Calendar;

public class RegistrationGeneralForm implements Serializable {

    private String mFullName;
    private String mEmail;
    private String mMobile;
    /**
     * Weight and height are boxed, so null is allowed and is passed through unchanged to callers.
     */
    private Float mWeight;
    private Float mHeight;
    private Calendar mDateOfBirth;
    private Gender mGender;

    public RegistrationGeneralForm(String fullName, String email, String mobile, Float weight, Float height, Calendar dateOfBirth, Gender gender) {
        mFullName = fullName;
        mEmail = email;
        mMobile = mobile;
        mWeight = weight;
        mHeight = height;
        mDateOfBirth = dateOfBirth;
        mGender = gender;
    }

    public String getFullName() {
        return mFullName;
    }

    public String getEmail() {
        return mEmail;
    }

    public String getMobile() {
        return mMobile;
    }

    public Float getWeight() {
        return mWeight;
    }

    public Float getHeight() {
        return mHeight;
    }

    /**
     * Returns the stored Calendar itself, so a caller that changes it also changes this form.
     */
    public Calendar getDateOfBirth() {
        return mDateOfBirth;
    }

    public Gender getGender() {
        return mGender;
    }
}
