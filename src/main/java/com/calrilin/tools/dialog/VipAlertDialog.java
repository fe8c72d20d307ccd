package com.calrilin.tools.dialog;

import android.app.AlertDialog;

public class VipAlertDialog extends AlertDialog {


    /**
     * The constructor is protected, so only subclasses or this package can create one.
     */
    protected VipAlertDialog() {
        super(null);
    }
}
