package com.ralderia.read;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.foxit.mobile.pdf.edit.R;
import com.fx.reader.accountmodule.view.AccountActivity;
import com.ralderia.app.FreshStart;
import com.ralderia.start.AppStart;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

/** The reader's connected-PDF notifications ask a signed-out user to sign in, and the reader stays. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ConnectedPdfSignInTest {
    @Rule
    public FreshStart freshStart = new FreshStart();
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void notificationsOpenTheSignInPage() throws Exception {
        AppStart app = AppStart.home(AppStart.pdf(tmp.newFile("alpha.pdf"), "Alpha"));
        app.openRow("alpha.pdf");
        app.more(app.activity.getString(R.string.fx_string_notification));

        Intent started = Shadows.shadowOf(app.activity).getNextStartedActivity();
        assertEquals(AccountActivity.class.getName(), started.getComponent().getClassName());
        assertFalse(app.activity.isFinishing());
        assertNotNull(app.docView().getDocument());
    }
}
