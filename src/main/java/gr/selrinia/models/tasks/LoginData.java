/*
 * Immutable login result with user id, name and API token. The id is a primitive int, so unboxing
 * a null Integer into it throws.
 */
package gr.selrinia.models.tasks;

public class LoginData {

    private int mId;

    private String mName;

    private String mApiToken;

    public LoginData(int id, String name, String apiToken) {
        mId = id;
        mName = name;
        mApiToken = apiToken;
    }

    public int getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public String getApiToken() {
        return mApiToken;
    }

}
