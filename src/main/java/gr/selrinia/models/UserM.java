package gr.selrinia.models;

/**
 * The user's profile, as GET user returns it under "data". Gson fills the fields by name.
 */
public class UserM {
    private String name;
    private String email;
    private String mobile;

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return mobile;
    }
}
