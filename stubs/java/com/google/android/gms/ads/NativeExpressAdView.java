// Stand-in for Google Mobile Ads (com.google.android.gms.ads): the native express banner view, a
// labelled placeholder.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeExpressAdView extends FrameLayout {
    public NativeExpressAdView(Context context) {
        super(context);
        setContentDescription("ad placeholder: AdMob native");
    }
}
