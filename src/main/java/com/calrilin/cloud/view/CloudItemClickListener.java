/*
 * Forwards a tap on the view it is attached to, with the position captured at bind time, to the
 * adapter's moreClickListener. If no listener is set, the tap is ignored.
 */
package com.calrilin.cloud.view;

import android.view.View;

class CloudItemClickListener implements View.OnClickListener {
    final CloudFileAdapter adapter;
    final int position;

    CloudItemClickListener(CloudFileAdapter fileAdapter, int pos) {
        adapter = fileAdapter;
        position = pos;
    }

    @Override
    public void onClick(View view) {
        if (adapter.moreClickListener != null) {
            adapter.moreClickListener.onMoreClick(view, position);
        }
    }
}
