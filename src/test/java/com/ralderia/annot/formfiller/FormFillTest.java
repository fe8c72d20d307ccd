package com.ralderia.annot.formfiller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.FreshStart;
import com.ralderia.doc.manager.DocumentOpenTest;
import com.ralderia.doc.manager.DocumentOpenTest.Answer;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.task.DocTaskManager;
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
import org.apache.pdfbox.pdmodel.interactive.form.PDCheckBox;
import org.apache.pdfbox.pdmodel.interactive.form.PDComboBox;
import org.apache.pdfbox.pdmodel.interactive.form.PDField;
import org.apache.pdfbox.pdmodel.interactive.form.PDTextField;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

/** Filling a form from the home list: a text field, a checkbox and a choice, the navigation bar, saved to the file. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FormFillTest {
    @Rule
    public FreshStart freshStart = new FreshStart();
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void fillTextCheckboxAndChoiceThenSave() throws Exception {
        AppStart app = AppStart.home(form(tmp.newFile("form.pdf")));
        File file = new File(AppStart.storage(), "form.pdf");
        app.tapRow("form.pdf");
        DM_Document doc = app.docView().getDocument();

        // the text field: a tap selects it, the navigation bar shows, typing goes to the field
        app.tapPage(0, 150, 390);
        View bar = app.view(R.id.rv_form_navigation_layout);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // the field's refreshes every 500 ms replace the page's queued drawing jobs rather than pile them up
        assertTrue(queuedRenderJobs() + " drawing jobs queued", queuedRenderJobs() <= 10);
        EditText input = fieldInput(app.activity.getWindow().getDecorView());
        input.append("Ann");
        AppStart.settle();
        // the bar's next button moves to the next field
        DM_Annot name = doc.getCurrentAnnot();
        app.tap(app.view(R.id.rv_form_next));
        assertTrue(doc.getCurrentAnnot() instanceof FF_Annot);
        assertTrue(doc.getCurrentAnnot() != name);
        // the previous button goes back to the text field (the page's first), and next again to the checkbox
        app.tap(app.view(R.id.rv_form_pre));
        assertEquals(0, name.getPage().getAnnotIndex(doc.getCurrentAnnot()));
        app.tap(app.view(R.id.rv_form_next));
        // the typed text alone makes the document one to save
        AppStart.saveBehindLicence();
        try (PDDocument pdf = Loader.loadPDF(file)) {
            assertEquals("Ann", pdf.getDocumentCatalog().getAcroForm().getField("name").getValueAsString());
        }

        // the checkbox, now the current field: a tap ticks it
        app.tapPage(0, 110, 350);
        // the choice: a tap opens its list below it, one 16.2 pt row an option; "Blue" is the third
        app.tapPage(0, 150, 430);
        app.tapPage(0, 150, 420 - 16.2f * 2.5f);

        Answer<DM_Document, Integer, Integer> saved = new Answer<DM_Document, Integer, Integer>();
        DocumentOpenTest.service().saveDocument(file.getPath(), false, saved);
        saved.await();
        try (PDDocument pdf = Loader.loadPDF(file)) {
            PDAcroForm form = pdf.getDocumentCatalog().getAcroForm();
            assertEquals("Ann", form.getField("name").getValueAsString());
            assertTrue(((PDCheckBox) form.getField("agree")).isChecked());
            assertEquals("Blue", ((PDComboBox) form.getField("color")).getValue().get(0));
        }

        // back from the text field, selected again: the reader closes the form and the home list shows again
        app.tapPage(0, 150, 390);
        app.tap(app.described(app.activity.getString(R.string.atb_hm_back_button)));
        AppStart.settle();
        assertTrue(app.screenText(), app.text("form.pdf") != null);
    }

    /** The page-drawing jobs waiting in the document task queue. */
    static int queuedRenderJobs() throws Exception {
        Field operations = DocTaskManager.class.getDeclaredField("operations");
        operations.setAccessible(true);
        Object scheduler = operations.get(DocTaskManager.getInstance());
        Field queues = scheduler.getClass().getDeclaredField("queues");
        queues.setAccessible(true);
        int n = 0;
        for (List<?> queue : (List<List<?>>) queues.get(scheduler))
            for (Object task : queue.toArray())
                n += "DV_RenderJob".equals(String.valueOf(task)) ? 1 : 0;
        return n;
    }

    /** The input the form filler puts on the screen for a text field (it starts with one space). */
    static EditText fieldInput(View v) {
        if (v instanceof EditText && " ".equals(((EditText) v).getText().toString()))
            return (EditText) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            EditText e = fieldInput(((ViewGroup) v).getChildAt(i));
            if (e != null)
                return e;
        }
        return null;
    }

    /** A page with a text field "name", a checkbox "agree" and a combo box "color" (Red/Green/Blue). */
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
            place(name, page, new PDRectangle(100, 380, 200, 20));
            PDCheckBox agree = new PDCheckBox(form);
            agree.setPartialName("agree");
            place(agree, page, new PDRectangle(100, 340, 20, 20));
            PDAppearanceDictionary states = new PDAppearanceDictionary();
            COSDictionary normal = new COSDictionary();
            normal.setItem(COSName.getPDFName("Yes"), new PDAppearanceStream(doc));
            normal.setItem(COSName.Off, new PDAppearanceStream(doc));
            states.getCOSObject().setItem(COSName.N, normal);
            agree.getWidgets().get(0).setAppearance(states);
            agree.getWidgets().get(0).setAppearanceState("Off");
            PDComboBox color = new PDComboBox(form);
            color.setPartialName("color");
            color.setOptions(Arrays.asList("Red", "Green", "Blue"));
            place(color, page, new PDRectangle(100, 420, 200, 20));
            form.getFields().addAll(Arrays.asList(name, agree, color));
            name.setValue("");
            color.setValue("Red");
            doc.save(file);
        }
        return file;
    }

    private static void place(PDField field, PDPage page, PDRectangle rect) throws Exception {
        PDAnnotationWidget widget = field.getWidgets().get(0);
        widget.setRectangle(rect);
        widget.setPage(page);
        widget.setPrinted(true);
        page.getAnnotations().add(widget);
    }
}
