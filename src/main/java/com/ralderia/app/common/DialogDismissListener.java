/*
 * Click handler that dismisses the PermissionDialog it was built with, whichever view was clicked.
 */
package com.ralderia.app.common;

import android.view.View;

import com.ralderia.view.dialog.PermissionDialog;

class DialogDismissListener
    implements android.view.View.OnClickListener
{
    final AppRights rights;
    final PermissionDialog dialog;
    
    DialogDismissListener(AppRights appRights, PermissionDialog dialog)
    {
        this.rights = appRights;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        dialog.dismiss();
    }
}
