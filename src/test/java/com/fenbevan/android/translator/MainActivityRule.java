/*
 * Keeps every controller it builds, so that after() can take each activity through pause, stop and
 * destroy, in the order they were opened.
 */
package com.fenbevan.android.translator;

import android.content.Intent;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens MainActivity for a test and closes it afterwards, as leaving the app does, so that the tab
 * fragments, which the pager keeps in statics, are free for the next test's activity.
 */
public class MainActivityRule extends ExternalResource {
    private final List<ActivityController<MainActivity>> opened = new ArrayList<>();

    public MainActivity open() {
        return open(null);
    }

    /**
     * A null intent builds the activity as a plain launch; every call adds another controller, and
     * all of them are closed after the test.
     */
    public MainActivity open(Intent intent) {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    @Override
    protected void after() {
        for (ActivityController<MainActivity> controller : opened) {
            // The lifecycle calls must run in this order, pause then stop then destroy, as the
            // platform expects.
            controller.pause().stop().destroy();
        }
    }
}
