/*
 * Empty AlertDialog subclass whose protected constructor only passes the context to the base
 * dialog.
 */
package com.calrilin.tools.dialog;

import android.app.AlertDialog;
import android.content.Context;

public class VipAlertDialog extends AlertDialog {


    protected VipAlertDialog(Context context) {
        super(context);
    }
}
