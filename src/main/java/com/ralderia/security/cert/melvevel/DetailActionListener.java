package com.ralderia.security.cert.melvevel;

import com.ralderia.view.dialog.match.MatchDialog;

class DetailActionListener implements MatchDialog.DialogListener
{
	DetailActionListener(JRS_CertDetailFragmentDlg paramDetailDialogFragment)
	{
		this.dialog = paramDetailDialogFragment;
	}

	@Override
	public void onResult(long id)
	{
		// Only OK acts; other ids are ignored. In mode 0 the collected permissions are
		// stored in certInfo.status before the dialog is dismissed.
		if (id == MatchDialog.DIALOG_OK)
		{
			if (dialog.mode == 0)
			{
				int backupUsage = dialog.collectPermissions();
				dialog.certInfo.status = backupUsage;
			}
			com.ralderia.app.AppContext.getInstance().getDialogManager().dismiss(this.dialog);
		}
		else
			return;
	}

	@Override
	public void onBackClick()
	{
		return;
	}

	final JRS_CertDetailFragmentDlg dialog;

}
