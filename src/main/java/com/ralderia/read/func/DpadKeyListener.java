/*
 * Turns pages from the D-pad: up and left go to the previous page, down and right go to the next,
 * each with the flag true, and the key is consumed. Any other key returns false and passes on.
 * OtherPageKeyModule registers this listener with the reader.
 */
package com.ralderia.read.func;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.KeyEvent;

import com.ralderia.app.AppContext;
import com.ralderia.app.event.AppLifecycleAdapter;

// 监听上下左右
class DpadKeyListener extends AppLifecycleAdapter {
    final OtherPageKeyModule owner;

    DpadKeyListener(OtherPageKeyModule owner) {
        this.owner = owner;
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration config) {
        super.onConfigurationChanged(activity, config);
    }

    @Override
    public boolean onKeyDown(Activity activity, int keyCode, KeyEvent keyEvent) {
        // Unlike the back-key listener, this does not check the repeat count, so every key-down
        // that reaches here, repeats included, turns one page.
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:            //上
                AppContext.getInstance().getReaderContext().getDocView().gotoPrevPage(true);
                return true;

            case KeyEvent.KEYCODE_DPAD_DOWN:        //下
                AppContext.getInstance().getReaderContext().getDocView().gotoNextPage(true);
                return true;

            case KeyEvent.KEYCODE_DPAD_LEFT:        //左
                AppContext.getInstance().getReaderContext().getDocView().gotoPrevPage(true);
                return true;

            case KeyEvent.KEYCODE_DPAD_RIGHT:        //右
                AppContext.getInstance().getReaderContext().getDocView().gotoNextPage(true);
                return true;
        }
        return false;
    }

    @Override
    public void onStart(Activity activity) {
        super.onStart(activity);
    }

    @Override
    public void onStop(Activity activity) {
        super.onStop(activity);
    }
}
