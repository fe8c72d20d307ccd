package com.ralderia.view.filebrowser;

import com.ralderia.view.filebrowser.adapter.FileItem;

import java.util.Comparator;

/**
 * Orders file list items: folders before files, then by the sort type. Types 0/1 sort by modification
 * time, 2/3 by name, 4/5 by length; even types ascend, odd types descend.
 */
public class FileComparator implements Comparator<FileItem> {

    public static final int TIME_ASC = 0;
    public static final int TIME_DESC = 1;
    public static final int NAME_ASC = 2;
    public static final int NAME_DESC = 3;
    public static final int SIZE_ASC = 4;
    public static final int SIZE_DESC = 5;

    private int sortType = NAME_ASC;

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    public int getSortType() {
        return sortType;
    }

    @Override
    public int compare(FileItem a, FileItem b) {
        if (a.isFolder() != b.isFolder())
            return a.isFolder() ? -1 : 1;
        int result;
        switch (sortType / 2) {
            case 0:
                result = Long.compare(a.lastModified, b.lastModified);
                break;
            case 2:
                result = Long.compare(a.length, b.length);
                break;
            default:
                result = compareNames(a.name, b.name);
                break;
        }
        if (result == 0 && sortType / 2 != 1)
            result = compareNames(a.name, b.name);
        return sortType % 2 == 0 ? result : -result;
    }

    private static int compareNames(String a, String b) {
        if (a == null)
            return b == null ? 0 : -1;
        if (b == null)
            return 1;
        return a.compareToIgnoreCase(b);
    }
}
