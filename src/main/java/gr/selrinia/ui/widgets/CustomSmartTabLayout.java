/*
 * Adds a veto on tab clicks to SmartTabLayout. Once a pager is attached, every tab's click
 * listener is replaced. A tap then switches pages only when the registered OnTabClickListener
 * returns true for that tab's index.
 */
package gr.selrinia.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class CustomSmartTabLayout
        extends SmartTabLayout {

    private static final String TAG = CustomSmartTabLayout.class.getSimpleName();

    public CustomSmartTabLayout(Context context) {
        this(context, null, 0);
    }

    public CustomSmartTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomSmartTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private class InternalTabClickListener
            implements OnClickListener {

        @Override
        public void onClick(View v) {

            // Finds the tapped tab's index by identity among the strip's children, since one
            // listener class serves every tab and stores no index.
            ViewGroup tabStrip = CustomSmartTabLayout.this.tabStrip;
            final int tabCount = tabStrip.getChildCount();

            for (int i = 0; i < tabCount; i++) {

                View childAt = tabStrip.getChildAt(i);

                if (v == childAt) {

                    // With no listener set, a tap never changes the page. For example, a listener
                    // returning false for tab 2 keeps the current page.
                    if (mOnTabClickListener != null && mOnTabClickListener.onTabClicked(i))
                        mInternalViewPager.setCurrentItem(i);

                    return;
                }
            }
        }
    }

    public interface OnTabClickListener {

        boolean onTabClicked(int tabPosition);
    }

    private ViewPager mInternalViewPager;

    private OnTabClickListener mOnTabClickListener;

    @Override
    public void setViewPager(ViewPager viewPager) {
        // Must run before the loop, so the listeners set below replace any the parent call put on
        // the tabs.
        super.setViewPager(viewPager);

        this.mInternalViewPager = viewPager;

        ViewGroup tabStrip = this.tabStrip;
        final int tabCount = tabStrip.getChildCount();
        for (int i = 0; i < tabCount; i++) {
            View childAt = tabStrip.getChildAt(i);
            childAt.setOnClickListener(new InternalTabClickListener());
        }
    }

    /**
     * Passing null makes tab taps do nothing.
     */
    public void setOnTabClickListener(OnTabClickListener listener) {
        mOnTabClickListener = listener;
    }
}
