package com.ralderia.module.browser;

import com.ralderia.app.AppContext;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.view.filebrowser.adapter.FileItem;

import java.io.File;
import java.util.ArrayList;

/**
 * The merge panel chose the files: they are merged off the UI thread. The panel hands on its
 * picker's choice as it is (ActionHandler) and a merge it prepared with the output file first
 * (GenerateRunnable); the picker's choice goes into a file of the "Create pdf" folder under the
 * name the panel holds.
 */
class MergeEventListener implements DM_Event.EventListener {
    final CreatePdfPanel owner;

    MergeEventListener(CreatePdfPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onEvent(final DM_Event event, boolean success, int error, DM_Page page) {
        if (!success || event == null)
            return;
        ArrayList<FileItem> files = (ArrayList<FileItem>) event.mDatas.getValue(0);
        if (!files.isEmpty() && new File(files.get(0).path).exists()) {
            File folder = new File(AppContext.getInstance().getStorageManager().getRootPath(), "Create pdf");
            folder.mkdirs();
            FileItem output = new FileItem();
            output.path = new File(folder, event.mDatas.getValue(1) + ".pdf").getPath();
            ArrayList<FileItem> merge = new ArrayList<FileItem>(files);
            merge.add(0, output);
            event.mDatas.setValue(0, merge);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                owner.mergeFiles(event);
            }
        }).start();
    }
}
