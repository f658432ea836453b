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
    public void startUpOpensThePreferencesOfTheSettingsScreen() {
        Context context = RuntimeEnvironment.getApplication();
        assertSame(App.class, context.getClass());
        assertSame(context, AppContext.getAppContext());
        assertEquals("com.fenbevan.android.translator.enes.a", Utilities.packageName);
        context.getSharedPreferences(context.getPackageName() + "_preferences", 0).edit()
                .putInt("defaultTabIndex", 2).commit();
        assertEquals(2, AppPreferences.getDefaultTabIndex());
    }
}
