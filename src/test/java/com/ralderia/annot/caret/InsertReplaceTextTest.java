package com.ralderia.annot.caret;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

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
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.List;

/** Insert text and replace text chosen from the comment toolbar's markup pop-up, used on "Alpha bravo charlie". */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InsertReplaceTextTest {
    @Rule
    public FreshStart freshStart = new FreshStart();
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private AppStart app;

    /** Chooses the pop-up item, touches the text along the points, types the text in the dialog and confirms; the saved annotations. */
    private List<PDAnnotation> edited(int item, String text, float... pdfXY) throws Exception {
        app = AppStart.commentToolbar(AppStart.pdf(tmp.newFile("edited.pdf"), "Alpha bravo charlie"));
        app.tapTag(157);
        app.tapTag(item);
        app.dragPage(AppStart.pagePoints(pdfXY));
        ((EditText) app.anyOf(EditText.class)).setText(text);
        app.tapInDialog("OK");
        AppStart.saveBehindLicence();
        PDDocument pdf = Loader.loadPDF(new File(AppStart.storage(), "edited.pdf"));
        List<PDAnnotation> annots = pdf.getPage(0).getAnnotations();
        pdf.close();
        return annots;
    }

    @Test
    public void insertPutsACaretWithTheTextAtTheTappedWord() throws Exception {
        // a tap on the "b" of "bravo" (x 140 to 153), nearer its left edge
        List<PDAnnotation> annots = edited(211, "very", 143, 708);
        assertEquals(1, annots.size());
        assertEquals("Caret", annots.get(0).getSubtype());
        assertEquals("very", annots.get(0).getContents());
        // the caret sits on the character's left edge
        assertEquals(140, (annots.get(0).getRectangle().getLowerLeftX() + annots.get(0).getRectangle().getUpperRightX()) / 2, 3);
    }

    @Test
    public void replacePutsACaretAndStrikesOutTheSelectionAsItsGroup() throws Exception {
        // a drag along "bravo" (x 140 to 200)
        List<PDAnnotation> annots = edited(210, "delta", 143, 708, 170, 708, 197, 708);
        assertEquals(2, annots.size());
        PDAnnotation caret = annots.get(0);
        PDAnnotation strikeOut = annots.get(1);
        assertEquals("Caret", caret.getSubtype());
        assertEquals("delta", caret.getContents());
        assertEquals("Replace", caret.getCOSObject().getNameAsString("IT"));
        // the caret follows the last selected character, the strikeout covers "bravo"
        assertEquals(200, (caret.getRectangle().getLowerLeftX() + caret.getRectangle().getUpperRightX()) / 2, 4);
        assertEquals("StrikeOut", strikeOut.getSubtype());
        assertEquals(140, strikeOut.getRectangle().getLowerLeftX(), 4);
        assertEquals(200, strikeOut.getRectangle().getUpperRightX(), 4);
        assertEquals("bravo", strikeOut.getContents());
        // the strikeout replies to the caret as a group
        assertEquals(caret.getAnnotationName(), ((PDAnnotationMarkup) strikeOut).getInReplyTo().getAnnotationName());
        assertEquals("Group", ((PDAnnotationMarkup) strikeOut).getReplyType());
        // closed and opened again, a tap on the caret selects it
        app.back();
        app.openRow("edited.pdf");
        app.tapPage(0, caret.getRectangle().getUpperRightX() - 1, caret.getRectangle().getLowerLeftY() + 1);
        assertEquals("Caret", app.docView().getDocument().getCurrentAnnot().getType());
    }
}
