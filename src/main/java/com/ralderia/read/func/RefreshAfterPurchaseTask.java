/*
 * After a successful purchase, loads the page items into the edit adapter and then enters edit
 * mode.
 */
package com.ralderia.read.func;

class RefreshAfterPurchaseTask implements Runnable {

	final PurchaseResultListener owner;

	RefreshAfterPurchaseTask(PurchaseResultListener owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.owner.editAdapter.setItems(owner.owner.pageItems);
		owner.owner.enterEditMode();
	}

}
