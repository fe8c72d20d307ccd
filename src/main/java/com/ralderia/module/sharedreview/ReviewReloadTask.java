/*
 * Reloads the shared review on a worker thread. It loads the local sync, last-sync and
 * pending-annotation XML documents, collects the user's own pending comment items, then pulls
 * other reviewers' comments from one of three sources chosen by the controller's mode flags.
 * Pulled data is merged against the last-sync document, which is saved back. The resulting add,
 * modify and delete lists and the document key are posted to controller.callbackHandler as message
 * 3. Before each long step the task checks that a document is still open and that currentDocKey
 * still equals the key captured at start; if not, it sets updateFinished and ends without posting.
 */
package com.ralderia.module.sharedreview;

import android.os.Message;

import com.ralderia.app.logger.AppLogger;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import org.dom4j.Document;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds only its input paths and ids; all mutable state is read from and written to the shared
 * ShareReviewManager.
 */
class ReviewReloadTask implements Runnable {

	final ShareReviewManager controller;
	
	/**
	 * Path of the local sync XML, loaded by loadLocalSyncXml.
	 */
	final String docPath;
	/**
	 * Path of the last-sync XML; it is loaded at start and, after a successful merge, written back
	 * to the same path.
	 */
	final String sharePath;
	/**
	 * Path of the pending-annotation XML; it is both loaded and passed to countItems.
	 */
	final String annotPath;
	final String userId;

	ReviewReloadTask(ShareReviewManager srManager, String document, String lastShare, String newAnnots, String reloadId) {
		controller = srManager;
		docPath = document;
		sharePath = lastShare;
		annotPath = newAnnots;
		userId = reloadId;
	}

