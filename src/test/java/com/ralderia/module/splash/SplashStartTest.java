package com.ralderia.module.splash;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;

import com.calrilin.tools.dialog.AgreementDialog;
import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.FreshStart;
import com.ralderia.start.AppStart;
import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * At start the splash comes: the first ad network has no fill, the program's own ad server is asked, the home page follows;
 * at the very first start the agreement page comes first.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SplashStartTest {
    @Rule
    public FreshStart freshStart = new FreshStart();
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void splashAsksTheOwnAdServerAndEndsOnTheHomePage() throws Exception {
        List<String> heard = new CopyOnWriteArrayList<String>();
        HttpServer server = AppStart.serve(404, "", heard);
        try {
            AppStart.setting("bravonor_adsdk", "bravonor_server", AppStart.address(server));
            AppStart app = AppStart.home(AppStart.pdf(folder.newFile("splash-try.pdf"), "one"));
            AppStart.settle(2000);

            assertTrue(heard.toString(), heard.contains("/switch"));
            assertNull("the splash is gone", app.view(R.id.fullscreen_view));
            assertTrue(app.screenText(), app.screenText().contains("splash-try.pdf"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void firstStartAsksForTheAgreement() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("app_prefs", Context.MODE_PRIVATE).edit()
                .putBoolean("splash_agreement_accepted", false).commit();
        AppStart app = AppStart.home(AppStart.pdf(folder.newFile("first-start.pdf"), "one"));
        assertFalse("the splash page covers the home page", app.screenText().contains("first-start.pdf"));

        Dialog agreement = ShadowDialog.getLatestDialog();
        assertTrue(agreement instanceof AgreementDialog);
        agreement.findViewById(R.id.btn_agree).performClick();
        AppStart.settle();
        app.allPdfsFromRecent();
        assertTrue(app.screenText(), app.screenText().contains("first-start.pdf"));
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
                .getBoolean("splash_agreement_accepted", false));
    }
}
