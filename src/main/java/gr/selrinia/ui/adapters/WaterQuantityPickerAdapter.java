/*
 * Draws a row of mMaxQuantity glass icons in which the first mCurrentQuantity are full and the
 * rest empty, and lets a tap on any glass set the quantity. A click updates the count, redraws
 * every glass and then tells the OnQuantityChangeListener. setCurrentQuantity only redraws and
 * notifies no listener.
 */
package gr.selrinia.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import gr.selrinia.R;

public class WaterQuantityPickerAdapter extends RecyclerView.Adapter<WaterQuantityPickerAdapter.ViewHolder> {
    private OnQuantityChangeListener mOnQuantityChangeListener;

    private int mCurrentQuantity;
    private int mMaxQuantity;

    public WaterQuantityPickerAdapter(Context context, int maxQuantity) {
        if (context == null) {
            throw new NullPointerException("Argument [context] cannot be NULL.");
        }

        setHasStableIds(true);
        mMaxQuantity = maxQuantity;
        mCurrentQuantity = 0;  // No quantity selected.
    }

    public void setCurrentQuantity(int quantity) {
        mCurrentQuantity = quantity;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.widget_water_quantity_picker_item, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Position is zero-based while the quantity is a count: with quantity 3, positions 0, 1
        // and 2 are full and position 3 onwards is empty.
        if (mCurrentQuantity > position) {
            holder.getImageView().setImageResource(R.drawable.ic_full_glass);
        } else {
            holder.getImageView().setImageResource(R.drawable.ic_empty_glass);
        }
        // Tapping the glass at position 4 sets the quantity to 5, which fills it and every glass
        // before it.
        holder.getImageView().setOnClickListener(new InternalOnClickListener(position + 1));
    }

    @Override
    public int getItemCount() {
        return mMaxQuantity;
    }

    public void setOnItemClickListener(OnQuantityChangeListener listener) {
        mOnQuantityChangeListener = listener;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions; the item count stays fixed at mMaxQuantity, so each id always maps to
        // the same glass.
        return position;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView mImageView;

        public ViewHolder(View itemView) {
            super(itemView);

            mImageView = itemView.findViewById(R.id.image);
        }

        public ImageView getImageView() {
            return mImageView;
        }
    }

    private class InternalOnClickListener implements View.OnClickListener {
        private int mQuantity;

        public InternalOnClickListener(int quantity) {
            mQuantity = quantity;
        }

        @Override
        public void onClick(View v) {
            // The shared count is updated and all glasses are redrawn first, so the tapped glass
            // and those before it are already full when the listener runs.
            mCurrentQuantity = mQuantity;
            notifyDataSetChanged();

            if (mOnQuantityChangeListener != null) {
                mOnQuantityChangeListener.onQuantityChanged(mQuantity);
            }
        }
    }

    public interface OnQuantityChangeListener {
        void onQuantityChanged(int value);
    }
}
