package com.ralderia.annot.formfiller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.FreshStart;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.start.AppStart;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.interactive.form.PDComboBox;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/** The form navigation bar's buttons under a finger, and a combo box's open list (FormFillTest's form). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FormBarAndChoiceTest {
    @Rule
    public FreshStart freshStart = new FreshStart();
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void theBarShowsPreviousNextClearAndFinishAndATapOnEachDoesItsPart() throws Exception {
        AppStart app = AppStart.home(FormFillTest.form(tmp.newFile("form.pdf")));
        app.openRow("form.pdf");
        DM_Document doc = app.docView().getDocument();
        app.tapPage(0, 150, 390);
        FormFillTest.fieldInput(app.activity.getWindow().getDecorView()).append("Ann");
        AppStart.settle();
        assertNotNull(((ImageView) app.view(R.id.rv_form_pre)).getDrawable());
        assertNotNull(((ImageView) app.view(R.id.rv_form_next)).getDrawable());
        assertEquals("Clear", ((TextView) app.view(R.id.rv_form_clear)).getText().toString());
        assertEquals("Finish", ((TextView) app.view(R.id.rv_form_finish)).getText().toString());

        DM_Annot name = doc.getCurrentAnnot();
        touch(app.view(R.id.rv_form_next));
        assertTrue(doc.getCurrentAnnot() instanceof FF_Annot && doc.getCurrentAnnot() != name);
        touch(app.view(R.id.rv_form_pre));
        assertEquals(0, name.getPage().getAnnotIndex(doc.getCurrentAnnot()));
        touch(app.view(R.id.rv_form_clear));
        touch(app.view(R.id.rv_form_finish));
        assertEquals(null, doc.getCurrentAnnot());
        AppStart.saveBehindLicence();
        try (PDDocument pdf = Loader.loadPDF(new File(AppStart.storage(), "form.pdf"))) {
            assertEquals("", pdf.getDocumentCatalog().getAcroForm().getField("name").getValueAsString());
        }
    }

    @Test
    public void theOpenChoiceListShowsItsOptionsAndATapOnOnePicksIt() throws Exception {
        AppStart app = AppStart.home(FormFillTest.form(tmp.newFile("form.pdf")));
        app.openRow("form.pdf");
        // the combo box "color" (Red, Green, Blue) opens its list below it, one 16.2 pt row an option
        assertEquals(0, darkInThirdRow());
        app.tapPage(0, 150, 430);
        assertTrue("the third option shows", darkInThirdRow() > 0);
        app.tapPage(0, 150, 420 - 16.2f * 2.5f);
        AppStart.saveBehindLicence();
        try (PDDocument pdf = Loader.loadPDF(new File(AppStart.storage(), "form.pdf"))) {
            assertEquals("Blue", ((PDComboBox) pdf.getDocumentCatalog().getAcroForm().getField("color")).getValue().get(0));
        }
    }

    /** A finger's tap at the middle of the view, through the window. */
    private static void touch(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        assertTrue(view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        long down = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        AppStart.settle();
    }

    /** How many dark pixels the page view shows where the open list's third row is. */
    private static int darkInThirdRow() {
        AppStart.settle();
        int n = 0;
        for (int c : AppStart.drawn(102, 420 - 16.2f * 2 - 2, 200, 420 - 16.2f * 3 + 2)) {
            n += Color.red(c) + Color.green(c) + Color.blue(c) < 300 ? 1 : 0;
        }
        return n;
    }
}
