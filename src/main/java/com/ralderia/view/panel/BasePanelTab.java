package com.ralderia.view.panel;

import android.view.View;

/**
 * A panel tab made of given views. Subclasses hear when the tab becomes current or stops being.
 */
public abstract class BasePanelTab implements PanelTab {

    private final int tabId;
    private final String title;
    private final View topBar;
    private final int iconRes;
    private final View contentView;
    private boolean shown;

    protected BasePanelTab(int tabId, String title, View topBar, int iconRes, View contentView) {
        this.tabId = tabId;
        this.title = title;
        this.topBar = topBar;
        this.iconRes = iconRes;
        this.contentView = contentView;
    }

    @Override
    public int getTabId() {
        return tabId;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public int getIconRes() {
        return iconRes;
    }

    @Override
    public View getTopBar() {
        return topBar;
    }

    @Override
    public View getContentView() {
        return contentView;
    }

    @Override
    public boolean isShown() {
        return shown;
    }

    @Override
    public void setShown(boolean shown) {
        this.shown = shown;
    }

    @Override
    public boolean isVisibleInTabs() {
        return true;
    }

    /** Hook: the tab became current. */
    @Override
    public void onActivated() {
    }

    /** Hook: the tab stopped being current. */
    @Override
    public void onDeactivated() {
    }

    @Override
    public boolean canClose() {
        return true;
    }
}
