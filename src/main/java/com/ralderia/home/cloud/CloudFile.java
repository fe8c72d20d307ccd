package com.ralderia.home.cloud;

import com.ralderia.view.filebrowser.adapter.FileItem;

/**
 * A file or folder of a cloud drive, as its provider lists it. It is a FileItem, so the file
 * browser lists and sorts cloud files like local ones: name, path, parentPath, type, the size
 * in bytes (length) and as shown (size), the last change in milliseconds (lastModified) and as
 * shown (date).
 */
public class CloudFile extends FileItem {

    /** Type of a folder in the drive listings. */
    public static final int CLOUD_FOLDER = 69648;

    /** The path with the drive's own root in front, where the provider needs it. */
    public String fullPath;
    public String parentFullPath;
    /** The drive's id of the file. */
    public String fileId;
    public String revision;
    public String fileHash;
    public long totalSize;

    public CloudFile() {
    }

    public CloudFile(CloudFile other) {
        name = other.name;
        path = other.path;
        parentPath = other.parentPath;
        type = other.type;
        date = other.date;
        lastModified = other.lastModified;
        length = other.length;
        size = other.size;
        fullPath = other.fullPath;
        parentFullPath = other.parentFullPath;
        fileId = other.fileId;
        revision = other.revision;
        fileHash = other.fileHash;
        totalSize = other.totalSize;
    }
}
