package com.ralderia.view.filebrowser.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * The program's own promotion row: opens its link.
 */
class SelfAdClickListener implements View.OnClickListener {
    final FileListAdapter adapter;

    SelfAdClickListener(FileListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (adapter.adInfo == null || adapter.adInfo.jumpUrl == null || adapter.adInfo.jumpUrl.isEmpty())
            return;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(adapter.adInfo.jumpUrl));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            v.getContext().startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            android.util.Log.w("FileListAdapter", "no viewer for " + adapter.adInfo.jumpUrl);
        }
    }
}
