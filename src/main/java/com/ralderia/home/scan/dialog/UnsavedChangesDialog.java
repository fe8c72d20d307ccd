/*
 * An AlertDialog builder that acts as its own button listener. Its fixed text asks whether to save
 * changes. Subclasses supply onSave and onDiscard.
 */
package com.ralderia.home.scan.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

abstract public class UnsavedChangesDialog extends AlertDialog.Builder implements DialogInterface.OnClickListener {

	public UnsavedChangesDialog(Context context) {
		super(context);
		context.getResources();
		this.setTitle("You have unsaved changes");
		this.setMessage("Do you want to save changes?");
		this.setPositiveButton("Save", this);
		this.setNegativeButton("Cancel", this);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Save goes to onSave and Cancel goes to onDiscard. Any other button value is ignored.
		switch (which) {
		case DialogInterface.BUTTON_POSITIVE:
			this.onSave();
			break;
		case DialogInterface.BUTTON_NEGATIVE:
			this.onDiscard();
			break;
		}
	}

	abstract protected void onSave();
	abstract protected void onDiscard();
}
