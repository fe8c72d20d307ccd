/*
 * Adds a screen-rotation item to the main frame's view bar and applies orientation locks to the
 * reader activity. setLockMode and cycleLock take 0 for free rotation, 1 for portrait and 2 for
 * landscape. They translate that to setOrientation's codes, which request the activity orientation
 * and write the reading status orientation. A switch mirrors the locked flag and, like the tool
 * item, sends code 7 to ScreenLockItemListener. When the display reports no orientation-lock
 * support, both mode methods fall back to free rotation.
 */
package com.ralderia.read.func;

import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.widget.Switch;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.AppModule;
import com.ralderia.app.common.PrefScope;
import com.ralderia.app.event.DocEventListener;
import com.ralderia.app.util.AppResource;
import com.ralderia.doc.DocView;
import com.ralderia.read.ReaderContext;
import com.ralderia.view.propertybar.ColorPalette;
import com.ralderia.view.menu.ToolBar;
import com.ralderia.view.menu.ToolItem;

public class ScreenLockModule implements AppModule {
    private ToolBar toolPanel;
    /**
     * false after a free-rotation mode and true after a portrait or landscape lock; updateButtons
     * copies it into the switch.
     */
    private boolean locked;
    private AppContext app;
    ReaderContext readApp;
    /**
     * Package-level so the tool item's listener and the switch listener can both call it.
     */
    ColorPalette.ColorCallback itemListener = new ScreenLockItemListener(this);
    private DocView.DocumentListener pageListener = new DocumentEventListener(this);
    private DocEventListener activityListener = new ScreenLockInitTask(this);
    /**
     * Null until loadModule creates it, which is why the button methods check it first.
     */
    Switch screenLockSwitch;

    @Override
    public boolean loadModule() {
        this.app = AppContext.getInstance();
        this.readApp = AppContext.getInstance().getReaderContext();
        this.app.getEventManager().registerListener(this.activityListener);
        this.app.getReaderContext().getDocView().registerDocumentListener(this.pageListener);
        this.toolPanel = this.readApp.getMainFrame().getViewBar();
        this.screenLockSwitch = new Switch(AppContext.getInstance().getApplicationContext());
        this.screenLockSwitch.setTrackResource(R.drawable._70000_switch_new_track_selector);
        this.screenLockSwitch.setThumbResource(R.drawable._70000_switch_new_thumb_selector);
        this.screenLockSwitch.setPadding(0, 0, AppResource.getDimension("", R.dimen.ui_screen_margin_text), 0);
        ToolItem toolItem = new ToolItem(AppContext.getInstance().getApplicationContext(), 10, AppResource.getString("", R.string.rv_screen_rotation_pad), R.drawable._70000_view_screen_lock, null, null, new ScreenLockDialogListener(this));
        // -1 as an ARGB int is 0xFFFFFFFF, opaque white.
        toolItem.setBackground(new ColorDrawable(-1));
        this.toolPanel.addItem(1, toolItem);
        this.screenLockSwitch.setOnCheckedChangeListener(new ScreenLockSwitchListener(this));
        return true;
    }

    /**
     * Removes the two listeners registered in loadModule; the tool item and switch are left as
     * they are.
     */
    @Override
    public boolean unloadModule() {
        this.app.getReaderContext().getDocView().unregisterDocumentListener(this.pageListener);
        AppContext.getInstance().getEventManager().unregisterListener(this.activityListener);
        return true;
    }

    @Override
    public String getName() {
        return "ScreenLock";
    }

    /**
     * Reads the stored screen_lock mode (default 0) and writes it back, which stores 0 when
     * nothing was saved. It then applies the mode with the same mapping as setLockMode. A stored
     * value other than 0, 1 or 2 leaves orientation and locked unchanged.
     */
    final void cycleLock() {
        if (this.app.getAppDisplay().supportsOrientationLock()) {
            int savedMode = AppContext.getInstance().getPreferences().getInt(PrefScope.DEFAULT, "screen_lock", 0);
            AppContext.getInstance().getPreferences().putInt(PrefScope.DEFAULT, "screen_lock", savedMode);
            if (savedMode == 0) {
                setOrientation(2);
                this.locked = false;
            } else if (savedMode == 2) {
                setOrientation(0);
                this.locked = true;
            } else if (savedMode == 1) {
                setOrientation(1);
                this.locked = true;
            }
        } else {
            setOrientation(2);
            this.locked = false;
        }
    }

