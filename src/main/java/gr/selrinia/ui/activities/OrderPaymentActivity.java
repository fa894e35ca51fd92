package gr.selrinia.ui.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sbrukhanda.fragmentviewpager.utils.Logger;

import gr.selrinia.R;
import gr.selrinia.models.OrderPayment;

import java.util.regex.Pattern;

/**
 * Shows the checkout page of an online payment and follows the pages it moves to. As soon as a
 * page's URL matches the success, failure or cancel pattern of the {@link OrderPayment}, the
 * screen closes with RESULT_OK and the int extra RESULT_STATUS 1, 2 or 3. Leaving with back
 * keeps the default cancelled result.
 */
public class OrderPaymentActivity extends BaseActivity {

    private static final String TAG = OrderPaymentActivity.class.getSimpleName();
    public static final String EXTRA_ORDER_PAYMENT = "EXTRA_ORDER_PAYMENT";
    public static final String RESULT_STATUS = "RESULT_STATUS";

    @BindView(R.id.swipeRefresh)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.webView)
    WebView mWebView;

    private OrderPayment mOrderPayment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_payment);
        ButterKnife.bind(this);

        mOrderPayment = getClassFromIntent(EXTRA_ORDER_PAYMENT, OrderPayment.class);
        if (mOrderPayment == null) {
            Logger.e(TAG, "Cannot open OrderPaymentActivity without [OrderPayment].");
            finish();
            return;
        }

        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                mSwipeRefreshLayout.setRefreshing(true);
                finishIfDone(url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return finishIfDone(url);
            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(mWebView::reload);

        mWebView.loadUrl(mOrderPayment.getCheckoutUrl());
    }

    /**
     * Closes the screen with the payment's status when the URL matches one of its patterns.
     *
     * @return Whether the URL ended the payment.
     */
    private boolean finishIfDone(String url) {
        int status = matches(mOrderPayment.getSuccessPattern(), url) ? 1
                : matches(mOrderPayment.getFailurePattern(), url) ? 2
                : matches(mOrderPayment.getCancelPattern(), url) ? 3 : 0;
        if (status == 0 || isFinishing()) {
            return false;
        }

        setResult(RESULT_OK, new Intent().putExtra(RESULT_STATUS, status));
        finish();
        return true;
    }

    private static boolean matches(String pattern, String url) {
        return !TextUtils.isEmpty(pattern) && url != null && Pattern.compile(pattern).matcher(url).find();
    }
}
