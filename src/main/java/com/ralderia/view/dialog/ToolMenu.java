package com.ralderia.view.dialog;

/**
 * The commands of a ToolMenuDialog.
 */
public final class ToolMenu {

    private ToolMenu() {
    }

    /** One command: an id the listener receives as the item id, its icon and its word. */
    public static class Item {
        public final int id;
        public final int iconRes;
        public String word;

        public Item(int id, int iconRes) {
            this.id = id;
            this.iconRes = iconRes;
        }
    }
}
