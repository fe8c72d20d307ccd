package com.ralderia.annot.formfiller.xfa;

import android.content.DialogInterface;

import com.ralderia.app.AppContext;
import com.ralderia.doc.model.DM_Event;

class MenuItemClickListener implements DialogInterface.OnClickListener {
	final ShowMenuRunnable parent;

	MenuItemClickListener(ShowMenuRunnable parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();

		final String itemName = (String) this.parent.items.get(which);
		DM_Event event = new DM_Event();
		event.mType = 1;
		event.mNM = "onMenuClicked";
		event.mDatas.setValue(1, itemName);
		char c = 65535;
		switch (itemName) {
			case "Copy":
				c = '\u0001';
				break;
			case "Undo":
				c = '\u0000';
				break;
			case "Redo":
				c = '\u0002';
				break;
			case "SelectAll":
				c = '\u0005';
				break;
			case "Paste":
				c = '\u0004';
				break;
			case "Cut":
				c = '\u0003';
				break;
		}
		switch (c) {
			case '\u0000':
			case '\u0001':
			case '\u0002':
			case '\u0003':
				break;
			case '\u0004':
				// Paste hands the clipboard text along with the event
				String copiedStr = this.parent.handler.getClipboardText(AppContext.getInstance().getApplicationContext());
				event.mDatas.setValue(2, copiedStr);
				break;
			default:
				break;
		}
		this.parent.handler.sendEvent(event, new MenuActionCallback(this, itemName, event));
	}
}
