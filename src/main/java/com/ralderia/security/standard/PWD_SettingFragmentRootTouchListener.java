package com.ralderia.security.standard;

import android.view.MotionEvent;
import android.view.View;

import com.ralderia.app.util.KeyboardUtil;

/**
 * A touch outside the fields hides the keyboard.
 */
class PWD_SettingFragmentRootTouchListener implements View.OnTouchListener {
    final PWD_SettingFragment fragment;

    PWD_SettingFragmentRootTouchListener(PWD_SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN)
            KeyboardUtil.hideKeyboard(v);
        return false;
    }
}
