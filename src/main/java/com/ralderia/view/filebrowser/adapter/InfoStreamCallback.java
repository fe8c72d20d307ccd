package com.ralderia.view.filebrowser.adapter;

import com.ralderia.app.AppContext;
import com.lantelix.commonlibrary.log.Logger;
import com.lantelix.commonlibrary.net.http.ResponseCallback;

/**
 * The info stream names the outside ad source for the file list (its ad code); the code is kept
 * in the settings, where requestAd reads it, and the ad is then requested.
 */
class InfoStreamCallback extends ResponseCallback<String> {
    final FileListAdapter adapter;
    /** When set, a failed request keeps the ad code already stored. */
    final boolean keepOld;

    InfoStreamCallback(FileListAdapter adapter, boolean keepOld) {
        super(200, "obj");
        this.adapter = adapter;
        this.keepOld = keepOld;
    }

    @Override
    public void onSuccess(String result, int code, String msg) {
        AppContext.getInstance().getSettings().setAdCode(result == null ? "" : result);
        adapter.requestAd();
        adapter.refresh();
    }

    @Override
    public void onFailure(int errCode, String desc) {
        Logger.log("infoStream failed: " + errCode + " " + desc);
        if (!keepOld) {
            AppContext.getInstance().getSettings().setAdCode("");
        }
        adapter.refresh();
    }
}
