package com.fenbevan.android.flashcards;

import android.app.Activity;

/**
 * Base of the deck screens; the loading dialog helper works against it.
 */
public class BaseActivity extends Activity {
}
