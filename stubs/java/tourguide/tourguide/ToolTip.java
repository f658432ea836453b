// Stand-in for the tour-guide library (tourguide.tourguide, an AAR): shows each step as a
// dimming overlay over the activity with the step's title and text next to its view.
// The text of a step.
package tourguide.tourguide;

import android.view.Gravity;
import android.view.View;

public class ToolTip {
    public String mTitle = "";
    public String mDescription = "";
    public int mGravity = Gravity.BOTTOM;
    public View.OnClickListener mOnClickListener;

    public ToolTip setTitle(String title) {
        mTitle = title;
        return this;
    }

    public ToolTip setDescription(String description) {
        mDescription = description;
        return this;
    }

    public ToolTip setGravity(int gravity) {
        mGravity = gravity;
        return this;
    }

    public ToolTip setOnClickListener(View.OnClickListener listener) {
        mOnClickListener = listener;
        return this;
    }
}
