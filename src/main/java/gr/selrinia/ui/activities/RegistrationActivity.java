/*
 * Runs a three-step sign-up wizard (general, habits, goal) in a pager with swiping turned off, so
 * steps change only through Next, the back key or a tab tap. Moving forward first validates the
 * fragment on screen. ValidationCallback then advances the pager, opens the form-accept screen
 * after the first step while accepted is false, or on the last step gathers all three forms and
 * calls AccountManager.register. An AtomicBoolean lets only one validation run at a time.
 * RegistrationCallback closes the loading view and either opens confirmation or reports an error.
 */
package gr.selrinia.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sbrukhanda.fragmentviewpager.FragmentViewPager;
import com.sbrukhanda.fragmentviewpager.adapters.FragmentPagerAdapter;

import gr.selrinia.R;
import gr.selrinia.manager.AccountManager;
import gr.selrinia.models.forms.RegistrationGeneralForm;
import gr.selrinia.models.forms.RegistrationGoalForm;
import gr.selrinia.models.forms.RegistrationHabitsForm;
import gr.selrinia.ui.common.AnalyticsLogger;
import gr.selrinia.ui.fragments.RegistrationBaseFragment;
import gr.selrinia.ui.fragments.RegistrationGeneralFragment;
import gr.selrinia.ui.fragments.RegistrationGoalFragment;
import gr.selrinia.ui.fragments.RegistrationHabitsFragment;
import gr.selrinia.ui.widgets.CustomSmartTabLayout;
import gr.selrinia.utils.FragmentHelper;
import gr.selrinia.utils.WindowOpener;

import java.util.concurrent.atomic.AtomicBoolean;

public class RegistrationActivity extends BaseActivity {

	private static final String TAG = RegistrationActivity.class.getSimpleName();

	/**
	 * Intent extra read into mShouldUsePendingData; it must also be true for accepted to survive
	 * onCreate.
	 */
	public static final String EXTRA_USE_PENDING_DATA = "EXTRA_USE_PENDING_DATA";

	@BindView(R.id.lbl_title)
	TextView mTitleLabel;
	@BindView(R.id.tab_layout)
	CustomSmartTabLayout mTabLayout;
	@BindView(R.id.view_pager)
	FragmentViewPager mFragmentPager;


	/**
	 * Static, so all instances share it. onCreate resets it unless the pending registration is
	 * reopened, and it is set when a result comes back OK.
	 */
	public static boolean accepted = false;

	/**
	 * Gender name taken from the general form at submit time and passed to AnalyticsLogger after a
	 * successful registration.
	 */
	private String gender;

