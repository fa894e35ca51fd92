/*
 * Serializable holder of a checkout URL and three patterns for success, failure and cancellation,
 * all set once in the constructor and read through getters.
 */
package gr.selrinia.models;

import java.io.Serializable;

/**
 * Holds the checkout URL and result patterns of an online payment.
 */
public class OrderPayment implements Serializable {

    private String mCheckoutUrl;
    /**
     * The three patterns are kept as plain strings; nothing here compiles or matches them against
     * anything.
     */
    private String mSuccessPattern;
    private String mFailurePattern;
    private String mCancelPattern;

    public OrderPayment(String checkoutUrl, String successPattern, String failurePattern, String cancelPattern) {
        this.mCheckoutUrl = checkoutUrl;
        this.mSuccessPattern = successPattern;
        this.mFailurePattern = failurePattern;
        this.mCancelPattern = cancelPattern;
    }

    public String getCheckoutUrl() {
        return mCheckoutUrl;
    }

    public String getSuccessPattern() {
        return mSuccessPattern;
    }

    public String getFailurePattern() {
        return mFailurePattern;
    }

    public String getCancelPattern() {
        return mCancelPattern;
    }
}
