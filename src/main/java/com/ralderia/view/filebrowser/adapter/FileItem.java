package com.ralderia.view.filebrowser.adapter;

/**
 * One row of a file list: a file, a folder or a special entry, with what the list shows of it.
 */
public class FileItem {

    /** Type bits: a file, a folder, and the parent-folder entry. */
    public static final int TYPE_FILE = 1;
    public static final int TYPE_FOLDER = 16;
    public static final int TYPE_PARENT = 256;

    public String path;
    public String name;
    public String parentPath;
    public int type;
    /** Modification date as the list shows it. */
    public String date;
    /** Modification time in milliseconds. */
    public long lastModified;
    /** File length in bytes. */
    public long length;
    /** File length as the list shows it. */
    public String size;
    /** Number of entries of a folder. */
    public int childCount;
    public boolean checked;
    /** Whether the file carries a tag. */
    public boolean tagged;
    public int flags;
    /** Whether the file is in the library. */
    public boolean inLibrary;
    /** Password the file was opened with, if any. */
    public String password;
    /** Folder whose scan found the file. */
    public String scanPath;
    /** Text a search matched, highlighted in the name. */
    public String searchKey;

    public boolean isFolder() {
        return (type & TYPE_FOLDER) != 0;
    }
}
