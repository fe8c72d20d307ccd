package com.ralderia.view.uil;

import java.util.ArrayList;
import java.util.List;

/**
 * A folder of the device's album and its pictures.
 */
public class AlbumFolder {

    private final String path;
    private final String name;
    private final List<LocalImage> photos = new ArrayList<>();

    public AlbumFolder(String path, String name) {
        this.path = path;
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public List<LocalImage> getPhotos() {
        return photos;
    }
}
