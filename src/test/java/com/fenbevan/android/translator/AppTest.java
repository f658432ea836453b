/*
 * Checks that the Robolectric application is the App class, that its start-up registers it with
 * AppContext and sets Utilities.packageName, and that AppPreferences can then write a value and
 * read it back.
 */
package com.fenbevan.android.translator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;

import com.fenbevan.utils.AppContext;
import com.fenbevan.utils.AppPreferences;
import com.fenbevan.utils.Utilities;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void startUpSetsTheAppContextAndOpensThePreferences() {
        Context context = RuntimeEnvironment.getApplication();
        assertSame(App.class, context.getClass());
        assertSame(context, AppContext.getAppContext());
        assertEquals("com.fenbevan.android.translator.enes.a", Utilities.packageName);
        // Without App's start-up, AppPreferences has no file and throws.
        AppPreferences.putInt("defaultTabIndex", 2);
        assertEquals(2, AppPreferences.getDefaultTabIndex());
    }
}
