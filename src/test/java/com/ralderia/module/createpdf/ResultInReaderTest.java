package com.ralderia.module.createpdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.ActivityManager;
import android.content.Context;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.FreshStart;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.module.flatten.FLT_Module;
import com.ralderia.start.AppStart;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.color.PDColor;
import org.apache.pdfbox.pdmodel.graphics.color.PDDeviceRGB;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationSquare;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/** What a merge and a flatten made is what the reader then shows. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ResultInReaderTest {
    @Rule
    public FreshStart freshStart = new FreshStart();
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void mergedFileShowsInTheReader() throws Exception {
        AppStart app = AppStart.home(AppStart.pdf(tmp.newFile("alpha.pdf"), "Alpha one"),
                AppStart.pdf(tmp.newFile("beta.pdf"), "Beta one"));
        // a device has free memory, which the merge checks the files against
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.availMem = 512L << 20;
        Shadows.shadowOf((ActivityManager) app.activity.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        app.tap(app.view(R.id.fb_local_item_convert));
        app.tap(AppStart.dialogView(R.id.convert_create_pop_mergepdf));
        app.tap(AppStart.dialogView(R.id.create_merge_tips));
        app.tapListRow("alpha.pdf");
        app.tapListRow("beta.pdf");
        app.tapInDialog("OK");
        AppStart.settle();

        File[] made = new File(AppStart.storage(), "Create pdf").listFiles();
        assertEquals("the reader shows", 2, app.activity.getCurrentMode());
        assertEquals(made[0].getPath(), shown().getFileDescriptor().filePath);
        assertTrue("no panel left: " + AppStart.dialogs(), AppStart.dialogs().isEmpty());
    }

    @Test
    public void readerShowsTheFlattenedFile() throws Exception {
        File made = AppStart.pdf(tmp.newFile("notes.pdf"), "Reviewed");
        try (PDDocument doc = Loader.loadPDF(made)) {
            PDAnnotationSquare square = new PDAnnotationSquare();
            square.setRectangle(new PDRectangle(100, 500, 120, 60));
            square.setColor(new PDColor(new float[]{1, 0, 0}, PDDeviceRGB.INSTANCE));
            square.constructAppearances(doc);
            doc.getPage(0).getAnnotations().add(square);
            doc.save(made);
        }
        AppStart app = AppStart.home(made);
        app.tapRow("notes.pdf");
        // the more menu's flatten entry asks for sign-in first, which refuses; what follows it:
        app.more(app.activity.getString(R.string.added_module_fixed_comment));
        ((FLT_Module) AppContext.getInstance().getModuleByName("FlattenModule")).continueAfterLogin();
        AppStart.settle();
        app.tapInDialog("OK");
        AppStart.settle(5000);
        // a tap where the square stood selects nothing
        app.tapPage(0, 100, 530);
        assertNull(shown().getCurrentAnnot());
    }

    private static DM_Document shown() {
        return AppContext.getInstance().getReaderContext().getDocView().getDocument();
    }
}
