/*
 * Collapsible address chooser. A header shows the selected address, and tapping it hides the
 * header and expands a list with one row per address plus a fixed new-address row. Any row tap
 * collapses the list, brings the header back, updates it and reports to the listener. setAddresses
 * rebuilds every row and re-reports the current selection. The selection is an index into
 * mAddresses that is read only through getAddress, so an index outside the list reads as no
 * address.
 */
package gr.selrinia.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import gr.selrinia.R;
import gr.selrinia.models.Address;

import java.util.ArrayList;
import java.util.List;

import net.cachapa.expandablelayout.ExpandableLayout;

public class AddressSpinner
        extends LinearLayout {

    private static final int DEFAULT_ITEM_POSITION = 0;
    /**
     * Marks the new-address row. It never overwrites the stored selection.
     */
    private static final int NEW_ADDRESS_POSITION  = -1;

    public interface OnAddressSelectedListener {

        void onAddressSelected(Address a);

        void onNewAddressSelected();
    }

    @BindView(R.id.as_container_header)
    LinearLayout mHeaderContainer;

    @BindView(R.id.as_lbl_title)
    TextView mHeaderTitleLabel;

    @BindView(R.id.as_container_expandable)
    ExpandableLayout mExpandableContainer;

    @BindView(R.id.as_container_rows_outer)
    LinearLayout mRowsOuterContainer;

    @BindView(R.id.as_container_rows_inner)
    LinearLayout mRowsInnerContainer;

    /**
     * Holds the caller's list itself. Rows are built only in setAddresses, so later changes to the
     * list don't show until it is called again.
     */
    private List<Address> mAddresses;

    private int mSelectedAddressPosition;

    private OnAddressSelectedListener mOnAddressSelectedListener;

    public AddressSpinner(Context context) {
        super(context);
        init(context, null);
    }

    public AddressSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public AddressSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        inflate(context, R.layout.widget_address_spinner, this);
        ButterKnife.bind(this);

        mSelectedAddressPosition = DEFAULT_ITEM_POSITION;

        mHeaderTitleLabel.setText(null);
        mHeaderContainer.setVisibility(VISIBLE);
        // INVISIBLE rather than GONE keeps the header's space in the layout while the rows expand.
        mHeaderContainer.setOnClickListener(view -> {
            mHeaderContainer.setVisibility(INVISIBLE);
            mExpandableContainer.expand();
        });

        mExpandableContainer.collapse();

        // No listener can be set yet, so this only builds an empty row list and blanks the header.
        setAddresses(null, DEFAULT_ITEM_POSITION);
    }

    public List<Address> getAddresses() {
        return mAddresses;
    }

    /**
     * For example, three addresses with position 5 give three rows, a blank header and no
     * callback, because getAddress(5) returns null.
     */
    public void setAddresses(List<Address> addresses, int selectedAddressPosition) {
        mAddresses = addresses == null ? new ArrayList<>() : addresses;
        mSelectedAddressPosition = selectedAddressPosition;

        mHeaderContainer.setVisibility(VISIBLE);
        mExpandableContainer.collapse();

        LayoutInflater inflater = LayoutInflater.from(getContext());

        mRowsInnerContainer.removeAllViews();
        for (int i = 0; i < mAddresses.size(); i++) {
            final Address address = mAddresses.get(i);
            View row = inflater.inflate(R.layout.widget_address_spinner_item_address, mRowsInnerContainer, false);
            // Each row keeps the index it had when it was built, which is why rows must be rebuilt
            // whenever the list changes.
            row.setOnClickListener(new InternalOnClickListener(i));

            TextView tvTitle = row.findViewById(R.id.lbl_title);
            tvTitle.setText(address.toString());

            mRowsInnerContainer.addView(row);
        }

        updateHeader();

        notifyListener(mSelectedAddressPosition);
    }

    /**
     * After a new-address tap the header still shows the previous address, because the stored
     * position is left alone.
     */
    void onAddressSelected(int position) {
        if (position != NEW_ADDRESS_POSITION)
            mSelectedAddressPosition = position;

        mHeaderContainer.setVisibility(VISIBLE);
        mExpandableContainer.collapse();

        updateHeader();

        notifyListener(position);
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.as_new_address_row)
    void onNewAddressClick() {
        onAddressSelected(NEW_ADDRESS_POSITION);
    }

    private Address getAddress(int position) {
        // Negative positions, including the new-address marker, and indexes past a shorter list
        // all read as null.
        return position >= 0 && position < mAddresses.size() ? mAddresses.get(position) : null;
    }

    /**
     * A position with no address produces no callback at all, not a call with null.
     */
    private void notifyListener(int position) {
        if (mOnAddressSelectedListener != null) {
            if (position != NEW_ADDRESS_POSITION) {
                Address address = getAddress(position);
                if (address != null)
                    mOnAddressSelectedListener.onAddressSelected(address);
            } else
                mOnAddressSelectedListener.onNewAddressSelected();
        }
    }

    private void updateHeader() {
        final Address address = getAddress(mSelectedAddressPosition);
        if (address != null)
            mHeaderTitleLabel.setText(address.toString());
        else
            mHeaderTitleLabel.setText(null);
    }

    public Address getSelectedAddress() {
        return getAddress(mSelectedAddressPosition);
    }

    /**
     * Changes only the header. The listener is not told, and the rows and expanded state stay as
     * they are.
     */
    public void setSelectedAddress(int addressPosition) {
        mSelectedAddressPosition = addressPosition;

        updateHeader();
    }

    public void setOnAddressSelectedListener(OnAddressSelectedListener listener) {
        mOnAddressSelectedListener = listener;
    }

    private class InternalOnClickListener
            implements OnClickListener {

        private int mAddressPosition;

        InternalOnClickListener(int addressPosition) {
            mAddressPosition = addressPosition;
        }

        @Override
        public void onClick(View v) {
            onAddressSelected(mAddressPosition);
        }
    }
}
