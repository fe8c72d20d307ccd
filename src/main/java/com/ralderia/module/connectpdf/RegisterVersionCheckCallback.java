/*
 * Receives the outcome of CheckRegisterVersionTask on the main thread and shows the next step. On
 * success it opens the register-new-version dialog with the title and suffix values. Its
 * RegisterVersionDialogListener then carries the entered version on to saving.
 */
package com.ralderia.module.connectpdf;

import android.view.View;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.common.SimpleCallback;
import com.ralderia.app.util.AppResource;
import com.ralderia.view.dialog.PermissionDialog;

class RegisterVersionCheckCallback extends SimpleCallback {
	final RegisterVersionTask task;

	RegisterVersionCheckCallback(RegisterVersionTask task) {
		this.task = task;
	}

	@Override
	public void onResult(boolean success, Object errorMsg, Object docTitle,
			Object filesuffix) {
		// Dismissed before branching, so every outcome, success or failure, clears the progress
		// dialog.
		task.listener.owner.dismissProgressDialog();
		if (success) {
			new CTPDRM_RegisterNewVersionDialog(AppContext.getInstance()
					.getReaderContext().getMainFrame().getActivity(), docTitle, filesuffix,
					new RegisterVersionDialogListener(this)).show();
		} else {
			// Only a String message gets a dialog with OK alone. Null or any other type, as sent
			// by RegisterCancelTask for example, falls back to the connection-error toast.
			if (errorMsg instanceof String) {
				PermissionDialog dialogUtil = new PermissionDialog(
						task.listener.owner.readerContext.getMainFrame()
								.getActivity());
				dialogUtil.setTitle(AppResource.getString(
						"connected_pdf_menu_register_new_version",
						R.string.connected_pdf_menu_register_new_version));
				dialogUtil.getInputEditText().setVisibility(View.GONE);
				dialogUtil.getPromptView().setText((String) errorMsg);
				dialogUtil.getCancelButton().setVisibility(View.GONE);
				dialogUtil.getOkButton().setOnClickListener(
						new DialogOkClickListener(this, dialogUtil));
				dialogUtil.show();
			} else {
				AppContext
						.getInstance()
						.getToastManager()
						.show(AppContext.getInstance().getApplicationContext()
								.getString(R.string.cpdf_internet_connection_err));
			}
		}
	}
}
