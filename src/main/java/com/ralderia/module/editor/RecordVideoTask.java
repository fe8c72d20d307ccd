/*
 * Called with a valid flag. When it is true, the recording activity is started for result with
 * request code 305, which EditActivityResultHandler turns into a media insert. When it is false,
 * the edit tool goes back to mode 0.
 */
package com.ralderia.module.editor;

import android.content.Intent;

import com.ralderia.app.AppContext;
import com.ralderia.app.common.SimpleCallback;

/********************************
 * 调用录制页面
 ********************************/
class RecordVideoTask extends SimpleCallback<Void, Void, Void> {
    final EditTxtImgTool editor;

    RecordVideoTask(EditTxtImgTool tool) {
        editor = tool;
    }

    @Override
    public void onResult(boolean valid, Void __, Void ___, Void ____) {
        if (valid) {
            Intent intent = new Intent(AppContext.getInstance().getMainActivity(), EDIT_RecordVideoAct.class);
            AppContext.getInstance().getMainActivity().startActivityForResult(intent, 305);
        } else {
            editor.editTool.setMode(0);
        }
    }
}
