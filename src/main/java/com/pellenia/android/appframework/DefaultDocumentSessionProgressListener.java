package com.pellenia.android.appframework;

/// A default implementation for DocumentSessionProgressListeners.
/// Can be used to override some methods of the interface without having to implement all of them individually.
public class DefaultDocumentSessionProgressListener implements DocumentSessionProgressListener {

    /**
     * All four callbacks do nothing. Canceled, finished and progress calls arrive on the main
     * thread, so overrides of those run there.
     */
    public void onCanceledAction(com.pellenia.android.appframework.DocumentSession session) {
    }

    public void onFinishedAction(com.pellenia.android.appframework.DocumentSession session, Document resultDocument) {
    }

    public void onStartedAction(com.pellenia.android.appframework.DocumentSession session, String actionDescription) {
    }

    public void onUpdateProgress(com.pellenia.android.appframework.DocumentSession session, int currentStep,
			int totalSteps) {
    }
}
