package com.ralderia.module.editor;

import com.ralderia.iab.IapCallback;

/**
 * With the privilege granted, edit mode opens with its bars, and the tool of action (1 text,
 * 2 image, 3 audio, 4 video, 5 link; 0 none) is started.
 */
class EditModePrivilegeCallback implements IapCallback {
    final EditModule host;
    final int action;

    EditModePrivilegeCallback(EditModule host, int action) {
        this.host = host;
        this.action = action;
    }

    @Override
    public void onResult(boolean granted) {
        if (!granted)
            return;
        host.enterEditMode();
        host.initEditBottomBar();
        if (action != 0)
            host.startEditAction(action);
    }
}
