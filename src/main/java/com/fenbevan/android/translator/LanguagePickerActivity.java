package com.fenbevan.android.translator;

import android.app.Activity;
import android.view.View;

/**
 * An activity with the header language spinners (MainActivity): the tutorial points at the
 * source-language one.
 */
public abstract class LanguagePickerActivity extends Activity {

    /** The source-language spinner of the activity shown last. */
    public static View leftLanguageSpinner;
}
