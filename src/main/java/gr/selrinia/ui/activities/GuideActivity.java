/*
 * Shows a six-page swipeable guide with one button that reads "skip" on every page except the
 * last, where it reads "ok". Pressing it leaves the guide for the screen that matches the account
 * state: the main screen when logged in, registration confirmation when registration data is
 * pending, otherwise the start screen. The guide then finishes, so back does not return to it.
 */
package gr.selrinia.ui.activities;

import android.os.Bundle;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import gr.selrinia.R;
import gr.selrinia.manager.AccountManager;
import gr.selrinia.ui.fragments.GuideFragment;
import gr.selrinia.utils.WindowOpener;

public class GuideActivity extends BaseActivity {

    @BindView(R.id.buttonSkipGuide)
    Button buttonSkipGuide;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_guide);
        ButterKnife.bind(this);

        ViewPager viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new GalleryPagerAdapter(getSupportFragmentManager()));

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int state) {}
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            public void onPageSelected(int position) {
                // The last index is getCount()-1, which is 5 for six pages; the label changes only
                // on page selection, so its first text comes from the layout.
                if(position == viewPager.getAdapter().getCount()-1)
                    buttonSkipGuide.setText(getString(R.string.ok));
                else
                    buttonSkipGuide.setText(getString(R.string.skip));
            }

        });

    }

    @OnClick(R.id.buttonSkipGuide)
    public void onClickSkip(){

        // Order matters: a logged-in user goes to the main screen even if pending registration
        // data also exists.
        if(AccountManager.getInstance().isLoggedIn()){

            WindowOpener.openMainActivity(this);

        } else if(AccountManager.getInstance().getPendingRegistrationData() != null){

            WindowOpener.openRegistrationConfirmationActivity(this);

        } else {

            WindowOpener.openStartActivity(this);

        }

        finish();

    }

    private class GalleryPagerAdapter extends FragmentStatePagerAdapter {

        GalleryPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each page is built from its index alone, so the state adapter can drop off-screen
            // pages and recreate them by position.
            return GuideFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            return 6;
        }
    }

}
