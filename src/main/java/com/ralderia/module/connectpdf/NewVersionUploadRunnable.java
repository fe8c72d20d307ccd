/*
 * Registers a new version of the open document with the server. It posts the record's version id,
 * plus the title and description from meta, to the fcp_documents_versions endpoint with the access
 * token in the query. It then shows a success or failure toast, and on success reloads the open
 * document.
 */
package com.ralderia.module.connectpdf;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.HttpUtil;
import com.ralderia.app.util.StringUtil2;
import com.ralderia.app.util.TextBuilder;
import com.ralderia.module.connectpdf.account.AppFoxitAccount;

import org.json.JSONObject;
import org.json.JSONTokener;

class NewVersionUploadRunnable implements Runnable {

    final ConnectPdfTool module;

    /**
     * Only versionId is read from this record.
     */
    final VersionRecord record;
    /**
     * meta.key is sent as the title and meta.value as the description.
     */
    final UrlPair meta;

    NewVersionUploadRunnable(ConnectPdfTool module, VersionRecord record, UrlPair meta){

        this.module = module;
        this.record = record;
        this.meta = meta;

    }

    @Override
    public void run() {
        TextBuilder sb = new TextBuilder();
        sb.append("?access-token=");
        // The token parameter is appended even when the token is empty, unlike the records'
        // getRequestUrl, which drops it then.
        sb.append(AppFoxitAccount.getInstance().waitForAccessToken());

        // Post new version
        String url_new_file = ServiceConfig.getInstance().getUrl("fcp_documents_versions") + sb.toString();

        JSONObject jsonPost = new JSONObject();
        try{

            jsonPost.put("cVersionID", record.versionId);
            jsonPost.put("title", meta.key);
            jsonPost.put("documentDescription", meta.value);
            // Every version posted here is flagged as official.
            jsonPost.put("isOfficialVersion", 1);

            String resultInfo = HttpUtil.post("fcp_documents_versions", url_new_file, jsonPost.toString(), null);

            // An empty reply counts as failure.
            if (StringUtil2.isEmpty(resultInfo)) {
                AppContext.getInstance().getToastManager().show(AppResource.getString("connected_pdf_register_new_version_failed", R.string.connected_pdf_register_new_version_failed));
            } else {

                JSONTokener jsonTokener = new JSONTokener(resultInfo);
                JSONObject object = (JSONObject) jsonTokener.nextValue();
                int retValue = object.getInt("ret");
                // Only ret 0 is success; any other value shows the failure toast.
                if (retValue == 0)
                {
                    AppContext.getInstance().getToastManager().show(AppResource.getString("connected_pdf_register_new_version_successed", R.string.connected_pdf_register_new_version_successed));
                    // Reload happens only if a document is still open when the reply arrives.
                    if (module.reader.getDocView().getDocument() != null) {
                        AppContext.getInstance().getReaderContext().reloadDocument(module.reader.getDocView().getDocument(),false);
                    }
                } else {
                    AppContext.getInstance().getToastManager().show(AppResource.getString("connected_pdf_register_new_version_failed", R.string.connected_pdf_register_new_version_failed));
                }
            }

        }catch (Exception e){
            // A malformed reply lands here: the error is printed and no toast is shown.
            e.printStackTrace();
        }

    }

}
