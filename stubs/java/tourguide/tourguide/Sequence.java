// Stand-in for the tour-guide library (tourguide.tourguide, an AAR): shows each step as a
// dimming overlay over the activity with the step's title and text next to its view.
// The steps of a tour, in order.
package tourguide.tourguide;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Sequence {
    public enum ContinueMethod {
        Overlay, OverlayListener
    }

    final ChainTourGuide[] mGuides;
    final ContinueMethod mContinueMethod;

    Sequence(ChainTourGuide[] guides, ContinueMethod continueMethod) {
        mGuides = guides;
        mContinueMethod = continueMethod;
    }

    public static class SequenceBuilder {
        private final List<ChainTourGuide> guides = new ArrayList<>();
        private Pointer defaultPointer;
        private ContinueMethod continueMethod = ContinueMethod.Overlay;

        public SequenceBuilder add(ChainTourGuide... more) {
            guides.addAll(Arrays.asList(more));
            return this;
        }

        public SequenceBuilder setDefaultPointer(Pointer pointer) {
            defaultPointer = pointer;
            return this;
        }

        public SequenceBuilder setContinueMethod(ContinueMethod method) {
            continueMethod = method;
            return this;
        }

        public Sequence build() {
            for (ChainTourGuide guide : guides) {
                if (guide.mPointer == null) {
                    guide.mPointer = defaultPointer;
                }
            }
            return new Sequence(guides.toArray(new ChainTourGuide[0]), continueMethod);
        }
    }
}
