/*
 * One order row in the FlexibleAdapter orders list, placed under an OrdersAdapterHeaderItem
 * section. The adapter reads and replaces that section through getHeader and setHeader.
 * bindViewHolder passes the order to ViewHolder.bind, which loads the store logo with Picasso and
 * fills the date, store name and food labels. Rows cannot be dragged or swiped.
 */
package gr.selrinia.ui.adapters;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.items.IFlexible;
import eu.davidea.flexibleadapter.items.ISectionable;
import eu.davidea.viewholders.FlexibleViewHolder;

import gr.selrinia.R;
import gr.selrinia.models.Order;
import gr.selrinia.models.Store;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class OrdersAdapterItem
        extends AbstractFlexibleItem<OrdersAdapterItem.ViewHolder>
        implements ISectionable<OrdersAdapterItem.ViewHolder, OrdersAdapterHeaderItem> {

    private Order mOrder;
    private OrdersAdapterHeaderItem mHeaderItem;


    public OrdersAdapterItem(final Order order, final OrdersAdapterHeaderItem headerItem) {
        this.mOrder = order;
        // The header set here may later be replaced by the adapter through setHeader.
        this.mHeaderItem = headerItem;
        setDraggable(false);
        setSwipeable(false);
    }


    @Override
    public OrdersAdapterHeaderItem getHeader() {
        return mHeaderItem;
    }

    @Override
    public void setHeader(OrdersAdapterHeaderItem header) {
        mHeaderItem = header;
    }


    @Override
    public ViewHolder createViewHolder(View view, FlexibleAdapter<IFlexible> adapter) {
        return new ViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter<IFlexible> adapter, ViewHolder holder, int position, List<Object> payloads) {
        holder.bind(mOrder, adapter, position);
    }


    public Order getOrder() {
        return mOrder;
    }

    @Override
    public boolean equals(Object o) {
        // Identity equality, so each row is a distinct item even when two wrap equal orders.
        return this == o;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_orders;
    }


    class ViewHolder extends FlexibleViewHolder {

        private CircleImageView mImage;
        private TextView mDateLabel;
        private TextView mTitleLabel;
        private TextView mSummaryLabel;


        ViewHolder(View view, FlexibleAdapter adapter) {
            // Unlike the header's holder, no sticky flag is passed here.
            super(view, adapter);
            mImage = view.findViewById(R.id.image);
            mDateLabel = view.findViewById(R.id.lbl_date);
            mTitleLabel = view.findViewById(R.id.lbl_title);
            mSummaryLabel = view.findViewById(R.id.lbl_summary);
        }

        /* package local */ void bind(final Order order, FlexibleAdapter adapter, int position) {
            //Retrieve store information
            String storeName = null;
            String storeLogo = null;

            Store store = order.getStore();
            // Without a store, the name and logo stay null and the row falls back to the
            // placeholder image and a blank title.
            if (store != null){
                storeName = order.getStore().getName();
                storeLogo = order.getStore().getLogoUrl();
            }

            Picasso
                .get()
                .load(TextUtils.isEmpty(storeLogo) ? null : storeLogo)
                .placeholder(R.drawable.payment_top_image)
                .error(R.drawable.payment_top_image)
                .into(mImage);


            //Retrieve order information
            mDateLabel.setText(formatDate(order.getBookingDate()));
            mTitleLabel.setText(storeName);
            // The summary line shows the order's food text as given.
            mSummaryLabel.setText(order.getFood());
        }

        private String formatDate(final Calendar date) {
            // A missing booking date gives an empty label.
            if (date == null) return "";
            final SimpleDateFormat format = new SimpleDateFormat("EEEE, dd MMMM yyyy");
            return format.format(date.getTime());
        }
    }
}
