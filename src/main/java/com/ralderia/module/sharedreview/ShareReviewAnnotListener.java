/*
 * Records the current user's own annotation adds, modifications and deletions into the review sync
 * XML, calling requestHelper.syncAnnotation with action codes 1, 3 and 2. Each handler first
 * ignores the event when no share is open, no review email is set, or docStatus is 2. It then
 * checks ownership: in connectPdfMode by comparing a non-empty cUserID with connectAccountId and
 * skipping events whose appParams value 1 is true; otherwise by comparing the email in parentheses
 * of the annotation author with the one in reviewerLabel. Afterwards, when canSync is set outside
 * connectPdfMode, the add and modify handlers turn the sync button on or off, and the delete
 * handler always turns it on. Replace events do nothing.
 */
package com.ralderia.module.sharedreview;

import com.ralderia.app.common.AppParams;
import com.ralderia.app.event.AnnotEventListener;
import com.ralderia.app.util.StringUtil2;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Page;

class ShareReviewAnnotListener implements AnnotEventListener {

	final ShareReviewManager controller;

	ShareReviewAnnotListener(ShareReviewManager srManager) {
		controller = srManager;
	}

	@Override
	public void onAnnotAdded(DM_Page page, DM_Annot annot, AppParams appParams) {
		if (controller.shareDocId == null || controller.reviewEmail == null)
			return;
		if (controller.docStatus == 2)
			return;

		String author;

		if (controller.connectPdfMode) {
			String cUserID = annot.getCuserId();
			// Only annotations that carry a cUserID are filtered here; a null or empty cUserID
			// lets the event go straight on to syncing.
			if (cUserID != null && cUserID.length() > 0) {
				if (!cUserID.equals(controller.connectAccountId)) {
					return;
				}

				String serverTime = annot.getServerTime();
				if (serverTime != null) {
					// An annotation that already has a non-empty server time ends the handler
					// without being recorded.
					if (!StringUtil2.isEmpty((CharSequence) annot.getServerTime())) {
						return;
					}
				}

				// appParams value 1 is cast and unboxed directly here; the modify and delete
				// handlers check it for null first.
				if (appParams != null && (Boolean) appParams.getValue(1)) {
					return;
				}
			}
		} else {
			author = annot.getAuthor();

			if (author == null || author.length() == 0 )
				return;

			// For a label "x(x@y)" this takes the text from after '(' up to the last character,
			// giving "x@y". If there is no '(', indexOf returns -1, so the whole string minus its
			// last character is compared. The match ignores case.
			String reviewerEmail = controller.reviewerLabel.substring(controller.reviewerLabel.indexOf('(') + 1,
					controller.reviewerLabel.length() - 1);
			String pdfAuthorEmail = author.substring(author.indexOf('(') + 1, author.length() - 1);

			if (!reviewerEmail.equalsIgnoreCase(pdfAuthorEmail))
				return;
		}

		if (controller.connectPdfMode) {
			// The server time is set with argument 0 for adds and deletes and with 1 for
			// modifications, before the change is recorded.
			controller.setServerTime(annot,0);
		}

		// An add is recorded only if containsAnnot does not already know this NM, so the same
		// annotation is not added twice.
		if (!controller.containsAnnot(annot.getNM())) {
			controller.requestHelper.syncAnnotation(controller.shareDocId, controller.reviewXmlPath, annot, 1, controller.connectPdfMode);
		}

		if (controller.canSync) {
			if (!controller.connectPdfMode) {
				// The sync button stays enabled only while countItems reports at least one pending
				// item for the share.
				if (controller.requestHelper.countItems(controller.shareDocId, controller) > 0) {
					controller.listener.setSyncEnabled(true);
				} else {
					controller.listener.setSyncEnabled(false);
				}
			}
		}
	}

	@Override
	public void onAnnotReplaced(DM_Annot annotDeleted, DM_Annot annotAdded) {

	}

	@Override
	public void onAnnotModified(DM_Page page, DM_Annot annot, AppParams appParams) {
		if (controller.shareDocId == null || controller.reviewEmail == null) {
			return;
		}
		if (controller.docStatus == 2) {
			return;
		}
		if (annot == null) {
			return;
		}

		String author;
		if (controller.connectPdfMode) {
			String cUserID = annot.getCuserId();
			if (cUserID != null && cUserID.length() > 0) {
				if (!cUserID.equals(controller.connectAccountId)) {
					return;
				}

				if (appParams != null) {
					Object fromRemoteFlag = appParams.getValue(1);
					if (fromRemoteFlag != null) {
						if ((Boolean) fromRemoteFlag) return;
					}
				}
			}
		} else {
			author = annot.getAuthor();
			if (author == null || author.length() == 0) {
				return;
			}
			String reviewerEmail = controller.reviewerLabel.substring((controller.reviewerLabel.indexOf('(') + 1),
					(controller.reviewerLabel.length() - 1));
			String pdfAuthorEmail = author.substring((author.indexOf('(') + 1), (author.length() - 1));
			if (!reviewerEmail.equalsIgnoreCase(pdfAuthorEmail)) {
				return;
			}
		}

		if (controller.connectPdfMode) {
			controller.setServerTime(annot,1);
		}

		// Unlike an add, a modification is recorded with no containsAnnot check.
		controller.requestHelper.syncAnnotation(controller.shareDocId, controller.reviewXmlPath, annot, 3, controller.connectPdfMode);

		if (controller.canSync) {
			if (!controller.connectPdfMode) {
				if (controller.requestHelper.countItems(controller.shareDocId, controller) > 0) {
					controller.listener.setSyncEnabled(true);
				} else {
					controller.listener.setSyncEnabled(false);
				}
			}
		}
	}

	@Override
	public void onAnnotDeleted(DM_Page page, DM_Annot annot, AppParams appParams) {
		if (controller.shareDocId == null || controller.reviewEmail == null) {
			return;
		}

		if (controller.docStatus == 2)
			return;

		String author;
		if (controller.connectPdfMode) {
			String cUserID = annot.getCuserId();
			if (cUserID != null && cUserID.length() > 0) {
				if (!cUserID.equals(controller.connectAccountId)) {
					return;
				}

				if (appParams != null) {
					Object fromRemoteFlag = appParams.getValue(1);
					if (fromRemoteFlag != null) {
						if ((Boolean) fromRemoteFlag) return;
					}
				}
			}
		} else {
			author = annot.getAuthor();
			if (author == null || author.length() == 0) {
				return;
			}
			String reviewerEmail = controller.reviewerLabel.substring((controller.reviewerLabel.indexOf('(') + 1),
					(controller.reviewerLabel.length() - 1));
			String pdfAuthorEmail = author.substring((author.indexOf('(') + 1), (author.length() - 1));
			if (!reviewerEmail.equalsIgnoreCase(pdfAuthorEmail)) {
				return;
			}
		}

		if (controller.connectPdfMode) {
			controller.setServerTime(annot,0);
		}

		controller.requestHelper.syncAnnotation(controller.shareDocId, controller.reviewXmlPath, annot, 2, controller.connectPdfMode);

		if (controller.canSync) {
			if (!controller.connectPdfMode) {
				// A deletion enables sync without counting pending items.
				controller.listener.setSyncEnabled(true);
			}
		}
	}
}
