package com.pellenia.android.appframework;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 @brief Manages Documents.

 A DocumentManager allows to create, modify, delete documents and read saved documents. 
 **/
public class DocumentManager {
	
	private static final String logTag = DocumentManager.class.getSimpleName();
	
	private static DocumentManager instance = null;
	
	private int mNativeId;
	
	private ArrayList<DocumentManagerListener> listeners = new ArrayList<DocumentManagerListener>();

	/**
	 Returns the Singleton instance of the document manager.
	 @return The Singleton instance of the document manager.
	 **/
	public static DocumentManager get() {
		// The instance is created on the first call. If the constructor throws on an invalid
		// license, nothing is kept, so the next call tries again.
		if(instance == null) {
			instance = new DocumentManager();
		}
		
		return instance;
	}
	
	private DocumentManager() {
		if(!AppFrameworkSDK.isLicenseValid()) {
			throw new RuntimeException("Invalid license!"); //$NON-NLS-1$
		} else {
			mNativeId = JniService.nextId();
			init_native();
		}
	}

	private native void init_native();
	
	private native void addDocument_native(Document document);
	private native void deleteDocument_native(Document document);
	private native void renameDocument_native(Document document, String name);
	private native List<Document> getDocument_native();
	private native Document findDocument_native(String name);

	/**
	 Stores a new document in the app folder. The app folder contains all
	 saved scan documents.
	 @param document The new document.
	 **/
	public void addDocument(Document document) {
		if (Log.isLoggable(logTag, Log.DEBUG)) {
			Log.d(logTag, "DocumentManager.addDocument(" + document + ")"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		
		// if a document of another type is already stored under this name, delete it.
		Document d = findDocument(document.getDocumentName());
		// A same-named document of the same type is not deleted here. Only a type mismatch removes
		// the old one first, so listeners see onDocumentRemoved before onDocumentAdded.
		if (d != null && d.getDocumentType() != document.getDocumentType()) {
			deleteDocument(d);
		}
		
		addDocument_native(document);
		// Listeners are called synchronously on the caller's thread, in the order they were added.
		for(DocumentManagerListener l : listeners) {
			l.onDocumentAdded(document);
		}
	}

	/**
	 Adds a new DocumentManagerListener.
	 @param l Object to notify about changes in the DocumentManager.
	 @see DocumentManagerListener
	 **/
	public void addDocumentManagerListener(DocumentManagerListener l) {
		synchronized (listeners) { listeners.add(l); }
	}

	/**
	 Deletes an existing document from the app folder. The app folder contains all
	 saved scan documents.
	 @param document The document to delete.
	 **/
	public void deleteDocument(Document document) {
		if (Log.isLoggable(logTag, Log.DEBUG)) {
			Log.d(logTag, "DocumentManager.deleteDocument(" + document + ")"); //$NON-NLS-1$ //$NON-NLS-2$
		}

		// A null document is ignored: there is no native call and no listener notification.
		if(document != null) {
			deleteDocument_native(document);
			for(DocumentManagerListener l : listeners) {
				l.onDocumentRemoved(document);
			}
		}
	}

	/**
	 Returns a list of all documents. The list contains all existing scan
	 documents in the app folder.
	 @return A list of all existing scan documents.
	 **/
	public List<Document> documents() {
		if (Log.isLoggable(logTag, Log.DEBUG)) {
			Log.d(logTag, "DocumentManager.documents()"); //$NON-NLS-1$
		}
		
		return getDocument_native();
	}
	
	/**
	 Returns a document with the given name or null, if this document does not exist.
	 @param name The name of the document.
	 @return A document with the passed name or null, if this document does not 
	 exist.
	 **/
	public Document findDocument(final String name) {
		if (Log.isLoggable(logTag, Log.DEBUG)) {
			Log.d(logTag, "DocumentManager.findDocument(" + name + ")"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		
		return findDocument_native(name);
	}
	
	private void jni_DoneGeneratingThumbnail(final Document doc) {
		// Each listener gets its own posted task, so onThumbnailGenerated runs on the main thread
		// after this method returns, in list order.
		final ArrayList<DocumentManagerListener> snapshot;
		synchronized (listeners) { snapshot = new ArrayList<DocumentManagerListener>(listeners); }
		for(final DocumentManagerListener l : snapshot) {
			// make sure that the callback is called in the UI thread
			new Handler(Looper.getMainLooper()).post(new ThumbnailGeneratedRunnable(this, l, doc));
		}
	}

	/**
	 Removes a DocumentManagerListener.
	 @param l The DocumentManagerListener to remove.
	 @see DocumentManagerListener
	 **/
	public void removeDocumentManagerListener(DocumentManagerListener l) {
		synchronized (listeners) { listeners.remove(l); }
	}
	
	/**
	 Renames an existing document in the app folder. The app folder contains all
	 saved scan documents.
	 @param document The document to rename.
	 @param name The new name of the document.
	 **/
	public void renameDocument(final Document document, final String name) {
		if (Log.isLoggable(logTag, Log.DEBUG)) {
			Log.d(logTag, "DocumentManager.renameDocument(" + document + ", " + name + ")"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		
		renameDocument_native(document, name);
		for(DocumentManagerListener l : listeners) {
			l.onDocumentUpdated(document);
		}
	}
	
	/**
	 Sets a new DocumentManagerListener which replaces the old one.
	 @param l The DocumentManagerListener which replaces the old one.
	 @see DocumentManagerListener
	 **/
	public void setDocumentManagerListener(DocumentManagerListener l) {
		// This single listener slot is separate from listeners added with
		// addDocumentManagerListener. Replacing it removes only the previous one set here, and
		// ArrayList.remove drops just its first matching entry.
		if(listener != null) {
			removeDocumentManagerListener(listener);
		}
		
		listener = l;
		
		if(listener != null) {
			addDocumentManagerListener(listener);
		}
	}
	
	private DocumentManagerListener listener;
}
