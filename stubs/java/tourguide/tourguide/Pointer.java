// Stand-in for the tour-guide library (tourguide.tourguide, an AAR): shows each step as a
// dimming overlay over the activity with the step's title and text next to its view.
// The dot drawn on the view of a step.
package tourguide.tourguide;

import android.graphics.Color;
import android.view.Gravity;

public class Pointer {
    public int mColor = Color.WHITE;
    public int mGravity = Gravity.CENTER;

    public Pointer setColor(int color) {
        mColor = color;
        return this;
    }

    public Pointer setGravity(int gravity) {
        mGravity = gravity;
        return this;
    }
}
