package com.ralderia.module.createpdf;

import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.view.filebrowser.adapter.FileItem;
import java.util.concurrent.CountDownLatch;

/**
 * On the UI thread: warns that an encrypted file was left out, and lets the checking thread go on
 * once the warning is closed.
 */
class EncryptedFileRunnable implements Runnable {
    final MergePdfPanel owner;
    final FileItem item;
    final CountDownLatch latch;

    EncryptedFileRunnable(MergePdfPanel owner, FileItem item, CountDownLatch latch) {
        this.owner = owner;
        this.item = item;
        this.latch = latch;
    }

    @Override
    public void run() {
        owner.showEncryptedWarningDialog(item.path, new DM_Event.EventListener() {
            @Override
            public void onEvent(DM_Event event, boolean success, int error, DM_Page page) {
                latch.countDown();
            }
        });
    }
}
