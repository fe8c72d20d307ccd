package com.ralderia.read;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.view.KeyEvent;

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

/** Page keys: the d-pad turns the reader's pages. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PageKeysTest {
    @Rule
    public FreshStart freshStart = new FreshStart();
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void dpadTurnsPages() throws Exception {
        AppStart app = AppStart.view(AppStart.pdf(tmp.newFile("three.pdf"), "One", "Two", "Three"));

        assertTrue(press(app, KeyEvent.KEYCODE_DPAD_DOWN));
        assertEquals(1, ReaderScreen.reader().getDocView().getCurrentPageIndex());
        assertTrue(press(app, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertEquals(2, ReaderScreen.reader().getDocView().getCurrentPageIndex());
        assertTrue(press(app, KeyEvent.KEYCODE_DPAD_UP));
        assertEquals(1, ReaderScreen.reader().getDocView().getCurrentPageIndex());
    }

    /**
     * Presses and lets go of a key, then lets the page scroll run frame by frame: its frames post
     * themselves at once, so time passes between them as on a device (idling the looper by time
     * would run them at one instant for ever).
     */
    private static boolean press(AppStart app, int keyCode) {
        boolean taken = app.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        app.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        for (int frame = 0; frame < 100; frame++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            Shadows.shadowOf(Looper.getMainLooper()).runOneTask();
        }
        return taken;
    }
}
