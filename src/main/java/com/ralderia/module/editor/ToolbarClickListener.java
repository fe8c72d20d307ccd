/*
 * Opens the edit module's insert menu when the view it is set on is tapped.
 */
package com.ralderia.module.editor;

import android.view.View;

/**
 * 点击编辑文档插入工具栏事件
 *
 */
class ToolbarClickListener implements View.OnClickListener {

    // 上级ＣＬＡＳＳ
    final EditModule editModule;

    ToolbarClickListener(EditModule module) {
        editModule = module;
    }

    public void onClick(View v) {
        editModule.showInsertMenu();
    }

}
