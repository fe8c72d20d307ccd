/*
 * Runs an email-based review session for the open document. start asks the document for an
 * embedded script that holds the review registration XML, and ReviewFetchCallback routes the reply
 * back into processReviewXml or showMergeDialog. Review metadata lives in reviewInfo, and an XML
 * sync file at syncFilePath maps each review ID to the local path it was first opened from.
 * Sending copies the document into a temp folder through the tool manager, and CopyFileCallback
 * emails it; importing exports annotations into annotFPF through the IO port module. sendReview
 * and checkAndImport clear ready and the click listeners ignore clicks while it is false; start
 * and CopyFileCallback set it back.
 */
package com.ralderia.module.emailreview;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.common.AppParams;
import com.ralderia.app.settings.AppSettings;
import com.ralderia.app.util.AppResource;
import com.ralderia.doc.DocSelection;
import com.ralderia.doc.DocView;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.module.ioport.IOP_Module;
import com.ralderia.module.sharedreview.ReviewerInfo;
import com.ralderia.module.sharedreview.SR_DocInfoFragment;
import com.ralderia.module.sharedreview.SharedReviewManager;
import com.ralderia.read.ReaderContext;
import com.ralderia.view.dialog.PermissionDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

import java.io.StringReader;

public class EmailReviewManager implements DocSelection {
	/**
	 * Metadata of the current review, filled by readReviewInfo or by ReviewFetchCallback and reset
	 * by start and stop.
	 */
	ReviewInfo reviewInfo;
	/**
	 * Reviewer email from settings; null means no identity is set yet, which makes
	 * ReviewFetchCallback show the identity dialog first.
	 */
	String reviewEmail;
	/**
	 * Recorded master file path used by the import; checkAndImport sets it and
	 * importAnnotations(newPath) can replace it.
	 */
	String fpfPath;
	private ER_MergeDialogFragment mergeDialog;
	ER_IdentityDialogFragment identityDialog;
	private final String mergeDialogTag = "ER_MergeDLG";
	private final String warningDialogTag = "ER_WarningDLG";
	private final String identityDialogTag = "ER_IdentityDLG";
	SR_DocInfoFragment docInfoFragment;
	private final String docInfoDialogTag = "emailreview_docinfo_dlg";
	/**
	 * Annotation author name built by loadSettings as ID(email), for example "rv1(r@host)".
	 */
	private String reviewerLabel;
	public final String tempFolderName="ReviewTemp";
	ReaderContext reader;
	AppSettings settings;
	/**
	 * Settings flag telling start to import the annotations in the annotFPF temp folder.
	 */
	private boolean needImportFdf;
	/**
	 * Sync file shared by all documents; each SyncData entry holds a review ID, its path, sender,
	 * invitees and state.
	 */
	private final String syncFilePath;
	boolean active;
	boolean ready;
	ReviewActionListener listener;
	private SharedReviewManager xmlUtil;
	
	/**
	 * All fields are strings because they are written straight into sync entries; reset nulls
	 * everything but keeps type as "EmailReview".
	 */
	class ReviewInfo{
		public String initiator,pathName,reviewId, invitees, cc, sentDate, numReviewers, isInitiator, 
		workState,type="EmailReview";
		public void reset(){
			type="EmailReview";
			initiator=pathName=reviewId=invitees=cc=sentDate=numReviewers=isInitiator=workState = null;
		}
	}
	
	/**
	 * The sync file path is fixed at construction, under external storage.
	 */
	public EmailReviewManager(){
		reader = AppContext.getInstance().getReaderContext();
		settings =AppContext.getInstance().getSettings();
		reviewInfo=new ReviewInfo();
		xmlUtil=new SharedReviewManager();
		syncFilePath=Environment.getExternalStorageDirectory()+"/ExampleVendor/ExampleVendorSharedReview/"+"/CollabSyncData.xml";
	}
	
	/**
	 * Called for each opened document. It resets the session and runs a pending annotation import.
	 * For cloud reading files it stops there. Otherwise it requests the registration script, and
	 * ReviewFetchCallback drives the rest from the result.
	 */
	public void start() {
		ready = true;
		active=false;
		reviewInfo.reset();
		loadSettings();
		if(needImportFdf){
			// The flag is cleared before the import starts, so the import is attempted only once,
			// whatever its outcome.
			settings.putBoolean("EmailReview","NeedImportFDF",false);
			IOP_Module ioMod = (IOP_Module)AppContext.getInstance().getModuleByName("IOPortModule");
			ioMod.importAnnotations(xmlUtil.getRootDir()+tempFolderName+"/annotFPF", new FdfImportTask(this));
		}
		if(reader.getDocView().getDocument().isCloudReadingFile())
			return;
		reader.getDocView().getDocument().getJsScript("___RDPHEMAILS___", new ReviewFetchCallback(this));
	}
	
