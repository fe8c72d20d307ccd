/*
 * On its own thread, creates a CreatePdfPanel, attaches a SaveDocumentCallback carrying this task
 * and the file name, and merges the event's files.
 */
package com.ralderia.module.editor;

import android.os.Looper;

import com.ralderia.doc.model.DM_Event;
import com.ralderia.module.browser.CreatePdfPanel;

class SaveDocumentTask implements Runnable{
    final SaveDocumentListener listener;
    final DM_Event event;

    SaveDocumentTask(SaveDocumentListener listener, DM_Event event){
        this.listener = listener;
        this.event = event;
    }
    @Override
    public void run() {
        // Looper.prepare and Looper.loop give this worker thread a message loop, which Android
        // needs for Handlers or Toasts created on it; loop blocks until the looper quits.
        Looper.prepare();
        // The file name is the text after the last slash, e.g. /docs/a.pdf gives a.pdf; a path
        // with no slash is used whole because lastIndexOf returns -1.
        String fileName =  listener.filePath.substring(listener.filePath.lastIndexOf("/") + 1);
        final CreatePdfPanel docTask = new CreatePdfPanel(false, 210);
        docTask.setListener(new SaveDocumentCallback(this, fileName, docTask));
        docTask.mergeFiles(event);
        Looper.loop();
    }
}
