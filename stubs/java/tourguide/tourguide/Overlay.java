// Stand-in for the tour-guide library (tourguide.tourguide, an AAR): shows each step as a
// dimming overlay over the activity with the step's title and text next to its view.
// The dimming layer over the activity.
package tourguide.tourguide;

import android.view.View;

public class Overlay {
    public int mBackgroundColor = 0x80000000;
    public View.OnClickListener mOnClickListener;

    public Overlay setBackgroundColor(int color) {
        mBackgroundColor = color;
        return this;
    }

    public Overlay setOnClickListener(View.OnClickListener listener) {
        mOnClickListener = listener;
        return this;
    }
}
