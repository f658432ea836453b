// Stand-in for the tour-guide library (tourguide.tourguide, an AAR): shows each step as a
// dimming overlay over the activity with the step's title and text next to its view.
// One step: playOn(view) shows it, cleanUp() removes it.
package tourguide.tourguide;

import android.app.Activity;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TourGuide {
    public enum Technique {
        Click, HorizontalLeft, HorizontalRight, VerticalUpward, VerticalDownward
    }

    protected final Activity mActivity;
    public Pointer mPointer;
    public ToolTip mToolTip;
    public Overlay mOverlay;
    protected View mHighlightedView;
    private FrameLayout mFrame;

    protected TourGuide(Activity activity) {
        mActivity = activity;
    }

    public static TourGuide init(Activity activity) {
        return new TourGuide(activity);
    }

    public TourGuide with(Technique technique) {
        return this;
    }

    public TourGuide setPointer(Pointer pointer) {
        mPointer = pointer;
        return this;
    }

    public TourGuide setToolTip(ToolTip toolTip) {
        mToolTip = toolTip;
        return this;
    }

    public TourGuide setOverlay(Overlay overlay) {
        mOverlay = overlay;
        return this;
    }

    public TourGuide playOn(View view) {
        mHighlightedView = view;
        show();
        return this;
    }

    /** Shows this step over the activity, at the view given to playOn or playLater. */
    void show() {
        cleanUp();
        ViewGroup root = (ViewGroup) mActivity.getWindow().getDecorView();
        mFrame = new FrameLayout(mActivity);
        mFrame.setClickable(true);
        if (mOverlay != null) {
            mFrame.setBackgroundColor(mOverlay.mBackgroundColor);
            mFrame.setOnClickListener(mOverlay.mOnClickListener);
        }
        int[] rootAt = new int[2];
        root.getLocationInWindow(rootAt);
        int[] viewAt = new int[2];
        int viewWidth = 0;
        int viewHeight = 0;
        if (mHighlightedView != null) {
            mHighlightedView.getLocationInWindow(viewAt);
            viewWidth = mHighlightedView.getWidth();
            viewHeight = mHighlightedView.getHeight();
        }
        int left = viewAt[0] - rootAt[0];
        int top = viewAt[1] - rootAt[1];
        float density = mActivity.getResources().getDisplayMetrics().density;

        if (mPointer != null && mPointer.mColor != 0 && mHighlightedView != null) {
            int size = (int) (20 * density);
            View dot = new View(mActivity);
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(mPointer.mColor);
            dot.setBackground(shape);
            FrameLayout.LayoutParams dotParams = new FrameLayout.LayoutParams(size, size);
            dotParams.leftMargin = left + (viewWidth - size) / 2;
            dotParams.topMargin = top + (viewHeight - size) / 2;
            mFrame.addView(dot, dotParams);
        }

        if (mToolTip != null) {
            TextView text = new TextView(mActivity);
            SpannableStringBuilder content = new SpannableStringBuilder(mToolTip.mTitle);
            content.setSpan(new StyleSpan(Typeface.BOLD), 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            content.append("\n").append(mToolTip.mDescription);
            text.setText(content);
            text.setTextColor(0xFF202020);
            text.setBackgroundColor(0xFFFFF8DC);
            int pad = (int) (10 * density);
            text.setPadding(pad, pad, pad, pad);
            text.setOnClickListener(mToolTip.mOnClickListener);
            FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (mHighlightedView == null) {
                textParams.gravity = Gravity.CENTER_VERTICAL;
            } else if (mToolTip.mGravity == Gravity.TOP) {
                // Above the view: the text's bottom at the view's top.
                textParams.gravity = Gravity.BOTTOM;
                textParams.bottomMargin = Math.max(0, root.getHeight() - top);
            } else {
                textParams.topMargin = top + viewHeight;
            }
            mFrame.addView(text, textParams);
        }
        root.addView(mFrame, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void cleanUp() {
        if (mFrame != null && mFrame.getParent() instanceof ViewGroup) {
            ((ViewGroup) mFrame.getParent()).removeView(mFrame);
        }
        mFrame = null;
    }
}
