/*
 * Runnable that performs an HTTP GET of one URL and stores the response in the caller's AppResult;
 * getMessage runs it through executeAndWait when it is called on the UI thread.
 */
package com.ralderia.module.jscore;

import com.ralderia.app.common.AppResult;
import com.ralderia.app.util.HttpUtil;

class FetchMessagesTask implements Runnable {
    final PluginManifestParser owner;
    final AppResult result;
    final String url;

    FetchMessagesTask(PluginManifestParser pluginManifestParser,
                          AppResult result, String url) {
        this.owner = pluginManifestParser;
        this.result = result;
        this.url = url;
    }

    @Override
    public void run() {
        result.mResult = HttpUtil.get(null, url, null);
    }
}
