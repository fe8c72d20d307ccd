package com.ralderia.home.filetag;

/**
 * A tag of the library, with its selection state in the list that shows it.
 */
public class FileTagItem {

    public String name;
    public boolean selected;

    public FileTagItem() {
    }

    public FileTagItem(String name, boolean selected) {
        this.name = name;
        this.selected = selected;
    }
}
