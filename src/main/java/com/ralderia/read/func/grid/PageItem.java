package com.ralderia.read.func.grid;

import android.graphics.Bitmap;

/**
 * One page in a thumbnail grid: its place in the grid (index), the document page it shows
 * (page index, which is its first index unless set), the page object number of XFA documents,
 * its label, thumbnail and selection mark.
 */
public class PageItem {
    private int index = -1;
    private int pageIndex = -1;
    private int pageObjNum = -1;
    private String label;
    private Bitmap thumbnail;
    private boolean selected;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
        if (pageIndex < 0)
            pageIndex = index;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageObjNum() {
        return pageObjNum;
    }

    public void setPageObjNum(int pageObjNum) {
        this.pageObjNum = pageObjNum;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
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

    /** Every page that shows a document page can be selected. */
    public boolean isSelectable(int position) {
        return pageIndex >= 0 && position >= 0;
    }
}
