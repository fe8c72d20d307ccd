/*
 * Sends the permission request for the dialog's document and reports the outcome as a toast. It
 * builds a query from the document id, the permission flags, a message, a type and a notice flag,
 * then appends it to the configured request URL and sends a GET. The response is parsed as JSON,
 * and a ret of 0 counts as success.
 */
package com.ralderia.module.connectpdf.cpdfdrm;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.logger.AppLogger;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.HttpUtil;
import com.ralderia.app.util.TextBuilder;
import com.ralderia.app.util.StringUtil2;
import com.ralderia.module.connectpdf.ServiceConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;
import org.json.JSONTokener;

class PermissionRequestTask implements Runnable {
    final CTPDRM_RequestPermDialog dialog;

    PermissionRequestTask(final CTPDRM_RequestPermDialog target) {
        dialog = target;
    }

    @Override
    public void run() {
        TextBuilder params = new TextBuilder();

        // The document id goes in first with no key of its own, so everything before
        // "&permission=" comes from it.
        params.append(dialog.documentId);
        // The flags are read from the checkboxes when this task runs; for example, edit with print
        // appends 3372.
        params.append("&permission=").append(dialog.getPermissionFlags());

        String message = "";

        try {
            // UTF-8 is a charset every Java platform supports, so the catch is not expected to
            // run; the encoded message is empty either way.
            message = URLEncoder.encode("", "UTF-8");
        } catch (UnsupportedEncodingException ignore) {
        }

        params.append("&message=").append(message);
        params.append("&type=4");
        params.append("&notice=").append(1);

        String url = ServiceConfig.getInstance().getUrl("fcp_request_permission") + params;
        String response = HttpUtil.get("fcp_request_permission", url, null);

        // An empty response, including a failed request, is reported as a failure.
        if (StringUtil2.isEmpty(response)) {
            AppContext.getInstance().getToastManager().show(
                    AppResource.getString("cpdf_drm_request_permission_failed",
                    R.string.cpdf_drm_request_permission_failed));
        } else {
            try {
                Object json = new JSONTokener(response).nextValue();
                // A response that is not a JSON object makes this cast fail; the exception is
                // caught below and shown as a failure.
                JSONObject object = (JSONObject) json;

                if (!object.isNull("ret")) {
                    int code = object.getInt("ret");

                    // A non-zero ret shows no toast and still reaches the debug log.
                    if (code == 0) {
                        AppContext.getInstance().getToastManager().show(
                                AppResource.getString("cpdf_drm_request_permission_success",
                                R.string.cpdf_drm_request_permission_success_new_60200));
                    }
                } else {
                    AppContext.getInstance().getToastManager().show(
                            AppResource.getString("cpdf_drm_request_permission_failed",
                            R.string.cpdf_drm_request_permission_failed));
                    // A missing ret ends the task here, so this is the only path that skips the
                    // debug log.
                    return;
                }
            } catch (Exception e1) {
                AppContext.getInstance().getToastManager().show(
                        AppResource.getString("cpdf_drm_request_permission_failed",
                        R.string.cpdf_drm_request_permission_failed));
            }
        }

        // Logs the full request URL on every other path, including parse errors.
        AppLogger.debug("_cpdf_requestPerm", url);
    }
}
