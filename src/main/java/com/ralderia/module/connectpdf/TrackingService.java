/*
 * Sends document-tracking records. report and submitRecordWithCallback check that a JSON record is
 * complete and send it on worker threads; sending is gated by isTrackingEnabled, either there or
 * when the task runs. After onBind creates the request table, an UploadLoop reads it every ten
 * seconds, deletes incomplete rows and replays the rest through ItemSyncTask until onUnbind stops
 * it. Message polling and version notification go to CpdfMessagePoller, driven by the
 * open-document count.
 */
package com.ralderia.module.connectpdf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.IBinder;

import com.ralderia.app.AppContext;
import com.ralderia.app.common.ResultCallback;
import com.ralderia.app.db.AppDatabase.ColumnValue;
import com.ralderia.app.logger.AppLogger;
import com.ralderia.app.util.AppUtil;
import com.ralderia.doc.model.DM_Document;

import java.util.ArrayList;

import org.json.JSONObject;
import org.json.JSONTokener;

public class TrackingService {
    /**
     * Created once; start and stop only switch its running flag, so a later start reuses the same
     * object.
     */
    private UploadLoop taskRunner = new UploadLoop();
    /**
     * Handles message polling, kept apart from the upload loop.
     */
    CpdfMessagePoller syncHelper = new CpdfMessagePoller();

    public TrackingService() {
        AppLogger.info("log", "CTP_TaskService");
    }

    /**
     * Creates the table before starting the loop, so the first query has a table to read; returns
     * null, so no binder is offered.
     */
    public IBinder onBind(Intent intent) {
        AppLogger.debug("Service", "7777777 onBind");
        createTable();
        taskRunner.start();
        return null;
    }

    /**
     * Only clears the flag; the loop exits at its next check, which can come after the rest of a
     * pass and a ten-second sleep.
     */
    public boolean onUnbind(Intent intent) {
        AppLogger.debug("Service", "7777777 onUnbind");
        taskRunner.stop();
        return true;
    }

    /**
     * Column positions matter: queryPendingRecords reads columns 0 to 3 by index.
     */
    public static void createTable() {
        ArrayList<ColumnValue> values = new ArrayList<ColumnValue>();
        values.add(new ColumnValue(ConnectPdfUtil.urlColumnName, "VARCHAR"));
        values.add(new ColumnValue(ConnectPdfUtil.dataColumnName, "VARCHAR"));
        values.add(new ColumnValue(ConnectPdfUtil.everyTimeColumnName, "INTEGER"));
        AppContext.getInstance().getDatabase().createTable(ConnectPdfUtil.httpRequestTable, values);
    }

    private ArrayList<PendingRecord> queryPendingRecords() {
        ArrayList<PendingRecord> results = new ArrayList<PendingRecord>();
        // Locks on the shared database object, the same monitor deleteRecord uses, so the queries
        // and deletes made here never overlap.
        synchronized (AppContext.getInstance().getDatabase()) {
            Cursor cursor = null;
            try {
                // Reads every row, with no filter or ordering.
                cursor = AppContext.getInstance().getDatabase().query(ConnectPdfUtil.httpRequestTable, null, null, null, null,
                        null, null);
                if (cursor.getCount() > 0) {
                    for (int i = 0; i < cursor.getCount(); i++) {
                        cursor.moveToPosition(i);
                        PendingRecord record = new PendingRecord();
                        // Column 0 becomes the key that deleteRecord matches against _id, and
                        // column 2 becomes the JSON record that the loop checks.
                        record.key = cursor.getString(0);
                        record.name = cursor.getString(1);
                        record.value = cursor.getString(2);
                        record.status = cursor.getInt(3);
                        results.add(record);
                    }
                }
            } catch (Exception e) {
            } finally {
                // Errors are swallowed, so the caller gets whatever rows were read before the
                // failure, possibly none; the cursor is closed either way.
                if (cursor != null) {
                    cursor.close();
                }
            }
            return results;
        }
    }

    /**
     * Removes the row whose _id equals the key read from column 0.
     */
    void deleteRecord(String key) {
        synchronized (AppContext.getInstance().getDatabase()) {
            ContentValues values = new ContentValues();
            values.put("_id", String.valueOf(key));
            AppContext.getInstance().getDatabase().delete(ConnectPdfUtil.httpRequestTable, values);
        }
    }

    /**
     * One row of the request table, filled by position from the query cursor.
     */
    class PendingRecord {
        String key;
        String name;
        String value;
        int status;
    }

    class UploadLoop implements Runnable {
        final TrackingService owner = TrackingService.this;
        /**
         * isRunning is read once per pass; worker lets a newer run() on another thread end an
         * older one.
         */
        private volatile boolean isRunning = false;
        private volatile Thread worker;

