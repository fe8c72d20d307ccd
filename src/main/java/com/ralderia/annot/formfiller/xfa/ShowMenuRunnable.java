package com.ralderia.annot.formfiller.xfa;

import android.app.AlertDialog;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.util.AppResource;

import java.util.ArrayList;

class ShowMenuRunnable implements Runnable {
	final XfaAnnotHandler handler;
	final ArrayList items;

	ShowMenuRunnable(XfaAnnotHandler handler, ArrayList items) {
		this.handler = handler;
		this.items = items;
	}

	@Override
	public void run() {
		String[] charSequences = new String[this.items.size()];
		for (int i = 0; i < this.items.size(); i++) {
			String item = (String) this.items.get(i);
			char c = 65535;
			switch (item) {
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
					charSequences[i] = AppResource.getString("",R.string.fx_string_undo);
					break;
				case '\u0001':
					charSequences[i] = AppResource.getString("",R.string.fx_string_copy);
					break;
				case '\u0002':
					charSequences[i] = AppResource.getString("",R.string.fx_string_redo);
					break;
				case '\u0003':
					charSequences[i] = AppResource.getString("",R.string.fx_string_cut);
					break;
				case '\u0004':
					charSequences[i] = AppResource.getString("",R.string.fx_string_paste);
					break;
				case '\u0005':
					charSequences[i] = AppResource.getString("",R.string.fx_string_select_all);
					break;
				default:
					charSequences[i] = item;
					break;
			}
		}
		new AlertDialog.Builder(this.handler.reader.getMainFrame().getActivity()).setItems(charSequences,
				new MenuItemClickListener(this)).show();
	}
}
