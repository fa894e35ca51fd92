/*
 * A payment method key and name; both isCash forms compare a key with "cash", ignoring case.
 */
package gr.selrinia.models;

import java.io.Serializable;

public class PaymentMethod implements Serializable {
    public String key;
    public String name;

    public static boolean isCash(String key) {
        return "cash".equalsIgnoreCase(key);
    }
    public boolean isCash() { return isCash(key); }
}
