/*
 * Handles the convert menu item. It records a statistics event, then requests the fcp_documents
 * URL asynchronously, and ConvertToCpdfCallback starts the conversion once that lookup returns.
 */
package com.ralderia.module.connectpdf;

import com.ralderia.app.AppContext;
import com.ralderia.statistic.StatisticManager;
import com.ralderia.view.menu.ToolItem;
import com.ralderia.view.menu.ToolItemClickListener;

class ConvertToCpdfMenuListener implements ToolItemClickListener {

	final ConnectPdfModule owner;

	ConvertToCpdfMenuListener(ConnectPdfModule owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(ToolItem item) {
		StatisticManager.getInstance().onEvent(AppContext.getInstance().getApplicationContext(),
				"EVENT_READ_MORE_CONNECT_ConvertToCPDF");
		ServiceConfig.getInstance().getUrlAsync("fcp_documents",
				new ConvertToCpdfCallback(this), true);
	}

}
