package com.ralderia.annot.tm;

import static org.junit.Assert.assertEquals;

import com.ralderia.app.FreshStart;
import com.ralderia.start.AppStart;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.List;

/** Highlight, underline, squiggly and strikeout chosen from the comment toolbar, each dragged over a line of text. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextMarkupToolsTest {
    @Rule
    public FreshStart freshStart = new FreshStart();
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void eachMarkupLandsOnTheDraggedLine() throws Exception {
        File file = AppStart.pdfLines(tmp.newFile("lines.pdf"),
                "Alpha bravo charlie", "Delta echo foxtrot", "Golf hotel india", "Juliet kilo lima");
        AppStart app = AppStart.commentToolbar(file);
        // the page shows at one pixel a point from the top left: line y (PDF) is 792 - y on the screen
        app.tapTag(157);
        app.tapTag(206);
        app.pressAndDragPage(75, 85, 150, 85, 250, 85);
        app.tapTag(157);
        app.tapTag(207);
        app.dragPage(75, 125, 150, 125, 250, 125);
        app.tapTag(157);
        app.tapTag(208);
        app.dragPage(75, 165, 150, 165, 250, 165);
        app.tapTag(157);
        app.tapTag(209);
        app.dragPage(75, 205, 150, 205, 250, 205);
        AppStart.saveBehindLicence();

        try (PDDocument pdf = Loader.loadPDF(new File(AppStart.storage(), "lines.pdf"))) {
            List<PDAnnotation> annots = pdf.getPage(0).getAnnotations();
            String[] types = {"Highlight", "Underline", "Squiggly", "StrikeOut"};
            assertEquals(types.length, annots.size());
            for (int i = 0; i < types.length; i++) {
                PDAnnotation a = annots.get(i);
                assertEquals(types[i], a.getSubtype());
                // over the line of text at y 700 - 40 i, from x 72 on
                float y = 700 - 40 * i;
                assertEquals(y + 8, (a.getRectangle().getLowerLeftY() + a.getRectangle().getUpperRightY()) / 2, 12);
                assertEquals(72, a.getRectangle().getLowerLeftX(), 6);
                assertEquals(3, a.getColor().getComponents().length);
            }
        }
    }
}
