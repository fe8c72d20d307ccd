package com.ralderia.module.editor;

import static com.ralderia.module.editor.EditorCopyTabTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.FreshStart;
import com.ralderia.start.AppStart;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/** The editor's save prompt: a finger on Save shows it, its buttons' words, the copy under a new name, the bars after an in-place save. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorSaveTest {
    @Rule
    public FreshStart freshStart = new FreshStart();
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void savePromptButtonsReadTheirActions() throws Exception {
        AppStart app = editedAndSaved();
        assertEquals(app.activity.getString(R.string.added_module_edit_save_copy), word(R.id.bt_good_comment));
        assertEquals(app.activity.getString(R.string.added_module_edit_member), word(R.id.bt_feedback));
        assertEquals(app.activity.getString(R.string.added_module_edit_save_here), word(R.id.bt_cancel));
        // the membership button opens the membership page
        app.tapInDialog(app.activity.getString(R.string.added_module_edit_member));
        Intent started = Shadows.shadowOf(app.activity).getNextStartedActivity();
        assertTrue(String.valueOf(started), started != null && started.getComponent().getClassName().endsWith("VipActivity"));
    }

    @Test
    public void copyUnderANewNameHoldsTheEdit() throws Exception {
        AppStart app = editedAndSaved();
        File taken = new File(AppStart.storage(), "Create pdf/edit.pdf");
        taken.getParentFile().mkdirs();
        AppStart.pdf(taken, "Taken");
        app.tapInDialog(app.activity.getString(R.string.added_module_edit_save_copy));
        AppStart.settle(2000);
        // the offered name is taken: the folder is kept and another name typed
        app.tapInDialog("OK");
        ((EditText) AppStart.dialogText("edit")).setText("v4 twice new");
        app.tapInDialog("OK");
        File copy = new File(AppStart.storage(), "Create pdf/v4 twice new.pdf");
        for (int i = 0; i < 100 && !copy.exists(); i++) {
            AppStart.settle(200);
        }
        AppStart.settle();
        assertTrue(copy.exists() ? text(copy) : "no copy", copy.exists() && text(copy).contains("Hello there"));
        assertEquals("Hello world", text(new File(AppStart.storage(), "edit.pdf")));
        assertEquals("Taken", text(taken));
    }

    @Test
    public void inPlaceSaveLeavesTheEditorBars() throws Exception {
        AppStart app = editedAndSaved();
        app.tapInDialog(app.activity.getString(R.string.added_module_edit_save_here));
        AppStart.settle();
        assertEquals("Hello there", text(new File(AppStart.storage(), "edit.pdf")));
        // the editor's title and Save are gone, the reader's own top bar shows
        assertNull(app.text(app.activity.getString(R.string.fx_string_save)));
        assertNull(app.text(app.activity.getString(R.string.fx_string_edit)));
        app.showBars();
        assertEquals(View.VISIBLE, app.view(R.id.read_top_bar_ly).getVisibility());
    }

    @Test
    public void aFingerReachesSaveAboveTheInsertBar() throws Exception {
        AppStart app = EditorCopyTabTest.lineInEditor(tmp);
        ((EditText) app.text("Hello world")).setText("Hello there");
        AppStart.settle();
        View insert = app.view(R.id.read_custom_bottom_bar_ly);
        assertEquals(((View) insert.getParent()).getHeight(), insert.getBottom());
        View save = app.text(app.activity.getString(R.string.fx_string_save));
        app.finger(save);
        assertEquals(app.activity.getString(R.string.added_module_edit_save_here), word(R.id.bt_cancel));
    }

    /** edit.pdf opened from the home list, its line changed in the editor, Save tapped: the prompt shows. */
    private AppStart editedAndSaved() throws Exception {
        AppStart app = EditorCopyTabTest.lineInEditor(tmp);
        ((EditText) app.text("Hello world")).setText("Hello there");
        AppStart.settle();
        app.tap(app.activity.getString(R.string.fx_string_save));
        return app;
    }

    private static String word(int id) {
        return ((TextView) AppStart.dialogView(id)).getText().toString();
    }
}
