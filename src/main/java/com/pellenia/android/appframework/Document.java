package com.pellenia.android.appframework;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;
import java.util.Calendar;
import java.util.Date;

/**
 @brief Represents a saved document.

 A Document stores all necessary information about a document.
 **/
public class Document {
	
	private static final String logTag = Document.class.getSimpleName();
	
	
	/// Default *intent* key for a stored Document.
	@Deprecated
	public static final String DOCUMENT_KEY = "appframework.document"; //$NON-NLS-1$
	
	private int mNativeId;
	
	/**
	 * The license is checked before a native id is taken, so no Document exists without a valid
	 * license.
	 */
	private Document() {
		if(!AppFrameworkSDK.isLicenseValid()) {
			throw new RuntimeException("Invalid license!"); //$NON-NLS-1$
		} else {
			mNativeId = JniService.nextId();
		}
	}
	
	/**
	 Enumeration of PDF/A conformances. 
	 **/
	public enum PDFAVersion {
		/// No PDF/A document.
		None,
		/// PDF/A_1a
		PDFA_1A, 
		/// PDF/A_1b
		PDFA_1B, 
		/// PDF/A_2a
		PDFA_2A,
		/// PDF/A_2u
		PDFA_2U,
		/// PDF/A_2b
		PDFA_2B,
		/// PDF/A_3a
		PDFA_3A,
		/// PDF/A_3u
		PDFA_3U,
		/// PDF/A_3b
		PDFA_3B }
	
	/**
	 Enumeration of possible document types.
	 **/
	public enum DocumentType {
		/// The document is a Pdf document.
		PDF, 
		/// The document is one image.
		Image, 
		/// The document is a group of several images.
		ImageSeries }
	
	// JNI NATIVE DECLARATIONS
	
	private native String documentName_native();
	private native int fileSize_native();
	private native char documentType_native();

	private native int pageCount_native();
	private native String thumbnailFilename_native();
	private native String filename_native();
	private native long secondsSinceEpoch_native();
	private native void unregister_native();

	// HELPER METHODS
	
	private boolean fileExists(final String filename) {
		if (Log.isLoggable(logTag, Log.DEBUG)) {
			Log.d(logTag, "Document.fileExists(" + filename + ")"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		
		// The null check comes first because File cannot be built from a null path. isFile rules
		// out directories.
		return filename != null && new File(filename).exists() && new File(filename).isFile();
	}
	
	private Bitmap loadThumbnail(String path) {
		if (Log.isLoggable(logTag, Log.DEBUG)) {
			Log.d(logTag, "Document.loadThumbnail(" + path + ")"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// decodeFile returns null if the file cannot be decoded, so getThumbnail can yield null
		// even when the file exists.
		return BitmapFactory.decodeFile(path, opts);
	}
	
	@Override
	public boolean equals(Object o) {
		// equals and hashCode both use only the document name, so two instances with the same name
		// are equal and hash alike.
		return (o instanceof Document) && ((Document)o).getDocumentName().equals(this.getDocumentName());
	}

	@Override
	public void finalize() throws Throwable  {
		if (Log.isLoggable(logTag, Log.DEBUG)) {
			Log.d(logTag, "Document.finalize()"); //$NON-NLS-1$
		}
		
		super.finalize();
		
		// Releases the native side after the superclass finalizer has run.
		unregister_native();
	}

	/**
	 Retrieves the date of this document.
	 @return The date.
	 **/
	public Date getDate(){
		if (Log.isLoggable(logTag, Log.DEBUG)) {
			Log.d(logTag, "Document.getDate()"); //$NON-NLS-1$
		}
		
		long sinceSeconds = secondsSinceEpoch_native();
		Calendar cal = Calendar.getInstance();
		// The native value is in seconds and Calendar expects milliseconds. For example,
		// 1,500,000,000 s becomes 1,500,000,000,000 ms.
		cal.setTimeInMillis(sinceSeconds * 1000);
		return cal.getTime();
	}

	/**
	 Retrieves the internal document name.
	 @return The document name.
	 **/
	public String getDocumentName() {
		if (Log.isLoggable(logTag, Log.DEBUG)) {
			Log.d(logTag, "Document.getDocumentName()"); //$NON-NLS-1$
		}
		
		return documentName_native();
	}
	
	/**
	 Retrieves the type of this document.
	 @return The type of this document.
	 **/
	public DocumentType getDocumentType() {
		if (Log.isLoggable(logTag, Log.DEBUG)) {
			Log.d(logTag, "Document.getDocumentType()"); //$NON-NLS-1$
		}
		
		// Codes 0, 1 and 2 map to PDF, Image and ImageSeries. Any other code also yields PDF.
		final char type = documentType_native(); 
		switch (type) {
		case 1: return DocumentType.Image;
		case 2: return DocumentType.ImageSeries;
		case 0: return DocumentType.PDF;
		// PDF on default
		}
		
		return DocumentType.PDF;
	}

	/**
	 Retrieves the file size of a document in bytes.
	 @return The file size in bytes.
	 **/
	public int getFileSize(){
		if (Log.isLoggable(logTag, Log.DEBUG)) {
			Log.d(logTag, "Document.getFileSize()"); //$NON-NLS-1$
		}
		
		return fileSize_native();
	}

	/**
	 Retrieves the filename of the document.
	 @return The filename.
	 **/	
	public String getFilename() {
		if (Log.isLoggable(logTag, Log.DEBUG)) {
			Log.d(logTag, "Document.getFilename()"); //$NON-NLS-1$
		}
		
		return filename_native();
	}

	/**
	 Retrieves the number of pages of a document
	 @return The number of pages of a document.
	 **/
	public int getPageCount() {
		if (Log.isLoggable(logTag, Log.DEBUG)) {
			Log.d(logTag, "Document.getPageCount()"); //$NON-NLS-1$
		}
		
		return pageCount_native();
	}
	
	/**
	 Retrieves the thumbnail of the document.
	 @return The thumbnail of the document, if a thumbnail exist; null if there
	 is no thumbnail available.
	 **/
	public Bitmap getThumbnail() {
		if (Log.isLoggable(logTag, Log.DEBUG)) {
			Log.d(logTag, "Document.getThumbnail()"); //$NON-NLS-1$
		}
		
		final String thumbnailFilename = thumbnailFilename_native();		
		return fileExists(thumbnailFilename) ? loadThumbnail(thumbnailFilename) : null;
	}
	
	@Override
	public int hashCode() {
		return getDocumentName().hashCode();
	}
	
	@Override
	public String toString() {
		return getDocumentName();
	}

}
