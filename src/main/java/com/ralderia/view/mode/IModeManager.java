package com.ralderia.view.mode;

import android.view.View;

import com.ralderia.view.panel.IPanel;
import com.ralderia.view.panel.PanelSpec;
import com.ralderia.view.panel.PanelTab;

/**
 * The reader's side panel: tabs (modes) that modules add, one of them current.
 */
public interface IModeManager {

    View getView();

    void addPanel(PanelTab tab);

    void addPanel(IPanel panel);

    void addPanel(PanelSpec panel);

    void removePanel(PanelTab tab);

    void removePanel(IPanel panel);

    void removePanel(PanelSpec panel);

    int getCount();

    PanelTab getItem(int index);

    /** The tab with the id, or null. */
    PanelTab getModeById(int id);

    /** The current tab, or null. */
    PanelTab getCurrentMode();

    /** Makes the tab with the id current. */
    void setMode(int id);

    /** Shows or hides the tab with the id in the tab bar. */
    void setPanelVisible(int id, boolean visible);

    void setTabsEnabled(boolean enabled);

    void setTabBarVisible(boolean visible);

    /** Shows the current tab's views again. */
    void refresh();

    void hideSoftInput();

    boolean isShowing();
}
