package com.ralderia.home.help;

import com.lantelix.commonlibrary.log.Logger;
import com.lantelix.commonlibrary.net.callback.NetCallback;
import com.lantelix.commonlibrary.net.model.base.BaseEntity;

/**
 * The support chat settings from the server: the group number shown on the help page, the key
 * that opens the group in the chat app, and where to get the app when it is missing. A failure
 * leaves the page as it was.
 */
class QqSettingCallback extends NetCallback<QqSettingCallback.QqSetting> {
    static final int okCode = 200;

    /** The answer: code and msg, and the chat settings. */
    static class QqSetting extends BaseEntity {
        String qqNumber;
        String qqGroupKey;
        String downloadUrl;
    }

    final HelpModule owner;

    QqSettingCallback(HelpModule owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(QqSetting result, int code, String msg) {
        if (code != okCode || result == null) {
            Logger.log("HelpModule", "chat settings refused: " + code + " " + msg);
            return;
        }
        owner.qqGroupKey = result.qqGroupKey;
        owner.downloadUrl = result.downloadUrl;
        if (owner.qqText != null && result.qqNumber != null) {
            owner.qqText.setText(result.qqNumber);
        }
    }

    @Override
    public void onError(int code, String msg) {
        Logger.log("HelpModule", "chat settings failed: " + msg);
    }
}
