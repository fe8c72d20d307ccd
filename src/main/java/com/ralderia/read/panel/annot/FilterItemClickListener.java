package com.ralderia.read.panel.annot;

import com.ralderia.view.menu.ToolItem;
import com.ralderia.view.menu.ToolItemClickListener;

/**
 * A type in the filter list is switched on or off; the list then shows only the types on, or
 * everything when none is.
 */
class FilterItemClickListener implements ToolItemClickListener {
    final AnnotPanel panel;

    FilterItemClickListener(AnnotPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onItemClick(ToolItem item) {
        boolean on = !panel.activeFilters.contains(item);
        if (on)
            panel.activeFilters.add(item);
        else
            panel.activeFilters.remove(item);
        item.setSelected(on);
        panel.refreshPanel();
    }
}
