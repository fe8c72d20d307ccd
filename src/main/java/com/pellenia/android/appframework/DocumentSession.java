package com.pellenia.android.appframework;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.Serializable;

/**
 @brief Edits a saved document.

 A DocumentSession allows to edit a stored Document.
 **/
@SuppressWarnings("deprecation")
@Deprecated
public class DocumentSession implements Serializable {
	
	private static final String logTag = DocumentSession.class.getSimpleName();
	
	/// Default *intent* key for a DocumentSession.
	@Deprecated
	public static final String EXTRA_DOCUMENT_SESSION = "com.pellenia.android.appframework.DocumentSession"; //$NON-NLS-1$
	
	/**
	 * Zero means there is no native session, either never created or already destroyed. isValid
	 * and ensureValid rest on this.
	 */
	private int mSessionId;
	
	/**
	 * The listeners are transient, so a deserialized session has none until they are set again.
	 * Only mSessionId is serialized.
	 */
	private transient DocumentSessionEditListener editListener;
	/**
	 * Package-private because the posted NotifyProgressRunnable, NotifyFinishedRunnable and NotifyCanceledRunnable tasks read it directly.
	 */
	transient DocumentSessionProgressListener progressListener;
	
	private DocumentSession() {
		if(!AppFrameworkSDK.isLicenseValid()) {
			throw new RuntimeException("Invalid license!"); //$NON-NLS-1$
		}
	}
	
	// PRIVATE HELPER
	
	private void ensureValid() {
		// Every public operation except destroy, isValid and the listener setters calls this
		// first. After destroy they throw instead of reaching native code.
		if(!isValid()) {
			throw new RuntimeException("Cannot perform action on invalid DocumentSession"); //$NON-NLS-1$
		}
	}
	
	// JNI METHODS
	
	private native void addPage_native(BitmapWithMetadata bitmap, CompressionParameter parameters);
	private native void createEditing_native();
	private native void createNew_native();
	private native int pageCount_native();
	private native Document getEditedDocument_native();
	private native BitmapWithMetadata getPageImage_native(int index);
	private native Bitmap getThumbnail_native(int index);
	private native boolean hasChanges_native();
	private native boolean isNewDocument_native();
	private native void loadDocument_native(Document document);
	private native void movePage_native(int oldIndex, int newIndex);
	private native void removePage_native(int index);
	private native void replacePage_native(int index, BitmapWithMetadata bitmap);
	private native void saveAsImages_native(String filename);
	private native void saveAsPdf_native(String path);
	private native void destroyNativeObject();
	
	// CALLBACKS
	
	private void jni_notifyCanceled() {
		if (progressListener != null) {
			// Checked here only. The task reads progressListener again when it runs on the main
			// thread, so a listener replaced in between receives the call.
			new Handler(Looper.getMainLooper()).post(new NotifyCanceledRunnable(this));
		}
	}
	
	private void jni_notifyFinished(final Document document) {
		if (progressListener != null) {
			new Handler(Looper.getMainLooper()).post(new NotifyFinishedRunnable(this, document));
		}
	}
	
	private void jni_notifyProgress(final int current, final int total) {
		if (progressListener != null) {
			new Handler(Looper.getMainLooper()).post(new NotifyProgressRunnable(this, current, total));
		}
	}
	
	// PUBLIC STATIC FACTORY METHODS FOR SESSIONS
	
	/**
	 Creates a session to edit a new document.
 	 **/
	@Deprecated
	public static DocumentSession createNewDocument() {
		if (Log.isLoggable(logTag, Log.DEBUG)) {
			Log.d(logTag, "DocumentSession.createNewDocument()"); //$NON-NLS-1$
		}
		DocumentSession session = new DocumentSession();
		// The id is set before the native create. isValid needs it to be nonzero, or the session
		// stays invalid.
		session.mSessionId = JniService.nextId();
		session.createNew_native();
		return session;
	}
	
	/// Creates a session for editing.
	@Deprecated
	public static DocumentSession createEditingSession() {
		if (Log.isLoggable(logTag, Log.DEBUG)) {
			Log.d(logTag, "DocumentSession.createEditingSession()"); //$NON-NLS-1$
		}
		DocumentSession session = new DocumentSession();
		session.mSessionId = JniService.nextId();
		session.createEditing_native();
		return session;
	}
	
	// PUBLIC SESSION METHODS
	
	/**
	 Adds a new page at the end of the document.
	 @param pageBitmap The new page as Bitmap.
	 **/
	public void addPage(BitmapWithMetadata pageBitmap) {
		// A null parameter becomes a default CompressionParameter in the two-argument overload.
		addPage(pageBitmap, null);
	}
	
