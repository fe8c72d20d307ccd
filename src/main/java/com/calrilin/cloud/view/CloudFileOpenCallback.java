/*
 * Opens a cloud file once its download finishes and marks it as the view's current file.
 */
package com.calrilin.cloud.view;

import com.calrilin.config.AppConstants;
import com.calrilin.cloud.api.CloudApi;
import com.ralderia.app.AppContext;
import com.ralderia.app.util.MediaUtil;

class CloudFileOpenCallback implements CloudApi.ApiCallback2<String> {
    final CloudItemOpenListener parent;
    final int position;

    CloudFileOpenCallback(CloudItemOpenListener listener, int index) {
        parent = listener;
        position = index;
    }

    @Override
    public void onSuccess(String filePath) {
        AppContext.getInstance().getMainActivity().dismissProgress();
        // Only endings of exactly .pdf or .PDF go to the built-in reader. Any other ending,
        // including mixed case such as .Pdf, is handed to MediaUtil along with the cloud folder.
        if (filePath.endsWith(".pdf") || filePath.endsWith(".PDF")) {
            AppContext.getInstance().getReaderContext().openDocumentByPath(filePath);
        } else {
            MediaUtil.openFile(AppContext.getInstance().getMainActivity(), filePath, AppConstants.CLOUD_FOLDER);
        }
        // The position is the one captured when the row was tapped. Notifying that row lets it
        // redraw with its new state.
        parent.owner.currentFile = parent.owner.adapter.getFiles().get(position);
        parent.owner.adapter.notifyItemChanged(position);
    }

    @Override
    public void onFailure(int code, String message) {
        AppContext.getInstance().getMainActivity().showToast(message);
        AppContext.getInstance().getMainActivity().dismissProgress();
    }
}
