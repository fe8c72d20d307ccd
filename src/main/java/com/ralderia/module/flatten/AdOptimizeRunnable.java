/*
 * A UI-thread task posted by PurchaseResultCallback once the feature is granted: it logs the
 * optimize event and saves with mode 1.
 */
package com.ralderia.module.flatten;

import com.ralderia.app.AppContext;
import com.ralderia.statistic.StatisticManager;

class AdOptimizeRunnable implements Runnable {

    final PurchaseResultCallback owner;

    AdOptimizeRunnable(PurchaseResultCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        StatisticManager.getInstance().onEvent(AppContext.getInstance().getApplicationContext(), "EVENT_READ_MORE_FILE_SAVEAS_OPTIMIZE");
        // Walks from PurchaseResultCallback through AdRewardCallback and AdDialogCallback to reach
        // the module. An undo-clear option of 2 becomes true; any other value becomes false.
        owner.owner.owner.module.saveDocument(1, owner.filePath, owner.mode == 2);
    }
}
