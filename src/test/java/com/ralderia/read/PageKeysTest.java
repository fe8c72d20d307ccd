package com.ralderia.read;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ralderia.app.FreshStart;
import com.ralderia.home.setting.ST_CPDFCollectActivity;
import com.ralderia.start.AppStart;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/** Page keys: the d-pad, and the volume keys when the setting says so, turn the reader's pages. */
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

    @Test
    public void volumeKeysTurnPagesOnlyWhenTheSettingSaysSo() throws Exception {
        AppStart app = AppStart.view(AppStart.pdf(tmp.newFile("two.pdf"), "One", "Two"));
        // by default the volume keys keep their volume
        assertFalse(press(app, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals(0, ReaderScreen.reader().getDocView().getCurrentPageIndex());

        // the settings' chooser, as its row starts it: page flipping
        Intent choose = new Intent(app.activity, ST_CPDFCollectActivity.class).putExtra("settingItemName", "volume_key_mode");
        Activity chooser = Robolectric.buildActivity(ST_CPDFCollectActivity.class, choose).setup().get();
        assertEquals("Volume keys", chooser.getTitle().toString());
        ListView rows = (ListView) ((ViewGroup) chooser.findViewById(android.R.id.content)).getChildAt(0);
        int flipping = 0;
        while (!"Turn pages".equals(rows.getAdapter().getItem(flipping))) {
            flipping++;
        }
        rows.performItemClick(null, flipping, flipping);
        assertTrue(press(app, KeyEvent.KEYCODE_VOLUME_DOWN));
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
