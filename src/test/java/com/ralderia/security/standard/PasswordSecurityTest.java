package com.ralderia.security.standard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
    public void passwordAddedThenRemoved() throws Exception {
        AppStart app = AppStart.home(AppStart.pdf(tmp.newFile("secret.pdf"), "Secret one", "Secret two"));
        File file = new File(AppStart.storage(), "secret.pdf");
        app.tapRow("secret.pdf");
        String security = app.activity.getString(R.string.rv_doc_info_security_standard);

        app.tap(app.described(app.activity.getString(R.string.atb_hm_more_button)));
        app.tapInDialog(security);
        View settings = AppStart.dialogs().get(0).getWindow().getDecorView();
        app.tap(first(settings, Switch.class));
        ((EditText) first(settings, EditText.class)).setText("open-me");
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
