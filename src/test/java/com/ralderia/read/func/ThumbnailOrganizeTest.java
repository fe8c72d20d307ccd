package com.ralderia.read.func;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.FreshStart;
import com.ralderia.doc.PageView;
import com.ralderia.read.func.grid.PageGridView;
import com.ralderia.start.AppStart;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;

/**
 * The thumbnail view of a document opened from the home list: it shows a cell a page below its
 * title bar, each reached and tapped by a finger; in its edit mode a page is moved by a long
 * press and a drag, rotated and deleted, and the file saved when the user leaves the program has
 * the pages in their new order, turn and number; pages extracted go to a file of their own.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThumbnailOrganizeTest {
    @Rule
    public FreshStart freshStart = new FreshStart();
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void movingRotatingAndDeletingPagesChangesTheSavedFile() throws Exception {
        AppStart app = AppStart.home(AppStart.pdf(tmp.newFile("pages.pdf"), "One", "Two", "Three", "Four"));
        ThumbnailController thumbnails = thumbnails(app, "pages.pdf");
        PageGridView grid = thumbnails.gridView;
        assertEquals(4, grid.getAdapter().getCount());
        assertEquals("1", ((TextView) grid.getChildAt(0).findViewById(R.id.item_title)).getText().toString());

        organize(app, thumbnails);

        // page one lifted and dropped on page two's place
        app.longPressDrag(grid, centerX(grid, 0), centerY(grid, 0), centerX(grid, 1), centerY(grid, 1));
        // the new first page ("Two") turned right; the buttons ask for sign-in, which stays
        // signed out: the try goes on with what a signed-in tap runs
        tapItem(app, grid, 0);
        thumbnails.requestRotatePages(1);
        app.settle();
        // then the last page ("Four") deleted, confirmed in the dialog
        tapItem(app, grid, 0);
        tapItem(app, grid, 3);
        thumbnails.confirmDelete();
        app.tapAny("OK");
        assertEquals(3, grid.getAdapter().getCount());
        // back leaves the edit mode, then the thumbnail view: the reader's page jump counts 3 pages
        leave(thumbnails);
        // the reader's first page now shows the moved page
        app.settle();
        assertEquals("Two", AppContext.getInstance().getReaderContext().getDocView().getPageView(0)
                .getPage().getTextPage().getAllRectsAfterCombine().get(0).text.trim());
        app.drag(app.view(R.id.rd_pagenavigationbar_num), 10, 10, 10, 10);
        assertNotNull(app.anyText("Enter a page number (1/3)"));

        app.controller.pause();
        AppStart.settle();
        try (PDDocument pdf = Loader.loadPDF(new File(AppStart.storage(), "pages.pdf"))) {
            assertEquals(3, pdf.getNumberOfPages());
            assertEquals("Two", pageText(pdf, 1));
            assertEquals("One", pageText(pdf, 2));
            assertEquals("Three", pageText(pdf, 3));
            assertEquals(90, pdf.getPage(0).getRotation());
            assertEquals(0, pdf.getPage(1).getRotation());
        }
    }

    @Test
    public void deletingEveryPageOnlyWarnsAndLeftTurnsGoRoundToThreeQuarters() throws Exception {
        AppStart app = AppStart.home(AppStart.pdf(tmp.newFile("two.pdf"), "One", "Two"));
        ThumbnailController thumbnails = thumbnails(app, "two.pdf");
        new RefreshAfterPurchaseTask(new PurchaseResultListener(thumbnails)).run();
        app.settle();

        // select all and delete, behind the sign-in check: a warning, no page goes
        thumbnails.toggleSelectAll();
        thumbnails.confirmDelete();
        assertNotNull(app.anyText("A document keeps at least one page: not all pages can be deleted"));
        app.tapAny("OK");
        assertEquals(2, thumbnails.gridView.getAdapter().getCount());
        // both pages turned left
        thumbnails.requestRotatePages(0);
        app.settle();
        // the reader shows the first page turned (wider than tall) at once
        leave(thumbnails);
        app.settle();
        PageView page = AppContext.getInstance().getReaderContext().getDocView().getPageView(0);
        assertTrue(page.getPageViewWidth() + "x" + page.getPageViewHeight(), page.getPageViewWidth() > page.getPageViewHeight());

        app.controller.pause();
        AppStart.settle();
        try (PDDocument pdf = Loader.loadPDF(new File(AppStart.storage(), "two.pdf"))) {
            assertEquals(2, pdf.getNumberOfPages());
            assertEquals(270, pdf.getPage(0).getRotation());
            assertEquals(270, pdf.getPage(1).getRotation());
        }
    }

    @Test
    public void afterATurnAMoveAndADeleteEachPageIsDrawnInItsOwnSize() throws Exception {
        AppStart app = AppStart.home(AppStart.pdf(tmp.newFile("four.pdf"), "One", "Two", "Three", "Four"));
        ThumbnailController thumbnails = thumbnails(app, "four.pdf");
        organize(app, thumbnails);
        // page two turned right, then page one dropped on page three's place: Two, Three, One, Four
        turnRight(app, thumbnails, 1);
        PageGridView grid = thumbnails.gridView;
        app.longPressDrag(grid, centerX(grid, 0), centerY(grid, 0), centerX(grid, 2), centerY(grid, 2));
        leave(thumbnails);
        app.settle();
        // only the turned page, now first, is drawn wider than tall
        com.ralderia.doc.DocView reader = AppContext.getInstance().getReaderContext().getDocView();
        for (int index = 0; index < 2; index++) {
            PageView page = reader.getPageView(index);
            String text = page.getPage().getTextPage().getAllRectsAfterCombine().get(0).text.trim();
            assertEquals(text + " " + page.getPageViewWidth() + "x" + page.getPageViewHeight(),
                    text.equals("Two"), page.getPageViewWidth() > page.getPageViewHeight());
        }
        // then Four turned and Three deleted: Two, One, Four; Four's thumbnail tapped, the reader
        // draws Four wider than tall and a long press on its word selects it
        app.showBars();
        app.tap(app.image(R.drawable._70000_rd_ppo_normal));
        organize(app, thumbnails);
        turnRight(app, thumbnails, 3);
        tapItem(app, thumbnails.gridView, 1);
        thumbnails.confirmDelete();
        app.tapAny("OK");
        leave(thumbnails);
        app.showBars();
        app.tap(app.image(R.drawable._70000_rd_ppo_normal));
        tapItem(app, thumbnails.gridView, 2);
        PageView four = reader.getPageView(2);
        assertEquals("Four", four.getPage().getTextPage().getAllRectsAfterCombine().get(0).text.trim());
        assertTrue(four.getPageViewWidth() + "x" + four.getPageViewHeight(), four.getPageViewWidth() > four.getPageViewHeight());
        float[] word = AppStart.onPage(2, 100, 710);
        app.longPress((View) reader, word[0], word[1]);
        assertTrue(app.popupText(), app.popupText().contains("Copy\n"));
    }

    @Test
    public void aBlankPageAddedBeforeATurnedPageIsDrawnInItsOwnSize() throws Exception {
        AppStart app = AppStart.home(AppStart.pdf(tmp.newFile("two.pdf"), "One", "Two"));
        ThumbnailController thumbnails = thumbnails(app, "two.pdf");
        organize(app, thumbnails);
        turnRight(app, thumbnails, 1);
        leave(thumbnails);
        app.settle();
        // then a blank page added after One, before the turned Two: One, blank, Two
        app.showBars();
        app.tap(app.image(R.drawable._70000_rd_ppo_normal));
        organize(app, thumbnails);
        tapItem(app, thumbnails.gridView, 0);
        // a finger on Add asks for sign-in, which stays signed out: the try goes on with what the
        // sign-in runs, the add popup it asked for
        app.finger(thumbnails.addPageButton.getView());
        thumbnails.continueAfterLogin();
        app.settle();
        app.tapAny("Blank page");
        app.tapInDialog("OK");
        AppStart.settle();
        assertEquals(3, thumbnails.gridView.getAdapter().getCount());
        leave(thumbnails);
        app.showBars();
        app.tap(app.image(R.drawable._70000_rd_ppo_normal));
        tapItem(app, thumbnails.gridView, 1);
        com.ralderia.doc.DocView reader = AppContext.getInstance().getReaderContext().getDocView();
        PageView blank = reader.getPageView(1);
        assertTrue(blank.getPageViewWidth() + "x" + blank.getPageViewHeight(), blank.getPageViewWidth() < blank.getPageViewHeight());
        PageView two = reader.getPageView(2);
        assertEquals("Two", two.getPage().getTextPage().getAllRectsAfterCombine().get(0).text.trim());
        assertTrue(two.getPageViewWidth() + "x" + two.getPageViewHeight(), two.getPageViewWidth() > two.getPageViewHeight());
    }

    @Test
    public void extractWritesTheSelectedPagesUnderTheTypedName() throws Exception {
        AppStart app = AppStart.home(AppStart.pdf(tmp.newFile("four.pdf"), "One", "Two", "Three", "Four"));
        ThumbnailController thumbnails = thumbnails(app, "four.pdf");
        organize(app, thumbnails);
        tapItem(app, thumbnails.gridView, 1);
        tapItem(app, thumbnails.gridView, 3);
        // a finger on Extract asks for sign-in, which stays signed out: the try goes on with what
        // the sign-in runs, the extract it asked for; the name typed and confirmed, then the folder
        // and the name in it
        app.finger(thumbnails.extractButton.getView());
        thumbnails.continueAfterLogin();
        app.tap(app.anyView(R.id.filename_value));
        app.anyOf(EditText.class).setText("pulled pages");
        for (int dialog = 0; dialog < 4; dialog++)
            app.tapInDialog("OK");
        AppStart.settle();
        File pulled = new File(AppStart.storage(), "PDFReader/pulled pages.pdf");
        try (PDDocument pdf = Loader.loadPDF(pulled)) {
            assertEquals(2, pdf.getNumberOfPages());
            assertEquals("Two", pageText(pdf, 1));
            assertEquals("Four", pageText(pdf, 2));
        }
        // the result's Open hands the file to the viewer
        app.tapInDialog("Open");
        String opened = Shadows.shadowOf(app.activity).getNextStartedActivity().getData().getPath();
        assertTrue(opened, opened.endsWith(pulled.getName()));
    }

    @Test
    public void saveAsAfterATurnLeavesTheOriginal() throws Exception {
        AppStart app = AppStart.home(AppStart.pdf(tmp.newFile("three.pdf"), "One", "Two", "Three"));
        File file = new File(AppStart.storage(), "three.pdf");
        byte[] original = Files.readAllBytes(file.toPath());
        ThumbnailController thumbnails = thumbnails(app, "three.pdf");
        organize(app, thumbnails);
        tapItem(app, thumbnails.gridView, 1);
        thumbnails.requestRotatePages(1);
        app.settle();
        leave(thumbnails);
        app.settle();
        // the more menu's save-as row, under its group's title of the same text
        app.showBars();
        app.tap(app.described(app.activity.getString(R.string.atb_hm_more_button)));
        app.tap(((ViewGroup) app.anyText("Save as").getParent()).getChildAt(1));
        app.tap(app.anyText("three"));
        app.anyOf(EditText.class).setText("turned copy");
        app.tapInDialog("OK");
        app.tapInDialog("OK");
        AppStart.settle();
        try (PDDocument pdf = Loader.loadPDF(new File(AppStart.storage(), "turned copy.pdf"))) {
            assertEquals(90, pdf.getPage(1).getRotation());
        }
        assertArrayEquals(original, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void titleOnTopGridBelowAndEveryPageTapped() throws Exception {
        AppStart app = AppStart.home(AppStart.pdf(tmp.newFile("five.pdf"), "1", "2", "3", "4", "5"));
        ThumbnailController thumbnails = thumbnails(app, "five.pdf");
        View title = thumbnails.dialogView.findViewById(R.id.rd_viewmode_dialog_title);
        View list = thumbnails.dialogView.findViewById(R.id.thumbnailist);
        assertEquals(0, title.getTop());
        assertEquals(title.getBottom(), list.getTop());
        assertTrue(list.getHeight() + " of " + thumbnails.dialogView.getHeight(), list.getHeight() > thumbnails.dialogView.getHeight() / 2);
        // a finger pushes the grid up, then taps the last page's thumbnail: the reader shows that page
        PageGridView grid = thumbnails.gridView;
        View root = grid.getRootView();
        long down = SystemClock.uptimeMillis();
        for (int k = 0; k <= 6; k++) // down, five moves, and up where the finger rested (no fling)
            root.dispatchTouchEvent(MotionEvent.obtain(down, down + k * 200, k == 0 ? MotionEvent.ACTION_DOWN
                    : k == 6 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, 100, 400 - 60 * Math.min(k, 5), 0));
        View thumb = ((ViewGroup) grid.getChildAt(4 - grid.getFirstVisiblePosition())).getChildAt(2);
        app.finger(thumb);
        assertEquals(4, AppContext.getInstance().getReaderContext().getDocView().getCurrentPageIndex());
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp-port")
    public void organizeBarsFitThePhoneAndAFingerDeletes() throws Exception {
        AppStart app = AppStart.home(AppStart.pdf(tmp.newFile("five.pdf"), "1", "2", "3", "4", "5"));
        ThumbnailController thumbnails = thumbnails(app, "five.pdf");
        int width = thumbnails.dialogView.getRootView().getWidth();
        // the title bar: back, the title, Organize pages and the crown
        sideBySide(width, (View) app.image(R.drawable._70000_thumbnail_topbarback).getParent(),
                app.anyText(app.activity.getString(R.string.rv_page_present_thumbnail)),
                thumbnails.editModeButton.getView(), app.image(R.drawable.icon_crown));
        organize(app, thumbnails);
        tapItem(app, thumbnails.gridView, 1);
        View[] items = {thumbnails.rotateLeftItem.getView(), thumbnails.rotateRightItem.getView(),
                thumbnails.extractButton.getView(), thumbnails.deleteItem.getView()};
        sideBySide(width, items);
        assertEquals("Rotate Rotate Extract Delete", words(items));

        // a finger on Delete asks for sign-in, which stays signed out: the try goes on with what
        // the sign-in runs, the delete it asked for
        app.finger(items[3]);
        thumbnails.continueAfterLogin();
        app.tapAny("OK");
        leave(thumbnails);
        app.controller.pause();
        AppStart.settle();
        try (PDDocument pdf = Loader.loadPDF(new File(AppStart.storage(), "five.pdf"))) {
            assertEquals(4, pdf.getNumberOfPages());
            assertEquals("3", pageText(pdf, 2));
        }
    }

    /** Each view is inside the window's width, of some width, and right of the one before. */
    private static void sideBySide(int width, View... views) {
        int right = 0;
        for (View view : views) {
            int[] at = new int[2];
            view.getLocationInWindow(at);
            String bounds = at[0] + ".." + (at[0] + view.getWidth()) + " after " + right + " in " + width;
            assertTrue(bounds, view.getWidth() > 0 && at[0] >= right && at[0] + view.getWidth() <= width);
            right = at[0] + view.getWidth();
        }
    }

    /** The words the items show in full, each item with its icon shown. */
    private static String words(View... items) {
        StringBuilder words = new StringBuilder();
        for (View item : items) {
            ViewGroup group = (ViewGroup) item;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child instanceof ImageView)
                    assertTrue("icon " + child.getWidth(), child.getWidth() > 0 && child.getHeight() > 0);
                else if (child instanceof TextView && child.getWidth() > 0
                        && child.getWidth() >= ((TextView) child).getPaint().measureText(((TextView) child).getText().toString()))
                    words.append(words.length() > 0 ? " " : "").append(((TextView) child).getText());
            }
        }
        return words.toString();
    }

    /** The file opened from the home list, then its thumbnail view. */
    private static ThumbnailController thumbnails(AppStart app, String name) {
        app.tapRow(name);
        app.tap(app.image(R.drawable._70000_rd_ppo_normal));
        return (ThumbnailController) AppContext.getInstance().getModuleByName("ViewModel");
    }

    /**
     * Organize pages asks for the subscription, which the purchase stand-in refuses; the try goes
     * on with what a bought subscription runs.
     */
    private static void organize(AppStart app, ThumbnailController thumbnails) {
        app.tapAny("Organize pages");
        new RefreshAfterPurchaseTask(new PurchaseResultListener(thumbnails)).run();
        app.settle();
    }

    /** Back leaves the edit mode, then the thumbnail view. */
    private static void leave(ThumbnailController thumbnails) {
        for (int press = 0; press < 2; press++) {
            thumbnails.thumbnailDialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            thumbnails.thumbnailDialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        }
    }

    private static float centerX(PageGridView grid, int position) {
        View cell = grid.getChildAt(position - grid.getFirstVisiblePosition());
        return cell.getLeft() + cell.getWidth() / 2f;
    }

    private static float centerY(PageGridView grid, int position) {
        View cell = grid.getChildAt(position - grid.getFirstVisiblePosition());
        return cell.getTop() + cell.getHeight() / 2f;
    }

    private static void tapItem(AppStart app, PageGridView grid, int position) {
        if (grid.getChildAt(position - grid.getFirstVisiblePosition()) == null)
            grid.setSelection(position);
        app.settle(300);
        app.drag(grid, centerX(grid, position), centerY(grid, position));
    }

    /** The page at the position selected, turned right and unselected. */
    private static void turnRight(AppStart app, ThumbnailController thumbnails, int position) {
        tapItem(app, thumbnails.gridView, position);
        thumbnails.requestRotatePages(1);
        app.settle();
        tapItem(app, thumbnails.gridView, position);
    }

    private static String pageText(PDDocument pdf, int page) throws Exception {
        PDFTextStripper stripper = new PDFTextStripper();
        stripper.setStartPage(page);
        stripper.setEndPage(page);
        return stripper.getText(pdf).replaceAll("\\s", "");
    }
}
