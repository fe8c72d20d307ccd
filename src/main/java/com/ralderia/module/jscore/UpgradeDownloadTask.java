/*
 * Runnable that asks the upgrade server for plugin updates and downloads them. It POSTs body to
 * getUpgradeServerUrl. Only when the JSON reply has ret 0 does it wipe and recreate
 * mDownloadFolder, then download each data entry whose enable and upgrade flags are both true into
 * that folder, under the file name taken from its downLink. An empty reply, an unparsable reply or
 * a nonzero ret leaves the folder untouched.
 */
package com.ralderia.module.jscore;

import com.ralderia.app.common.AppResult;
import com.ralderia.app.logger.AppLogger;
import com.ralderia.app.util.FileUtils;
import com.ralderia.app.util.HttpUtil;
import com.ralderia.app.util.StringUtil2;

import java.io.File;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class UpgradeDownloadTask implements Runnable {
    final JSC_ToolHandler handler;
    final String body;

    UpgradeDownloadTask(JSC_ToolHandler jsC_ToolHandler, String body) {
        this.handler = jsC_ToolHandler;
        this.body = body;
    }

    @Override
    public void run() {
        AppResult result = new AppResult();
        result.mResult = HttpUtil.post(null, handler.getUpgradeServerUrl(), body, null);
        String respStr = (String) result.mResult;
        if (StringUtil2.isEmpty((CharSequence) respStr))
            return;
        try {
            JSONObject jsonObj = new JSONObject(respStr);
            int ret = jsonObj.getInt("ret");
            if (ret == 0) {
                File foldFile = new File(handler.mDownloadFolder);
                // Earlier downloads are removed first, so afterwards the folder holds only files
                // named by this reply.
                FileUtils.deleteFile(foldFile, false);
                foldFile.mkdirs();
                JSONArray dataArr = jsonObj.getJSONArray("data");
                for (int i = 0; i < dataArr.length(); i++) {
                    JSONObject tempJson = dataArr.getJSONObject(i);
                    // A missing enable, upgrade or downLink throws and stops the remaining
                    // entries; the error is logged.
                    boolean enabled = tempJson.getBoolean("enable");
                    boolean upgrade = tempJson.getBoolean("upgrade");
                    String downLink = tempJson.getString("downLink");
                    AppLogger.debug("jscore",
                        "--- ### downLink: " + downLink);
                    if (enabled && upgrade) {
                        String filename = FileUtils.getFileName(downLink);
                        String filePath = handler.mDownloadFolder + "/" + filename;
                        File file = new File(filePath);
                        // Skips any entry whose file name resolves outside the download folder
                        // once paths are canonicalized.
                        if (!isInsideFolder(foldFile, file))
                            continue;
                        FileUtils.download(file, downLink);
                    }
                }
            }
        } catch (JSONException e) {
            AppLogger.debug("jscore",
                "--- ### upgrade response parse failed: " + e.getMessage());
        }
    }

    /**
     * Compares canonical paths and adds a separator to the base, so a folder /data/dl does not
     * accept /data/dl2/a.zip. An IOException while resolving either path counts as outside.
     */
    private static boolean isInsideFolder(File folder, File file) {
        try {
            String base = folder.getCanonicalPath();
            String target = file.getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }
}
