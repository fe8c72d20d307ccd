package com.ralderia.home.cloud;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.HttpUtil;
import com.ralderia.app.util.StringUtil2;
import com.ralderia.module.connectpdf.ServiceConfig;
import com.ralderia.module.connectpdf.account.AppFoxitAccount;
import com.ralderia.view.filebrowser.adapter.FileItem;

import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.List;

/**
 * Asks the document service, on a worker thread, whether the signed-in user may use a protected
 * document that is about to go into the cDRM folder. Only an answer whose "ret" is 0 lets it
 * through; otherwise, on the UI thread, the file is taken out of the upload list and the user is
 * told why.
 */
class CdrmCheckTask implements Runnable {
    private static final String permissionKey = "fcp_documents_appe_doc_permission";

    final CloudModule owner;
    final String docId;
    final FileItem item;
    final List<FileItem> selectedFiles;
    final int index;

    CdrmCheckTask(CloudModule owner, String docId, FileItem item, List<FileItem> selectedFiles, int index) {
        this.owner = owner;
        this.docId = docId;
        this.item = item;
        this.selectedFiles = selectedFiles;
        this.index = index;
    }

    @Override
    public void run() {
        if (!isPermitted()) {
            AppContext.getInstance().getThreadManager().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Earlier removals may have moved the item; the index is used only while it still points at it.
                    if (index < selectedFiles.size() && selectedFiles.get(index) == item) {
                        selectedFiles.remove(index);
                    } else {
                        selectedFiles.remove(item);
                    }
                    CloudModule.showWarning(item.name,
                            AppResource.getString("foxitdrive_upload_cdrm_warning", R.string.foxitdrive_upload_cdrm_warning));
                }
            });
        }
    }

    private boolean isPermitted() {
        String base = ServiceConfig.getInstance().getUrl(permissionKey);
        if (StringUtil2.isEmpty(base) || StringUtil2.isEmpty(docId)) {
            return false;
        }
        String token = AppFoxitAccount.getInstance().waitForAccessToken();
        String url = base + "?cDocID=" + docId + "&access-token=" + (token == null ? "" : token);
        String data = HttpUtil.get(permissionKey, url, null);
        if (StringUtil2.isEmpty(data)) {
            return false;
        }
        try {
            JSONObject res = (JSONObject) new JSONTokener(data).nextValue();
            return !res.isNull("ret") && res.getInt("ret") == 0;
        } catch (Exception e) {
            return false;
        }
    }
}
