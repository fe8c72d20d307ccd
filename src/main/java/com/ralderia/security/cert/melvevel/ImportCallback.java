/*
 * Completes a certificate import after the PrefsManager action succeeds: it dismisses the fragment
 * and passes the chosen certificates to the fragment's resultListener. In sign mode it reports one
 * certificate with the signature shape chosen by its type. Otherwise it turns encryption mode on
 * and reports every selected certificate as a list. Cancellation does nothing.
 */
package com.ralderia.security.cert.melvevel;

import android.util.SparseArray;

import com.calrilin.ActionCallback;

import java.util.ArrayList;
import java.util.List;

class ImportCallback
        implements ActionCallback
{

	ImportCallback(CertImportListener paramCertImportListener)
	{
		this.parent = paramCertImportListener;
	}

	public void onSuccess()
	{
		com.ralderia.app.AppContext.getInstance().getDialogManager().dismiss(parent.fragment);
		if (parent.fragment.resultListener == null) {
			return;
		}
		List<CertFileInfo> test;
		CertFileInfo info;
		if (parent.fragment.signMode)
		{
			parent.fragment.resetSelection();
			parent.fragment.saveSignShapes();

			// Sign mode reports the first entry of selectedCerts. Type 1 loads the shape at path
			// index 0 and type 2 the shape at index 1; type 0 or any other type sends no shape.
			info = parent.fragment.selectedCerts.valueAt(0);
			switch (info.type)
			{
				default:
					parent.fragment.resultListener.onResult(true, info, null);
					return;
				case 2:
					parent.fragment.resultListener.onResult(true, info, parent.fragment.loadSignShape(parent.fragment.getSignShapePaths().get(1)));
					return;
				case 1:
					parent.fragment.resultListener.onResult(true, info, parent.fragment.loadSignShape(parent.fragment.getSignShapePaths().get(0)));
					return;
			}
		}
		com.ralderia.app.AppContext.getInstance().getPreferences().putInt("cert", "enctry", 1);
		com.ralderia.app.AppContext.getInstance().getSettings().setEncryptMode(1);
		parent.fragment.resetSelection();
		SparseArray sparse = parent.fragment.selectedCerts;
		int nrSize = sparse.size();
		test = new ArrayList(nrSize);

		for (int i = 0; i < nrSize; i++) {
				info = (CertFileInfo)sparse.get(sparse.keyAt(i));
				// A status of exactly 3900 has 2 ORed in, giving 3902; any other status is passed
				// on unchanged.
				if (info.status == 3900) {
						info.status |= 2;
				}
				test.add(info);
		}
		// selectedCerts is emptied after its entries are copied into the list that is passed on.
		sparse.clear();
		parent.fragment.resultListener.onResult(true, test, null);
		return;
	}

	public void onCancel()
	{
		return;
	}

	final CertImportListener parent;
}
