package com.calrilin.tools;

import com.ralderia.app.AppContext;

/** File helpers of the reader's pages. */
public class FileTools {

    /** Puts the opened document at the top of the recent files. */
    public static void recordRecentFile(String path) {
        if (path != null && path.length() > 0) {
            AppContext.getInstance().getHistoryManager().add(path);
        }
    }
}
