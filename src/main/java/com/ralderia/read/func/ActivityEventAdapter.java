/*
 * Forwards activity lifecycle callbacks to a ThumbnailController. Activity results go straight to
 * the controller. Orientation changes set its isVisitor flag and rebuild a visitor dialog that is
 * showing. Resume, pause and key-down do nothing.
 */
package com.ralderia.read.func;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;

import com.ralderia.app.event.AppLifecycleAdapter;

class ActivityEventAdapter extends AppLifecycleAdapter {
    final ThumbnailController owner;

    ActivityEventAdapter(ThumbnailController owner) {
        this.owner = owner;
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        owner.onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        // isVisitor is true only in landscape, and every other orientation, including undefined,
        // clears it.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            owner.isVisitor = true;
        } else {
            owner.isVisitor = false;
        }
        // The dialog is dismissed and shown again so that its content is built for the new
        // configuration; a dialog that is null or hidden is left alone.
        if (null != owner.visitorDialog && owner.visitorDialog.isShowing()) {
            // 屏幕配置发生改变后重新加载弹框内容
            owner.visitorDialog.dismiss();
            owner.showVisitorDialog();
        }
    }

    @Override
    public boolean onKeyDown(Activity activity, int keyCode, KeyEvent event) {
        // Returning false leaves every key unconsumed, so other handlers still see it.
        return false;
    }

    @Override
    public void onPause(Activity activity) {

    }
}
