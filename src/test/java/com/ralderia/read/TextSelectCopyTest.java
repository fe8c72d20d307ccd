package com.ralderia.read;

import static org.junit.Assert.assertEquals;

import android.content.ClipboardManager;
import android.content.Context;

import com.ralderia.app.AppContext;
import com.ralderia.app.FreshStart;
import com.ralderia.start.AppStart;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** A long press on a word (the page's last one too) selects it; the selection menu's Copy puts the word on the clipboard. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextSelectCopyTest {
    @Rule
    public FreshStart freshStart = new FreshStart();
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void copyPutsThePressedWordOnTheClipboard() throws Exception {
        AppStart app = AppStart.home(AppStart.pdf(tmp.newFile("words.pdf"), "Alpha bravo charlie"));
        app.openRow("words.pdf");
        // "bravo" runs from x 140 to 200 on the baseline y 700
        app.pressAndDragPage(AppStart.pagePoints(170, 708));
        app.tapInPopup("Copy");

        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("bravo", String.valueOf(clipboard.getPrimaryClip().getItemAt(0).getText()));

        // the page's last word, "charlie" (x 207 to 277), is copied whole
        app.pressAndDragPage(AppStart.pagePoints(240, 708));
        app.tapInPopup("Copy");
        assertEquals("charlie", String.valueOf(clipboard.getPrimaryClip().getItemAt(0).getText()));
    }

    @Test
    public void aSelectionOverTwoLinesCopiesOneLineBreakBetweenThem() throws Exception {
        AppStart app = AppStart.home(AppStart.pdfLines(tmp.newFile("two.pdf"), "Alpha bravo charlie", "Delta echo foxtrot"));
        app.openRow("two.pdf");
        // a long press on "charlie" (x 207 to 277), its end handle dragged to "echo" (x 135 to 187) on the line below
        app.pressAndDragPage(AppStart.pagePoints(240, 708, 200, 690, 184, 668));
        app.tapInPopup("Copy");
        assertEquals("charlie\nDelta echo", String.valueOf(((ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText()));
    }

    @Test
    public void aPressOnAnEmptySpotShowsTheMenuInWordsAndItsPencilTakesTheInkTool() throws Exception {
        AppStart app = AppStart.home(AppStart.pdf(tmp.newFile("empty.pdf"), "Alpha bravo charlie"));
        app.openRow("empty.pdf");
        app.pressAndDragPage(AppStart.pagePoints(300, 300));
        assertEquals("Note\nPencil\nAdd signature\nAdd text\nAdd image\n", app.popupText());
        app.tapInPopup("Pencil");
        assertEquals("InkToolHandler",
                AppContext.getInstance().getReaderContext().getToolManager().getActiveTool().getName());
    }
}
