package com.ralderia.annot.redaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.ralderia.app.AppContext;
import com.ralderia.app.FreshStart;
import com.ralderia.doc.manager.DocumentOpenTest;
import com.ralderia.doc.manager.DocumentOpenTest.Answer;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_Page;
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
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

/** Redaction from the home list: an area marked over a word, then applied; the word is gone from the saved file. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RedactApplyTest {
    @Rule
    public FreshStart freshStart = new FreshStart();
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 60; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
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
        // mark an area over "SECRET" (24 pt Helvetica at 72, 700)
        PointF from = new PointF(68, 725);
        PointF to = new PointF(170, 690);
        for (PointF p : new PointF[]{from, to}) {
            app.docView().convertPdfPtToPageViewPt(0, p);
            app.docView().convertPageViewPtToDisplayViewPt(0, p);
        }
        // the tool's page keeps re-posting its refresh while the tool is on: the clock goes on in steps
        View view = (View) app.docView();
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, from.x, from.y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 20, MotionEvent.ACTION_MOVE, (from.x + to.x) / 2, (from.y + to.y) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 40, MotionEvent.ACTION_MOVE, to.x, to.y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 60, MotionEvent.ACTION_UP, to.x, to.y, 0));
        settle();
        DM_Page page = doc.getPage(0);
        DM_Annot mark = page.getAnnotsByType("Redact").isEmpty() ? null : page.getAnnotsByType("Redact").get(0);
        assertNotNull("an area is marked", mark);

        // apply, as the apply warning's OK does after the purchase check
        module.annotListener.applyRedaction(mark);
        settle();
        Answer<DM_Document, Integer, Integer> saved = new Answer<DM_Document, Integer, Integer>();
        DocumentOpenTest.service().saveDocument(file.getPath(), false, saved);
        saved.await();
        try (PDDocument pdf = Loader.loadPDF(file)) {
            String text = new PDFTextStripper().getText(pdf);
            assertFalse(text, text.contains("SECRET"));
            assertTrue(text, text.contains("1234"));
            assertEquals(0, pdf.getPage(0).getAnnotations().size());
        }
    }
}
