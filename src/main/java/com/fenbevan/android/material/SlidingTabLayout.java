/*
 * setViewPager builds one bold, centred TextView per adapter page inside the strip and registers a
 * page listener. From then on, the tabs and the pager drive each other. A tab click calls
 * setCurrentItem, and the pager's onPageSelected then marks that tab and snaps the indicator to
 * it. onPageScrolled moves the indicator along with a drag. The tab views are built only in
 * setViewPager, so a change in the adapter's page count shows only after another call.
 */
package com.fenbevan.android.material;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * The tab row above the pager: one title per page in a horizontally scrolling strip
 * (SlidingTabStrip draws the indicator under the selected one). A tap selects that page; a page
 * change moves the indicator and scrolls the selected title into view.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * Gives the indicator colour of each tab position.
     */
    public interface TabColorizer {
        int getColor(int position);
    }

    /**
     * The strip is the scroll view's only child, and the index of each of its children equals the
     * page position.
     */
    private final SlidingTabStrip tabStrip;
    private ViewPager viewPager;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Fill-viewport stretches the strip to the full width when the tabs together are narrower
        // than the view.
        setFillViewport(true);
        tabStrip = new SlidingTabStrip(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public void setCustomTabColorizer(TabColorizer colorizer) {
        tabStrip.setCustomTabColorizer(colorizer);
    }

    public void setSelectedIndicatorColors(int... colors) {
        tabStrip.setSelectedIndicatorColors(colors);
    }

    public void setViewPager(ViewPager pager) {
        // Old tabs are cleared first; passing null just leaves the strip empty.
        tabStrip.removeAllViews();
        viewPager = pager;
        if (pager != null) {
            pager.addOnPageChangeListener(new PageListener());
            populateTabStrip();
        }
    }

    /** The title view of each tab, in page order. */
    public TextView getTabView(int position) {
        // The cast holds because populateTabStrip adds only TextViews; a position outside the
        // range gives null.
        return (TextView) tabStrip.getChildAt(position);
    }

    private void populateTabStrip() {
        PagerAdapter adapter = viewPager.getAdapter();
        float density = getResources().getDisplayMetrics().density;
        // The padding is 12 dp in pixels: a density of 2.0 gives 24 px on every side.
        int padding = (int) (12 * density);
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            tab.setTypeface(Typeface.DEFAULT_BOLD);
            tab.setAllCaps(true);
            tab.setTextColor(0xFFFFFFFF);
            tab.setPadding(padding, padding, padding, padding);
            tab.setText(adapter.getPageTitle(i));
            tab.setOnClickListener(new TabClickListener(i));
            tabStrip.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        // Marks the pager's current page straight away, so the tabs match before any page event
        // arrives.
        markSelected(viewPager.getCurrentItem());
    }

    private void markSelected(int position) {
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            // After this, only the child at position is selected, and none is when position is out
            // of range.
            tabStrip.getChildAt(i).setSelected(i == position);
        }
    }

    private void scrollToTab(int position) {
        View selected = tabStrip.getChildAt(position);
        if (selected != null) {
            // Scrolls so the selected tab starts one tab-width from the left edge: a left of 300
            // and a width of 120 scroll to 180. The first tabs clamp to 0.
            smoothScrollTo(Math.max(0, selected.getLeft() - selected.getWidth()), 0);
        }
    }

    private class TabClickListener implements View.OnClickListener {
        private final int position;

        TabClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            viewPager.setCurrentItem(position);
        }
    }

    private class PageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Guards positions past the built tabs, which occur when the adapter has grown since
            // the strip was built.
            if (position < tabStrip.getChildCount()) {
                tabStrip.setScrollPosition(position, positionOffset);
                scrollToTab(position);
            }
        }

        @Override
        public void onPageSelected(int position) {
            markSelected(position);
            // An offset of 0 snaps the indicator fully onto the selected tab after a tap or a
            // settled swipe.
            tabStrip.setScrollPosition(position, 0f);
            scrollToTab(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }
}
