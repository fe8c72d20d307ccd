package com.ralderia.module.createpdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.FreshStart;
import com.ralderia.app.util.FileUtils;
import com.ralderia.module.convert.ConvertCreateModule;
import com.ralderia.start.AppStart;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/** Create a blank PDF from the home page, behind the sign-in that refuses here. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CreatePdfTest {
    @Rule
    public FreshStart freshStart = new FreshStart();
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void createWritesABlankPdfOfTheChosenPagesAndOpensIt() throws Exception {
        AppStart app = AppStart.home(AppStart.pdf(tmp.newFile("alpha.pdf"), "Alpha"));
        // the create entry's sign-in check refuses; what follows a signed-in check:
        ((ConvertCreateModule) AppContext.getInstance().getModuleByName("ConvertCreatePDFModule"))
                .openDocument(FileUtils.getAppDirectory(), 0);
        AppStart.settle();

        TextView name = (TextView) AppStart.dialogView(R.id.createpdf_new_filename);
        assertNotNull("the create panel shows", name);
        String fileName = name.getText().toString();
        app.tap(AppStart.dialogView(R.id.createpdf_new_pages));
        picker(AppStart.dialogs().get(0).getWindow().getDecorView()).setValue(3);
        app.tapInDialog("OK");
        assertEquals("3", ((TextView) AppStart.dialogView(R.id.createpdf_new_pages)).getText().toString());
        app.tapInDialog("OK");

        File created = new File(AppContext.getInstance().getStorageManager().getRootPath() + "/Create pdf", fileName + ".pdf");
        assertTrue(created.getPath(), created.exists());
        try (PDDocument doc = Loader.loadPDF(created)) {
            assertEquals(3, doc.getNumberOfPages());
        }
        // the reader shows the new file
        assertEquals(created.getPath(), AppContext.getInstance().getReaderContext().getDocView().getDocument()
                .getDocumentInfo().filePath);
    }

    private static NumberPicker picker(View view) {
        if (view instanceof NumberPicker) {
            return (NumberPicker) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                NumberPicker picker = picker(((ViewGroup) view).getChildAt(i));
                if (picker != null) {
                    return picker;
                }
            }
        }
        return null;
    }
}
