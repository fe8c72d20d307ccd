/*
 * Callback for the camera permission request made by ScanPage.requestCameraPermission: when all
 * requested permissions are granted it starts the scanner camera activity with a new-document
 * session, and a refusal does nothing.
 */
package com.ralderia.home.scan;

import android.content.Intent;

import com.ralderia.app.common.SimpleCallback;
import com.ralderia.app.AppContext;
import com.ralderia.app.util.StringUtil2;
import com.ralderia.home.scan.activity.ScannerCameraActivity;
import com.pellenia.android.appframework.DocumentSession;

class CameraPermissionTask extends SimpleCallback<Void, Void, Void> {
    final ScanPage page;
    final String path;

    CameraPermissionTask(ScanPage page, String path) {
        this.page = page;
        this.path = path;
    }

    @Override
    public void onResult(boolean allGranted, Void first, Void second, Void third) {
        if (allGranted) {
            // A delete control left open by ItemMoreClickListener is closed by redrawing the list
            // before the camera opens.
            if (page.refreshPending) {
                page.documentAdapter.notifyDataSetChanged();
                page.refreshPending = false;
            }
            Intent intent = new Intent(AppContext.getInstance().getApplicationContext(), ScannerCameraActivity.class);
            intent.putExtra("com.pellenia.android.appframework.DocumentSession", DocumentSession.createNewDocument());
            // The scan button passes an empty path, so no docPath extra is added.
            if (!StringUtil2.isEmpty(path)) {
                intent.putExtra("docPath", path);
            }
            AppContext.getInstance().getReaderContext().getMainFrame().getActivity().startActivity(intent);
        }
    }
}
