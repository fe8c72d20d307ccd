/*
 * Identity dialog handler for an already recorded review: confirm opens the merge dialog with the
 * recorded path held in email, and cancel closes the document.
 */
package com.ralderia.module.emailreview;

class MergeIdentityCallback implements ER_IdentityDialogFragment.IdentityDialogListener{
	final ReviewFetchCallback owner;
	final String email;
	MergeIdentityCallback(final ReviewFetchCallback reviewFetchCallback,final String _email){
		owner=reviewFetchCallback;
		email=_email;
	}
	@Override
	public void onConfirm() {
		owner.owner.showMergeDialog(email);
	}
	@Override
	public void onCancel() {
		owner.owner.reader.closeTopDocument();
	}
}
