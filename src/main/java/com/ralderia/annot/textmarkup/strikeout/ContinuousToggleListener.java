/*
 * Click listener that flips the owner's continuous-creation flag and stores the new value in the
 * app settings under the owner's name. It also swaps the continuous button's image to match and
 * passes the flag to the display utility.
 */
package com.ralderia.annot.textmarkup.strikeout;

import android.view.View;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.DisplayUtil;
import com.ralderia.app.util.StringUtil2;

class ContinuousToggleListener implements View.OnClickListener {
	ContinuousToggleListener(UndoController owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// Returns early when the utility reports a fast repeat click, leaving the mode and button
		// unchanged.
		if (StringUtil2.isFastDoubleClick())
			return;

		if (owner.continuous) {
			owner.continuous = false;
			// The settings key is the owner's name, so each owner keeps its own stored flag.
			AppContext.getInstance().getSettings()
					.putBoolean(owner.getName(), owner.continuous);
			owner.continuousButton.setImageRes(AppResource
					.getIdentifier(
							AppResource.R2.drawable,
							"rd_annot_create_continuously_false_selector",
							R.drawable._30500_rd_annot_create_continuously_false_selector));
		} else {
			owner.continuous = true;
			AppContext.getInstance().getSettings()
					.putBoolean(owner.getName(), owner.continuous);
			owner.continuousButton.setImageRes(AppResource
					.getIdentifier(
							AppResource.R2.drawable,
							"rd_annot_create_continuously_true_selector",
							R.drawable._30500_rd_annot_create_continuously_true_selector));
		}
		// Runs after both branches, so the display utility always receives the flag that was just
		// stored.
		DisplayUtil.setContinuousMode(owner.continuous);
	}

	final UndoController owner;
}
