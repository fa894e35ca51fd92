/*
 * Shows two instruction pages, general and specific, in a WebView switched by a two-tab strip. The
 * pager behind the tabs holds only empty fragments and has swiping turned off; tab clicks call
 * openUrl, which records activePosition and loads the matching URL from appConfig. onCreate loads
 * the stored AppConfig, asks DataManager for a fresh one, and once that call succeeds or fails,
 * loads the active tab's URL, re-reading the config from storage on success. The refresh spinner
 * follows page loading, and pulling down reloads the page.
 */
package gr.selrinia.ui.activities;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sbrukhanda.fragmentviewpager.FragmentViewPager;

import gr.selrinia.R;
import gr.selrinia.common.Utils;
import gr.selrinia.manager.AccountManager;
import gr.selrinia.manager.DataManager;
import gr.selrinia.manager.SimpleConnectionCallback;
import gr.selrinia.models.AppConfig;
import gr.selrinia.ui.widgets.CustomSmartTabLayout;

public class InstructionActivity extends BaseActivity {

    @BindView(R.id.view_pager)
    FragmentViewPager mFragmentPager;
    @BindView(R.id.tab_layout)
    CustomSmartTabLayout mTabLayout;
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Lets the config callback load whichever tab the user picked while the request was running; 0
     * means general instructions.
     */
    private int activePosition = 0;
    private AppConfig appConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_instruction);
        setSupportActionBar(R.id.toolbar);


        ButterKnife.bind(this);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }


        // The stored copy is used until the request returns, so a tab tapped early loads its URL
        // from it.
        appConfig = AppConfig.load(this);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                swipeRefreshLayout.setRefreshing(true);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // http and https links go to Utils.openWebURL and are kept out of the WebView;
                // returning false lets the WebView load any other URL itself.
                if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                    Utils.openWebURL(url, view.getContext());
                    return true;
                } else {
                    return false;
                }
            }
        });
        swipeRefreshLayout.setOnRefreshListener(() -> webView.reload());
        // A limit of 2 keeps both page fragments alive, and with paging disabled the pages change
        // only through the tabs.
        mFragmentPager.setOffscreenPageLimit(2);
        mFragmentPager.setPagingEnabled(false);
        final FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager());
        mFragmentPager.setAdapter(adapter);
        mFragmentPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mFragmentPager.setCurrentItem(mFragmentPager.getCurrentItem());
            }
        });

        mTabLayout.setCustomTabView(R.layout.item_main_tab, R.id.lbl_title);
        mTabLayout.setViewPager(mFragmentPager);
        mTabLayout.setOnTabClickListener(position -> {
            // The URL is loaded here, because the pager's own page changes load nothing into the
            // WebView.
            openUrl(position);
            mFragmentPager.setCurrentItem(position);
            return false;
        });
        swipeRefreshLayout.setRefreshing(true);

        new DataManager(InstructionActivity.this, AccountManager.getInstance())
                .getAppConfig(new SimpleConnectionCallback<AppConfig>() {
                    @Override
                    public void onSuccess(AppConfig response) {
                        // The response argument is not used; the config is read again from storage
                        // through AppConfig.load.
                        appConfig = AppConfig.load(getApplicationContext());
                        swipeRefreshLayout.setRefreshing(false);
                        openUrl(activePosition);
                    }

                    @Override
                    public void onFailed(Integer errorCode) {
                        // On failure the earlier config is kept and the active tab still loads, so
                        // a page appears once the request ends either way.
                        swipeRefreshLayout.setRefreshing(false);
                        openUrl(activePosition);
                    }
                });
    }

    private void openUrl(int position) {
        activePosition = position;
        // Positions other than 0 and 1 only update activePosition and load nothing.
        switch (position) {
            case 0:
                webView.loadUrl(appConfig.getGeneralInstructions());
                break;
            case 1:
                webView.loadUrl(appConfig.getSpecificInstructions());
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        // Consumes every item without super, so home finishes instead of running BaseActivity's Up
        // navigation.
        return true;
    }

    private class FragmentAdapter extends com.sbrukhanda.fragmentviewpager.adapters.FragmentPagerAdapter {

        FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment instantiateFragment(int position) {
            // Pages are blank fragments; all the content is in the WebView, and the pager only
            // gives the tab strip its titles and count.
            return new Fragment();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return getString(R.string.general_instructions);
                case 1:
                    return getString(R.string.specific_instructions);
                // Returns null for any position beyond the two pages counted by getCount.
                default:
                    return null;
            }

        }

        @Override
        public int getCount() {
            return 2;
        }
    }
}
