package com.ralderia.home.local;

import android.view.View;

import com.fx.reader.accountmodule.camera.helper.CameraActivityHelper;
import com.ralderia.app.AppContext;

/**
 * The create menu's "image to text": the menu closes and the camera opens to take the picture
 * whose text is recognised.
 */
class ImageToTextClickListener implements View.OnClickListener {
    final LocalHomePage owner;

    ImageToTextClickListener(LocalHomePage owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.dismissCreatePopups();
        CameraActivityHelper.getInstance().startCamera(AppContext.getInstance().getMainActivity());
    }
}
