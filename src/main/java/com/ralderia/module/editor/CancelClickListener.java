/*
 * Bound to the gallery item: it closes the dialog and reports success with nav index 1 and no
 * event, the case EventResultHandler handles by picking a video.
 */
package com.ralderia.module.editor;

import android.view.View;

/**
 * 点击图库项事件
 *
 */
class CancelClickListener implements View.OnClickListener {

    // 上级类
    final SelectFilePanel selectFilePanel;

    CancelClickListener(SelectFilePanel selectFilePanel) {
        this.selectFilePanel = selectFilePanel;
    }
    
    public void onClick(View v) {
        selectFilePanel.dialog.dismiss();
        if (selectFilePanel.resultCallback != null)
            selectFilePanel.resultCallback.onEvent(null, true, 1, null);
    }
}
