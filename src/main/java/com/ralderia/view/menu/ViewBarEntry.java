package com.ralderia.view.menu;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of menu items under a title. The menu that holds the group lays it out again when its
 * items change.
 */
public class ViewBarEntry {

    private final int id;
    private String title;
    private final List<ToolItem> items = new ArrayList<>();
    private boolean enabled = true;
    private boolean collapsible = true;
    private boolean collapsed;
    private Runnable changeListener;

    public ViewBarEntry(int id, String title) {
        this.id = id;
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        changed();
    }

    public List<ToolItem> getItems() {
        return items;
    }

    /** Adds the item, or puts it in place of an item of the same id. */
    public void addItem(ToolItem item) {
        ToolItem old = getItem(item.getId());
        if (old != null)
            items.set(items.indexOf(old), item);
        else
            items.add(item);
        changed();
    }

    public ToolItem getItem(int itemId) {
        for (ToolItem item : items) {
            if (item.getId() == itemId)
                return item;
        }
        return null;
    }

    public boolean removeItem(int itemId) {
        ToolItem item = getItem(itemId);
        if (item == null)
            return false;
        items.remove(item);
        changed();
        return true;
    }

    /** A disabled group shows its title and items greyed and ignores clicks. */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        for (ToolItem item : items)
            item.setEnabled(enabled);
        changed();
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** Whether a click on the group's title folds its items away. */
    public void setCollapsible(boolean collapsible) {
        this.collapsible = collapsible;
        if (!collapsible)
            collapsed = false;
        changed();
    }

    public boolean isCollapsible() {
        return collapsible;
    }

    public boolean isCollapsed() {
        return collapsed;
    }

    public void setCollapsed(boolean collapsed) {
        this.collapsed = collapsible && collapsed;
        changed();
    }

    void setChangeListener(Runnable listener) {
        changeListener = listener;
    }

    private void changed() {
        if (changeListener != null)
            changeListener.run();
    }
}
