package com.ralderia.home.local;

import android.os.Environment;
import android.os.Handler;

import com.ralderia.app.util.FileUtils;
import com.ralderia.app.util.StringUtil2;
import com.ralderia.config.ModuleRegistry;
import com.ralderia.view.filebrowser.adapter.FileItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Background loaders of the local files page.
 */
class FileLoaders {

    /**
     * Lists every PDF on the external storage for the page's home state. Found files go to the
     * handler in batches as 11002 messages holding a FileItem[]; 11008 follows when the walk ends.
     * Starting a load cancels the one before it.
     */
    static class FileListLoader {
        private static final int BATCH_SIZE = 20;
        private static int taskId = 0;
        /** The id of the load that is still walking, 0 when none is. */
        private static int runningId = 0;

        static synchronized void startLoading(final Handler handler, final StarredFolderStore resolver) {
            final int id = ++taskId;
            runningId = id;
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    List<FileItem> batch = new ArrayList<FileItem>();
                    walk(Environment.getExternalStorageDirectory(), id, handler, resolver, batch);
                    if (isCurrent(id)) {
                        send(handler, batch);
                        finished(id);
                        handler.sendEmptyMessage(11008);
                    }
                }
            }, "FileListLoader");
            thread.start();
        }

        static synchronized void cancelLoading() {
            taskId++;
            runningId = 0;
        }

        static synchronized boolean isLoading() {
            return runningId != 0;
        }

        private static synchronized void finished(int id) {
            if (runningId == id) {
                runningId = 0;
            }
        }

        private static synchronized boolean isCurrent(int id) {
            return id == taskId;
        }

        private static void walk(File folder, int id, Handler handler, StarredFolderStore resolver,
                                 List<FileItem> batch) {
            File[] files = folder.listFiles();
            if (files == null) {
                return;
            }
            for (File file : files) {
                if (!isCurrent(id)) {
                    return;
                }
                if (file.isHidden() || !file.canRead()) {
                    continue;
                }
                if (file.isDirectory()) {
                    walk(file, id, handler, resolver, batch);
                } else if (ModuleRegistry.isPdfOrPpdf(file.getName())) {
                    FileItem item = new FileItem();
                    item.parentPath = file.getParent();
                    item.path = file.getPath();
                    item.name = file.getName();
                    item.date = StringUtil2.formatDate(file.lastModified());
                    item.lastModified = file.lastModified();
                    item.type = 1;
                    item.size = FileUtils.formatFileSize(file.length());
                    item.length = file.length();
                    item.inLibrary = resolver.isInLibrary(file.getPath());
                    batch.add(item);
                    if (batch.size() >= BATCH_SIZE) {
                        send(handler, batch);
                    }
                }
            }
        }

        private static void send(Handler handler, List<FileItem> batch) {
            if (batch.isEmpty()) {
                return;
            }
            FileItem[] items = batch.toArray(new FileItem[0]);
            batch.clear();
            handler.obtainMessage(11002, items).sendToTarget();
        }
    }
}
