/*
 * Shows the account screen as two tabs, profile and payments, in a view pager that moves on tab
 * clicks rather than swipes. onCreate sets up the toolbar, binds views and reads the Weeks object
 * passed in the intent. It then wires the pager and tab layout to the inner adapter, which hands
 * that Weeks to the payments page.
 */
package gr.selrinia.ui.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sbrukhanda.fragmentviewpager.FragmentViewPager;
import com.sbrukhanda.fragmentviewpager.adapters.FragmentPagerAdapter;

import gr.selrinia.R;
import gr.selrinia.models.Weeks;
import gr.selrinia.ui.fragments.PaymentsFragment;
import gr.selrinia.ui.fragments.ProfileFragment;
import gr.selrinia.ui.widgets.CustomSmartTabLayout;

public class AccountActivity extends BaseActivity {

  @BindView(R.id.tab_layout)
  CustomSmartTabLayout mTabLayout;

  @BindView(R.id.view_pager)
  FragmentViewPager mFragmentPager;
  private Weeks weeks = null;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_account);
    setSupportActionBar(findViewById(R.id.toolbar));
    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayShowTitleEnabled(false);
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      getSupportActionBar().setHomeButtonEnabled(true);
    }
    // Must follow setContentView, since the bindings look the views up in the window's decor view.
    ButterKnife.bind(this);
    // Null when the intent has no "weeks" extra; the value is passed as it is to PaymentsFragment.
    weeks = (Weeks) getIntent().getSerializableExtra("weeks");
    // ViewPager.
    mFragmentPager.setOffscreenPageLimit(2);
    // With paging off, swipes do not change the page; the tab click listener below calls
    // setCurrentItem instead. The offscreen limit of 2 exceeds the page count, so both fragments
    // are kept alive.
    mFragmentPager.setPagingEnabled(false);
    FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager());
    mFragmentPager.setAdapter(adapter);
    mFragmentPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
      @Override
      public void onPageSelected(int position) {
        mFragmentPager.setCurrentItem(mFragmentPager.getCurrentItem());
      }
    });
    // Tabs.
    mTabLayout.setCustomTabView(R.layout.item_main_tab, R.id.lbl_title);
    mTabLayout.setViewPager(mFragmentPager);
    mTabLayout.setOnTabClickListener(position -> {
      mFragmentPager.setCurrentItem(position);
      return false;
    });
  }

  @Override
  protected void onResume() {
    super.onResume();
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
    // Resets the "close" flag in the default shared preferences to false on every resume.
    prefs.edit().putBoolean("close", false).apply();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
    if (id == android.R.id.home) {
      finish();
    }
    // Returns true for every item, not only for the home button that finishes the activity.
    return true;
  }

  /**
   * Position 0 builds the profile page and position 1 the payments page; getCount is fixed at 2,
   * so the pager never asks for another position.
   */
  private class FragmentAdapter extends FragmentPagerAdapter {

    FragmentAdapter(FragmentManager fm) {
      super(fm);
    }

    @Override
    public Fragment instantiateFragment(int position) {
      switch (position) {
        case 0:
          return ProfileFragment.newInstance();
        case 1:
          return PaymentsFragment.newInstance(weeks);
        default:
          return PaymentsFragment.newInstance(weeks);
      }
    }

    @Override
    public CharSequence getPageTitle(int position) {
      switch (position) {
        case 0:
          return getString(R.string.profile);
        case 1:
          return getString(R.string.payments);
      }
      return null;
    }

    @Override
    public int getCount() {
      return 2;
    }

  }

}
