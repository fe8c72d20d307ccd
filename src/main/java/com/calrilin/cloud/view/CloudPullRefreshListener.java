/*
 * Tells the cloud view to update its selection state whenever the adapter reports a change in the
 * selection.
 */
package com.calrilin.cloud.view;

class CloudPullRefreshListener implements CloudFileAdapter.SelectionListener {
    final CloudDocView owner;

    CloudPullRefreshListener(CloudDocView docView) {
        owner = docView;
    }

    @Override
    public void onSelectionChanged() {
        owner.updateSelectionState();
    }
}
