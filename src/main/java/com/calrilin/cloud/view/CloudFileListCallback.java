/*
 * Applies the result of loading the root file list, either as a first load (refresh false) or as a
 * reload (refresh true). Both paths reset the heading to the root label and replace the adapter's
 * files, but only a first load sets up the toolbar and layouts.
 */
package com.calrilin.cloud.view;

import android.view.View;

import com.calrilin.cloud.api.CloudApi;
import com.calrilin.cloud.entity.CloudFileBean;
import com.ralderia.app.AppContext;
import com.ralderia.view.toolbar.ITB_BaseBar;

import java.util.List;

class CloudFileListCallback implements CloudApi.ApiCallback2<List<CloudFileBean>> {
    final CloudDocView owner;
    final boolean refresh;

    CloudFileListCallback(CloudDocView docView, boolean isRefresh) {
        owner = docView;
        refresh = isRefresh;
    }

    @Override
    public void onSuccess(List<CloudFileBean> list) {
        AppContext.getInstance().getMainActivity().dismissProgress();
        if (refresh) {
            // A reload returns to the root, so the stack of opened folders is emptied.
            owner.fileList.clear();
        } else {
            // Toolbar items are added only on a non-refresh load, so reloads do not add them
            // again.
            owner.toolBar.addItem(owner.syncItem, ITB_BaseBar.TB_Position.Position_RB);
            owner.toolBar.addItem(owner.taskItem, ITB_BaseBar.TB_Position.Position_RB);
            owner.toolBar.addItem(owner.moreItem, ITB_BaseBar.TB_Position.Position_RB);
            owner.listLayout.setVisibility(View.VISIBLE);
            owner.retryText.setVisibility(View.GONE);
            owner.cloudLayout.setVisibility(View.GONE);
        }
        owner.loaded = true;
        owner.dirText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        owner.dirText.setText("全部文件");
        owner.currentDir = "全部文件";
        owner.lastDirText.setVisibility(View.GONE);
        owner.adapter.setFiles(list);
        // In edit mode the save-path chooser is shown again for the root listing, and an open
        // choose dialog is told to close after a delay.
        if (owner.adapter.mode == owner.adapter.editMode) {
            owner.showSelectSavePath();
            if (owner.chooseDialog != null && owner.chooseDialog.isShowing()) {
                owner.chooseDialog.dismissAfter(true, 4L);
            }
        }
    }

    @Override
    public void onFailure(int code, String message) {
        AppContext.getInstance().getMainActivity().showToast(message);
        AppContext.getInstance().getMainActivity().dismissProgress();
        // A failed first load replaces the list with the retry text; a failed reload leaves the
        // current list on screen.
        if (!refresh) {
            owner.listLayout.setVisibility(View.GONE);
            owner.retryText.setVisibility(View.VISIBLE);
            owner.cloudLayout.setVisibility(View.GONE);
        }
    }
}
