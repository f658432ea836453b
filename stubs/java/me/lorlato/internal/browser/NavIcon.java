// Stand-in for the Kiip SDK's internal browser icons (here under me.lorlato.internal.browser): one
// plain coloured square per button instead of the SDK's drawn arrows.
package me.lorlato.internal.browser;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public enum NavIcon {
    LEFT_ARROW(0xFF1E88E5), RIGHT_ARROW(0xFF43A047), REFRESH(0xFFFB8C00), CLOSE(0xFFE53935);

    private final int color;

    NavIcon(int color) {
        this.color = color;
    }

    public Drawable getDrawable(Context context) {
        GradientDrawable square = new GradientDrawable();
        square.setColor(color);
        int size = (int) (24 * context.getResources().getDisplayMetrics().density);
        square.setSize(size, size);
        return square;
    }
}
