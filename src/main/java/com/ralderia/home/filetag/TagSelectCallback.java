package com.ralderia.home.filetag;

import java.util.List;

/**
 * Told the tags chosen in the tag dialog: the tags made in the dialog and all the chosen ones, or
 * nothing when the dialog was cancelled.
 */
public interface TagSelectCallback {
    void onTagsSelected(boolean confirmed, List<String> newTags, List<String> tags);
}
