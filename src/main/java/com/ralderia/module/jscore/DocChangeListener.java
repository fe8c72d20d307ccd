/*
 * Document listener registered by the panel at construction. Before it reaches the item loop it
 * returns early unless three things hold: the opened document is the current one, the main frame's
 * mode dialog is showing, and this panel is the current mode.
 */
package com.ralderia.module.jscore;

import com.ralderia.app.AppContext;
import com.ralderia.app.event.DocEventAdapter;

class DocChangeListener extends DocEventAdapter {

	final JsPluginPanel	panel;

	DocChangeListener(JsPluginPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onDocumentOpened(boolean isCurrentDocument, int error) {
		if (!isCurrentDocument) {
			return;
		}
		if (!AppContext.getInstance().getReaderContext().getMainFrame().isModeDialogShowing()) {
			return;
		}
		if (AppContext.getInstance().getReaderContext().getMainFrame().getModeManager().getCurrentMode() != panel) {
			return;
		}

		for (int i = 0; i < panel.items.size(); ++i) {
			PluginPanelItem item = panel.items.get(i);
		}
	}

}
