/*
 * Runnable that refreshes the photo2pdf module's list and then finishes the fragment's activity,
 * if the fragment is still attached to one.
 */
package com.ralderia.home.scan.camera;

import com.ralderia.app.AppContext;
import com.ralderia.home.scan.ScanPage;

class FinishTask implements Runnable {
    final ScanEditFragment fragment;

    FinishTask(ScanEditFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        ((ScanPage) AppContext.getInstance().getModuleByName("photo2pdf")).refreshList();
        if (fragment.getActivity() != null) {
            fragment.getActivity().finish();
        }
    }
}
