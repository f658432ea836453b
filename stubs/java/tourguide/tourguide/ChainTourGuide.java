// Stand-in for the tour-guide library (tourguide.tourguide, an AAR): shows each step as a
// dimming overlay over the activity with the step's title and text next to its view.
// A step of a sequence (playLater), or the handler that plays a sequence step by step.
package tourguide.tourguide;

import android.app.Activity;
import android.view.View;

public class ChainTourGuide extends TourGuide {
    private Sequence mSequence;
    private int mCurrent = -1;

    protected ChainTourGuide(Activity activity) {
        super(activity);
    }

    public static ChainTourGuide init(Activity activity) {
        return new ChainTourGuide(activity);
    }

    @Override
    public ChainTourGuide with(Technique technique) {
        return this;
    }

    public ChainTourGuide playLater(View view) {
        mHighlightedView = view;
        return this;
    }

    public ChainTourGuide playInSequence(Sequence sequence) {
        mSequence = sequence;
        mCurrent = -1;
        next();
        return this;
    }

    /** Removes the shown step and shows the following one, if any. */
    public void next() {
        if (mSequence == null) {
            return;
        }
        if (mCurrent >= 0 && mCurrent < mSequence.mGuides.length) {
            mSequence.mGuides[mCurrent].cleanUp();
        }
        mCurrent++;
        if (mCurrent < mSequence.mGuides.length) {
            ChainTourGuide guide = mSequence.mGuides[mCurrent];
            if (mSequence.mContinueMethod == Sequence.ContinueMethod.Overlay && guide.mOverlay != null) {
                guide.mOverlay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        next();
                    }
                });
            }
            guide.show();
        }
    }

    @Override
    public void cleanUp() {
        super.cleanUp();
        if (mSequence != null && mCurrent >= 0 && mCurrent < mSequence.mGuides.length) {
            mSequence.mGuides[mCurrent].cleanUp();
        }
    }
}
