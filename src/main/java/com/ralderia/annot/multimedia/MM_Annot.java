/*
 * Multimedia annotation model that stores, alongside the base annotation data, the media file's
 * path, cover image path, name, size, extension, local path and a modification string.
 * MultiMediaTool fills these once when it creates an annotation, and clone carries them all over
 * along with the page, type, rectangle, color and handler.
 */
package com.ralderia.annot.multimedia;

import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_RectF;

public class MM_Annot extends DM_Annot {
	private String mPath;
	private String mcover_Path;
	private String mFileName;
	private int mFileSize = 0;
	private String mExtensionName;
	private String mLocalPath;
	private String mFileModification;

	public MM_Annot(DM_Page page, String type) {
		super(page, type);
	}

	public MM_Annot(DM_Page page, String type, DM_RectF bbox, int color) {
		super(page, type);
		setBBox(bbox);
		setColor(color);
	}

	/*
	 * @see com.ralderia.doc.model.DM_Annot#clone()
	 */
	@Override
	public MM_Annot clone() {
		// Built through the bbox-and-color constructor so the copy gets the same rectangle and
		// color.
		MM_Annot ca = new MM_Annot(mPage, mType, mRect, mColor);
		ca.setPath(mPath);
		ca.setFileName(mFileName);
		ca.setFileSize(mFileSize);
		ca.setExtensionName(mExtensionName);
		ca.setLocalPath(mLocalPath);
		ca.setCoverPath(mcover_Path);
		ca.setModification(mFileModification);
		ca.setAnnotHandler(mAnnotHandler);
		return ca;
	}

	public void setPath(String path) {
		mPath = path;
	}
	
	public void setFileSize( int size ){
		mFileSize = size;
	}

	public int getFileSize()
	{
		return mFileSize;
	}
	public void setCoverPath(String coverPath )
	{
		mcover_Path = coverPath;
	}

	public String getPath() {
		return mPath;
	}
	
	/**
	 * Returns the same field as getFileSize.
	 */
	public int getFieSize(){
		return mFileSize;
	}
	
	public String getCoverPath()
	{
		return mcover_Path;
	}


	public void setFileName(String name) {
		mFileName = name;
	}

	public void setExtensionName(String name) {
		mExtensionName = name;
	}

	public String getExtensionName() {
		return mExtensionName;
	}

	public String getFileName() {
		return mFileName;
	}

	public void setLocalPath(String path) {
		mLocalPath = path;
	}

	public String getLocalPath() {
		return mLocalPath;
	}
	
	public String getModification()
	{
		return this.mFileModification;
	}
	/**
	 * MultiMediaTool stores here "D:" followed by the file's formatted last-modified time.
	 */
	public void setModification( String note )
	{
		this.mFileModification = note;
	}

}