    /**
     * For example, mode 2 calls setOrientation(0), which requests landscape and sets locked, and
     * mode 0 calls setOrientation(2) and clears locked. Other values change nothing, and the mode
     * is not saved to preferences.
     */
    final void setLockMode(int mode) {
        if (this.app.getAppDisplay().supportsOrientationLock()) {
            if (mode == 0) {
                setOrientation(2);
                this.locked = false;
            } else if (mode == 2) {
                setOrientation(0);
                this.locked = true;
            } else if (mode == 1) {
                setOrientation(1);
                this.locked = true;
            }
        } else {
            setOrientation(2);
            this.locked = false;
        }
    }

    /**
     * Does nothing when the main frame has no activity or i is outside 0 to 2. Each case writes
     * the reading status orientation: 2 for landscape, 1 for portrait and 0 for user rotation.
     */
    final void setOrientation(int i) {
        if (this.readApp.getMainFrame().getActivity() != null) {
            switch (i) {
                case 0:
                    // The sensor landscape and sensor portrait constants exist only from
                    // API 9, so older versions use the fixed orientations.
                    if (Build.VERSION.SDK_INT <= 8) {
                        this.readApp.getMainFrame().getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    } else {
                        this.readApp.getMainFrame().getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    }
                    this.readApp.getDocView().getReadingStatus().orientation = 2;
                    return;
                case 1:
                    if (Build.VERSION.SDK_INT <= 8) {
                        this.readApp.getMainFrame().getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    } else {
                        this.readApp.getMainFrame().getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                    }
                    this.readApp.getDocView().getReadingStatus().orientation = 1;
                    return;
                case 2:
                    // SCREEN_ORIENTATION_USER exists on every API level, so this case has no
                    // version branch.
                    this.readApp.getMainFrame().getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
                    this.readApp.getDocView().getReadingStatus().orientation = 0;
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Returns 0 for landscape, 1 for portrait and 2 otherwise. With lock support it reads the
     * reading status; without it, the activity's requested orientation, where fixed or sensor
     * landscape is landscape and fixed or sensor portrait is portrait.
     */
    final int getOrientationMode() {
        if (this.app.getAppDisplay().supportsOrientationLock()) {
            int i = this.app.getReaderContext().getDocView().getReadingStatus().orientation;
            if (i == 2) {
                return 0;
            }
            if (i == 1) {
                return 1;
            }
            return 2;
        } else if (Build.VERSION.SDK_INT <= 8) {
            if (this.readApp.getMainFrame().getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                return 0;
            }
            if (this.readApp.getMainFrame().getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                return 1;
            }
            return 2;
        } else if (this.readApp.getMainFrame().getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
            return 0;
        } else {
            if (this.readApp.getMainFrame().getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT) {
                return 1;
            }
            return 2;
        }
    }

    /** A new document gets the orientation stored for the reader. */
    final void resetViews() {
        cycleLock();
    }

    /** The lock switch can be used while a document is open. */
    final void addButtons() {
        if (screenLockSwitch != null)
            screenLockSwitch.setEnabled(true);
    }

    /**
     * Counterpart of addButtons; both do nothing before loadModule has created the switch.
     */
    final void removeButtons() {
        if (screenLockSwitch != null)
            screenLockSwitch.setEnabled(false);
    }

    /** Shows whether the orientation is locked, without opening the orientation dialog. */
    final void updateButtons() {
        if (screenLockSwitch == null)
            return;
        // setChecked would otherwise call ScreenLockSwitchListener, which sends code 7 to
        // itemListener. A new listener instance replaces the removed one afterwards.
        screenLockSwitch.setOnCheckedChangeListener(null);
        screenLockSwitch.setChecked(locked);
        screenLockSwitch.setOnCheckedChangeListener(new ScreenLockSwitchListener(this));
    }

    /**
     * onResume, onPause and onClose have no work to do.
     */
    final void onResume() {
    }

    final void onPause() {
    }

    final void onClose() {
    }
}
