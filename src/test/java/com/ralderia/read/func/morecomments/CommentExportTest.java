package com.ralderia.read.func.morecomments;

import static org.junit.Assert.assertEquals;

import com.ralderia.app.FreshStart;
import com.ralderia.start.AppStart;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationText;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/** The more menu's comment summary: a PDF beside the document listing its notes page by page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CommentExportTest {
    @Rule
    public FreshStart freshStart = new FreshStart();
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void summaryListsBothNotes() throws Exception {
        File file = AppStart.pdf(tmp.newFile("notes.pdf"), "One", "Two");
        try (PDDocument doc = Loader.loadPDF(file)) {
            for (int i = 0; i < 2; i++) {
                PDAnnotationText note = new PDAnnotationText();
                note.setRectangle(new PDRectangle(100, 500, 20, 20));
                note.setContents("Note " + (i + 1));
                doc.getPage(i).getAnnotations().add(note);
            }
            doc.save(file);
        }
        AppStart app = AppStart.home(file);
        app.openRow("notes.pdf");
        app.more("Comment summary");
        app.tapListRow("Comment summary");
        // the folder of the document, then the name offered: the document's, made free
        app.tapInDialog("OK");
        app.tapInDialog("OK");

        File summary = new File(AppStart.storage(), "notes (1).pdf");
        try (PDDocument pdf = Loader.loadPDF(summary)) {
            String text = new PDFTextStripper().getText(pdf);
            assertEquals("Page 1\nText: Note 1\nPage 2\nText: Note 2", text.trim());
        }
    }
}
