package com.ralderia.home.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.foxit.mobile.pdf.edit.R;
import com.fx.arouterbase.accountmodule.entity.FxUserInfo;
import com.fx.arouterbase.accountmodule.entity.UserInfoEntity;
import com.fx.reader.accountmodule.AccountConfig;
import com.ralderia.app.AppContext;
import com.ralderia.app.FreshStart;
import com.ralderia.start.AppStart;
import com.ralderia.view.toolbar.items.TitleView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/**
 * The settings page shows each setting's row with its word and switch; a finger on a switch turns
 * it, the setting is kept, and the switch shows turned when the page opens again.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest {
    @Rule
    public FreshStart freshStart = new FreshStart();

    @Test
    public void switchesShowTheirWordsAndAreKept() throws Exception {
        AppStart app = AppStart.home();
        TitleView button = openSettings(app);
        Switch autoSave = (Switch) app.text("Save documents automatically");
        Switch highlightLink = (Switch) app.text("Highlight links");
        assertNotNull(app.screenText(), autoSave);
        assertNotNull(app.screenText(), highlightLink);
        boolean autoSaveWas = autoSave.isChecked();
        boolean linkWas = highlightLink.isChecked();
        finger(app, autoSave);
        finger(app, highlightLink);
        assertEquals(!autoSaveWas, AppContext.getInstance().getSettings().isAutoSave());
        assertEquals(!linkWas, AppContext.getInstance().getSettings().isHighlightLink());

        app.tap(app.view(R.id.fb_local_item_navigate));
        app.tap(button.getView());
        assertEquals(!autoSaveWas, ((Switch) app.text("Save documents automatically")).isChecked());
        assertEquals(!linkWas, ((Switch) app.text("Highlight links")).isChecked());
    }

    @Test
    public void aScreenTimeoutIsPickedFromItsListAndKept() throws Exception {
        AppStart app = AppStart.home();
        TitleView button = openSettings(app);
        if (!AppContext.getInstance().getSettings().isScreenHold())
            app.finger(app.text("Keep the screen on"));
        // a finger on the timeout row opens the list; a finger on a choice's row picks it
        app.finger(app.view(R.id.setting_screen_timeout_layout));
        app.finger(AppStart.dialogText("5 minutes"));
        assertTrue(AppStart.dialogs().isEmpty());
        assertEquals("5 minutes", ((TextView) app.view(R.id.setting_screen_timeout)).getText().toString());
        app.finger(app.view(R.id.setting_screen_timeout_layout));
        app.finger(AppStart.dialogText("Cancel"));
        assertTrue(AppStart.dialogs().isEmpty());

        app.tap(app.view(R.id.fb_local_item_navigate));
        app.tap(button.getView());
        assertEquals("5 minutes", ((TextView) app.view(R.id.setting_screen_timeout)).getText().toString());
    }

    @Test
    public void aSignedInUserSeesTheRmsSection() throws Exception {
        FxUserInfo user = new FxUserInfo();
        user.userInfoEntity = new UserInfoEntity();
        user.userInfoEntity.userId = "42";
        AccountConfig.getInstance().setUserInfo(user);
        try {
            AppStart app = AppStart.home();
            openSettings(app);
            assertEquals(View.VISIBLE, app.view(R.id.setting_rms_layout).getVisibility());
            assertTrue(app.view(R.id.setting_rms_notify_layout).isShown()
                    || app.view(R.id.setting_rms_user_layout).isShown());
        } finally {
            AccountConfig.getInstance().setUserInfo(null);
        }
    }

    /** The settings page opened by a finger on its icon in the side drawer; the icon is returned. */
    private static TitleView openSettings(AppStart app) {
        SettingPanel settings = (SettingPanel) AppContext.getInstance().getModuleByName("setting");
        TitleView button = ReflectionHelpers.getField(settings, "homeButton");
        app.openDrawer();
        app.finger(button.getView());
        app.frames(300);
        return button;
    }

    /** A finger's tap on the screen where the view shows. */
    private static void finger(AppStart app, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        app.drag(app.activity.getWindow().getDecorView(), at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f);
    }
}