	/**
	 Adds a new page at the end of the document.
	 @param page The new page as Bitmap.
	 @param compressionParameter The compression parameters which should be used for the final compressed image.
	 **/
	public void addPage(BitmapWithMetadata page, CompressionParameter compressionParameter) {
		if (Log.isLoggable(logTag, Log.DEBUG)) {
			Log.d(logTag, "DocumentSession.addPage(" + page + ")"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		ensureValid();

		// Checked before any native call, so a missing page or bitmap leaves the session
		// unchanged.
		if (page == null || page.getBitmap() == null) {
			throw new IllegalArgumentException("Bitmap must not be null!"); //$NON-NLS-1$
		}
		// The defaults are jbig2 bitonal, jpeg2000 foreground and background, quality 6 and
		// PDF/A-2u.
		if (compressionParameter == null) {
			compressionParameter = new CompressionParameter();
		}
		
		addPage_native(page, compressionParameter);
		if(editListener != null) {
			// The new page is the last one: after adding to a three-page document the count is 4
			// and the index passed is 3. Unlike progress events, this runs synchronously on the
			// calling thread.
			editListener.onPageAdded(this, pageCount_native()-1);
		}
	}

	/**
	 * Synchronized so two concurrent calls cannot both free the native object. The id is cleared
	 * afterwards, which makes repeat calls no-ops.
	 */
	synchronized public void destroy() {
		if (isValid()) {
			destroyNativeObject();
			mSessionId = 0;
		}
	}
	
	/**
	 Returns the edited document as an object.
	 @return The edited document as an object.
	 **/
	public Document getEditedDocument() {
		if (Log.isLoggable(logTag, Log.DEBUG)) {
			Log.d(logTag, "DocumentSession.getEditedDocument()"); //$NON-NLS-1$
		}
		ensureValid();
		
		return getEditedDocument_native();
	}
	
	/**
	 Returns an image of the specified page as Bitmap.
	 @param index The zero-based index of the page to render.
	 @return The requested page as Bitmap.
	 @see Bitmap
	 **/
	public BitmapWithMetadata getImageForPage(int index) {
		if (Log.isLoggable(logTag, Log.DEBUG)) {
			Log.d(logTag, "DocumentSession.getImageForPage(" + index + ")"); //$NON-NLS-1$ //$NON-NLS-2$
		}				
		ensureValid();
		
		return getPageImage_native(index);
	}

	/**
	 Returns the current number of pages.
	 @return The current number of pages.
	 **/
	public int getPageCount() {
		if (Log.isLoggable(logTag, Log.DEBUG)) {
			Log.d(logTag, "DocumentSession.getPageCount()"); //$NON-NLS-1$
		}		
		
		ensureValid();
		
		return pageCount_native();
	}
	
	/**
	 Renders the specified page's thumbnail, if available.
	 @param index The zero-based index of the page for which to render the thumbnail.
	 @return The specified page's thumbnail, if available.
	 **/
	public Bitmap getThumbnailForPage(int index) {
		if (Log.isLoggable(logTag, Log.DEBUG)) {
			Log.d(logTag, "DocumentSession.getThumbnailForPage(" + index + ")"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		ensureValid();
		
		return getThumbnail_native(index);
	}
	
	/**
	 Returns if any changes have been made to the current document.  
	 @return True if the document has been modified, either by pages added, pages
	 deleted or rearranged. False if there are no changes to the document. 
	 **/
	public boolean hasChanges() {
		if (Log.isLoggable(logTag, Log.DEBUG)) {
			Log.d(logTag, "DocumentSession.hasChanges()"); //$NON-NLS-1$
		}
		ensureValid();
		
		return hasChanges_native();
	}
	
	/**
	 Returns if a new document is being edited in this session. 
	 @return True if a new document is being edited in this session. False if the 
	 session was loaded from an existing document. 
	 **/
	public boolean isNewDocument() {
		if (Log.isLoggable(logTag, Log.DEBUG)) {
			Log.d(logTag, "DocumentSession.isNewDocument()"); //$NON-NLS-1$
		}
		ensureValid();
		
		return isNewDocument_native();
	}

	public boolean isValid() {
		return mSessionId != 0;
	}
	
	/**
	 Loads a document into a session.
	 @param document The document that should be edited.
	 **/
	@Deprecated
	public void loadDocument(Document document) {
		if (Log.isLoggable(logTag, Log.DEBUG)) {
			Log.d(logTag, "DocumentSession.loadDocument(" + document + ")"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		ensureValid();		
		// onStartedAction is called directly on the caller's thread with the document name.
		// Finished and canceled events arrive later as posts to the main thread.
		if (progressListener != null) {
			progressListener.onStartedAction(this, document.getDocumentName());
		}
		
		loadDocument_native(document);
	}

	/**
	 Moves a page from one location to another.
	 @param oldIndex The zero-based index of the old location of the page to move.
	 @param newIndex The zero-based index of the new location that the page will be moved to.
	 @see DocumentSessionEditListener#onDidMovePage(DocumentSession, int, int)
	 **/
	public void movePage(final int oldIndex, final int newIndex) {
		if (Log.isLoggable(logTag, Log.DEBUG)) {
			Log.d(logTag, "DocumentSession.movePage(" + oldIndex + "," + newIndex + ")"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}		
		ensureValid();		
		
		// The listener hears of the move only after the native call returns. Both indices are
		// passed on as given.
		movePage_native(oldIndex, newIndex);		
		if (editListener != null) {
			editListener.onDidMovePage(this, oldIndex, newIndex);
		}
	}

	/**
	 Removes a page from a session's document.
	 @param index The zero-based index of the page to remove.
	 @see DocumentSessionEditListener#onDidRemovePage(DocumentSession, int)
	 **/
	public void removePage(int index) {
		if (Log.isLoggable(logTag, Log.DEBUG)) {
			Log.d(logTag, "DocumentSession.removePage(" + index + ")"); //$NON-NLS-1$ //$NON-NLS-2$
		}				
		ensureValid();
		
		// The listener receives the index as passed, after the page is already gone.
		removePage_native(index);
		
		if (editListener != null) {
			editListener.onDidRemovePage(this, index);
		}
	}
	
	/**
	 Replaces an existing page in the session's document.
	 @param index The zero-based index of the page to replace.
	 @param page The Bitmap which is used to create the page.
	 @see DocumentSessionEditListener#onDidReplacePage(DocumentSession, int)
	 **/
	public void replacePage(int index, BitmapWithMetadata page) {
		if (Log.isLoggable(logTag, Log.DEBUG)) {
			Log.d(logTag, "DocumentSession.replacePage(" + index + ",bitmap)"); //$NON-NLS-1$ //$NON-NLS-2$
		}		
		ensureValid();

		if (page == null || page.getBitmap() == null) {
			throw new IllegalArgumentException("Bitmap must not be null!"); //$NON-NLS-1$
		}

		replacePage_native(index, page);
		
		if (editListener != null) {
			editListener.onDidReplacePage(this, index);
		}
	}
	
	/**
	 @deprecated You should NEVER call this method directly in your UI thread.
	 It might block for quite a while. Use the DocumentSessionProgressListener to be
	 notified about progress.
	 
	 Saves the session's document as individual images.
	 @param filename The filename to use for the saved document.
	 @see DocumentSessionProgressListener
	 **/
	@Deprecated
	public void saveAsImages(String filename) {		
		if (Log.isLoggable(logTag, Log.DEBUG)) {
			Log.d(logTag, "DocumentSession.saveAsImages(" + filename + ")"); //$NON-NLS-1$ //$NON-NLS-2$
		}	
		
		ensureValid();		
		// The started event carries the filename as its description and runs on the caller's
		// thread before the save begins.
		if (progressListener != null) {
			progressListener.onStartedAction(this, filename);
		}
		
		saveAsImages_native(filename);
	}

	/**
	 @deprecated You should NEVER call this method directly in your UI thread.
	 It might block for quite a while. Use the DocumentSessionProgressListener to be
	 notified about progress.
	 
	 Saves the session's document as a Pdf file.
	 @param path The path or filename for the saved document.
	 @see DocumentSessionProgressListener
	 **/
	@Deprecated
	public void saveAsPdf(String path){
		if (Log.isLoggable(logTag, Log.DEBUG)) {
			Log.d(logTag, "DocumentSession.saveAsPdf(" + path + ")"); //$NON-NLS-1$ //$NON-NLS-2$
		}		
		ensureValid();
		if (progressListener != null) {
			progressListener.onStartedAction(this, path);
		}		
		saveAsPdf_native(path);
	}
	
	/**
	 Specifies a DocumentSessionEditListener for this session.
	 A previously set listener will be replaced. If no listener is supposed to be
	 notified the listener parameter should be set to null (default case).
	 @param l The DocumentSessionEditListener or null if no listener should be notified.
	 @see DocumentSessionEditListener
	 **/
	public void setEditListener(final DocumentSessionEditListener l) {
		if (Log.isLoggable(logTag, Log.DEBUG)) {
			Log.d(logTag, "DocumentSession.setEditListener(" + l + ")"); //$NON-NLS-1$ //$NON-NLS-2$
		}		
		
		// Null is allowed and turns off edit notifications. Add, move, remove and replace all
		// check for it.
		editListener = l;
	}
	
	/**
	 Specifies a DocumentSessionProgressListener for this session.
	 A previously set listener will be replaced. If no listener is supposed to be
	 notified, the listener parameter should be set to null (default case).
	 @param l The DocumentSessionProgressListener or null if no listener should be notified.
	 @see DocumentSessionProgressListener
	 **/
	public void setProgressListener(final DocumentSessionProgressListener l) {
		if (Log.isLoggable(logTag, Log.DEBUG)) {
			Log.d(logTag, "DocumentSession.setProgressListener(" + l + ")"); //$NON-NLS-1$ //$NON-NLS-2$
		}		
		progressListener = l;
	}
}
