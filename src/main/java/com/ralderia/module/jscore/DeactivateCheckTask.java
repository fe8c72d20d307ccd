/*
 * Delayed check that hides the panel if it is still visible and no item has attention set at run
 * time; onActivated posts it on the main handler one second later.
 */
package com.ralderia.module.jscore;

class DeactivateCheckTask implements Runnable {

	final JsPluginPanel	panel;

	DeactivateCheckTask(JsPluginPanel panel) {
		this.panel = panel;
	}

	@Override
	public void run() {
		if (panel.visible) {
			boolean hasAttention = false;
			for (int i = 0; i < panel.items.size(); i++) {
				if (panel.items.get(i).attention) {
					hasAttention = true;
					break;
				}
			}
			if (!hasAttention) {
				panel.setVisible(false);
			}
		}
	}

}
