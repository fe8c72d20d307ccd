package com.ralderia.view.uil;

/**
 * A picture of the device's album: its file, a smaller version to show in lists, and how far it
 * is turned.
 */
public class LocalImage {

    private final String path;
    private final String thumbnailPath;
    private final int orientation;

    public LocalImage(String path, String thumbnailPath, int orientation) {
        this.path = path;
        this.thumbnailPath = thumbnailPath;
        this.orientation = orientation;
    }

    public String getPath() {
        return path;
    }

    /** The file to show in lists; the picture itself when the album has no thumbnail. */
    public String getThumbnailPath() {
        return thumbnailPath != null ? thumbnailPath : path;
    }

    /** Rotation in degrees: 0, 90, 180 or 270. */
    public int getOrientation() {
        return orientation;
    }
}
