package com.ralderia.read.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.EditText;

import com.foxit.mobile.pdf.edit.R;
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
 * Search from the top bar's search button: the count and a row a hit are shown, a tapped row goes
 * to its page and shows the hit; an empty query searches nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SearchListTest {
    @Rule
    public FreshStart freshStart = new FreshStart();
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static void enter(AppStart app, String query) {
        EditText input = (EditText) app.view(R.id.top_et_content);
        input.setText(query);
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        app.frames(2000);
    }

    @Test
    public void hitsAreCountedListedAndATappedHitGoesToItsPage() throws Exception {
        AppStart app = AppStart.home(AppStart.pdf(tmp.newFile("find.pdf"), "Walrus one", "Nothing", "Walrus two", "Nothing"));
        app.openRow("find.pdf");
        app.tap(app.image(R.drawable._70000_rd_search_normal));
        app.frames(500);

        enter(app, "");
        assertFalse(app.screenText(), app.screenText().contains("Found:"));

        enter(app, "Walrus");
        String screen = app.screenText();
        assertTrue(screen, screen.contains("Found: 2\n"));
        assertTrue(screen, screen.contains("Walrus one\n"));
        assertTrue(screen, screen.contains("Walrus two\n"));

        app.tapRow("Walrus two");
        app.frames(500);
        assertEquals(2, AppContext.getInstance().getReaderContext().getDocView().getCurrentPageIndex());
        // the hit (x 72..190, y 700..724 on its page) is on the screen
        float[] hit = AppStart.onPage(2, 80, 720);
        assertTrue(hit[1] + " of " + AppStart.pageView().getHeight(), hit[1] > 0 && hit[1] < AppStart.pageView().getHeight());
    }
}
