/*
 * Wraps a title, a summary line and a grid of selectable items in one vertical layout widget. The
 * constructor inflates the layout, binds the child views, reads spacing, items-per-row and an
 * initial count from XML attributes, then wires a grid adapter built from that count. A tap in the
 * grid reaches the inner listener, which calls setSelectedQuantity; that method clamps the value,
 * pushes it back to the adapter and rewrites the summary. A stored quantity of 0 means nothing is
 * selected, so the getter reports it as null.
 */
package gr.selrinia.ui.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import gr.selrinia.R;
import gr.selrinia.ui.adapters.WaterQuantityPickerAdapter;

public class WaterQuantityPicker
    extends LinearLayout
{
    /**
     * These are set by ButterKnife.bind in the constructor and stay null before that call and
     * after the binding is cleared.
     */
    @BindView(R.id.layout_container) LinearLayout mContainer;
    @BindView(R.id.lbl_title) TextView   mTitleLabel;
    @BindView(R.id.lbl_summary) TextView  mSummaryLabel;
    @BindView(R.id.grid) RecyclerView    mGrid;

    private int                 mQuantity;
    private boolean             mHasError;
    private WaterQuantityPickerAdapter adapter;

    public WaterQuantityPicker(Context context) {
        this(context, null);
    }

    public WaterQuantityPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaterQuantityPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflation has to come before ButterKnife.bind, because binding looks the ids up among
        // the children this call attaches.
        inflate(context, R.layout.widget_water_quantity_picker, this);
        ButterKnife.bind(this);

        mQuantity = 0;
        mHasError = false;

        // Without XML attributes the defaults apply: spacing 0 px, 5 items per row, and 18 handed
        // to the adapter. The finally block recycles the TypedArray even if a read throws.
        final TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.WaterQuantityPicker);
        final int spanCount;
        final int quantity;
        final int spacing;
        try {
            spacing   = attributes.getDimensionPixelSize(R.styleable.WaterQuantityPicker_wqp_itemSpacing, 0);
            spanCount = attributes.getInteger(R.styleable.WaterQuantityPicker_wqp_itemsPerRow, 5);
            quantity = attributes.getInteger(R.styleable.WaterQuantityPicker_wqp_quantity, 18);
        }
        finally {
            attributes.recycle();
        }

        adapter = new WaterQuantityPickerAdapter(getContext(), quantity);

        adapter.setOnItemClickListener(new OnQuantityChangeListener());

        mGrid.setLayoutManager(new GridLayoutManager(getContext(), spanCount, GridLayoutManager.VERTICAL, false));
        // With includeEdge false, spacing goes only between cells, not around the outer border of
        // the grid.
        mGrid.addItemDecoration(new GridSpacingItemDecoration(spanCount, spacing, false));
        mGrid.setAdapter(adapter);

        // At this point the summary is formatted with 0, since nothing is selected yet.
        updateSummary();
    }

    private void updateSummary() {
        final Resources resources = getResources();
        mSummaryLabel.setText(resources.getString(R.string.water_picker_summary, mQuantity));
    }

    public void setError(final boolean error)
    {
        // Update the state
        if (error) {
            //noinspection deprecation
            mSummaryLabel.setTextColor(getResources().getColor(R.color.wqp_summary_error));
        }
        else {
            //noinspection deprecation
            mSummaryLabel.setTextColor(getResources().getColor(R.color.wqp_summary));
        }
        mHasError = error;
    }

    public Integer getSelectedQuantity() {
        // A stored 0 becomes null, so callers can test for "no selection" without a sentinel
        // value.
        return (mQuantity != 0) ? mQuantity : null;
    }

    public void setSelectedQuantity(final int quantity) {
        // Zero or negative input is stored as 0 (no selection). For example, -3 stores 0, and the
        // getter then returns null.
        if (quantity <= 0) {
            mQuantity = 0;
        }
        else {
            mQuantity = quantity;
        }

        // The adapter is told the clamped value, so it always receives 0 or more.
        adapter.setCurrentQuantity(mQuantity);

        updateSummary();
    }

    public void setSelectedQuantity(final Integer quantity) {
        // A null Integer is treated as 0, which clears the selection.
        setSelectedQuantity((quantity != null) ? quantity : 0);
    }

    /////////////////////////////////////////////////////
    // Private classes                                 //
    /////////////////////////////////////////////////////

    private class OnQuantityChangeListener
        implements WaterQuantityPickerAdapter.OnQuantityChangeListener
    {
        @Override
        public void onQuantityChanged(final int quantity) {
            setSelectedQuantity(quantity);
            updateSummary();
        }
    }

    private class GridSpacingItemDecoration
        extends RecyclerView.ItemDecoration
    {
        private int     spanCount;
        private int     spacing;
        private boolean includeEdge;

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
        {
            // Without edges, a cell in column c gets left = c*s/n and right = s - (c+1)*s/n, using
            // integer division. With n=5 and s=10, column 0 gets 0/8 and column 1 gets 2/6, so
            // each gap adds up to 10. Column 4 gets 8/0.
            final int position = parent.getChildAdapterPosition(view); // item position
            final int column   = position % spanCount; // item column

            if (includeEdge) {
                // With edges, column 0 gets left 10 and right 2, and column 4 gets left 2 and
                // right 10 (n=5, s=10). That keeps the outer margins equal to the spacing.
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing /
                                spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }

                outRect.bottom = spacing; // item bottom
            }
            else {
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing /
                                spanCount; // spacing - (column + 1) * ((1f / spanCount) * spacing)

                // Every row after the first gets a top gap, so the first row sits flush with the
                // grid's top.
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }
}
