package com.ralderia.security.standard;

import com.ralderia.view.dialog.match.MatchDialog;

import org.apache.pdfbox.pdmodel.encryption.AccessPermission;

/**
 * Done (OK) applies the passwords and rights shown; cancel closes the dialog.
 */
class PWD_SettingFragmentCallback implements MatchDialog.DialogListener {
    final PWD_SettingFragment fragment;

    PWD_SettingFragmentCallback(PWD_SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(long buttonType) {
        fragment.dismiss();
        if (buttonType != MatchDialog.DIALOG_OK)
            return;
        String user = fragment.userPasswordEnabled ? fragment.userPasswordEdit.getText().toString() : null;
        String owner = fragment.ownerPasswordEnabled ? fragment.ownerPasswordEdit.getText().toString() : null;
        AccessPermission permission = new AccessPermission();
        if (fragment.ownerPasswordEnabled) {
            permission.setCanPrint(fragment.printAllowed);
            permission.setCanFillInForm(fragment.fillFormAllowed);
            permission.setCanModifyAnnotations(fragment.annotFormAllowed);
            permission.setCanAssembleDocument(fragment.assembleAllowed);
            permission.setCanModify(fragment.modifyAllowed);
            permission.setCanExtractForAccessibility(fragment.extractAccessAllowed);
            permission.setCanExtractContent(fragment.extractAllowed);
        }
        fragment.support.encrypt(user, owner, permission);
    }

    @Override
    public void onBackClick() {
        fragment.dismiss();
    }
}
