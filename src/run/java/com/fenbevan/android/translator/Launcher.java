/*
 * Boots the full app against the local service and reports what a user would see. It can switch
 * tab, then prints the tab names, the visible texts and any open dialogs, and draws the window
 * into a PNG named after the shown tab's index. Storage and camera are faked before the activity
 * exists, so the start-up checks see them. The service is stopped in every case.
 */
package com.fenbevan.android.translator;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.hardware.camera2.CameraManager;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenbevan.android.material.PagerRootFragment;
import com.fenbevan.android.material.TabPagerAdapter;
import com.fenbevan.utils.AppPreferences;

import localservice.DownloadCompleter;
import localservice.LocalService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Starts the app under Robolectric (not a test): the local stand-in service first, the app's
 * "serviceHost" setting pointed at it, then MainActivity; prints the texts on screen and writes a
 * screenshot to target/screenshot-TAB.png. System property "tab" picks a tab by index or name.
 *
 *     mvn -q -B test -Dtest=Launcher -Dsurefire.failIfNoSpecifiedTests=false [-Dtab=2]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h780dp")
public class Launcher {

    @Test
    public void run() throws Exception {
        LocalService service = LocalService.start();
        mountStorage();
        addCamera();
        try {
            // Set before MainActivity is built, so its first requests go to the local service.
            AppPreferences.putString("serviceHost", service.url());
            Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Three seconds cover start-up work on the scheduler, the service's replies and the
            // downloads that settle completes.
            settle(3000);

            String tab = System.getProperty("tab");
            // A missing or empty property gives -1, and 0 also leaves the page MainActivity opened
            // with; only larger indexes switch pages.
            int index = tabIndex(tab);
            if (index > 0) {
                PagerRootFragment.selectPage(index);
                settle(3000);
            }
            // Read back from the pager so the report and the file name describe the page actually
            // shown.
            index = PagerRootFragment.getCurrentIndex();

            List<String> texts = new ArrayList<>();
            View decor = activity.getWindow().getDecorView();
            collectTexts(decor, texts);
            System.out.println("=== Tabs: " + String.join(" | ", TabPagerAdapter.tabNames));
            System.out.println("=== Shown tab: " + TabPagerAdapter.tabNames[index]);
            System.out.println("=== Texts on screen:");
            for (String text : texts) {
                System.out.println("  " + text);
            }
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                // Only dialogs still open are printed; the shown-dialog list can also hold ones
                // that are closed.
                if (dialog.isShowing()) {
                    List<String> dialogTexts = new ArrayList<>();
                    collectTexts(dialog.getWindow().getDecorView(), dialogTexts);
                    System.out.println("=== Dialog: " + String.join(" / ", dialogTexts));
                }
            }

            // For example, shown tab 2 writes target/screenshot-2.png, relative to the working
            // directory.
            File out = new File("target/screenshot-" + index + ".png");
            out.getParentFile().mkdirs();
            // Bitmap.createBitmap rejects a zero width or height, so a window that hasn't been
            // measured still gives a 1x1 image.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()),
                    Bitmap.Config.ARGB_8888);
            // Native graphics mode makes this a real rendering of the view tree.
            decor.draw(new Canvas(bitmap));
            try (OutputStream stream = new FileOutputStream(out)) {
                // PNG is lossless, so the quality value of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            System.out.println("=== Screenshot: " + out.getAbsolutePath());
        } finally {
            service.stop();
        }
    }

    /**
     * A name matching a tab, ignoring case, is tried before the value is parsed as a number. An
     * entry that is neither throws NumberFormatException, which ends the run.
     */
    private static int tabIndex(String tab) {
        if (tab == null || tab.isEmpty()) {
            return -1;
        }
        for (int i = 0; i < TabPagerAdapter.tabNames.length; i++) {
            if (TabPagerAdapter.tabNames[i].equalsIgnoreCase(tab)) {
                return i;
            }
        }
        return Integer.parseInt(tab);
    }

    /** Runs the main looper while background work (the app's scheduler, the service) goes on. */
    private static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            // The device's clock runs with the real one, so delayed work comes due.
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            completeDownloads();
            Thread.sleep(50);
        }
        // A last pass runs whatever was posted during the final sleep.
        ShadowLooper.idleMainLooper();
    }

    /** The device's shared storage is mounted (Robolectric reports it missing), as the storage checks expect. */
    private static void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** The device has a back camera (Robolectric reports none), so the translator shows its camera button. */
    private static void addCamera() {
        CameraManager cameras = RuntimeEnvironment.getApplication().getSystemService(CameraManager.class);
        Shadows.shadowOf(cameras).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
    }

    /** The device's download service: completes the app's DownloadManager requests from their URLs. */
    private static void completeDownloads() {
        DownloadCompleter.completePending();
    }

    /** The texts of the shown text views that lie on screen, in layout order. */
    private static void collectTexts(View view, List<String> texts) {
        // A hidden view, or one lying wholly off screen or clipped away, is skipped with its whole
        // subtree, so scrolled-out texts don't count.
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                // Trimmed, with line breaks turned into spaces, so each text prints on one line;
                // whitespace-only texts are left out.
                texts.add(text.toString().trim().replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Depth-first in child order, which gives the listed order.
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
