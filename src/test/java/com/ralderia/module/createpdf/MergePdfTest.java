package com.ralderia.module.createpdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.ActivityManager;
import android.content.Context;
import android.widget.EditText;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.FreshStart;
import com.ralderia.start.AppStart;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/** Merge PDFs from the home page's create menu, choosing the files with the merge panel's picker. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MergePdfTest {
    @Rule
    public FreshStart freshStart = new FreshStart();
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The merge panel opened from the home page's create menu; the name it offers for the file. */
    private String openPanel(AppStart app) {
        // a device has free memory, which the merge checks the files against
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.availMem = 512L << 20;
        Shadows.shadowOf((ActivityManager) app.activity.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        app.tap(app.view(R.id.fb_local_item_convert));
        app.tap(AppStart.dialogView(R.id.convert_create_pop_mergepdf));
        return app.allText().replaceAll("(?s).*?(Merge \\d+_\\d+).*", "$1");
    }

    private File[] pickAndMerge(AppStart app) {
        app.tap(AppStart.dialogView(R.id.create_merge_tips));
        app.tapListRow("alpha.pdf");
        app.tapListRow("beta.pdf");
        return merge(app);
    }

    private File[] merge(AppStart app) {
        app.tapInDialog("OK");
        AppStart.settle();
        return new File(AppContext.getInstance().getStorageManager().getRootPath(), "Create pdf").listFiles();
    }

    @Test
    public void pickerChosenFilesMergeIntoOneFileInOrder() throws Exception {
        AppStart app = AppStart.home(AppStart.pdf(tmp.newFile("alpha.pdf"), "Alpha one", "Alpha two"),
                AppStart.pdf(tmp.newFile("beta.pdf"), "Beta one"));
        String offered = openPanel(app);
        File[] made = pickAndMerge(app);
        assertEquals(1, made.length);
        assertEquals(offered + ".pdf", made[0].getName());
        // the reader shows the merged file, and no panel is left
        assertEquals(2, app.activity.getCurrentMode());
        assertEquals(made[0].getPath(), AppContext.getInstance().getReaderContext().getDocView().getDocument().getFileDescriptor().filePath);
        assertTrue("no panel left: " + AppStart.dialogs(), AppStart.dialogs().isEmpty());
        try (PDDocument doc = Loader.loadPDF(made[0])) {
            assertEquals(3, doc.getNumberOfPages());
            String text = new PDFTextStripper().getText(doc);
            assertTrue(text, text.indexOf("Alpha one") < text.indexOf("Alpha two")
                    && text.indexOf("Alpha two") < text.indexOf("Beta one"));
        }
    }

    /** On the picker the path bar and Select all stand above the list, where a finger reaches them. */
    @Test
    public void pickerHeaderTakesAFinger() throws Exception {
        File inner = new File(AppStart.storage(), "inner");
        inner.mkdirs();
        AppStart.pdf(new File(inner, "gamma.pdf"), "Gamma one", "Gamma two");
        AppStart.pdf(new File(inner, "delta.pdf"), "Delta");
        AppStart app = AppStart.home();
        openPanel(app);
        app.finger(AppStart.dialogText("Add files"));
        app.tapListRow("inner");
        // the path bar's scroll to its last folder comes to its end as frames are drawn
        app.frames(300);
        app.finger(AppStart.dialogText(AppStart.storage().getName()));
        assertNull("the path bar went up out of inner", AppStart.dialogText("gamma.pdf"));
        app.tapListRow("inner");
        app.finger(AppStart.dialogText("Select all"));
        try (PDDocument doc = Loader.loadPDF(merge(app)[0])) {
            assertEquals(3, doc.getNumberOfPages());
        }
    }

    @Test
    public void mergedFileTakesTheNameTypedInThePanel() throws Exception {
        AppStart app = AppStart.home(AppStart.pdf(tmp.newFile("alpha.pdf"), "Alpha"),
                AppStart.pdf(tmp.newFile("beta.pdf"), "Beta"));
        app.tapAny(openPanel(app));
        app.anyOf(EditText.class).setText("v5 joined");
        app.tapInDialog("OK");
        assertEquals("v5 joined.pdf", pickAndMerge(app)[0].getName());
    }
}
