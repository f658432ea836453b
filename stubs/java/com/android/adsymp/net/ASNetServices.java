// Stand-in for the Adsymp ad SDK (com.android.adsymp.net): reports an ad click. The stand-in has
// no ad server, so the report is only logged.
package com.android.adsymp.net;

import android.content.Context;
import android.util.Log;

public class ASNetServices {
    public void postRequestTo(Context context, String url) {
        Log.i("ASNetServices", "click report not sent (stand-in): " + url);
    }
}
