package com.ralderia.annot.circle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.FreshStart;
import com.ralderia.start.AppStart;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationLine;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationMarkup;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationSquareCircle;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.List;

/**
 * Square, circle, line and arrow chosen from the comment toolbar's shape pop-up, each dragged on the
 * page; the line and the square then given another thickness and opacity through their property bar,
 * and a square drawn in the style picked through the colour circle.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShapeToolsTest {
    @Rule
    public FreshStart freshStart = new FreshStart();
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void eachShapeLandsWhereItWasDragged() throws Exception {
        AppStart app = AppStart.commentToolbar(AppStart.pdf(tmp.newFile("shapes.pdf"), "Alpha bravo charlie"));
        int[] items = {216, 217, 218, 219};
        for (int i = 0; i < items.length; i++) {
            app.tapTag(167);
            app.tapTag(items[i]);
            // a drag from (60, 642 - 60 i) to (200, 602 - 60 i) on the page, in PDF user space
            app.pressAndDragPage(AppStart.pagePoints(60, 642 - 60 * i, 130, 622 - 60 * i, 200, 602 - 60 * i));
        }
        assertTrue("the line is not drawn", inked(130, 502) > 0);
        AppStart.saveBehindLicence();

        try (PDDocument pdf = Loader.loadPDF(new File(AppStart.storage(), "shapes.pdf"))) {
            List<PDAnnotation> annots = pdf.getPage(0).getAnnotations();
            String[] types = {"Square", "Circle", "Line", "Line"};
            assertEquals(types.length, annots.size());
            for (int i = 0; i < types.length; i++) {
                PDAnnotation a = annots.get(i);
                assertEquals(types[i], a.getSubtype());
                PDRectangle r = a.getRectangle();
                assertEquals(130, (r.getLowerLeftX() + r.getUpperRightX()) / 2, 8);
                assertEquals(792 - 170 - 60 * i, (r.getLowerLeftY() + r.getUpperRightY()) / 2, 8);
                assertEquals(3, a.getColor().getComponents().length);
            }
            assertArrayEquals(new float[]{60, 522, 200, 482}, ((PDAnnotationLine) annots.get(2)).getLine(), 8);
            assertArrayEquals(new float[]{60, 462, 200, 422}, ((PDAnnotationLine) annots.get(3)).getLine(), 8);
            // the arrow is the line with an arrow head at its end
            assertEquals("None", ((PDAnnotationLine) annots.get(2)).getEndPointEndingStyle());
            assertNotEquals("None", ((PDAnnotationLine) annots.get(3)).getEndPointEndingStyle());
        }
        // the back key closes the file; opened again, a tap on the line selects it
        app.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        app.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AppStart.settle();
        app.openRow("shapes.pdf");
        app.tapPage(0, 130, 502);
        assertEquals("Line", app.docView().getDocument().getCurrentAnnot().getType());

        // its Settings: the thickness dot, its "Npx" and the slider each show inside the bar, and a
        // finger drags the slider; then the square's Settings: half opacity and the slider
        app.tapAny("Settings");
        View bar = app.anyView(R.id.sb_lineWidth).getRootView();
        for (int id : new int[]{R.id.pb_img_lineWidth_mypic, R.id.pb_tv_lineWidth_size, R.id.sb_lineWidth}) {
            int[] at = new int[2];
            app.anyView(id).getLocationInWindow(at);
            assertTrue(app.anyView(id).getHeight() > 0 && at[1] + app.anyView(id).getHeight() <= bar.getHeight());
        }
        assertTrue(((TextView) app.anyView(R.id.pb_tv_lineWidth_size)).getText().toString().matches("[0-9.]+px"));
        app.fingerAlong(app.anyView(R.id.sb_lineWidth), 0.3f);
        app.tapPage(0, 400, 300);
        app.styleInSettings(130, 622);
        AppStart.saveBehindLicence();
        try (PDDocument pdf = Loader.loadPDF(new File(AppStart.storage(), "shapes.pdf"))) {
            List<PDAnnotation> annots = pdf.getPage(0).getAnnotations();
            assertEquals(0.5, ((PDAnnotationMarkup) annots.get(0)).getConstantOpacity(), 0.01);
            assertEquals(14.5, ((PDAnnotationSquareCircle) annots.get(0)).getBorderStyle().getWidth(), 1);
            assertEquals(14.5, ((PDAnnotationLine) annots.get(2)).getBorderStyle().getWidth(), 1);
        }
    }

    @Test
    public void aSquareDraggedStraightUpToThePageTopStaysWhereItWasDrawn() throws Exception {
        AppStart app = AppStart.commentToolbar(AppStart.pdf(tmp.newFile("up.pdf"), "Alpha bravo charlie"));
        app.tapTag(167);
        app.tapTag(216);
        // a drag straight up from (100, 700) to the page's top edge, at the same x all along
        app.pressAndDragPage(AppStart.pagePoints(100, 700, 100, 750, 100, 791));
        AppStart.saveBehindLicence();

        try (PDDocument pdf = Loader.loadPDF(new File(AppStart.storage(), "up.pdf"))) {
            PDRectangle r = pdf.getPage(0).getAnnotations().get(0).getRectangle();
            assertEquals(100, (r.getLowerLeftX() + r.getUpperRightX()) / 2, 8);
            assertEquals(700, r.getLowerLeftY(), 8);
        }
    }

    @Test
    public void theColourCircleStylesTheNextSquare() throws Exception {
        AppStart app = AppStart.commentToolbar(AppStart.pdf(tmp.newFile("next.pdf"), "Alpha bravo charlie"));
        app.tapTag(167);
        app.tapTag(216);
        app.styleOnColourCircle();
        app.pressAndDragPage(AppStart.pagePoints(60, 642, 130, 622, 200, 602));
        AppStart.saveBehindLicence();

        try (PDDocument pdf = Loader.loadPDF(new File(AppStart.storage(), "next.pdf"))) {
            PDAnnotationSquareCircle square = (PDAnnotationSquareCircle) pdf.getPage(0).getAnnotations().get(0);
            assertArrayEquals(new float[]{0, 0, 1}, square.getColor().getComponents(), 0.01f);
            assertEquals(0.5, square.getConstantOpacity(), 0.01);
            assertEquals(14.5, square.getBorderStyle().getWidth(), 1);
        }
    }

    @Test
    public void aCommentTypedInTheSquaresMenuIsSavedAndUndone() throws Exception {
        AppStart app = AppStart.commentToolbar(AppStart.pdf(tmp.newFile("comment.pdf"), "Alpha bravo charlie"));
        app.tapTag(167);
        app.tapTag(216);
        app.pressAndDragPage(AppStart.pagePoints(60, 642, 130, 622, 200, 602));
        // the back key leaves the square tool; a tap on the square opens its menu, whose Comment
        // opens the comment's dialog
        app.back();
        app.tapPage(0, 130, 622);
        app.finger(app.anyText("Comment"));
        app.anyOf(EditText.class).setText("Square comment one");
        app.finger(AppStart.dialogText("OK"));
        assertEquals("Square comment one", savedContents());

        // the comment toolbar's undo (on a phone a pop-up of undo and redo) gives back the empty
        // comment and keeps the square; redo the text, which the comments panel's row then shows
        app.tapTag(182);
        app.tapTag(220);
        assertEquals("", savedContents());
        app.tapTag(182);
        app.tapTag(221);
        assertEquals("Square comment one", savedContents());
        app.finger(app.text("Contents"));
        app.frames(600);
        app.finger(app.anyText("Comments and replies"));
        app.frames(300);
        assertTrue(app.allText(), app.allText().contains("\nSquare comment one\n"));
    }

    /** Saves, then reads the /Contents of the file's only annotation, a square. */
    private static String savedContents() throws Exception {
        AppStart.saveBehindLicence();
        try (PDDocument pdf = Loader.loadPDF(new File(AppStart.storage(), "comment.pdf"))) {
            List<PDAnnotation> annots = pdf.getPage(0).getAnnotations();
            assertEquals(1, annots.size());
            assertEquals("Square", annots.get(0).getSubtype());
            return annots.get(0).getContents();
        }
    }

    /** How many pixels the page view shows not white around the point (x, y) of the page. */
    private static int inked(float x, float y) {
        int n = 0;
        for (int c : AppStart.drawn(x - 4, y + 4, x + 4, y - 4)) {
            n += Color.red(c) + Color.green(c) + Color.blue(c) < 700 ? 1 : 0;
        }
        return n;
    }
}
