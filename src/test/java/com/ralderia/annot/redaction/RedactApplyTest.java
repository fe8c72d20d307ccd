package com.ralderia.annot.redaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.FreshStart;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Document;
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
        // the mark button, then a finger drags a box over "SECRET" (24 pt Helvetica at 72, 700):
        // the page shows the mark at once
        int[] before = AppStart.drawn(60, 730, 175, 685);
        app.showBars();
        app.tap(app.image(R.drawable._60600_redaction_comment_selector));
        app.dragPage(AppStart.pagePoints(60, 730, 120, 710, 175, 685));
        assertFalse("the mark is drawn", Arrays.equals(before, AppStart.drawn(60, 730, 175, 685)));
        assertEquals(1, doc.getPage(0).getAnnotsByType("Redact").size());

        // Apply all warns first: its title, its message and Cancel / OK, with no text field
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
    @Test
    public void oneMarkIsAppliedOrDeletedFromItsMenu() throws Exception {
        AppStart app = AppStart.home(AppStart.pdfLines(tmp.newFile("two.pdf"), "SECRET alpha", "ORCHID beta"));
        app.tapRow("two.pdf");
        DM_Document doc = app.docView().getDocument();
        RedactionModule module = (RedactionModule) AppContext.getInstance().getModuleByName("RedactionModule");
        module.enterRedaction();
        settle();
        // two marks by finger, over SECRET (baseline 700) and over ORCHID (baseline 660)
        app.showBars();
        app.tap(app.image(R.drawable._60600_redaction_comment_selector));
        app.dragPage(AppStart.pagePoints(60, 725, 120, 705, 175, 690));
        app.dragPage(AppStart.pagePoints(60, 684, 120, 665, 175, 650));
        assertEquals(2, doc.getPage(0).getAnnotsByType("Redact").size());
        // out of the marking mode by its top-left icon, then a tap on the SECRET mark
        app.tap(app.image(R.drawable._70000_thumbnail_topbarback));
        app.dragPage(AppStart.pagePoints(120, 705));
        assertEquals("Apply\nComment\nDelete\n", app.popupText());
        // Apply asks the purchase check, which refuses here; what follows a paid check:
        DM_Annot mark = doc.getCurrentAnnot();
        app.tapInPopup("Apply");
        new ApplyRunnable(new PurchaseResultListener(new SubscribeCallback(new RedactMenuListener(module.annotListener, mark)))).run();
        app.tapInDialog("OK");
        try (PDDocument pdf = Loader.loadPDF(new File(AppStart.storage(), "two.pdf"))) {
            String text = new PDFTextStripper().getText(pdf);
            assertFalse(text, text.contains("SECRET"));
            assertTrue(text, text.contains("alpha") && text.contains("ORCHID"));
        }
        assertEquals("the other mark stays", 1, doc.getPage(0).getAnnotsByType("Redact").size());
        // the ORCHID mark's Delete takes it off
        app.dragPage(AppStart.pagePoints(120, 665));
        app.tapInPopup("Delete");
        assertEquals(0, doc.getPage(0).getAnnotsByType("Redact").size());
        // the icon gave the reader its own bars back: its Comment opens the comment bar
        app.finger(app.find("Comment"));
        assertEquals(View.VISIBLE, app.view(R.id.read_new_annot_bar_rl).getVisibility());
    }
}
