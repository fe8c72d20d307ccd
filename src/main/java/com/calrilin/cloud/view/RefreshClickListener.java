/*
 * Click listener that calls the doc view's refresh on every click.
 */
package com.calrilin.cloud.view;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final CloudDocView docView;

    RefreshClickListener(CloudDocView docView) {
        this.docView = docView;
    }

    @Override
    public void onClick(View v) {
        docView.refresh();
    }
}
