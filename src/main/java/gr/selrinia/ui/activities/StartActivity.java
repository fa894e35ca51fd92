/*
 * Entry screen with login and register buttons and a text whose HTML links open the terms or
 * privacy screens. onCreate requests the app config once, without a callback. A link click opens
 * its screen at once when AppConfig.load returns a config. Otherwise it stores the link's URL in
 * activeType and requests the config again with simpleConnectionCallback behind a loading overlay,
 * and the success handler then opens the stored screen.
 */
package gr.selrinia.ui.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import gr.selrinia.R;
import gr.selrinia.common.Utils;
import gr.selrinia.manager.AccountManager;
import gr.selrinia.manager.DataManager;
import gr.selrinia.manager.SimpleConnectionCallback;
import gr.selrinia.models.AppConfig;
import gr.selrinia.utils.WindowOpener;

public class StartActivity extends BaseActivity{
    private String activeType;
    private View rootView;

    @Override
    protected void onCreate ( Bundle savedInstanceState ) {
        super.onCreate ( savedInstanceState );
        setContentView ( R.layout.activity_start );
        rootView = findViewById(R.id.activity_start);
        ButterKnife.bind(this);

        TextView textView = findViewById ( R.id.textViewPpAndTerms );
        textView.setLinkTextColor( Color.WHITE);
        setTextViewHTML(textView, getString(R.string.login_pp_and_terms_info));

        // The null callback means getData shows no loading overlay for this first request.
        getData(null);
    }

    @OnClick(R.id.buttonLogin)
    public void onClickLogin(View view) {
        WindowOpener.openLoginActivity ( this);
    }

    @OnClick(R.id.buttonRegister)
    public void onClickRegister(View view) {
        WindowOpener.openRegistrationActivity ( this, false);
    }

    private void getData(SimpleConnectionCallback<AppConfig> callback){
        if(callback != null) showLoading();
        new DataManager(this, AccountManager.getInstance())
                .getAppConfig(callback);
    }

    /**
     * Shared by every link click that finds no config. It opens the screen recorded in activeType,
     * if any, and in every case closes the overlay.
     */
    private SimpleConnectionCallback<AppConfig> simpleConnectionCallback = new SimpleConnectionCallback<AppConfig>() {
        @Override
        public void onSuccess(AppConfig data) {
            if(activeType != null){
                openView(activeType);
            }
            closeLoading();
        }

        @Override
        public void onFailed(Integer state) {
            // -1 is a connection failure; any other code shows the generic error.
            if(state == -1)
                Utils.showSnackBar(rootView, getString(R.string.error_internet_connection),Color.RED);
            else
                Utils.showSnackBar(rootView, getString(R.string.error),Color.RED);
            closeLoading();
        }
    };

    private void openView(String type){
        // activeType is cleared before opening, so a later successful fetch does not reopen the
        // same screen. Any URL other than "terms" or "privacy" opens nothing.
        activeType = null;
        switch (type){
            case "terms": WindowOpener.openTermsActivity(this);
                break;
            case "privacy": WindowOpener.openPrivacyActivity(this);
                break;
        }
    }

    /**
     * Swaps the URLSpan for a ClickableSpan over the same range and with the same flags, so a tap
     * runs the code below instead of opening the href as a link. The href is kept only as a key
     * such as "terms".
     */
    protected void makeLinkClickable ( SpannableStringBuilder strBuilder, final URLSpan span ) {
        int start = strBuilder.getSpanStart ( span );
        int end = strBuilder.getSpanEnd ( span );
        int flags = strBuilder.getSpanFlags ( span );
        ClickableSpan clickable = new ClickableSpan () {
            public void onClick ( View view ) {
                final AppConfig appConfig = AppConfig.load(getApplicationContext());
                if (appConfig == null) {
                    activeType = span.getURL();
                    getData(simpleConnectionCallback);
                } else {
                    openView(span.getURL());
                }
            }
        };
        strBuilder.setSpan ( clickable, start, end, flags );
        strBuilder.removeSpan ( span );
    }

    protected void setTextViewHTML ( TextView text, String html ) {
        CharSequence sequence = Html.fromHtml ( html );
        SpannableStringBuilder strBuilder = new SpannableStringBuilder ( sequence );
        // Collects every link span in the parsed text, from 0 to its full length.
        URLSpan[] urls = strBuilder.getSpans ( 0, sequence.length (), URLSpan.class );
        for ( URLSpan span : urls ) {
            makeLinkClickable ( strBuilder, span );
        }
        text.setText ( strBuilder );
        // Without LinkMovementMethod, taps would not reach the ClickableSpans.
        text.setMovementMethod ( LinkMovementMethod.getInstance () );
    }
}
