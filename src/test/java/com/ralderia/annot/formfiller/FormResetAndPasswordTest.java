package com.ralderia.annot.formfiller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralderia.app.FreshStart;
import com.ralderia.start.AppStart;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationWidget;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceDictionary;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceStream;
import org.apache.pdfbox.pdmodel.interactive.form.PDAcroForm;
import org.apache.pdfbox.pdmodel.interactive.form.PDRadioButton;
import org.apache.pdfbox.pdmodel.interactive.form.PDTextField;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** More → Form → Reset, and a password field, on a form of a text field, a password field and a radio group. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FormResetAndPasswordTest {
    @Rule
    public FreshStart freshStart = new FreshStart();
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void resetFromTheMenuClearsTheTextAndTheRadioGroup() throws Exception {
        AppStart app = AppStart.home(form(tmp.newFile("form.pdf")));
        app.openRow("form.pdf");
        app.tapPage(0, 150, 390);
        FormFillTest.fieldInput(app.activity.getWindow().getDecorView()).append("Kari");
        AppStart.settle();
        app.tapPage(0, 140, 300);
        app.more("Reset");
        AppStart.saveBehindLicence();
        try (PDDocument pdf = Loader.loadPDF(new File(AppStart.storage(), "form.pdf"))) {
            PDAcroForm form = pdf.getDocumentCatalog().getAcroForm();
            assertEquals("", form.getField("name").getValueAsString());
            assertEquals("Off", form.getField("size").getValueAsString());
        }
    }

    @Test
    public void aTypedPasswordIsSavedAsTypedAndShownMasked() throws Exception {
        AppStart app = AppStart.home(form(tmp.newFile("form.pdf")));
        app.openRow("form.pdf");
        app.tapPage(0, 150, 350);
        FormFillTest.fieldInput(app.activity.getWindow().getDecorView()).append("s3cret");
        AppStart.settle();
        AppStart.saveBehindLicence();
        try (PDDocument pdf = Loader.loadPDF(new File(AppStart.storage(), "form.pdf"))) {
            PDTextField pin = (PDTextField) pdf.getDocumentCatalog().getAcroForm().getField("pin");
            assertEquals("s3cret", pin.getValueAsString());
            String shown = new String(pin.getWidgets().get(0).getNormalAppearanceStream().getContents().readAllBytes(), "ISO-8859-1");
            assertTrue(shown, shown.contains("Tj") && !shown.contains("s3cret"));
        }
    }

    /** A text field "name", a password field "pin" and a radio group "size" of S (100, 290) and M (130, 290). */
    static File form(File file) throws Exception {
        try (PDDocument doc = new PDDocument()) {
            PDPage page = new PDPage(PDRectangle.LETTER);
            doc.addPage(page);
            PDAcroForm form = new PDAcroForm(doc);
            doc.getDocumentCatalog().setAcroForm(form);
            PDResources resources = new PDResources();
            resources.put(COSName.getPDFName("Helv"), new PDType1Font(Standard14Fonts.FontName.HELVETICA));
            form.setDefaultResources(resources);
            form.setDefaultAppearance("/Helv 12 Tf 0 g");
            PDTextField name = new PDTextField(form);
            name.setPartialName("name");
            PDTextField pin = new PDTextField(form);
            pin.setPartialName("pin");
            pin.setPassword(true);
            PDRadioButton size = new PDRadioButton(form);
            size.setPartialName("size");
            List<PDAnnotationWidget> states = new ArrayList<PDAnnotationWidget>();
            for (String state : new String[]{"S", "M"}) {
                PDAnnotationWidget w = new PDAnnotationWidget();
                COSDictionary normal = new COSDictionary();
                normal.setItem(state, new PDAppearanceStream(doc));
                normal.setItem(COSName.Off, new PDAppearanceStream(doc));
                PDAppearanceDictionary ap = new PDAppearanceDictionary();
                ap.getCOSObject().setItem(COSName.N, normal);
                w.setAppearance(ap);
                w.setAppearanceState("Off");
                w.setRectangle(new PDRectangle(states.size() * 30 + 100, 290, 20, 20));
                states.add(w);
            }
            size.setWidgets(states);
            name.getWidgets().get(0).setRectangle(new PDRectangle(100, 380, 200, 20));
            pin.getWidgets().get(0).setRectangle(new PDRectangle(100, 340, 200, 20));
            states.addAll(Arrays.asList(name.getWidgets().get(0), pin.getWidgets().get(0)));
            for (PDAnnotationWidget w : states) {
                w.setPage(page);
                w.setPrinted(true);
                page.getAnnotations().add(w);
            }
            form.getFields().addAll(Arrays.asList(name, pin, size));
            name.setValue("");
            pin.setValue("");
            doc.save(file);
        }
        return file;
    }
}
