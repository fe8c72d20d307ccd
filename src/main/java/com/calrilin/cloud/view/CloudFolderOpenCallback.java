/*
 * Applies the listing of a folder opened from the cloud view and keeps the breadcrumb headings in
 * step with fileList, the stack of opened folders. Forward navigation pushes the folder and
 * backward navigation pops the top entry. dirText shows the level above the current folder and
 * lastDirText shows the current folder. The stack changes only on success, so a failed request
 * leaves the position as it was.
 */
package com.calrilin.cloud.view;

import android.view.View;

import com.calrilin.cloud.api.CloudApi;
import com.calrilin.cloud.entity.CloudFileBean;
import com.ralderia.app.AppContext;

import java.util.List;

class CloudFolderOpenCallback implements CloudApi.ApiCallback2<List<CloudFileBean>> {
    final CloudDocView owner;
    final CloudFileBean bean;
    final boolean navigateForward;

    CloudFolderOpenCallback(CloudDocView docView, CloudFileBean folder, boolean forward) {
        owner = docView;
        bean = folder;
        navigateForward = forward;
    }

    @Override
    public void onSuccess(List<CloudFileBean> list) {
        AppContext.getInstance().getMainActivity().dismissProgress();
        owner.adapter.setFiles(list);
        // currentDir holds the folder's id, which the create-folder dialog later uses as the
        // parent.
        owner.currentDir = bean.id;
        if (navigateForward) {
            // Before the push, the top of the stack is the parent. With an empty stack, the parent
            // is the root.
            if (owner.fileList.size() > 0) {
                owner.dirText.setCompoundDrawablesWithIntrinsicBounds(owner.backIcon, null, null, null);
                owner.dirText.setText(owner.fileList.get(owner.fileList.size() - 1).name);
            } else {
                owner.dirText.setCompoundDrawablesWithIntrinsicBounds(owner.backIcon, null, null, null);
                owner.dirText.setText("全部文件");
            }
            owner.fileList.add(bean);
            owner.lastDirText.setVisibility(View.VISIBLE);
            owner.lastDirText.setCompoundDrawablesWithIntrinsicBounds(owner.destIcon, null, null, null);
            owner.lastDirText.setText(bean.name);

        } else {
            // When the back button triggers this, bean is the entry just below the top. One entry
            // or none means a return to the root, so the stack is cleared.
            if (owner.fileList.size() <= 1) {
                owner.dirText.setText("全部文件");
                owner.dirText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                owner.lastDirText.setVisibility(View.GONE);
                owner.fileList.clear();
            } else if (owner.fileList.size() == 2) {
                owner.dirText.setCompoundDrawablesWithIntrinsicBounds(owner.backIcon, null, null, null);
                owner.dirText.setText("全部文件");
                owner.lastDirText.setVisibility(View.VISIBLE);
                owner.lastDirText.setCompoundDrawablesWithIntrinsicBounds(owner.destIcon, null, null, null);
                owner.lastDirText.setText(owner.fileList.get(owner.fileList.size() - 2).name);
                owner.fileList.remove(owner.fileList.size() - 1);
            } else {
                owner.dirText.setCompoundDrawablesWithIntrinsicBounds(owner.backIcon, null, null, null);
                owner.dirText.setText(owner.fileList.get(owner.fileList.size() - 3).name);
                owner.lastDirText.setVisibility(View.VISIBLE);
                owner.lastDirText.setCompoundDrawablesWithIntrinsicBounds(owner.destIcon, null, null, null);
                owner.lastDirText.setText(owner.fileList.get(owner.fileList.size() - 2).name);
                owner.fileList.remove(owner.fileList.size() - 1);
            }
        }
    }

    @Override
    public void onFailure(int code, String message) {
        AppContext.getInstance().getMainActivity().showToast(message);
        AppContext.getInstance().getMainActivity().dismissProgress();
    }
}
