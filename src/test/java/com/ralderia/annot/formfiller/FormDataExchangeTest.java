package com.ralderia.annot.formfiller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import com.ralderia.app.AppContext;
import com.ralderia.app.FreshStart;
import com.ralderia.start.AppStart;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.fdf.FDFDocument;
import org.apache.pdfbox.pdmodel.fdf.FDFField;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.Collections;

/**
 * The more menu's form data: Export writes the filled values as FDF beside the document; Import
 * reads an FDF picked in the program's file picker into the form, shown and saved.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FormDataExchangeTest {
    @Rule
    public FreshStart freshStart = new FreshStart();
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void exportWritesTheFilledValue() throws Exception {
        AppStart app = AppStart.home(FormFillTest.form(tmp.newFile("form.pdf")));
        app.openRow("form.pdf");
        app.tapPage(0, 150, 390);
        FormFillTest.fieldInput(app.activity.getWindow().getDecorView()).append("Ann");
        AppStart.settle();
        FormFillerModule forms = (FormFillerModule) AppContext.getInstance().getModuleByName("FormFillerModule");
        assertFalse("no licence: export is off", forms.exportItem.isEnabled());
        // behind the licence check: the item's own action, then the name offered, "form.fdf"
        new ExportMenuListener(forms).onItemClick(forms.exportItem);
        app.tapInDialog("OK");
        try (FDFDocument fdf = Loader.loadFDF(new File(AppStart.storage(), "form.fdf"))) {
            assertEquals("Ann", fdf.getCatalog().getFDF().getFields().get(0).getValue());
        }
    }

    @Test
    public void importShowsAndSavesTheValue() throws Exception {
        File data = tmp.newFile("data.fdf");
        try (FDFDocument fdf = new FDFDocument()) {
            FDFField name = new FDFField();
            name.setPartialFieldName("name");
            name.setValue("Ann");
            fdf.getCatalog().getFDF().setFields(Collections.singletonList(name));
            fdf.save(data);
        }
        AppStart app = AppStart.home(FormFillTest.form(tmp.newFile("form.pdf")), data);
        app.openRow("form.pdf");
        assertEquals(0, darkInName());
        app.more("Import");
        app.tapAny("data.fdf");
        app.tapInDialog("OK");
        assertTrue("the field shows the value", darkInName() > 0);
        AppStart.saveBehindLicence();
        try (PDDocument pdf = Loader.loadPDF(new File(AppStart.storage(), "form.pdf"))) {
            assertEquals("Ann", pdf.getDocumentCatalog().getAcroForm().getField("name").getValueAsString());
        }
    }

    /** How many dark pixels the page view shows inside the "name" field. */
    private static int darkInName() {
        AppStart.settle();
        int n = 0;
        for (int c : AppStart.drawn(102, 398, 298, 382)) {
            n += Color.red(c) + Color.green(c) + Color.blue(c) < 300 ? 1 : 0;
        }
        return n;
    }
}
