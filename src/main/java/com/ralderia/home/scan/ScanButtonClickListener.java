/*
 * The page's create button starts a new scan, via the camera permission request, with no target
 * path.
 */
package com.ralderia.home.scan;

import android.view.View;

class ScanButtonClickListener implements View.OnClickListener {
    final ScanPage page;

    ScanButtonClickListener(ScanPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.requestCameraPermission("");
    }
}
