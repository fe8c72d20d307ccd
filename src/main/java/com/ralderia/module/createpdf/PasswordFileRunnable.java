package com.ralderia.module.createpdf;

import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.view.filebrowser.adapter.FileItem;
import java.util.concurrent.CountDownLatch;

/**
 * On the UI thread: asks the password of a protected file. The right password is kept with the
 * file; without one the file leaves the list. The checking thread goes on afterwards.
 */
class PasswordFileRunnable implements Runnable {
    final MergePdfPanel owner;
    final FileItem item;
    final CountDownLatch latch;

    PasswordFileRunnable(MergePdfPanel owner, FileItem item, CountDownLatch latch) {
        this.owner = owner;
        this.item = item;
        this.latch = latch;
    }

    @Override
    public void run() {
        owner.showPasswordDialog(item.path, new DM_Event.EventListener() {
            @Override
            public void onEvent(DM_Event event, boolean success, int error, DM_Page page) {
                if (success && event != null)
                    item.password = (String) event.mDatas.getValue(0);
                else
                    owner.selectedFiles.remove(item);
                latch.countDown();
            }
        });
    }
}
