package com.ralderia.annot.fileattachment;

import static org.junit.Assert.assertEquals;

import com.ralderia.app.FreshStart;
import com.ralderia.start.AppStart;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.filespecification.PDComplexFileSpecification;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationFileAttachment;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/** The attachment tool from the comment toolbar's pop-up: a tap on the page, a file picked, the file held in an annotation there. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FileAttachmentToolTest {
    @Rule
    public FreshStart freshStart = new FreshStart();
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void pickedFileIsAttachedWhereThePageWasTapped() throws Exception {
        Files.write(new File(AppStart.storage(), "note.txt").toPath(), "attached words".getBytes(StandardCharsets.UTF_8));
        AppStart app = AppStart.commentToolbar(AppStart.pdf(tmp.newFile("attach.pdf"), "Alpha bravo charlie"));
        app.tapTag(151);
        app.tapTag(201);
        app.dragPage(AppStart.pagePoints(200, 500));
        app.tapListRow("note.txt");
        app.tapInDialog("OK");
        AppStart.saveBehindLicence();

        try (PDDocument pdf = Loader.loadPDF(new File(AppStart.storage(), "attach.pdf"))) {
            List<PDAnnotation> annots = pdf.getPage(0).getAnnotations();
            assertEquals(1, annots.size());
            PDAnnotationFileAttachment a = (PDAnnotationFileAttachment) annots.get(0);
            // the icon's top left corner is the tapped point
            assertEquals(200, a.getRectangle().getLowerLeftX(), 2);
            assertEquals(500, a.getRectangle().getUpperRightY(), 2);
            PDComplexFileSpecification spec = (PDComplexFileSpecification) a.getFile();
            assertEquals("note.txt", spec.getFilename());
            assertEquals("attached words", new String(spec.getEmbeddedFile().toByteArray(), StandardCharsets.UTF_8));
        }
    }
}
