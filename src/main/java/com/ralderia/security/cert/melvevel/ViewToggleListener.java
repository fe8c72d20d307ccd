/*
 * Switches a detail dialog between two lists: on click it shows one list and its button and hides
 * the other pair. It does nothing when the list to show is already on screen.
 */
package com.ralderia.security.cert.melvevel;

import android.view.View;
import android.widget.ListView;

class ViewToggleListener
        implements android.view.View.OnClickListener {

	ViewToggleListener(JRS_CertDetailFragmentDlg paramDetailDialogFragment,
	                   final ListView shownList,
	                   ListView paramListView1,
	                   final View paramButton1,
	                   View paramButton2) {
		this.dialog = paramDetailDialogFragment;
		this.shownList = shownList;
		this.hiddenList = paramListView1;
		this.hiddenButton = paramButton1;
		this.shownButton = paramButton2;
	}

	public void onClick(View view) {
		// isShown is true only when the view and all its ancestors are visible, so it is false
		// while the list is hidden.
		if (shownList.isShown()) {
			return;
		} else {
			// GONE, so the list gives up its layout space, while the button is only
			// INVISIBLE and keeps its space.
			hiddenList.setVisibility(View.GONE);
			shownList.setVisibility(View.VISIBLE);
			hiddenButton.setVisibility(View.INVISIBLE);
			shownButton.setVisibility(View.VISIBLE);
		}
		return;
	}

	final JRS_CertDetailFragmentDlg dialog;
	final ListView hiddenList;
	final View hiddenButton;
	final View shownButton;
	final ListView shownList;
}
