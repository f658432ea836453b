/*
 * Exposes two string resource ids from the package's R class as static constants, set once when
 * the class loads.
 */
package com.fenbevan.android.workers;

import com.fenbevan.android.translator.enes.a.R;

public abstract class ResourceIds
{
    public static final int labelRes;
    public static final int hintRes;

    static
    {
        hintRes = R.string.suggestion_hint_toast;
        labelRes = R.string.label_translate_to_target_lang;
    }
}
