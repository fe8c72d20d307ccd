package com.ralderia.annot.note;

import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.foxit.mobile.pdf.edit.R;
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

/** The note tool chosen from the comment toolbar twice, each time tapped on the page; the second at half opacity. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NoteTest {
    @Rule
    public FreshStart freshStart = new FreshStart();
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void eachTapAddsANoteWhereItWasTapped() throws Exception {
        AppStart app = AppStart.commentToolbar(AppStart.pdf(tmp.newFile("notes.pdf"), "Alpha bravo charlie"));
        float[][] taps = {{100, 500}, {300, 300}};
        for (int i = 0; i < taps.length; i++) {
            app.tapTag(151);
            app.tapTag(200);
            if (i == 1) {
                // half opacity on the colour circle's bar; a touch above the bar closes it
                app.tapTag(181);
                View half = app.image(R.drawable._30500_pb_opacity50);
                app.finger(half);
                app.drag(half.getRootView(), 200, -100);
            }
            app.dragPage(AppStart.pagePoints(taps[i][0], taps[i][1]));
        }
        AppStart.saveBehindLicence();

        try (PDDocument pdf = Loader.loadPDF(new File(AppStart.storage(), "notes.pdf"))) {
            List<PDAnnotation> annots = pdf.getPage(0).getAnnotations();
            assertEquals(2, annots.size());
            for (int i = 0; i < taps.length; i++) {
                assertEquals("Text", annots.get(i).getSubtype());
                // the icon's top-left corner is under the finger
                assertEquals(taps[i][0], annots.get(i).getRectangle().getLowerLeftX(), 4);
                assertEquals(taps[i][1], annots.get(i).getRectangle().getUpperRightY(), 4);
                assertEquals(1 - i * 0.5, annots.get(i).getCOSObject().getFloat("CA"), 0.01);
            }
        }
    }

    @Test
    public void theNoteDialogsOkKeepsTheTypedText() throws Exception {
        AppStart app = AppStart.commentToolbar(AppStart.pdf(tmp.newFile("note.pdf"), "Alpha bravo charlie"));
        app.tapTag(151);
        app.tapTag(200);
        app.dragPage(AppStart.pagePoints(100, 500));
        // the back key puts the tool down; a tap on the note then opens its dialog
        app.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        app.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AppStart.settle();
        app.dragPage(AppStart.pagePoints(105, 495));
        ((EditText) AppStart.dialogView(R.id.rd_note_dialog_edit)).setText("Read me");
        app.tapInDialog("OK");
        AppStart.saveBehindLicence();

        try (PDDocument pdf = Loader.loadPDF(new File(AppStart.storage(), "note.pdf"))) {
            assertEquals("Read me", pdf.getPage(0).getAnnotations().get(0).getContents());
        }
    }
}
