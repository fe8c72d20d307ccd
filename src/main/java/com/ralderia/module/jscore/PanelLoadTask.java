/*
 * Deferred callback that, on success, lazy-loads an item's html view, hides the panel's tab list,
 * shows the item's page and then sends its activate event; on failure it does nothing.
 */
package com.ralderia.module.jscore;

import android.view.View;

import com.ralderia.app.common.SimpleCallback;

class PanelLoadTask extends SimpleCallback<Void, Void, Void> {

	final JsPluginPanel	panel;
	final PluginPanelItem item;

	PanelLoadTask(JsPluginPanel panel, PluginPanelItem item) {
		this.panel = panel;
		this.item = item;
	}

	@Override
	public void onResult(boolean succ, Void param, Void result, Void progress) {
		if (!succ) {
			return;
		}

		panel.lazyLoadHtmlView(item);
		panel.tabList.setVisibility(View.INVISIBLE);

		if (null != item.view) {
			item.view.setVisibility(View.VISIBLE);
		}

		panel.sendActivateEvent(item.tag);
	}
}
