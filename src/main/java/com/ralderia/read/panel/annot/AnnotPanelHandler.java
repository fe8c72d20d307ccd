package com.ralderia.read.panel.annot;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Brings load progress to the panel on the main thread: message 1 shows page arg1 of arg2,
 * message 2 redraws the panel.
 */
class AnnotPanelHandler extends Handler {
    static final int MSG_PROGRESS = 1;
    static final int MSG_REFRESH = 2;

    final AnnotPanel.AnnotController controller;
    final AnnotPanel panel;

    AnnotPanelHandler(AnnotPanel.AnnotController controller, AnnotPanel panel) {
        super(Looper.getMainLooper());
        this.controller = controller;
        this.panel = panel;
    }

    @Override
    public void handleMessage(Message msg) {
        if (panel.annotAdapter == null)
            return;
        if (msg.what == MSG_PROGRESS)
            panel.updatePageInfo(msg.arg1, msg.arg2);
        else if (msg.what == MSG_REFRESH)
            panel.refreshPanel();
    }
}
