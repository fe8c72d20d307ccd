/*
 * Click handler for an item's content icon; each click passes its item to the panel's hideItem,
 * which hides that page and brings the tab list back.
 */
package com.ralderia.module.jscore;

import android.view.View;

class ContentClickListener implements View.OnClickListener {

	final JsPluginPanel panel;
	final PluginPanelItem item;

	ContentClickListener(JsPluginPanel panel, PluginPanelItem item) {
		this.panel = panel;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		panel.hideItem(item);
	}

}
