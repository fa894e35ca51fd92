/*
 * Shows a list of addresses in a RecyclerView, where each row is a SwipeLayout that reveals Edit
 * and Delete labels. setAddresses replaces the backing list and redraws every row. ViewHolder.bind
 * fills the labels and attaches a fresh InternalOnClickListener to each label, recording the row
 * position and which action it stands for. On click, that listener reads the address at the
 * recorded position and forwards it to AddressActionListener, if one is set.
 */
package gr.selrinia.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;

import gr.selrinia.R;
import gr.selrinia.models.Address;

import java.util.ArrayList;
import java.util.List;

public class AddressesAdapter extends RecyclerView.Adapter<AddressesAdapter.ViewHolder> {

    private List<Address> mAddresses;
    private AddressActionListener mAddressActionListener;


    public AddressesAdapter(final Context context) {
        super();
        // A null context fails at once with a NullPointerException.
        if (context == null) throw new NullPointerException("Argument [context] cannot be NULL.");
        // Starting from an empty list means getItemCount never sees a null list.
        setAddresses(null);
        setHasStableIds(true);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.item_addresses, parent, false);

        // Return a new holder instance
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(this, position);
    }


    @Override
    public int getItemCount() {
        return mAddresses.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the row index, so it belongs to the slot rather than to the address shown in
        // it.
        return position;
    }

    private Address getItem(int position) {
        return mAddresses.get(position);
    }

    /**
     * Sets the Addresses to show
     * @param addresses Addresses to show
     */
    public void setAddresses(List<Address> addresses) {
        // A null list becomes an empty one, and a non-null list is kept by reference, so the
        // caller's later changes appear at the next notify.
        if (addresses == null) mAddresses = new ArrayList<>();
        else mAddresses = addresses;
        notifyDataSetChanged();
    }

    public void setAddressActionListener(AddressActionListener listener) {
        this.mAddressActionListener = listener;
    }

    private class InternalOnClickListener implements View.OnClickListener {

        /**
         * Position captured at bind time; onClick looks up the address at this index only when the
         * click happens.
         */
        private int mPosition;
        private boolean mIsEdit;

        /* package local */ InternalOnClickListener(int position, boolean isEdit) {
            this.mPosition = position;
            this.mIsEdit = isEdit;
        }

        @Override
        public void onClick(View v) {
            // Clicks do nothing until setAddressActionListener has been given a listener.
            if (mAddressActionListener == null) return;
            Address address = getItem(mPosition);
            // One listener class serves both labels, and the flag chosen in bind decides whether
            // onEdit or onDelete is called.
            if (mIsEdit) mAddressActionListener.onEdit(address);
            else mAddressActionListener.onDelete(address);
        }
    }


    static class ViewHolder extends RecyclerView.ViewHolder {

        private View mContainerView;
        private TextView mTitleLabel;
        private TextView mSummaryLabel;
        private SwipeLayout mSwipeLayout;
        private TextView mEditLabel;
        private TextView mDeleteLabel;


        /* package local */ ViewHolder(View itemView) {
            super(itemView);

            mContainerView = itemView;
            mTitleLabel = itemView.findViewById(R.id.lbl_title);
            mSummaryLabel = itemView.findViewById(R.id.lbl_summary);
            mSwipeLayout = itemView.findViewById(R.id.container);
            mSwipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);
            mEditLabel = itemView.findViewById(R.id.lbl_edit);
            mDeleteLabel = itemView.findViewById(R.id.lbl_delete);
        }

        void bind(final AddressesAdapter adapter, final int position) {
            Address address = adapter.getItem(position);
            // The title comes from Address.toString, and the summary fills the
            // addresses_item_summary format string with the floor and the name.
            mTitleLabel.setText(address.toString());
            mSummaryLabel.setText(mContainerView.getContext()
                    .getString(R.string.addresses_item_summary, address.getFloor(), address.getName()));

            // New listeners are made on every bind so a recycled row reports its current position
            // and not the one it was first bound to.
            mEditLabel.setOnClickListener(adapter.new InternalOnClickListener(position, true));
            mDeleteLabel.setOnClickListener(adapter.new InternalOnClickListener(position, false));
        }
    }

    /**
     * Interface to be notified when an action occurrs, like a user clicks on Edit/Delete icons.
     */
    public interface AddressActionListener {
        void onEdit(Address address);
        void onDelete(Address address);
    }
}
