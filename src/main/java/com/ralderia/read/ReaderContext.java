package com.ralderia.read;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.calrilin.cloud.view.CloudDocView;
import com.ralderia.app.event.AppLifecycleListener;
import com.ralderia.doc.DocView;
import com.ralderia.doc.DocumentService;
import com.ralderia.doc.ToolRegistry;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_Page;

import java.util.List;

/**
 * The reader: one document view inside the reader frame, the tools that work on it, the open
 * documents, and the reader state (1 normal, other values for search, tools, auto flip, speech,
 * edit ...). The host activity hands its lifecycle and keys to it.
 */
public interface ReaderContext {

    void init();

    /** Builds the reader (see init) unless that was done already. */
    void initModules();

    /** The frame around the document view: toolbars, panels, property bar. */
    ReadFrameHost getMainFrame();

    DocView getDocView();

    /** Renders the page again, with the annotations it holds now. */
    default void refreshAnnots(DM_Document doc, DM_Page page) {
        getDocView().refreshPageRect(page.getPageIndex(), null);
    }

    /** Tools, annotation handlers, current selection and the event queue. */
    ToolRegistry getToolManager();

    /** The reader's modules: its tools by name and its annotation handlers by type. */
    default ToolRegistry getModuleManager() {
        return getToolManager();
    }

    /** The open documents. */
    DocumentService getDocumentManager();

    /** The reader state; listeners get old and new state on every change. */
    int getState();

    void setState(int state);

    /** Names the module whose bar fills the reader's tool container ("" when none does). */
    void setCurrentModule(String name);

    String getCurrentModule();

    /** After the top document was uploaded to the cloud, puts a copy in the user's local cloud folder. */
    void syncCloudDocument(CloudDocView cloudView);

    boolean registerDocumentChangeListener(DocumentChangeListener listener);

    boolean unregisterDocumentChangeListener(DocumentChangeListener listener);

    boolean registerLifecycleListener(AppLifecycleListener listener);

    boolean unregisterLifecycleListener(AppLifecycleListener listener);

    /** Hears the host activity's keys, results and configuration changes first. */
    boolean registerDocEventListener(AppLifecycleListener listener);

    boolean unregisterDocEventListener(AppLifecycleListener listener);

    int openDocumentByPath(String path);

    int openDocumentByPath(String path, boolean readOnly, boolean forceScan);

    /** Opens the document an intent names; cloud intents are downloaded first. */
    int handleIntent(Intent intent);

    /** Opens the file that the home page names in the intent ("filePath", "forceReopen") and shows the reader. */
    int openDocument(Intent intent);

    void closeDocument(String docId);

    void closeDocument(String docId, boolean silent);

    /** Closes the top document, asking about unsaved changes first. */
    void closeTopDocument();

    /** Opens the document in view again from its file, as writable as it was. */
    void reloadDocument();

    /** Opens doc again from its file, asking about unsaved changes first. */
    void reloadDocument(DM_Document doc, boolean readOnly);

    /** Shows on the top bar the string resource of that name, or the text itself. */
    void showTitle(String title);

    /** When set, the next close drops the changes without asking. */
    void setDiscardChanges(boolean discardChanges);

    /** Paths that are removed from the history when the document closes. */
    void setPendingPaths(List<String> paths);

    boolean hasRestoreDoc();

    void saveToHistory(DM_Document doc);

    void onUnknownError(int errCode);

    void onLoadingChanged(boolean active, int loadingPageCount);

    void onBackPressed();

    void onCreate(Activity activity, Bundle savedInstanceState);

    void onHostChanged(Activity activity);

    void onStart(Activity activity);

    void onStop(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    /** The host activity goes away. */
    void onDetach(Activity activity);

    /** Any user interaction with the host activity. */
    void onTouch(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    boolean onKeyDown(Activity activity, int keyCode, KeyEvent event);

    boolean onKeyUp(Activity activity, int keyCode, KeyEvent event);

    void onConfigurationChanged(Activity activity, Configuration newConfig);
}