	/**
	 * Parses the registration XML, fills reviewInfo and checks the review ID against the sync
	 * file. If that ID is recorded for a different path, the listener is told it is rejected and a
	 * warning is shown; otherwise it is accepted. A parse error is only printed, and neither
	 * listener callback fires.
	 */
	final void processReviewXml(final String doc){
		loadSettings();
		AppContext.getInstance().getAccount().setAuthor(reviewerLabel);
		final String path = reader.getDocView().getDocument().getDocumentInfo().filePath;	
		try {
			Document xmlDoc = parseReviewText(doc);
			readReviewInfo(xmlDoc, reviewInfo);
			String recordedPath=findPathByReviewId(reviewInfo.reviewId);
			reviewInfo.pathName=path;
			// isInitiator is the string "TRUE" or "FALSE" because it goes into the sync entry as
			// is; a null reviewEmail always gives "FALSE".
			if(reviewEmail!=null && reviewEmail.equals(reviewInfo.initiator))
				reviewInfo.isInitiator="TRUE";
			else
				reviewInfo.isInitiator="FALSE";
			// A null recordedPath means the ID is new, so an entry is written; the same recorded
			// path is accepted without writing.
			if(recordedPath!=null){
				if(!recordedPath.equals(path)){
					listener.onRejected();
					PermissionDialog dlg=new PermissionDialog(reader.getMainFrame().getActivity());
					dlg.getInputEditText().setVisibility(View.GONE);
					String hint=AppResource.getString(AppContext.getInstance().getApplicationContext(), "rv_emailreview_mastorfile_recorded", R.string.rv_emailreview_mastorfile_recorded);
					dlg.getPromptView().setText(hint);
					dlg.setTitle(AppResource.getString(AppContext.getInstance().getApplicationContext(), "rv_emailreview_warningdlg_title", R.string.rv_emailreview_warningdlg_title));
					dlg.getCancelButton().setVisibility(View.GONE);
					dlg.getOkButton().setOnClickListener(new DismissDialogListener(this,dlg));
					dlg.show();
					return;
				}
			}else
				appendSyncEntry(reviewInfo);
			listener.onAccepted();
			return;
		} catch (DocumentException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Every external entity resolves to empty input, so a DOCTYPE or entity reference in the text
	 * cannot make the parser read outside files or URLs.
	 */
	private static Document parseReviewText(final String text) throws DocumentException {
		SAXReader saxReader = new SAXReader();
		saxReader.setEntityResolver(new EntityResolver() {
			@Override
			public InputSource resolveEntity(String publicId, String systemId) {
				return new InputSource(new StringReader(""));
			}
		});
		return saxReader.read(new StringReader(text));
	}
	
	/**
	 * Sets the annotation author as processReviewXml does, then offers the merge dialog;
	 * MergeDialogCallback acts on the user's choice.
	 */
	final void showMergeDialog(String oldFilePath){
		loadSettings();
		AppContext.getInstance().getAccount().setAuthor(reviewerLabel);
		mergeDialog=new ER_MergeDialogFragment(reader.getMainFrame().getActivity(), 0);
        mergeDialog.setListener(new MergeDialogCallback(this));
        mergeDialog.show();
	}
	
	/**
	 * reviewEmail is read with a null default so that a missing identity stays detectable, while
	 * the label uses "" defaults; with nothing stored, the label becomes "()".
	 */
	private void loadSettings(){
		reviewEmail=settings.getString("ShareReviewModule", "ReviewEmail", null);
		needImportFdf=settings.getBoolean("EmailReview", "NeedImportFDF", false);
		String ID=settings.getString("ShareReviewModule", "ReviewerID","");
		String email=settings.getString("ShareReviewModule", "ReviewEmail","");
		reviewerLabel=ID+"("+email+")";
	}
	
	/**
	 * workState and numReviewers are fixed to "1" and "0" rather than read from the XML; pathName
	 * and isInitiator are left for the caller to set.
	 */
	private void readReviewInfo(final Document doc,ReviewInfo info){
		info.reviewId=xmlUtil.getNodeText(doc, "/regeister/reviewID");
        info.type="EmailReview";
		info.sentDate=xmlUtil.getNodeText(doc, "/regeister/sentDate");
		info.initiator=xmlUtil.getNodeText(doc, "/regeister/initiator");
		info.invitees=xmlUtil.getNodeText(doc, "/regeister/invitees");
		info.cc=xmlUtil.getNodeText(doc, "/regeister/cc");
		info.workState="1";
		info.numReviewers="0";
	}
	
	/**
	 * Creates the sync file, and its folders, with an empty CollabSyncData root only when the file
	 * is missing, so later lookups have a root to search.
	 */
	final void ensureSyncFile(){
		File syncFile = new File(syncFilePath);
        if (!syncFile.exists()) {
        	if(!syncFile.getParentFile().exists())
        		syncFile.getParentFile().mkdirs();
            Document xmlDoc = DocumentHelper.createDocument();
            xmlDoc.addElement("CollabSyncData");
            xmlUtil.saveXmlFile(syncFile, xmlDoc);
        }
	}
	
	/**
	 * Returns pathName of the first SyncData entry whose reviewID equals reviewId, or null if none
	 * matches or readXml yields no document; reviewId must not be null, since equals is called on
	 * it.
	 */
	final String findPathByReviewId(final String reviewId){
        File syncFile = new File(syncFilePath);
        FileInputStream fin=null;
		try {
			fin = new  FileInputStream(syncFile);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		Document doc=xmlUtil.readXml(fin);
		if(doc!=null){
	        List<Element> nodeList = (List<Element>) (List) doc.selectNodes("/CollabSyncData/SyncData");
	        for (Element node : nodeList) {
	        	String path=node.elementText("pathName");
	        	if(reviewId.equals(node.elementText("reviewID")))
	        		return path;
	        }
		}
		return null;
	}
	
	/**
	 * Adds one SyncData entry at the end of the root. index is the number of entries before the
	 * add, so the first entry gets 0 and the third gets 2.
	 */
	private void appendSyncEntry(final ReviewInfo info){
        File syncFile = new File(syncFilePath);
        FileInputStream fin=null;
		try {
			fin = new  FileInputStream(syncFile);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		Document doc=xmlUtil.readXml(fin);
		if(doc!=null){
	        List<?> nodeList = doc.selectNodes("/CollabSyncData/SyncData");
	        int size=nodeList == null ? 0 : nodeList.size();
	        Element entry=doc.getRootElement().addElement("SyncData");
	        entry.addElement("index").setText(String.valueOf(size));
	        entry.addElement("commentServer");
	        entry.addElement("type").setText(info.type);
	        entry.addElement("commentSource");
	        entry.addElement("reviewID").setText(info.reviewId);
	        entry.addElement("pathName").setText(info.pathName);
	        entry.addElement("sentDate").setText(info.sentDate);
	        entry.addElement("deadDate");
	        Element e=entry.addElement("from");
	        // from, to and cc stay empty elements when the value is null, as do commentServer,
	        // commentSource and deadDate.
	        if(info.initiator!=null)
	        	e.setText(info.initiator);
	        e=entry.addElement("to");
	        if(info.invitees!=null)
	        	e.setText(info.invitees);
	        e=entry.addElement("cc");
	        if(info.cc!=null)
	        	e.setText(info.cc);
	        entry.addElement("numReviewers").setText(String.valueOf(info.numReviewers));
	        entry.addElement("workstate").setText(String.valueOf(info.workState));
	        entry.addElement("isInitiator").setText(info.isInitiator);
	        // The whole document is written back after each add.
	        xmlUtil.saveXmlFile(syncFile, doc);
		}
	}
	
	/**
	 * Rewrites pathName of the first entry with this review ID and saves the file; the break
	 * leaves any later entries with the same ID as they are.
	 */
	private void updatePathName(final String path, final String reviewID){
        File syncFile = new File(syncFilePath);
        FileInputStream fin=null;
		try {
			fin = new  FileInputStream(syncFile);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		Document doc=xmlUtil.readXml(fin);
		if(doc!=null){
	        List<Element> nodeList = (List<Element>) (List) doc.selectNodes("/CollabSyncData/SyncData");
	        for (Element node : nodeList) {
	        	if(reviewID.equals(node.elementText("reviewID"))){
	        		if(!path.equals(node.element("pathName"))){
	        			node.element("pathName").setText(path);
	        			xmlUtil.saveXmlFile(syncFile, doc);
	        		}
	        		break;
	        	}
	        }
		}
	}
	
	/**
	 * Same lookup as findPathByReviewId, but it returns "" instead of null when nothing matches,
	 * so the caller can build a File from the result.
	 */
	private String getPathName(final String reviewID){
        File syncFile = new File(syncFilePath);
        FileInputStream fin=null;
		try {
			fin = new  FileInputStream(syncFile);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		Document doc=xmlUtil.readXml(fin);
		if(doc!=null){
	        List<Element> nodeList = (List<Element>) (List) doc.selectNodes("/CollabSyncData/SyncData");
	        for (Element node : nodeList) {
	        	if(reviewID.equals(node.elementText("reviewID"))){
	        		return node.elementText("pathName");
	        	}
	        }
		}
		return "";
	}
	
	/**
	 * Takes a file path, not a folder: it cuts at the last '/' and empties that parent folder,
	 * creating it if missing. For ".../ReviewTemp/report.pdf", ReviewTemp is emptied. path must
	 * contain '/'. Subfolders that still hold files are not removed by File.delete.
	 */
	private void clearFolder(final String path){
		File f=new File(path.substring(0,path.lastIndexOf('/')));
		if(!f.exists())
			f.mkdirs();
		File[] files=f.listFiles();
		for(File temp:files)
			temp.delete();
	}
	
	/**
	 * The temp target is rootDir + "ReviewTemp" + the file name with its leading slash, so
	 * "/x/report.pdf" becomes rootDir+"ReviewTemp/report.pdf". The method empties that folder,
	 * then asks the tool manager to copy the document there; CopyFileCallback finishes the send.
	 */
	public void sendReview(){
		ready = false;
		String absPath = reader.getDocView().getDocument().getDocumentInfo().filePath;
		String tempPath=xmlUtil.getRootDir()+tempFolderName+absPath.substring(absPath.lastIndexOf('/'), absPath.length());
		clearFolder(tempPath);
		DM_Event event = new DM_Event();
		event.mType = 1;
		event.mDatas=new AppParams();
		event.mDatas.setValue(1, tempPath);
 		reader.getToolManager().notifyEvent(1, "EmailReviewTool", event, reader.getDocView().getDocument(), new CopyFileCallback(this,tempPath));
	}
	
	public void setListener(ReviewActionListener _listener){
		listener = _listener;
	}
	
	/**
	 * onAccepted fires when the review matches this file; onRejected fires when it belongs to
	 * another path or the user picks merge or upgrade.
	 */
	interface ReviewActionListener{
		void onAccepted();
		void onRejected();
	}
	
	public boolean isActive() {
		return active;
	}
	
	/**
	 * The DocSelection callbacks do no work: read state 0, no handling of native events or
	 * drawing, and touches are never consumed.
	 */
	@Override
	public int correspondingReadState() {
		return 0;
	}

	@Override
	public String getName() {
		return "EmailReviewTool";
	}

	@Override
	public int handleEventFromJni(int eventType, AppParams inParams, AppParams outParams) {
		return 0;
	}

	@Override
	public void onActivate() {
	}

	@Override
	public void onDeactivate() {
	}

	@Override
	public void onDraw(DocView docView, Canvas canvas) {
	}

	@Override
	public void onDraw(PageView pageView, Canvas canvas) {
	}

	@Override
	public boolean onTouchEvent(DocView docView, MotionEvent motionEvent0, MotionEvent motionEvent1, int status,
			PointF dm_point) {
		return false;
	}

	@Override
	public boolean onTouchEvent(PageView docView, MotionEvent motionEvent0, MotionEvent motionEvent1, int status,
			PointF dm_point) {
		return false;
	}
	
	/**
	 * reviewInfo.reviewId must already be set, because updatePathName calls equals on it.
	 */
	public void updatePath(final String filePath){
		updatePathName(filePath,reviewInfo.reviewId);
	}
	
	public boolean isReady(){
		return ready;
	}
	
	/**
	 * Only for an active review: empties the temp folder of the current document unless an
	 * annotation import is pending. It is skipped for a path without '/', which clearFolder could
	 * not cut.
	 */
	public void refresh(){
		if(!active)
			return;
		loadSettings();
		String path = reader.getDocView().getDocument().getDocumentInfo().filePath;
		if(path.contains("/") && !needImportFdf){
			String folderDir=xmlUtil.getRootDir()+tempFolderName+path.substring(path.lastIndexOf('/'), path.length());
			clearFolder(folderDir);
		}
	}
	
	/**
	 * Ends an active session. The author is reset to "" so later annotations do not carry the
	 * reviewer label.
	 */
	public void stop(){
		if(!active)
			return;
		active = false;
		reviewEmail=null;
		reviewInfo.reset();
		AppContext.getInstance().getAccount().setAuthor("");
	}
	
	/**
	 * Looks up the recorded master file for the current review. If the file exists, the export
	 * starts at once. Otherwise a dialog hands OK to AttachmentBrowseListener, and its cancel
	 * button and cancel action to ConfirmClickListener and ExportCancelListener, both of which get
	 * closeAfterImport.
	 */
	public void checkAndImport(final boolean closeAfterImport){
		ready = false;
		boolean found=true;
		fpfPath=null;
		((FragmentActivity)reader.getMainFrame().getActivity()).getSupportFragmentManager();
		fpfPath = getPathName(reviewInfo.reviewId);
        // getPathName gives "" for an unknown ID and new File("") does not exist, so an unrecorded
        // review also takes the not-found branch.
        if(!new File(fpfPath).exists())
        	found=false;
		if(!found){
    		final String error=AppResource.getString(reader.getMainFrame().getActivity(), "rv_emailreview_mastorfile_notfound",
    				R.string.rv_emailreview_mastorfile_notfound);
			final PermissionDialog dialog=new PermissionDialog(reader.getMainFrame().getActivity(),error);
			dialog.show();
			dialog.getOkButton().setOnClickListener(new AttachmentBrowseListener(this,dialog));
			dialog.getCancelButton().setOnClickListener(new ConfirmClickListener(this,dialog,closeAfterImport));
			dialog.setOnCancelListener(new ExportCancelListener(this,dialog,closeAfterImport));
		}else{
			importAnnotations(null);
		}
	}
	
	/**
	 * A non-null newPath, such as a file the user picked, replaces the recorded master path.
	 * Because clearFolder cuts at the last '/', the call here empties ReviewTemp, the parent of
	 * annotFPF. The open document's annotations are then exported into annotFPF, and ExportTask
	 * takes the result.
	 */
	final void importAnnotations(final String newPath){
		if(newPath!=null)
			fpfPath=newPath;
		String folderDir=xmlUtil.getRootDir()+tempFolderName+"/annotFPF";
		clearFolder(folderDir);
		IOP_Module ioMod = (IOP_Module)AppContext.getInstance().getModuleByName("IOPortModule");
		ioMod.exportAnnotations(folderDir, new ExportTask(this));
	}
	
	/**
	 * A null path shows the current review; a non-null path shows the sync entry for that file.
	 * Both lists are also cached in SharedReviewManager before the fragment opens.
	 */
	public void showDocInfo(final String path){
		ArrayList<String> dataStrs=new ArrayList<String>();
		ArrayList<ReviewerInfo> dlgListData=buildDocInfoEntries(path,dataStrs);
		SharedReviewManager.setCache(dataStrs, dlgListData);
		docInfoFragment=new SR_DocInfoFragment(reader.getMainFrame().getActivity());
		docInfoFragment.setReviewers(dlgListData);
		docInfoFragment.setDocInfoList(dataStrs);
		if(path!=null)
			docInfoFragment.setMode(1, true);
		else
			docInfoFragment.setMode(1, true);
		docInfoFragment.show();
	}
	
	/**
	 * Three cases. With no path and no review ID, both lists stay empty. With no path and a known
	 * pathName, reviewInfo is used directly. Otherwise the first sync entry matching path, or the
	 * review ID when path is null, is used; if nothing matches, both lists stay empty.
	 */
	private ArrayList<ReviewerInfo> buildDocInfoEntries(final String path,final ArrayList<String> dataStrs){
		ArrayList<ReviewerInfo> dlgListData=new ArrayList<ReviewerInfo>();
		if(path==null&&reviewInfo.reviewId==null)
			return dlgListData;
		if(path==null&&reviewInfo.pathName!=null){
			fillDocInfoLists(dlgListData, dataStrs, null);
			return dlgListData;
		}
        File syncFile = new File(syncFilePath);
        FileInputStream fin=null;
	    try {
			fin = new  FileInputStream(syncFile);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		Document doc=xmlUtil.readXml(fin);
		if(doc!=null){
	        List<Element> nodeList = (List<Element>) (List) doc.selectNodes("/CollabSyncData/SyncData");
	        for (Element node : nodeList) {
	        	if(path!=null ? path.equals(node.elementText("pathName")) : reviewInfo.reviewId.equals(node.elementText("reviewID"))){
	        		fillDocInfoLists(dlgListData, dataStrs, node);
		        	break;
	        	}
	        }
		}
	    return dlgListData;
	}
	
	/**
	 * Fills the reviewer list, initiator first and then each invitee, and five info strings in
	 * fixed order: file name without extension, full path, sent date, an empty slot and work
	 * state.
	 */
	private void fillDocInfoLists(ArrayList<ReviewerInfo> dlgListData, final ArrayList<String> dataStrs,final Element node){
		if(node==null){// taken from the current review info
        	ReviewerInfo dlgData=new ReviewerInfo();
        	dlgData.name=reviewInfo.initiator;
        	dlgData.isInitiator=true;
        	dlgListData.add(dlgData);
        	String inviteeStr=reviewInfo.invitees;
            if(inviteeStr!=null&&inviteeStr.length()>0){
            	// invitees are separated by ';'
	        	int index=inviteeStr.indexOf(';',0);
	        	int beginIndex=0;
	        	while(index>0){
	        		String str=inviteeStr.substring(beginIndex, index);
	        		ReviewerInfo inviteeDlgData=new ReviewerInfo();
	        		inviteeDlgData.isInitiator=false;
	        		inviteeDlgData.name=str;
		        	dlgListData.add(inviteeDlgData);
		        	beginIndex=index+1;
	        		index=inviteeStr.indexOf(';',beginIndex);
	        	}
	        	String str=inviteeStr.substring(beginIndex, inviteeStr.length());
	    		ReviewerInfo inviteeDlgData=new ReviewerInfo();
	    		inviteeDlgData.isInitiator=false;
	    		inviteeDlgData.name=str;
	        	dlgListData.add(inviteeDlgData);
        	}
        	// The path needs a '.' after its last '/'; "/d/report.pdf" gives "report".
        	dataStrs.add(reviewInfo.pathName.substring(reviewInfo.pathName.lastIndexOf('/')+1, reviewInfo.pathName.lastIndexOf('.')));
	    	dataStrs.add(reviewInfo.pathName);
	    	dataStrs.add(reviewInfo.sentDate);
	    	dataStrs.add("");
	    	dataStrs.add(reviewInfo.workState);
        }else{// taken from the sync file entry
        	ReviewerInfo dlgData=new ReviewerInfo();
        	dlgData.name=node.elementText("from");
        	dlgData.isInitiator=true;
        	dlgListData.add(dlgData);
        	String to=node.elementText("to");
            if(to!=null && to.length() > 0){
	        	int index=to.indexOf(';',0);
	        	int beginIndex=0;
	        	// Same ';' splitting as for reviewInfo.invitees above, applied to the entry's to
	        	// element.
	        	while(index>0){
	        		String str=to.substring(beginIndex, index);
	        		ReviewerInfo inviteeDlgData=new ReviewerInfo();
	        		inviteeDlgData.isInitiator=false;
	        		inviteeDlgData.name=str;
	        		dlgListData.add(inviteeDlgData);
		        	beginIndex=index+1;
	        		index=to.indexOf(';',beginIndex);
	        	}
	        	String str=to.substring(beginIndex, to.length());
	    		ReviewerInfo inviteeDlgData=new ReviewerInfo();
	    		inviteeDlgData.isInitiator=false;
	    		inviteeDlgData.name=str;
	        	dlgListData.add(inviteeDlgData);
        	}
        	String pathName=node.elementText("pathName");
		    dataStrs.add(pathName.substring(pathName.lastIndexOf('/')+1, pathName.lastIndexOf('.')));
	    	dataStrs.add(pathName);
	    	dataStrs.add(node.elementText("sentDate"));
	    	dataStrs.add("");
	    	dataStrs.add(node.elementText("workstate"));
        }
	}
	
    /**
     * Writes two uppercase hex digits per byte, high nibble first. Masking before the shift keeps
     * negative bytes in range, so {1, -1} gives "01FF" and (byte)0xA5 gives "A5".
     */
    String toHex(byte[] bytes) {
        char[] hexDigits = {'0', '1', '2', '3', '4', '5',
                '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E','F'};
        char[] str = new char[bytes.length * 2];
        int k = 0;
        for(int i = 0; i < bytes.length; i ++){
            byte byte0 = bytes[i];
            str[k++] = hexDigits[(byte0 & 0xf0) >>> 4];
            str[k++] = hexDigits[byte0 & 0xf];
        }
        return new String(str);
    }
}
