// Stand-in for the AdColony SDK (com.adcolony.sdk): a banner view (a labelled placeholder).
package com.adcolony.sdk;

import android.content.Context;
import android.widget.TextView;

public class AdColonyAdView extends TextView {
    /**
     * Shows fixed placeholder text, unlike a real AdColony banner.
     */
    public AdColonyAdView(Context context) {
        super(context);
        setText("Ad placeholder (AdColony stand-in)");
        setBackgroundColor(0xFFE1BEE7);
    }
}
