/*
 * Maps property-bar selections for one multimedia annotation to actions. Item 3 plays it, item 2
 * asks for login and then applies a change, and any other index does nothing.
 */
package com.ralderia.annot.multimedia;

import com.ralderia.app.AppContext;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.view.propertybar.PropertyBarController;

class MultimediaActionListener implements PropertyBarController.IndexCallback {

	final MultimediaAnnotHandler host;
	final DM_Annot annot;
	
	MultimediaActionListener(MultimediaAnnotHandler host, DM_Annot annot){
		this.host = host;
		this.annot = annot;
	}
	
	// id is the index of the selected property bar item
	@Override
	public void onSelect(int id) {
		if (id == 3) {
			// Deselects the current annotation before playback starts.
			AppContext.getInstance().getReaderContext().getDocView().getDocument().setCurrentAnnot(null, true);
			host.loadAndPlay(annot);
		}
		else if (id == 2) {
			host.runAfterLogin(new MultimediaConfirmCallback(this));
		}
	}

}
