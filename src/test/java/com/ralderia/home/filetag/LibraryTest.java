package com.ralderia.home.filetag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.FreshStart;
import com.ralderia.start.AppStart;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;


/**
 * Library and tags: a row's star tags the file (the tag dialog's Save, its add button beside the name
 * field for a typed tag), and the library page lists it under its tag; the back key leaves the library.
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
        // the add button shows beside the name field; a finger on it adds the typed tag, but not a
        // taken name nor a sixth tag
        EditText name = app.anyOf(EditText.class);
        View add = app.described(app.activity.getString(R.string.fx_string_new_tag));
        int[] field = new int[2], button = new int[2];
        name.getLocationInWindow(field);
        add.getLocationInWindow(button);
        assertTrue(button[0] + " " + add.getWidth(), add.getWidth() > 0 && button[0] >= field[0] + name.getWidth()
                && button[1] < field[1] + name.getHeight() && field[1] < button[1] + add.getHeight());
        for (String tag : new String[]{"Work", "Trip", "Home", "Books", "Bills", "Music"}) {
            name.setText(tag);
            app.finger(add);
            if (tag.equals("Work"))
                assertEquals("This name already exists. Please enter another name.", ShadowToast.getTextOfLatestToast());
        }
        assertEquals(app.activity.getString(R.string.hm_library_file_tags_max), ShadowToast.getTextOfLatestToast());
        name.setText("");
        assertTrue(app.allText(), app.anyText("Bills") != null && app.anyText("Music") == null);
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
