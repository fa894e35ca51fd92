/*
 * Shows the user's orders in a list grouped under sticky date headers, with pull-to-refresh and an
 * empty-state label. onCreate wires up the list and the adapter. onResume loads data only while
 * the adapter is empty, and a pull also reloads. refreshOrders shows the spinner and runs
 * GetOrdersTask, and both outcomes go through updateList. On the UI thread, updateList builds one
 * item per dated order and shares one header per calendar day through getHeaderForDate. Tapping an
 * order opens a dialog with its food, payment method, price and store.
 */
package gr.selrinia.ui.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.IFlexible;

import gr.selrinia.R;
import gr.selrinia.models.Order;
import gr.selrinia.tasks.ResultCallback;
import gr.selrinia.tasks.api.GetOrdersTask;
import gr.selrinia.ui.adapters.OrdersAdapterHeaderItem;
import gr.selrinia.ui.adapters.OrdersAdapterItem;
import gr.selrinia.ui.dialogs.OrderDetailsDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class OrdersActivity extends BaseActivity {

	private static final String TAG = OrdersActivity.class.getSimpleName();

	@BindView(R.id.container_refresh)
	SwipeRefreshLayout mRefreshContainer;
	@BindView(R.id.lbl_empty)
	TextView mEmptyLabel;
	@BindView(R.id.list)
	RecyclerView mList;

	private FlexibleAdapter<IFlexible> mAdapter;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orders);
		ButterKnife.bind(this);
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		mRefreshContainer.setOnRefreshListener(OrdersActivity.this::refreshOrders);

		// Starts with no items, and data arrives only through updateList.
		mAdapter = new FlexibleAdapter<>(null);
		mAdapter.setDisplayHeadersAtStartUp(true);
		mAdapter.setStickyHeaders(true);
		// Headers sit in the same adapter, so the item type is checked before an order is read
		// from the tapped position.
		mAdapter.addListener((FlexibleAdapter.OnItemClickListener) (view, position) -> {
			if (mAdapter.getItem(position) instanceof OrdersAdapterItem) {
				Order order = ((OrdersAdapterItem) mAdapter.getItem(position)).getOrder();
				OrderDetailsDialog dialog = new OrderDetailsDialog(this, order.getFood(), order.getPaymentMethod(), order.getPrice(), order.getStore());
				dialog.show();
			}
			return false;
		});

		mList.setLayoutManager(new LinearLayoutManager(this));
		mList.setHasFixedSize(true);
		mList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
		mList.setAdapter(mAdapter);

		// The label stays hidden until a load finishes with nothing to show.
		mEmptyLabel.setVisibility(View.INVISIBLE);
		mEmptyLabel.setText(R.string.orders_empty);
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home: {
				finish();
			}
			break;
		}
		// Every menu item is reported as handled, but only the home arrow acts, by closing the
		// screen.
		return true;
	}


	@Override
	public void onResume() {
		super.onResume();
		if (shouldRefreshOrders()) {
			refreshOrders();
		}
	}


	@Override
	public void onPause() {
		super.onPause();
	}


	/**
	 * Reloads on resume only when nothing is listed, so coming back to a filled list keeps it, and
	 * pull-to-refresh is the way to reload it.
	 */
	private boolean shouldRefreshOrders() {
		return mAdapter.getItemCount() == 0;
	}


	private void refreshOrders() {
		// Wrapped in runOnUiThread so the label and spinner change on the UI thread, whichever
		// thread calls this.
		runOnUiThread(() -> {
			mEmptyLabel.setVisibility(View.INVISIBLE);
			mRefreshContainer.setRefreshing(true);
		});
		new GetOrdersTask().execute(new ResultCallback<List<Order>>() {

			@Override
			public void onSuccess(List<Order> result) {
				updateList(result);
			}


			@Override
			public void onFailure(Exception exception) {
				// Passing null leaves the current items in place, while updateList still stops the
				// spinner and shows the empty label if nothing is listed.
				updateList(null);
				showToast(R.string.orders_error_request);
			}
		});
	}


	private void updateList(List<Order> orders) {
		runOnUiThread(() -> {
			if (orders != null) {
				List<OrdersAdapterHeaderItem> headerItems = new ArrayList<>();
				List<IFlexible> items = new ArrayList<>(orders.size());
				for (Order order : orders) {
					// Orders without a booking date are dropped, so the list can hold fewer items
					// than the result.
					if (order.getBookingDate() != null) {
						OrdersAdapterHeaderItem header = getHeaderForDate(headerItems, order.getBookingDate());
						items.add(new OrdersAdapterItem(order, header));
					}
				}
				mAdapter.updateDataSet(items);
			}

			// Checked after success and failure alike, so a failure on a filled list leaves the
			// label hidden.
			if (mAdapter.getItemCount() == 0) {
				mEmptyLabel.setVisibility(View.VISIBLE);
			}
			mRefreshContainer.setRefreshing(false);
		});
	}


	/**
	 * Finds the header for the booking's calendar day by comparing year and day-of-year, and on a
	 * miss adds a new header to headerItems. For example, two orders on day 45 of the same year
	 * share one header, while an order on day 46 creates a second one. The first order of a day
	 * supplies that header's Calendar.
	 */
	private OrdersAdapterHeaderItem getHeaderForDate(List<OrdersAdapterHeaderItem> headerItems, Calendar bookingDate) {
		int year = bookingDate.get(Calendar.YEAR);
		int dayOfYear = bookingDate.get(Calendar.DAY_OF_YEAR);
		OrdersAdapterHeaderItem correspondingItem = null;
		for (OrdersAdapterHeaderItem headerItem : headerItems) {
			int tempYear = headerItem.getModel().get(Calendar.YEAR);
			int tempDayOfYear = headerItem.getModel().get(Calendar.DAY_OF_YEAR);
			if (year == tempYear && dayOfYear == tempDayOfYear) {
				correspondingItem = headerItem;
				break;
			}
		}
		if (correspondingItem == null) {
			correspondingItem = new OrdersAdapterHeaderItem(bookingDate);
			headerItems.add(correspondingItem);
		}
		return correspondingItem;
	}
}
