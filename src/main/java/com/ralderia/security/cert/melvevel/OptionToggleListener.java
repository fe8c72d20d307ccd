/*
 * Click handler for one row of the permission list: it flips the permission at its index, adjusts
 * the related flags so their dependencies hold, and then refreshes the list.
 */
package com.ralderia.security.cert.melvevel;

import android.view.View;

class OptionToggleListener
        implements android.view.View.OnClickListener {

	OptionToggleListener(JRS_CertDetailFragmentDlg.PermissionAdapter permissionAdapter, int index) {
		this.owner = permissionAdapter;
		this.index = index;
	}

	public void onClick(View v) {
		this.owner.dialog.permissions[index] = (!this.owner.dialog.permissions[index]);
		// keep dependent options consistent with the toggled one
		switch (index) {
			default:
				break;

			// Clearing 1 also clears 2 and 4, and setting 2 or 4 sets 1, so these clicks cannot
			// leave 2 or 4 on without 1.
			case 1:
				if (this.owner.dialog.permissions[index]) {
					break;
				}
				this.owner.dialog.permissions[2] = false;
				this.owner.dialog.permissions[4] = false;
				break;

			case 2:
				if (this.owner.dialog.permissions[index]) {
					this.owner.dialog.permissions[1] = true;
				}
				break;

			// Clearing 3 clears 4 and setting 4 sets 3, so 4 needs 3 as well. For example, setting
			// 4 when all are off turns on 1, 3 and 4.
			case 3:
				if (this.owner.dialog.permissions[index]) {
					break;
				}
				this.owner.dialog.permissions[4] = false;
				break;

			case 4:
				if (this.owner.dialog.permissions[index]) {
					this.owner.dialog.permissions[1] = true;
					this.owner.dialog.permissions[3] = true;
				}
				break;

			// 6 depends on 5 in the same way; index 0 and any other index toggle alone.
			case 5:
				if (this.owner.dialog.permissions[index]) {
					break;
				}
				this.owner.dialog.permissions[6] = false;
				break;

			case 6:
				if (this.owner.dialog.permissions[index]) {
					this.owner.dialog.permissions[5] = true;
				}
				break;
		}
		this.owner.notifyDataSetChanged();
	}

	final int index;
	final JRS_CertDetailFragmentDlg.PermissionAdapter owner;
}
