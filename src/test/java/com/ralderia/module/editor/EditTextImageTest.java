package com.ralderia.module.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.FreshStart;
import com.ralderia.start.AppStart;
import com.ralderia.view.common.ColorItemView;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.contentstream.PDFGraphicsStreamEngine;
import org.apache.pdfbox.contentstream.operator.color.SetNonStrokingColor;
import org.apache.pdfbox.contentstream.operator.color.SetNonStrokingColorSpace;
import org.apache.pdfbox.contentstream.operator.color.SetNonStrokingDeviceGrayColor;
import org.apache.pdfbox.contentstream.operator.color.SetNonStrokingDeviceRGBColor;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory;
import org.apache.pdfbox.pdmodel.graphics.image.PDImage;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.pdfbox.text.TextPosition;
import org.apache.pdfbox.util.Matrix;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/** Edit text and images: a line of text changed and an image moved with the editor, then saved; the format bar's font, size, alignment and colour. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditTextImageTest {
    @Rule
    public FreshStart freshStart = new FreshStart();
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void changedLineAndMovedImageAreInTheSavedFile() throws Exception {
        AppStart app = pictureInEditor();
        View page = AppStart.pageView();
        // two taps on an empty spot leave the reader's own top bar hidden
        float[] empty = AppStart.onPage(0, 300, 250);
        app.drag(page, empty[0], empty[1]);
        app.drag(page, empty[0], empty[1]);
        assertEquals(View.GONE, app.view(R.id.read_top_bar_ly).getVisibility());

        // the line: tap it, choose Edit, type the new words into the edit box
        float[] line = AppStart.onPage(0, 120, 708);
        app.drag(page, line[0], line[1]);
        app.tapInPopup(app.activity.getString(R.string.fx_string_edit));
        EditText box = (EditText) app.text("Hello world");
        assertNotNull("the edit box holds the line", box);
        box.setText("Hello there");
        AppStart.settle();

        // the image: tap it, then drag it 100 points to the right
        float[] image = AppStart.onPage(0, 150, 450);
        float[] moved = AppStart.onPage(0, 250, 450);
        app.drag(page, image[0], image[1]);
        assertEquals("Rotate\nReplace\nReplace from file\nDelete\n", app.popupText());
        app.drag(page, image[0], image[1], (image[0] + moved[0]) / 2, image[1], moved[0], moved[1]);

        app.tap(app.activity.getString(R.string.fx_string_save));
        app.tap(AppStart.dialogView(R.id.bt_cancel));
        AppStart.settle();

        try (PDDocument doc = Loader.loadPDF(new File(AppStart.storage(), "edit.pdf"))) {
            String text = new PDFTextStripper().getText(doc);
            assertTrue(text, text.contains("Hello there"));
            final float[] placed = new float[2];
            new PDFGraphicsStreamEngine(doc.getPage(0)) {
                @Override
                public void drawImage(PDImage pdImage) {
                    Matrix ctm = getGraphicsState().getCurrentTransformationMatrix();
                    placed[0] = ctm.getTranslateX();
                    placed[1] = ctm.getTranslateY();
                }
                @Override public void appendRectangle(Point2D p0, Point2D p1, Point2D p2, Point2D p3) { }
                @Override public void clip(int windingRule) { }
                @Override public void moveTo(float x, float y) { }
                @Override public void lineTo(float x, float y) { }
                @Override public void curveTo(float x1, float y1, float x2, float y2, float x3, float y3) { }
                @Override public Point2D getCurrentPoint() { return new Point2D.Float(); }
                @Override public void closePath() { }
                @Override public void endPath() { }
                @Override public void strokePath() { }
                @Override public void fillPath(int windingRule) { }
                @Override public void fillAndStrokePath(int windingRule) { }
                @Override public void shadingFill(org.apache.pdfbox.cos.COSName shadingName) { }
                void run() throws IOException { processPage(getPage()); }
            }.run();
            assertEquals(200, placed[0], 3);
            assertEquals(400, placed[1], 3);
        }
    }

    @Test
    public void formatBarGivesTheEditedLineItsLook() throws Exception {
        AppStart app = inEditor("First line", "Second line", "Third line");
        editLine(app, 708);

        // the bar: font, size, align, colour and Finish side by side in one 48 dp row at the bottom
        int[] ids = {R.id.edit_btn_font, R.id.edit_btn_font_size, R.id.edit_btn_align, R.id.edit_btn_color, R.id.edit_btn_finish};
        View screen = app.view(R.id.edit_btn_font).getRootView();
        int[] at = new int[2];
        int right = 0;
        for (int id : ids) {
            View item = app.view(id);
            item.getLocationInWindow(at);
            assertTrue(item + " at " + at[0] + "," + at[1], item.isShown() && item.getHeight() >= 32 && item.getWidth() >= 32
                    && at[0] >= right && at[0] + item.getWidth() <= screen.getWidth()
                    && Math.abs(at[1] + item.getHeight() / 2 - (screen.getHeight() - 24)) <= 4);
            right = at[0] + item.getWidth();
        }
        assertNotNull(((ImageView) app.view(R.id.edit_btn_align)).getDrawable());
        assertEquals(app.activity.getString(R.string.fx_string_finish), ((TextView) app.view(R.id.edit_btn_finish)).getText().toString());
        assertEquals("Helvetica 24px ff000000", look(app));

        // the first line: Times, 36, centred, blue
        app.finger(app.view(R.id.edit_btn_font));
        app.tapListRow("Times-Roman");
        app.finger(app.view(R.id.edit_btn_font_size));
        app.tapListRow("36px");
        app.finger(app.view(R.id.edit_btn_align));
        app.finger(app.image(R.drawable._60300_edit_align_center_btn));
        app.finger(swatch(app.anyOf(ColorItemView.class).getRootView(), 0xFF0000FF));
        app.finger(app.view(R.id.edit_btn_finish));
        // the second line: only its colour
        editLine(app, 668);
        app.finger(app.view(R.id.edit_btn_color));
        app.finger(swatch(app.anyOf(ColorItemView.class).getRootView(), 0xFF66CC33));
        app.finger(app.view(R.id.edit_btn_finish));
        // the third line: its own look in the bar, not the last picks; Courier and red
        editLine(app, 628);
        assertEquals("Helvetica 24px ff000000", look(app));
        app.finger(app.view(R.id.edit_btn_font));
        app.tapListRow("Courier");
        app.finger(app.view(R.id.edit_btn_color));
        app.finger(swatch(app.anyOf(ColorItemView.class).getRootView(), 0xFFFF0000));
        app.finger(app.view(R.id.edit_btn_finish));

        app.tap(app.activity.getString(R.string.fx_string_save));
        app.tap(AppStart.dialogView(R.id.bt_cancel));
        AppStart.settle();
        final StringBuilder looks = new StringBuilder();
        try (PDDocument doc = Loader.loadPDF(new File(AppStart.storage(), "lines.pdf"))) {
            new PDFTextStripper() {
                {
                    addOperator(new SetNonStrokingColorSpace(this));
                    addOperator(new SetNonStrokingColor(this));
                    addOperator(new SetNonStrokingDeviceGrayColor(this));
                    addOperator(new SetNonStrokingDeviceRGBColor(this));
                }
                float line;

                @Override
                protected void processTextPosition(TextPosition t) {
                    // each line's first letter
                    if (t.getY() == line)
                        return;
                    line = t.getY();
                    looks.append(String.format("%.0f %s %.0f %s%n", t.getX(), t.getFont().getName(), t.getFontSizeInPt(),
                            java.util.Arrays.toString(getGraphicsState().getNonStrokingColor().getComponents())));
                }
            }.getText(doc);
        }
        assertEquals(String.format("72 Times-Roman 36 [0.0, 0.0, 1.0]%n72 Helvetica 24 [0.4, 0.8, 0.2]%n72 Courier 24 [1.0, 0.0, 0.0]%n"), looks.toString());
    }

    @Test
    public void backKeyEndsTheLineEditAndKeepsTheDocumentInTheEditor() throws Exception {
        AppStart app = inEditor("First line", "Second line");
        editLine(app, 708);
        assertTrue(app.view(R.id.edit_btn_font).isShown());
        for (int i = 0; i < 2; i++) {
            app.back();
            View font = app.view(R.id.edit_btn_font);
            assertTrue("the format bar is closed", font == null || !font.isShown());
            assertEquals(9, AppContext.getInstance().getReaderContext().getState());
            assertTrue(app.screenText(), app.text(app.activity.getString(R.string.fx_string_save)).isShown() && ((View) app.docView()).isShown());
        }
    }

    @Test
    public void addImageAfterATappedLineOffersThePicturePicker() throws Exception {
        AppStart app = inEditor("First line", "Second line");
        float[] line = AppStart.onPage(0, 120, 708);
        app.drag(AppStart.pageView(), line[0], line[1]);
        app.finger(app.image(R.drawable._60300_edit_add_image_normal));
        float[] spot = AppStart.onPage(0, 400, 250);
        app.drag(AppStart.pageView(), spot[0], spot[1]);
        app.tapInPopup(app.activity.getString(R.string.added_module_from_album));
        assertEquals(Intent.ACTION_PICK, Shadows.shadowOf(app.activity).getNextStartedActivity().getAction());
    }

    @Test
    public void addedTextIsInTheSavedFile() throws Exception {
        AppStart app = inEditor("First line");
        app.finger(app.image(R.drawable._60300_edit_add_text_normal));
        float[] spot = AppStart.onPage(0, 100, 400);
        app.drag(AppStart.pageView(), spot[0], spot[1]);
        app.anyOf(SelectionEditText.class).setText("Fresh words");
        app.finger(app.view(R.id.edit_btn_finish));
        app.tap(app.activity.getString(R.string.fx_string_save));
        app.tap(AppStart.dialogView(R.id.bt_cancel));
        AppStart.settle();
        try (PDDocument doc = Loader.loadPDF(new File(AppStart.storage(), "lines.pdf"))) {
            String text = new PDFTextStripper().getText(doc);
            assertTrue(text, text.contains("Fresh words"));
        }
    }

    @Test
    public void deletedLineAndPictureAreGoneFromTheSavedFile() throws Exception {
        AppStart app = pictureInEditor();
        float[] line = AppStart.onPage(0, 120, 708);
        float[] image = AppStart.onPage(0, 150, 450);
        app.drag(AppStart.pageView(), line[0], line[1]);
        app.tapInPopup(app.activity.getString(R.string.fx_string_delete));
        app.drag(AppStart.pageView(), image[0], image[1]);
        app.tapInPopup(app.activity.getString(R.string.fx_string_delete));
        assertEquals(0xFFFFFF, savedPixel(app));
        try (PDDocument doc = Loader.loadPDF(new File(AppStart.storage(), "edit.pdf"))) {
            assertEquals("", new PDFTextStripper().getText(doc).trim());
        }
    }

    @Test
    public void pictureReplacedFromTheAlbumIsSaved() throws Exception {
        AppStart app = pictureInEditor();
        File blue = tmp.newFile("blue.png");
        ImageIO.write(square(0x0000FF), "png", blue);
        float[] image = AppStart.onPage(0, 150, 450);
        app.drag(AppStart.pageView(), image[0], image[1]);
        // the picture's second item: replace from the album or the camera
        app.tap(((ViewGroup) Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(1));
        app.tapInPopup(app.activity.getString(R.string.added_module_from_album));
        Intent asked = Shadows.shadowOf(app.activity).getNextStartedActivityForResult().intent;
        Shadows.shadowOf(app.activity).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(blue)));
        AppStart.settle();
        assertEquals(0x0000FF, savedPixel(app));
    }

    /** edit.pdf of a line "Hello world" at (72, 700) and a red picture over (100, 400)-(200, 500), opened and the editor entered. */
    private AppStart pictureInEditor() throws Exception {
        File file = tmp.newFile("edit.pdf");
        try (PDDocument doc = new PDDocument()) {
            PDPage page = new PDPage(PDRectangle.LETTER);
            doc.addPage(page);
            try (PDPageContentStream cs = new PDPageContentStream(doc, page)) {
                cs.beginText();
                cs.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA), 24);
                cs.newLineAtOffset(72, 700);
                cs.showText("Hello world");
                cs.endText();
                cs.drawImage(LosslessFactory.createFromImage(doc, square(0xFF0000)), 100, 400, 100, 100);
            }
            doc.save(file);
        }
        AppStart app = AppStart.home(file);
        app.tapRow("edit.pdf");
        // the edit button's sign-in and member checks refuse; what follows granted checks:
        new EditModePrivilegeCallback((EditModule) AppContext.getInstance().getModuleByName("EditTxtImg"), 0).onResult(true);
        AppStart.settle();
        return app;
    }

    /** A 20 x 20 picture of one colour (RGB). */
    private static BufferedImage square(int rgb) {
        BufferedImage image = new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 20; x++)
            for (int y = 0; y < 20; y++)
                image.setRGB(x, y, rgb);
        return image;
    }

    /** Saved in edit.pdf with Save, "Save in this file": the colour (RGB) of its page at (150, 450), the picture's middle. */
    private static int savedPixel(AppStart app) throws Exception {
        app.tap(app.activity.getString(R.string.fx_string_save));
        app.tap(AppStart.dialogView(R.id.bt_cancel));
        AppStart.settle();
        try (PDDocument doc = Loader.loadPDF(new File(AppStart.storage(), "edit.pdf"))) {
            return new PDFRenderer(doc).renderImage(0).getRGB(150, 792 - 450) & 0xFFFFFF;
        }
    }

    /** lines.pdf of the given lines opened from the home list, and the editor entered as the granted sign-in and member checks enter it. */
    private AppStart inEditor(String... lines) throws Exception {
        AppStart app = AppStart.home(AppStart.pdfLines(tmp.newFile("lines.pdf"), lines));
        app.tapRow("lines.pdf");
        new EditModePrivilegeCallback((EditModule) AppContext.getInstance().getModuleByName("EditTxtImg"), 0).onResult(true);
        AppStart.settle();
        return app;
    }

    /** The format bar's font, size and colour. */
    private static String look(AppStart app) {
        return ((TextView) app.view(R.id.edit_btn_font)).getText() + " " + ((TextView) app.view(R.id.edit_btn_font_size)).getText()
                + " " + Integer.toHexString(((EDIT_CircleImageView) app.view(R.id.edit_btn_color)).color);
    }

    /** The line at (120, y) of the first page tapped and its popup's Edit chosen. */
    private static void editLine(AppStart app, float y) {
        float[] line = AppStart.onPage(0, 120, y);
        app.drag(AppStart.pageView(), line[0], line[1]);
        app.tapInPopup(app.activity.getString(R.string.fx_string_edit));
    }

    /** The colour swatch of the colour under the view. */
    private static View swatch(View view, int color) {
        if (view instanceof ColorItemView && ((ColorItemView) view).getBgColor() == color && view.isShown())
            return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = swatch(((ViewGroup) view).getChildAt(i), color);
            if (found != null)
                return found;
        }
        return null;
    }
}
