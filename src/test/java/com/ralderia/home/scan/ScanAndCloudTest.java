package com.ralderia.home.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.AppModule;
import com.ralderia.app.FreshStart;
import com.ralderia.start.AppStart;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Scan to PDF stops at the refused scanning licence; the cloud upload of a file stops signed out;
 * the connected-PDF account login opens the sign-in page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanAndCloudTest {
    @Rule
    public FreshStart freshStart = new FreshStart();
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void scanLicenceIsRefusedAndTheHomePageStays() throws Exception {
        AppStart app = AppStart.home(AppStart.pdf(tmp.newFile("alpha.pdf"), "Alpha"));
        ScanPage scan = (ScanPage) AppContext.getInstance().getModuleByName("photo2pdf");
        // the Scan item of the home title bar, in the side drawer: the refused licence keeps the scan page shut
        app.openDrawer();
        app.finger(app.text(app.activity.getString(R.string.hm_photo2pdf_Scan)));
        app.frames(500);
        assertFalse(scan.initialized);
        // the finger reached the item: the refused licence returns before the drawer is closed
        assertTrue(((com.ralderia.home.imp.DrawerHomeView) AppContext.getInstance().getHomeController().getView()).isOpen());
        assertTrue(AppContext.getInstance().getHomeController().getCurrentPage() != scan);
        assertTrue(app.screenText(), app.screenText().contains("alpha.pdf"));
    }

    @Test
    public void cloudUploadStopsSignedOut() throws Exception {
        AppStart app = AppStart.home(AppStart.pdf(tmp.newFile("alpha.pdf"), "Alpha"));
        app.tap(app.view(R.id.fb_local_item_edit));
        app.tapAny("alpha.pdf");
        app.tap(app.view(R.id.fb_local_item_upload));
        // signed out, no cloud folder can be chosen: the upload dialog's OK stays off
        assertFalse(app.find(app.activity.getString(android.R.string.ok)).isEnabled());
        app.tapAny(app.activity.getString(android.R.string.ok));
        assertTrue(new java.io.File(AppStart.storage(), "alpha.pdf").exists());
    }

    @Test
    public void connectedPdfLoginOpensTheSignInPage() throws Exception {
        AppStart app = AppStart.home(AppStart.pdf(tmp.newFile("alpha.pdf"), "Alpha"));
        app.openDrawer();
        app.finger(app.text("Sign in"));
        android.content.Intent started = org.robolectric.Shadows.shadowOf(app.activity).getNextStartedActivity();
        assertEquals(com.fx.reader.accountmodule.view.AccountActivity.class.getName(), started.getComponent().getClassName());
        assertFalse(app.activity.isFinishing());
        assertTrue(app.screenText(), app.screenText().contains("alpha.pdf"));
    }
}
