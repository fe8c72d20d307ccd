/*
 * Hides the attachment view on any click of the view it is attached to.
 */
package com.ralderia.annot.fileattachment;

import android.view.View;

class PanelClickListener implements View.OnClickListener {
	final FileAttachmentAnnotHandler panel;
	
	PanelClickListener(FileAttachmentAnnotHandler panel) {
		this.panel = panel;
	}

	@Override
	public void onClick(View v) {
		panel.hideAttachmentView();
	}
}
