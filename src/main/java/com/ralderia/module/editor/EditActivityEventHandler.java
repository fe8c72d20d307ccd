/*
 * Handles activity events for the edit module: the back key while the reader is in state 9, and
 * configuration changes. On back, the edit controller first gets a chance to close an open panel;
 * otherwise the mode is reset to 0. In state 9 the key is always consumed, even in mode 0. On
 * rotation it records whether visitor tips apply (landscape only) and rebuilds an open visitor
 * dialog for the same pending action.
 */
package com.ralderia.module.editor;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.KeyEvent;

import com.ralderia.app.AppContext;
import com.ralderia.app.event.AppLifecycleAdapter;

/** 监听事件 **/
class EditActivityEventHandler extends AppLifecycleAdapter {

    final EditModule owner;

    EditActivityEventHandler(EditModule editModule) {
        owner = editModule;
    }

    /** 关闭编辑框 */
    @Override
    public boolean onKeyDown(Activity activity, int keyCode, KeyEvent event) {
        // A repeat count of 0 ignores auto-repeat while the key is held.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && AppContext.getInstance().getReaderContext().getState() == 9) {
            if (owner.getMode() != 0) {
                if (owner.editController.dismissPanel()) {
                    return true;
                } else {
                    owner.setMode(0);
                    return true;
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration configuration) {
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            owner.showVisitorTips = true;
        } else {
            owner.showVisitorTips = false;
        }
        if (owner.visitorDialog != null && owner.visitorDialog.isShowing()) {
            owner.visitorDialog.dismiss();
            owner.showVisitorDialog(owner.pendingAction);
        }
    }
}
