/*
 * Shows the stores that serve a chosen food at a chosen address, with a search field that filters
 * the list; tapping a store opens the order basket for it. onCreate reads the date, meal type,
 * food and address from the saved state or the launching intent, and finishes at once if any of
 * them is missing. onResume loads stores through GetStoresTask when the adapter is empty, and
 * updateList applies either the result or an error state on the UI thread. The search and
 * store-tap listeners are attached in onResume and detached in onPause, so they act only while the
 * activity is in the foreground.
 */
package gr.selrinia.ui.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.sbrukhanda.fragmentviewpager.utils.Logger;

import gr.selrinia.R;
import gr.selrinia.models.Address;
import gr.selrinia.models.Food;
import gr.selrinia.models.Store;
import gr.selrinia.tasks.ResultCallback;
import gr.selrinia.tasks.api.GetStoresTask;
import gr.selrinia.ui.adapters.StoresAdapter;
import gr.selrinia.ui.widgets.SearchEditText;
import gr.selrinia.utils.WindowOpener;

import java.util.List;

public class StoresActivity extends BaseActivity {
    private static final String TAG = StoresActivity.class.getSimpleName();

    /**
     * These keys are used both for the launching intent and for the saved instance state;
     * onSaveInstanceState writes the same four keys that onCreate reads back.
     */
    public static final String EXTRA_DATE = "EXTRA_DATE";
    public static final String EXTRA_MEAL_TYPE = "EXTRA_MEAL_TYPE";
    public static final String EXTRA_FOOD = "EXTRA_FOOD";
    public static final String EXTRA_ADDRESS = "EXTRA_ADDRESS";

    @BindView(R.id.lbl_title)
    TextView mTitle;

    @BindView(R.id.lbl_subtitle)
    TextView mSubtitle;

    @BindView(R.id.fld_search)
    SearchEditText mSearchField;

    @BindView(R.id.list)
    SuperRecyclerView mList;

