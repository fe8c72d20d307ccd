package com.ralderia.read.panel.bookmark;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralderia.app.AppContext;
import com.ralderia.app.FreshStart;
import com.ralderia.start.AppStart;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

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
        AppStart app = AppStart.home(AppStart.pdf(tmp.newFile("marks.pdf"), "Alpha", "Beta"));
        app.openRow("marks.pdf");
        BookmarkPanel bookmarks = (BookmarkPanel) AppContext.getInstance().getModuleByName(BookmarkPanel.NAME);

        app.tap(bookmarks.bookmarkButton.getView());
        app.tap("Contents");
        app.frames(600);
        app.tap(app.anyText("Bookmarks"));
        app.frames(300);
        String panel = app.allText();
        assertTrue(panel, panel.contains("Bookmark 1\n"));

        app.tap(bookmarks.bookmarkButton.getView());
        app.frames(300);
        panel = app.allText();
        assertFalse(panel, panel.contains("Bookmark 1\n"));
        assertTrue(panel, panel.contains("No bookmarks\n"));
    }
}
