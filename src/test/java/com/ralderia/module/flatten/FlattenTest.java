package com.ralderia.module.flatten;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ralderia.app.AppContext;
import com.ralderia.app.FreshStart;
import com.ralderia.start.AppStart;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.color.PDColor;
import org.apache.pdfbox.pdmodel.graphics.color.PDDeviceRGB;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationSquare;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationText;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.File;

/** Flatten: the comments of the open document drawn into its pages, in the file. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FlattenTest {
    @Rule
    public FreshStart freshStart = new FreshStart();
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void commentsAreDrawnIntoThePage() throws Exception {
        File made = AppStart.pdf(tmp.newFile("notes.pdf"), "Reviewed");
        try (PDDocument doc = Loader.loadPDF(made)) {
            PDAnnotationSquare square = new PDAnnotationSquare();
            square.setRectangle(new PDRectangle(100, 500, 120, 60));
            square.setColor(new PDColor(new float[]{1, 0, 0}, PDDeviceRGB.INSTANCE));
            square.constructAppearances(doc);
            doc.getPage(0).getAnnotations().add(square);
            PDAnnotationText note = new PDAnnotationText();
            note.setRectangle(new PDRectangle(300, 300, 20, 20));
            note.setColor(new PDColor(new float[]{0, 0, 1}, PDDeviceRGB.INSTANCE));
            note.constructAppearances(doc);
            doc.getPage(0).getAnnotations().add(note);
            doc.save(made);
        }
        int[] before = pixels(made);
        AppStart app = AppStart.home(made);
        app.tapRow("notes.pdf");
        // the more menu's flatten entry asks for sign-in first, which refuses; what follows it:
        ((FLT_Module) AppContext.getInstance().getModuleByName("FlattenModule")).openFixedComment();
        AppStart.settle();
        app.tapInDialog("OK");
        AppStart.settle(5000);

        try (PDDocument doc = Loader.loadPDF(new File(AppStart.storage(), "notes.pdf"))) {
            assertEquals("no comment left as a comment", 0, doc.getPage(0).getAnnotations().size());
        }
        // the page drawn as a viewer draws it shows the square and the note where they stood
        assertArrayEquals(before, pixels(new File(AppStart.storage(), "notes.pdf")));
        // the reader shows the flattened file: a tap where the square stood selects nothing
        app.tapPage(0, 100, 530);
        assertNull(AppContext.getInstance().getReaderContext().getDocView().getDocument().getCurrentAnnot());
    }

    /** The first page of the file drawn by PDFBox with its comments' appearances, at 72 dpi. */
    private static int[] pixels(File file) throws Exception {
        try (PDDocument doc = Loader.loadPDF(file)) {
            BufferedImage image = new PDFRenderer(doc).renderImage(0);
            return image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
        }
    }
}
