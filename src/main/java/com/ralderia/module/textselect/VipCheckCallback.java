/*
 * Continues the add-text and add-image menu actions once login succeeds. A VIP account inserts the
 * content directly. Otherwise the document's file type decides: type 0 navigates to the VIP
 * activity route, and any other type enters edit mode and then inserts. A login failure does
 * nothing.
 */
package com.ralderia.module.textselect;

import android.os.Bundle;

import com.calrilin.LoginResultListener;
import com.calrilin.cloud.CloudFileManager;
import com.calrilin.config.ConvertUrlProvider;
import com.ralderia.app.AppContext;
import com.ralderia.module.editor.EditModule;
import com.fx.arouterbase.accountmodule.AccountManager;
import com.lantelix.commonlibrary.constants.CommonKeys;

class VipCheckCallback
        implements
        LoginResultListener {
    final AnnotMenuListener parent;
    /**
     * The menu index passed on to insertContent. AnnotMenuListener only creates this callback with
     * 29 or 30.
     */
    final int menuId;

    VipCheckCallback(AnnotMenuListener p, final int index) {
        parent = p;
        menuId = index;
    }

    @Override
    public void onSuccess() {
        if (!AccountManager.getInstance().isVip()) {
            // CloudFileManager classifies the open document by its file path, and only type 0 is
            // sent to the VIP page with a title and a configured URL.
            if (CloudFileManager.getInstance().getFileType(AppContext.getInstance().getReaderContext().getDocView().getDocument().getFileDescriptor().filePath) == 0) {
                Bundle bundle = new Bundle();
                bundle.putString(CommonKeys.TITLE_KEY, "开通会员");
                bundle.putString(CommonKeys.CONTENT_KEY, ConvertUrlProvider.getUrl("adyy"));
                AccountManager.getInstance().navigate(AppContext.getInstance().getMainActivity(), 62000, "/accountmodule/vipactivity", bundle);
            } else {
                // Changes are marked for discard and settings are disabled first. insertContent
                // runs only after edit mode has been entered.
                AppContext.getInstance().getReaderContext().setDiscardChanges(true);
                AppContext.getInstance().getSettings().setEnabled(false);
                EditModule editModule = (EditModule) AppContext.getInstance().getModuleByName("EditTxtImg");
                editModule.enterEditMode();
                parent.module.insertContent(menuId);
            }
        } else {
            parent.module.insertContent(menuId);
        }

    }

    @Override
    public void onFailure() {

    }
}
