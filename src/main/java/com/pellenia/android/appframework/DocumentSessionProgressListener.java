package com.pellenia.android.appframework;

/**
 * Hears the progress of a long DocumentSession action such as saving.
 */
public interface DocumentSessionProgressListener {
    void onStartedAction(DocumentSession session, String actionDescription);

    void onUpdateProgress(DocumentSession session, int currentStep, int totalSteps);

    void onFinishedAction(DocumentSession session, Document resultDocument);

    void onCanceledAction(DocumentSession session);
}
