package com.ralderia.annot.freetext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import com.ralderia.app.FreshStart;
import com.ralderia.start.AppStart;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationFreeText;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.List;

/** Typewriter, text box and callout chosen from the comment toolbar's free text pop-up: a tap, typing, a tap. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FreeTextToolsTest {
    @Rule
    public FreshStart freshStart = new FreshStart();
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Chooses the pop-up item, taps the page at (100, 500), types the text and taps the page again; the saved annotations. */
    private List<PDAnnotation> typed(int item, String text) throws Exception {
        AppStart app = AppStart.commentToolbar(AppStart.pdf(tmp.newFile("typed.pdf"), "Alpha bravo charlie"));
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
        return annots;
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
    }
}
