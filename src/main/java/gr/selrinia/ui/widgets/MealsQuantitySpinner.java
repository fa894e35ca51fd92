/*
 * Specialises LabeledSpinner to a fixed choice of meal counts: a placeholder row followed by
 * quantities 1 to 6. Its overrides ignore what callers pass, so the title and the item list are
 * always the same. The placeholder is stored as quantity 0 and reads back as no selection. A
 * quantity is selected by searching the current items for a matching count.
 */
package gr.selrinia.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;

import gr.selrinia.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MealsQuantitySpinner extends LabeledSpinner<MealsQuantitySpinner.Item> {

    public MealsQuantitySpinner(Context context) {
        this(context, null);
    }

    public MealsQuantitySpinner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MealsQuantitySpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // These calls run after the base init, so they replace any title read from XML attributes.
        // The null list is ignored by the override below.
        setTitleLabel(R.string.meals_title);
        setItems((List<Item>) null);
    }

    @Override
    public void setTitleLabel(int resourceId) {
        // resourceId is ignored; the title is always meals_title.
        super.setTitleLabel(R.string.meals_title);
    }

    @Override
    public void setItems(List<Item> unused) {
        // Any list passed in, including one from the varargs setItems, is replaced by the fixed
        // seven items, and the base method reuses the existing adapter.
        super.setItems(createItems());
    }

    @Override
    public Item getSelectedItem() {
        Item item = super.getSelectedItem();

        // The placeholder counts as nothing selected, so callers never receive quantity 0.
        if (item == null || item.getQuantity() == 0) {
            return null;
        }
        return item;
    }

    public Integer getSelectedQuantity() {
        Item item = getSelectedItem();

        return (item != null) ? item.getQuantity() : null;
    }

    /**
     * Zero or a negative value selects the placeholder. A positive value with no match, such as 7,
     * leaves the selection as it was. getItems returns a copy, but it holds the same Item
     * instances, so the reference match in setSelectedItem succeeds.
     */
    public void setSelectedQuantity(int quantity) {
        if (quantity > 0) {
            for (Item item : getItems()) {
                if (item.getQuantity() == quantity) {
                    setSelectedItem(item);
                    break;
                }
            }
        } else {
            setSelectedIndex(0);
        }
    }

    public void setSelectedQuantity(Integer quantity) {
        // Null maps to 0, which selects the placeholder.
        setSelectedQuantity((quantity != null) ? quantity : 0);
    }

    private List<Item> createItems() {
        final List<Item> items = new ArrayList<>();

        items.add(Item.createDefaultItem());
        items.add(Item.createQuantityItem(1));
        items.add(Item.createQuantityItem(2));
        items.add(Item.createQuantityItem(3));
        items.add(Item.createQuantityItem(4));
        items.add(Item.createQuantityItem(5));
        items.add(Item.createQuantityItem(6));

        return items;
    }

    /**
     * Serializable; the only instance state is the quantity.
     */
    public static class Item implements LabeledSpinner.Item, Serializable {

        private static final int DEFAULT_TITLE_RES_ID = R.string.meals_default_item;
        private int mQuantity;

        private Item(int nrOfMeals) {
            mQuantity = nrOfMeals;
        }

        public static Item createDefaultItem() {
            return new Item(0);
        }

        public static Item createQuantityItem(int quantity) {
            return new Item(quantity);
        }

        public int getQuantity() {
            return mQuantity;
        }

        @Override
        public String getTitle(Context context) {
            // Quantity 0 shows the placeholder string; any other quantity shows the number, so 3
            // gives "3".
            return (mQuantity != 0)
                    ? String.valueOf(mQuantity)
                    : context.getString(DEFAULT_TITLE_RES_ID);
        }
    }
}
