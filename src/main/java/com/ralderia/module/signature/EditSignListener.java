/*
 * Opens an existing signature for editing. It marks the item on the panel, closes the list popup,
 * then shows the ink-signing fragment loaded with the document view and the item.
 */
package com.ralderia.module.signature;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.util.StringUtil2;

class EditSignListener implements View.OnClickListener {
	final SignaturePropertyPanel.ItemAdapter parent;
	final SignatureItem item;
	EditSignListener(SignaturePropertyPanel.ItemAdapter parent_p, SignatureItem signatureItem) {
		parent = parent_p;
		item = signatureItem;
	}

	@Override
	public void onClick(View view) {
		// Rapid repeat taps are ignored, so only one fragment transaction starts.
		if (StringUtil2.isFastDoubleClick())
			return;
		parent.panel.editItem(item);
		parent.panel.host.dismiss();
		FragmentActivity activity = (FragmentActivity) AppContext.getInstance().getReaderContext().getMainFrame().getActivity();
		InkSignFragment fragment = (InkSignFragment) activity.getSupportFragmentManager().findFragmentByTag("InkSignFragment");
		if (fragment == null) fragment = new InkSignFragment();
		fragment.setData(parent.panel.docView, item);
		// A fragment already in the manager is reattached. A new one is added under the root frame
		// with the tag ActivityEventHandler looks up, and is put on the back stack;
		// commitAllowingStateLoss lets the commit run even after the activity state is saved.
		if (fragment.isAdded())
			activity.getSupportFragmentManager().beginTransaction().attach(fragment).commitAllowingStateLoss();
		else
			activity.getSupportFragmentManager().beginTransaction().add(R.id.app_frame_root_rl, fragment, "InkSignFragment").addToBackStack(null).commitAllowingStateLoss();
	}
}
