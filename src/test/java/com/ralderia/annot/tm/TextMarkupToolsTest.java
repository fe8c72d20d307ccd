package com.ralderia.annot.tm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.foxit.mobile.pdf.edit.R;

import com.ralderia.app.AppContext;
import com.ralderia.app.FreshStart;
import com.ralderia.start.AppStart;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationMarkup;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Highlight, underline, squiggly and strikeout chosen from the comment toolbar, each dragged over a
 * line of text; the highlight then given another colour and opacity through its property bar. A
 * tapped underline on page 2 shows its menu beside it, which follows it when the page moves; so do a
 * highlight's, a squiggly's and a strikeout's after a drag of their handle.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextMarkupToolsTest {
    @Rule
    public FreshStart freshStart = new FreshStart();
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void eachMarkupLandsOnTheDraggedLine() throws Exception {
        File file = AppStart.pdfLines(tmp.newFile("lines.pdf"),
                "Alpha bravo charlie", "Delta echo foxtrot", "Golf hotel india", "Juliet kilo lima");
        AppStart app = AppStart.commentToolbar(file);
        // each drag runs along a line of text, whose middle is 8 points above its baseline (PDF y 700 - 40 i)
        app.tapTag(157);
        app.tapTag(206);
        app.pressAndDragPage(AppStart.pagePoints(75, 708, 150, 708, 250, 708));
        app.tapTag(157);
        app.tapTag(207);
        app.dragPage(AppStart.pagePoints(75, 668, 150, 668, 250, 668));
        app.tapTag(157);
        app.tapTag(208);
        app.dragPage(AppStart.pagePoints(75, 628, 150, 628, 250, 628));
        app.tapTag(157);
        app.tapTag(209);
        app.dragPage(AppStart.pagePoints(75, 588, 150, 588, 250, 588));
        AppStart.saveBehindLicence();

        try (PDDocument pdf = Loader.loadPDF(new File(AppStart.storage(), "lines.pdf"))) {
            List<PDAnnotation> annots = pdf.getPage(0).getAnnotations();
            String[] types = {"Highlight", "Underline", "Squiggly", "StrikeOut"};
            assertEquals(types.length, annots.size());
            for (int i = 0; i < types.length; i++) {
                PDAnnotation a = annots.get(i);
                assertEquals(types[i], a.getSubtype());
                // over the line of text at y 700 - 40 i, from x 72 on
                float y = 700 - 40 * i;
                assertEquals(y + 8, (a.getRectangle().getLowerLeftY() + a.getRectangle().getUpperRightY()) / 2, 12);
                assertEquals(72, a.getRectangle().getLowerLeftX(), 6);
                assertEquals(3, a.getColor().getComponents().length);
            }
            // the strikeout keeps the words dragged over
            assertEquals("Juliet kilo lima", annots.get(3).getContents());
        }

        // opened again, the highlight tapped, its Settings, the blue swatch and half opacity, then a
        // tap beside it
        app.back();
        app.openRow("lines.pdf");
        // a comment typed through its menu, then undo from the comment toolbar: the comment is taken back
        app.tapPage(0, 150, 708);
        app.tapInPopup("Comment");
        app.anyOf(EditText.class).setText("Highlight comment two");
        app.tapInDialog("OK");
        app.showBars();
        app.tap("Comment");
        app.tapTag(182);
        app.tapTag(220);
        app.tapPage(0, 150, 708);
        app.tapAny("Settings");
        app.finger(AppStart.barSwatches().get(2));
        app.finger(app.image(R.drawable._30500_pb_opacity50));
        app.tapPage(0, 400, 300);
        // the highlight shows blue under "bravo"
        View page = AppStart.pageView();
        Bitmap shot = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
        page.draw(new Canvas(shot));
        float[] at = AppStart.onPage(0, 150, 698);
        int drawn = shot.getPixel((int) at[0], (int) at[1]);
        assertTrue(Integer.toHexString(drawn), Color.blue(drawn) > Color.red(drawn) + 60);
        AppStart.saveBehindLicence();
        try (PDDocument pdf = Loader.loadPDF(new File(AppStart.storage(), "lines.pdf"))) {
            PDAnnotationMarkup highlight = (PDAnnotationMarkup) pdf.getPage(0).getAnnotations().get(0);
            assertArrayEquals(new float[]{0, 0, 1}, highlight.getColor().getComponents(), 0.01f);
            assertEquals(0.5, highlight.getConstantOpacity(), 0.01);
            assertEquals("", highlight.getContents());
        }
        // the underline, tapped, takes the blue swatch from its Settings too
        app.tapPage(0, 150, 668);
        app.tapAny("Settings");
        app.finger(AppStart.barSwatches().get(2));
        app.tapPage(0, 400, 300);
        AppStart.saveBehindLicence();
        try (PDDocument pdf = Loader.loadPDF(new File(AppStart.storage(), "lines.pdf"))) {
            assertArrayEquals(new float[]{0, 0, 1}, pdf.getPage(0).getAnnotations().get(1).getColor().getComponents(), 0.01f);
        }
    }

    @Test
    public void underlineMenuOnPageTwoFollowsIt() throws Exception {
        AppStart app = AppStart.commentToolbar(AppStart.pdf(tmp.newFile("two.pdf"), "One", "Two"));
        // the underline drawn over "Two" on page 2, then tapped: its menu shows beside it
        app.tapTag(157);
        app.tapTag(207);
        float[] from = AppStart.onPage(1, 75, 708);
        float[] to = AppStart.onPage(1, 115, 708);
        app.dragPage(from[0], from[1], (from[0] + to[0]) / 2, from[1], to[0], to[1]);
        app.tapPage(1, 95, 708);
        assertEquals(from[1], menuMiddle(), 45);
        // a finger pushes the page up; the next frame has the menu beside the underline again
        View page = AppStart.pageView();
        app.drag(page, 160, 400, 160, 200);
        page.draw(new Canvas(Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888)));
        assertEquals(AppStart.onPage(1, 75, 708)[1], menuMiddle(), 45);
    }

    @Test
    public void markupMenusOnPageTwoShowBesideThemAfterAHandleDrag() throws Exception {
        AppStart app = AppStart.commentToolbar(AppStart.pdf(tmp.newFile("handles.pdf"), "One", "Alpha bravo charlie"));
        // a highlight, a squiggly and a strikeout, each over a word on page 2; opened again, each
        // tapped and its end handle, at the word's right end, dragged a little: its menu shows beside it
        int[] tools = {206, 208, 209};
        float[][] words = {{72, 133}, {140, 200}, {207, 277}};
        for (int i = 0; i < tools.length; i++) {
            app.tapTag(157);
            app.tapTag(tools[i]);
            float[] from = AppStart.onPage(1, words[i][0] + 3, 708);
            float[] to = AppStart.onPage(1, words[i][1] - 3, 708);
            float[] xy = {from[0], from[1], (from[0] + to[0]) / 2, from[1], to[0], to[1]};
            // the highlight's drag starts with a long press, as in the first test
            if (i == 0) {
                app.pressAndDragPage(xy);
            } else {
                app.dragPage(xy);
            }
        }
        AppStart.saveBehindLicence();
        app.back();
        app.openRow("handles.pdf");
        for (float[] word : words) {
            app.tapPage(1, (word[0] + word[1]) / 2, 708);
            float[] end = AppStart.onPage(1, word[1], 708);
            app.dragPage(end[0], end[1], end[0] + 2, end[1], end[0] + 4, end[1]);
            assertEquals(end[1], menuMiddle(), 45);
            // a tap beside it, a second before the next tap, so the two make no double tap
            app.tapPage(1, 400, 720);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
    }

    @Test
    public void aDragTheSystemCancelsAddsNoUnderline() throws Exception {
        AppStart app = AppStart.commentToolbar(AppStart.pdfLines(tmp.newFile("cancel.pdf"), "Alpha bravo charlie"));
        app.tapTag(157);
        app.tapTag(207);
        // the drag over the line ends with a cancel (the system took the touch), not with the finger's lift
        View view = AppContext.getInstance().getReaderContext().getDocView().getRootLayout();
        float[] xy = AppStart.pagePoints(75, 708, 150, 708, 250, 708);
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, xy[0], xy[1], 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 20, MotionEvent.ACTION_MOVE, xy[2], xy[3], 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 40, MotionEvent.ACTION_MOVE, xy[4], xy[5], 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 60, MotionEvent.ACTION_CANCEL, xy[4], xy[5], 0));
        AppStart.settle();
        AppStart.saveBehindLicence();
        try (PDDocument pdf = Loader.loadPDF(new File(AppStart.storage(), "cancel.pdf"))) {
            assertEquals(0, pdf.getPage(0).getAnnotations().size());
        }
    }

    /** The height of the middle of the menu shown last, on the screen. */
    private static float menuMiddle() {
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View menu = popup.getContentView();
        return ((WindowManager.LayoutParams) menu.getRootView().getLayoutParams()).y + menu.getHeight() / 2f;
    }
}
