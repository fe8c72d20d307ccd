package com.ralderia.annot.common;

import static org.junit.Assert.assertEquals;

import com.ralderia.app.FreshStart;
import com.ralderia.start.AppStart;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/** A square drawn from the comment toolbar, taken back with its undo button and brought back with redo. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UndoRedoTest {
    @Rule
    public FreshStart freshStart = new FreshStart();
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void undoTakesTheSquareAwayAndRedoBringsItBack() throws Exception {
        AppStart app = AppStart.commentToolbar(AppStart.pdf(tmp.newFile("undo.pdf"), "Alpha bravo charlie"));
        app.tapTag(167);
        app.tapTag(216);
        app.pressAndDragPage(AppStart.pagePoints(60, 642, 130, 622, 200, 602));
        assertEquals(1, app.docView().getDocument().getPage(0).getAnnotCount());

        // on a phone the undo item opens a pop-up of undo (220) and redo (221)
        app.fingerTag(182);
        app.fingerTag(220);
        AppStart.saveBehindLicence();
        try (PDDocument pdf = Loader.loadPDF(new File(AppStart.storage(), "undo.pdf"))) {
            assertEquals(0, pdf.getPage(0).getAnnotations().size());
        }

        app.fingerTag(182);
        app.fingerTag(221);
        AppStart.saveBehindLicence();
        try (PDDocument pdf = Loader.loadPDF(new File(AppStart.storage(), "undo.pdf"))) {
            assertEquals(1, pdf.getPage(0).getAnnotations().size());
            assertEquals("Square", pdf.getPage(0).getAnnotations().get(0).getSubtype());
        }
    }
}
