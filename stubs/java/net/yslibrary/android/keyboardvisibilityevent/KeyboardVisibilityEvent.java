// Stand-in for the KeyboardVisibilityEvent library (an AAR): tells whether the soft keyboard is
// showing, judged from how much of the activity's root view the visible window frame covers.
package net.yslibrary.android.keyboardvisibilityevent;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

public final class KeyboardVisibilityEvent {
    public static final KeyboardVisibilityEvent INSTANCE = new KeyboardVisibilityEvent();

    /** A keyboard is taken to show when the visible frame is less than 85% of the root's height. */
    private static final double VISIBLE_RATIO = 0.85;

    private KeyboardVisibilityEvent() {
    }

    public boolean isKeyboardVisible(Activity activity) {
        if (activity == null) return false;
        View root = activity.findViewById(android.R.id.content);
        if (root == null) return false;
        root = root.getRootView();
        Rect frame = new Rect();
        root.getWindowVisibleDisplayFrame(frame);
        int height = root.getHeight();
        return height > 0 && frame.height() < height * VISIBLE_RATIO;
    }
}
