/*
 * Multimedia undo base class holding the media path, file name, extension and cover path, each
 * empty by default rather than null.
 */
package com.ralderia.annot.multimedia;

import com.ralderia.doc.model.DM_UndoItem;

public abstract class MM_UndoItem extends DM_UndoItem
{
	public String mPath = "";
	public String mFileName = "";
	public String mExtension = "";
	public String mCoverPath = "";
}
