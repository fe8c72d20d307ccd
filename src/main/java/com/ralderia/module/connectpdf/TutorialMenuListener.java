/*
 * Handles the tutorial menu item. It records a statistics event, then asks cpdfManager to show the
 * tutorial directly, without the account check or URL lookup the other items use.
 */
package com.ralderia.module.connectpdf;

import com.ralderia.app.AppContext;
import com.ralderia.statistic.StatisticManager;
import com.ralderia.view.menu.ToolItem;
import com.ralderia.view.menu.ToolItemClickListener;

class TutorialMenuListener implements ToolItemClickListener {

	final ConnectPdfModule owner;

	TutorialMenuListener(ConnectPdfModule owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(ToolItem item) {
		StatisticManager.getInstance().onEvent(AppContext.getInstance().getApplicationContext(),
				"EVENT_READ_MORE_CONNECT_TUTORIAL");
		owner.cpdfManager.showTutorial();
	}

}
