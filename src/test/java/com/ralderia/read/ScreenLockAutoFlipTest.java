package com.ralderia.read;

import static org.junit.Assert.assertEquals;

import android.content.pm.ActivityInfo;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.FreshStart;
import com.ralderia.start.AppStart;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;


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
}
