/*
 * Navigates the panel's file browser to the path tapped in the path bar, using the same setPath as
 * item clicks and the back key.
 */
package com.ralderia.module.editor;

/**
 * 文件浏览器选择的目录事件
 *
 */
class PathSelectListener implements com.ralderia.home.view.PathBar.OnPathClickListener {

    // 上级类
    final SelectFilePanel selectFilePanel;

    PathSelectListener(SelectFilePanel selectFilePanel) {
        this.selectFilePanel = selectFilePanel;
    }

    @SuppressWarnings("rawtypes")
    public void onPathClicked(String selectStr) {
        selectFilePanel.fileBrowser.setPath(selectStr);
    }
}
