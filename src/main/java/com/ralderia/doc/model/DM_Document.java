/*
 * Abstract base for an opened document: it holds the file descriptor, review identifiers, document
 * info, permission state, page caches and the current annotation, and leaves opening state, page
 * loading, rendering, search and saving to subclasses. Permission checks share one order: some
 * deny first when the XFA type is 0 or the file can be neither modified nor saved as; then the
 * tool manager's default action handler may veto using the signature permissions; then a security
 * handler, if set, alone decides from the security permissions; otherwise owner status or the
 * static bit tests on the original flags decide. The page count, page labels and page-info cache
 * are read under mPpoSyncObj.
 */
package com.ralderia.doc.model;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.SparseArray;

import com.ralderia.app.AppContext;
import com.ralderia.app.common.AppParams;
import com.ralderia.app.common.ResultCallback;
import com.ralderia.app.util.FileUtils;
import com.ralderia.doc.ActionHandler;
import com.ralderia.doc.Document;
import com.ralderia.doc.manager.DocumentManager;
import com.ralderia.doc.manager.ToolManager;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class DM_Document extends BaseDocument{

	/**
	 * Node of the outline tree; both constructors start with an empty mChildren list and
	 * mIsExpanded false.
	 */
	public static class OutlineItem {
		/**
		 * The no-argument form leaves the title null and the level -1 but sets mHaveChild true, so
		 * haveChild() reports children while mChildren is still empty.
		 */
		public OutlineItem() {
			mTitle = null;
			mPageIndex = 0;
			mX = 0;
			mY = 0;
			mLevel = -1;
			mHaveChild = true;
			mChildren = new ArrayList<OutlineItem>();
			mIsExpanded = false;
			mNdkAddr = 0;
		}

		public OutlineItem(String title, int pageIndex, float x, float y,
				int level, boolean haveChild, long ndkAddr) {
			mTitle = title;
			mPageIndex = pageIndex;
			mX = x;
			mY = y;
			mLevel = level;
			mHaveChild = haveChild;
			mChildren = new ArrayList<OutlineItem>();
			mIsExpanded = false;
			mNdkAddr = ndkAddr;
		}

		public boolean haveChild() {
			return mHaveChild;
		}

		public String mTitle;
		public int mPageIndex;
		public float mX;
		public float mY;
		public int mLevel;
		public boolean mHaveChild;
		public ArrayList<OutlineItem> mChildren;
		public boolean mIsExpanded;
		public long mNdkAddr;
	}


	/**
	 * The constructor adds no rectangles and leaves mChecked false, so a new result has an empty
	 * mRects list.
	 */
	public static class SearchResult {
		public SearchResult(int pageIndex, String sentence, int patternStart) {
			mPageIndex = pageIndex;
			mSentence = sentence;
			mPatternStart = patternStart;
			mRects = new ArrayList<RectF>();
			mChecked = false;
		}

		public int mPageIndex;
		public String mSentence;
		public int mPatternStart;
		public ArrayList<RectF> mRects;
		public boolean mChecked;
	}

	public static class DocumentInfo {
		public String title;
		public String author;
		public String subject;
		public String keywords;
		public String creator;
		public int version;
		public String producer;
		public String creationDate;
		public String modDate;

		public String fileId;
		public String filePath;
		public String fileName;
		public String url;
		public String localPath;
		/** Security status the core reported when the document was opened or closed. */
		public int status;
		/** Size of the file in bytes. */
		public long fileSize;

		/**
		 * String fields start as empty strings rather than null, so readers can call string
		 * methods on them without null checks; version, status and fileSize stay 0.
		 */
		public DocumentInfo() {
			title = "";
			author = "";
			subject = "";
			keywords = "";
			creator = "";
			version = 0;
			producer = "";
			creationDate = "";
			modDate = "";

			fileId = "";
			filePath = "";
			fileName = "";
			url = "";
			localPath = "";
		}
	}

	public static class TextHit {
		/**
		 * The rectangles are copied into a new list, so later changes to the caller's list do not
		 * reach this hit, though the RectF objects themselves are shared; a null or empty list
		 * gives an empty rects list.
		 */
		public TextHit(int pageIndex, String text, ArrayList<RectF> rects) {
			this.pageIndex = pageIndex;
			this.text = text;
			this.rects = new ArrayList<RectF>();
			if (rects != null && rects.size() > 0) {
				this.rects.addAll(rects);
			}
		}

		public int pageIndex;
		public String text;
		public ArrayList<RectF> rects;
	}


	public static class PageSizeInfo {
		public int rotation;
		public boolean landscape;
		public PointF size;
		public PointF schemaSize;
		public Matrix matrix;
		public ArrayList<String> labels;
		public int width;
		public int height;
		public DM_RectF contentMargin;

		/**
		 * Each argument is stored as given, with no copy, and contentMargin is not set here, so it
		 * stays null until assigned.
		 */
		public PageSizeInfo(int rotation, boolean landscape, PointF size,
				PointF schemaSize, Matrix matrix, ArrayList<String> labels,
				int width, int height) {
			this.rotation = rotation;
			this.landscape = landscape;
			this.size = size;
			this.schemaSize = schemaSize;
			this.matrix = matrix;
			this.labels = labels;
			this.width = width;
			this.height = height;
		}
	}
	
	protected Document mFileDescriptor;
	protected String 	mCpdfReviewId;
	protected String 	mCpdfDocId;
	protected String 	mCpdfVersionId;
	protected boolean 	mCpdfReviewType;
	protected String    mCpdfEndPoint;
	protected boolean	mEnforceTracking;
	
	//force update model
	protected boolean mIsForceUpdate;

	/**
	 * Starts at -1; the permission checks deny only when the type is exactly 0, so an unset type
	 * blocks nothing.
	 */
	protected int mXfaType = -1;
	//page info
	public int mPageCount;
	//doc info
	protected DocumentInfo mDocInfo;
	protected AppParams mModulesData = new AppParams();

	//permission flags
	protected boolean 	mIsOwner;
	protected int 		mOrigPermissions;
	
	protected ActionHandler mSecurityHandler;
	protected int 		mSecurityType;
	protected int 		mSecurityPermissions;
	protected int 		mSignPermissions;
	protected int 		mSignType;
	protected int 		mHaveXfaForm;
	protected int 		mHaveForm;
	/**
	 * Defaults to true; setSaveIncrement returns the previous value.
	 */
	protected boolean   mSaveIncrement = true;
	// inner modified flag
	protected boolean 	mModified;
	/**
	 * Lock for the page count, page labels and the page-info cache; new Integer gives an object of
	 * its own, so no other code that boxes the value 1 ends up holding the same lock.
	 */
	public Integer 		mPpoSyncObj = new Integer(1);

	public ArrayList<String> mPageLabels = new ArrayList<String>();

	/**
	 * Guarded by synchronizing on the map itself in storeAnnotUserId and findStoredAnnotUserId.
	 */
	protected HashMap<String, String> mAnnotUserIdMap = new HashMap<String, String>();
	
	protected ArrayList<byte[]> mIdArray = new ArrayList<byte[]>();
	
	
	public AppContext mApp;
	public DocumentManager mDocMgr;
	public ToolManager mHandlerMgr;
	
	/*cache*/
	public SparseArray<PageSizeInfo> mPageSizes;
	public SparseArray<DM_Page> mPageInfos;
	public ArrayList<PointF> mPageSchemaSizes;
	
	
	protected DM_Annot mLastAnnot;
	protected DM_Annot mCurAnnot;
	
	/**
	 * The managers are cast to concrete types, so the doc module must supply DocumentManager and
	 * ToolManager or construction throws ClassCastException.
	 */
	public DM_Document(){
		// Both managers come from the same reader context of the app singleton, so it must be set
		// up before any document is built.
		mApp = AppContext.getInstance();
		mDocMgr = (DocumentManager) mApp.getReaderContext().getDocumentManager();
		mHandlerMgr = (ToolManager) mApp.getReaderContext().getToolManager();
	}
	
	public String getFileId(){
		// Needs setFileDescriptor to have been called first; with no descriptor this throws
		// NullPointerException.
		return mFileDescriptor.fileId;
	}
	public String getConnectReviewId(){
		return mCpdfReviewId;
	}
	public String getCpdfDocId(){
		return mCpdfDocId;
	}
	public String getCpdfVersionId(){
		return mCpdfVersionId;
	}
	public void setCpdfDocId(String cpdfDocId) {
		mCpdfDocId = cpdfDocId;
	}

	public void setCpdfVersionId(String cpdfVersionId) {
		mCpdfVersionId = cpdfVersionId;
	}
	public String getCpdfEndPoint(){
		return mCpdfEndPoint;
	}
	public void setCpdfEndPoint(String endPoint){
		mCpdfEndPoint = endPoint;
	}
	public boolean isEnforceTracking(){
		return mEnforceTracking;
	}
	public boolean isForceUpdate(){
		return mIsForceUpdate;
	}
	
	public int getPageCount(){
		// Read under the lock so that callers see a count written under the same lock.
		synchronized (mPpoSyncObj) {
			return mPageCount; 
		}
	}
	
	public DocumentInfo getDocumentInfo(){
		return mDocInfo;
	}

	public AppParams getModulesData(){
		return mModulesData;
	}
	
	//状态
	public abstract boolean isOpened();
	public abstract boolean isClosing();
	public abstract boolean isClosed();
	public boolean isWaitingKey(){
		return false;
	}
	public String getDisplayFilePath(){
		// A path is returned only when there is no local path but a file path exists; displayPath
		// wins when it is set and differs. Example: localPath null, filePath "/a.pdf", displayPath
		// "/b.pdf" gives "/b.pdf"; any non-null localPath gives "".
		if(mFileDescriptor.localPath == null && mFileDescriptor.filePath != null){
			if(mFileDescriptor.displayPath != null && !mFileDescriptor.displayPath.equals(mFileDescriptor.filePath)){
				return mFileDescriptor.displayPath;
			}
			return mFileDescriptor.filePath;
		}
		return "";
	}
	
	public String getDisplayFileName(){
		// Unlike getDisplayFilePath, the local path is not checked here, so a name is returned
		// whenever filePath is set, preferring a differing displayPath.
		if(mFileDescriptor.filePath == null){
			return "";
		}
		if(mFileDescriptor.displayPath != null && !mFileDescriptor.displayPath.equals(mFileDescriptor.filePath)){
			return FileUtils.getFileName(mFileDescriptor.displayPath);
		}
		return FileUtils.getFileName(mFileDescriptor.filePath);
	}
	
	public ArrayList<byte[]> getIdArray(){
		return mIdArray;
	}
	
	public boolean isModified() {
		return mModified;
	}

	public boolean setModified(boolean isModified){
		// Returns the previous flag. The descriptor is marked dirty on every call, even when
		// clearing the flag, but the modified event fires only on a real change: false then true
		// fires once, a second true does not.
		boolean oldModified = mModified;
		mModified = isModified;
		if(mFileDescriptor != null){
			mFileDescriptor.dirty = true;
		}
		if(isModified != oldModified){
			AppContext.getInstance().getEventManager().onDocumentModified(this);
		}
		return oldModified;
	}
	public boolean setSaveIncrement(boolean isIncrement){
		boolean oldIncrement = mSaveIncrement;
		mSaveIncrement = isIncrement;
		return oldIncrement;
	}
	public boolean isSaveIncrement(){
		return mSaveIncrement;
	}
	
	public Document getFileDescriptor() {
		return mFileDescriptor;
	}

	public void setFileDescriptor(Document fileDescirptor) {
		mFileDescriptor = fileDescirptor;
	}
	
	public ActionHandler getSecurityHandler(){
		return mSecurityHandler;
	}
	
	public boolean haveXfaForm(){
		// Any nonzero value counts as having an XFA form.
		return mHaveXfaForm != 0;
	}
	
	public int getXfaType(){
		return mXfaType;
	}
	
	public boolean haveForm(){
		return mHaveForm != 0;
	}
	
	public boolean canPrint(){
		// Steps in order: a veto by the default action handler on the signature permissions, then
		// the security handler's answer, then an owner is always allowed and anyone else needs
		// print bit 1<<2 in the original permissions.
		if(mApp.getReaderContext().getToolManager().getDefaultActionHandler() != null && !mApp.getReaderContext().getToolManager().getDefaultActionHandler().canPrint(this, mSignPermissions)){
			return false;
		}
		if (mSecurityHandler != null)
			return mSecurityHandler.canPrint(this, mSecurityPermissions);
		else {
			if (!mIsOwner) {
				return canPrint(mOrigPermissions);
			}else{
				return true; 
			}
		}
	}
	/**
	 * Same order as canPrint, but the final bit test accepts either the print bit or the
	 * high-quality print bit.
	 */
	public boolean canPrintHighQuality(){
		if(mApp.getReaderContext().getToolManager().getDefaultActionHandler() != null && !mApp.getReaderContext().getToolManager().getDefaultActionHandler().canPrintHighQuality(this, mSignPermissions)){
			return false;
		}
		if (mSecurityHandler != null)
			return mSecurityHandler.canPrintHighQuality(this, mSecurityPermissions);
		else {
			if (!mIsOwner) {
				return canPrintHighQuality(mOrigPermissions);
			}else {
				return true; 
			}
		}
	}
	
	public boolean canFillForm(){		
		// This check has no XFA-type test, unlike canAddAnnot; the share-review denial applies
		// only when no security handler answered first.
		if(!canModifyFile() && !canSaveAsFile()){
			return false;
		}
		if(mApp.getReaderContext().getToolManager().getDefaultActionHandler() != null && !mApp.getReaderContext().getToolManager().getDefaultActionHandler().canFillForm(this, mSignPermissions)){
			return false;
		}
		
		if (mSecurityHandler != null)
			return mSecurityHandler.canFillForm(this, mSecurityPermissions);
		if (isShareReviewFile()) {
			return false;
		}
		if (!mIsOwner) {
			return canFillForm(mOrigPermissions);
		} else{
			return true; 
		}
	}
	
	public boolean canAddAnnot(){
		// An XFA type of exactly 0 denies annotations before any handler is asked.
		if(getXfaType() == 0){
			return false;
		}
		if(!canModifyFile() && !canSaveAsFile()){
			return false;
		}
		if(mApp.getReaderContext().getToolManager().getDefaultActionHandler() != null && !mApp.getReaderContext().getToolManager().getDefaultActionHandler().canAddAnnot(this, mSignPermissions)){
			return false;
		}
		
		if (mSecurityHandler != null)
			return mSecurityHandler.canAddAnnot(this, mSecurityPermissions);
		if (!mIsOwner) {
			return canAddAnnot(mOrigPermissions);
		} else {
			return true; 
		}
	}
	
	public boolean canAssemble(){
		if(getXfaType() == 0){
			return false;
		}
		if(!canModifyFile() && !canSaveAsFile()){
			return false;
		}
		if(mApp.getReaderContext().getToolManager().getDefaultActionHandler() != null && !mApp.getReaderContext().getToolManager().getDefaultActionHandler().canAssemble(this, mSignPermissions)){
			return false;
		}
		
		if (mSecurityHandler != null)
			return mSecurityHandler.canAssemble(this, mSecurityPermissions);
		if (isShareReviewFile()) {
			return false;
		}
		// An owner passes; anyone else needs the assemble bit 1<<10 or the modify bit 1<<3.
		return mIsOwner || canAssemble(mOrigPermissions);
	}
	
	public boolean canModifyContents(){
		if(getXfaType() == 0){
			return false;
		}
		if(!canModifyFile() && !canSaveAsFile()){
			return false;
		}
		if(mApp.getReaderContext().getToolManager().getDefaultActionHandler() != null && !mApp.getReaderContext().getToolManager().getDefaultActionHandler().canModifyContents(this, mSignPermissions)){
			return false;
		}
		
		if (mSecurityHandler != null)
			return mSecurityHandler.canModifyContents(this, mSecurityPermissions);
		else {
			// A share-review file is denied content changes only on the path without a security
			// handler.
			if (isShareReviewFile()) {
				return false;
			}
			if (!mIsOwner) {
				return canModifyContents(mOrigPermissions);
			} else {
				return true; 
			}
		}
	}
	
	/**
	 * Unlike the editing checks, copying does not require that the file can be modified or saved
	 * as.
	 */
	public boolean canCopyForAssess(){
		if(getXfaType() == 0){
			return false;
		}
		if(mApp.getReaderContext().getToolManager().getDefaultActionHandler() != null && !mApp.getReaderContext().getToolManager().getDefaultActionHandler().canCopyForAssess(this, mSignPermissions)){
			return false;
		}
		
		if (mSecurityHandler != null)
			return mSecurityHandler.canCopyForAssess(this, mSecurityPermissions);
		if (!mIsOwner) {
			return canCopyForAssess(mOrigPermissions);
		}else{
			return true; 
		}
	}
	
	public boolean canCopy(){
		if(getXfaType() == 0){
			return false;
		}
		if(mApp.getReaderContext().getToolManager().getDefaultActionHandler() != null && !mApp.getReaderContext().getToolManager().getDefaultActionHandler().canCopy(this, mSignPermissions)){
			return false;
		}
		
		if (mSecurityHandler != null)
			return mSecurityHandler.canCopy(this, mSecurityPermissions);
		else {
			if (!mIsOwner) {
				return canCopy(mOrigPermissions);
			}else{
				return true;
			}
		}
	}
	/**
	 * if user can add/modify form field or add/modify annot, it is possible to signing
	 */
	public boolean canSigning(){
		// After the XFA test, the veto and the security handler, signing falls back to three
		// checks, each of which repeats the default action handler veto through its own method.
		if(getXfaType() == 0){
			return false;
		}
		if(mApp.getReaderContext().getToolManager().getDefaultActionHandler() != null && !mApp.getReaderContext().getToolManager().getDefaultActionHandler().canSigning(this, mSignPermissions)){
			return false;
		}
		if(mSecurityHandler != null){
			return mSecurityHandler.canSigning(this, mSecurityPermissions);
		}
		// A share-review file is never signable on this path, even if annotations or form filling
		// would be allowed.
		if (isShareReviewFile()) {
			return false;
		} else {
			if(canAddAnnot()){
				return true;
			}
			if(canFillForm()){
				return true;
			}
			if(canModifyContents()){
				return true;
			}
		}
		return false;
	}
	
	public boolean isOwner(){
		// A veto by the default action handler overrides both the security handler and the stored
		// owner flag.
		if (mApp.getReaderContext().getToolManager().getDefaultActionHandler() != null 
				&& !mApp.getReaderContext().getToolManager().getDefaultActionHandler().isOwner(this, mSignPermissions)) {
			return false;
		}
		
		if (mSecurityHandler != null)
			return mSecurityHandler.isOwner(this, mSecurityPermissions);
		return mIsOwner;
	}
	
	public int getSecurityPermissions(){
		return mSecurityPermissions;
	}
	public int getSignaturePermisisons(){
		return mSignPermissions;
	}
	
	public int getSecurityType(){
		return mSecurityType;
	}
	
	public boolean isSigned(){
		// Any nonzero signature type counts as signed.
		return mSignType != 0;
	}
	
	public boolean canUpgradeToOwner(){
		// Without a security handler an upgrade is never possible.
		if (mSecurityHandler != null)
			return mSecurityHandler.canUpgradeToOwner(this);
		return false;
	}

	public void upgradeToOwner(ResultCallback<Void, Void, Void> cb){
		// Without a handler the callback is called at once with false and null values, so cb must
		// not be null.
		if (mSecurityHandler != null)
			mSecurityHandler.upgradeToOwner(this, cb);
		else
			cb.onResult(false, null, null, null);
	}

	/**
	 * Tests bit 1<<2 (value 4): permissions 4 gives true, 0 gives false.
	 */
	public static boolean canPrint(int permissions) {
		// PRINT
		if(0 == (permissions & (1<<2))) 
			return false;
		else
			return true;
	}

	/**
	 * Either bit 1<<2 or bit 1<<11 is enough: permissions 2048 gives true even without the plain
	 * print bit.
	 */
	public static boolean canPrintHighQuality(int permissions) {
		// PRINT_HIGH | PRINT
		if ((0 == (permissions & (1<<2))) && (0 == (permissions & (1<<11))))
			return false;
		else
			return true;

	}

	/**
	 * Any of bits 1<<8, 1<<5 or 1<<3 allows form filling: permissions 32 (annotations only) gives
	 * true.
	 */
	public static boolean canFillForm(int permissions) {
		// FORM_FILL | ANNOT | MODIFY, override permissions flag
		if ((0 == (permissions & (1<<8))) && (0 == (permissions & (1<<5))) && (0 == (permissions & (1<<3))))
			return false;
		else
			return true;
	}

	/**
	 * Tests bit 1<<3 (value 8).
	 */
	public static boolean canModifyContents(int permissions) {
		// MODIFY
		if (0 == (permissions & (1<<3)))
			return false;
		else
			return true;
	}

	/**
	 * Bit 1<<10 or bit 1<<3 allows assembly: permissions 8 gives true, 0 gives false.
	 */
	public static boolean canAssemble(int permissions) {
		// MODIFY | ASSEMBLE
		if ((0 == (permissions & (1<<10))) && (0 == (permissions & (1<<3))))
			return false;
		else
			return true;
	}

	/**
	 * Bit 1<<9 or bit 1<<4 is enough: permissions 512 gives true.
	 */
	public static boolean canCopyForAssess(int permissions) {
		// ACCESSBILITY | COPY
		if ((0 == (permissions & (1<<9))) && (0 == (permissions & (1<<4))))
			return false;
		else
			return true;
	}

	/**
	 * Tests bit 1<<4 (value 16).
	 */
	public static boolean canCopy(int permissions) {
		// COPY
		if (0 == (permissions & (1<<4)))
			return false;
		else
			return true;

	}

	/**
	 * Tests bit 1<<5 (value 32).
	 */
	public static boolean canAddAnnot(int permissions) {
		// ANNOT
		if (0 == (permissions & (1<<5)))
			return false;
		else
			return true;
	}
	
	public abstract boolean isCloudReadingFile();
	public abstract boolean isEmailReviewFile();
	public abstract boolean isShareReviewFile();
	public abstract String getShareReviewTitle();
	public abstract boolean isCpdfReviewFile();
	public abstract String getPassword();
	
	public abstract void handleTestTest(int test, AppParams ret, AppParams datas);

	public abstract DM_Page getPage(int pageIndex);
	public abstract void getPage(int pageIndex, ResultCallback<DM_Page, Void, Void> resultCallback);
	public abstract void getPage(int pageIndex, boolean doParse, ResultCallback<DM_Page, Void, Void> resultCallback);
	public abstract void getPageSize(int pageIndex, ResultCallback<PointF, Void, Void> resultCallback);
	public abstract void getPageSizeProp(int pageIndex, ResultCallback<String, Void, Void> resultCallback);
	public abstract void getPageRotate(int pageIndex, ResultCallback<Integer, Void, Void> resultCallback);
	public abstract void getPageContentMargin(int pageIndex, ResultCallback<DM_RectF, Void, Void> resultCallback);
	public abstract void getPageIndexByObjNum(int pageObjNum, ResultCallback<Integer, Void, Void> resultCallback);
	public abstract void renderPage(int pageIndex, int pageW, int pageH,
			int clipX, int clipY, int clipW, int clipH, ResultCallback<Bitmap, Void, Void> resultCallback);
	public abstract void getPageObjNum(int pageIndex, ResultCallback<Integer, Void, Void> resultCallback);
	public abstract void getOutlineInfo(OutlineItem outlineParent, ResultCallback<OutlineItem, Void, Void> resultCallback);
	public abstract void getJsScript(String uniqueID, ResultCallback<String, Void, Void> jsScript);
	
	protected DM_Annot getLastAnnot(){
		return mLastAnnot;
	}
	public DM_Annot getCurrentAnnot(){
		return mCurAnnot;
	}
	public abstract void setCurrentAnnot(DM_Annot annot, boolean modify);
	@Override
	public abstract boolean haveModifyTasks();
	public abstract boolean canSaveAsFile();
	public abstract boolean canModifyFile();
	/**
	 * Walks the cached pages from the last index to the first under mPpoSyncObj; mPageInfos must
	 * already be created or this throws NullPointerException.
	 */
	protected void _removeAllJavaAnnots(){
		synchronized (mPpoSyncObj) {
			for (int i = mPageInfos.size() - 1; i >= 0; i--) {
				mPageInfos.valueAt(i)._removeAllJavaAnnots();
			}
		}
	}
	public abstract void updateSecurityInformation(int iAutoPwdTimeout);
	public abstract void removeAllCaches();
	public abstract void removeDirtyCaches(int pageIndex, RectF rect);
	
	public abstract void searchPage(final int pageIndex, final String content, ResultCallback<Integer, String, ArrayList<SearchResult>> resultCallback);

	public abstract void setDocumentInfo(final ArrayList<String> keys,
			final ArrayList<String> strs);
	
	public abstract void jumpToAnnot(final int pageIndex, final String key);

	public abstract void onPageContentModifiedFromJni(int pageIndex, boolean modified);
	/**
	 * A negative index is clamped to 0, and an index past the stored labels falls back to the
	 * index as text: with 3 labels, index 5 gives "5" and index -2 gives the first label.
	 */
	public String getPageLabel(int pageIndex){
		synchronized (mPpoSyncObj) {
			if(pageIndex < 0){
				pageIndex = 0;
			}
			if(pageIndex < mPageLabels.size())
				return mPageLabels.get(pageIndex);
			return pageIndex+"";
		}
	}
	
	/**
	 * Synchronized on the map so that stores and lookups from different threads do not overlap; a
	 * second store for the same key replaces the earlier user id.
	 */
	public void storeAnnotUserId(String pageAnnotID, String userId){
		synchronized (mAnnotUserIdMap) {
			mAnnotUserIdMap.put(pageAnnotID, userId);
		}
	}
	
	/**
	 * Returns null when no user id was stored for the key.
	 */
	public String findStoredAnnotUserId(String pageAnnotID){
		synchronized (mAnnotUserIdMap) {
			return mAnnotUserIdMap.get(pageAnnotID);
		}
	}
	/**
	 * @return the cpdfReviewType
	 */
	public boolean isCpdfReviewType() {
		return mCpdfReviewType;
	}
	/**
	 * @param cpdfReviewType the cpdfReviewType to set
	 */
	public void setCpdfReviewType(boolean cpdfReviewType) {
		this.mCpdfReviewType = cpdfReviewType;
	}
}
