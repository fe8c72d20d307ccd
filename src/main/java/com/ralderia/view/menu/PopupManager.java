package com.ralderia.view.menu;

import android.view.View;

/**
 * The reader's more menu: groups of items that modules add and remove.
 */
public interface PopupManager {

    void addEntry(ViewBarEntry entry);

    ViewBarEntry getEntry(int id);

    boolean removeEntry(int id);

    void addItem(int entryId, ToolItem item);

    boolean removeItem(int entryId, int itemId);

    View getView();
}
