/*
 * Shows one of three web documents in a WebView under a pull-to-refresh spinner: the terms of use,
 * the privacy policy or the form of consent, chosen by the intent's integer "type" extra. The URLs
 * come from AppConfig. The consent form also shows an accept button that finishes with RESULT_OK.
 * Links to http or https pages are passed to Utils.openWebURL rather than loaded in the WebView.
 */
package gr.selrinia.ui.activities;

import ak.sh.ay.oblique.ObliqueView;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import gr.selrinia.R;
import gr.selrinia.common.Utils;
import gr.selrinia.models.AppConfig;

public class TermsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms);
        ButterKnife.bind(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // A missing extra defaults to 0, the terms of use. Any value other than 0 or 1 selects the
        // consent form; for example, 2 or -1 both show it.
        int type = getIntent().getIntExtra("type", 0);

        ObliqueView imageViewTop = findViewById(R.id.imageViewTop);
        final SwipeRefreshLayout swipeRefreshWebView = findViewById(R.id.swipeRefreshWebTerms);
        TextView textViewTitleTop = findViewById(R.id.textViewTopTitle);
        final WebView webView = findViewById(R.id.webViewTerms);
        Button buttonAccept = findViewById(R.id.buttonAccept);


        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The spinner follows page loading: it turns on when a page starts and off when it
                // finishes, including reloads started by pulling down.
                swipeRefreshWebView.setRefreshing(true);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                swipeRefreshWebView.setRefreshing(false);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from loading http and https links itself. Any
                // other scheme, or a null url, returns false and is left to the WebView.
                if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                    Utils.openWebURL(url, view.getContext());
                    return true;
                } else {
                    return false;
                }
            }

        });

        // Pulling down reloads the current page, which triggers onPageStarted and onPageFinished
        // again.
        swipeRefreshWebView.setOnRefreshListener(webView::reload);


        AppConfig appConfig = AppConfig.load(this);

        if (type == 0) {
            textViewTitleTop.setText(getString(R.string.terms_of_use));
            imageViewTop.setImageResource(R.drawable.top_image_form_of_consent);
            // With no stored config, the title and image still show but the WebView loads nothing,
            // for this branch and the two below.
            if (appConfig != null) {
                webView.loadUrl(appConfig.getTermsOfUse());
            }
        } else if (type == 1) {
            textViewTitleTop.setText(getString(R.string.privacy_policy));
            imageViewTop.setImageResource(R.drawable.top_image_form_of_consent);
            if (appConfig != null) {
                webView.loadUrl(appConfig.getPrivacyPolicy());
            }
        } else {
            imageViewTop.setImageResource(R.drawable.top_image_form_of_consent);
            textViewTitleTop.setText(getString(R.string.form_of_consent_title));
            if (appConfig != null) {
                webView.loadUrl(appConfig.getFormOfConsent());
            }
            // Only the consent form makes the accept button visible; for types 0 and 1 it stays as
            // the layout sets it.
            buttonAccept.setVisibility(View.VISIBLE);
        }

        // Setting RESULT_OK before finish tells a caller that started this screen for a result
        // that consent was given. Leaving through the home button returns the default canceled
        // result.
        buttonAccept.setOnClickListener(v -> {
            setResult(RESULT_OK);
            finish();
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // True is returned for every item, so only home has an effect and nothing reaches the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return true;
    }


}
