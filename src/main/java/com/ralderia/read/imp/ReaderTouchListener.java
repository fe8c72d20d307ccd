/*
 * Marks user interaction with the restore document. On every touch, if the stored restore path
 * names an existing file equal to the open document's path, the restore interaction flag is stored
 * as 1. Single and double taps are never consumed.
 */
package com.ralderia.read.imp;

import android.view.MotionEvent;

import com.ralderia.app.AppContext;
import com.ralderia.app.util.FileUtils;
import com.ralderia.doc.DocView;
import com.ralderia.doc.model.DM_Document;

class ReaderTouchListener implements DocView.TouchEventListener {
        final ReaderController owner;

        ReaderTouchListener(ReaderController owner) {
            this.owner = owner;
        }

        @Override
        public void onTouchEvent(MotionEvent event) {
            // 当前文档为记录的恢复文档时，记录交互
            String path = AppContext.getInstance().getPreferences().getString(owner.readDbName, owner.restoreDocKey, "");
            // An empty or missing restore path skips the document lookup.
            if (path.length() > 0 && FileUtils.exists(path)) {
                DM_Document document = owner.readerView.getDocument();
                // Each link of the chain is null-checked, so a touch before a document is loaded
                // writes nothing.
                if (document != null && document.getFileDescriptor() != null && document.getFileDescriptor().filePath != null && document.getFileDescriptor().filePath.equals(path)) {
                    AppContext.getInstance().getPreferences().putInt(owner.readDbName, owner.restoreInteractKey, 1);
                }
            }
        }

        @Override
        public boolean onSingleTap(MotionEvent event) {
            return false;
        }

        @Override
        public boolean onDoubleTap(MotionEvent event) {
            return false;
        }
    }