	@Override
	public void run() {
		// The key is captured once, so every later comparison detects a document switch that
		// happened while network or parsing work was running.
		String taskDocId = controller.currentDocKey;

		if (controller.docContext.getDocView().getDocument() == null || !taskDocId.equals(controller.currentDocKey)) {
			controller.updateFinished = true;
			return;
		}

		AppLogger.debug("casey", "***** reload start *****" + taskDocId);

		// All three documents are required; if any fails to load, the task ends with
		// updateFinished set and posts no message.
		Document localDoc = controller.requestHelper.loadLocalSyncXml(docPath);
		Document shareFile = controller.requestHelper.loadLastSyncXml(sharePath);
		Document localNew = controller.requestHelper.loadTempXml(annotPath);

		if (localDoc == null || shareFile == null || localNew == null) {
			controller.updateFinished = true;
			return;
		}

		int modifyCount = controller.requestHelper.countItems(annotPath, controller);
		ArrayList<AnnotItem> arrayReAdd = new ArrayList<AnnotItem>();
		ArrayList<AuthorSyncData> arrayReModify = new ArrayList<AuthorSyncData>();
		ArrayList<ArrayList<AnnotItem>> arrayAll = new ArrayList<ArrayList<AnnotItem>>();
		// annotItems is cleared and refilled with the user's local items; later these are appended
		// to the re-add list so local edits are re-applied after the reload.
		controller.annotItems.clear();
		controller.requestHelper.collectCommentItems(controller.connectAccountId, userId, localDoc, controller.annotItems, modifyCount, localNew, controller);
		controller.requestHelper.saveTempXml(localNew, false, null);

		if (controller.docContext.getDocView().getDocument() == null || !taskDocId.equals(controller.currentDocKey)) {
			controller.updateFinished = true;
			return;
		}
		
		// In the cloud branch this is the listRemoteFiles result; in the other two branches it is
		// always set to 0.
		int taskResult;
		if (controller.foxitCloudMode) {
			ArrayList<String> xmlPathList = new ArrayList<String>();
			// A non-zero result skips all merging, so arrayAll stays empty and the posted message
			// carries only the key with arg1 set to that result.
			taskResult = controller.loginParams.listRemoteFiles(controller.shareDocId, true, "xml", xmlPathList);
			if (taskResult == 0) {
	        					
				for (String remotePath : xmlPathList) {
					// The text between the last '/' and the last '.' becomes the email, with
					// ".at." turned into '@'; for example "dir/x.at.y.xml" gives "x.at.y", then
					// "x@y". The reviewer's own file is skipped.
					String filename = remotePath.substring(remotePath.lastIndexOf('/') + 1, remotePath.lastIndexOf('.'));
	                String userEmail = filename.replace(".at.", "@");
	                if (userEmail.equalsIgnoreCase(controller.reviewEmail))
	                    continue;
					
	                if (controller.docContext.getDocView().getDocument() == null || !taskDocId.equals(controller.currentDocKey)) {
	                	controller.updateFinished = true;
	                	return;
	                }
	                
					String url = controller.loginParams.getFileUrl(remotePath);
					Document xmlDoc = controller.requestHelper.readXml(url);
					// A remote file that cannot be read is skipped and the loop moves on to the
					// next one.
					if (xmlDoc == null)continue;
					controller.requestHelper.saveDeadlineFromXml(xmlDoc);
					// A ParseException is only printed, so one malformed file does not stop the
					// rest from being parsed.
					try {
						controller.requestHelper.parseCommentsXml(true, arrayReModify, xmlDoc, userEmail, shareFile);
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}

				if (controller.docContext.getDocView().getDocument() == null || !taskDocId.equals(controller.currentDocKey)) {
					controller.updateFinished = true;
					return;
				}
	            
				// mergeSyncItems fills arrayAll; index 0 is the add list, and indexes 1 and 2 are
				// passed on as the modify and delete lists.
				controller.requestHelper.mergeSyncItems(shareFile, arrayReModify, arrayAll);
				// arrayReAdd is the same list object as arrayAll.get(0), so appending the local
				// items also changes arrayAll's first entry.
				arrayReAdd = arrayAll.get(0);
				for (AnnotItem itemLocal : controller.annotItems) {
					arrayReAdd.add(itemLocal);
				}
				controller.requestHelper.saveLastSyncXml(shareFile, sharePath);
				
			}
		} else {
			if (controller.connectPdfMode) {
				// fetchUpdateComments fills arrayAll itself; arrayReAdd stays empty in this
				// branch, which is why the result below uses arrayAll.get(0) in this mode.
				controller.fetchUpdateComments(shareFile, arrayAll, true, taskDocId);
			}else {
				// The last build date stored in the last-sync document is passed to
				// fetchReviewList together with the account's user info and review id.
				Date lastDate = controller.requestHelper.readLastBuildDate(shareFile);

				String result = controller.requestHelper.fetchReviewList(controller.account.userInfo, controller.account.reviewId, lastDate);

				if (controller.docContext.getDocView().getDocument() == null || !taskDocId.equals(controller.currentDocKey)) {
					controller.updateFinished = true;
					return;
				}

				// An empty response skips all parsing, so arrayAll stays empty and only the key is
				// posted.
				if (result.length() > 0) {
					try {
						JSONArray datas = new JSONArray(result);
						AppLogger.debug("jordan", "Reviewer " + datas.length());
						ArrayList<ReviewItem> removeComments = new ArrayList<ReviewItem>();
						for (int i = 0; i < datas.length(); ++i) {
							JSONObject item = datas.getJSONObject(i);
							if (item.has("nextPollingTime")) 
								continue;
							
							String rEmail;
							if(controller.connectPdfMode)
							{
								rEmail = item.getString("userEmail");
								item.put("initiator", "");
								// The reviewId is built as the email's local part followed by the
								// full email in parentheses, so "x@y" becomes "x(x@y)". The
								// listener extracts the email back out of this form by taking the
								// text between '(' and the last character.
								item.put("reviewId",rEmail.substring(0,rEmail.indexOf('@'))+"("+rEmail+")");
								item.put("deadline", "");
								item.put("displayName",item.get("userEmail"));
								item.put("email",item.get("userEmail"));
								if (item.get("isOwner")=="1")
									item.put("isAdmin",true);
								else
									item.put("isAdmin",false);
								item.put("userTitle", "");
							}
							else
							{
								rEmail = item.getString("email");
								item.put("cUserID", "");
							}
							
							// Outside connect mode, the deadline of the entry marked as admin is
							// stored in preferences.
							if(!controller.connectPdfMode)
								if(item.getString("isAdmin").equalsIgnoreCase("true"))
									controller.requestHelper.saveDeadlinePref(item.getString("deadline"));
							
							String commentsStr = item.getString("notations");
							// The literal text "null" in notations means this reviewer has no
							// comments, and the entry is skipped.
							if (commentsStr.equals("null"))
								continue;
							
							JSONArray comments = new JSONArray(commentsStr);
							
							// This is reset for each reviewer, so it holds the latest delete time
							// among that reviewer's comments only before it is passed to
							// buildCloudXml.
							controller.lastDeleteDate = null;

							if (controller.docContext.getDocView().getDocument() == null || !taskDocId.equals(controller.currentDocKey)) {
								controller.updateFinished = true;
								return;
							}

							removeComments.clear();
							for (int j = 0; j < comments.length(); ++j) {
								Date upDate;
								JSONObject comment = comments.getJSONObject(j);
								// Entries with delFlag "1" only advance lastDeleteDate; all other
								// entries become ReviewItems with their name and updateTime in
								// removeComments.
								boolean isRemove = (comment.getString("delFlag")).equals("1") ? true : false;
								if (isRemove) {
									if(controller.connectPdfMode) {
										// isoDateFormat lives on the controller, so its zone is
										// set to UTC for this parse and restored right after. The
										// round trip through compactDateFormat keeps only the
										// precision that format holds.
										controller.isoDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
										Date date = controller.isoDateFormat.parse(comment.getString("updateTime"));
										controller.isoDateFormat.setTimeZone(TimeZone.getDefault());
										upDate = controller.compactDateFormat.parse(controller.compactDateFormat.format(date.getTime()));
									}else {
										// Outside connect mode, updateTime is parsed as epoch
										// milliseconds.
										upDate = new Date(Long.valueOf(comment.getString("updateTime")));
									}
									if (controller.lastDeleteDate == null || controller.lastDeleteDate.before(upDate)) {
										controller.lastDeleteDate = upDate;
									}
								} else {
									ReviewItem item2 = new ReviewItem();
									if(controller.connectPdfMode)
										item2.annotName = comment.getString("annotName");
									else
										item2.annotName = comment.getString("name");
									item2.updateTime = comment.getString("updateTime");
									removeComments.add(item2);
								}
							}
							if (controller.docContext.getDocView().getDocument() == null || !taskDocId.equals(controller.currentDocKey)) {
								controller.updateFinished = true;
								return;
							}

							// The cached annotations listed in removeComments are removed first.
							// The reviewer's data is then rebuilt as XML and parsed into the
							// shared controller.cloudAnnots list.
							controller.removeAnnotsByCachedList(true, removeComments);
							Document xmlDoc = controller.requestHelper.buildCloudXml(item, removeComments, controller.lastDeleteDate);
							controller.requestHelper.parseCommentsXml(true, controller.cloudAnnots, xmlDoc, rEmail, shareFile);
						}

						if (controller.docContext.getDocView().getDocument() == null || !taskDocId.equals(controller.currentDocKey)) {
							controller.updateFinished = true;
							return;
						}

						// The merge uses controller.cloudAnnots, which every reviewer in the loop
						// has added to.
						controller.requestHelper.mergeSyncItems(shareFile, controller.cloudAnnots, arrayAll);
						arrayReAdd = arrayAll.get(0);
						for (AnnotItem itemLocal : controller.annotItems) {
							arrayReAdd.add(itemLocal);
						}
						controller.requestHelper.saveLastSyncXml(shareFile, sharePath);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			taskResult = 0;
		}
		
		if (controller.docContext.getDocView().getDocument() == null || !taskDocId.equals(controller.currentDocKey)) {
			controller.updateFinished = true;
			return;
		}

		// The posted list is [adds, modifies, deletes, key] when a merge ran, otherwise just
		// [key]; ShareReviewHandler case 3 uses the list size to tell these two forms apart.
		ArrayList<Object> reloadResult = new ArrayList<Object>();
		if (arrayAll.size() > 0) {
			if (controller.connectPdfMode) {
				reloadResult.add(arrayAll.get(0));
			} else {
				reloadResult.add(arrayReAdd);
			}
			reloadResult.add(arrayAll.get(1));
			reloadResult.add(arrayAll.get(2));
		}

		{
			reloadResult.add(taskDocId);
			AppLogger.debug("casey", "***** reload send *****" + taskDocId);
			Message change = new Message();
			change.arg1 = taskResult;
			// what 3 routes the message to the reload case of ShareReviewHandler, and arg1 carries
			// the task result.
			change.what = 3;
			change.obj = reloadResult;
			controller.callbackHandler.sendMessage(change);
		}
		
	}

}
