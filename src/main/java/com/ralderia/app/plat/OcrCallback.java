/*
 * Receives the recognition outcome started by FxFragmentActivityV4.recognizeText. An empty result
 * shows a toast. Otherwise it counts the use for non-members, builds a bundle describing the
 * recognition, and opens OcrShowActivity for a result. Both success branches and the error path
 * close the activity's progress dialog.
 */
package com.ralderia.app.plat;

import android.os.Bundle;

import com.calrilin.camera.activity.EditActivity;
import com.calrilin.tools.ImageTools;
import com.fx.arouterbase.accountmodule.AccountManager;
import com.fx.reader.accountmodule.camera.ocr.OcrManager;
import com.fx.reader.accountmodule.view.OcrShowActivity;
import com.lantelix.commonlibrary.base.AppKeys;
import com.lantelix.commonlibrary.log.Logger;
import com.lantelix.commonlibrary.utils.PreferenceHelper;
import com.lantelix.commonlibrary.utils.StringUtils;

class OcrCallback implements OcrManager.Callback<String> {
    final FxFragmentActivityV4 activity;

    OcrCallback(FxFragmentActivityV4 activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
        Logger.log("bitmap5:"+result);
        if (StringUtils.isEmpty(result)) {
            activity.showToast("无法识别到文字，请检查网络");
        } else {
            boolean isPayVip = AccountManager.getInstance().isVip();
            // Only non-members are counted; checkOcrAccess compares this count against 1 before
            // allowing the next recognition.
            if (!isPayVip) {
                PreferenceHelper.getInstance(activity).putInt2(AppKeys.visitCountKey, PreferenceHelper.getInstance(activity).getInt(AppKeys.visitCountKey, 0) + 1);
                Logger.log("进入2："+PreferenceHelper.getInstance(activity).getInt(AppKeys.visitCountKey, 0));
            }

            // A fresh path from createImagePath, not the activity's imagePath, is passed to
            // ImageTools.recognize and sent under imagePathKey. The activity's path goes under
            // extraValueKey, and the recognized text under extraNameKey.
            String imagePath = ImageTools.createImagePath();
            Logger.log("bitmap6:"+imagePath);
            String resultText = ImageTools.recognize(imagePath);
            Logger.log("bitmap7:"+resultText);
            Bundle bundle = new Bundle();
            bundle.putString(AppKeys.resultTextKey, resultText);
            bundle.putString(AppKeys.imagePathKey, imagePath);
            bundle.putString(AppKeys.ocrTypeKey, "");
            bundle.putString(AppKeys.callbackClassKey, FxFragmentActivityV4.class.getName());
            bundle.putLong(AppKeys.recordTimeKey, 0);
            bundle.putString(AppKeys.extraNameKey, result);
            bundle.putString(AppKeys.extraValueKey, activity.imagePath);

            bundle.putString(AppKeys.editClassKey, EditActivity.class.getName());

            // Request code 20102 with null flags and transitions, so the default slide animations
            // are used.
            activity.launchActivityForResult(OcrShowActivity.class, 20102, bundle, null, null, null);
        }

        activity.dismissProgress();
    }

    @Override
    public void onError(int errorCode, String message) {
        // The failure message is shown as given, and the progress dialog is closed just as on
        // success.
        activity.showToast(message);
        activity.dismissProgress();
    }
}
