package com.ralderia.app.common;

/**
 * Told when a file or folder the app shows is deleted or renamed.
 */
public interface FileEventListener {
    void onItemRemoved(String filePath);

    void onItemPathChanged(boolean folder, String newPath, String oldPath);

    /** Files in the shown folders changed in other ways (added, reloaded). */
    default void onFilesChanged() {}
}
