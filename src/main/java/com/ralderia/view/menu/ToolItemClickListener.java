package com.ralderia.view.menu;

/**
 * Told when a menu item is chosen.
 */
public interface ToolItemClickListener {

    void onItemClick(ToolItem item);
}
