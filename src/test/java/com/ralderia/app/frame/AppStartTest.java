package com.ralderia.app.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.ralderia.app.AppContext;
import com.ralderia.app.FreshStart;
import com.ralderia.app.plat.AppApplication;
import com.ralderia.home.HomePage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The start as a device does it: the manifest's Application, then the launcher activity. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Rule
    public FreshStart freshStart = new FreshStart();

    @Test
    public void applicationRegistersModulesAndLauncherShowsLocalFiles() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof AppApplication);
        AppContext app = AppContext.getInstance();
        assertSame(RuntimeEnvironment.getApplication(), app.getApplicationContext());
        // home pages, reader, security and the purchase module are all registered
        for (String name : new String[]{"local", "StandardSecurityModule", "Foxit_IAP"}) {
            assertNotNull(name, app.getModuleByName(name));
        }
        assertNotNull(app.getSearchModule());

        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // a few frames: the home drawer picks the default page on its first layout
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertSame(activity, app.getMainActivity());
        assertEquals(1, activity.getCurrentMode());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("APP_READ_FRAGMENT").isHidden());
        assertFalse(activity.getSupportFragmentManager().findFragmentByTag("APP_HOME_FRAGMENT").isHidden());

        // no history yet: the default page is the local files page, and it is on screen
        HomePage page = app.getHomeController().getCurrentPage();
        assertNotNull(page);
        assertEquals("HM_LOCAL", page.getTag());
        View content = page.getContentView();
        assertNotNull(content);
        assertTrue(content.isShown());
    }
}
