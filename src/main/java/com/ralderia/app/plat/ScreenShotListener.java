/*
 * Handles the two actions of the screenshot dialog: sharing the screenshot, or recognizing its
 * text through the activity's checkOcrAccess flow.
 */
package com.ralderia.app.plat;

import android.widget.ImageView;

import com.lantelix.commonlibrary.log.Logger;
import com.lantelix.commonlibrary.utils.UmengAnalytics;
import com.lantelix.commonlibrary.utils.dialog.ScreenShotDialog;
import com.lantelix.commonlibrary.utils.dialog.ShareDialogHelper;

class ScreenShotListener implements ScreenShotDialog.ScreenShotActionListener {
    final FxFragmentActivityV4 activity;
    final ScreenShotDialog dialog;

    ScreenShotListener(FxFragmentActivityV4 activity, ScreenShotDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onShare(String screenShot) {
        // Listening stops so that new screenshots taken while sharing do not open another dialog;
        // onResume starts it again.
        activity.ocrHelper.stopListen();
        UmengAnalytics.getInstance().onEvent("New_screenshotediting_click_share");//分享
        Logger.log("screenShot:" + screenShot);
        new ShareDialogHelper().show(activity, new ShareChoiceListener(this, screenShot));
    }

    @Override
    public void onTextOcr(ImageView preview, String imagePath) {
        UmengAnalytics.getInstance().onEvent("New_screenshotediting_click_textrecognition");//文字识别
        // Both fields must be set before checkOcrAccess, since recognizeBitmap reads the preview's
        // bitmap and saves it to this path.
        activity.imageView = preview;
        activity.imagePath = imagePath;
        activity.checkOcrAccess();
    }
}
