package com.ralderia.app.common;

/**
 * Block access to a document's bytes that the document core reads and writes through, for files
 * that are not plain local paths (cloud files, SD-card files reached through the storage framework).
 */
public interface IAppFileAccess {
    /** Total size in bytes. */
    int getSize();

    /** Stores how the file is addressed (e.g. its scheme) for the document name in result; returns 0 on success. */
    int getSchema(AppResult result, String document);

    /** Reads size bytes at offset into buffer from bufferOffset; returns the count read or a negative error. */
    int readBlock(int offset, byte[] buffer, int bufferOffset, int size);

    /** Writes size bytes from buffer at bufferOffset to offset; returns the count written or a negative error. */
    int writeBlock(int offset, byte[] buffer, int bufferOffset, int size);

    boolean canRead();

    boolean canWrite();

    void flush();

    void close();
}
