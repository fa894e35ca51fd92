/*
 * Shows the user's saved addresses in a pull-to-refresh list and lets them add, edit or delete
 * entries. onCreate wires the list and adapter. onResume loads addresses only while the adapter is
 * empty and attaches the edit/delete listener, which onPause detaches again. refreshAddresses runs
 * GetUserAddressesTask and hands the result to updateList, which applies it on the UI thread. The
 * add and edit screens are both started with ADDRESS_REQUEST_CODE, and an OK result from either
 * triggers a reload; a confirmed delete reloads once the server call succeeds.
 */
package gr.selrinia.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.malinskiy.superrecyclerview.SuperRecyclerView;

import gr.selrinia.R;
import gr.selrinia.models.Address;
import gr.selrinia.tasks.Callback;
import gr.selrinia.tasks.ResultCallback;
import gr.selrinia.tasks.api.DeleteUserAddressTask;
import gr.selrinia.tasks.api.GetUserAddressesTask;
import gr.selrinia.ui.adapters.AddressesAdapter;
import gr.selrinia.ui.dialogs.DialogListener;
import gr.selrinia.ui.dialogs.MessageAskDialog;
import gr.selrinia.utils.WindowOpener;

import java.util.List;

public class AddressesActivity extends BaseActivity {

    private static final String TAG = AddressesActivity.class.getSimpleName();

    /**
     * Shared by the add and edit launches, so the one check in onActivityResult reloads the list
     * after either screen returns RESULT_OK.
     */
    private static final int ADDRESS_REQUEST_CODE = 0x0001;

    @BindView(R.id.list) SuperRecyclerView mList;

    private AddressesAdapter mAdapter;

    private AddressActionListener mAddressActionListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addresses);

        ButterKnife.bind(this);

        setSupportActionBar(R.id.toolbar);

        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        mAddressActionListener = new AddressActionListener();

        mAdapter = new AddressesAdapter(this);

        mList.setLayoutManager(new LinearLayoutManager(this));
        mList.setRefreshListener(() -> refreshAddresses());
        mList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mList.setAdapter(mAdapter);
        // Hidden at start so the empty placeholder does not show before the first load finishes;
        // updateList makes it visible only when a load fails.
        mList.getEmptyView().setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == ADDRESS_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            refreshAddresses();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        // Consumes every item without calling super, so home finishes this screen instead of
        // running BaseActivity's Up navigation.
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads only when the adapter holds no items, so coming back from another screen keeps the
        // current list; changes made in add or edit arrive through onActivityResult instead.
        if (shouldRefreshAddresses()) {
            refreshAddresses();
        }
        // The listener is attached only between onResume and onPause, so edit and delete taps
        // reach it only while the screen is in the foreground.
        mAdapter.setAddressActionListener(mAddressActionListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        mAdapter.setAddressActionListener(null);
    }

    @OnClick(R.id.btn_add)
    void onAddClick() {
        WindowOpener.openNewAddressActivity(this, ADDRESS_REQUEST_CODE);
    }

    private boolean shouldRefreshAddresses() {
        // A successful load that returned an empty list also leaves the count at 0, so the next
        // onResume fetches again.
        return mAdapter.getItemCount() == 0;
    }

    private void refreshAddresses() {
        // Because of runOnUiThread, the spinner can be started whichever thread calls this,
        // including the delete task's success callback.
        runOnUiThread(() -> {
            mList.getEmptyView().setVisibility(View.INVISIBLE);
            mList.getSwipeToRefresh().setRefreshing(true);
        });

        new GetUserAddressesTask().execute(new ResultCallback<List<Address>>() {
            @Override
            public void onSuccess(List<Address> addresses) {
                updateList(addresses);
            }

            @Override
            public void onFailure(Exception e) {
                // Passing null marks a failure: the adapter keeps whatever addresses it already
                // had, and only the empty view and a toast are shown.
                updateList(null);
                showToast(R.string.addresses_error_request);
            }
        });
    }

    private void updateList(List<Address> addresses) {
        runOnUiThread(() -> {
            if (addresses != null) {
                mAdapter.setAddresses(addresses);
            } else {
                mList.getEmptyView().setVisibility(View.VISIBLE);
            }
            // The spinner is stopped on both paths, so a failed load never leaves it running.
            mList.getSwipeToRefresh().setRefreshing(false);
        });
    }

    private class AddressActionListener implements AddressesAdapter.AddressActionListener {

        @Override
        public void onEdit(Address address) {
            WindowOpener.openAddressDetailsActivity(AddressesActivity.this, ADDRESS_REQUEST_CODE, address);
        }

        @Override
        public void onDelete(Address address) {
            // Deletion runs only from the dialog's positive button; the negative button does
            // nothing and the list is left unchanged.
            new MessageAskDialog(new DialogListener() {
                @Override
                public void onPositiveClick() {
                    // Both outcomes close the loading dialog first, then either reload the list or
                    // show the error toast.
                    showLoading();
                    new DeleteUserAddressTask(address.getId()).execute(new Callback() {
                        @Override
                        public void onSuccess() {
                            closeLoading();
                            refreshAddresses();
                        }

                        @Override
                        public void onFailure(Exception e) {
                            closeLoading();
                            showToast(R.string.addresses_error_request);
                        }
                    });
                }

                @Override
                public void onNegativeClick() {

                }
            }, getString(R.string.addresses_confirm_delete), getString(R.string.no), getString(R.string.yes)).show(getFragmentManager(), "Dialog");
        }
    }
}
