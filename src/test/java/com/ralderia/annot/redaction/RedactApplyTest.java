package com.ralderia.annot.redaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;
import android.widget.EditText;

import com.ralderia.app.AppContext;
import com.ralderia.app.FreshStart;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_RectF;
import com.ralderia.start.AppStart;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/** Redaction from the home list: an area marked over a word, then applied; the word is gone from the saved file. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RedactApplyTest {
    @Rule
    public FreshStart freshStart = new FreshStart();
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static void settle() {
        AppStart.settle();
    }

    /** An area marked on the page, given by its corners. */
    static class MarkedArea extends RDA_AddUndoItem implements QuadPointsSource {
        final ArrayList<PointF> quads;

        MarkedArea(ArrayList<PointF> quads) {
            this.quads = quads;
        }

        @Override
        public ArrayList<PointF> getQuadPoints() {
            return quads;
        }
    }

    @Test
    public void markAndApplyTakesTheTextOut() throws Exception {
        AppStart app = AppStart.home(AppStart.pdf(tmp.newFile("secret.pdf"), "SECRET alpha 1234"));
        File file = new File(AppStart.storage(), "secret.pdf");
        app.tapRow("secret.pdf");
        DM_Document doc = app.docView().getDocument();

        // the redaction tool comes after the purchase check: the test begins behind it
        RedactionModule module = (RedactionModule) AppContext.getInstance().getModuleByName("RedactionModule");
        module.enterRedaction();
        settle();
        // mark an area over "SECRET" (24 pt Helvetica at 72, 700), as the tool does with the
        // area a finger drags out (a drag here also flings the page, whose animation the test's
        // clock never ends)
        final ArrayList<PointF> quads = new ArrayList<PointF>(Arrays.asList(new PointF(68, 725),
                new PointF(170, 725), new PointF(68, 690), new PointF(170, 690)));
        RDA_AddUndoItem area = new MarkedArea(quads);
        area.mPageIndex = 0;
        area.mNM = "mark-1";
        area.mBBox = new DM_RectF(68, 725, 170, 690);
        final DM_Page[] marked = new DM_Page[1];
        module.annotListener.addAnnot(0, area, false, false, new DM_Event.EventListener() {
            @Override
            public void onEvent(DM_Event event, boolean success, int code, DM_Page page) {
                marked[0] = page;
            }
        }, null);
        settle();
        DM_Page page = marked[0] != null ? marked[0] : doc.getPage(0);
        DM_Annot mark = page.getAnnotsByType("Redact").isEmpty() ? null : page.getAnnotsByType("Redact").get(0);
        assertNotNull("an area is marked", mark);

        // Apply all warns first: its title, its message and Cancel / OK, with no text field
        app.showBars();
        app.finger(app.find("Apply all"));
        assertEquals("Warning\nApply redaction?\nCancel\nOK\n", app.allText().replaceAll("(?s)(.*?OK\n).*", "$1"));
        assertNull("no text field", app.anyOf(EditText.class));
        app.tapInDialog("OK");
        // applying writes the file
        try (PDDocument pdf = Loader.loadPDF(file)) {
            String text = new PDFTextStripper().getText(pdf);
            assertFalse(text, text.contains("SECRET"));
            assertTrue(text, text.contains("1234"));
            assertEquals(0, pdf.getPage(0).getAnnotations().size());
        }
    }
}
