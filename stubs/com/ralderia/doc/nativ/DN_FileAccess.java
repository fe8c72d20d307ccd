// Stand-in for the native document engine's file handle (DN_FileAccess): random reads from a
// local file, or from an application file access through the app provider.
package com.ralderia.doc.nativ;

import com.ralderia.app.common.IAppFileAccess;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

public class DN_FileAccess {
    private RandomAccessFile file;
    private final IAppFileAccess appFile;
    private final IDN_AppProvider provider;
    private final long size;

    public DN_FileAccess(String path) throws IOException {
        file = new RandomAccessFile(path, "r");
        appFile = null;
        provider = null;
        size = file.length();
    }

    public DN_FileAccess(IAppFileAccess appFile, IDN_AppProvider provider) {
        this.appFile = appFile;
        this.provider = provider;
        size = provider != null ? provider.ndkFileGetSize(appFile) : appFile.getSize();
    }

    public long getSize() {
        return size;
    }

    /**
     * Reads up to size bytes at offset into buf from dstOffset; returns the count read, 0 past the
     * end, -1 on a read error.
     */
    public synchronized int readBlock(int offset, byte[] buf, int dstOffset, int size) {
        if (offset < 0 || offset >= this.size || size <= 0)
            return 0;
        int len = (int) Math.min(size, this.size - offset);
        try {
            if (file != null) {
                file.seek(offset);
                file.readFully(buf, dstOffset, len);
                return len;
            }
            if (provider != null) {
                byte[] block = provider.ndkFileReadBlock(appFile, offset, len);
                if (block == null)
                    return -1;
                System.arraycopy(block, 0, buf, dstOffset, len);
                return len;
            }
            return appFile.readBlock(offset, buf, dstOffset, len);
        } catch (IOException e) {
            return -1;
        }
    }

    /** The whole content, read in 64 KB blocks; null when a block fails. */
    byte[] readAll() {
        ByteArrayOutputStream out = new ByteArrayOutputStream((int) Math.max(0, Math.min(size, Integer.MAX_VALUE)));
        byte[] buf = new byte[65536];
        for (long pos = 0; pos < size; ) {
            int n = readBlock((int) pos, buf, 0, buf.length);
            if (n <= 0)
                return null;
            out.write(buf, 0, n);
            pos += n;
        }
        return out.toByteArray();
    }

    /** Writes data over the application file from offset 0; false when it can't be written. */
    synchronized boolean writeAll(byte[] data) {
        if (appFile == null || !appFile.canWrite())
            return false;
        for (int pos = 0; pos < data.length; ) {
            int n = appFile.writeBlock(pos, data, pos, Math.min(65536, data.length - pos));
            if (n <= 0)
                return false;
            pos += n;
        }
        appFile.flush();
        return true;
    }

    public synchronized void close() {
        if (file != null) {
            try {
                file.close();
            } catch (IOException e) {
                // already closed
            }
            file = null;
        }
    }
}
