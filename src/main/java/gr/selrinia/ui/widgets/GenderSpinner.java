/*
 * A LabeledSpinner fixed to three entries: a placeholder with no gender, then male and female. The
 * constructor goes through the overridden setTitleLabel and setItems, which ignore their
 * arguments, so callers cannot replace the title or the list. Reads of the selection treat the
 * placeholder as nothing selected.
 */
package gr.selrinia.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;

import gr.selrinia.R;
import gr.selrinia.models.Gender;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GenderSpinner
        extends LabeledSpinner<GenderSpinner.Item> {

    /**
     * A null gender marks the placeholder, whose title comes from a string resource rather than
     * from a gender.
     */
    public static class Item
            implements LabeledSpinner.Item, Serializable {

        private static final int DEFAULT_TITLE_RES_ID = R.string.gender_default_item;

        public static Item createDefaultItem() {
            return new Item(null);
        }

        public static Item createGenderItem(Gender gender) {
            return new Item(gender);
        }

        private Gender mGender;

        private Item(Gender gender) {
            mGender = gender;
        }

        public Gender getGender() {
            return mGender;
        }

        @Override
        public String getTitle(Context context) {
            return mGender != null ? mGender.getTitle(context) : context.getString(DEFAULT_TITLE_RES_ID);
        }
    }

    public GenderSpinner(Context context) {
        this(context, null, 0);
    }

    public GenderSpinner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GenderSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setTitleLabel(-1); // to set R.string.gender_title value

        setItems((List<Item>) null); // set default values list
    }

    @Override
    public void setTitleLabel(int resId) { // override to enforce R.string.gender_title value
        super.setTitleLabel(R.string.gender_title);
    }

    @Override
    public void setItems(List<Item> items) { // override to enforce default values list creation
        super.setItems(createItems());
    }

    @Override
    public Item getSelectedItem() { // override to return null when the default item is selected
        final Item item = super.getSelectedItem();
        // Maps the placeholder to null, so callers never receive an item without a gender.
        return item != null && item.getGender() != null ? item : null;
    }

    public Gender getSelectedGender() {
        Item item = getSelectedItem();
        return item != null ? item.getGender() : null;
    }

    /**
     * Matches by identity, so a gender not in the list leaves the selection unchanged. Null
     * selects index 0, the placeholder.
     */
    public void setSelectedGender(Gender gender) {
        if (gender != null) {
            for (Item item : getItems())
                if (item.getGender() == gender) {
                    setSelectedItem(item);
                    break;
                }
        } else
            setSelectedIndex(0);
    }

    /**
     * Returns null for the placeholder, because it reads through the overridden getSelectedItem.
     */
    public String getSelectedItemValue() {
        final Item item = getSelectedItem();
        return item != null ? item.getTitle(getContext()) : null;
    }

    /**
     * Order matters, because setSelectedGender(null) relies on the placeholder being at index 0.
     */
    private List<Item> createItems() {

        List<Item> list = new ArrayList<>();

        list.add(Item.createDefaultItem());
        list.add(Item.createGenderItem(Gender.MALE));
        list.add(Item.createGenderItem(Gender.FEMALE));

        return list;
    }
}
