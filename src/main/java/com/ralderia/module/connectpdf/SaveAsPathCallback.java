/*
 * Does the same as SaveAsCallback but reaches the tool through a NewVersionTask: the chosen path
 * becomes value 1 of the event's data before the event is sent, and cancel drops the event.
 */
package com.ralderia.module.connectpdf;

import com.ralderia.view.dialog.fileselect.FileSelectDialog;

class SaveAsPathCallback implements FileSelectDialog.Callback {

    final NewVersionTask task;
    final CTP_Generate_New_VersionEvent event;

    SaveAsPathCallback(NewVersionTask task, CTP_Generate_New_VersionEvent event) {

        this.task = task;
        this.event = event;
    }

    @Override
    public void onFileSelected(String sourceFile) {
        event.mDatas.setValue(1, sourceFile);
        task.module.sendNewVersionEvent(event);
    }

    @Override
    public void onCancel() {

    }
}
