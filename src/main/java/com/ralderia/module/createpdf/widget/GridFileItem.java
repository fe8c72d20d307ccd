package com.ralderia.module.createpdf.widget;

import android.graphics.Bitmap;

/**
 * A file shown as a cell of a file grid: its path, name, thumbnail and whether it is selected.
 */
public class GridFileItem {
    private String path;
    private String name;
    private Bitmap thumbnail;
    private boolean selected;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Bitmap getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(Bitmap thumbnail) {
        this.thumbnail = thumbnail;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
