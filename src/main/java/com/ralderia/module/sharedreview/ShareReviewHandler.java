/*
 * Receives on the handler's thread the results that the review workers post, and applies them
 * through the controller and its listener. Any message is dropped when reviewXmlPath is null or
 * the open document is closed. msg.what selects the case: 1 after local annotations are pushed, 2
 * for an update pull, 3 for a reload as posted by ReviewReloadTask, 4 for going online, 5 for
 * reviewer state, and 6 to 8 for progress that is passed on to the listener. Cases 2 and 3 first
 * read a document key from msg.obj and drop the result if it no longer matches currentDocKey,
 * setting syncComplete or updateFinished so the controller knows the work has ended. Outside
 * connectPdfMode both also check the stored deadline before applying pulled annotations.
 */
package com.ralderia.module.sharedreview;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.logger.AppLogger;
import com.ralderia.app.logger.AppLogger;
import com.ralderia.app.util.AppResource;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;

import org.dom4j.Document;

class ShareReviewHandler extends Handler {

    final ShareReviewManager controller;

    ShareReviewHandler(ShareReviewManager srManager) {
        controller = srManager;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (controller.reviewXmlPath == null) {
            return;
        }
        // A null document passes this check; cases 2 and 3 check for a null document themselves.
        if (controller.docContext.getDocView().getDocument() != null && controller.docContext.getDocView().getDocument().isClosed()) {
            return;
        }
        int what = msg.what;
        switch (what) {
            case 1:

                // arg1 is an error code: 1 only re-enables sync, 2 is a network failure, and any
                // other value means the push succeeded and the sent changes are tallied.
                int errorcode = Integer.valueOf(msg.arg1);
                ReviewSession reviewSess = (ReviewSession) msg.obj;

                // The ReviewSession in msg.obj replaces the whole reviewer list before it is saved
                // to the database.
                controller.reviewers.clear();
                controller.reviewers.add(reviewSess);
                controller.saveReviewersToDb();

                controller.canSync = true;

                if (errorcode == 1) {
                    controller.listener.setSyncEnabled(true);
                } else if (errorcode == 2) {
                    if (controller.connectPdfMode) {
                        AppLogger.debug("jordan", "CSR : putAnnots failed." );
                        controller.listener.onRequestFailed();
                    } else {
                        AppContext.getInstance().getToastManager().show(AppResource.getString(AppResource.R2.string, "rv_sharereview_toast_neterror", R.string.rv_sharereview_toast_neterror), Toast.LENGTH_SHORT);
                        controller.listener.setSyncEnabled(true);
                    }
                } else {
                    // all the modified annots were posted to server, update sync dialog
                    controller.annotItems.clear();

                    {
                        // The counter from getSyncCounts is increased once per item in
                        // annotsToPush, according to its action "add", "module/editor" or "del";
                        // items with any other action are not counted.
                        SharedReviewManager.SyncCounter counter = controller.requestHelper.getSyncCounts();
                        if (controller.annotsToPush.size() > 0) {
                            for (ReviewItem item : controller.annotsToPush) {
                                if (item.annot.action.equals("add")) {
                                    counter.addCount++;
                                } else if (item.annot.action.equals("module/editor")) {
                                    counter.modifyCount++;
                                } else if (item.annot.action.equals("del")) {
                                    counter.deleteCount++;
                                }
                            }
                        }

                        // ready is set only on this success path; until it is set, the check below
                        // keeps the sync button enabled no matter how many items are pending.
                        controller.ready = true;
                        controller.listener.onPositionChanged(counter.addCount, counter.modifyCount, counter.deleteCount);
                    }
                }

                if (!controller.ready) {
                    controller.listener.setSyncEnabled(true);
                } else {
                    if (controller.requestHelper.countItems(controller.shareDocId, controller) > 0) {
                        controller.listener.setSyncEnabled(true);
                    } else {
                        controller.listener.setSyncEnabled(false);
                    }
                }

                // In connectPdfMode, autoTaskFlag starts the next sync thread; otherwise touch
                // events are unlocked with code 1.
                if (controller.connectPdfMode) {
                    if (controller.autoTaskFlag) {
                        controller.startSyncThread();
                    } else {
                        controller.unLockUITouchEvent(1);
                    }

                }
                break;
            case 2: // update
                AppLogger.debug("jordan", "***** update handle back");
                String updateDocId = "";
                ArrayList<Object> objList = (ArrayList<Object>) msg.obj;

                // Where the key sits depends on the list size: a size of 1 puts it at index 0,
                // more than 3 at index 3, and 2 or 3 at index 1.
                if (objList.size() == 1) {
                    updateDocId = (String) objList.get(0);
                } else if (objList.size() > 3) {
                    updateDocId = (String) objList.get(3);
                } else {
                    updateDocId = (String) objList.get(1);
                }

                if (controller.docContext.getDocView().getDocument() == null || !updateDocId.equals(controller.currentDocKey)) {
                    controller.syncComplete = true;
                    return;
                }

                // deadline
                if (!controller.connectPdfMode) {
                    // The stored deadline is written into the local sync XML before it is checked.
                    String deadDate = AppContext.getInstance().getSettings().getString("ShareReviewModule", "DocInfo_deadDate", "");
                    Document currentDoc = controller.requestHelper.loadLocalSyncXml(controller.reviewXmlPath);
                    controller.requestHelper.updateDeadline(currentDoc, deadDate, controller);
                    controller.requestHelper.saveLocalSyncXml(currentDoc, controller.reviewXmlPath);

                    try {
                        if (deadDate.length() > 0) {
                            // A deadline earlier than now marks the document over and stops before
                            // pulled annotations are applied. A later deadline calls
                            // updateDeadlineState with the last 36 characters of shareDocId, so
                            // shareDocId must be at least that long. An empty deadline reactivates
                            // a document whose docStatus is 2.
                            if (controller.compactDateFormat.parse(deadDate).before(new Date())) {
                                controller.markDocOver(deadDate);
                                controller.syncComplete = true;
                                return;
                            } else {
                                controller.requestHelper.updateDeadlineState(controller.shareDocId.substring(controller.shareDocId.length() - 36), deadDate, "1");
                            }
                        } else {
                            if (controller.docStatus == 2) {
                                controller.markDocActive(deadDate);
                            } else {
                                controller.requestHelper.updateDeadlineState(controller.shareDocId.substring(controller.shareDocId.length() - 36), deadDate, "1");
                            }
                        }
                    } catch (ParseException e1) {
                        // A deadline that cannot be parsed is only printed, and the pulled data is
                        // still applied.
                        e1.printStackTrace();
                    }
                }

                if (msg.arg1 != 0) {
                    controller.syncComplete = true;
                    if (controller.connectPdfMode) {
                        AppLogger.debug("jordan" , "CSR : getAnnots failed.");
                        controller.listener.onRequestFailed();
                    } else {
                        // When arg2 is 1 the failure shows no toast; otherwise the listener gets
                        // onBoundsChanged with arg2 and zero counts.
                        if (msg.arg2 != 1) {
                            AppContext.getInstance().getToastManager().show(AppResource.getString(AppResource.R2.string, "rv_sharereview_toast_neterror", R.string.rv_sharereview_toast_neterror),
                                    0);
                            controller.listener.onBoundsChanged(msg.arg2, 0, 0, 0);
                        }
                    }
                } else if (msg.arg1 == 0) {
                    // msg.obj has index 0 as [adds, modifies, deletes], index 1 as the reviewer
                    // list and index 2 as one more ReviewSession; connectPdfMode uses only index
                    // 0.
                    ArrayList<Object> ArrayAll = (ArrayList<Object>) msg.obj;
                    if (!controller.connectPdfMode) {
                        // Save reviewers to database
                        controller.reviewers.clear();
                        ArrayList<ReviewSession> reviewerList = (ArrayList<ReviewSession>) ArrayAll.get(1);
                        controller.reviewers.addAll(reviewerList);
                        ReviewSession refer = (ReviewSession) ArrayAll.get(2);
                        controller.reviewers.add(refer);
                        controller.saveReviewersToDb();
                    }

                    ArrayList<Object> arrayResult = (ArrayList<Object>) ArrayAll.get(0);
                    ArrayList<AnnotItem> arrayPullAdd = (ArrayList<AnnotItem>) arrayResult.get(0);
                    ArrayList<AnnotItem> arrayPullModify = (ArrayList<AnnotItem>) arrayResult.get(1);
                    ArrayList<AnnotItem> arrayPullDelete = (ArrayList<AnnotItem>) arrayResult.get(2);

                    AppLogger.debug("jordan" , String.format("qq24 |||| Update : A %s, M %s, D %s" , arrayPullAdd.size() , arrayPullModify.size() , arrayPullDelete.size()));
                    if (controller.connectPdfMode) {
                        // If anything was pulled in connect mode, controller.reloadTask is started
                        // on a new thread, and its result comes back as a later message.
                        controller.removeAnnotsByList(arrayPullAdd, arrayPullModify);
                        controller.removeAnnotsByRemovedList(arrayPullAdd, arrayPullModify, arrayPullDelete);
                        if (arrayPullAdd.size() > 0 || arrayPullModify.size() > 0 || arrayPullDelete.size() > 0) {
                            new Thread(controller.reloadTask).start();
                        }
                    } else {
                        controller.listener.onAnnotsPulled();
                    }

                    if (controller.docContext.getDocView().getDocument() == null || !updateDocId.equals(controller.currentDocKey)) {
                        controller.syncComplete = true;
                        return;
                    }

                    // The false flag marks this as an update; the reload case passes true.
                    controller.processUpdateLists(updateDocId, false, arrayPullAdd, arrayPullModify, arrayPullDelete);
                    controller.listener.onBoundsChanged(msg.arg2, arrayPullAdd.size(), arrayPullModify.size(), arrayPullDelete.size());
                }

                controller.syncComplete = true;
                break;

            case 3: // reload
                AppLogger.debug("casey", "***** reload handle back");
                String reloadDocId = "";
                ArrayList<Object> reArrayObjList = (ArrayList<Object>) msg.obj;

                // ReviewReloadTask posts either [adds, modifies, deletes, key] or just [key], so a
                // size above 1 means the key is at index 3.
                if (reArrayObjList.size() > 1) {
                    reloadDocId = (String) reArrayObjList.get(3);
                } else {
                    reloadDocId = (String) reArrayObjList.get(0);
                }

                if (controller.docContext.getDocView().getDocument() == null || !reloadDocId.equals(controller.currentDocKey)) {
                    controller.updateFinished = true;
                    return;
                }

                if (msg.arg1 != 0) {
                    if (controller.connectPdfMode) {
                        AppLogger.debug("jordan" , "CSR : getAnnots(relaod) failed.");
                        controller.listener.onRequestFailed();
                    } else {
                        // network error
                        AppContext.getInstance().getToastManager().show(AppResource.getString(AppResource.R2.string, "rv_sharereview_toast_neterror", R.string.rv_sharereview_toast_neterror),
                                0);
                    }
                } else {
                    // check deadline
                    if (!controller.connectPdfMode) {
                        // This deadline check works like the update case, but the deadline is
                        // written into the local sync XML only at the end, after the lists have
                        // been applied.
                        String deadDate = AppContext.getInstance().getSettings().getString("ShareReviewModule", "DocInfo_deadDate", "");
                        try {
                            if (deadDate.length() > 0) {
                                if (controller.compactDateFormat.parse(deadDate).before(new Date())) {
                                    controller.markDocOver(deadDate);
                                    controller.syncComplete = true;
                                    return;
                                } else {
                                    controller.requestHelper.updateDeadlineState(controller.shareDocId.substring(controller.shareDocId.length() - 36), deadDate, "1");
                                }
                            } else {
                                if (controller.docStatus == 2) {
                                    controller.markDocActive(deadDate);
                                } else {
                                    controller.requestHelper.updateDeadlineState(controller.shareDocId.substring(controller.shareDocId.length() - 36), deadDate, "1");
                                }
                            }
                        } catch (ParseException e2) {
                            e2.printStackTrace();
                        }
                    }

                    if (controller.docContext.getDocView().getDocument() == null || !reloadDocId.equals(controller.currentDocKey)) {
                        controller.updateFinished = true;
                        return;
                    }

                    ArrayList<Object> arrayReAll = (ArrayList<Object>) msg.obj;
                    // A list holding only the key means nothing was merged: updateFinished is set
                    // and the listener is told the reviewers were updated.
                    if (!(arrayReAll.size() > 1)) {
                        controller.updateFinished = true;
                        controller.listener.onReviewersUpdated();
                        return;
                    }

                    ArrayList<AnnotItem> reAdd = (ArrayList<AnnotItem>) arrayReAll.get(0);
                    ArrayList<AnnotItem> reModify = (ArrayList<AnnotItem>) arrayReAll.get(1);
                    ArrayList<AnnotItem> reDelete = (ArrayList<AnnotItem>) arrayReAll.get(2);
                    AppLogger.debug("jordan" , String.format("qq24 |||| Reload : A %s, M %s, D %s" , reAdd.size() , reModify.size() , reDelete.size()));
                    if (controller.connectPdfMode) {
                        controller.removeAnnotsByList(reAdd, reModify);
                        controller.removeAnnotsByRemovedList(reAdd, reModify, reDelete);
                    } else {
                        controller.listener.onAnnotsPulled();
                    }
                    // In both modes the review annotations on the add and modify lists are removed
                    // before processUpdateLists applies the lists as a reload.
                    controller.removeReviewAnnots(reAdd, reModify);

                    AppLogger.debug("jordan", String.format("qq24 |||| remove-Reload : A %s, M %s, D %s", reAdd.size(), reModify.size(), reDelete.size()));

                    if (controller.docContext.getDocView().getDocument() == null || !reloadDocId.equals(controller.currentDocKey)) {
                        controller.updateFinished = true;
                        return;
                    }

                    controller.processUpdateLists(reloadDocId, true, reAdd, reModify, reDelete);

                    if (!controller.connectPdfMode) {
                        // check sync state, if data is modified, sync button will be available.
                        if (!controller.ready) {
                            controller.listener.setSyncEnabled(true);
                        } else {
                            if (controller.requestHelper.countItems(controller.shareDocId, controller) > 0) {
                                controller.listener.setSyncEnabled(true);
                            } else {
                                controller.listener.setSyncEnabled(false);
                            }
                        }
                    }
                    if (!controller.connectPdfMode) {
                        String deadDate = AppContext.getInstance().getSettings().getString("ShareReviewModule", "DocInfo_deadDate", "");
                        Document currentDoc = controller.requestHelper.loadLocalSyncXml(controller.reviewXmlPath);
                        controller.requestHelper.updateDeadline(currentDoc, deadDate, controller);
                        controller.requestHelper.saveLocalSyncXml(currentDoc, controller.reviewXmlPath);
                    }
                }

                break;
            case 4: // online
                // The loading dialog is dismissed whether or not the switch succeeded; arg1 0
                // means the document is now online.
                if (controller.loadingDialog != null) {
                    controller.loadingDialog.dismiss();
                }

                AppLogger.debug("jordan" , "@@ case SRMESSAGE_ONLINE:");
                if (msg.arg1 == 0) {// switch to Online
                    AppLogger.debug("jordan" , "@@ online");
                    AppContext.getInstance().getToastManager().show(AppResource.getString(AppResource.R2.string, "rv_sharereview_toast_connectedsuccessfully", R.string.rv_sharereview_toast_connectedsuccessfully), Toast.LENGTH_SHORT);
                    controller.listener.onDocStatusChanged(true);
                } else {// failed to switch to online
                    AppLogger.debug("jordan" , "@@ onlinefailed:");
                    AppContext.getInstance().getToastManager().show(AppResource.getString(AppResource.R2.string, "rv_sharereview_toast_connectedfailed", R.string.rv_sharereview_toast_connectedfailed), Toast.LENGTH_SHORT);

                    controller.listener.onRequestFailed();
                }
                break;
            case 5:
                // On success the file cache for sessionId is cleared, and msg.obj holds the
                // document id and the hide-toolbar flag, in that order.
                if (msg.arg1 == 0) {
                    // clear file cache
                    AppContext.getInstance().getStorageManager().clearCache(controller.sessionId);
                    ArrayList<Object> objArray = (ArrayList<Object>) msg.obj;
                    String docId = (String) objArray.get(0);
                    boolean hideToolBar = (Boolean) objArray.get(1);
                    controller.listener.onReviewerStateChanged(true, docId, hideToolBar);
                } else {
                    controller.listener.onReviewerStateChanged(false, "", false);
                }
                break;
            case 6:
                // arg1 2 starts listener notification; any other value passes arg1 and arg2 on as
                // a range.
                if (msg.arg1 == 2) {
                    controller.notifyListenerStart();
                } else {
                    controller.listener.onRangeChanged(msg.arg1, msg.arg2);
                }
                break;
            case 7:
                // msg.obj must be a String; the item update is followed right away by
                // onUpdateComplete.
                controller.listener.onItemUpdated(msg.arg1, (String) msg.obj);
                controller.listener.onUpdateComplete();
                break;
            case 8:
                controller.listener.onItemCountChanged(msg.arg1);
                break;
        }
    }
}
