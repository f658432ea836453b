package com.fenbevan.utils;

import android.graphics.Color;

public abstract class ColorUtils {

    /**
     * Determines whether the brightness difference between two colors is large enough.
     * Uses ITU-R BT.601 perceived brightness formula.
     *
     * @param textColor Integer color from getResources().getColor(...)
     * @param backgroundColor Integer color from getResources().getColor(...)
     * @return true if the luminance difference is at least 128, false if too close
     */
    public static boolean isContrastEnough(int textColor, int backgroundColor) {
        double textLum = luminance(textColor);
        double backgroundLum = luminance(backgroundColor);
        // White on black differs by 255 and passes; pure red on black gives 0.299 × 255 = 76.2 and
        // fails.
        return Math.abs(textLum - backgroundLum) >= 128.0;
    }

    /** Perceived brightness using ITU-R BT.601 formula: 0.299R + 0.587G + 0.114B */
    public static double luminance(int color) {
        // Alpha is ignored; only the RGB channels count.
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        // Red (0-255), Green (0-255), Blue (0-255)
        double lum = 0.299 * r + 0.587 * g + 0.114 * b;
        if (Logger.enabled) System.err.println("### Preferences: lum: r = " + r + ", g = " + g + ", b = " + b + ", lum = " + lum);
        // Format: 0.0 (black, very dark) to 255.0 (white, pure light)
        return lum;
    }
}
