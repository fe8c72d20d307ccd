package com.ralderia.annot.circle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;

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
        assertTrue("the line is not drawn", inked(130, 502) > 0);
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
            assertArrayEquals(new float[]{60, 522, 200, 482}, ((PDAnnotationLine) annots.get(2)).getLine(), 8);
            assertArrayEquals(new float[]{60, 462, 200, 422}, ((PDAnnotationLine) annots.get(3)).getLine(), 8);
            // the arrow is the line with an arrow head at its end
            assertEquals("None", ((PDAnnotationLine) annots.get(2)).getEndPointEndingStyle());
            assertNotEquals("None", ((PDAnnotationLine) annots.get(3)).getEndPointEndingStyle());
        }
        // the back key closes the file; opened again, a tap on the line selects it
        app.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        app.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AppStart.settle();
        app.openRow("shapes.pdf");
        app.tapPage(0, 130, 502);
        assertEquals("Line", app.docView().getDocument().getCurrentAnnot().getType());
    }

    /** How many pixels the page view shows not white around the point (x, y) of the page. */
    private static int inked(float x, float y) {
        View page = AppStart.pageView();
        Bitmap shot = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
        page.draw(new Canvas(shot));
        float[] box = AppStart.pagePoints(x - 4, y + 4, x + 4, y - 4);
        int n = 0;
        for (int py = (int) box[1]; py < (int) box[3]; py++) {
            for (int px = (int) box[0]; px < (int) box[2]; px++) {
                int c = shot.getPixel(px, py);
                n += Color.red(c) + Color.green(c) + Color.blue(c) < 700 ? 1 : 0;
            }
        }
        return n;
    }
}
