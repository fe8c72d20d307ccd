package com.ralderia.security.standard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Switch;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.FreshStart;
import com.ralderia.start.AppStart;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/** Password security from the reader's more menu: a password set, then taken off again. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PasswordSecurityTest {
    @Rule
    public FreshStart freshStart = new FreshStart();
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    @Config(qualifiers = "w411dp-h891dp-port")
    public void passwordAddedThenRemoved() throws Exception {
        AppStart app = AppStart.home(AppStart.pdf(tmp.newFile("secret.pdf"), "Secret one", "Secret two"));
        File file = new File(AppStart.storage(), "secret.pdf");
        app.tapRow("secret.pdf");
        String security = app.activity.getString(R.string.rv_doc_info_security_standard);

        app.tap(app.described(app.activity.getString(R.string.atb_hm_more_button)));
        app.tapInDialog(security);
        View settings = AppStart.dialogs().get(0).getWindow().getDecorView();
        app.tap(first(settings, Switch.class));
        EditText field = (EditText) first(settings, EditText.class);
        field.setText("open-me");
        AppStart.settle();
        // one row: the label, the field in the rest of the row with the hidden characters in it, the eye beside it
        View row = (View) field.getParent(), label = row.findViewById(R.id.rv_password_item_textview), eye = row.findViewById(R.id.rv_password_item_imagebutton);
        assertTrue(label.getRight() <= field.getLeft() && field.getRight() <= eye.getLeft() && eye.isShown() && field.getWidth() >= row.getWidth() / 2);
        for (View v : new View[] {label, field, eye})
            assertTrue(v + " in " + row, v.getTop() >= 0 && v.getBottom() <= row.getHeight() && Math.abs(v.getTop() + v.getBottom() - row.getHeight()) <= 2);
        assertTrue(field.getLayout().getHeight() <= field.getHeight() - field.getExtendedPaddingTop() - field.getExtendedPaddingBottom());
        assertEquals("\u2022".repeat(7), field.getLayout().getText().toString());
        // the eye shows them while pressed; a switch only on the two switch rows, not on the password's or the tip's
        touch(eye, MotionEvent.ACTION_DOWN);
        assertEquals("open-me", field.getLayout().getText().toString());
        touch(eye, MotionEvent.ACTION_UP);
        assertEquals("\u2022".repeat(7), field.getLayout().getText().toString());
        ViewGroup list = (ViewGroup) row.getParent();
        for (int i = 0; i < list.getChildCount(); i++)
            assertEquals(i == 0 || i == 2, list.getChildAt(i).findViewById(R.id.rv_password_item_switch).isShown());
        app.tapInDialog("OK");
        AppStart.settle(5000);
        try (PDDocument doc = Loader.loadPDF(file, "open-me")) {
            assertTrue("a password is needed now", doc.isEncrypted());
            assertEquals(2, doc.getNumberOfPages());
        }

        // the reader opens the file again and asks for its password; then the same entry takes it off
        ((EditText) first(AppStart.dialogs().get(0).getWindow().getDecorView(), EditText.class)).setText("open-me");
        app.tapInDialog("OK");
        app.tap(app.described(app.activity.getString(R.string.atb_hm_more_button)));
        app.tapInDialog(security);
        AppStart.settle(5000);
        try (PDDocument doc = Loader.loadPDF(file)) {
            assertFalse("no password any more", doc.isEncrypted());
            assertEquals(2, doc.getNumberOfPages());
        }
    }

    /** A finger put down on, or lifted from, the middle of a shown view, through its window. */
    private static void touch(View view, int action) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0));
        AppStart.settle();
    }

    private static View first(View view, Class<?> type) {
        if (type.isInstance(view) && view.isShown())
            return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = first(((ViewGroup) view).getChildAt(i), type);
                if (found != null)
                    return found;
            }
        }
        return null;
    }
}
