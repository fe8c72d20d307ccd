/*
 * Runnable that saves filePath through StringUtil2.saveFile using the main frame's activity, and
 * skips the save when there is no activity.
 */
package com.ralderia.doc.task;

import com.ralderia.app.AppContext;
import com.ralderia.app.util.StringUtil2;

class SaveFileTask implements Runnable {
    final AppProviderImpl owner;
    final String filePath;

    SaveFileTask(AppProviderImpl owner, String filePath) {
        this.owner = owner;
        this.filePath = filePath;
    }

    @Override
    public void run() {
        if (AppContext.getInstance().getReaderContext().getMainFrame().getActivity() != null) {
            StringUtil2.saveFile(AppContext.getInstance().getReaderContext().getMainFrame().getActivity(), filePath);
        }
    }
}
