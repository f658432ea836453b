/*
 * Fills a DisplayMetrics with the default display's metrics and then, where Display offers
 * getRawWidth and getRawHeight, replaces the width and height with those raw sizes through
 * reflection. If either method is missing or a reflective call fails with one of the caught
 * exceptions, the values from getMetrics stay in place.
 */
package me.lorlato.internal.adid;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DisplayMetricsHelper {
    public static void loadRawDisplayMetrics(Context context, DisplayMetrics outMetrics) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();

        display.getMetrics(outMetrics);

        try {
            Method getRawWidthMethod = Display.class.getMethod("getRawWidth");
            Method getRawHeightMethod = Display.class.getMethod("getRawHeight");
            Integer width = (Integer) getRawWidthMethod.invoke(display);
            Integer height = (Integer) getRawHeightMethod.invoke(display);

            // Both fields are assigned only after both calls return, so width and height never
            // come from different sources.
            outMetrics.widthPixels = width;
            outMetrics.heightPixels = height;
        } catch (NoSuchMethodException e) {
            // ignore
        } catch (IllegalArgumentException e) {
            // ignore
        } catch (IllegalAccessException e) {
            // ignore
        } catch (InvocationTargetException e) {
            // ignore
        }
    }
}
