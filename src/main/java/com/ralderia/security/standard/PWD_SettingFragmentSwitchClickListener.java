package com.ralderia.security.standard;

import android.view.View;
import android.widget.Switch;

/**
 * A switch sets the flag of its item id. The two password switches also show or hide their
 * fields; the permission-password switch resets every right to its own state.
 */
class PWD_SettingFragmentSwitchClickListener implements View.OnClickListener {
    final PWD_SettingFragment fragment;

    PWD_SettingFragmentSwitchClickListener(PWD_SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        int id = (Integer) v.getTag();
        boolean on = ((Switch) v).isChecked();
        if (id == PWD_SettingFragment.openFileItemId) {
            fragment.userPasswordEnabled = on;
        } else if (id == PWD_SettingFragment.ownerPermissionItemId) {
            fragment.ownerPasswordEnabled = on;
            fragment.resetAllowedFlags();
            fragment.syncSwitches();
        } else if (id == PWD_SettingFragment.printItemId) {
            fragment.printAllowed = on;
        } else if (id == PWD_SettingFragment.fillFormItemId) {
            fragment.fillFormAllowed = on;
        } else if (id == PWD_SettingFragment.annotFormItemId) {
            fragment.annotFormAllowed = on;
        } else if (id == PWD_SettingFragment.assembleItemId) {
            fragment.assembleAllowed = on;
        } else if (id == PWD_SettingFragment.modifyItemId) {
            fragment.modifyAllowed = on;
        } else if (id == PWD_SettingFragment.extractAccessItemId) {
            fragment.extractAccessAllowed = on;
        } else if (id == PWD_SettingFragment.extractItemId) {
            fragment.extractAllowed = on;
        }
        fragment.refreshVisibleItems(fragment.userPasswordEnabled, fragment.ownerPasswordEnabled);
        fragment.refreshPasswordState();
    }
}
