/*
 * Immutable registration result holding the id and mobile number. Passing a null Integer id throws
 * on unboxing.
 */
package gr.selrinia.models.tasks;

public class RegistrationData {

    private int mId;

    private String mMobile;

    public RegistrationData(int id, String mobile) {
        mId = id;
        mMobile = mobile;
    }

    public int getId() {
        return mId;
    }

    public String getMobile() {
        return mMobile;
    }

}
