/*
 * Handles the save-as dialog's result for ScanEditFragment. It copies the dialog's folder and file
 * names into the fragment, and on OK it opens either a local folder picker or the cloud dialog.
 * Once a destination is chosen, it records the save mode and folder on the fragment and runs the
 * fragment's initRunnable. Cancelling from either dialog reports the pending files to the library
 * module.
 */
package com.ralderia.home.scan.camera;

import com.ralderia.app.AppContext;
import com.ralderia.home.cloud.CloudModule;
import com.ralderia.home.filetag.LibraryModule;
import com.ralderia.view.dialog.UIDocSaveAsDialog;
import com.ralderia.view.dialog.fileselect.FileSelectDialog;
import com.ralderia.view.dialog.match.MatchDialog;

class SaveAsDialogListener implements MatchDialog.DialogListener {
    final ScanEditFragment fragment;
    final UIDocSaveAsDialog dialog_;

    SaveAsDialogListener(ScanEditFragment fragment, UIDocSaveAsDialog dialog) {
        this.fragment = fragment;
        dialog_ = dialog;
    }

    public void onResult(long l) {
        // These are copied before checking the result, so the cancel paths below can pass them to
        // onSaveCancelled.
        fragment.pendingFiles = dialog_.getFolderNames();
        fragment.pendingNames = dialog_.getFileNames();
        dialog_.hideInputMethod();
        if (l == MatchDialog.DIALOG_OK) {
            fragment.documentName = dialog_.getFileName();
            // Default path for the folder picker: storage root, then the document name, then
            // ".pdf".
            String s = (new StringBuilder()).append(AppContext.getInstance().getStorageManager().getRootPath()).append("/").append(fragment.documentName).append(".pdf").toString();
            dialog_.saveSelection();
            // 1: save to a local folder, 2: save to the cloud
            switch (dialog_.getSelectedPlace()) {

                // The fragment's shareMode and destinationFolder must be set before initRunnable
                // runs, because it executes right after.
                case 1:
                    (new FileSelectDialog(fragment.getActivity(), s, "pdf", new FileSelectDialog.Callback() {

                        public void onFileSelected(String filepath) {
                            fragment.shareMode = ScanEditFragment.ShareMode.SAVE_TO_LOCAL;
                            fragment.destinationFolder = filepath;
                            fragment.initRunnable.run();
                        }

                        public void onCancel() {
                            LibraryModule libraryModule = (LibraryModule) AppContext.getInstance().getModuleByName("library");
                            if (libraryModule != null) {
                                libraryModule.onSaveCancelled(fragment.pendingFiles);
                            }
                        }
                    })).show(true, fragment.documentName);
                    return;

                // The cloud dialog cancelling, or failing with flag false, leaves the fragment
                // unchanged and does not notify the library module.
                case 2:
                    CloudModule cloudModule = (CloudModule) AppContext.getInstance().getModuleByName("cloud");
                    cloudModule.showCloudDialog(fragment.getActivity(), false, new CloudModule.ResultCallback() {

                        public void onResult(boolean flag, int errorcode, String s1) {
                            if (flag) {
                                fragment.shareMode = ScanEditFragment.ShareMode.SAVE_TO_CLOUD;
                                fragment.destinationFolder = s1;
                                fragment.initRunnable.run();
                            }
                        }

                    });
            }
        } else if (l == MatchDialog.DIALOG_CANCEL) {
            LibraryModule libraryModule = (LibraryModule) AppContext.getInstance().getModuleByName("library");
            if (libraryModule != null) {
                libraryModule.onSaveCancelled(fragment.pendingFiles);
            }
            dialog_.dismiss();
            return;
        }
    }

    @Override
    public void onBackClick() {

    }
}