        @Override
        public void run() {
            Thread current = Thread.currentThread();
            worker = current;
            // If start() is called twice, the second thread overwrites worker, and the first loop
            // ends at its next check, so only one loop keeps uploading.
            while (isRunning && worker == current) {
                ArrayList<PendingRecord> tasks = queryPendingRecords();
                if (tasks.size() > 0) {
                    for (int i = 0; i < tasks.size(); i++) {
                        // Records that fail validation are deleted without being sent, then the
                        // loop pauses 200 ms and moves on.
                        if (isIncompleteRecord(tasks.get(i).value)) {
                            deleteRecord(tasks.get(i).key);
                            try {
                                Thread.sleep(200);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            continue;
                        }
                        // Runs inline, so records are sent one at a time on this thread; while
                        // tracking is disabled a record stays in the table for a later pass.
                        Runnable postRequest = new ItemSyncTask(this, tasks, i);
                        if (isTrackingEnabled()) {
                            postRequest.run();
                        }
                        try {
                            Thread.sleep(200);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                try {
                    // The ten-second wait between passes applies even when the table is empty.
                    Thread.sleep(10000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        public void start() {
            isRunning = true;
            // Runs on the thread manager's pool and keeps that thread busy until stop takes
            // effect.
            AppContext.getInstance().getThreadManager().execute(this);
        }

        public void stop() {
            isRunning = false;
        }
    }

    /**
     * Requires an open document, and then either a logged-in account or a document that enforces
     * tracking; SubmitTask and the upload loop check it again when they run.
     */
    boolean isTrackingEnabled() {
        DM_Document doc = AppContext.getInstance().getReaderContext().getDocView().getDocument();
        if (doc == null) {
            return false;
        } else {
            if (AppContext.getInstance().getAccount().isGuaranteeLogined() ||
                    doc.isEnforceTracking()) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Drops the record without any signal when appid or record is null, tracking is off or the
     * record is incomplete; a null userID is passed through. Sending happens on a worker through
     * SubmitTask.
     */
    public void report(String userID, String appid, String record) {
        if (appid == null || record == null) {
            return;
        }

        if (!isTrackingEnabled()) {
            return;
        }

        if (isIncompleteRecord(record)) {
            return;
        }

        AppContext.getInstance().getThreadManager().execute(new SubmitTask(this, userID, appid, record));
    }

    /**
     * Unlike report, every rejection here is answered with callback false, and isTrackingEnabled
     * is not checked at this point. startNow runs PermissionCheckTask on the caller's thread
     * instead of a worker.
     */
    public void submitRecordWithCallback(String userID, String appid, String record, boolean startNow, ResultCallback<Void, Void, Void> callback) {
        if (appid != null && record != null) {
            if (isIncompleteRecord(record)) {
                if (callback != null) {
                    callback.onResult(false, null, null, null);
                }
                return;
            }

            Runnable checkRequest = new PermissionCheckTask(this, userID, appid, record, callback);
            if (startNow) {
                checkRequest.run();
            } else {
                AppContext.getInstance().getThreadManager().execute(checkRequest);
            }
        } else if (callback != null) {
            callback.onResult(false, null, null, null);
        }
    }

    public void startUploader() {
        syncHelper.startPolling();
    }

    public void stopUploader() {
        syncHelper.stopPolling();
    }

    public void onDocumentOpened() {
        int docCount = AppContext.getInstance().getReaderContext().getDocumentManager().getDocumentCount();
        // A count of at most one means the document just opened is the only one, so version
        // notification is scheduled only for the first document.
        if (docCount <= 1) {
            syncHelper.scheduleVersionNotify();
        }
    }

    public void onDocumentClosed() {
        int docCount = AppContext.getInstance().getReaderContext().getDocumentManager().getDocumentCount();
        // Polling completion is signalled only once the count has reached zero, after the last
        // document has closed.
        if (docCount <= 0) {
            syncHelper.onPollComplete();
        }
    }

    public void flushSync() {
        syncHelper.fetchPollingConfig();
    }

    /**
     * Returns false for any of three shapes: an os field; newVersion with a non-empty cDocID; or
     * non-empty cAppID, cDocID and cVersionID. Text that is not a JSON object throws, is caught
     * and gives true. Example: {"cAppID":"a","cDocID":"d"} lacks cVersionID and is incomplete.
     */
    private boolean isIncompleteRecord(String buffer) {
        try {
            JSONTokener jsonTokener = new JSONTokener(buffer);
            JSONObject rootObject = (JSONObject) jsonTokener.nextValue();
            if (!rootObject.isNull("os")) {
                return false;
            }

            if (!rootObject.isNull("newVersion") && !rootObject.isNull("cDocID") &&
                    !AppUtil.isEmpty(rootObject.getString("cDocID"))) {
                return false;
            }

            if (!rootObject.isNull("cAppID") && !rootObject.isNull("cDocID")
                    && !rootObject.isNull("cVersionID") && !AppUtil.isEmpty(rootObject.getString("cAppID"))
                    && !AppUtil.isEmpty(rootObject.getString("cDocID"))
                    && !AppUtil.isEmpty(rootObject.getString("cVersionID"))) {
                return false;
            }
        } catch (Exception e) {
        }
        return true;
    }
}
