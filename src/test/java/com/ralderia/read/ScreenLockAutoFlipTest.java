package com.ralderia.read;

import static org.junit.Assert.assertEquals;

import android.content.pm.ActivityInfo;
import android.view.View;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.FreshStart;
import com.ralderia.start.AppStart;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The view bar's screen lock and auto flip. */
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
        ReaderScreen.showBars(app);
        app.tap("Bar read");
        app.tapAny(item);
    }

    @Test
    public void screenLockLocksAndUnlocksTheOrientation() throws Exception {
        viewBar("Screen rotation pad");
        app.tapAny(app.activity.getString(R.string.rd_added_orientation_portrait));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, app.activity.getRequestedOrientation());

        // the view bar stays open
        app.tapAny("Screen rotation pad");
        app.tapAny(app.activity.getString(R.string.rd_added_orientation_auto));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_USER, app.activity.getRequestedOrientation());
    }

    @Test
    public void autoFlipTurnsThePageAfterTheInterval() throws Exception {
        viewBar("Auto flip title");
        // the fastest speed: a page each 20000 steps of the progress bar
        for (int i = 0; i < 4; i++) {
            app.view(R.id.ml_iv_autoflip_add).performClick();
        }
        assertEquals(0, ReaderScreen.reader().getDocView().getCurrentPageIndex());
        // the page slides on as time passes on the main looper (settle would never end its animation)
        for (int i = 0; i < 600 && ReaderScreen.reader().getDocView().getCurrentPageIndex() == 0; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        int page = ReaderScreen.reader().getDocView().getCurrentPageIndex();
        // the bar's back button stops it
        ((View) app.image(R.drawable._70000_rd_back_normal).getParent()).performClick();
        assertEquals(1, page);
    }
}
