/*
 * Serializable bundle of the available payment methods and packages, both starting as empty lists,
 * plus free-trial, info, tax and price texts.
 */
package gr.selrinia.models;

import java.io.Serializable;
import java.util.ArrayList;

public class PaymentConfig implements Serializable {
    public ArrayList<PaymentMethod> methods = new ArrayList<>();
    public ArrayList<Package> packages = new ArrayList<>();
    public String freeTrialText;
    public String textInfo;
    public String textTax;
    public String price;
}
