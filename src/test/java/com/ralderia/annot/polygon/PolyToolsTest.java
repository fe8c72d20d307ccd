package com.ralderia.annot.polygon;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ralderia.app.AppContext;
import com.ralderia.app.FreshStart;
import com.ralderia.doc.ToolRegistry;
import com.ralderia.start.AppStart;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationPolygon;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationPolyline;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.List;

/**
 * Polygon and polyline: vertices tapped on the page, then another tool chosen on the comment
 * toolbar ends the shape. The program has no toolbar item for these two tools, so the test makes
 * each the active tool through the reader's tool manager.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PolyToolsTest {
    @Rule
    public FreshStart freshStart = new FreshStart();
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void tappedVerticesAreSavedInPolygonAndPolyline() throws Exception {
        AppStart app = AppStart.commentToolbar(AppStart.pdf(tmp.newFile("poly.pdf"), "Alpha bravo charlie"));
        ToolRegistry tools = AppContext.getInstance().getReaderContext().getToolManager();
        String[] toolNames = {"PolygonTool", "PolyLineTool"};
        for (int i = 0; i < toolNames.length; i++) {
            tools.setActiveTool(tools.getTool(toolNames[i]));
            AppStart.settle();
            for (float[] vertex : new float[][]{{100, 600 - 200 * i}, {200, 600 - 200 * i}, {150, 500 - 200 * i}}) {
                app.dragPage(AppStart.pagePoints(vertex[0], vertex[1]));
            }
            // choosing the square tool leaves the shape's tool, which ends the shape
            app.tapTag(167);
            app.tapTag(216);
        }
        AppStart.saveBehindLicence();

        try (PDDocument pdf = Loader.loadPDF(new File(AppStart.storage(), "poly.pdf"))) {
            List<PDAnnotation> annots = pdf.getPage(0).getAnnotations();
            assertEquals(2, annots.size());
            assertArrayEquals(new float[]{100, 600, 200, 600, 150, 500},
                    ((PDAnnotationPolygon) annots.get(0)).getVertices(), 2);
            assertArrayEquals(new float[]{100, 400, 200, 400, 150, 300},
                    ((PDAnnotationPolyline) annots.get(1)).getVertices(), 2);
            // a plain polyline is no measurement
            assertNull(((PDAnnotationPolyline) annots.get(1)).getIntent());
        }
    }
}
