package com.fenbevan.android.material;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.legacy.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SlidingTabLayoutTest {

    public static class Page extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView text = new TextView(getActivity());
            text.setText("page " + getArguments().getInt("n"));
            return text;
        }
    }

    @Test
    public void tappingATabShowsItsPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        SlidingTabLayout tabs = new SlidingTabLayout(activity);
        ViewPager pager = new ViewPager(activity);
        pager.setId(View.generateViewId());
        root.addView(tabs);
        root.addView(pager, new LinearLayout.LayoutParams(400, 600));
        activity.setContentView(root);

        pager.setAdapter(new FragmentStatePagerAdapter(activity.getFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                Page page = new Page();
                Bundle args = new Bundle();
                args.putInt("n", position);
                page.setArguments(args);
                return page;
            }

            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return "Tab " + position;
            }
        });
        tabs.setViewPager(pager);
        ShadowLooper.idleMainLooper();

        assertEquals("Tab 2", tabs.getTabView(2).getText().toString());
        tabs.getTabView(1).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(1, pager.getCurrentItem());
        assertTrue(tabs.getTabView(1).isSelected());
        // The selected page lies over the pager, its neighbours beside it.
        for (int i = 0; i < pager.getChildCount(); i++) {
            TextView page = (TextView) pager.getChildAt(i);
            if (page.getText().toString().equals("page 1")) {
                assertEquals(0, page.getLeft());
            } else {
                assertTrue(page.getLeft() != 0);
            }
        }
    }
}
