package com.ralderia.view.mode;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralderia.view.panel.IPanel;
import com.ralderia.view.panel.PanelSpec;
import com.ralderia.view.panel.PanelTab;

import java.util.ArrayList;

/**
 * The side panel: a bar with one icon per tab, the current tab's top bar and its content.
 * Panels of modules (PanelSpec) and plug-ins (IPanel) are shown through tabs made for them.
 */
public class ModeManager implements IModeManager {

    private final Context context;
    private final LinearLayout rootView;
    private final LinearLayout tabBar;
    private final FrameLayout topBarContainer;
    private final FrameLayout contentContainer;
    private final ArrayList<PanelTab> tabs = new ArrayList<>();
    private final ArrayList<Integer> hiddenIds = new ArrayList<>();
    private PanelTab current;
    private boolean tabsEnabled = true;

    public ModeManager(Context context) {
        this.context = context;
        rootView = new LinearLayout(context);
        rootView.setOrientation(LinearLayout.VERTICAL);
        rootView.setBackgroundColor(0xFFFFFFFF);
        tabBar = new LinearLayout(context);
        tabBar.setOrientation(LinearLayout.HORIZONTAL);
        rootView.addView(tabBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        topBarContainer = new FrameLayout(context);
        rootView.addView(topBarContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        contentContainer = new FrameLayout(context);
        rootView.addView(contentContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
    }

    @Override
    public View getView() {
        return rootView;
    }

    // ---- tabs ----

    @Override
    public void addPanel(PanelTab tab) {
        PanelTab old = getModeById(tab.getTabId());
        boolean wasCurrent = old != null && old == current;
        if (old != null)
            removePanel(old);
        tabs.add(tab);
        rebuildTabBar();
        if (current == null || wasCurrent)
            setMode(tab.getTabId());
    }

    @Override
    public void addPanel(IPanel panel) {
        addPanel(new PluginTab(panel));
    }

    @Override
    public void addPanel(PanelSpec panel) {
        // the panel builds its views itself (onCreateView) and adds itself from there
        addPanel(new SpecTab(panel));
    }

    @Override
    public void removePanel(PanelTab tab) {
        if (tab == null || !tabs.remove(tab))
            return;
        if (current == tab) {
            tab.setShown(false);
            tab.onDeactivated();
            current = null;
            showCurrent();
            if (!tabs.isEmpty())
                setMode(tabs.get(0).getTabId());
        }
        rebuildTabBar();
    }

    @Override
    public void removePanel(IPanel panel) {
        removePanel(getModeById(panel.getTag()));
    }

    @Override
    public void removePanel(PanelSpec panel) {
        PanelTab tab = getModeById(panel.getTabIndex());
        removePanel(tab);
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public PanelTab getItem(int index) {
        return tabs.get(index);
    }

    @Override
    public PanelTab getModeById(int id) {
        for (PanelTab tab : tabs) {
            if (tab.getTabId() == id)
                return tab;
        }
        return null;
    }

    @Override
    public PanelTab getCurrentMode() {
        return current;
    }

    @Override
    public void setMode(int id) {
        PanelTab tab = getModeById(id);
        if (tab == null || tab == current)
            return;
        if (current != null) {
            current.setShown(false);
            current.onDeactivated();
        }
        current = tab;
        showCurrent();
        current.setShown(true);
        current.onActivated();
        rebuildTabBar();
    }

    private void showCurrent() {
        topBarContainer.removeAllViews();
        contentContainer.removeAllViews();
        if (current == null)
            return;
        attach(topBarContainer, current.getTopBar());
        attach(contentContainer, current.getContentView());
    }

    private static void attach(FrameLayout container, View view) {
        if (view == null)
            return;
        if (view.getParent() instanceof ViewGroup)
            ((ViewGroup) view.getParent()).removeView(view);
        container.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void rebuildTabBar() {
        tabBar.removeAllViews();
        for (PanelTab tab : tabs) {
            if (!tab.isVisibleInTabs() || hiddenIds.contains(tab.getTabId()))
                continue;
            ImageView icon = new ImageView(context);
            if (tab.getIconRes() != 0)
                icon.setImageResource(tab.getIconRes());
            icon.setContentDescription(tab.getTitle());
            icon.setSelected(tab == current);
            icon.setEnabled(tabsEnabled);
            icon.setOnClickListener(new TabClick(this, tab.getTabId()));
            tabBar.addView(icon, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
    }

    @Override
    public void setPanelVisible(int id, boolean visible) {
        hiddenIds.remove(Integer.valueOf(id));
        if (!visible)
            hiddenIds.add(id);
        rebuildTabBar();
    }

    @Override
    public void setTabsEnabled(boolean enabled) {
        tabsEnabled = enabled;
        rebuildTabBar();
    }

    @Override
    public void setTabBarVisible(boolean visible) {
        tabBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void refresh() {
        showCurrent();
        rebuildTabBar();
    }

    @Override
    public void hideSoftInput() {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null && rootView.getWindowToken() != null)
            manager.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
    }

    @Override
    public boolean isShowing() {
        return rootView.isShown();
    }

    static class TabClick implements View.OnClickListener {
        final ModeManager manager;
        final int id;

        TabClick(ModeManager manager, int id) {
            this.manager = manager;
            this.id = id;
        }

        @Override
        public void onClick(View v) {
            manager.setMode(id);
        }
    }

    /** A plug-in panel as a tab. */
    static class PluginTab implements PanelTab {
        final IPanel panel;
        boolean shown;

        PluginTab(IPanel panel) {
            this.panel = panel;
        }

        @Override public int getTabId() { return panel.getTag(); }
        @Override public String getTitle() { return panel.getTitle(); }
        @Override public int getIconRes() { return panel.getIconResId(); }
        @Override public View getTopBar() { return panel.hasTopBar() ? panel.getTopBar() : null; }
        @Override public View getContentView() { return panel.getContentView(); }
        @Override public boolean isShown() { return shown; }
        @Override public void setShown(boolean shown) { this.shown = shown; }
        @Override public boolean isVisibleInTabs() { return panel.isAvailable() && panel.isVisible(); }
        @Override public void onActivated() { panel.onActivated(); }
        @Override public void onDeactivated() { panel.onDeactivated(); }
        @Override public boolean canClose() { return true; }
    }

    /** A module panel as a tab. */
    static class SpecTab implements PanelTab {
        final PanelSpec panel;
        boolean shown;

        SpecTab(PanelSpec panel) {
            this.panel = panel;
        }

        @Override public int getTabId() { return panel.getTabIndex(); }
        @Override public String getTitle() { return panel.getTitle(); }
        @Override public int getIconRes() { return panel.getTabIcon(); }
        @Override public View getTopBar() { return panel.getToolBarView(); }

        @Override
        public View getContentView() {
            if (panel.needsReload())
                panel.onCreateView();
            return panel.getContentView();
        }

        @Override public boolean isShown() { return shown; }
        @Override public void setShown(boolean shown) { this.shown = shown; }
        @Override public boolean isVisibleInTabs() { return panel.isVisibleInTabs(); }
        @Override public void onActivated() { panel.onShow(); }
        @Override public void onDeactivated() { panel.onHide(); }
        @Override public boolean canClose() { return panel.isCloseable(); }
    }
}
