package com.ralderia.view.filebrowser.adapter;

import com.ralderia.adplat.AdInfoEntity;
import com.lantelix.commonlibrary.log.Logger;
import com.lantelix.commonlibrary.net.http.ResponseCallback;

/**
 * The program's own promotion for the file list. When the service has none, or has it switched
 * off, the list asks the info stream which outside ad to load instead.
 */
class InfoFlowCallback extends ResponseCallback<AdInfoEntity> {
    final FileListAdapter adapter;
    /** When set, a failed request leaves the promotion already shown in place. */
    final boolean keepOld;

    InfoFlowCallback(FileListAdapter adapter, boolean keepOld) {
        super(200, "obj");
        this.adapter = adapter;
        this.keepOld = keepOld;
    }

    @Override
    public void onSuccess(AdInfoEntity result, int code, String msg) {
        if (result != null && result.isOff == 0) {
            adapter.adInfo = result;
            adapter.refresh();
        } else {
            adapter.adInfo = null;
            adapter.requestInfoStream();
        }
    }

    @Override
    public void onFailure(int errCode, String desc) {
        Logger.log("infoFlow failed: " + errCode + " " + desc);
        if (!keepOld) {
            adapter.adInfo = null;
        }
        adapter.requestInfoStream();
    }
}
