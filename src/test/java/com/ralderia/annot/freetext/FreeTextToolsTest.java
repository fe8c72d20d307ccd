package com.ralderia.annot.freetext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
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
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationFreeText;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/** Typewriter, text box and callout chosen from the comment toolbar's free text pop-up: a tap, typing, a tap. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FreeTextToolsTest {
    @Rule
    public FreshStart freshStart = new FreshStart();
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private AppStart app;

    /** Chooses the pop-up item, taps the page at (100, 500), types the text and taps the page again; the saved annotations. */
    private List<PDAnnotation> typed(int item, String text) throws Exception {
        app = AppStart.commentToolbar(AppStart.pdf(tmp.newFile("typed.pdf"), "Alpha bravo charlie"));
        app.tapTag(154);
        app.tapTag(item);
        app.dragPage(AppStart.pagePoints(100, 500));
        EditText editor = app.anyOf(EditText.class);
        assertNotNull("no editor opened", editor);
        editor.setText(text);
        AppStart.settle();
        app.dragPage(AppStart.pagePoints(400, 200));
        AppStart.saveBehindLicence();
        PDDocument pdf = Loader.loadPDF(new File(AppStart.storage(), "typed.pdf"));
        List<PDAnnotation> annots = pdf.getPage(0).getAnnotations();
        pdf.close();
        // its box is not filled with its colour, which is the text's in /DA, with its size
        assertNull(annots.get(0).getColor());
        assertTrue(((PDAnnotationFreeText) annots.get(0)).getDefaultAppearance().endsWith(" 24.0 Tf 0.000 0.000 1.000 rg"));
        assertWordsShow(annots.get(0).getRectangle());
        return annots;
    }

    /** The reader shows the box's words in blue on white: some of its pixels are blue, most are not. */
    private static void assertWordsShow(PDRectangle box) {
        int[] shot = drawn(box);
        int blue = 0;
        for (int c : shot)
            blue += Color.blue(c) > 150 && Color.red(c) < 150 ? 1 : 0;
        assertTrue(blue + " of " + shot.length + " pixels blue", blue > shot.length / 100 && blue < shot.length / 2);
    }

    /** The pixels the reader draws in the box, row by row. */
    private static int[] drawn(PDRectangle box) {
        return AppStart.drawn(box.getLowerLeftX(), box.getUpperRightY(), box.getUpperRightX(), box.getLowerLeftY());
    }

    /** Opens the document again from the home list, selects the annotation at (x, y) and taps its Settings. */
    private void settingsOf(float x, float y) {
        app.back();
        app.back();
        app.tapRow("typed.pdf");
        app.dragPage(AppStart.pagePoints(x, y));
        app.tapAny("Settings");
    }

    /** On the shown bar: Times from its font list and 18 from its size list, each list left by its back arrow; saved with both. */
    private void assertTimesAt18() throws Exception {
        app.finger(app.anyView(R.id.pb_tv_font));
        app.tapAny("Times");
        app.finger(app.anyView(R.id.pb_iv_fontstyle_back));
        app.finger(app.anyView(R.id.pb_tv_fontSize));
        app.tapAny("18px");
        app.finger(app.anyView(R.id.pb_iv_fontstyle_back));
        assertEquals("18px", ((TextView) app.anyView(R.id.pb_tv_fontSize)).getText().toString());
        app.dragPage(AppStart.pagePoints(400, 200));
        AppStart.saveBehindLicence();
        PDDocument pdf = Loader.loadPDF(new File(AppStart.storage(), "typed.pdf"));
        String da = ((PDAnnotationFreeText) pdf.getPage(0).getAnnotations().get(0)).getDefaultAppearance();
        pdf.close();
        assertTrue(da, da.startsWith("/Times 18.0 Tf"));
    }

    @Test
    public void typewriterTakesTheFontAndSizePickedOnItsBar() throws Exception {
        typed(203, "Typed words");
        settingsOf(130, 490);
        assertTimesAt18();
    }

    @Test
    public void textBoxTakesTheFontAndSizePickedOnItsBar() throws Exception {
        typed(204, "Boxed words");
        settingsOf(130, 490);
        assertTimesAt18();
    }

    @Test
    public void calloutShowsItsBarEachTimeAndTakesTheFontAndSizePickedOnIt() throws Exception {
        typed(205, "Called out");
        settingsOf(140, 530);
        assertNotNull("no bar", app.anyView(R.id.pb_tv_font));
        // the bar left with the back key, the callout selected again: Settings shows its bar again
        View bar = AppStart.windows().get(0);
        bar.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        bar.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        app.dragPage(AppStart.pagePoints(400, 200));
        app.dragPage(AppStart.pagePoints(140, 530));
        app.tapAny("Settings");
        assertTimesAt18();
    }

    @Test
    public void typewriterSavesTheTypedText() throws Exception {
        List<PDAnnotation> annots = typed(203, "Typed words");
        assertEquals(1, annots.size());
        assertEquals("FreeText", annots.get(0).getSubtype());
        assertEquals("Typed words", annots.get(0).getContents());
        assertEquals("FreeTextTypewriter", annots.get(0).getCOSObject().getNameAsString("IT"));
        // the text starts where the page was tapped
        assertEquals(100, annots.get(0).getRectangle().getLowerLeftX(), 4);
        assertEquals(500, annots.get(0).getRectangle().getUpperRightY(), 4);
        // added at the toolbar's default opacity, it is opaque
        assertEquals(1, ((PDAnnotationFreeText) annots.get(0)).getConstantOpacity(), 0.01);
    }

    @Test
    public void textBoxSavesTheTypedText() throws Exception {
        List<PDAnnotation> annots = typed(204, "Boxed words");
        assertEquals(1, annots.size());
        assertEquals("FreeText", annots.get(0).getSubtype());
        assertEquals("Boxed words", annots.get(0).getContents());
        // the text box's intent is none, which tells it from a typewriter
        assertNull(annots.get(0).getCOSObject().getNameAsString("IT"));
        assertEquals(100, annots.get(0).getRectangle().getLowerLeftX(), 4);
    }

    @Test
    public void calloutSavesTheTypedTextItsLineAndItsBox() throws Exception {
        List<PDAnnotation> annots = typed(205, "Called out");
        assertEquals(1, annots.size());
        assertEquals("FreeText", annots.get(0).getSubtype());
        assertEquals("Called out", annots.get(0).getContents());
        assertEquals("FreeTextCallout", annots.get(0).getCOSObject().getNameAsString("IT"));
        // the leader line starts at the tapped point
        float[] callout = ((PDAnnotationFreeText) annots.get(0)).getCallout();
        assertNotNull(callout);
        assertEquals(100, callout[0], 2);
        assertEquals(500, callout[1], 2);
        // the text box, inside the box by /RD, has its top left corner near 30 right of and 40 above the tapped point
        float[] rd = ((PDAnnotationFreeText) annots.get(0)).getRectDifferences();
        assertEquals(4, rd.length);
        assertEquals(128, annots.get(0).getRectangle().getLowerLeftX() + rd[0], 2);
        assertEquals(540, annots.get(0).getRectangle().getUpperRightY() - rd[1], 2);
        // added at the toolbar's default opacity, it is opaque
        assertEquals(1, ((PDAnnotationFreeText) annots.get(0)).getConstantOpacity(), 0.01);
    }

    @Test
    public void calloutSavesItsKneeWhereThePreviewDrewIt() throws Exception {
        // the preview draws the knee 30 PDF units left of the text box, whatever the zoom
        float[] callout = ((PDAnnotationFreeText) typed(205, "Called out").get(0)).getCallout();
        assertEquals(6, callout.length);
        assertEquals(30, callout[4] - callout[2], 1);
        assertEquals(callout[5], callout[3], 1);
    }

    @Test
    public void reopenedCalloutEditedShowsItsNewWordsAndKeepsItsFontItsBoxAndItsLine() throws Exception {
        PDAnnotationFreeText added = (PDAnnotationFreeText) typed(205, "Called out words").get(0);
        // closed and opened again from the home list; a tap in its text box, Edit, typing (drawn as a
        // device draws it), a tap beside it
        app.back();
        app.back();
        app.tapRow("typed.pdf");
        int[] called = drawn(added.getRectangle());
        app.dragPage(AppStart.pagePoints(140, 530));
        app.tapAny("Edit");
        app.anyOf(EditText.class).setText("Edited words");
        app.frames(300);
        app.dragPage(AppStart.pagePoints(400, 200));
        // the page draws the new words at once, not the old ones
        assertFalse("the old words still drawn", Arrays.equals(called, drawn(added.getRectangle())));
        AppStart.saveBehindLicence();
        PDDocument pdf = Loader.loadPDF(new File(AppStart.storage(), "typed.pdf"));
        PDAnnotationFreeText edited = (PDAnnotationFreeText) pdf.getPage(0).getAnnotations().get(0);
        pdf.close();
        assertEquals("Edited words", edited.getContents());
        assertWordsShow(edited.getRectangle());
        // font size and colour stay, and it is as opaque as when added
        assertEquals(added.getDefaultAppearance(), edited.getDefaultAppearance());
        assertEquals(1, edited.getConstantOpacity(), 0.01);
        // the box keeps its left, top and right, and the text box in it too (its bottom now fits one
        // line); the leader line keeps its start and meets the text box where it did
        PDRectangle was = added.getRectangle(), is = edited.getRectangle();
        assertEquals(was.getLowerLeftX(), is.getLowerLeftX(), 0.1);
        assertEquals(was.getUpperRightX(), is.getUpperRightX(), 0.1);
        assertEquals(was.getUpperRightY(), is.getUpperRightY(), 0.1);
        for (int i = 0; i < 3; i++)
            assertEquals(added.getRectDifferences()[i], edited.getRectDifferences()[i], 0.1);
        assertEquals(added.getCallout()[0], edited.getCallout()[0], 0.1);
        assertEquals(added.getCallout()[1], edited.getCallout()[1], 0.1);
        assertEquals(added.getCallout()[4], edited.getCallout()[4], 0.1);
    }
}
