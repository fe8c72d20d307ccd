package com.ralderia.home.setting;

import static org.junit.Assert.assertEquals;

import android.widget.Switch;

import com.foxit.mobile.pdf.edit.R;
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

/** The settings page: a switch turned is kept in the settings and shows turned when the page opens again. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest {
    @Rule
    public FreshStart freshStart = new FreshStart();

    @Test
    public void switchesAreKept() throws Exception {
        AppStart app = AppStart.home();
        SettingPanel settings = (SettingPanel) AppContext.getInstance().getModuleByName("setting");
        TitleView button = ReflectionHelpers.getField(settings, "homeButton");
        app.tap(button.getView());
        Switch autoSave = (Switch) app.view(R.id.setting_general_settings_auto_save);
        Switch highlightLink = (Switch) app.view(R.id.setting_highlight_link);
        boolean autoSaveWas = autoSave.isChecked();
        boolean linkWas = highlightLink.isChecked();
        app.tap(autoSave);
        app.tap(highlightLink);
        assertEquals(!autoSaveWas, AppContext.getInstance().getSettings().isAutoSave());
        assertEquals(!linkWas, AppContext.getInstance().getSettings().isHighlightLink());

        app.tap(app.view(R.id.fb_local_item_navigate));
        app.tap(button.getView());
        assertEquals(!autoSaveWas, ((Switch) app.view(R.id.setting_general_settings_auto_save)).isChecked());
        assertEquals(!linkWas, ((Switch) app.view(R.id.setting_highlight_link)).isChecked());
    }
}
