package com.ralderia.annot.ink;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.FreshStart;
import com.ralderia.start.AppStart;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.color.PDColor;
import org.apache.pdfbox.pdmodel.graphics.color.PDDeviceRGB;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationInk;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.List;

/**
 * A stroke drawn with the comment toolbar's pencil in the style picked on its bar, and saved; a stroke
 * of the file restyled through its bar, and rubbed out with the eraser.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InkEraserTest {
    @Rule
    public FreshStart freshStart = new FreshStart();
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void theDrawnStrokeIsSavedWithItsPoints() throws Exception {
        AppStart app = AppStart.commentToolbar(AppStart.pdf(tmp.newFile("ink.pdf"), "Alpha bravo charlie"));
        app.tapTag(164);
        app.tapTag(213);
        app.styleOnColourCircle();
        app.dragPage(AppStart.pagePoints(100, 500, 150, 540, 200, 500, 250, 540));
        // the pencil chosen again puts it down: the strokes drawn become the annotation
        app.tapTag(164);
        app.tapTag(213);
        AppStart.saveBehindLicence();

        try (PDDocument pdf = Loader.loadPDF(new File(AppStart.storage(), "ink.pdf"))) {
            List<PDAnnotation> annots = pdf.getPage(0).getAnnotations();
            assertEquals(1, annots.size());
            float[][] ink = ((PDAnnotationInk) annots.get(0)).getInkList();
            assertEquals(1, ink.length);
            assertTrue(ink[0].length >= 8);
            assertEquals(100, ink[0][0], 3);
            assertEquals(500, ink[0][1], 3);
            assertEquals(250, ink[0][ink[0].length - 2], 3);
            assertEquals(540, ink[0][ink[0].length - 1], 3);
            // the annotation's box holds the stroke
            assertTrue(annots.get(0).getRectangle().contains(100, 500) && annots.get(0).getRectangle().contains(250, 540));
            // in the style picked on the bar
            assertArrayEquals(new float[]{0, 0, 1}, annots.get(0).getColor().getComponents(), 0.01f);
            assertEquals(0.5, ((PDAnnotationInk) annots.get(0)).getConstantOpacity(), 0.01);
            assertEquals(14.5, ((PDAnnotationInk) annots.get(0)).getBorderStyle().getWidth(), 1);
        }
    }

    @Test
    public void theBackKeyPutsTheMarkerDownAndKeepsItsStroke() throws Exception {
        AppStart app = AppStart.commentToolbar(AppStart.pdf(tmp.newFile("back.pdf"), "Alpha bravo charlie"));
        app.tapTag(164);
        app.tapTag(214);
        app.dragPage(AppStart.pagePoints(100, 500, 150, 540, 200, 500));
        app.back();
        // the document stays open in the comment bar, the marker put down
        assertNotNull(app.docView().getDocument());
        assertNull(AppContext.getInstance().getReaderContext().getToolManager().getActiveTool());
        AppStart.saveBehindLicence();

        try (PDDocument pdf = Loader.loadPDF(new File(AppStart.storage(), "back.pdf"))) {
            assertEquals(1, pdf.getPage(0).getAnnotations().size());
            assertEquals("Ink", pdf.getPage(0).getAnnotations().get(0).getSubtype());
        }
    }

    @Test
    public void aStrokeOfTheFileTakesTheOpacityAndThicknessOfItsBar() throws Exception {
        AppStart app = AppStart.commentToolbar(inkFile(tmp.newFile("style.pdf"), new float[]{100, 500, 150, 500, 200, 500}));
        // the stroke tapped, its Settings, half opacity, the slider dragged by a finger, a tap beside it
        app.styleInSettings(150, 500);
        AppStart.saveBehindLicence();

        try (PDDocument pdf = Loader.loadPDF(new File(AppStart.storage(), "style.pdf"))) {
            PDAnnotationInk ink = (PDAnnotationInk) pdf.getPage(0).getAnnotations().get(0);
            assertEquals(0.5, ink.getConstantOpacity(), 0.01);
            assertEquals(14.5, ink.getBorderStyle().getWidth(), 1);
        }
    }

    @Test
    public void theEraserDraggedOverAStrokeOfTheFileTakesItAway() throws Exception {
        AppStart app = AppStart.commentToolbar(inkFile(tmp.newFile("erase.pdf"), new float[]{100, 500, 150, 500, 200, 500}));
        assertEquals(1, app.docView().getDocument().getPage(0).getAnnotCount());
        eraseAlongY500(app);

        try (PDDocument pdf = Loader.loadPDF(new File(AppStart.storage(), "erase.pdf"))) {
            assertEquals(0, pdf.getPage(0).getAnnotations().size());
        }
    }

    @Test
    public void theEraserOverOneStrokeOfTwoTakesThatStrokeOnly() throws Exception {
        AppStart app = AppStart.commentToolbar(inkFile(tmp.newFile("erase2.pdf"),
                new float[]{100, 500, 150, 500, 200, 500}, new float[]{100, 400, 150, 400, 200, 400}));
        eraseAlongY500(app);

        try (PDDocument pdf = Loader.loadPDF(new File(AppStart.storage(), "erase2.pdf"))) {
            float[][] ink = ((PDAnnotationInk) pdf.getPage(0).getAnnotations().get(0)).getInkList();
            assertEquals(1, ink.length);
            assertEquals(400, ink[0][1], 1);
        }
    }

    /** A one-page PDF with one ink annotation of the given strokes (points x, y). */
    private static File inkFile(File file, float[]... strokes) throws Exception {
        AppStart.pdf(file, "Alpha bravo charlie");
        try (PDDocument doc = Loader.loadPDF(file)) {
            PDAnnotationInk ink = new PDAnnotationInk();
            ink.setRectangle(new PDRectangle(90, 390, 120, 120));
            ink.setInkList(strokes);
            ink.setColor(new PDColor(new float[]{1, 0, 0}, PDDeviceRGB.INSTANCE));
            doc.getPage(0).getAnnotations().add(ink);
            doc.save(file);
        }
        return file;
    }

    /** The eraser dragged along y 500, put down by choosing the pencil (what it rubbed out goes), and the file saved. */
    private static void eraseAlongY500(AppStart app) {
        app.tapTag(164);
        app.tapTag(215);
        app.dragPage(AppStart.pagePoints(80, 500, 110, 500, 140, 500, 170, 500, 200, 500, 220, 500));
        app.tapTag(164);
        app.tapTag(213);
        AppStart.saveBehindLicence();
    }
}
