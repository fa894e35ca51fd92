/*
 * Builds an expandable list in which each HabitsCategory is a group and its foods are the
 * children. Selection lives in selectedChild and is keyed by food id, not by position. The
 * constructor marks every food as selected. selectChild flips one food's entry and redraws the
 * list, and getChildView picks a checked or unchecked icon from the map. selectAll marks every
 * food as selected again.
 */
package gr.selrinia.ui.adapters;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import gr.selrinia.R;
import gr.selrinia.models.HabitsCategory;
import gr.selrinia.models.HabitsFood;

import java.util.ArrayList;

public class HabitsViewAdapter extends BaseExpandableListAdapter {

    /**
     * Maps food id to selected; an id missing from the map reads as false, and the public field
     * and getSelectedChild return the same instance.
     */
    public SparseBooleanArray selectedChild = new SparseBooleanArray();

    private ArrayList<HabitsCategory> categories;
    private final LayoutInflater inflater;

    public HabitsViewAdapter(Context context, ArrayList<HabitsCategory> habitsCategories) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        categories = habitsCategories;

        // Every food starts out selected.
        for(int i = 0; i < categories.size(); i++) {
            HabitsCategory category = habitsCategories.get(i);
            for (int j = 0; j < category.foods.size(); j++) {
                HabitsFood food = category.foods.get(j);
                // append falls back to an ordinary put when ids arrive out of ascending order, so
                // any ordering of foods works.
                selectedChild.append(food.id, true);
            }
        }
    }

    public void selectAll() {
        for(int i = 0; i < categories.size(); i++) {
            HabitsCategory category = categories.get(i);
            for (int j = 0; j < category.foods.size(); j++) {
                HabitsFood food = category.foods.get(j);
                // Only the map changes here; rows show the new state the next time the list
                // rebinds them.
                selectedChild.append(food.id, true);
            }
        }
    }

    public SparseBooleanArray getSelectedChild() {
        return selectedChild;
    }

    @Override
    public HabitsFood getChild(int groupPosition, int childPosition) {
        return categories.get(groupPosition).foods.get(childPosition);
    }

    @Override
    public HabitsCategory getGroup(int groupPosition) {
        return categories.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public int getGroupCount() {
        return categories.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return categories.get(groupPosition).foods.size();
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        HabitsViewAdapter.ViewHolder holder;

        if (convertView == null) {
            // The layout is inflated only for a new row, and the holder is kept in the view tag so
            // reused rows skip the findViewById calls.
            convertView = inflater.inflate(R.layout.item_category, null);
            holder = new HabitsViewAdapter.ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (HabitsViewAdapter.ViewHolder) convertView.getTag();
        }

        HabitsCategory category = getGroup(groupPosition);
        holder.textViewCategory.setText(category.name);
        // The indicator follows the expansion state passed in by the list view on each call.
        if (isExpanded) {
            holder.imageViewIndicator.setImageResource(R.drawable.expanded);
        } else {
            holder.imageViewIndicator.setImageResource(R.drawable.collapsed);
        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        FoodViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_food, null);
            holder = new FoodViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (FoodViewHolder) convertView.getTag();
        }

        HabitsFood food = getChild(groupPosition, childPosition);
        holder.textViewFood.setText(food.name);

        // Looked up by id, so two rows holding the same food id always show the same state.
        if (selectedChild.get(food.id)) {
            holder.imageViewCheckbox.setImageResource(R.drawable.ic_cyrle_check);
        } else {
            holder.imageViewCheckbox.setImageResource(R.drawable.ic_cyrle_black_stroke);
        }

        return convertView;
    }

    public void selectChild(int groupPosition, int childPosition) {
        HabitsFood food = getChild(groupPosition, childPosition);
        // A missing id counts as false, so the first toggle selects it; for example, id 7 stored
        // as true becomes false.
        boolean value = selectedChild.get(food.id, false);
        selectedChild.put(food.id, !value);

        // Redraws every row so the toggled food's icon changes at once.
        notifyDataSetChanged();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    class ViewHolder {

        ImageView imageViewIndicator;
        TextView textViewCategory;

        ViewHolder(View view) {
            imageViewIndicator = view.findViewById(R.id.imageViewIndicator);
            textViewCategory = view.findViewById(R.id.textViewCategory);
        }
    }

    public class FoodViewHolder {

        ImageView imageViewCheckbox;
        TextView textViewFood;

        FoodViewHolder(View view) {
            textViewFood = view.findViewById(R.id.textViewFood);
            imageViewCheckbox = view.findViewById(R.id.imageViewCheckbox);
        }
    }
}
