/*
 * Handles the register-new-version menu item by giving UiTaskRunner a RegisterVersionTask, which
 * starts the account check and the version request.
 */
package com.ralderia.module.connectpdf;

import com.ralderia.module.jscore.UiTaskRunner;
import com.ralderia.view.menu.ToolItem;
import com.ralderia.view.menu.ToolItemClickListener;

class RegisterVersionMenuListener implements ToolItemClickListener {
	final ConnectPdfModule owner;

	RegisterVersionMenuListener(ConnectPdfModule owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(ToolItem item) {
		UiTaskRunner.run(new RegisterVersionTask(this));
	}
}
