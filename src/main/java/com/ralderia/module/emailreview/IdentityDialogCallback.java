/*
 * Handles the identity dialog shown before a new review is processed: confirm passes the
 * registration text held in email to processReviewXml, and cancel closes the document.
 */
package com.ralderia.module.emailreview;

class IdentityDialogCallback implements ER_IdentityDialogFragment.IdentityDialogListener{
	final ReviewFetchCallback owner;
	final String email;
	IdentityDialogCallback(final ReviewFetchCallback reviewFetchCallback,final String _email){
		owner=reviewFetchCallback;
		email=_email;
	}
	@Override
	public void onConfirm() {
		owner.owner.processReviewXml(email);
	}
	@Override
	public void onCancel() {
		owner.owner.reader.closeTopDocument();
	}
}
