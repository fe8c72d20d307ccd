/*
 * Deferred callback behind activatePanelAsync: on success it selects the tagged item's page and
 * then opens the main frame's mode dialog for this panel.
 */
package com.ralderia.module.jscore;

import com.ralderia.app.AppContext;
import com.ralderia.app.common.SimpleCallback;

class PanelSwitchTask extends SimpleCallback<Void, Void, Void> {

	final JsPluginPanel	panel;
	final int				index;

	PanelSwitchTask(JsPluginPanel panel, int index) {
		this.panel = panel;
		this.index = index;
	}

	@Override
	public void onResult(boolean succ, Void param, Void result, Void progress) {
		if (!succ) {
			return;
		}
		// The page is selected before the dialog opens, so the dialog shows the chosen page
		// instead of the tab list.
		panel.selectPanel(index);
		AppContext.getInstance().getReaderContext().getMainFrame().showModeDialog(panel.getTag());
	}

}
