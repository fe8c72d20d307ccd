package com.ralderia.home.filetag;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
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


/**
 * Library and tags: a row's star tags the file (the tag dialog's Save), and the library page lists
 * it under its tag; the back key leaves the library.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LibraryTest {
    @Rule
    public FreshStart freshStart = new FreshStart();
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void starPutsTheFileInTheLibraryUnderItsTag() throws Exception {
        AppStart app = AppStart.home(AppStart.pdf(tmp.newFile("alpha.pdf"), "Alpha"),
                AppStart.pdf(tmp.newFile("beta.pdf"), "Beta"));
        app.showFolders();
        View row = app.find("alpha.pdf");
        while (row.findViewById(R.id.fb_item_favorite_layout) == null) {
            row = (View) row.getParent();
        }
        app.tap(row.findViewById(R.id.fb_item_func));
        app.tap(row.findViewById(R.id.fb_item_favorite_layout));
        app.tapAny("Work");
        // the tag dialog's confirm button reads what it does
        assertNull(app.anyText(app.activity.getString(android.R.string.selectAll)));
        app.tapAny(app.activity.getString(R.string.fx_string_save));

        app.tap(app.view(R.id.fb_local_item_more));
        app.tapAny("Labels");
        app.tapAny("Work");
        // the grid of the tag's files shows the add-files entry, then the starred file
        String screen = app.allText();
        assertTrue(screen, screen.contains("Add files\nalpha.pdf\n"));
        assertFalse(screen, screen.contains("beta.pdf"));

        // the back key leaves the library for the files page
        app.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        app.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AppStart.settle();
        assertFalse(app.activity.isFinishing());
        assertTrue(app.screenText(), app.view(R.id.fb_local_item_more).isShown());
    }
}
