package com.calrilin.cloud.view;

import android.view.View;

import com.ralderia.app.AppContext;

/**
 * Closes the document panel, the same call the back key makes outside select mode.
 */
class CloudMenuCloseClickListener implements View.OnClickListener {
    final CloudDocView owner;

    CloudMenuCloseClickListener(CloudDocView docView) {
        owner = docView;
    }

    @Override
    public void onClick(View view) {
        AppContext.getInstance().getReaderContext().getDocView().closePanel();
    }
}
