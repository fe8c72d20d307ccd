package com.ralderia.home.local;

import android.os.Environment;
import android.os.Handler;

import com.ralderia.config.ModuleRegistry;

import java.io.File;
import java.util.Locale;

/**
 * Searches the external storage for documents whose names hold the keyword. Each find goes to
 * the handler as an 11001 message with the File and, in arg1, the task id; results of a task
 * that was cancelled or replaced carry an old id and are dropped by the handler.
 */
class SearchLoader {

    private volatile int taskId = 0;
    private volatile String currentPath;
    private String keyword = "";

    void setKeyword(String keyword) {
        this.keyword = keyword == null ? "" : keyword.trim();
    }

    /** The keyword in lower case, as the list highlights it in names. */
    String getKeyword() {
        return keyword.toLowerCase(Locale.getDefault());
    }

    /** The folder being searched, or null when no search runs. */
    String getCurrentPath() {
        return currentPath;
    }

    int getTaskId() {
        return taskId;
    }

    synchronized void startLoading(final Handler handler, StarredFolderStore resolver) {
        final int id = ++taskId;
        final String word = keyword.toLowerCase(Locale.getDefault());
        if (word.length() == 0) {
            currentPath = null;
            return;
        }
        final File root = Environment.getExternalStorageDirectory();
        currentPath = root.getPath();
        new Thread(new Runnable() {
            @Override
            public void run() {
                search(root, word, id, handler);
            }
        }, "SearchLoader").start();
    }

    synchronized void cancelLoading() {
        taskId++;
        currentPath = null;
    }

    private void search(File folder, String word, int id, Handler handler) {
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (id != taskId) {
                return;
            }
            if (file.isHidden() || !file.canRead()) {
                continue;
            }
            if (file.isDirectory()) {
                search(file, word, id, handler);
            } else if (ModuleRegistry.isPdfOrPpdf(file.getName())
                    && file.getName().toLowerCase(Locale.getDefault()).contains(word)) {
                handler.obtainMessage(11001, id, 0, file).sendToTarget();
            }
        }
    }
}
