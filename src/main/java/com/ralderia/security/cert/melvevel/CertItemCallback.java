/*
 * Receives the result of checking one certificate at a given list index and updates that item's
 * selected flag, the fragment's selectedCerts map (keyed by the index), the adapter and the
 * fragment's selection listener. In single-select mode an accepted certificate replaces any
 * earlier selection. In multi-select mode it is added beside the others. Rejected certificates are
 * deselected, the list is refreshed, and a toast explains the reason where one applies.
 */
package com.ralderia.security.cert.melvevel;

import android.graphics.Bitmap;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.util.AppResource;

class CertItemCallback implements JRS_CertFragment.CertCheckCallback
{
	final JRS_CertFragment fragment;
	final CertFileInfo certInfo;
	final int index;
	
	CertItemCallback(JRS_CertFragment frag, CertFileInfo certInfo, int idx)
	{
		this.fragment = frag;
		this.certInfo = certInfo;
		this.index = idx;
	}
	
	@Override
	public void onChecked(boolean success, Object result, Bitmap bitmap) 
	{
		// In single-select mode the item starts out deselected and is selected again below only if
		// it passes every check.
		if(fragment.singleSelect)
		{
			certInfo.selected = false;
		}
		
		// A failed check always deselects the item, but only single-select reports the change,
		// passing false to onSelectionChanged.
		if (!success)
		{
			certInfo.selected = false;
			fragment.adapter.notifyDataSetChanged();
		
			if(fragment.singleSelect)
			{
				fragment.onSelectionChanged(false, 0x00000004);
			}
			return;
		}
		
		// keyUsage[3] is the dataEncipherment bit
		if (certInfo.certDetail.keyUsage == null || !certInfo.certDetail.keyUsage[3])
		{
			// Without that bit multi-select refuses the certificate as the wrong key type, while
			// single-select still accepts it unless it has expired.
			if(!fragment.singleSelect)
			{
				AppContext.getInstance().getToastManager().show(AppResource.getString(AppContext.getInstance().getApplicationContext(), "rv_security_cerlist_pubkey_invalidtype", R.string.rv_security_cerlist_pubkey_invalidtype), 0);
				certInfo.selected = false;
				fragment.adapter.notifyDataSetChanged();
			}
			else
			{
				if(certInfo.certDetail.expired)
				{
					AppContext.getInstance().getToastManager().show(AppResource.getString(AppContext.getInstance().getApplicationContext(), "rv_security_cerlist_outdate", R.string.rv_security_cerlist_outdate), 0);
					certInfo.selected = false;
					fragment.adapter.notifyDataSetChanged();
				}
				else
				{
					// Clearing first leaves at most one entry in selectedCerts, stored under this
					// item's index.
					fragment.selectedCerts.clear();
					certInfo.selected = true;
					fragment.selectedCerts.put(index, certInfo);
					fragment.onSelectionChanged(true, 0x00000004);
				}
			}
			return;
		}
		
		// rejectExpired applies in both modes. Single-select also refuses expired certificates
		// further down even when this flag is off, so only multi-select can keep an expired
		// certificate.
		if (fragment.rejectExpired && certInfo.certDetail.expired)
		{
			AppContext.getInstance().getToastManager().show(AppResource.getString(AppContext.getInstance().getApplicationContext(), "rv_security_cerlist_outdate", R.string.rv_security_cerlist_outdate), 0);
			certInfo.selected = false;
			fragment.adapter.notifyDataSetChanged();
			return;
		}

		if(!fragment.singleSelect)
		{
			// A second put for the same index replaces the earlier entry. This path leaves
			// certInfo.selected as it was.
			fragment.selectedCerts.put(index, certInfo);
			fragment.onSelectionChanged(true, 0x00000004);
		}
		
		if(fragment.singleSelect)
		{
			if(certInfo.certDetail.expired)
			{
				AppContext.getInstance().getToastManager().show(AppResource.getString(AppContext.getInstance().getApplicationContext(), "rv_security_cerlist_outdate", R.string.rv_security_cerlist_outdate), 0);
				certInfo.selected = false;
				fragment.adapter.notifyDataSetChanged();
			}
			else
			{
				fragment.selectedCerts.clear();
				certInfo.selected = true;
				fragment.selectedCerts.put(index, certInfo);
				fragment.onSelectionChanged(true, 0x00000004);
			}
			
		}
	}
}
