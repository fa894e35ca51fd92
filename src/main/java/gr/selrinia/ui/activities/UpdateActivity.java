/*
 * Lets the user edit their diet profile across three pager pages (general data, habits and goal),
 * then sends it to the server. All three fragments share the single DietProfile created in
 * onCreate. validate checks the page at currentPosition and calls dietProfile.save() before any
 * move, whether the move comes from the next button or a tab click. On the last page, the next
 * button calls updateUserDietProfile. On success, nextStep either opens payment info when no weeks
 * remain, or marks the status paid and opens the medical history, then finishes.
 */
package gr.selrinia.ui.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sbrukhanda.fragmentviewpager.FragmentViewPager;
import com.sbrukhanda.fragmentviewpager.adapters.FragmentPagerAdapter;

import gr.selrinia.R;
import gr.selrinia.common.Utils;
import gr.selrinia.manager.AccountManager;
import gr.selrinia.manager.DataManager;
import gr.selrinia.manager.LoginManager;
import gr.selrinia.manager.SimpleConnectionCallback;
import gr.selrinia.models.DietProfile;
import gr.selrinia.ui.fragments.RegistrationGoalFragment;
import gr.selrinia.ui.fragments.RegistrationHabitsFragment;
import gr.selrinia.ui.fragments.UpdateGeneralFragment;
import gr.selrinia.ui.widgets.CustomSmartTabLayout;
import gr.selrinia.utils.WindowOpener;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;

import org.json.JSONObject;

public class UpdateActivity extends BaseActivity {

	@BindView(R.id.lbl_title)
	TextView mTitleLabel;

	@BindView(R.id.btnNext)
	Button btnNext;

	@BindView(R.id.tab_layout)
	CustomSmartTabLayout mTabLayout;

	@BindView(R.id.view_pager)
	FragmentViewPager mFragmentPager;

	private View rootView;

	/**
	 * Index of the current page, from 0 to 2. validate and clickNext read it; the tab handler,
	 * clickNext and onPageSelected all write it.
	 */
	private int currentPosition = 0;

	private DietProfile dietProfile;

	/**
	 * These are set by FragmentAdapter.instantiateFragment. validate calls them without null
	 * checks, so the fragment for currentPosition must already exist; the offscreen limit of 3
	 * below keeps all three pages built.
	 */
	private UpdateGeneralFragment updateGeneralFragment;
	private RegistrationHabitsFragment registrationHabitsFragment;
	private RegistrationGoalFragment registrationGoalFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// No fragment state is restored: the pager makes its pages again through instantiateFragment,
		// which keeps the fields below and hands them this activity's DietProfile.
		super.onCreate(null);
		setContentView(R.layout.activity_update);

		dietProfile = new DietProfile(this);

		rootView = findViewById(R.id.activity_update);

		ButterKnife.bind(this);

		mTitleLabel.setText(R.string.update);

		mFragmentPager.setOffscreenPageLimit(3);
		// Swiping is off, so pages change only through clickNext and the tab handler, and both
		// validate first.
		mFragmentPager.setPagingEnabled(false);

