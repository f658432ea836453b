/*
 * Cycles through a fixed set of indicator colours, so position 5 with three colours returns index
 * 2. setColors must run before getColor.
 */
package com.fenbevan.android.material;

class TabColorScheme implements SlidingTabLayout.TabColorizer {

    private int[] colors;

    TabColorScheme() {

    }

    @Override
    public final int getColor(int position) {
        return colors[position % colors.length];
    }

    void setColors(int... colors) {
        this.colors = colors;
    }

}