	/**
	 * Furthest step reached, which starts at GENERAL and rises only after validation or
	 * acceptance; a tab tap may target at most one step beyond it.
	 */
	private FragmentType mLastProgressedFragmentType;
	private boolean mShouldUsePendingData;
	/**
	 * Set by compareAndSet before a validation starts, and cleared in the validation callback or
	 * when no fragment matches, so repeated taps get a wait toast instead of a second validation.
	 */
	private AtomicBoolean mIsValidationInProgress;
	private FragmentAdapter mFragmentAdapter;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_registration);
		setSupportActionBar(R.id.toolbar);

		// For example, a prior true with the extra missing or false becomes false, while a prior
		// true with the extra true stays true.
		accepted = accepted && getIntent().getBooleanExtra(EXTRA_USE_PENDING_DATA, false);
		ButterKnife.bind(this);
		mLastProgressedFragmentType = FragmentType.GENERAL;
		mIsValidationInProgress = new AtomicBoolean(false);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			mShouldUsePendingData = extras.getBoolean(EXTRA_USE_PENDING_DATA);
		} else {
			mShouldUsePendingData = false;
		}

		// Initialize views.
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		mTitleLabel.setText(R.string.registration_title);

		// With three pages and a limit of 3, no page is dropped, so the submit step can still read
		// the forms of the other two pages.
		mFragmentPager.setOffscreenPageLimit(3);
		mFragmentPager.setPagingEnabled(false);
		mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager());
		mFragmentPager.setAdapter(mFragmentAdapter);
		mFragmentPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				mFragmentPager.setCurrentItem(mFragmentPager.getCurrentItem());
			}
		});

		mTabLayout.setCustomTabView(R.layout.item_reg_tab, R.id.lbl_title);
		mTabLayout.setViewPager(mFragmentPager);
		mTabLayout.setOnTabClickListener(new OnTabClickListener());
	}


	@Override
	public void onBackPressed() {
		// Back on the first step leaves the screen, back on a later step goes one page back with
		// animation, and an out-of-range page does nothing.
		FragmentType fragmentType = FragmentType.getByOrdinal(mFragmentPager.getCurrentItem());
		if (fragmentType != null) {
			switch (fragmentType) {
				case GENERAL:
					super.onBackPressed();
					break;
				case HABITS:
				case GOAL:
					mFragmentPager.setCurrentItem(mFragmentPager.getCurrentItem() - 1, true);
					break;
			}
		}
	}


	@Override
	public void onPause() {
		super.onPause();
		closeLoading();
	}


	@Override
	protected void onActivityResult(int requestCode,
			int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any OK result, whatever its request code, marks acceptance and moves straight on to
		// HABITS.
		if (resultCode == RESULT_OK) {
			accepted = true;
			mLastProgressedFragmentType = FragmentType.HABITS;
			runOnUiThread(() -> mFragmentPager.setCurrentItem(FragmentType.HABITS.ordinal()));
		}
	}


	public boolean shouldUsePendingData() {
		return mShouldUsePendingData;
	}


	/**
	 * Validates the page on screen; the guard is released here only when no fragment or step
	 * matches that page, and otherwise the callback releases it.
	 */
	public void onNextClicked() {
		if (mIsValidationInProgress.compareAndSet(false, true)) {
			RegistrationBaseFragment toFragment = (RegistrationBaseFragment) mFragmentAdapter.getFragment(mFragmentPager.getCurrentItem());
			FragmentType fragmentType = FragmentType.getByOrdinal(mFragmentPager.getCurrentItem());

			if (toFragment != null && fragmentType != null) {
				toFragment.validate(new ValidationCallback(fragmentType));
			} else {
				mIsValidationInProgress.set(false);
			}
		} else {
			showToast(getString(R.string.must_wait));
		}
	}


	/**
	 * Clears the registration data held by AccountManager before it switches to login and closes
	 * this screen.
	 */
	public void onLoginLabelClicked() {
		AccountManager accountManager = AccountManager.getInstance();
		accountManager.resetRegistrationData();
		WindowOpener.openLoginActivity(this, true);
		finish();
	}


	private enum FragmentType {
		GENERAL, HABITS, GOAL;


		/**
		 * Maps a pager position to its step and returns null outside 0..2 instead of throwing.
		 */
		static FragmentType getByOrdinal(int ordinal) {
			if (ordinal >= 0 && ordinal < FragmentType.values().length) {
				return FragmentType.values()[ordinal];
			}
			return null;
		}
	}

	private class OnTabClickListener implements CustomSmartTabLayout.OnTabClickListener {

		@Override
		public boolean onTabClicked(int position) {
			if (position == mFragmentPager.getCurrentItem()) {
				showToast(getString(R.string.you_allready_there));
				return false;
			}
			if (position < mLastProgressedFragmentType.ordinal()) {
				return true;
			} else if (position > mLastProgressedFragmentType.ordinal() + 1) {
				showToast(getString(R.string.cannot_get_there));
				return false;
			} else if (mIsValidationInProgress.compareAndSet(false, true)) {
				RegistrationBaseFragment toFragment = (RegistrationBaseFragment) mFragmentAdapter.getFragment(mFragmentPager.getCurrentItem());
				FragmentType fragmentType = FragmentType.getByOrdinal(mFragmentPager.getCurrentItem());
				if (toFragment != null && fragmentType != null) {
					toFragment.validate(new ValidationCallback(fragmentType));
				} else {
					mIsValidationInProgress.set(false);
				}
			} else {
				showToast(getString(R.string.must_wait));
				return false;
			}
			return false;
		}
	}

	private class ValidationCallback implements gr.selrinia.tasks.Callback {

		private FragmentType mCurrentFragmentType;


		public ValidationCallback(FragmentType currentFragmentType) {
			mCurrentFragmentType = currentFragmentType;
		}


		@Override
		public void onSuccess() {
			// Advances one step from the validated page, not to a tapped tab, raising
			// mLastProgressedFragmentType with it; pager moves are posted to the UI thread.
			switch (mCurrentFragmentType) {
				case GENERAL:
					// Until acceptance, the first step leads to the accept screen, and
					// onActivityResult then completes the move to HABITS.
					if (!RegistrationActivity.accepted) {
						WindowOpener.openFormAcceptActivity(RegistrationActivity.this);
					} else {
						mLastProgressedFragmentType = FragmentType.HABITS;
						runOnUiThread(() -> mFragmentPager.setCurrentItem(FragmentType.HABITS.ordinal()));
					}
					break;
				case HABITS:
					mLastProgressedFragmentType = FragmentType.GOAL;
					runOnUiThread(() -> mFragmentPager.setCurrentItem(FragmentType.GOAL.ordinal()));
					break;
				case GOAL:
					showLoading();
					// Casts by page position, so these rely on the adapter keeping the order
					// GENERAL, HABITS, GOAL.
					RegistrationGeneralFragment generalFragment = (RegistrationGeneralFragment) mFragmentAdapter.getFragment(FragmentType.GENERAL.ordinal());
					RegistrationHabitsFragment habitsFragment = (RegistrationHabitsFragment) mFragmentAdapter.getFragment(FragmentType.HABITS.ordinal());
					RegistrationGoalFragment goalFragment = (RegistrationGoalFragment) mFragmentAdapter.getFragment(FragmentType.GOAL.ordinal());

					RegistrationGeneralForm registrationGeneralForm = generalFragment.getRegistrationGeneralForm();
					RegistrationHabitsForm registrationHabitsForm = habitsFragment.getRegistrationHabitsForm();
					RegistrationGoalForm registrationGoalForm = goalFragment.getRegistrationGoalForm();

					RegistrationActivity.this.gender = registrationGeneralForm.getGender().name();

					AccountManager accountManager = AccountManager.getInstance();
					accountManager.register(
							registrationGeneralForm, registrationHabitsForm, registrationGoalForm,
							new RegistrationCallback()
					);
					break;
			}
			// Cleared for every step, including GOAL, where register has only been started; the
			// loading view shown above stays until RegistrationCallback closes it.
			mIsValidationInProgress.set(false);
		}


		@Override
		public void onFailure(Exception e) {
			// A failed validation keeps the user on the same page.
			showToast(R.string.registration_correct_errors);
			mIsValidationInProgress.set(false);
		}
	}


	private class RegistrationCallback implements gr.selrinia.tasks.Callback {

		@Override
		public void onSuccess() {
			closeLoading();
			// Uses the gender stored just before register was called.
			AnalyticsLogger.log(getApplicationContext(), gender);
			WindowOpener.openRegistrationConfirmationActivity(RegistrationActivity.this);
			finish();
		}


		@Override
		public void onFailure(Exception e) {
			closeLoading();
			showToast(getString(R.string.error_request));
		}
	}

	private class FragmentAdapter extends FragmentPagerAdapter {

		public FragmentAdapter(FragmentManager fm) {
			super(fm);
		}


		@Override
		public int getCount() {
			// The page count follows the enum, so a new step also needs cases here, in
			// getPageTitle and in ValidationCallback.
			return FragmentType.values().length;
		}


		@Override
		public Fragment instantiateFragment(int position) {
			// Each step gets a new fragment of its own class, and positions outside the enum yield
			// null.
			FragmentType fragmentType = FragmentType.getByOrdinal(position);
			if (fragmentType != null) {
				switch (fragmentType) {
					case GENERAL:
						return FragmentHelper.Compat.newInstance(RegistrationGeneralFragment.class);
					case HABITS:
						return FragmentHelper.Compat.newInstance(RegistrationHabitsFragment.class);
					case GOAL:
						return FragmentHelper.Compat.newInstance(RegistrationGoalFragment.class);
				}
			}
			return null;
		}


		@Override
		public CharSequence getPageTitle(int position) {
			FragmentType fragmentType = FragmentType.getByOrdinal(position);
			if (fragmentType != null) {
				switch (fragmentType) {
					case GENERAL:
						return getString(R.string.registration_general_title);
					case HABITS:
						return getString(R.string.registration_habits_title);
					case GOAL:
						return getString(R.string.registration_goal_title);
				}
			}
			return null;
		}
	}
}
