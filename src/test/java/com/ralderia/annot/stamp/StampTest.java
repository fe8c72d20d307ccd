package com.ralderia.annot.stamp;

import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.GridView;

import com.foxit.mobile.pdf.edit.R;

import com.ralderia.app.FreshStart;
import com.ralderia.start.AppStart;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationMarkup;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.List;

/** The stamp chosen from the comment toolbar's pop-up (its style from the colour circle's picker) and tapped on the page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StampTest {
    @Rule
    public FreshStart freshStart = new FreshStart();
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void theStampLandsWhereThePageWasTapped() throws Exception {
        AppStart app = AppStart.commentToolbar(AppStart.pdf(tmp.newFile("stamp.pdf"), "Alpha bravo charlie"));
        app.tapTag(151);
        app.tapTag(202);
        app.dragPage(AppStart.pagePoints(300, 400));
        app.back();
        app.tapPage(0, 300, 400);
        app.tapInPopup("Comment");
        app.anyOf(EditText.class).setText("Stamp comment three");
        app.tapInDialog("OK");
        AppStart.saveBehindLicence();

        try (PDDocument pdf = Loader.loadPDF(new File(AppStart.storage(), "stamp.pdf"))) {
            List<PDAnnotation> annots = pdf.getPage(0).getAnnotations();
            assertEquals(1, annots.size());
            assertEquals("Stamp", annots.get(0).getSubtype());
            PDRectangle r = annots.get(0).getRectangle();
            assertEquals(300, (r.getLowerLeftX() + r.getUpperRightX()) / 2, 3);
            assertEquals(400, (r.getLowerLeftY() + r.getUpperRightY()) / 2, 3);
            assertEquals("Stamp comment three", annots.get(0).getContents());
        }
    }

    @Test
    public void theStampPickedOnTheColourCircleIsSavedWithItsName() throws Exception {
        AppStart app = AppStart.commentToolbar(AppStart.pdf(tmp.newFile("picked.pdf"), "Alpha"));
        app.tapTag(151);
        app.tapTag(202);
        app.fingerTag(181);
        app.finger(app.image(R.drawable._50100_annot_stamp_signherestamps));
        app.finger(app.anyOf(GridView.class).getChildAt(3));
        // the back key goes to the picker's full-screen window, which it closes
        AppStart.dialogs().get(0).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AppStart.dialogs().get(0).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        app.tapPage(0, 300, 400);
        AppStart.saveBehindLicence();

        try (PDDocument pdf = Loader.loadPDF(new File(AppStart.storage(), "picked.pdf"))) {
            assertEquals("Sign Here", ((PDAnnotationMarkup) pdf.getPage(0).getAnnotations().get(0)).getSubject());
        }
    }
}
