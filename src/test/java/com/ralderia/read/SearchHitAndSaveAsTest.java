package com.ralderia.read;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.FreshStart;
import com.ralderia.app.LicenseManager;
import com.ralderia.start.AppStart;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

/** A search hit on a page not laid out yet; the close prompt's save-as. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SearchHitAndSaveAsTest {
    @Rule
    public FreshStart freshStart = new FreshStart();
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void firstTapOnAHitOfAPageNotLaidOutShowsItHighlighted() throws Exception {
        File file = tmp.newFile("far.pdf");
        try (PDDocument doc = new PDDocument()) {
            for (int i = 0; i < 3; i++) {
                PDPage page = new PDPage(PDRectangle.LETTER);
                doc.addPage(page);
                try (PDPageContentStream cs = new PDPageContentStream(doc, page)) {
                    cs.beginText();
                    cs.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA), 24);
                    cs.newLineAtOffset(i == 2 ? 420 : 72, i == 2 ? 80 : 700);
                    cs.showText(i == 2 ? "Walrus tusk" : "Nothing");
                    cs.endText();
                }
            }
            doc.save(file);
        }
        AppStart app = AppStart.home(file);
        app.openRow("far.pdf");
        View pages = ReaderScreen.pages(app);
        long t = SystemClock.uptimeMillis();
        for (long at : new long[]{t, t + 150}) {
            pages.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, 100, 200, 0));
            pages.dispatchTouchEvent(MotionEvent.obtain(at, at + 50, MotionEvent.ACTION_UP, 100, 200, 0));
        }
        AppStart.settle();
        ReaderScreen.showBars(app);
        app.tap(app.image(R.drawable._70000_rd_search_normal));
        EditText input = (EditText) app.view(R.id.top_et_content);
        input.setText("Walrus");
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        app.frames(2000);

        app.tapRow("Walrus tusk");
        app.frames(500);
        View page = AppStart.pageView();
        float[] from = AppStart.onPage(2, 420, 100);
        float[] to = AppStart.onPage(2, 495, 80);
        String where = from[0] + "," + from[1] + " - " + to[0] + "," + to[1] + " in " + page.getWidth() + "x" + page.getHeight();
        assertTrue(where, from[0] >= 0 && from[1] >= 0 && to[0] <= page.getWidth() && to[1] <= page.getHeight());
        // the hit shows in the current hit's blue
        Bitmap shot = ReaderScreen.shot(app);
        int blue = 0;
        for (int y = 0; y < shot.getHeight(); y++) {
            for (int x = 0; x < shot.getWidth(); x++) {
                int c = shot.getPixel(x, y);
                blue += Color.blue(c) > 200 && Color.red(c) < 120 ? 1 : 0;
            }
        }
        assertTrue(where + ": " + blue, blue > 100);
    }

    @Test
    public void closePromptSaveAsWritesACopyAndLeavesTheOriginal() throws Exception {
        File file = AppStart.pdfLines(tmp.newFile("lines.pdf"), "Alpha bravo charlie");
        byte[] original = Files.readAllBytes(file.toPath());
        File reports = new File(AppStart.storage(), "Reports");
        reports.mkdirs();
        for (int i = 1; i <= 15; i++) {
            AppStart.pdfLines(new File(reports, "report" + i + ".pdf"), "Report " + i);
        }
        for (String choice : new String[]{"Save as", "Discard changes"}) {
            AppStart app = AppStart.view(file);
            // the licence check refuses every licence: the test sets the gate behind it
            ReflectionHelpers.setField(AppContext.getInstance(), "mLicenseManager",
                    new LicenseManager(AppContext.getInstance().getSettings()) {
                        @Override
                        public boolean isLicensed() {
                            return true;
                        }
                    });
            app.tap("Comment");
            app.tapTag(157);
            app.tapTag(206);
            app.pressAndDragPage(AppStart.pagePoints(75, 708, 150, 708, 250, 708));
            // the first back leaves the highlight tool, the next one closes
            for (int i = 0; i < 4 && app.anyText(choice) == null; i++) {
                app.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                app.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                AppStart.settle();
            }
            app.tapAny(choice);
            if (choice.equals("Save as")) {
                // the folder picker opens in the program's folder; by finger on its Back row up to
                // the storage, on Reports into a folder of 15 files, on the Back row up again
                View back = AppStart.dialogView(R.id.select_file_path);
                backRowAboveTheList(back, app.anyOf(ListView.class));
                app.finger(back);
                backRowAboveTheList(back, app.anyOf(ListView.class));
                app.finger(app.anyText("Reports"));
                backRowAboveTheList(back, app.anyOf(ListView.class));
                app.finger(back);
                app.tapInDialog("OK"); // the storage
                EditText name = app.anyOf(EditText.class);
                assertEquals("lines", name.getText().toString());
                app.tapInDialog("OK");
                AppStart.settle();
                try (PDDocument copy = Loader.loadPDF(new File(AppStart.storage(), "lines.pdf"))) {
                    assertEquals("Highlight", copy.getPage(0).getAnnotations().get(0).getSubtype());
                }
            }
            assertArrayEquals(choice, original, Files.readAllBytes(file.toPath()));
            app.controller.pause().stop().destroy();
        }
    }

    /** The picker's Back row shows, with its height, above its list. */
    private static void backRowAboveTheList(View back, ListView list) {
        int[] row = new int[2];
        int[] top = new int[2];
        back.getLocationInWindow(row);
        list.getLocationInWindow(top);
        String where = "Back row at " + row[1] + " height " + back.getHeight() + ", list at " + top[1]
                + " in " + back.getRootView().getHeight();
        assertTrue(where, back.getHeight() > 0 && row[1] + back.getHeight() <= top[1]
                && top[1] < back.getRootView().getHeight());
    }
}
