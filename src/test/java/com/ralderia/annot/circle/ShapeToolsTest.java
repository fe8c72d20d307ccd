package com.ralderia.annot.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.ralderia.app.FreshStart;
import com.ralderia.start.AppStart;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationLine;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.List;

/** Square, circle, line and arrow chosen from the comment toolbar's shape pop-up, each dragged on the page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShapeToolsTest {
    @Rule
    public FreshStart freshStart = new FreshStart();
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void eachShapeLandsWhereItWasDragged() throws Exception {
        AppStart app = AppStart.commentToolbar(AppStart.pdf(tmp.newFile("shapes.pdf"), "Alpha bravo charlie"));
        int[] items = {216, 217, 218, 219};
        for (int i = 0; i < items.length; i++) {
            app.tapTag(167);
            app.tapTag(items[i]);
            // a drag from (60, 642 - 60 i) to (200, 602 - 60 i) on the page, in PDF user space
            app.pressAndDragPage(AppStart.pagePoints(60, 642 - 60 * i, 130, 622 - 60 * i, 200, 602 - 60 * i));
        }
        AppStart.saveBehindLicence();

        try (PDDocument pdf = Loader.loadPDF(new File(AppStart.storage(), "shapes.pdf"))) {
            List<PDAnnotation> annots = pdf.getPage(0).getAnnotations();
            String[] types = {"Square", "Circle", "Line", "Line"};
            assertEquals(types.length, annots.size());
            for (int i = 0; i < types.length; i++) {
                PDAnnotation a = annots.get(i);
                assertEquals(types[i], a.getSubtype());
                PDRectangle r = a.getRectangle();
                assertEquals(130, (r.getLowerLeftX() + r.getUpperRightX()) / 2, 8);
                assertEquals(792 - 170 - 60 * i, (r.getLowerLeftY() + r.getUpperRightY()) / 2, 8);
                assertEquals(3, a.getColor().getComponents().length);
            }
            // the arrow is the line with an arrow head at its end
            assertEquals("None", ((PDAnnotationLine) annots.get(2)).getEndPointEndingStyle());
            assertNotEquals("None", ((PDAnnotationLine) annots.get(3)).getEndPointEndingStyle());
        }
    }
}
