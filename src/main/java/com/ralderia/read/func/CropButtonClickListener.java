/*
 * Routes the crop panel's buttons to CropModule actions by view id.
 */
package com.ralderia.read.func;

import android.view.View;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.util.StringUtil2;

class CropButtonClickListener implements View.OnClickListener {
    final CropModule owner;

    CropButtonClickListener(CropModule outer) {
        owner = outer;
    }

    @Override
    public void onClick(View v) {
        // Taps that come too fast after the last one are dropped, so an action cannot fire twice.
        if (StringUtil2.isFastDoubleClick()) {
            return;
        }
        int id = v.getId();
        switch (id) {
            case R.id.crop_btn_detect:
                owner.detectPageMargin();
                break;
            case R.id.crop_btn_setting:
                owner.showSettingDialog();
                break;
            case R.id.crop_btn_ok:
                owner.applyCrop();
                break;
            case R.id.crop_btn_cancel:
                owner.hideCropView();
                break;
            // Ids that do not match do nothing.
            default:
                break;
        }
    }
}
