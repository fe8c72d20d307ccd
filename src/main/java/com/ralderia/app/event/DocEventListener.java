package com.ralderia.app.event;

import com.ralderia.doc.Document;
import com.ralderia.doc.model.DM_Document;

/**
 * Hears what happens to documents: opening, closing, saving, modification, page changes. It is
 * also an AppLifecycleListener, because the reader hands the activity's events to its document
 * listeners first. The int arguments carry error codes and page numbers as the notifier sends
 * them; each hook has an empty default.
 */
public interface DocEventListener extends AppLifecycleListener {
    /** A document needs a password; errCode tells whether one was given and refused. */
    default void onPasswordRequired(Document doc, int errCode, int subCode) {}
    default void onPasswordEntered(int result) {}
    default void onDocumentUndoChanged(DM_Document doc) {}
    default void onDocumentWillReload(DM_Document doc) {}
    default void onDocumentActivated(DM_Document doc) {}
    default void onDocumentActivated(DM_Document doc, int activeErrorCode) {}
    default void onDocumentChanged(DM_Document doc, int type, int pageCount) {}
    default void onDocumentClosed(DM_Document doc) {}
    default void onDocumentClosed(DM_Document doc, int errCode) {}
    default void onDocumentClosed(DM_Document doc, int errCode, int subCode) {}
    default void onDocumentDeactivated(DM_Document doc) {}
    default void onDocumentHandleChanged(DM_Document doc) {}
    default void onDocumentHandlePagesChanged(DM_Document doc, int index, int count) {}
    default void onDocumentLoadFinished(Document doc, int errorCode, int psError) {}
    default void onDocumentLoaded(DM_Document doc, int errCode, int subCode) {}
    default void onDocumentModified(DM_Document doc) {}
    default void onDocumentModified(DM_Document doc, int flags) {}
    default void onDocumentOpened(DM_Document doc) {}
    default void onDocumentOpened(DM_Document doc, int errCode) {}
    default void onDocumentOpened(DM_Document doc, int errCode, int subCode) {}
    default void onDocumentOpened(boolean isCurrentDocument, int error) {}
    default void onDocumentPrepared(Document doc, int errCode, int subCode) {}
    default void onDocumentProgressChanged(DM_Document doc, int width, int height, int currentPage) {}
    default void onDocumentReady(Document doc) {}
    default void onDocumentReloaded(DM_Document doc) {}
    default void onDocumentSaved(DM_Document doc) {}
    default void onDocumentSaved(DM_Document doc, int psState, int psError) {}
    default void onDocumentStateChanged(DM_Document doc, int docState) {}
    default void onDocumentStateChanged(DM_Document doc, int mode, int reason, int stage) {}
    default void onDocumentUpdated(DM_Document doc, int oldFileSize, int newFileSize) {}
    default void onDocumentWillClose(DM_Document doc) {}
    default void onDocumentWillOpen(Document doc) {}
    default void onDocumentWillSave(DM_Document doc) {}
    default void onPageAdded(DM_Document doc, int index) {}
    default void onPageChanged(DM_Document doc, int index) {}
    default void onPageInserted(DM_Document doc, int index) {}
    default void onPageModified(DM_Document doc, int index, boolean success) {}
    default void onPageRemoved(DM_Document doc, int index) {}
    default void onPageUpdated(DM_Document doc, int errCode) {}
    default void onPagesChanged(DM_Document doc, int index, int count) {}
    default void onPagesInserted(DM_Document doc, int index, int count) {}
    default void onPagesMoved(DM_Document doc, int from, int to) {}
    default void onPagesMoved(DM_Document doc, int from, int count, int to) {}
    default void onPagesRemoved(DM_Document doc, int index) {}
    default void onPagesRemoved(DM_Document doc, int index, int count) {}
}
