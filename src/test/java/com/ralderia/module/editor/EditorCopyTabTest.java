package com.ralderia.module.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.ActivityManager;
import android.content.ClipboardManager;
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

/** Tabs: the copy the editor saves (the merge prompt's first button) opens in the reader; the original is unchanged; a line's Copy puts it on the clipboard. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorCopyTabTest {
    @Rule
    public FreshStart freshStart = new FreshStart();
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void theCopyTheEditorSavesOpens() throws Exception {
        AppStart app = lineInEditor(tmp);
        EditText box = (EditText) app.text("Hello world");
        assertNotNull("the edit box holds the line", box);
        box.setText("Hello there");
        AppStart.settle();

        app.tap(app.activity.getString(R.string.fx_string_save));
        // the merge prompt's first button saves a copy
        app.tap(AppStart.dialogView(R.id.bt_good_comment));
        // the copy is merged on a worker thread, then opened
        File copy = new File(AppStart.storage(), "Create pdf/edit.pdf");
        for (int i = 0; i < 100 && !copy.getPath().equals(shown()); i++) {
            AppStart.settle(200);
        }
        assertEquals(copy.getPath(), shown());
        // only the copy holds the edit; the original keeps its text
        assertTrue(text(copy), text(copy).contains("Hello there"));
        assertEquals("Hello world", text(new File(AppStart.storage(), "edit.pdf")));
    }

    @Test
    public void copyPutsTheTappedLineOnTheClipboard() throws Exception {
        AppStart app = tappedLine(tmp);
        app.tapInPopup(app.activity.getString(R.string.fx_string_copy));
        assertEquals("Hello world", String.valueOf(((ClipboardManager) app.activity.getSystemService(Context.CLIPBOARD_SERVICE)).getText()));
    }

    /** edit.pdf ("Hello world") opened from the home list, its line dragged and its popup's Edit tapped. */
    static AppStart lineInEditor(TemporaryFolder tmp) throws Exception {
        AppStart app = tappedLine(tmp);
        app.tapInPopup(app.activity.getString(R.string.fx_string_edit));
        return app;
    }

    /** edit.pdf opened from the home list in the editor, its line dragged: its popup shows. */
    static AppStart tappedLine(TemporaryFolder tmp) throws Exception {
        AppStart app = AppStart.home(AppStart.pdf(tmp.newFile("edit.pdf"), "Hello world"));
        app.tapRow("edit.pdf");
        // the device has memory for the merge
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.availMem = 512L << 20;
        Shadows.shadowOf((ActivityManager) app.activity.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        EditModule editor = (EditModule) AppContext.getInstance().getModuleByName("EditTxtImg");
        // the edit button's sign-in and member checks refuse; what follows granted checks:
        new EditModePrivilegeCallback(editor, 0).onResult(true);
        AppStart.settle();
        float[] line = AppStart.onPage(0, 120, 708);
        app.drag(AppStart.pageView(), line[0], line[1]);
        return app;
    }

    static String text(File file) throws Exception {
        try (PDDocument doc = Loader.loadPDF(file)) {
            return new PDFTextStripper().getText(doc).trim();
        }
    }

    private static String shown() {
        com.ralderia.doc.model.DM_Document doc = AppContext.getInstance().getReaderContext().getDocView().getDocument();
        return doc == null ? null : doc.getFileDescriptor().filePath;
    }
}
