/*
 * Fetches one review annotation from the server on a worker thread and fills in its XML, dates and
 * status. In connectPdfMode it also writes the annotation into the PDF through the manager.
 * Several of these tasks share one TaskState: each completion decrements attempts and increments
 * skipCount, and the task that completes last of thread.total sets finished. Stale work is dropped
 * by comparing lastDocKey with currentDocKey and by checking finished before any request. Replies
 * that can't be used are parked as copies in manager.pendingAnnots, keyed by name.
 */
package com.ralderia.module.sharedreview;

import com.ralderia.app.logger.AppLogger;
import com.ralderia.module.sharedreview.ShareReviewManager.TaskState;
import com.ralderia.module.connectpdf.account.AppFoxitAccount;

import org.dom4j.DocumentHelper;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class AnnotFetchTask implements Runnable {

    final ShareReviewManager manager;
    final TaskState thread;
    final ReviewItem annot;
    final int index;
    final boolean cloud;

    AnnotFetchTask(ShareReviewManager manager, TaskState thread, ReviewItem annot, int index, boolean cloud) {
        this.manager = manager;
        this.thread = thread;
        this.annot = annot;
        this.index = index;
        this.cloud = cloud;
    }

    @Override
    public void run() {
        String token;
        // A closed document or a switch to another document ends the whole batch, not just this
        // task. This return, like the one below it, skips the counter update at the end.
        if (manager.docContext.getDocView().getDocument() == null || !manager.lastDocKey.equals(manager.currentDocKey)) {
            thread.finished = true;
            return;
        }
        if (thread.finished) {
            return;
        }
        AppLogger.debug("jdoe", "getAnnot thread ..." + annot.name + " : " + index + " / " + thread.total);
        if (manager.connectPdfMode) {
            // An annotation whose status is already "1" is not requested again and goes straight
            // to the counters.
            if (!annot.status.equals("1")) {
                token = manager.requestHelper.fetchAnnotByName(AppFoxitAccount.getInstance().waitForAccessToken(), manager.sessionId, annot.name);
                // An empty reply or the literal text "null" counts as a failed fetch and falls to
                // the pendingAnnots branch in the else below.
                if (token.length() > 0 && !token.equals("null")) {
                    if (token.equals("110011")) {
                        annot.status = "1";
                    } else if (token.equals("TOKEN_ERROR")) {
                        manager.notifyListenerStart();
                        thread.finished = true;
                        return;
                    } else {
                        try {
                            // Only the first object of the reply array is read. Its "item" holds
                            // the annotation XML, and its two time fields are stored on the record
                            // before the XML is checked.
                            JSONArray arr = new JSONArray(token);
                            String xml = ((JSONObject) arr.get(0)).getString("item");
                            annot.createTime = ((JSONObject) arr.get(0)).getString("createTime");
                            annot.updateTime = ((JSONObject) arr.get(0)).getString("updateTime");
                            if (xml.length() <= 0 || xml.equals("null")) {
                                if (!annot.status.equals("1")) {
                                    AppLogger.debug("jdoe", "qq24 @@ update annot faild @@  " + annot.name);
                                    try {
                                        ReviewItem item = annot.copy();
                                        // An existing entry with the same name is kept, so the
                                        // first parked copy wins.
                                        if (!manager.pendingAnnots.containsKey(item.name)) {
                                            manager.pendingAnnots.put(item.name, item);
                                        }
                                    } catch (Exception e2) {
                                        e2.printStackTrace();
                                    }
                                }
                            } else {
                                AppLogger.debug("jdoe", "qq24 annot XML: " + xml + " \nserverTime: " + annot.createTime);
                                synchronized (manager) {
                                    // The slice lies between the first "<item>" and the first
                                    // "</item>". For "<a><item>xyz</item></a>" the start is 3 + 6
                                    // = 9 and the result is "xyz". The record's fields are written
                                    // under the manager lock, which the counter update below also
                                    // takes.
                                    annot.xml = xml.substring(xml.indexOf("<item>") + 6, xml.indexOf("</item>"));
                                    try {
                                        // The date comes from the "date" attribute of the first
                                        // child of the parsed root, with "D:" removed. A parse
                                        // failure keeps the earlier date while the new XML slice
                                        // stays stored.
                                        String date = DocumentHelper.parseText(xml).getRootElement()
                                                .elements().get(0).attributeValue("date");
                                        annot.date = date.replaceAll("D:", "");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                // Only when the PDF write returns true is the record marked
                                // updated and its uid's joined status cleared and document marked
                                // active.
                                if (manager.addAnnotToPdf(cloud, annot)) {
                                    synchronized (manager) {
                                        annot.updated = true;
                                        manager.clearJoinedStatus(annot.uid);
                                        manager.markDocActive(annot.uid);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    try {
                        ReviewItem item = annot.copy();
                        if (!manager.pendingAnnots.containsKey(item.name)) {
                            manager.pendingAnnots.put(item.name, item);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        } else {
            // Outside connectPdfMode the reply is used as bare XML rather than JSON, and the
            // record only gets its XML and date. Nothing is written into the PDF here.
            token = manager.requestHelper.fetchCloudAnnot(manager.account.userInfo, manager.account.reviewId, annot.name);
            if (token.length() > 0 && !token.equals("null")) {
                AppLogger.debug("jdoe", "qq24 annot XML: " + token + " \nserverTime: " + annot.createTime);
                synchronized (manager) {
                    annot.xml = token.substring(token.indexOf("<item>") + 6, token.indexOf("</item>"));
                    try {
                        String date = DocumentHelper.parseText(token).getRootElement().elements().get(0)
                                .attributeValue("date");
                        annot.date = date.replaceAll("D:", "");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
        synchronized (manager) {
            thread.attempts--;
            // skipCount is compared before it is incremented. With total 3, the third completing
            // task sees 2 == 3 - 1 and sets finished. The update runs under the manager lock so
            // concurrent tasks do not lose increments.
            if (thread.skipCount == thread.total - 1) {
                thread.finished = true;
            }
            thread.skipCount++;
        }
    }
}
