/*
 * Handles the boolean result of an IapCallback; a false result does nothing. On success, a non-VIP
 * user with no free uses left is sent to the VIP page and nothing else changes. Everyone else has
 * the reader put into state 9 with the edit controller as the active tool, mode 0 and refreshed
 * pages. Non-VIP sessions are set to discard changes and have auto-save turned off, with the
 * previous setting kept in barShown. VIP sessions keep their changes.
 */
package com.ralderia.module.editor;

import android.os.Bundle;

import com.calrilin.cloud.CloudFileManager;
import com.calrilin.config.ConvertUrlProvider;
import com.ralderia.app.AppContext;
import com.ralderia.iab.IapCallback;
import com.fx.arouterbase.accountmodule.AccountManager;
import com.lantelix.commonlibrary.constants.CommonInfo;

class VipResultCallback implements IapCallback {
    final EditModule owner;

    VipResultCallback(EditModule editModule) {
        owner = editModule;
    }

    @Override
    public void onResult(boolean result) {
        if (result) {
            if (!AccountManager.getInstance().isVip() && CloudFileManager.getInstance().getFreeCount(AppContext.getInstance().getApplicationContext()) == 0) {
                // 非会员且次数为0时打开会员页
                Bundle bundle = new Bundle();
                bundle.putString(CommonInfo.KEY_URL, "开通会员");
                bundle.putString(CommonInfo.KEY_SHARED_DYNAMIC_TYPE, ConvertUrlProvider.getUrl("adrt"));
                AccountManager.getInstance().navigate(AppContext.getInstance().getMainActivity(), 62000, "/accountmodule/vipactivity", bundle);
                return;
            }
            AppContext.getInstance().getReaderContext().setState(9);
            AppContext.getInstance().getReaderContext().getToolManager().setActiveTool(owner.editController);
            owner.setMode(0);
            AppContext.getInstance().getReaderContext().getDocView().refreshPages();
            if (!AccountManager.getInstance().isVip()) {
                AppContext.getInstance().getReaderContext().setDiscardChanges(true);
                EditModule.barShown = AppContext.getInstance().getSettings().isAutoSave();
                AppContext.getInstance().getSettings().setAutoSave(false);
                // The toolbar is rebuilt after the session settings change.
                owner.setupToolbar();
            } else {
                AppContext.getInstance().getReaderContext().setDiscardChanges(false);
            }
        }
    }
}
