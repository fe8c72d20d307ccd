package com.ralderia.security.standard;

import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * Shows the password of the eye's field in clear while the eye is pressed.
 */
class PWD_SettingFragmentEyeTouchListener implements View.OnTouchListener {
    final PWD_SettingFragment fragment;

    PWD_SettingFragmentEyeTouchListener(PWD_SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        EditText edit = ((Integer) v.getTag()) == PWD_SettingFragment.userPasswordItemId
                ? fragment.userPasswordEdit : fragment.ownerPasswordEdit;
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {
            return true;
        }
        edit.setSelection(edit.getText().length());
        return true;
    }
}
