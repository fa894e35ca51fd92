/*
 * Shows a list of Food items, each as a checkbox. The caller supplies one click listener, which
 * each ViewHolder attaches to its checkbox when the holder is created. onBindViewHolder stores the
 * bound Food as the checkbox tag, so that shared listener can read the tag to tell which food was
 * clicked. The dataset field is public and may be null, in which case the list is empty.
 */
package gr.selrinia.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import gr.selrinia.R;
import gr.selrinia.models.Food;

import java.util.ArrayList;

public class FoodAdapter extends RecyclerView.Adapter<FoodAdapter.ViewHolder> {

    public ArrayList<Food> dataset;
    /**
     * The same listener is shared by every row; the checkbox tag is what tells the rows apart.
     */
    private final View.OnClickListener listener;

    public FoodAdapter(ArrayList<Food> foods, View.OnClickListener listener) {
        dataset = foods;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_foods, parent, false);

        return new ViewHolder(v, listener);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Food food = dataset.get(position);

        // - replace the contents of the view with that item
        holder.checkBoxFood.setTag(food);
        // Tag, label and checked state are all reset on every bind because holders are reused for
        // other foods.
        holder.checkBoxFood.setText(food.name);
        // The adapter never writes food.checked, so a rebound row shows whatever the model holds.
        holder.checkBoxFood.setChecked(food.checked);
    }

    @Override
    public void onViewRecycled(ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    @Override
    public int getItemCount() {
        // A null dataset gives zero rows instead of failing.
        return dataset != null ? dataset.size() : 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public View container;
        public CheckBox checkBoxFood;
        public int position;

        private ViewHolder(View itemView, View.OnClickListener onClickListener) {
            super(itemView);
            container = itemView;

            // - get the view holder elements
            checkBoxFood = itemView.findViewById(R.id.checkBoxFood);
            checkBoxFood.setOnClickListener(onClickListener);
        }
    }
}
