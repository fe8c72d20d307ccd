/*
 * Acts on the merge dialog: upgrade and merge both report rejection to the listener, merge then
 * runs checkAndImport with closeAfterImport set, and cancel closes the document.
 */
package com.ralderia.module.emailreview;

class MergeDialogCallback implements ER_MergeDialogFragment.MergeDialogListener {
	final EmailReviewManager owner;
	MergeDialogCallback(EmailReviewManager _owner){
		owner = _owner;
	}

	@Override
	public void onUpgrade() {
		owner.listener.onRejected();
	}

	@Override
	public void onMerge() {
		owner.listener.onRejected();
		owner.checkAndImport(true);
	}

	@Override
	public void onCancel() {
		owner.reader.closeTopDocument();
	}
}
