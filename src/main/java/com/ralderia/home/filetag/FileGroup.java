package com.ralderia.home.filetag;

import java.util.ArrayList;
import java.util.List;

/**
 * A file of the library with the tags given to it.
 */
public class FileGroup {

    public String name;
    public String path;
    public List<String> tags = new ArrayList<String>();

    public FileGroup() {
    }

    /** A copy whose tag list can be changed without touching the original. */
    public FileGroup(FileGroup other) {
        name = other.name;
        path = other.path;
        tags.addAll(other.tags);
    }
}
