package gr.selrinia.models;

public class Package {
    public int type;
    public String title;
    /**
     * Price is kept as text, not as a number.
     */
    public String price;
}
