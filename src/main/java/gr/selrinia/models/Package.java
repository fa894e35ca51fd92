/*
 * Serializable holder of a package's numeric type, title and price text.
 */
package gr.selrinia.models;

import java.io.Serializable;

public class Package implements Serializable {
    public int type;
    public String title;
    public String price;
}