    private String mDate;
    private String mMealType;
    private Food mFood;
    private Address mAddress;
    private SearchEventsListener mSearchEventsListener;
    private StoreActionListener mStoreActionListener;
    private StoresAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stores);
        ButterKnife.bind(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // After a recreation, the saved bundle takes precedence over the intent, so values written
        // by onSaveInstanceState are used rather than the original extras.
        if (savedInstanceState != null) {
            mDate = savedInstanceState.getString(EXTRA_DATE);
            mMealType = savedInstanceState.getString(EXTRA_MEAL_TYPE);
            mFood = getClassFromBundle(savedInstanceState, EXTRA_FOOD, Food.class);
            mAddress = getClassFromBundle(savedInstanceState, EXTRA_ADDRESS, Address.class);
        } else {
            // When the intent has no extras, mDate and mMealType stay null, and the emptiness
            // checks below turn that into finish().
            mDate = getIntent().getExtras() != null ? getIntent().getExtras().getString(EXTRA_DATE) : null;
            mMealType = getIntent().getExtras() != null ? getIntent().getExtras().getString(EXTRA_MEAL_TYPE) : null;
            mFood = getClassFromIntent(EXTRA_FOOD, Food.class);
            mAddress = getClassFromIntent(EXTRA_ADDRESS, Address.class);
        }

        // Each missing value logs and finishes before any view setup. The return is needed because
        // the code below dereferences mAddress, and refreshStores dereferences mFood.
        if (TextUtils.isEmpty(mDate)) {
            Logger.e(TAG, "Cannot open StoresActivity without [Date].");
            finish();
            return;
        }

        if (TextUtils.isEmpty(mMealType)) {
            Logger.e(TAG, "Cannot open StoresActivity without [MealType].");
            finish();
            return;
        }

        if (mFood == null) {
            Logger.e(TAG, "Cannot open StoresActivity without [Food].");
            finish();
            return;
        }

        if (mAddress == null) {
            Logger.e(TAG, "Cannot open StoresActivity without [Address].");
            finish();
            return;
        }

        mTitle.setText(mAddress.toString());
        // The count starts at zero until the first load reports how many stores came back.
        mSubtitle.setText(getString(R.string.stores_subtitle, 0));

        mSearchEventsListener = new SearchEventsListener();
        mStoreActionListener = new StoreActionListener();
        mAdapter = new StoresAdapter(this);

        mList.setLayoutManager(new LinearLayoutManager(this));
        // Pull-to-refresh calls refreshStores directly, whatever the adapter currently holds.
        mList.setRefreshListener(this::refreshStores);
        mList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mList.setAdapter(mAdapter);

        // The empty view is kept hidden here; updateList makes it visible only when a request
        // fails.
        mList.getEmptyView().setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString(EXTRA_DATE, mDate);
        outState.putString(EXTRA_MEAL_TYPE, mMealType);
        outState.putSerializable(EXTRA_FOOD, mFood);
        outState.putSerializable(EXTRA_ADDRESS, mAddress);
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes the activity. True is returned for every item, so no menu item reaches the
        // superclass handler.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return true;
    }

    @Override
    public void onResume() {
        super.onResume();

        // A load starts only when the adapter reports no items, so returning from the basket with
        // a filled list does not fetch again; pull-to-refresh reloads in that case.
        if (shouldRefreshStores()) {
            refreshStores();
        }

        mSearchField.setSearchEventsListener(mSearchEventsListener);
        mAdapter.setStoreActionListener(mStoreActionListener);
    }

    @Override
    public void onPause() {
        super.onPause();

        mSearchField.setSearchEventsListener(null);
        mAdapter.setStoreActionListener(null);
    }

    private boolean shouldRefreshStores() {
        return mAdapter.getItemCount() == 0;
    }

    //region Refresh Stores
    private void refreshStores() {
        // Hides any earlier error view and starts the spinner before the request goes out.
        runOnUiThread(() -> {
            mList.getEmptyView().setVisibility(View.INVISIBLE);
            mList.getSwipeToRefresh().setRefreshing(true);
        });

        // Both outcomes go through updateList, which does its view work inside runOnUiThread. A
        // failure passes null, so the screen falls into the error state, and a toast is shown as
        // well.
        new GetStoresTask(mFood.id, mAddress.getId()).execute(new ResultCallback<List<Store>>() {
            @Override
            public void onSuccess(List<Store> result) {
                updateList(result);
            }

            @Override
            public void onFailure(Exception e) {
                updateList(null);
                showToast(R.string.stores_error_request);
            }
        });
    }

    private void updateList(List<Store> stores) {
        runOnUiThread(() -> {
            // A null list marks a failed request: the subtitle drops to zero and the empty view
            // shows, but the adapter keeps any stores it already held. In both branches the
            // spinner is stopped afterwards.
            if (stores != null) {
                mSubtitle.setText(getString(R.string.stores_subtitle, stores.size()));
                mAdapter.setStores(stores);
            } else {
                mSubtitle.setText(getString(R.string.stores_subtitle, 0));
                mList.getEmptyView().setVisibility(View.VISIBLE);
            }

            mList.getSwipeToRefresh().setRefreshing(false);
        });
    }
    //endregion

    private class SearchEventsListener implements SearchEditText.SearchEventsListener {
        @Override
        public void onSearchTermChange(final String searchTerm) {
            // The term is lower-cased before it reaches the adapter; onClearAddress passes null to
            // remove the filter.
            mAdapter.setSearchTerm(searchTerm.toLowerCase());
        }

        @Override
        public void onClearAddress() {
            mAdapter.setSearchTerm(null);
        }
    }

    private class StoreActionListener implements StoresAdapter.StoreActionListener {
        @Override
        public void onClick(final Store store) {
            // Hands all four launch values, plus the tapped store, to the order basket screen.
            WindowOpener.openOrderBasketActivity(StoresActivity.this, mDate, mMealType, mFood, mAddress, store);
        }
    }
}
