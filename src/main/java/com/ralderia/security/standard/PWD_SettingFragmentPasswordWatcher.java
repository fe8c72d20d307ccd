package com.ralderia.security.standard;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

/**
 * Keeps the saved password of its field, shows the eye button while the field holds text and
 * updates the done button.
 */
class PWD_SettingFragmentPasswordWatcher implements TextWatcher {
    final PWD_SettingFragment fragment;
    final EditText edit;
    final int itemId;

    PWD_SettingFragmentPasswordWatcher(PWD_SettingFragment fragment, EditText edit, int itemId) {
        this.fragment = fragment;
        this.edit = edit;
        this.itemId = itemId;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        int eye = s.length() > 0 ? View.VISIBLE : View.INVISIBLE;
        if (itemId == PWD_SettingFragment.userPasswordItemId) {
            fragment.savedUserPassword = s.toString();
            fragment.userEyeButton.setVisibility(eye);
        } else if (itemId == PWD_SettingFragment.ownerPasswordItemId) {
            fragment.savedOwnerPassword = s.toString();
            fragment.ownerEyeButton.setVisibility(eye);
        }
        fragment.refreshPasswordState();
    }
}
