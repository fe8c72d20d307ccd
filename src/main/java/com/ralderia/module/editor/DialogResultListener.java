package com.ralderia.module.editor;

import com.ralderia.doc.model.DM_Event;
import com.ralderia.view.dialog.match.MatchDialog;

/**
 * 文件浏览器选择文件后的处理
 *
 */
class DialogResultListener implements com.ralderia.view.dialog.match.MatchDialog.DialogListener {

    // 上级类
    final SelectFilePanel selectFilePanel;

    // 回调
    final DM_Event.EventListener resultCallback;

    DialogResultListener(SelectFilePanel selectFilePanel, DM_Event.EventListener resultCallback) {
        this.selectFilePanel = selectFilePanel;
        this.resultCallback = resultCallback;
    }

    /**
     * Cancel dismisses the dialog and reports ret false. OK returns the checked file path, with
     * mode as the event type.
     */
    public void onResult(long id) {

        if (id == MatchDialog.DIALOG_CANCEL) {
            selectFilePanel.dialog.dismiss();
            if (resultCallback != null) {
                resultCallback.onEvent(null, false, 0, null);
            }
        }

        if (id == MatchDialog.DIALOG_OK) {
            selectFilePanel.dialog.dismiss();

            DM_Event event = new DM_Event();
            event.mType = selectFilePanel.mode;
            // Needs one checked item; OK is enabled only while a check is held.
            event.mNM = selectFilePanel.fileBrowser.getSelectedItems().get(0).path;
            if (resultCallback != null) {
                resultCallback.onEvent(event, true, 0, null);
            }
        }
    }

    public void onBackClick() {
    }
}
