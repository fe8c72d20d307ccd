package com.ralderia.home.filetag;

/**
 * Told when the tag dialog closes: whether the file's tags were saved, and how many it has.
 */
public interface SelectionCallback {
    void onTagsChanged(boolean saved, int tagCount);
}
