package com.ralderia.read.func;

import android.app.Activity;
import android.view.KeyEvent;

import com.ralderia.app.event.AppLifecycleAdapter;

class CropBackKeyListener extends AppLifecycleAdapter {

    final CropModule owner;

    CropBackKeyListener(CropModule owner) {
        super();
        this.owner = owner;
    }

    @Override
    public boolean onKeyDown(Activity activity, int keyCode, KeyEvent event) {
        // The back key is consumed while the crop container is attached to a parent; otherwise returns
        // false.
        if (keyCode == KeyEvent.KEYCODE_BACK && null != owner.cropContainer && null != owner.cropContainer.getParent()) {
            owner.hideCropView();
            return true;
        }
        return false;
    }

}
