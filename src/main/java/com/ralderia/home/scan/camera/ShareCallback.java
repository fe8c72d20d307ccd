/*
 * Share handler that routes a share request through ScanEditFragment. It stores the chosen files
 * and the completion runnable on the fragment, switches the fragment to document-sharing mode and
 * runs its initRunnable. When sharing finishes, both stored values are cleared.
 */
package com.ralderia.home.scan.camera;

import com.ralderia.app.util.ShareHelper;

import java.util.List;

class ShareCallback extends ShareHelper.ShareHandler {
    final ScanEditFragment fragment;

    ShareCallback(ScanEditFragment fragment) {
        super();
        this.fragment = fragment;
    }

    public void onShareRequested(List list, Runnable runnable) {

        fragment.selectedFiles = list;
        fragment.shareCallback = runnable;
        fragment.shareMode = ScanEditFragment.ShareMode.SHARE_DOCUMENT;
        // initRunnable reads selectedFiles, shareCallback and shareMode, so all three are set
        // before it runs.
        fragment.initRunnable.run();
    }

    public void onShareFinished(boolean flag) {
        if (fragment.selectedFiles != null && fragment.selectedFiles.size() > 0) {
            String s = fragment.selectedFiles.get(0);
        }

        // The callback is cleared whether the share succeeded or not, so a later share does not
        // reuse stale files.
        fragment.selectedFiles = null;
        fragment.shareCallback = null;

    }
}
