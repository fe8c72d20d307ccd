package com.ralderia.home.scan.views;

import java.util.List;

/**
 * A group of the image edit list: its title and the texts of its rows.
 */
class GroupItem {
    /** Stable id of the group, from its title. */
    final long id;
    final String title;
    final List<String> children;

    GroupItem(String title, List<String> children) {
        this.id = title.hashCode();
        this.title = title;
        this.children = children;
    }
}
