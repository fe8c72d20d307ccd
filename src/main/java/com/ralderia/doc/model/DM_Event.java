package com.ralderia.doc.model;

import com.ralderia.app.common.AppParams;
import com.ralderia.doc.Document;

/**
 * Operation record whose mType holds an OP_ constant. The base answers false to every modify or
 * restore query and reloads no descriptor.
 */
public class DM_Event {
	// constants
	public static final int OP_CREATE = 101;
	public static final int OP_DELETE = 102;
	public static final int OP_MODIFY = 103;
	public static final int OP_INSERT = 104;

	public int mType; // op
	public int mPageIndex;
	public String mNM;
	public boolean mUseOldValue;
	public int mTag;
	public DM_UndoItem mUndoItem;
	public AppParams mDatas = new AppParams();

	public DM_Event() {
		// -1 means no page until one is set.
		mPageIndex = -1;
	}

	public DM_Event(int type) {
		this();
		mType = type;
	}

	public boolean isModifyDocument() {
		return false;
	}

	public boolean isModifySecurity() {
		return false;
	}

	public boolean isRestoreForOOM() {
		return false;
	}

	/** onEvent's code when the undo or redo list changed. */
	public static final int EVT_UNDOREDOCHANGED = 200;

	/** Told when an operation on a document has finished: an EventListener under its other name. */
	public interface Callback extends EventListener {
		void onFinished(DM_Event event, boolean success, int code, DM_Page page);

		@Override
		default void onEvent(DM_Event event, boolean success, int errorCode, DM_Page page) {
			onFinished(event, success, errorCode, page);
		}
	}

	public interface EventListener {
		// events
		public void onEvent(DM_Event event, boolean success, int errorCode, DM_Page page);
	}

	public Document reloadFileDescriptor() {
		return null;
	}
}
