/*
 * Receives file-selection results for the editing tool. The edit mode returns to 0 on every
 * result, including a cancel. A success with nav index 1 picks a video; any other success inserts
 * the event's path as media.
 */
package com.ralderia.module.editor;

import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

/**
 * 编辑文件事件回调
 *
 */
class EventResultHandler implements DM_Event.EventListener {

    // 上级类
    final EditTxtImgTool editTxtImgTool;

    EventResultHandler(EditTxtImgTool editTxtImgTool) {
        this.editTxtImgTool = editTxtImgTool;
    }

    @Override
    public void onEvent(DM_Event mEvent, boolean ret, int navIndex, DM_Page page) {
        
        editTxtImgTool.editTool.setMode(0);
        
        if (ret) {
            if (navIndex == 1) {
                editTxtImgTool.pickVideo();
                return;
            }
            // Types 0 and 1 are SelectFilePanel's audio and video modes, copied into the event as
            // mType; both insert the same way.
            if (mEvent.mType == 0)
                editTxtImgTool.insertMedia(mEvent.mNM);
            if (mEvent.mType == 1)
                editTxtImgTool.insertMedia(mEvent.mNM);
        }
    }
}
