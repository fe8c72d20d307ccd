/*
 * Menu item for continuous reading. It logs an event, closes the main frame's more dialog, and
 * reports property 4 as false to the controller's propertyListener.
 */
package com.ralderia.read.func;

import com.ralderia.app.AppContext;
import com.ralderia.view.menu.ToolItemClickListener;
import com.ralderia.view.menu.ToolItem;
import com.lantelix.commonlibrary.utils.UmengAnalytics;

class ContinuousReadingListener implements ToolItemClickListener {
	final ThumbnailController owner;

	ContinuousReadingListener(ThumbnailController owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onItemClick(ToolItem item) {
		UmengAnalytics.getInstance().onEvent("New_documentreadingpage_bottom_readingmenu_click_continuous");
		AppContext.getInstance().getReaderContext().getMainFrame().dismissMoreDialog();
		// SinglePageMenuListener sends the same property 4 with true.
		owner.propertyListener.onValueChanged(4, false);
	}

}
