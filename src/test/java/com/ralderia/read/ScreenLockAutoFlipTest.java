package com.ralderia.read;

import static org.junit.Assert.assertEquals;

import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.FreshStart;
import com.ralderia.start.AppStart;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/** The view bar's screen lock (kept for the next opening) and auto flip. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenLockAutoFlipTest {
    @Rule
    public FreshStart freshStart = new FreshStart();
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private AppStart app;

    private void viewBar(String item) throws Exception {
        app = AppStart.view(AppStart.pdf(tmp.newFile("three.pdf"), "Gamma", "Delta", "Epsilon"));
        bar(item);
    }

    private void bar(String item) {
        ReaderScreen.showBars(app);
        app.tap("View");
        app.tapAny(item);
    }

    @Test
    public void screenLockLocksAndUnlocksTheOrientation() throws Exception {
        viewBar("Screen orientation");
        app.tapAny(app.activity.getString(R.string.rd_added_orientation_portrait));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, app.activity.getRequestedOrientation());

        // the view bar stays open
        app.tapAny("Screen orientation");
        app.tapAny(app.activity.getString(R.string.rd_added_orientation_auto));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_USER, app.activity.getRequestedOrientation());
    }

    @Test
    public void aScreenLockHoldsWhenTheDocumentOpensAgain() throws Exception {
        app = AppStart.home(AppStart.pdf(tmp.newFile("lock.pdf"), "Gamma"));
        // a phone that turns the screen by its accelerometer
        Shadows.shadowOf(app.activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_SENSOR_ACCELEROMETER, true);
        app.openRow("lock.pdf");
        bar("Screen orientation");
        app.tapAny(app.activity.getString(R.string.rd_added_orientation_portrait));
        // the reader's back button closes the document; the home list opens it again
        app.tap(app.described(app.activity.getString(R.string.atb_hm_back_button)));
        app.openRow("lock.pdf");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, app.activity.getRequestedOrientation());
    }

    @Test
    public void autoFlipTurnsThePageAfterTheInterval() throws Exception {
        viewBar("Auto flip");
        // the fastest speed: a page each 20000 steps of the progress bar, a step a millisecond
        for (int i = 0; i < 4; i++) {
            app.view(R.id.ml_iv_autoflip_add).performClick();
        }
        assertEquals(0, ReaderScreen.reader().getDocView().getCurrentPageIndex());
        // the flip thread counts in real time; the main looper runs a task at a time, 16 ms of its
        // clock passing between them, so the page slide's frames (each posts the next at once) end
        for (int i = 0; i < 4000 && ReaderScreen.reader().getDocView().getCurrentPageIndex() == 0; i++) {
            Thread.sleep(10);
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            Shadows.shadowOf(Looper.getMainLooper()).runOneTask();
        }
        int page = ReaderScreen.reader().getDocView().getCurrentPageIndex();
        // the bar's back button stops it
        ((View) app.image(R.drawable._70000_rd_back_normal).getParent()).performClick();
        assertEquals(1, page);
    }
}
