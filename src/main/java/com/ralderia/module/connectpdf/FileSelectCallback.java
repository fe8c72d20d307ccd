/*
 * Receives the target path chosen for a connected-PDF conversion, stores it both in slot 1 of the
 * pending event and in the tool's extra field, then sends the event. Cancelling does nothing, so
 * the conversion is never sent.
 */
package com.ralderia.module.connectpdf;

import com.ralderia.view.dialog.fileselect.FileSelectDialog;

class FileSelectCallback implements FileSelectDialog.Callback {
    final CTP_ConvertToCPDFEvent convertEvent;
    final ConvertToCpdfTask task;

    FileSelectCallback(ConvertToCpdfTask task, CTP_ConvertToCPDFEvent cTP_ConvertToCPDFEvent) {
        this.task = task;
        this.convertEvent = cTP_ConvertToCPDFEvent;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onFileSelected(String filePath) {
        this.convertEvent.mDatas.setValue(1, filePath);
        this.task.tool.extra = filePath;
        this.task.tool.sendConvertEvent(this.convertEvent);
    }
}
