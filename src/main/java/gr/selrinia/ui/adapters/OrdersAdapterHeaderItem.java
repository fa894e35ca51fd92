/*
 * Sticky section header for the orders list shown through FlexibleAdapter, holding one Calendar
 * date. OrdersAdapterItem instances point to a header as their section. bindViewHolder hands the
 * date to ViewHolder.bind, which writes it as a long date string. getModel exposes the same
 * Calendar to the adapter.
 */
package gr.selrinia.ui.adapters;

import android.view.View;
import android.widget.TextView;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractHeaderItem;
import eu.davidea.flexibleadapter.items.IFlexible;
import eu.davidea.flexibleadapter.items.IHolder;
import eu.davidea.viewholders.FlexibleViewHolder;

import gr.selrinia.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class OrdersAdapterHeaderItem extends AbstractHeaderItem<OrdersAdapterHeaderItem.ViewHolder> implements IHolder<Calendar> {

    private Calendar mDate;


    /**
     * Content of the header
     * @param date the date shown in the header
     */
    public OrdersAdapterHeaderItem(Calendar date) {
        this.mDate = date;
        // Headers stay visible and cannot be selected.
        setHidden(false);
        setSelectable(false);
    }

    @Override
    public ViewHolder createViewHolder(View view, FlexibleAdapter<IFlexible> adapter) {
        return new ViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter<IFlexible> adapter, ViewHolder holder, int position, List<Object> payloads) {
        holder.bind(mDate);
    }


    @Override
    public Calendar getModel() {
        return mDate;
    }


    @Override
    public boolean equals(Object o) {
        // Equality is by identity, so two headers holding the same date still count as different
        // items.
        return this == o;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_orders_header;
    }


    class ViewHolder extends FlexibleViewHolder {

        private TextView mTitleLabel;


        ViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter, true); //True for sticky
            mTitleLabel = view.findViewById(R.id.lbl_title);
        }

        /* package local */ void bind(Calendar date) {
            mTitleLabel.setText(formatDate(date));
        }


        private String formatDate(Calendar date) {
            // A missing date gives an empty title rather than an error.
            if (date == null) return "";
            // Formats as full weekday name, two-digit day, full month name and four-digit year, in
            // the device's default locale.
            final SimpleDateFormat format = new SimpleDateFormat("EEEE, dd MMMM yyyy");
            return format.format(date.getTime());
        }
    }


}
