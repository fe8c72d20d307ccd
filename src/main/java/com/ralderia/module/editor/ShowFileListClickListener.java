/*
 * Bound to the local item: it swaps the gallery panel for the file list inside the same dialog,
 * leaving the browser path and callback untouched.
 */
package com.ralderia.module.editor;

import android.view.View;

/**
 * 点击本地项事件
 *
 */
class ShowFileListClickListener implements View.OnClickListener {

    // 上级类
    final SelectFilePanel selectFilePanel;

    ShowFileListClickListener(SelectFilePanel selectFilePanel) {
        this.selectFilePanel = selectFilePanel;
    }

    public void onClick(View v) {
        selectFilePanel.galleryPanel.setVisibility(View.GONE);
        selectFilePanel.fileListPanel.setVisibility(View.VISIBLE);
    }
}
