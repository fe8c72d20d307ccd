/*
 * One bookmark row: its page object number, order, description, label and selection flag.
 */
package com.ralderia.read.panel.bookmark;

class BookmarkItem {
    int pageObjNum;
    int order;
    String description;
    String label;
    boolean selected;

    BookmarkItem() {
    }
}
