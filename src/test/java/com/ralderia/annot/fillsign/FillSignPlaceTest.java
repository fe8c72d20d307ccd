package com.ralderia.annot.fillsign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.FreshStart;
import com.ralderia.start.AppStart;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.graphics.PDXObject;
import org.apache.pdfbox.pdmodel.graphics.form.PDFormXObject;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.File;

/** Fill and sign: a check mark and a typed text, chosen on the fill-and-sign bar and placed by taps, are in the saved file. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FillSignPlaceTest {
    @Rule
    public FreshStart freshStart = new FreshStart();
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void checkMarkPlacedOnThePageIsInTheSavedFile() throws Exception {
        AppStart app = inFillSign(tmp.newFile("form.pdf"));
        // the check mark is chosen from the bar beneath the closed signature list
        app.tapTag(153);
        float[] at = AppStart.onPage(0, 200, 400);
        app.drag(AppStart.pageView(), at[0], at[1]);
        // the text item: a tap opens its editor there, typing fills it, a tap away places it
        app.tapTag(151);
        at = AppStart.onPage(0, 200, 300);
        app.drag(AppStart.pageView(), at[0], at[1]);
        app.anyOf(TextEditor.class).append("Signed here");
        at = AppStart.onPage(0, 300, 200);
        app.drag(AppStart.pageView(), at[0], at[1]);
        app.controller.pause();
        AppStart.settle();

        try (PDDocument doc = Loader.loadPDF(new File(AppStart.storage(), "form.pdf"))) {
            PDResources resources = doc.getPage(0).getResources();
            int marks = 0;
            for (COSName name : resources.getXObjectNames()) {
                if (resources.getXObject(name) instanceof PDFormXObject)
                    marks++;
            }
            assertEquals("the check mark and the text are drawn into the page", 2, marks);
            assertTrue(new PDFTextStripper().getText(doc).contains("Signed here"));
        }
    }

    @Test
    public void itemMenuMakesACheckLargerAndDeletesAnother() throws Exception {
        AppStart app = inFillSign(tmp.newFile("form.pdf"));
        // a kind picked in the Check button's sub-bar gives the button its word, each time; the check picked last is placed
        TextView check = (TextView) app.text("Check");
        int[] word = new int[2];
        check.getLocationInWindow(word);
        for (String kind : new String[]{"204 Dot", "202 Check"}) {
            app.longPress(check.getRootView(), word[0] + check.getWidth() / 2f, word[1] + check.getHeight() / 2f);
            app.fingerTag(Integer.valueOf(kind.substring(0, 3)));
            assertEquals(kind.substring(4), check.getText().toString());
        }
        float[] at = AppStart.onPage(0, 200, 400);
        app.drag(AppStart.pageView(), at[0], at[1]);
        app.finger(app.text("Larger"));
        at = AppStart.onPage(0, 300, 200);
        app.drag(AppStart.pageView(), at[0], at[1]);
        app.finger(app.text("Delete"));
        app.controller.pause();
        AppStart.settle();

        try (PDDocument doc = Loader.loadPDF(new File(AppStart.storage(), "form.pdf"))) {
            PDResources resources = doc.getPage(0).getResources();
            int marks = 0;
            float width = 0;
            for (COSName name : resources.getXObjectNames()) {
                PDXObject mark = resources.getXObject(name);
                if (mark instanceof PDFormXObject && ((PDFormXObject) mark).getContentStream().toByteArray().length > 0) {
                    marks++;
                    width = ((PDFormXObject) mark).getBBox().getWidth();
                }
            }
            assertEquals("the deleted check draws nothing", 1, marks);
            assertTrue("the check is larger than the 16 pt it was placed at: " + width, width > 17);
        }
    }

    @Test
    public void readerBottomBarIsBackAfterFillAndSign() throws Exception {
        AppStart app = inFillSign(tmp.newFile("form.pdf"));
        // the back key ends fill and sign
        app.back();
        for (String word : new String[]{"Contents", "View", "Comment", "Bookmark", "Tools"})
            assertNotNull(word, app.text(word));
        app.finger(app.text("Comment"));
        assertTrue("the comment bar shows", app.view(R.id.read_new_annot_bar_rl).isShown());
    }

    /** The file opened from the home list and fill and sign started from Tools; the signature list it opens is closed. */
    private static AppStart inFillSign(File file) throws Exception {
        AppStart app = AppStart.home(AppStart.pdf(file, "Tick the box"));
        app.tapRow(file.getName());
        app.tap(app.activity.getString(R.string.rd_bar_tool));
        app.tapInPopup("Fill & Sign");
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        AppStart.settle();
        return app;
    }

    @Test
    public void checkMarkDraggedByFingerIsSavedAtItsNewPlace() throws Exception {
        AppStart app = inFillSign(tmp.newFile("moved.pdf"));
        app.tapTag(153);
        float[] at = AppStart.onPage(0, 200, 400);
        app.drag(AppStart.pageView(), at[0], at[1]);
        // the placed check is selected: a finger drags it 150 points to the right
        float[] to = AppStart.onPage(0, 350, 400);
        app.drag(AppStart.pageView(), at[0], at[1], (at[0] + to[0]) / 2, at[1], to[0], to[1]);
        app.controller.pause();
        AppStart.settle();

        try (PDDocument doc = Loader.loadPDF(new File(AppStart.storage(), "moved.pdf"))) {
            BufferedImage page = new PDFRenderer(doc).renderImage(0);
            assertTrue("the check is drawn at its new place", dark(page, 350, 400) > 0);
            assertEquals("and no longer at its old place", 0, dark(page, 200, 400));
        }
    }

    /** The dark pixels of a saved page drawn at 72 dpi within 15 points of the point (x, y). */
    private static int dark(BufferedImage page, int x, int y) {
        int n = 0;
        for (int i = x - 15; i < x + 15; i++)
            for (int j = y - 15; j < y + 15; j++)
                if ((page.getRGB(i, page.getHeight() - j) & 0xFF) < 128)
                    n++;
        return n;
    }
}
