/*
 * Draws the selected-tab indicator and a bottom border beneath the strip's child tab views.
 * setScrollPosition stores the current page and scroll fraction and triggers a redraw. onDraw then
 * slides the indicator between the selected tab and the next one, blending their colours. Colours
 * come from a custom colorizer when one is set, otherwise from a default TabColorScheme.
 */
package com.fenbevan.android.material;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

class SlidingTabStrip extends LinearLayout {
    private final int bottomBorderThickness;
    private final Paint bottomBorderPaint;

    private final int selectedIndicatorThickness;
    private final Paint indicatorPaint;

    private final int dividerColor;

    private final TabColorScheme defaultColorizer;
    private int selectedPosition;
    private float positionOffset;
    private SlidingTabLayout.TabColorizer colorizer;

    SlidingTabStrip(Context context) {
        this(context, (AttributeSet)null);
    }

    /**
     * Mixes each channel with ratio weighting color1. Example: ratio 0.25 with reds 200 and 40
     * gives 0.25*200 + 0.75*40 = 80. The result is always fully opaque, because Color.rgb sets
     * alpha to 255.
     */
    private static int blendColors(int color1, int color2, float ratio) {
        float inverseRatio = 1.0f - ratio;
        return Color.rgb((int)(ratio * (float)Color.red(color1) + inverseRatio * (float)Color.red(color2)), (int)(ratio * (float)Color.green(color1) + inverseRatio * (float)Color.green(color2)), (int)(ratio * (float)Color.blue(color1) + inverseRatio * (float)Color.blue(color2)));
    }

    /**
     * Keeps the RGB of color and replaces its alpha. With 38, the divider is about 15 percent
     * opaque.
     */
    private static int setColorAlpha(int color, byte alpha) {
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    SlidingTabStrip(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // A LinearLayout skips onDraw by default, so without this call neither the indicator nor
        // the border would be painted.
        this.setWillNotDraw(false);
        float density = this.getResources().getDisplayMetrics().density;
        TypedValue outValue = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.colorForeground, outValue, true);
        this.dividerColor = setColorAlpha(outValue.data, (byte) 38);
        this.defaultColorizer = new TabColorScheme();
        this.defaultColorizer.setColors(-13388315);
        // A factor of zero makes the border zero pixels tall, so its drawRect covers no area.
        this.bottomBorderThickness = (int) (density * 0.0f);
        this.bottomBorderPaint = new Paint();
        this.bottomBorderPaint.setColor(this.dividerColor);
        // Pixel thickness is density times dp; at density 2, 3 dp gives a 6 px indicator.
        this.selectedIndicatorThickness = (int) (3.0f * density);
        this.indicatorPaint = new Paint();
    }

    void setScrollPosition(int position, float offset) {
        this.selectedPosition = position;
        this.positionOffset = offset;
        this.invalidate();
    }

    void setCustomTabColorizer(SlidingTabLayout.TabColorizer colorizer) {
        this.colorizer = colorizer;
        this.invalidate();
    }

    /**
     * Clears any custom colorizer so the default scheme, now holding these colours, is used.
     */
    void setSelectedIndicatorColors(int ... colors) {
        this.colorizer = null;
        this.defaultColorizer.setColors(colors);
        this.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int left;
        int right;
        int height = this.getHeight();
        int childCount = this.getChildCount();
        SlidingTabLayout.TabColorizer tabColorizer = this.colorizer != null ? this.colorizer : this.defaultColorizer;
        if (childCount > 0) {
            View selectedTab = this.getChildAt(this.selectedPosition);
            int selectedLeft = selectedTab.getLeft();
            right = selectedTab.getRight();
            int color = tabColorizer.getColor(this.selectedPosition);
            left = selectedLeft;
            if (this.positionOffset > 0.0f) {
                left = selectedLeft;
                if (this.selectedPosition < this.getChildCount() - 1) {
                    // Blend the indicator colour and position towards the next tab while scrolling
                    int nextColor = tabColorizer.getColor(this.selectedPosition + 1);
                    color = nextColor != color ? SlidingTabStrip.blendColors(nextColor, color, this.positionOffset) : color;
                    View nextTab = this.getChildAt(this.selectedPosition + 1);
                    // Example: offset 0.5, with the selected tab's left edge at 0 and the next
                    // tab's at 200, puts left at 100, halfway between them. right is interpolated
                    // the same way.
                    left = (int)(this.positionOffset * (float)nextTab.getLeft() + (1.0f - this.positionOffset) * (float)selectedLeft);
                    right = (int)(this.positionOffset * (float)nextTab.getRight() + (1.0f - this.positionOffset) * (float)right);
                }
            }
            this.indicatorPaint.setColor(color);
            canvas.drawRect((float)left, (float)(height - this.selectedIndicatorThickness), (float)right, (float)height, this.indicatorPaint);
        }
        // The border spans the full width and is drawn even when there are no tabs.
        canvas.drawRect(0.0f, (float)(height - this.bottomBorderThickness), (float)this.getWidth(), (float)height, this.bottomBorderPaint);
    }
}
