package com.ralderia.read.panel.bookmark;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.ralderia.app.AppContext;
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

/**
 * The top bar's bookmark button marks the current page, the side panel's bookmarks tab lists the
 * mark, and a second tap on the button takes it away again.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BookmarkPanelTest {
    @Rule
    public FreshStart freshStart = new FreshStart();
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void bookmarkAddedListedAndRemoved() throws Exception {
        AppStart app = markedAndListed();
        BookmarkPanel bookmarks = (BookmarkPanel) AppContext.getInstance().getModuleByName(BookmarkPanel.NAME);
        String panel = app.allText();
        assertTrue(panel, panel.contains("Bookmark 1\n"));

        app.tap(bookmarks.bookmarkButton.getView());
        app.frames(300);
        panel = app.allText();
        assertFalse(panel, panel.contains("Bookmark 1\n"));
        assertTrue(panel, panel.contains("No bookmarks\n"));
    }

    @Test
    public void renameTakesAPastedNameOfTwoLines() throws Exception {
        AppStart app = markedAndListed();
        BookmarkPanel bookmarks = (BookmarkPanel) AppContext.getInstance().getModuleByName(BookmarkPanel.NAME);
        // a finger held on the row for a second shows its rename button
        View row = (View) app.anyText("Bookmark 1").getParent();
        View list = (View) row.getParent();
        long down = SystemClock.uptimeMillis();
        float x = row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        app.tap(app.image(com.foxit.mobile.pdf.edit.R.drawable._30500_fb_rename_normal));

        // pasted: two lines, each with its line break
        bookmarks.inputField.setText("First\nPart\n");
        app.tap(bookmarks.confirmButton);
        String panel = app.allText();
        assertTrue(panel, panel.contains("FirstPart\n"));
    }

    /** marks.pdf opened from the home list, its page marked by the top bar's button, and the side panel's bookmarks tab shown. */
    private AppStart markedAndListed() throws Exception {
        AppStart app = AppStart.home(AppStart.pdf(tmp.newFile("marks.pdf"), "Alpha", "Beta"));
        app.openRow("marks.pdf");
        app.tap(((BookmarkPanel) AppContext.getInstance().getModuleByName(BookmarkPanel.NAME)).bookmarkButton.getView());
        app.tap("Contents");
        app.frames(600);
        app.tap(app.anyText("Bookmarks"));
        app.frames(300);
        return app;
    }
}
