package com.ralderia.app.event;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import com.ralderia.app.AppContext;
import com.ralderia.app.common.AppParams;
import com.ralderia.app.common.FileEventListener;
import com.ralderia.app.listener.ActivationListener;
import com.ralderia.app.listener.StorageListener;
import com.ralderia.doc.DocSelection;
import com.ralderia.doc.Document;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_RectF;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * The app's event hub. Any listener object is registered once; each notification goes to the
 * registered listeners that implement the listener type it concerns (AppLifecycleListener,
 * DocEventListener, AnnotEventListener, SelectionChangeListener, DocActionCallback, ...), in the
 * order they were registered.
 */
public class AppEventManager {
    private final List<Object> mListeners = new CopyOnWriteArrayList<Object>();
    private ProgressDialog mProgress;

    public void registerListener(Object listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public boolean unregisterListener(Object listener) {
        return mListeners.remove(listener);
    }

    private <T> void each(Class<T> type, Consumer<T> action) {
        for (Object l : mListeners) {
            if (type.isInstance(l)) {
                action.accept(type.cast(l));
            }
        }
    }

    public Handler getHandler() {
        return AppContext.getInstance().getThreadManager().getMainHandler();
    }

    /** Runs the notification on the UI thread. */
    public void dispatch(Runnable notification) {
        AppContext.getInstance().getThreadManager().runOnUiThread(notification);
    }

    // ---- activity ----

    public void onCreate(Activity a, Bundle state) { each(AppLifecycleListener.class, l -> l.onCreate(a, state)); }
    public void onResume(Activity a) { each(AppLifecycleListener.class, l -> l.onResume(a)); }
    public void onActivityResumed(Activity a) { onResume(a); }
    public void onDestroy(Activity a) { each(AppLifecycleListener.class, l -> l.onDestroy(a)); }
    public void onActivityDestroyed(Activity a) { onDestroy(a); }
    public void onConfigurationChanged(Activity a, Configuration c) { each(AppLifecycleListener.class, l -> l.onConfigurationChanged(a, c)); }
    public void onActivityResult(Activity a, int request, int result, Intent data) { each(AppLifecycleListener.class, l -> l.onActivityResult(a, request, result, data)); }
    public void onStateChanged(boolean created, int category) { each(AppLifecycleListener.class, l -> l.onStateChanged(created, category)); }
    public void onUserLeaveHint(Activity a) { each(AppLifecycleListener.class, l -> l.onUserLeaveHint(a)); }

    /** The first listener that uses the key wins; returns whether one did. */
    public boolean onKeyDown(Activity a, int keyCode, KeyEvent event) {
        for (Object l : mListeners) {
            if (l instanceof AppLifecycleListener && ((AppLifecycleListener) l).onKeyDown(a, keyCode, event)) {
                return true;
            }
        }
        return false;
    }

    /** The user touched the app: the idle time starts again. */
    public void onUserInteraction() {
        AppContext.getInstance().getIdleTimer().touch();
    }

    public void onUserInteraction(Activity a) {
        onUserInteraction();
        each(AppLifecycleListener.class, l -> l.onUserInteraction(a));
    }

    /** The activity got the focus or a touch: it is the one in use. */
    public void onActivityActive(Activity a) {
        onUserInteraction();
    }

    public void onRequestPermissionsResult(int request, String[] permissions, int[] results) {
        each(AppLifecycleListener.class, l -> l.onRequestPermissionsResult(request, permissions, results));
    }

    public void onScreenOn() { each(AppStateListener.class, AppStateListener::onScreenOn); }
    public void onScreenOff() { each(AppStateListener.class, AppStateListener::onScreenOff); }
    public void onUserPresent() { each(AppStateListener.class, AppStateListener::onUserPresent); }

    // ---- documents ----

    public void onDocumentWillOpen(Document doc) { each(DocEventListener.class, l -> l.onDocumentWillOpen(doc)); }

    public void onDocumentOpened(DM_Document doc, int errCode, int subCode) {
        each(DocEventListener.class, l -> {
            l.onDocumentOpened(doc, errCode, subCode);
            if (doc != null) {
                l.onDocumentOpened(doc);
            }
        });
    }

    public void notifyDocumentFinished(Document doc, int prevErrCode, int errCode) {
        each(DocEventListener.class, l -> l.onDocumentLoadFinished(doc, errCode, prevErrCode));
    }

    public void onPasswordRequired(Document doc, int errCode, int subCode) { each(DocEventListener.class, l -> l.onPasswordRequired(doc, errCode, subCode)); }
    public void onPasswordEntered(int result) { each(DocEventListener.class, l -> l.onPasswordEntered(result)); }
    public void onDocumentWillClose(DM_Document doc) { each(DocEventListener.class, l -> l.onDocumentWillClose(doc)); }

    public void onDocumentClosed(DM_Document doc, int errCode, int subCode) {
        each(DocEventListener.class, l -> {
            l.onDocumentClosed(doc, errCode, subCode);
            l.onDocumentClosed(doc);
        });
    }

    public void onDocumentWillSave(DM_Document doc) { each(DocEventListener.class, l -> l.onDocumentWillSave(doc)); }

    public void onDocumentSaved(DM_Document doc, int errCode) {
        each(DocEventListener.class, l -> {
            l.onDocumentSaved(doc, errCode, 0);
            if (errCode == 0) {
                l.onDocumentSaved(doc);
            }
        });
    }

    public void notifyDocumentSaved(DM_Document doc) { onDocumentSaved(doc, 0); }
    public void onDocumentModified(DM_Document doc) { each(DocEventListener.class, l -> l.onDocumentModified(doc)); }
    public void notifyModifiedChanged(DM_Document doc) { onDocumentModified(doc); }
    public void notifyUndoRedoChanged(DM_Document doc, int state) { each(DocEventListener.class, l -> l.onDocumentUndoChanged(doc)); }
    public void notifyDocumentReloaded(DM_Document doc) { each(DocEventListener.class, l -> l.onDocumentReloaded(doc)); }
    public void updateState(DM_Document doc, int state) { each(DocEventListener.class, l -> l.onDocumentStateChanged(doc, state)); }
    public void onPageInserted(DM_Document doc, int index) { each(DocEventListener.class, l -> l.onPageInserted(doc, index)); }
    public void onPageRemoved(DM_Document doc, int index) { each(DocEventListener.class, l -> l.onPageRemoved(doc, index)); }
    public void onPagesMoved(DM_Document doc, int from, int to) { each(DocEventListener.class, l -> l.onPagesMoved(doc, from, to)); }
    public void onPageModified(DM_Document doc, int index, boolean success) { each(DocEventListener.class, l -> l.onPageModified(doc, index, success)); }
    public void onDocumentChanged(DM_Document doc) { onDocumentChanged(doc, 0); }
    public void onDocumentChanged(DM_Document doc, int type) { each(DocEventListener.class, l -> l.onDocumentChanged(doc, type, doc == null ? 0 : doc.getPageCount())); }

    public void firePageChanged(DM_Document doc, int pageIndex, int count) {
        each(DocEventListener.class, l -> l.onPageChanged(doc, pageIndex));
        each(PageEventListener.class, l -> l.onPageChanged(pageIndex));
        each(DocActionCallback.class, l -> l.onPageChanged(doc, pageIndex, count));
    }

    // ---- user actions on documents ----

    public void onSecurityRemoved(DM_Document doc, int type) { each(DocActionCallback.class, l -> l.onRemoveSecurity(doc, type)); }
    public void onFormExported(DM_Document doc, int format, int result) { each(DocActionCallback.class, l -> l.onExportFormData(doc, format, result)); }
    public void onFormImported(DM_Document doc, int format) { each(DocActionCallback.class, l -> l.onImportFormData(doc, format)); }
    public void onDataExported(DM_Document doc, int format, int result) { each(DocActionCallback.class, l -> l.onExportComments(doc)); }
    public void onDataImported(DM_Document doc, int format) { each(DocActionCallback.class, l -> l.onImportComments(doc)); }

    /** An area of a page was picked (screen capture). */
    public void notifyAreaSelected(DM_Document doc, int pageIndex, DM_RectF rect) {
        DM_RectF area = new DM_RectF(rect);
        each(DocActionCallback.class, l -> l.onSnapshot(doc, pageIndex, area));
    }

    // ---- annotations and tools ----

    public void onAnnotAdded(DM_Page page, DM_Annot annot, AppParams params) { each(AnnotEventListener.class, l -> l.onAnnotAdded(page, annot, params)); }
    public void onAnnotModified(DM_Page page, DM_Annot annot, AppParams params) { each(AnnotEventListener.class, l -> l.onAnnotModified(page, annot, params)); }
    public void onAnnotDeleted(DM_Page page, DM_Annot annot, AppParams params) { each(AnnotEventListener.class, l -> l.onAnnotDeleted(page, annot, params)); }
    public void onCurrentAnnotChanged(DM_Annot last, DM_Annot current) { each(AnnotEventListener.class, l -> l.onCurrentAnnotChanged(last, current)); }
    public void notifyAnnotSelected(DM_Document doc, DM_Annot annot) { onCurrentAnnotChanged(null, annot); }
    public void onActiveToolChanged(DocSelection previous, DocSelection active) { each(SelectionChangeListener.class, l -> l.onSelectionChanged(previous, active)); }

    // ---- frame, files, account, review session ----

    public void notifyFrameShown() { each(FrameEventListener.class, FrameEventListener::onFrameShown); }
    public void notifyUiChange() { each(FrameEventListener.class, FrameEventListener::onUiChanged); }
    public void notifyRefresh() { notifyUiChange(); }
    /** Redraws the reader's pages (a selection changed); the frame's bars and panels stay as they are. */
    public void refresh() { AppContext.getInstance().getReaderContext().getDocView().invalidate(); }
    public void updateToolState() { each(FrameEventListener.class, FrameEventListener::onToolStateChanged); }
    public void notifyPanelChanged(Object panel) { each(FrameEventListener.class, l -> l.onPanelChanged(panel)); }
    public void notifyDocumentSwitch(int value) { each(SettingsEventListener.class, l -> l.onSwitchChanged("document", value)); }
    public void notifyCertSwitch(int value) { each(SettingsEventListener.class, l -> l.onSwitchChanged("certificate", value)); }
    public void notifyChanged() { each(FileEventListener.class, FileEventListener::onFilesChanged); }
    /** A file or folder was deleted: the history, the starred folders and the lists drop it. */
    public void notifyItemRemoved(String path) { each(FileEventListener.class, l -> l.onItemRemoved(path)); }
    /** A file or folder was renamed or moved: the history and the starred folders follow it to its new path. */
    public void notifyItemPathChanged(boolean folder, String newPath, String oldPath) { each(FileEventListener.class, l -> l.onItemPathChanged(folder, newPath, oldPath)); }
    public void notifyLoginStateChanged(boolean loggedIn) { each(AccountEventListener.class, l -> l.onLoginStateChanged(loggedIn)); }
    public void notifyChanged(String userId, String token, String cookie) { each(AccountEventListener.class, l -> l.onAccountInfoChanged(userId, token, cookie)); }
    public void notifyStorageChanged(String path, boolean mounted) { each(StorageListener.class, l -> l.onStorageChanged(path, mounted)); }
    /** A licence activation ended: errorKey is empty when it was accepted. */
    public void notifyActivationResult(String code, String errorMsg, String errorKey) { each(ActivationListener.class, l -> l.onActivationResult(code, errorMsg, errorKey)); }

    public void beginSession() {
        beginSession(false);
    }

    /** Starts the review session under the stored account id; anonymous when a guest joined. */
    public void beginSession(boolean anonymous) {
        String id = AppContext.getInstance().getAccount().getSessionId();
        String accountId = AppContext.getInstance().getAccount().getAccountId();
        each(SessionEventListener.class, l -> l.onSessionStart(id, accountId, anonymous));
    }

    public void endSession() {
        String id = AppContext.getInstance().getAccount().getSessionId();
        each(SessionEventListener.class, l -> l.onSessionEnd(id));
    }

    /** Shows (show true) or hides a waiting indicator over the main activity, with message or none. */
    public void showProgress(String message, boolean show) {
        AppContext.getInstance().getThreadManager().runOnUiThread(() -> {
            if (mProgress != null) {
                mProgress.dismiss();
                mProgress = null;
            }
            Activity activity = AppContext.getInstance().getMainActivity();
            if (show && activity != null && !activity.isFinishing()) {
                mProgress = new ProgressDialog(activity);
                mProgress.setMessage(message);
                mProgress.setCancelable(false);
                mProgress.show();
            }
        });
    }
}