		FragmentAdapter fragmentAdapter = new FragmentAdapter(getSupportFragmentManager());
		mFragmentPager.setAdapter(fragmentAdapter);
		mFragmentPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(final int position) {
				mFragmentPager.setCurrentItem(mFragmentPager.getCurrentItem());
				currentPosition = position;

				// Page 2 is the last one, so its button reads OK, and pressing it sends the
				// profile instead of moving on.
				if (position == 2) {
					btnNext.setText(R.string.ok);
				} else {
					btnNext.setText(R.string.registration_general_next);
				}
			}
		});

		mTabLayout.setCustomTabView(R.layout.item_main_tab, R.id.lbl_title);
		mTabLayout.setViewPager(mFragmentPager);
		// A failed check moves the pager back to the current page. A passing check moves the pager
		// itself; the handler returns false in both branches.
		mTabLayout.setOnTabClickListener(position -> {
			if (!validate()) {
				mFragmentPager.setCurrentItem(currentPosition);
				return false;
			}

			currentPosition = position;
			mFragmentPager.setCurrentItem(position);

			return false;
		});

		// Hides the next button while the soft keyboard is open; see KeyboardVisibilityListener.
		KeyboardVisibilityEvent.setEventListener(this, new KeyboardVisibilityListener());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		dietProfile = null;
	}

	@OnClick(R.id.buttonClose)
	public void clickClose() {
		finish();
	}

	private boolean validate() {
		// Only the page being left is checked. For example, clicking the goal tab from page 0
		// validates just the general page before jumping to page 2.
		switch (currentPosition) {
			case 0:
				if (!updateGeneralFragment.validate())
					return false;
				break;
			case 1:
				if (!registrationHabitsFragment.validate())
					return false;
				break;
			case 2:
				if (!registrationGoalFragment.validate())
					return false;

				break;
		}

		// Each passing check calls save on the shared profile, so it runs on every page move as
		// well as before the upload.
		dietProfile.save();
		return true;
	}

	@OnClick(R.id.btnNext)
	public void clickNext() {
		if (!validate()) return;

		// From page 0 or 1, the pre-increment moves to the next page and updates currentPosition
		// in one step; for example, 1 becomes 2, and 2 <= 2 holds. At page 2 the profile is
		// uploaded instead.
		if ((currentPosition + 1) <= 2) {
			mFragmentPager.setCurrentItem(++currentPosition);
		} else if (currentPosition == 2) {
			updateUserDietProfile();
		}
	}

	private void updateUserDietProfile() {
		// The loading indicator stays up on success, because nextStep manages it; only the failure
		// path closes it here.
		showLoading();
		new LoginManager(this, AccountManager.getInstance()).updateUserDietProfile(dietProfile, new SimpleConnectionCallback<JSONObject>() {
			@Override
			public void onSuccess(JSONObject object) {
				nextStep();
			}

			@Override
			public void onFailed(Integer errorCode) {
				closeLoading();
				// An errorCode of -1 shows the connection message; any other code shows the
				// generic error.
				if (errorCode == -1) {
					Utils.showSnackBar(rootView, getString(R.string.error_internet_connection), Color.RED);
				} else {
					Utils.showSnackBar(rootView, getString(R.string.error), Color.RED);
				}

			}
		});
	}

	private void nextStep() {
		// Zero remaining weeks leads straight to payment info. Otherwise the status is marked paid
		// first, and medical history opens only after that call succeeds. Both screens are opened
		// with the value 1.
		if (DataManager.weeks.remainingWeeks == 0) {
			closeLoading();
			WindowOpener.openPaymentInfo(this, 1);
			finish();
		} else {
			showLoading();
			new DataManager(this, AccountManager.getInstance()).setStatusPaid(new SimpleConnectionCallback<JSONObject>() {
				@Override
				public void onSuccess(JSONObject object) {
					closeLoading();
					WindowOpener.openMedicalHistory(UpdateActivity.this, 1);
					finish();
				}

				@Override
				public void onFailed(Integer errorCode) {
					closeLoading();
					if (errorCode == -1) {
						Utils.showSnackBar(rootView, getString(R.string.error_internet_connection), Color.RED);
					} else {
						Utils.showSnackBar(rootView, getString(R.string.error), Color.RED);
					}
				}
			});
		}
	}

	private class FragmentAdapter extends FragmentPagerAdapter {

		public FragmentAdapter(final FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment instantiateFragment(final int position) {
			switch (position) {
				case 0:
					updateGeneralFragment = UpdateGeneralFragment.newInstance(dietProfile);
					return updateGeneralFragment;
				case 1:
					registrationHabitsFragment = RegistrationHabitsFragment.newInstance(dietProfile);
					return registrationHabitsFragment;
				case 2:
					registrationGoalFragment = RegistrationGoalFragment.newInstance(dietProfile);
					return registrationGoalFragment;
			}

			// Positions past 2 return null; getCount of 3 keeps the pager from asking for them.
			return null;
		}

		@Override
		public CharSequence getPageTitle(final int position) {
			switch (position) {
				case 0:
					return getString(R.string.registration_general_title);
				case 1:
					return getString(R.string.registration_habits_title);
				case 2:
					return getString(R.string.registration_goal_title);
			}

			return null;
		}

		@Override
		public int getCount() {
			return 3;
		}
	}

	/**
	 * hide button next on keyboard visible
	 */
	private class KeyboardVisibilityListener implements KeyboardVisibilityEventListener {
		@Override
		public void onVisibilityChanged(final boolean isOpen) {
			if (isOpen) {
				btnNext.setVisibility(View.GONE);
			} else {
				btnNext.setVisibility(View.VISIBLE);
			}
		}
	}
}
