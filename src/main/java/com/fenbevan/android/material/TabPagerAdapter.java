/*
 * Supplies the main view pager with one PagerRootFragment page per tab name, read from a string
 * array resource. The names live in a static array that each constructor call reloads, so the
 * count and titles come from the most recently built adapter. The constructor may drop the last
 * name.
 */
package com.fenbevan.android.material;

import android.app.Fragment;
import android.app.FragmentManager;

import androidx.legacy.app.FragmentStatePagerAdapter;

import app.currency.CurrencyManager;

import com.fenbevan.android.translator.enes.a.R;
import com.fenbevan.utils.AppContext;
import com.fenbevan.utils.AppPreferences;
import com.fenbevan.utils.Utilities;

import java.util.Arrays;

public class TabPagerAdapter extends FragmentStatePagerAdapter {
    public static String[] tabNames;

    public TabPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
        TabPagerAdapter.tabNames = AppContext.getAppContext().getResources().getStringArray(R.array.defaultTabIndexNames);
        // The last tab is dropped on Amazon devices and for pro users without currency support
        if (Utilities.isAmazonDevice() || (AppPreferences.isPro && !CurrencyManager.hasCurrency())) {
            // Example: eight names become seven, so page 7 and its frame and fragment are never
            // requested.
            TabPagerAdapter.tabNames = Arrays.copyOf(TabPagerAdapter.tabNames, TabPagerAdapter.tabNames.length - 1);
        }
    }

    @Override
    public int getCount() {
        return tabNames.length;
    }

    @Override
    public Fragment getItem(int position) {
        return PagerRootFragment.newInstance(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabNames[position];
    }
}
