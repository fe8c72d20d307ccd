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
        // each drag runs along a line of text, whose middle is 8 points above its baseline (PDF y 700 - 40 i)
        app.tapTag(157);
        app.tapTag(206);
        app.pressAndDragPage(AppStart.pagePoints(75, 708, 150, 708, 250, 708));
        app.tapTag(157);
        app.tapTag(207);
        app.dragPage(AppStart.pagePoints(75, 668, 150, 668, 250, 668));
        app.tapTag(157);
        app.tapTag(208);
        app.dragPage(AppStart.pagePoints(75, 628, 150, 628, 250, 628));
        app.tapTag(157);
        app.tapTag(209);
        app.dragPage(AppStart.pagePoints(75, 588, 150, 588, 250, 588));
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
            // the strikeout keeps the words dragged over
            assertEquals("Juliet kilo lima", annots.get(3).getContents());
        }
    }
}
