package com.ralderia.home.local;

import android.os.Handler;

import com.ralderia.app.AppContext;
import com.ralderia.view.filebrowser.adapter.FileItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Copy, move and delete of the selected files, run on a worker thread. When done, the handler gets
 * the operation's message (11003 copy, 11004 move, 11005 delete) with a Boolean telling whether
 * every file succeeded. Each file deleted or moved is first told to the event manager's file listeners.
 */
class FileOperations {

    static final Operation copier = new Operation(11003);
    static final Operation mover = new Operation(11004);
    static final Operation deleter = new Operation(11005);

    static class Operation {
        private final int what;

        Operation(int what) {
            this.what = what;
        }

        /** Deletes the items; only the deleter takes no target. */
        void execute(Handler handler, List<FileItem> items) {
            execute(handler, items, null);
        }

        /** Copies or moves the items into the folder target, or deletes them. */
        void execute(final Handler handler, List<FileItem> items, final String target) {
            final List<String> paths = new ArrayList<String>();
            for (FileItem item : items) {
                paths.add(item.path);
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    boolean success = true;
                    for (String path : paths) {
                        File source = new File(path);
                        boolean folder = source.isDirectory();
                        boolean done = apply(source, target);
                        success &= done;
                        // the event manager's file listeners (history, starred folders) hear of a delete or move, on the UI thread
                        if (done && what == 11005) {
                            handler.post(() -> AppContext.getInstance().getEventManager().notifyItemRemoved(path));
                        } else if (done && what == 11004) {
                            String moved = new File(target, source.getName()).getPath();
                            handler.post(() -> AppContext.getInstance().getEventManager().notifyItemPathChanged(folder, moved, path));
                        }
                    }
                    handler.obtainMessage(what, Boolean.valueOf(success)).sendToTarget();
                }
            }, "FileOperations").start();
        }

        private boolean apply(File source, String target) {
            if (what == 11005) {
                return delete(source);
            }
            File dest = new File(target, source.getName());
            // A folder cannot go into itself or one of its subfolders.
            if ((dest.getPath() + "/").startsWith(source.getPath() + "/")) {
                return false;
            }
            if (what == 11004) {
                return source.renameTo(dest) || (copy(source, dest) && delete(source));
            }
            return copy(source, dest);
        }
    }

    static boolean copy(File source, File dest) {
        if (source.isDirectory()) {
            if (!dest.exists() && !dest.mkdirs()) {
                return false;
            }
            File[] children = source.listFiles();
            boolean success = true;
            if (children != null) {
                for (File child : children) {
                    success &= copy(child, new File(dest, child.getName()));
                }
            }
            return success;
        }
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }
}
