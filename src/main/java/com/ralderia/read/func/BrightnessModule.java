/*
 * Adds a night-mode switch to the reader's view bar and keeps the night-mode value in app
 * settings. Toggling the switch goes through NightModeSwitchListener to propertyListener, which
 * maps the state to nightMode and stores it. Lifecycle callbacks reload the stored mode and
 * reflect it on the switch. loadModule must run first, since it sets app, builds nightSwitch and
 * registers the lifecycle listener that every other path relies on; unloadModule removes that
 * listener.
 */
package com.ralderia.read.func;

import android.content.ContentResolver;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.provider.Settings;
import android.widget.Switch;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.AppModule;
import com.ralderia.app.event.AppLifecycleListener;
import com.ralderia.app.util.AppResource;
import com.ralderia.read.DocumentChangeListener;
import com.ralderia.view.propertybar.ColorPalette;
import com.ralderia.view.menu.ToolBar;
import com.ralderia.view.menu.ToolItem;

/**
 * 屏幕亮度和夜间模式模块
 */
public class BrightnessModule implements AppModule {
    Switch nightSwitch;
    private ToolBar propertyBar;

    AppContext app;
    int nightMode = 0;  //0-正常模式，1-夜间模式
    private boolean systemBrightnessLinked;
    private int savedBrightness;

    /**
     * Of these callbacks only propertyListener, a NightModeListener, acts, and only on type 2; the
     * other two and readListener have empty bodies.
     */
    ColorPalette.ColorCallback brightnessListener = new BrightnessValueListener(this);
    ColorPalette.ColorCallback nightModeListener = new BrightnessTouchListener(this);
    ColorPalette.ColorCallback propertyListener = new NightModeListener(this);
    DocumentChangeListener readListener = new ReaderEventStub(this);
    private AppLifecycleListener lifecycle = new BrightnessLifecycle(this);

    @Override
    public boolean loadModule() {
        // app is set here, so the lifecycle callbacks and the helpers below may only run after
        // loadModule.
        app = AppContext.getInstance();

        app.getReaderContext().registerLifecycleListener(lifecycle);

        ToolItem item3;

        propertyBar = app.getReaderContext().getMainFrame().getViewBar();
        nightSwitch = new Switch(AppContext.getInstance().getApplicationContext());
        nightSwitch.setTrackResource(R.drawable._70000_switch_new_track_selector);
        nightSwitch.setThumbResource(R.drawable._70000_switch_new_thumb_selector);
        nightSwitch.setPadding(0, 0, AppResource.getDimension("", R.dimen.ui_screen_margin_text), 0);
        // The switch is the item's trailing view and the item gets no click listener, so all
        // toggling comes through the switch's own listener set below.
        item3 = new ToolItem(AppContext.getInstance().getApplicationContext(), 7,
                AppResource.getString("", R.string.rv_night_mode),
                R.drawable._70000_view_night,
                null,
                nightSwitch,
                null);
        item3.setBackground(new ColorDrawable(Color.WHITE));

        propertyBar.addItem(1, item3);

        nightSwitch.setOnCheckedChangeListener(new NightModeSwitchListener(this));
        return true;
    }

    @Override
    public boolean unloadModule() {
        app.getReaderContext().unregisterLifecycleListener(lifecycle);
        return true;
    }

    // 记录切换之前的状态
    final void saveBrightnessState() {
        // Reads the night mode, the link-to-system flag (true when unset) and the starting
        // brightness from settings.
        nightMode = app.getSettings().getNightMode();
        systemBrightnessLinked = app.getSettings().getBoolean("brightness", "linktosystem", true);
        savedBrightness = readSavedBrightness();
    }

    final void refreshNightMode() {
        nightMode = app.getSettings().getNightMode();
    }

    final void updateSwitch() {
        // setSelected only changes the switch's selected look; it does not fire the checked-change
        // listener, so syncing here does not write the setting again.
        if (nightMode == 0) {
            nightSwitch.setSelected(false);
        } else {
            nightSwitch.setSelected(true);
        }
    }

    final void applyNightMode() {
        // Stores the current nightMode back through the settings object.
        app.getSettings().setNightMode(nightMode);
    }

    final void onStartReading() {
    }

    final void onStopReading() {
    }

    private int readSavedBrightness() {
        // A stored value of 0 or less (0 when unset) falls back to the system brightness;
        // otherwise the same key is read again and gives the same value.
        int brightness = app.getSettings().getInt("readerbrightness", "value", 0);
        if (brightness <= 0)
            brightness = readSystemBrightness();
        else
            brightness = app.getSettings().getInt("readerbrightness", "value", 0);

        // Anything outside 1..255 becomes 102, which is 40% of 255 (102 / 255 = 0.4); a system
        // value of 3 passes this check unchanged.
        if (brightness <= 0 || brightness > 255)
            brightness = 102;       // 默认 40%

        return brightness;
    }

    private int readSystemBrightness() {
        int nowBrightness = 0;
        // When the system adjusts brightness automatically, the manual value is not read and 102
        // is used instead.
        if (isSystemBrightnessMode()) {
            nowBrightness = 102;
        } else {
            try {
                nowBrightness = Settings.System.getInt(app.getApplicationContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                // A missing system brightness setting yields 3.
                nowBrightness = 3;
            }
        }
        return nowBrightness;
    }

    /**
     * 判断系统亮度模式是否为自动调节
     */
    private boolean isSystemBrightnessMode() {
        ContentResolver cr = app.getApplicationContext().getContentResolver();
        try {
            int mode = Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS_MODE);
            // A missing mode setting counts as manual and returns false.
            return (mode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);   //自动亮度调节
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public String getName() {
        return "Brightness";
    }
}
