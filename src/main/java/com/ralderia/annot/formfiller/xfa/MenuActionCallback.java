package com.ralderia.annot.formfiller.xfa;

import com.ralderia.app.common.SimpleCallback;
import com.ralderia.app.util.StringUtil2;
import com.ralderia.doc.model.DM_Event;

class MenuActionCallback extends SimpleCallback<Integer, Void, Void> {
	final MenuItemClickListener parent;
	final String action;
	final DM_Event event;

	MenuActionCallback(MenuItemClickListener parent, String action, DM_Event event) {
		this.parent = parent;
		this.action = action;
		this.event = event;
	}

	@Override
	public void onResult(boolean success, Integer value, Void in, Void ret) {
		String str = null;
		char c = 65535;
		switch (this.action) {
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
				break;
			case '\u0001':
			case '\u0003':
				// Copy and Cut put the returned text on the clipboard
				str = (String) this.event.mDatas.getValue(110);
				if (!StringUtil2.isEmpty(str)) {
					this.parent.parent.handler.copyToClipboard(str);
					break;
				}
				break;
			default:
				break;
		}
	}
}
