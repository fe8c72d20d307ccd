package com.ralderia.home.filetag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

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
        for (String tag : new String[]{"Work", "Travel plans", "Household papers", "Library books", "Bills to pay", "Music"}) {
            name.setText(tag);
            app.finger(add);
            if (tag.equals("Work"))
                assertEquals("This name already exists. Please enter another name.", ShadowToast.getTextOfLatestToast());
        }
        assertEquals(app.activity.getString(R.string.hm_library_file_tags_max), ShadowToast.getTextOfLatestToast());
        name.setText("");
        assertTrue(app.allText(), app.anyText("Bills to pay") != null && app.anyText("Music") == null);
        // the tag dialog's confirm button reads what it does
        assertNull(app.anyText(app.activity.getString(android.R.string.selectAll)));
        app.tapAny(app.activity.getString(R.string.fx_string_save));

        app.tap(app.view(R.id.fb_local_item_more));
        app.tapAny("Labels");
        // the tag row stands above the file grid, every chip whole; the more button at the row
        // shows all the rows and folds them back; a finger on a chip filters the grid
        View tags = app.view(R.id.hm_library_tag_ly), more = app.view(R.id.hm_library_tag_more);
        int folded = tags.getHeight();
        chipsWholeAboveGrid(app);
        assertTrue(more.isShown() && more.getTop() < tags.getBottom() && more.getBottom() > tags.getTop());
        app.finger(more);
        assertTrue(tags.getHeight() + " " + folded, tags.getHeight() > folded);
        chipsWholeAboveGrid(app);
        // (the arrow turns half round, so the helper's finger would miss it: a tap as a finger does)
        app.tap(more);
        assertEquals(folded, tags.getHeight());
        app.finger(app.anyText("Work"));
        // the grid of the tag's files shows the add-files entry, then the starred file
        String screen = app.allText();
        assertTrue(screen, screen.contains("Add files\nalpha.pdf\n"));
        assertFalse(screen, screen.contains("beta.pdf"));

        // the back key leaves the library for the home page's default page: Recent, which holds the first start's guide
        app.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        app.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AppStart.settle();
        assertFalse(app.activity.isFinishing());
        assertTrue(app.screenText(), app.screenText().contains("Get Started.pdf") && !app.screenText().contains("alpha.pdf"));
    }

    /** Each chip shown in the library's tag row: its word whole, and above the file grid. */
    private static void chipsWholeAboveGrid(AppStart app) {
        ViewGroup rows = (ViewGroup) ((ViewGroup) app.view(R.id.hm_library_tag_ly)).getChildAt(0);
        int[] grid = new int[2], chip = new int[2];
        app.anyOf(GridView.class).getLocationInWindow(grid);
        Rect seen = new Rect();
        for (int r = 0; r < rows.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) rows.getChildAt(r);
            for (int i = 0; i < row.getChildCount(); i++) {
                TextView word = (TextView) row.getChildAt(i);
                if (word.getGlobalVisibleRect(seen)) {
                    word.getLocationInWindow(chip);
                    String at = word.getText() + " " + seen + " grid " + grid[1];
                    assertTrue(at, seen.height() == word.getHeight() && seen.width() == word.getWidth()
                            && seen.height() >= word.getLayout().getHeight() + word.getTotalPaddingTop() + word.getTotalPaddingBottom()
                            && chip[1] + word.getHeight() <= grid[1]
                            && word.getWidth() >= word.getPaint().measureText(word.getText().toString()));
                }
            }
        }
    }
}
