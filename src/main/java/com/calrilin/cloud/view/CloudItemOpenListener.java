/*
 * Opens a tapped row: folders are listed going forward, while files are downloaded and then opened
 * by CloudFileOpenCallback.
 */
package com.calrilin.cloud.view;

import android.view.View;

import com.ralderia.app.AppContext;

class CloudItemOpenListener implements CloudFileAdapter.ItemClickListener {
    final CloudDocView owner;

    CloudItemOpenListener(CloudDocView docView) {
        owner = docView;
    }

    @Override
    public void onItemClick(View view, int position) {
        // Exceptions, for example from a stale position, are printed and the tap is dropped.
        try {
            // Only the cmis:folder type counts as a folder; every other type is downloaded.
            if (owner.adapter.getFiles().get(position).typeId.equals("cmis:folder")) {
                owner.loadFileFolder(owner.adapter.getFiles().get(position), true);
            } else {
                AppContext.getInstance().getMainActivity().showProgress();
                owner.cloudApi.downloadFile(owner.adapter.getFiles().get(position), new CloudFileOpenCallback(this, position));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
