/*
 * Shows a list of Store items in a RecyclerView, one inflated row per store, and lets the screen
 * filter that list by a search term and react to row taps. setStores swaps the displayed list and
 * redraws every row. setSearchTerm keeps the unfiltered list aside in mInitialStores while a term
 * is active and feeds filtered copies to setStores. Each bind gives its row a click listener that
 * holds the row position; on a tap that position is looked up again in the current list and the
 * store is passed to the StoreActionListener, if one is set.
 */
package gr.selrinia.ui.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import gr.selrinia.R;
import gr.selrinia.models.Store;

import java.util.ArrayList;
import java.util.List;

public class StoresAdapter extends RecyclerView.Adapter<StoresAdapter.ViewHolder> {
    /**
     * Unfiltered list saved by the first non-empty search term; null whenever no filter is active.
     */
    private List<Store> mInitialStores;
    /**
     * List being displayed; never null after construction, because setStores swaps null for an
     * empty list.
     */
    private List<Store> mStores;

    private StoreActionListener mStoreActionListener;

    public StoresAdapter(Context context) {
        if (context == null) {
            throw new NullPointerException("Argument [context] cannot be NULL.");
        }

        setStores(null);
        // Ids equal positions (see getItemId), so a row's id changes whenever filtering shifts it
        // to another index.
        setHasStableIds(true);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_stores, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(this, position);
    }

    @Override
    public int getItemCount() {
        return mStores.size();
    }

    private Store getItem(int position) {
        return mStores.get(position);
    }

    /**
     * Keeps the given list by reference rather than copying it, then redraws every row.
     */
    public void setStores(List<Store> stores) {
        if (stores == null) {
            mStores = new ArrayList<>();
        } else {
            mStores = stores;
        }

        notifyDataSetChanged();
    }

    public void setSearchTerm(String searchTerm) {
        if (TextUtils.isEmpty(searchTerm)) {
            // Only restore when a filter is active; otherwise the current list stays.
            if (mInitialStores != null) {
                setStores(mInitialStores);
                mInitialStores = null;
            }
        } else {
            // Only the first term of a search saves the list, so each later term filters the full
            // list again: with 10 stores, typing "pi" may leave 3, and deleting back to "p" then
            // searches all 10, not those 3.
            if (mInitialStores == null) {
                mInitialStores = mStores;
            }

            setStores(filterStores(mInitialStores, searchTerm));
        }
    }

    /**
     * Returns a new list of the stores where the lowercased name, area, city, brief description or
     * delivery delay contains the term; null fields are skipped, and the else-if chain adds each
     * store at most once even when several fields match.
     */
    private List<Store> filterStores(List<Store> stores, String searchTerm) {
        List<Store> results = new ArrayList<>();

        for (Store store: stores) {
            if (store.getName() != null && store.getName().toLowerCase().contains(searchTerm)) {
                results.add(store);
            } else if (store.getArea() != null && store.getArea().toLowerCase().contains(searchTerm)) {
                results.add(store);
            } else if (store.getCity() != null && store.getCity().toLowerCase().contains(searchTerm)) {
                results.add(store);
            } else if (store.getBriefDescription() != null && store.getBriefDescription().toLowerCase().contains(searchTerm)) {
                results.add(store);
            } else if (store.getDeliveryDelay() != null && String.valueOf(store.getDeliveryDelay()).toLowerCase().contains(searchTerm)) {
                results.add(store);
            }
        }

        return results;
    }

    public void setStoreActionListener(StoreActionListener storeActionListener) {
        mStoreActionListener = storeActionListener;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView mImage;

        private TextView mTitleLabel;
        private TextView mSummaryLabel;
        private TextView mPriceLabel;
        private View mContainerView;

        ViewHolder(View itemView) {
            super(itemView);

            mContainerView = itemView;
            mImage = itemView.findViewById(R.id.image);
            mTitleLabel = itemView.findViewById(R.id.lbl_title);
            mSummaryLabel = itemView.findViewById(R.id.lbl_summary);
            mPriceLabel = itemView.findViewById(R.id.lbl_price);
        }

        void bind(StoresAdapter adapter, int position) {
            Store store = adapter.getItem(position);

            // The listener stores the position at bind time, so a tap reads whatever store sits at
            // that index in the list that is current when it is tapped.
            mContainerView.setOnClickListener(adapter.new InternalOnClickListener(position));

            // An empty logo URL is passed as null, which Picasso takes as no image and so leaves
            // the placeholder drawable; the same drawable also covers load failures.
            Picasso.get().load(!TextUtils.isEmpty(store.getLogoUrl()) ? store.getLogoUrl() : null)
                    .placeholder(R.drawable.payment_top_image)
                    .error(R.drawable.payment_top_image)
                    .into(mImage);

            mTitleLabel.setText(store.getName());
            mSummaryLabel.setText(store.getBriefDescription() + ", " + store.getDeliveryDelay());
            mPriceLabel.setText(mContainerView.getContext().getString(R.string.stores_item_price, store.getFoodPrice()));
        }
    }

    private class InternalOnClickListener implements View.OnClickListener {
        private int mPosition;

        InternalOnClickListener(int position) {
            mPosition = position;
        }

        @Override
        public void onClick(View v) {
            if (mStoreActionListener != null) {
                Store store = getItem(mPosition);
                mStoreActionListener.onClick(store);
            }
        }
    }

    public interface StoreActionListener {
        void onClick(Store store);
    }
}
