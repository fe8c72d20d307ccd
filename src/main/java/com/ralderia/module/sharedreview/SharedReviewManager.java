/*
 * Keeps a device-side record of shared-review annotation changes and exchanges it with shared
 * folders and review web services. Local edits reach syncAnnotation, which writes add, edit
 * ("module/editor") and "del" items into temp.xml under rootDir. Remote data is compared with a
 * per-review LastSyncData file by parseCommentsXml, mergeSyncItems, collectDiffs and
 * classifyItems, which fill add, replace and delete lists and bump the shared syncCounts.
 * CollabSyncData.xml holds one SyncData record per review, and LocalSyncData holds each reviewer's
 * XML per document. HTTP calls go through httpClient using the endpoint fields in reviewUrls and
 * cpdfUrls, and the inner *AnnotData classes adapt an AnnotItem to AnnotProperties so a page can
 * rebuild it.
 */
package com.ralderia.module.sharedreview;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.PointF;
import android.os.Environment;
import android.os.Message;

import com.ralderia.module.jscore.AnnotConverter;
import com.ralderia.annot.fileattachment.FAT_Annot;
import com.ralderia.annot.fileattachment.FileAttachmentAnnotInfo;
import com.ralderia.annot.fileattachment.FileAttachmentModule;
import com.ralderia.annot.ft.callout.CalloutAnnotInfo;
import com.ralderia.annot.ft.typewriter.TypewriterAnnotInfo;
import com.ralderia.annot.ink.InkAnnotInfo;
import com.ralderia.annot.inserttext.InsertTextAnnotInfo;
import com.ralderia.annot.line.LineAnnotInfo;
import com.ralderia.annot.polygon.PolygonAnnotInfo;
import com.ralderia.annot.stamp.StampAnnotInfo;
import com.ralderia.annot.text.NoteAnnotInfo;
import com.ralderia.annot.tm.TextMarkupAnnotInfo;
import com.ralderia.app.AppContext;
import com.ralderia.app.db.AppDatabase;
import com.ralderia.app.db.AppDatabase.ColumnValue;
import com.ralderia.app.logger.AppLogger;
import com.ralderia.app.logger.AppLogger;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.app.util.StringUtil2;
import com.ralderia.config.AppConfig;
import com.ralderia.doc.model.AnnotProperties;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_PointF;
import com.ralderia.doc.model.DM_RectF;
import com.ralderia.module.emailreview.ReviewDocInfo;
import com.ralderia.read.ReaderContext;
import com.ralderia.security.cert.melvevel.HexCodec;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SharedReviewManager
{
    private static final String sharedKey = AppConfig.getNone();
    
    /**
     * Tally of one sync pass. mergeSyncItems, collectDiffs and applyEditsToLocal add to the
     * counts, and resetSyncCounts sets them back to zero between passes.
     */
    class SyncCounter {
        int addCount;
        int modifyCount;
        int deleteCount;
        /** All three counts together, brought up to date by getSyncCounts. */
        int total;
    }
	/**
	 * Number of shared-folder items that parseCommentsXml and addAllItems meet as additions.
	 * parseCommentsXml resets it to zero at its start. An item is counted even when it is later
	 * dropped for having no "date" attribute.
	 */
	private int itemCount;
	private ReviewHttpClient httpClient = new ReviewHttpClient();
	/**
	 * Callback owner for results. syncAnnotation also uses it as its lock, and
	 * FileAttachmentAnnotData.getFilePath uses it to write attachment bytes. The no-argument
	 * constructor leaves it null, so on such an instance postResult does nothing, and
	 * synchronizing on it throws NullPointerException.
	 */
	ShareReviewManager listener;
	private ReaderContext reader;
	/**
	 * Endpoints of the review web service. parseUrlConfig fills every field except reviewUrl from
	 * the server's URL list. Each field starts as an empty string, so a call made before
	 * configuration goes to a relative address.
	 */
	class ReviewUrls {
	    public String guestLoginUrl = "";
	    public String sendReviewDataUrl = "";
	    public String getReviewIdUrl = "";
	    public String addReviewInfoUrl = "";
	    public String getReviewListUrl = "";
	    public String reviewUrl = "";
	    public String addAnnotUrl = "";
	    public String updateAnnotUrl = "";
	    public String deleteAnnotUrl = "";
	}
	/**
	 * Endpoints read by the session and annotation calls (joinSession, leaveSession,
	 * fetchAnnotItems, fetchAnnotByName, updateAnnotItem, fetchCpdfUserInfo). Each field starts as
	 * an empty string.
	 */
	class CpdfUrls {
	    public String sessionUrl = "";
	    public String userInfoUrl = "";
	    public String unusedUrl = "";
	    public String annotItemsUrl = "";
	    public String annotUrl = "";
	    public String settingsUrl = "";
	}
	
	/**
	 * Static, so the last reviewer lookup is shared by every instance. setCache replaces both
	 * lists together, and the getters hand out the live lists rather than copies.
	 */
	private static ArrayList<String> cachedNames = new ArrayList<String>();
	private static ArrayList<ReviewerInfo> cachedReviewers = new ArrayList<ReviewerInfo>();
	
	private ReviewUrls reviewUrls = new ReviewUrls();
	private CpdfUrls cpdfUrls = new CpdfUrls();
	
	/**
	 * Pattern yyyyMMddHHmmss, the fourteen-digit stamp used in every lastBuildDate and modDate.
	 * SimpleDateFormat is not thread-safe, so calls that share this instance from several threads
	 * need outside locking.
	 */
	private SimpleDateFormat compactDateFormat;
	/**
	 * Second accepted form for server modDates. buildCloudXml picks it whenever the text contains
	 * a '-'.
	 */
	SimpleDateFormat isoDateFormat;
	AnnotConverter annotConverter;
	private SyncCounter syncCounts;
	/**
	 * Ends with "/". Paths built as rootDir + "/x" therefore contain "//", which java.io.File
	 * accepts, while "Temp_" names are appended with no separator.
	 */
	private String rootDir;
	
	/**
	 * Relative to rootDir. saveMapData writes one "key:value" line per entry here, and loadMapData
	 * reads them back.
	 */
	private final String mapDataPath = "/_mapData.txt";
	
	/**
	 * Relative to rootDir. Holds "key:a,b,c" lines for saveStpMapData and loadStpMapData.
	 */
	private final String stpMapDataPath = "/_STPmapData.txt";
	
	/**
	 * Recomputes total on every call and returns the live counter object, so increments made later
	 * are seen through the same reference.
	 */
	public SyncCounter getSyncCounts()
	{
		syncCounts.total = syncCounts.addCount + syncCounts.modifyCount + syncCounts.deleteCount;
		return syncCounts;
	}
	
	public int getItemCount()
	{
		return itemCount;
	}
	
	/**
	 * 重置同步统计
	 */
	public void resetSyncCounts() {
		syncCounts.addCount = 0;
		syncCounts.modifyCount = 0;
		syncCounts.deleteCount = 0;	
	}
	
	/**
	 * Builds an instance without a listener. Such an instance suits the file helpers, but not
	 * syncAnnotation, postResult or attachment saving.
	 */
	public SharedReviewManager() {
		reader = AppContext.getInstance().getReaderContext();
		
		listener = null;
		compactDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		isoDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		annotConverter = new AnnotConverter();
		syncCounts = new SyncCounter();

		// Base folder on external storage for all sync files. ensureSyncFiles creates its
		// subfolders.
		rootDir = Environment.getExternalStorageDirectory() + "/Acme/AcmeSharedReview/";
	}
	
	/**
	 * Same set-up as the other constructor, but keeps the listener used for locking, result
	 * posting and attachment writes.
	 */
	public SharedReviewManager(ShareReviewManager listener) {
		reader = AppContext.getInstance().getReaderContext();
		
		this.listener = listener;
		compactDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		isoDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		annotConverter = new AnnotConverter();
		syncCounts = new SyncCounter();

		rootDir = Environment.getExternalStorageDirectory() + "/Acme/AcmeSharedReview/";
	}
	
	/** The manager of the review the shared review module runs (AppContext's ShareReviewManager). */
	public static SharedReviewManager getInstance() {
		return AppContext.getInstance().getShareReviewManager().requestHelper;
	}

	/** Remembers that the comment name was read: the names are kept "*"-terminated in the settings. */
	public void markAsRead(String name) {
		if (StringUtil2.isEmpty(name)) {
			return;
		}
		String read = AppContext.getInstance().getSettings().getString("ShareReviewModule", "ReadAnnots", "");
		ArrayList<String> names = new ArrayList<String>();
		// The setting is a run of names each followed by "*", for example "a*b*". Splitting on it
		// turns the check into a whole-name match, so "a" does not match inside "ab". Appending
		// name + "*" keeps the same format.
		splitByStar(read, names);
		if (!names.contains(name)) {
			AppContext.getInstance().getSettings().putString("ShareReviewModule", "ReadAnnots", read + name + "*");
		}
	}

	/**
	 * Hands the outcome to the app's event handler as a Message whose obj is a PostResultTask. The
	 * listener is therefore notified on the handler's thread, not on the caller's.
	 */
	public void postResult(boolean success, String email,
			ArrayList<AnnotItem> addItems, ArrayList<AnnotItem> deleteItems) {
		if (listener != null) {
            Message msg = new Message();
			msg.obj = new PostResultTask(this, success, email, addItems, deleteItems);
			AppContext.getInstance().getEventManager().getHandler().sendMessage(msg);
		}
	}
	
	/**
	 * Adds each piece that ends in "*" to result, which is not cleared first. Text after the last
	 * "*" is dropped, so "a*b" yields only "a", and an empty or null source adds nothing.
	 */
	private void splitByStar(String source, ArrayList<String> result) {
		if (source == null || source.length() == 0) {
			return;
		}
		
		int start = 0, end = source.indexOf("*", 0);
		while (end >= 0) {
			result.add(source.substring(start, end));
			start = end + 1;
			end = source.indexOf("*", start);
		}
	}

	/**
	 * Turns a reviewData XML invitation into local state and returns eleven strings in a fixed
	 * order: uuid, reviewee, reviewer, cc list, status, deadline, sent date, initiator, source
	 * type, share link, review id. Along the way it creates the reviewer's XML file, stores the
	 * deadline and status in settings, creates the LastSyncData file, records the review in
	 * CollabSyncData.xml and makes sure temp.xml exists. If parsing fails, the list still comes
	 * back with the values read so far and status 0.
	 */
	public ArrayList<String> parseReviewData(String reviewData,
											  String pathName, 
											  String docName, 
											  String emailAddress, 
											  ArrayList<String> ip_list) 
	{
		String reviewID = "";
		String deadline = "";
		String remoteCreateTime = "";
		String reviewer = "";
		String from = "";
		String reviewerList = "";
		String source_type = "";
		String sharelink = "";
		String reviewee = "";
		String uuid = "";
		int status = 0;
		
		try {
			// getNodeText returns "" for a missing node, so the equals checks and substring calls
			// below work on empty text rather than null.
			Document doc = DocumentHelper.parseText(reviewData);
			reviewID = getNodeText(doc, "/reviewData/reviewID");
			deadline = getNodeText(doc, "/reviewData/deadDate");
			remoteCreateTime = getNodeText(doc, "/reviewData/sentDate");
			reviewer = getNodeText(doc, "/reviewData/invitees");
			from = getNodeText(doc, "/reviewData/initiator");
			reviewerList = getNodeText(doc, "/reviewData/cc");
			source_type = getNodeText(doc, "/reviewData/type");
			
			// Only one branch runs. sharelink is filled only for the first type and reviewee only
			// for the two folder-style types; every other type leaves both empty in the returned
			// list.
			if( source_type.equals("FoxitCloud") )
			{
				sharelink = getNodeText(doc, "/reviewData/sharelink");
			}
			else if ( source_type.equals("NetworkFolder") )
			{
				reviewee = getNodeText(doc, "/reviewData/source");
				int start = 2; //remove "\\"
				int end = reviewee.lastIndexOf('\\');
				reviewee = "smb://" + reviewee.substring(start, end);
				reviewee = reviewee.replaceAll("\\\\","/");
				// The source_ip node is a "*"-terminated list that goes straight into the caller's
				// ip_list. Without a list the node is not read.
				if(ip_list != null)
					splitByStar(getNodeText(doc, "/reviewData/source_ip"), ip_list);
			}
			else if( source_type.equals("SharePoint") )
			{
				reviewee = getNodeText(doc, "/reviewData/source");
				reviewee = reviewee.replaceAll("\\\\", "/");
			}

			uuid = getNodeText(doc, "/reviewData/source");
			// The review's local folder name is the last backslash-separated segment of the
			// source. When there is no backslash, lastIndexOf gives -1 and the whole source is
			// kept.
			uuid = uuid.substring(uuid.lastIndexOf('\\') + 1);
			
            String docFolderPath = rootDir + "/LocalSyncData/" + uuid + "/";
            File xmlFile = new File(docFolderPath + emailAddress.replace("@", ".at.")+ ".xml");
            // The reviewer file is written only once. When it already exists, its stored deadline
            // replaces the one from the invitation, so deadline edits made locally survive a
            // second parse.
            if(xmlFile.exists() == false)
            {
            	String docPath = xmlFile.getParent();
                File docPathFile = new File(docPath);
                docPathFile.mkdirs();
            	ReviewInfo reviewInfo = new ReviewInfo();
                reviewInfo.reviewId = reviewID;
                reviewInfo.title = " " + emailAddress + " 对 " + docName + " 所做的注释";
                reviewInfo.link = "phantom:Review?reviewID=" + reviewInfo.reviewId;
                reviewInfo.description = "这些是 " + emailAddress + " 对 " + docName + " 的审阅所做的注释";
                //time formate :20130505114109
                reviewInfo.lastBuildDate = compactDateFormat.format(new Date());
                reviewInfo.generator = "Acme Android";
                reviewInfo.initiator = getNodeText(doc, "/reviewData/initiator");
                reviewInfo.corporation = "Acme";
                reviewInfo.deadline = getNodeText(doc, "/reviewData/deadDate");
                // Takes the part before "@". An address without "@" gives indexOf -1, and
                // substring then throws.
                reviewInfo.displayName = emailAddress.substring(0, emailAddress.indexOf('@'));
                reviewInfo.email = emailAddress;
                // Stored as the text "true" or "False". saveDeadlineFromXml compares against
                // "False" ignoring case.
                if(emailAddress.equals(reviewInfo.initiator))
                    reviewInfo.isAdmin = "true";
                else
                	reviewInfo.isAdmin = "False";
                reviewInfo.reviewerTitle = "";
                
                Context context = AppContext.getInstance().getApplicationContext();
                PackageManager pm = context.getPackageManager();
				String pkName = context.getPackageName();
				// Version name of the installed package. A NameNotFoundException is caught below
				// and ends the method before the later steps run.
				reviewInfo.versionInfo = pm.getPackageInfo(pkName, 0).versionName;

				createReviewInfoFile(xmlFile, reviewInfo);
			}
            else
            {
            	// Reads the deadline from this reviewer's file under LocalSyncData, using the
            	// relative path "uuid/<email>.xml" that loadLocalSyncXml expects.
            	deadline = getNodeText(loadLocalSyncXml(uuid + "/" + emailAddress.replace("@", ".at.") +".xml"), "/share/reviewInfo/reviewer/deadline");
            }
            
    		// Status 2 when a deadline is set and is not after now (already passed or exactly
    		// now); otherwise 1, including when the deadline is empty. The deadline must be in the
    		// yyyyMMddHHmmss form: any other form throws ParseException, which skips the settings
    		// writes and leaves status 0.
    		if ( ( deadline.length() != 0 ) && !compactDateFormat.parse(deadline).after(new Date()) )
    		{
    			status = 2;
    		}
    		else
    		{
    			status = 1;
    		}
    		
    		//将文档的 deadline 与状态保存一下
    		AppContext.getInstance().getSettings().putInt("ShareReviewModule", "DocInfo_status", status);
    		AppContext.getInstance().getSettings().putString("ShareReviewModule", "DocInfo_docName", docName);
    		AppContext.getInstance().getSettings().putString("ShareReviewModule", "DocInfo_deadDate", deadline);

            // Creates rootDir/LastSyncData/<uuid>.xml with an empty LastSyncData root unless it
            // already exists.
            createLastSyncFile(uuid);
            
            // Every source type except this one is recorded in CollabSyncData.xml.
            if ( !source_type.equals("ConnectPDF") )
            {
            	String CollabSyncPath = rootDir + "/CollabSyncData.xml"; 
            	File f = new File(CollabSyncPath);
				// A missing file first gets a fresh root, because saveCollabRecord with a record
				// reads the existing file before changing it.
				if(!f.exists())
				{
					saveCollabRecord(null);
				}
				{
	            	// saveCollabRecord updates the record with the same reviewID (only its
	            	// workstate and pathName) or appends a new one. Sending the same invitation
	            	// again therefore does not duplicate the entry.
	            	CollabSyncRecord sd = new CollabSyncRecord();
	            	sd.commentServer = "SERVER";
	            	sd.type = source_type;
	            	sd.commentSource = getNodeText(doc, "/reviewData/source");
	            	sd.reviewId = getNodeText(doc, "/reviewData/reviewID");
	            	sd.pathName = pathName;
	            	sd.sentDate = getNodeText(doc, "/reviewData/sentDate");
	            	sd.deadDate = getNodeText(doc, "/reviewData/deadDate");
	            	sd.from = getNodeText(doc, "/reviewData/initiator");
                    if(emailAddress.equals(sd.from))
                        sd.isInitiator = "true";
                    else
                    	sd.isInitiator = "False";
	            	sd.to = getNodeText(doc, "/reviewData/invitees");
	            	sd.cc = getNodeText(doc, "/reviewData/cc");
	            	sd.workState = status;
	            	sd.numReviewers = 0;
	            	saveCollabRecord(sd);
				}	
            }
            // Seeds temp.xml with an empty share root so later loadTempXml calls find a readable
            // file.
            ensureTempFile();
		} catch (DocumentException e) {
			e.printStackTrace();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// The order is fixed; callers read the entries by position, for example index 4 is the
		// status as text.
		ArrayList<String> list = new ArrayList<String>();
		list.add(uuid);
		list.add(reviewee);
		list.add(reviewer);
		list.add(reviewerList);
		list.add(String.valueOf(status));
		list.add(deadline);
		list.add(remoteCreateTime);
		list.add(from);
		list.add(source_type);
		list.add(sharelink);
		list.add(reviewID);

		return list;
	}

	/**
	 * Reads the server's URL list: JSON with "ret" "0" and a "url" object whose entries are
	 * one-element string arrays. Any missing key throws, and the catch below leaves the URLs set
	 * before it filled and the rest as they were. A "ret" other than "0" changes nothing.
	 */
	public void parseUrlConfig(String urlConfig) {
	    if(urlConfig == null || urlConfig.length() < 1)
            return;
	    String tmp = "";
        try {
            JSONObject obj = new JSONObject(urlConfig);
            String responseCode = obj.getString("ret");
            if(responseCode.equals("0"))
            {
                JSONObject url = obj.getJSONObject("url");
                tmp = url.getJSONArray("guest_login").toString();
                if (tmp != null) {
                    // The array text looks like ["http:\/\/h\/path?x"]. Cutting two characters
                    // from each end removes the brackets and quotes, and removing the backslashes
                    // undoes JSON's escaped slashes. The result is then rewritten from one fixed
                    // plain-http host and port to its https address.
                    tmp = tmp.substring(2, tmp.length()-2).replaceAll("\\\\", "");
                    reviewUrls.guestLoginUrl = tmp.replaceAll("http://platform.acmecloud.example:8003", "https://platform.acmecloud.example");
                }
                tmp = url.getJSONArray("get_review_id").toString();
                if (tmp != null) {
                    tmp = tmp.substring(2, tmp.length()-2).replaceAll("\\\\", "");
                    reviewUrls.getReviewIdUrl = tmp.substring(0, tmp.indexOf('?')).replaceAll("http://platform.acmecloud.example:8003", "https://platform.acmecloud.example");
                }
                tmp = url.getJSONArray("add_review_info").toString();
                if (tmp != null) {
                    tmp = tmp.substring(2, tmp.length() - 2).replaceAll("\\\\", "");
                    reviewUrls.addReviewInfoUrl = tmp.substring(0, tmp.indexOf('?')).replaceAll("http://platform.acmecloud.example:8003", "https://platform.acmecloud.example");
                }
                tmp = url.getJSONArray("get_review_list").toString();
                if (tmp != null) {
                    tmp = tmp.substring(2, tmp.length() - 2).replaceAll("\\\\", "");
                    reviewUrls.getReviewListUrl = tmp.substring(0, tmp.indexOf('?')).replaceAll("http://platform.acmecloud.example:8003", "https://platform.acmecloud.example");
                 }
                tmp = url.getJSONArray("send_review_data").toString();
                if (tmp != null) {
                    tmp = tmp.substring(2, tmp.length() - 2).replaceAll("\\\\", "");
                    // The base ends before the first '{' placeholder. fetchReviewData later
                    // appends reviewId + "/reviewData".
                    reviewUrls.sendReviewDataUrl = tmp.substring(0, tmp.indexOf('{')).replaceAll("http://platform.acmecloud.example:8003", "https://platform.acmecloud.example");
                }
                tmp = url.getJSONArray("add_annot").toString();
                if (tmp != null) {
                    tmp = tmp.substring(2, tmp.length() - 2).replaceAll("\\\\", "");
                    // The annotation endpoints end before the first '$' placeholder. The notation
                    // calls append the review id and "/notation" paths.
                    reviewUrls.addAnnotUrl = tmp.substring(0, tmp.indexOf('$')).replaceAll("http://platform.acmecloud.example:8003", "https://platform.acmecloud.example");
                }
                tmp = url.getJSONArray("delete_annot").toString();
                if (tmp != null) {
                    tmp = tmp.substring(2, tmp.length() - 2).replaceAll("\\\\", "");
                    reviewUrls.deleteAnnotUrl = tmp.substring(0, tmp.indexOf('$')).replaceAll("http://platform.acmecloud.example:8003", "https://platform.acmecloud.example");
                }
                tmp = url.getJSONArray("update_annot").toString();
                if (tmp != null) {
                    tmp = tmp.substring(2, tmp.length() - 2).replaceAll("\\\\", "");
                    reviewUrls.updateAnnotUrl = tmp.substring(0, tmp.indexOf('$')).replaceAll("http://platform.acmecloud.example:8003", "https://platform.acmecloud.example");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
	}
	
	/**
	 * Appends an annotation to the temp document as <item><action/><Type .../></item>, with the
	 * annotation as the item's second child; updateItem, removeItem and the merge methods rely on
	 * that index. removeItem runs first and drops any earlier item with the same name. If that
	 * earlier item was a "del", it returns 1 and nothing is appended, so the delete and the re-add
	 * cancel out.
	 */
	public void appendItem(Document document, AnnotItem annot, boolean flag) {
		int result = removeItem(document, null, annot.name, annot.modifiedDate, false, false);
		if (result == 1) {
			return; // the item to be add has already in lastSyncData file
		}
		
		Element item = document.getRootElement().addElement("item");
		item.addElement("action").setText(annot.action);		// action in item
		Element annotElement = item.addElement(annot.type);
		
		// cUserID, page and name are written in every case; the other attributes only when the
		// field is set, which keeps absent properties out of the XML.
		annotElement.addAttribute("cUserID", annot.cUserId);
		annotElement.addAttribute("page", annot.page);
		if (annot.color != null) annotElement.addAttribute("color", annot.color);
		if (annot.modifiedDate != null) annotElement.addAttribute("date", annot.modifiedDate);
		if (annot.flags != null) annotElement.addAttribute("flags", annot.flags);
		annotElement.addAttribute("name", annot.name);
		if (annot.rect != null) annotElement.addAttribute("rect", annot.rect);
		if (annot.author != null) annotElement.addAttribute("title", annot.author);
		if (annot.creationDate != null) annotElement.addAttribute("creationdate", annot.creationDate);
		if (annot.opacity != null) annotElement.addAttribute("opacity", annot.opacity);
		if (annot.subject != null) annotElement.addAttribute("subject", annot.subject);
		
		if (annot.start != null) annotElement.addAttribute("start", annot.start);
		if (annot.end != null) annotElement.addAttribute("end", annot.end);
		if (annot.head != null) annotElement.addAttribute("head", annot.head);
		if (annot.tail != null) annotElement.addAttribute("tail", annot.tail);
		if (annot.caption != null) annotElement.addAttribute("caption", annot.caption);
		
		if (annot.icon != null) annotElement.addAttribute("icon", annot.icon);
		if (annot.coords != null) annotElement.addAttribute("coords", annot.coords);
		if (annot.style != null) annotElement.addAttribute("style", annot.style);
		if (annot.width != null) annotElement.addAttribute("width", annot.width);
		if (annot.dashes != null) annotElement.addAttribute("dashes", annot.dashes);
		// Each stroke becomes one <gesture> element, in list order, inside <inklist>.
		if (annot.inkList != null) {
            Element inkList = annotElement.addElement("inklist");
			for (String gesture : annot.inkList) {
				Element e = inkList.addElement("gesture");
				e.setText(gesture);
			}
		}
		if (annot.rotation != null) annotElement.addAttribute("rotation", annot.rotation);
		if (annot.justification != null) annotElement.addAttribute("justification", annot.justification);
		if (annot.callout != null) annotElement.addAttribute("callout", annot.callout);
		if (annot.intent != null) annotElement.addAttribute("intent", annot.intent);
		
		if (annot.fileName != null) annotElement.addAttribute("file", annot.fileName);
		if (annot.creation != null) annotElement.addAttribute("creation", annot.creation);
		if (annot.modification != null) annotElement.addAttribute("modification", annot.modification);
		
		if (annot.defaultAppearance != null) annotElement.addElement("defaultappearance").setText(annot.defaultAppearance);
		if (annot.defaultStyle != null) annotElement.addElement("defaultstyle").setText(annot.defaultStyle);
		
		if (annot.fringe != null) annotElement.addAttribute("fringe", annot.fringe);
		
		if (annot.vertices != null) {
			annotElement.addElement("vertices").setText(annot.vertices);
		}
		if (annot.contents != null) {
			annotElement.addElement("contents").setText(annot.contents);
		}
		
		// Rich text is stored as an XHTML body/p/span whose style attribute carries richTextStyle.
		// fillAnnotFromElement reads the style back from that same body, p and span path.
		if (annot.richTextStyle != null) {
			Element richTxt = annotElement.addElement("contents-richtext").addElement("body");
			richTxt.addAttribute("xmlns", "http://www.w3.org/1999/xhtml");
			richTxt.addAttribute("xmlns:xfa", "http://www.xfa.org/schema/xfa-data/1.0/");
			richTxt.addAttribute("xfa:APIVersion", "Acrobat:11.0.0");
			richTxt.addAttribute("xfa:spec", "2.0.2");
			Element richElement = richTxt.addElement("p").addAttribute("dir", "ltr").addElement("span").addAttribute("style", annot.richTextStyle);
			if (annot.contents != null) {
				richElement.setText(annot.contents);
			}			
		}
		
		// An empty reply target is left out, just like a null one.
		if (annot.inReplyTo != null && annot.inReplyTo.length() > 0) {
			annotElement.addAttribute("inreplyto", annot.inReplyTo);
		}
		
        if(annot.replyType!=null&&annot.replyType.length()>0)
        {
            annotElement.addAttribute("replyType", annot.replyType);
        }
		// The popup is written only when it has a name. Its six attributes are taken as they are.
		if (annot.popupName != null) {
			Element inner = annotElement.addElement("popup");
			inner.addAttribute("flags", annot.popupFlags);
			inner.addAttribute("open", annot.popupOpen);
			inner.addAttribute("page", annot.popupPage);
			inner.addAttribute("rect", annot.popupRect);
			inner.addAttribute("date", annot.popupDate);
			inner.addAttribute("name", annot.popupName);
		}

		
		if (annot.appearance != null) {
			annotElement.addElement("appearance").setText(annot.appearance);
		}
		// data is hex text, two characters per byte, so length and size are half the text length:
		// a 10-character string gives 5.
		if (annot.data != null) {
            Element data = annotElement.addElement("data");
			data.setText(annot.data);
			data.addAttribute("MODE", "raw");
			data.addAttribute("encoding", "hex");
			data.addAttribute("length", String.valueOf(annot.data.length() / 2));
			
			annotElement.addAttribute("size", String.valueOf(annot.data.length() / 2));
		}

		// With no UUID only temp.xml is rewritten, so every append goes to disk at once.
		saveTempXml(document, false, null);
	}
	
	/**
	 * Edits the first temp item whose annotation has annot.name, or appends the annotation when
	 * none exists. A null field means the stored value stays. A non-null field must already exist
	 * as an attribute or child, since attribute() and element() return null for absent ones.
	 */
	public void updateItem(Document document, AnnotItem annot) {
		boolean isExisted = false;
		List<Node> nodes= document.selectNodes("/share/item");
		Iterator<Node> iter = nodes.iterator();
		while (iter.hasNext() && isExisted == false) {
			Element item = (Element)iter.next();
			// In temp items the action is child 0 and the annotation child 1.
			Element annotElement = item.elements().get(1);
			if (!annotElement.attributeValue("name").equals(annot.name)) {
				continue;
			}
			
			isExisted = true;
			item.element("action").setText(annot.action);		// action in item
			
			// 若字段为空，则表示不需要更新该字段
			annotElement.attribute("page").setValue(annot.page);
			if (annot.color != null) annotElement.attribute("color").setValue(annot.color);
			if (annot.modifiedDate != null) annotElement.attribute("date").setValue(annot.modifiedDate);
			if (annot.flags != null) annotElement.attribute("flags").setValue(annot.flags);
			annotElement.attribute("name").setValue(annot.name);
			if (annot.rect != null) annotElement.attribute("rect").setValue(annot.rect);
			if (annot.author != null) annotElement.attribute("title").setValue(annot.author);
			if (annot.creationDate != null) annotElement.attribute("creationdate").setValue(annot.creationDate);
			if (annot.opacity != null) annotElement.attribute("opacity").setValue(annot.opacity);
			if (annot.subject != null) annotElement.attribute("subject").setValue(annot.subject);
			
			if (annot.start != null) annotElement.attribute("start").setValue(annot.start);
			if (annot.end != null) annotElement.attribute("end").setValue(annot.end);
			if (annot.head != null) annotElement.attribute("head").setValue(annot.head);
			if (annot.tail != null) annotElement.attribute("tail").setValue(annot.tail);
			if (annot.caption != null) annotElement.attribute("caption").setValue(annot.caption);
			
			if (annot.icon != null) annotElement.attribute("icon").setValue(annot.icon);
			if (annot.coords != null) annotElement.attribute("coords").setValue(annot.coords);
			if (annot.style != null) annotElement.attribute("style").setValue(annot.style);
			if (annot.width != null) annotElement.attribute("width").setValue(annot.width);
			if (annot.dashes != null) annotElement.attribute("dashes").setValue(annot.dashes);
			if (annot.inkList != null) {
				// The old ink list is removed and rebuilt instead of edited, so strokes from the
				// previous version do not linger.
				annotElement.remove(annotElement.element("inklist"));
                Element inkList = annotElement.addElement("inklist");
				for (String gesture : annot.inkList) {
					Element e = inkList.addElement("gesture");
					e.setText(gesture);
				}
			}
			
			if (annot.rotation != null) annotElement.attribute("rotation").setValue(annot.rotation);
			if (annot.justification != null) annotElement.attribute("justification").setValue(annot.justification);
			if (annot.callout != null) annotElement.attribute("callout").setValue(annot.callout);
			if (annot.intent != null) annotElement.attribute("intent").setValue(annot.intent);
			if (annot.defaultAppearance != null) annotElement.element("defaultappearance").setText(annot.defaultAppearance);
			if (annot.defaultStyle != null) annotElement.element("defaultstyle").setText(annot.defaultStyle);
			
			if (annot.fringe != null) annotElement.attribute("fringe").setValue(annot.fringe);
			
			if (annot.vertices != null) annotElement.element("vertices").setText(annot.vertices);
			if (annot.contents != null) {
				annotElement.element("contents").setText(annot.contents);
			}
			
			if (annot.richTextStyle != null) {
				// Rich text and popup are replaced the same way as the ink list. A new style also
				// rewrites the span text from contents.
				annotElement.remove(annotElement.element("contents-richtext"));
				Element richTxt = annotElement.addElement("contents-richtext").addElement("body");
				richTxt.addAttribute("xmlns", "http://www.w3.org/1999/xhtml");
				richTxt.addAttribute("xmlns:xfa", "http://www.xfa.org/schema/xfa-data/1.0/");
				richTxt.addAttribute("xfa:APIVersion", "Acrobat:11.0.0");
				richTxt.addAttribute("xfa:spec", "2.0.2");
				Element richElement = richTxt.addElement("p").addAttribute("dir", "ltr").addElement("span").addAttribute("style", annot.richTextStyle);
				if (annot.contents != null) {
					richElement.setText(annot.contents);
				}				
			}
		
			if (annot.popupName != null) {
				annotElement.remove(annotElement.element("popup"));
				Element inner = annotElement.addElement("popup");
				inner.addAttribute("flags", annot.popupFlags);
				inner.addAttribute("open", annot.popupOpen);
				inner.addAttribute("page", annot.popupPage);
				inner.addAttribute("rect", annot.popupRect);
				inner.addAttribute("date", annot.popupDate);
				inner.addAttribute("name", annot.popupName);
			}

			if (annot.appearance != null) {
				annotElement.element("appearance").setText(annot.appearance);
			}
			
			// Saves right after the matching item is changed. Because the loop stops once
			// isExisted is true, only the first item with that name is updated.
			saveTempXml(document, false, null);
		}
		
		if (isExisted == false) {
			appendItem(document, annot, true);
		}
	}
	
	/**
	 * Drops every temp item named nm, then may record a "del". The result is 1 when a removed item
	 * was itself a "del"; the method then returns before looking at any further items. With
	 * needInLastSync a "del" is always recorded. Otherwise, with needInCurrent, one is recorded
	 * only when curDocument (annotation as child 0) holds nm. For example, deleting an annotation
	 * added since the last save removes its "add", finds nothing in curDocument, and leaves no
	 * trace to send.
	 */
	public int removeItem(Document lastSyncDocument, 
							  Document curDocument, 
							  String nm, 
							  String date, 
							  boolean needInCurrent, 
							  boolean needInLastSync) 
	{
		boolean isExisted = false;

		for(Iterator<Node> iter = lastSyncDocument.selectNodes("/share/item").iterator(); iter.hasNext();)
		{
			Element item = (Element)iter.next();
			Element action = item.element("action");
			// remove the item on the last sync file directly
			if (nm.equals(item.elements().get(1).attribute("name").getText())) {
				// An earlier pending delete with the same name is undone instead of stacked. The
				// caller appendItem reads the 1 as a signal to skip the add.
				if (action.getText().equals("del")) {
					lastSyncDocument.getRootElement().remove(item);
                    saveTempXml(lastSyncDocument, false, null);
					return 1;	// has existed in the last sync file
				} else {
					lastSyncDocument.getRootElement().remove(item);
					saveTempXml(lastSyncDocument, false, null);
				}
			}
		}
		
		// Records the delete without checking curDocument, so a remote copy is removed even when
		// the local snapshot does not list it.
		if (needInLastSync) {
			Element item = lastSyncDocument.getRootElement().addElement("item");
			item.addElement("action").setText("del");
			Element drop = item.addElement("delete");
			drop.addAttribute("name", nm);
			drop.addAttribute("date", date);
			saveTempXml(lastSyncDocument, false, null);
			
			return 0;
		}
		
		if (needInCurrent == false) return 0;
		
		// mark the item as deleted if it exists in the current document
		isExisted = false;
		// Items in the local sync file have no action child, so their annotation is child 0, not
		// child 1 as in temp items.
		for(Iterator<Node> iter = curDocument.selectNodes("/share/item").iterator(); iter.hasNext();)
		{
			Element item = (Element)iter.next();
			if (item.elements().get(0).attributeValue("name").equals(nm)) {
				isExisted = true;
				break;
			}
		}
		
		if (isExisted) {
			Element item = lastSyncDocument.getRootElement().addElement("item");
			item.addElement("action").setText("del");
			Element drop = item.addElement("delete");
			drop.addAttribute("name", nm);
			drop.addAttribute("date", date);
			saveTempXml(lastSyncDocument, false, null);
		}
		
		return 0;
	}
	
	/**
	 * Records one local annotation change in temp.xml while holding the listener's lock. opType 1
	 * is an add, 2 a save of an edit, and any other value a delete. loadTempXml(nm) may first
	 * promote Temp_<nm>.xml to temp.xml. cache is the relative path of the local sync XML, which
	 * is only needed for deletes. A null listener makes the synchronized block throw.
	 */
	public void syncAnnotation(String nm, String cache, DM_Annot dmAnnot, int opType, boolean isHashMap) {
		synchronized(listener)
		{
			Document lastSyncDocument = loadTempXml(nm);
			Document curDocument = loadLocalSyncXml(cache);

			if (opType == 1) { //添加操作
				AnnotItem annot = annotConverter.toAnnotItem(dmAnnot, opType);
				if (annot == null) {
					return;
				}
				annot.action = "add";
				appendItem(lastSyncDocument, annot, false);
			} else if (opType == 2) {//保存操作
				// A file attachment whose data is not yet on disk is loaded by the attachment
				// module, and FileAttachmentCallback finishes the update. When that module is not
				// registered, the edit is not recorded.
				if (dmAnnot.getType().equals("FileAttachment") && ((FAT_Annot)dmAnnot).getPath() == null) {
					FileAttachmentModule um = (FileAttachmentModule) AppContext.getInstance().getModuleByName("FileAttachmentAnnot");
					if (um != null) {
						um.loadAnnot(dmAnnot, new FileAttachmentCallback(this, dmAnnot, opType, lastSyncDocument));
					}
				} else {
					AnnotItem annot = annotConverter.toAnnotItem(dmAnnot, opType);
					if (annot == null) {
						return;
					}
					// "module/editor" is the edit marker that every other method in this class
					// tests for.
					annot.action = "module/editor";
					updateItem(lastSyncDocument, annot);
				}

			} else {
				// 删除操作
				removeItem(lastSyncDocument, curDocument, dmAnnot.getNM(), dmAnnot.getModifiedDate(), true, isHashMap);
			}
		}
	}
	
	/**
	 * Writes the empty per-review file as <UUID>.xml. saveLastSyncXml and loadLastSyncXml take the
	 * name as given, so their callers pass the ".xml" suffix themselves. The LastSyncData folder
	 * must already exist, as ensureSyncFiles makes sure.
	 */
	public void createLastSyncFile(String UUID) {
    	File f = new File(rootDir + "/LastSyncData/" + UUID + ".xml");
    	if (f.exists()) return;
    	Document document = DocumentHelper.createDocument();
		document.setXMLEncoding("utf-8");
		Element root = document.addElement("LastSyncData");
		root.setText("");
		saveXmlFile(f, document);
	}

	public void saveLastSyncXml(Document document, String UUID) {
		// UUID here is a file name relative to LastSyncData, including ".xml".
		File f = new File(rootDir + "/LastSyncData/" + UUID);
		saveXmlFile(f, document);		
	}
	
	public void saveLocalSyncXml(Document document, String UUID) {
		// Stamps the current time as lastBuildDate before saving. A document without
		// /share/lastBuildDate makes setText fail on null.
		Node dateNode = document.selectSingleNode("/share/lastBuildDate");
    	dateNode.setText(compactDateFormat.format(new Date()));
		File f = new File(rootDir + "/LocalSyncData/" + UUID);
		saveXmlFile(f, document);		
	}
	
	/**
	 * With a UUID, first saves a copy as Temp_<UUID>.xml (slashes removed, so "a/b" becomes
	 * Temp_ab.xml). With clear, it then empties the root before writing temp.xml. That way the
	 * per-document copy keeps the items while the working file starts empty, and loadTempXml later
	 * brings the copy back.
	 */
	public void saveTempXml(Document document, Boolean clear, String UUID) {
		if (UUID != null) {
			UUID = UUID.replaceAll("/", "");
			File from = new File(rootDir + "Temp_" + UUID + ".xml");
			saveXmlFile(from, document);
		}
		
		if (clear) {
			document.getRootElement().clearContent();
		}
		
		File to = new File(rootDir + "/temp.xml");
		saveXmlFile(to, document);
	}
	
	/**
	 * Failures are printed, not thrown, so callers cannot tell whether the file was written.
	 */
	public void saveXmlFile(File file, Document document)
	{
		try { 
			FileWriter out = new FileWriter(file);
		   	OutputFormat format = new OutputFormat();
	        format.setEncoding("utf-8");
	        XMLWriter xmlWriter = new XMLWriter(out, format); 
	        xmlWriter.write(document);
	        xmlWriter.close();
		} catch(Exception e) { 
			e.printStackTrace();
		} 
	}
	
	/**
	 * Locks on the given listener and counts pending items in the temp file. A file that cannot be
	 * loaded counts as 0. Like every loadTempXml call, it may first promote a Temp_ copy.
	 */
	public int countItems(String UUID, ShareReviewManager listener) {
		synchronized(listener)
		{
			Document doc = loadTempXml(UUID);
			if (doc == null) return 0;
			
			List<Node> nodes= doc.selectNodes("/share/item");
			return nodes.size();
		}
	}
	
	/**
	 * Creates the two sync folders and seeds CollabSyncData.xml with an empty root and temp.xml
	 * with an empty share root. Existing files are left as they are.
	 */
	public void ensureSyncFiles() {
    	File lastSyncDir = new File(rootDir + "/LastSyncData/");
    	if(!lastSyncDir.exists())
    		lastSyncDir.mkdirs();
    	File localSyncDir = new File(rootDir + "/LocalSyncData/");
    	if(!localSyncDir.exists())
    		localSyncDir.mkdirs();
        
		File f = new File(rootDir + "/CollabSyncData.xml"); 
		if(!f.exists())
		{
			if (!f.getParentFile().exists()) {
				f.getParentFile().mkdirs();
			}
			saveCollabRecord(null);
		}
		
		f = new File(rootDir + "/temp.xml");
		if(!f.exists())
		{
			if (!f.getParentFile().exists()) {
				f.getParentFile().mkdir();
			}
			ensureTempFile();
		}
	}

	/**
	 * Writes a fresh share root only when temp.xml is missing or zero bytes, so an existing list
	 * of pending items is kept.
	 */
	private void ensureTempFile() {
		try {
			File file = new File(rootDir + "/temp.xml");
			if (file.exists() && file.length() > 0)
				return;
			Document document = DocumentHelper.createDocument();
			document.setXMLEncoding("utf-8");
			Element root = document.addElement("share");
			root.setText("");
			saveXmlFile(file, document);
		} catch (Exception e) {
			e.printStackTrace();
		}	
	}
	
	/**
	 * Writes the reviewer's share document: header fields, then reviewInfo with initiator,
	 * reviewIDElement, a reviewer block and versionInfo. Other methods address its parts by paths
	 * such as /share/reviewInfo/reviewer/deadline. It returns null and writes nothing when the
	 * file exists, and otherwise returns the file's path.
	 */
	public String createReviewInfoFile(File f, ReviewInfo reviewInfo)
	{
		if (f.exists()) return null;

		Document document = DocumentHelper.createDocument();
		document.setXMLEncoding("utf-8");
		Element root = document.addElement("share");
		root.addElement("title").addText(reviewInfo.title);
		root.addElement("link").addText(reviewInfo.link);
		root.addElement("description").addText(reviewInfo.description);
		root.addElement("lastBuildDate").addText(reviewInfo.lastBuildDate);
		root.addElement("generator").addText(reviewInfo.generator);	
		
		Element ele = root.addElement("reviewInfo");
		ele.addElement("initiator").addText(reviewInfo.initiator);
		ele.addElement("reviewIDElement").addText(reviewInfo.reviewId);	
		
		Element rew = ele.addElement("reviewer");
    	rew.addElement("corporation").addText(reviewInfo.corporation);	
    	rew.addElement("deadline").addText(reviewInfo.deadline);	
    	rew.addElement("displayName").addText(reviewInfo.displayName);	
    	rew.addElement("email").addText(reviewInfo.email);	
    	rew.addElement("isAdmin").addText(reviewInfo.isAdmin);	
    	rew.addElement("title").addText(reviewInfo.reviewerTitle);
    	
    	// A null version is stored as empty text. The other fields must be non-null, since each
    	// one is passed to addText.
    	ele.addElement("versionInfo").addText(reviewInfo.versionInfo == null ? "" : reviewInfo.versionInfo);

		saveXmlFile(f, document);
		return f.getPath();
	}
	
	/**
	 * A null sd only adds the CollabSyncData root to an empty document. Otherwise the record with
	 * the same reviewID gets the new workstate and pathName and the method returns. With no such
	 * record, a new SyncData is appended whose index is the number of records before it: with
	 * three existing records the new one gets index 3.
	 */
	private void updateCollabRecord(Document document, CollabSyncRecord sd) {
		if (sd == null)
		{
			document.addElement("CollabSyncData");
		}
		else {
			List<Element> syncList = (List<Element>) (List) document.selectNodes("/CollabSyncData/SyncData");
			
			int size = syncList == null ? 0 : syncList.size();
			for (Element syncData : syncList) {
				if (sd.reviewId.equals(syncData.elementText("reviewID"))) {
					syncData.element("workstate").setText(String.valueOf(sd.workState));
					syncData.element("pathName").setText(sd.pathName);
					return;
				}
			}
			
			Element ele = document.getRootElement().addElement("SyncData");
			ele.addElement("index").setText(String.valueOf(size));
			ele.addElement("commentServer").setText(sd.commentServer);
			ele.addElement("type").setText(sd.type);
			ele.addElement("commentSource").setText(sd.commentSource);
			ele.addElement("reviewID").setText(sd.reviewId);
			ele.addElement("pathName").setText(sd.pathName);
			ele.addElement("sentDate").setText(sd.sentDate);
			Element deadDate = ele.addElement("deadDate");
			// Optional fields still get their element when null, left empty, so readers find every
			// child present.
			if(sd.deadDate != null) deadDate.setText(sd.deadDate);
			Element from = ele.addElement("from");
			if(sd.from != null) from.setText(sd.from);
			Element to = ele.addElement("to");
			if(sd.to != null) to.setText(sd.to);
			Element cc = ele.addElement("cc");
			if(sd.cc != null) cc.setText(sd.cc);
			ele.addElement("numReviewers").setText(String.valueOf(sd.numReviewers));	
			ele.addElement("workstate").setText(String.valueOf(sd.workState));
			ele.addElement("isInitiator").setText(sd.isInitiator);
		}
	}
	
	/**
	 * A null record starts a new document, so the file is overwritten with just an empty root. A
	 * record is merged into the file's current content, and if the file is missing the
	 * FileNotFoundException is printed and nothing is written.
	 */
	public void saveCollabRecord(CollabSyncRecord record) {
		try {
			File file = new File(rootDir + "/CollabSyncData.xml");
			Document document = null;
			if (record != null) {
				InputStream reader = new FileInputStream(file);
				document = readXml(reader);
			}
			else {
				document = DocumentHelper.createDocument();
			}
			updateCollabRecord(document, record);
			saveXmlFile(file, document);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}	
	
	/** Reads the XML document at url; null when it cannot be fetched or parsed. */
	public Document readXml(String url) {
		try {
			InputStream in = new java.net.URL(url).openStream();
			try {
				return readXml(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			AppLogger.debug("SharedReview", "cannot read " + url + ": " + e);
			return null;
		}
	}

	/**
	 * Closes the stream in every case. Returns null for a null stream or for XML that does not
	 * parse, so a missing file (passed as null by the load methods) and bad content look the same
	 * to callers.
	 */
	public Document readXml(InputStream reader)
	{
		Document document = null;
		if(null == reader)
		{
			return null;
		}
		SAXReader saxReader = new SAXReader();
		try {
			document = saxReader.read(reader);			
		} catch (DocumentException e) {
			e.printStackTrace();
        } finally{
        	try {
        		reader.close();
        	} catch (IOException e1) {
        		e1.printStackTrace();
        	}
        }
        return document;
	}
	
	/**
	 * UUID is a path relative to LocalSyncData, such as "uuid/a.at.b.com.xml". A missing file
	 * leaves reader null, which readXml turns into a null document.
	 */
	public Document loadLocalSyncXml(String UUID) {
		if (UUID == null) return null;
		File file = new File(rootDir + "/LocalSyncData/" + UUID);
		FileInputStream reader = null;
		try {
			reader = new FileInputStream(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
        return readXml(reader);
  	}
	
	/**
	 * When a per-document Temp_<UUID>.xml exists, it replaces temp.xml (old file deleted, copy
	 * renamed) and is read from there. The saved copy is therefore used up by this call, and the
	 * working file now holds that document's pending items.
	 */
	public Document loadTempXml(String UUID) {
		if (UUID == null) return null;
		UUID = UUID.replaceAll("/", "");
		FileInputStream reader = null;
		File from = new File(rootDir + "Temp_" + UUID + ".xml");
		File to = new File(rootDir + "/temp.xml");
		try {
			if (from.exists()) {
				to.delete();
				from.renameTo(to);
				reader = new FileInputStream(to);
			} else {
				reader = new FileInputStream(to);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
        return readXml(reader);
  	}
	
	/**
	 * UUID is a file name inside LastSyncData, ".xml" included. A missing file gives null.
	 */
	public Document loadLastSyncXml(String UUID) {
		if (UUID == null) return null;
		File file = new File(new File(rootDir + "/LastSyncData/"), UUID);
		FileInputStream reader = null;
		try {
			reader = new FileInputStream(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
        return readXml(reader);
  	}
	
	/**
	 * Returns null when CollabSyncData.xml is missing or does not parse.
	 */
	public Document loadCollabXml() {
		Document document = null;
		try {
			File file = new File(rootDir + "/CollabSyncData.xml");
			InputStream reader = new FileInputStream(file);
			document = readXml(reader);
		} catch (Exception e) {
			e.printStackTrace();
		} 
		
		return document;
	}
	
	/**
	 * smbTime is milliseconds since the epoch as decimal text. It is compared with the
	 * lastBuildDate of the first SyncData whose author equals name, after any "D:" prefix is
	 * removed. Returns true when the shared copy is newer and false when it is not. With no
	 * matching author the answer is true. When every matching entry fails to parse, the answer is
	 * false.
	 */
	public boolean needsUpdate(String name, String smbTime, Document lastSyncDocument) {
		boolean parseFailed = false;
		List<Element> authors = (List<Element>) (List) lastSyncDocument.selectNodes("/LastSyncData/SyncData");
		for (Element author : authors) {
			if (author.element("author").getText().equals(name) == false) continue;
			String last = author.element("lastBuildDate").getText().replaceAll("D:", "");
			boolean ret;
            try {
            	Date smbTimeDate = new Date(Long.valueOf(smbTime));
				Date lastTineDate = compactDateFormat.parse(last);
				ret = smbTimeDate.after(lastTineDate);
            } catch (Exception e) {
				e.printStackTrace();
				parseFailed = true;
				continue;
			}
            return ret;
		}
		
		return !parseFailed;
	}
	
	/**
	 * Changes only the document in memory, under the listener's lock. The caller must save it.
	 */
	public void updateDeadline(Document doc, String deadline, ShareReviewManager listener) {
		synchronized (listener) {	
			setNodeText(doc, "/share/reviewInfo/reviewer/deadline", deadline);
		}
	}
	
	/**
	 * Merges per-author results from parseCommentsXml into the LastSyncData document and appends
	 * three lists to maps in a fixed order: adds, replacements, deletes. Recorded items are page,
	 * guid and modDate per author. A changed page counts once as a modify, but yields both a
	 * delete (old page) and an add (new page). The caller's authors list is cleared at the end.
	 */
	public void mergeSyncItems(Document lastSyncDocument, List<AuthorSyncData> authors,
			ArrayList<ArrayList<AnnotItem>> maps) {
		ArrayList<AnnotItem> addItems = new ArrayList<AnnotItem>();
		ArrayList<AnnotItem> replaceItems = new ArrayList<AnnotItem>();
		ArrayList<AnnotItem> deleteItems = new ArrayList<AnnotItem>();
		Iterator<AuthorSyncData> authorIter = authors.iterator();
		while(authorIter.hasNext()) {
			AuthorSyncData author = authorIter.next();
			boolean emailNotExisted = true;
			List<Node> syncnodes= lastSyncDocument.selectNodes("/LastSyncData/SyncData");
			Iterator<Node> synciter = syncnodes.iterator();
			String email = author.author;
			String lastBuildDate = author.lastBuildDate;
			ArrayList<ReviewItem> reviewItems = author.items;
			// An author whose item list was never built is skipped and leaves its record
			// unchanged.
			if(reviewItems == null) {
				continue;
			}
			// This checks whether the whole file has any author at all. Only the first author
			// merged into an empty file takes this branch; later authors go through the matching
			// loop below.
			if(synciter.hasNext() == false) {
				Element authorElement = lastSyncDocument.getRootElement().addElement("SyncData");
				authorElement.addElement("author").setText(email);
				authorElement.addElement("lastBuildDate").setText(lastBuildDate);
				for(ReviewItem reviewItem : reviewItems) {
					Element item = authorElement.addElement("item");
					item.addElement("page").setText(reviewItem.page);
					item.addElement("guid").setText(reviewItem.guid);
					item.addElement("modDate").setText(reviewItem.modDate);
					addItems.add(reviewItem.annot);
					syncCounts.addCount++;
				}
				AppLogger.debug("SharedReview", "qq24 lastSync is empty, all in addList: " + addItems.size());
				continue;
			}

			while(synciter.hasNext()) {
				Element authorElement = (Element)synciter.next();
				if (email.equals(authorElement.elementText("author")) == false) {
					continue;
				}
				emailNotExisted = false;
				authorElement.element("lastBuildDate").setText(lastBuildDate);
				List<Node> itemnodes = authorElement.selectNodes("item");
				Iterator<Node> items = itemnodes.iterator();

				for(ReviewItem reviewItem : reviewItems) {
					// Entries carrying an annotation whose action is not an edit are only used
					// when they are adds. They are written to the record only if syncable, but are
					// still handed on as adds.
					if (reviewItem.annot != null && reviewItem.annot.action.equals("module/editor") == false ) {
						if (reviewItem.annot.action.equals("add")) {
							if (reviewItem.annot.syncable) {
			    				Element item = authorElement.addElement("item");
			    				item.addElement("page").setText(reviewItem.page);
			    				item.addElement("guid").setText(reviewItem.guid);
			    				item.addElement("modDate").setText(reviewItem.modDate);						
							}
							addItems.add(reviewItem.annot);
							syncCounts.addCount++;
						}
						continue;
					}
					
					// A fresh iterator for each review item, so every recorded item is searched
					// for each guid.
					items = itemnodes.iterator();
					while(items.hasNext()) {
						Element item = (Element)items.next();
						if(item.elementText("guid").equals(reviewItem.guid) == true) {
							// A null annotation marks an item that vanished from the shared copy,
							// as produced by parseCommentsXml. Its record is removed and a delete
							// with just page and name is emitted.
							if(reviewItem.annot == null) {
								// removed.
								authorElement.remove(item);
								AnnotItem annot = new AnnotItem();
								annot.page = reviewItem.page;
								annot.name = reviewItem.guid;
								deleteItems.add(annot);
								syncCounts.deleteCount++;
								break;
							}
							if(item.elementText("page").equals(reviewItem.page) == false) {
								// page changed
								AnnotItem annot = new AnnotItem();
								annot.page = item.elementText("page");
								annot.name = reviewItem.guid;
								deleteItems.add(annot);
								// When syncable is false the record keeps its old page and date,
								// but the change is still passed on for display.
								if (reviewItem.annot.syncable) {
									item.element("page").setText(reviewItem.page);
									item.element("modDate").setText(reviewItem.annot.modifiedDate);
								}
								addItems.add(reviewItem.annot);
							} else {
								// modified.
								if (reviewItem.annot.syncable) {
									item.element("modDate").setText(reviewItem.annot.modifiedDate);
								}
								replaceItems.add(reviewItem.annot);
							}
							syncCounts.modifyCount++;
							break;
						}
					}
				}
				// Only the first SyncData whose author matches is merged.
				break;
			}
			
			// An author not yet in the file gets a new record with every item, all counted as
			// adds.
			if (emailNotExisted) {
				Element authorElement = lastSyncDocument.getRootElement().addElement("SyncData");
				authorElement.addElement("author").setText(email);
				authorElement.addElement("lastBuildDate").setText(lastBuildDate);
				for(ReviewItem reviewItem : reviewItems) {
					Element item = authorElement.addElement("item");
					item.addElement("page").setText(reviewItem.page);
					item.addElement("guid").setText(reviewItem.guid);
					item.addElement("modDate").setText(reviewItem.modDate);
					addItems.add(reviewItem.annot);
					syncCounts.addCount++;
				}
				AppLogger.debug("SharedReview", "qq24 new Author ,all in addList: " + addItems.size());
			}
		}
		
		maps.add(addItems);
		maps.add(replaceItems);
		maps.add(deleteItems);
		
		authors.clear();
	}
	
	/** The annotation data a page adds for item, chosen by the item's type. */
	BaseAnnotData toAnnotData(AnnotItem item) {
		// Matching is case-insensitive, so "FreeText" and "freetext" pick the same adapter; a
		// freetext with a callout becomes a callout, otherwise a typewriter. Unknown or missing
		// types get the plain base adapter.
		String type = item.type == null ? "" : item.type.toLowerCase();
		switch (type) {
			case "polygon":
			case "polyline":
				return new PolygonAnnotData(item);
			case "fileattachment":
				return new FileAttachmentAnnotData(item);
			case "stamp":
				return new StampAnnotData(item);
			case "caret":
				return new InsertTextAnnotData(item);
			case "text":
				return new NoteAnnotData(item);
			case "freetext":
				return item.callout != null ? new CalloutAnnotData(item) : new TypewriterAnnotData(item);
			case "ink":
				return new InkAnnotData(item);
			case "highlight":
			case "underline":
			case "strikeout":
			case "squiggly":
				return new TextMarkupAnnotData(item);
			case "line":
				return new LineAnnotData(item);
			default:
				return new BaseAnnotData(item);
		}
	}

	/** Address of the connected review's web page; the "CpdfReviewUrl" setting holds it. */
	public String getCpdfBaseUrl() {
		return AppContext.getInstance().getSettings().getString("ShareReviewModule", "CpdfReviewUrl", "");
	}

	/**
	 * Asks the open document for the annotation's page. AddAnnotPageCallback then adds the
	 * annotation and reports to resultListener. annot.page must be a decimal integer. With no
	 * document open the method returns and the listener is not called.
	 */
	public void fetchAnnotPage(AnnotItem annot, ResultListener resultListener) {
		if (reader.getDocView().getDocument() == null) {
			return;
		}
		reader.getDocView().getDocument().getPage(Integer.valueOf(annot.page).intValue(), new AddAnnotPageCallback(this, resultListener, annot));
	}
	
	/**
	 * Same page lookup as fetchAnnotPage, but ReplaceAnnotPageCallback swaps the existing
	 * annotation for the new one.
	 */
	public void fetchAnnotPageForUpdate(AnnotItem annot, ResultListener resultListener) {
		if (reader.getDocView().getDocument() == null) {
			return;
		}
		reader.getDocView().getDocument().getPage(Integer.valueOf(annot.page).intValue(), new ReplaceAnnotPageCallback(this, resultListener, annot));
	}
	
	/**
	 * Looks up the page by its decimal index and lets DeleteAnnotPageCallback remove the
	 * annotation identified by name and date.
	 */
	public void fetchPageAnnots(String page, String name, String date, ResultListener resultListener) {
		if (reader.getDocView().getDocument() == null) {
			return;
		}
		reader.getDocView().getDocument().getPage(Integer.valueOf(page).intValue(), new DeleteAnnotPageCallback(this, resultListener, name, date));
	}
	
	/**
	 * Folds pending temp items into the LastSyncData record of author, matched ignoring case, and
	 * creates the record stamped with now if needed. An edit updates the matching record's
	 * modDate, a "del" removes the record, and an unmatched item that is not a delete adds a new
	 * page/guid/modDate record. Nothing is saved here.
	 */
	public void mergeLocalIntoLastSync(String author, Document tempDocument, Document lastSyncDocument) {
		Iterator<Node> iter = tempDocument.selectNodes("/share/item").iterator();
		Iterator<Node> syncIter = lastSyncDocument.selectNodes("/LastSyncData/SyncData").iterator();
		Element authorElement = null;
		boolean found = false;
		while (syncIter.hasNext() && !found) {
			authorElement = (Element)syncIter.next();
			if (authorElement.elementText("author").equalsIgnoreCase(author)) {
				found = true;
			}
		}
		// When no author matches, the loop leaves authorElement on the last record checked, so it
		// has to be replaced by the new one.
		if (!found) {
			authorElement = lastSyncDocument.getRootElement().addElement("SyncData");
			authorElement.addElement("author").setText(author);
			authorElement.addElement("lastBuildDate").setText(compactDateFormat.format(new Date()));
		}
		while (iter.hasNext()) {
			Element item = (Element)iter.next();
			Element action = item.element("action");
			Element annotEle = item.elements().get(1);
			String name = item.elements().get(1).attributeValue("name");
			Iterator<Node> syncItems = authorElement.selectNodes("item").iterator();
			boolean matched = false;
			while (syncItems.hasNext() && !matched) {
				Element syncItem = (Element)syncItems.next();
				if (name.equals(syncItem.elementText("guid"))) {
					if (action.getText().equals("module/editor")) {
						syncItem.element("modDate").setText(annotEle.attributeValue("date"));
					} else if (action.getText().equals("del")) {
						authorElement.remove(syncItem);
					}
					matched = true;
				}
			}
			if (!matched && !action.getText().equals("del")) {
				Element syncItem = authorElement.addElement("item");
				Element page = syncItem.addElement("page");
				Element guid = syncItem.addElement("guid");
				Element modDate = syncItem.addElement("modDate");
				page.setText(annotEle.attributeValue("page"));
				guid.setText(annotEle.attributeValue("name"));
				modDate.setText(annotEle.attributeValue("date"));
			}
		}
	}
	
	/**
	 * Compares pending temp items with lastData, a map keyed by annotation name. A known name with
	 * an edit counts as a modify, a known name with "del" as a delete, and an unknown name as an
	 * add unless it is a delete. Deletes of unknown names are ignored. With a null getFromServer
	 * only the counts change. Otherwise each change also gets an upload entry whose itemXml wraps
	 * the annotation in <item>.
	 */
	public void collectDiffs(Document curDocument, Map<String, List<String>> lastData,ArrayList<com.ralderia.module.sharedreview.ReviewItem> getFromServer) {
		for(Iterator<Node> iter = curDocument.selectNodes("/share/item").iterator(); iter.hasNext();)
		{
			// Get name, page, action and annot
			Element item = (Element)iter.next();
			Element action = item.element("action");
			Element annotEle = item.elements().get(1);
			String nm = annotEle.attributeValue("name");
			if(lastData.containsKey(nm)) {
				if(action.getText().equals("module/editor")) {
					syncCounts.modifyCount++;
					if(getFromServer != null)
                    {
                        com.ralderia.module.sharedreview.ReviewItem modifyItem = new com.ralderia.module.sharedreview.ReviewItem();
                        modifyItem.annot = new AnnotItem();
                        fillAnnotFromElement(modifyItem.annot,annotEle);
                        modifyItem.annot.action="module/editor";
                        modifyItem.guid = nm;
                        modifyItem.itemXml = String.format("<item>%s</item>",annotEle.asXML());
                        getFromServer.add(modifyItem);
                    }

				} else if (action.getText().equals("del")) {
					if(getFromServer != null)
                    {
                        com.ralderia.module.sharedreview.ReviewItem deleteItem = new com.ralderia.module.sharedreview.ReviewItem();
                        deleteItem.annot = new AnnotItem();
                        fillAnnotFromElement(deleteItem.annot,annotEle);
                        deleteItem.annot.action="del";
                        deleteItem.guid = nm;
                        deleteItem.itemXml = String.format("<item>%s</item>",annotEle.asXML());
                        getFromServer.add(deleteItem);
                    }
					syncCounts.deleteCount++;
				}
			} else{
                if(!action.getText().equals("del")) {
                    syncCounts.addCount++;
                    if(getFromServer != null)
                    {
                        com.ralderia.module.sharedreview.ReviewItem addItem = new com.ralderia.module.sharedreview.ReviewItem();
                        addItem.annot = new AnnotItem();
                        fillAnnotFromElement(addItem.annot,annotEle);
                        addItem.annot.action="add";
                        addItem.guid = nm;
                        addItem.itemXml = String.format("<item>%s</item>",annotEle.asXML());
                        getFromServer.add(addItem);
                    }
                }
            }
		}
	}
	
	/**
	 * Applies pending items from localPDF (temp layout: action, then annotation) to localXML
	 * (local sync layout: annotation only). An edit replaces the stored annotation with a copy, a
	 * "del" removes the item, and an unknown item that is not a delete is appended. When
	 * getFromServer is given, each change also queues an upload entry built from the updated
	 * localXML item.
	 */
	public void applyEditsToLocal(Document localPDF, 
         						  Document localXML, 
        						  ArrayList<ReviewItem> getFromServer) 
	{
		Iterator<Node> iter = localPDF.selectNodes("/share/item").iterator();
		List<Node> nodes= localXML.selectNodes("/share/item");
		nodes.iterator();
		while (iter.hasNext())
		{
			Element curElement = (Element)iter.next();
			Element action = curElement.element("action");
			String curName = curElement.elements().get(1).attributeValue("name");
			Iterator<Node> iter2 = nodes.iterator();
			Boolean exist = false;
			// The inner loop stops at the first local item with the same name, so duplicates
			// further on are left as they are.
			while(iter2.hasNext()&&!exist)
			{
				Element localXMLElement = (Element)iter2.next();
				String localName = localXMLElement.elements().get(0).attributeValue("name");
				if(curName.equals(localName))
				{
					if(action.getText().equals("module/editor"))
					{
						localXMLElement.remove(localXMLElement.elements().get(0));
						localXMLElement.add(curElement.elements().get(1).createCopy());
						syncCounts.modifyCount++;
						if(getFromServer!= null)
						{
							ReviewItem modifyItem = new ReviewItem();
							modifyItem.annot = new AnnotItem();
							modifyItem.annot.action="module/editor";
							modifyItem.guid = localXMLElement.elements().get(0).attributeValue("name");
							modifyItem.itemXml = localXMLElement.asXML();
							getFromServer.add(modifyItem);
						}
					}
					else if(action.getText().equals("del"))
					{
						if(getFromServer != null)
						{
                            ReviewItem deleteItem = new ReviewItem();
                            deleteItem.annot = new AnnotItem();
                            deleteItem.annot.action="del";
                            deleteItem.guid = localXMLElement.elements().get(0).attributeValue("name");
                            deleteItem.itemXml = localXMLElement.asXML();
                            getFromServer.add(deleteItem);
						}
						syncCounts.deleteCount++;
						localXML.getRootElement().remove(localXMLElement);
                    }
					exist = true;
				}
			}
			if(!exist&&!action.getText().equals("del"))
			{
				Element item = localXML.getRootElement().addElement("item");
				item.add(curElement.elements().get(1).createCopy());
				syncCounts.addCount++;
				//添加
				if(getFromServer!= null)
				{
					ReviewItem addItem = new ReviewItem();
					addItem.annot = new AnnotItem();
					addItem.annot.action="add";
					addItem.guid = item.elements().get(0).attributeValue("name");
					addItem.itemXml = item.asXML();
					getFromServer.add(addItem);
				}
			}
		}
	}
	
	/**
	 * Treats every shared item as an add for a new author, using defLastBuildTime as that author's
	 * build date. itemCount is raised for every item, but items whose annotation has no "date" are
	 * left out of the list.
	 */
	private void addAllItems(List<AuthorSyncData> array, Document doc, String email, Date defLastBuildTime) {
		AuthorSyncData author = new AuthorSyncData();
		author.author = email;
		author.lastBuildDate = compactDateFormat.format(defLastBuildTime);
		author.items = new ArrayList<ReviewItem>();
		List<Node> nodes= doc.selectNodes("/share/item");
		Iterator<Node> iter = nodes.iterator();
		
		while (iter.hasNext()) {
			// Add all items
			itemCount ++;
			List<Element> irules = ((Element)iter.next()).elements();
			// In shared-folder documents the annotation is the first child of each item.
			Element irule = irules.get(0);
			ReviewItem ruleItem = new ReviewItem();
			ruleItem.guid = irule.attributeValue("name");
			ruleItem.modDate = irule.attributeValue("date");
			ruleItem.page = irule.attributeValue("page");

			AnnotItem annot = new AnnotItem();
			annot.action = "add";
			fillAnnotFromElement(annot, irule);
			if(annot.modifiedDate!=null)
        		{
        		ruleItem.annot = annot;
        		author.items.add(ruleItem);
        		}
            
		}
		
		array.add(author);
	}

	/**
	 * Joins rootDir and source with extra slashes; File accepts the doubled separators.
	 */
	public String getLocalSyncPath(String source) {
		return rootDir+"/LocalSyncData//" + source;
	}
	
	public String getRootDir() {
		return rootDir;
	}

	public void release() {}

	/**
	 * Non-admins keep the deadline they have. For anyone else, the deadline in the XML replaces
	 * the stored setting. A missing isAdmin node reads as "" and so also counts as admin here.
	 */
	public void saveDeadlineFromXml(Document LocalSyncDoc) {
		String isAdmin = getNodeText(LocalSyncDoc,"/share/reviewInfo/reviewer/isAdmin");
		if(isAdmin.equalsIgnoreCase("False"))
			return;
		
    	String deadline = getNodeText(LocalSyncDoc, "/share/reviewInfo/reviewer/deadline");
		AppLogger.debug("SharedReview", "***** deadline from xml : " + deadline);
		AppContext.getInstance().getSettings().putString("ShareReviewModule", "DocInfo_deadDate", deadline);
	}
	
	public void saveDeadlinePref(String deadline) {
		AppContext.getInstance().getSettings().putString("ShareReviewModule", "DocInfo_deadDate", deadline);
	}

	/**
	 * Only the first SyncData is read. Returns null when there is none or its lastBuildDate does
	 * not parse.
	 */
	public Date readLastBuildDate(Document doc) {
		Date date = null;
		try {
			List<Node> nodes= doc.selectNodes("/LastSyncData/SyncData");
			Iterator<Node> iter = nodes.iterator();
			
			while(iter.hasNext()) {
				Element authorElement = (Element)iter.next();
				date = compactDateFormat.parse(authorElement.element("lastBuildDate").getText());
				break;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		return date;
	}


	/**
	 * dom4j's elementText gives null when the root has no UpdateTime child.
	 */
	public String readUpdateTime(Document doc) {
		AppLogger.debug("SharedReview","############ 9 ##############");
		String str = doc.getRootElement().elementText("UpdateTime");
		AppLogger.debug("SharedReview","======== get lastBuildDate: " +str);
		return str;
	}
	
	/**
	 * Creates UpdateTime or overwrites it, in memory only. A null time leaves the document as it
	 * is.
	 */
	public void writeUpdateTime(Document doc, String time){
		AppLogger.debug("SharedReview","############ 12 ##############");
		if(time == null)
			return ;
		Element updateTime = doc.getRootElement().element("UpdateTime");
		if (updateTime == null) {
			doc.getRootElement().addElement("UpdateTime").setText(time);
		} else {
			updateTime.setText(time);
			}
		}
		
	/**
	 * Sorts server entries into the three lists. Action "1" is a deletion, rebuilt from userName,
	 * whose value lists hold the page at index 2; a deletion of a name not in userName is skipped.
	 * Other entries are parsed from itemXml, stamped with cUserID and serverTime. When isLastSync,
	 * all non-deletions are adds; otherwise a name in userName becomes a replacement and a new
	 * name an add. Entries marked finished are skipped.
	 */
	public void classifyItems(
		  	boolean isLastSync, 
		  	ArrayList<com.ralderia.module.sharedreview.ReviewItem> getFromServer,
		  	ArrayList<AnnotItem> addData, 
		  	ArrayList<AnnotItem> replaceData,
		  	ArrayList<AnnotItem> delData,
		  	Map<String, List<String>> userName
	) 
	{
		AppLogger.debug("SharedReview","############ 11 ##############");
		try
		{
			Iterator<com.ralderia.module.sharedreview.ReviewItem> iter = getFromServer.iterator();
            AnnotItem item;
			while(iter.hasNext())
			{
				com.ralderia.module.sharedreview.ReviewItem itemList = iter.next();
				if(itemList.finished)
					continue;

				item = new AnnotItem();
				AppLogger.debug("bv","getFromServer ST : "+itemList.guid+" === "+itemList.serverTime);
				if(itemList.action.equals("1"))
				{
					//根据 annotName 获取批注类型和页码
					ArrayList<String> users = (ArrayList<String>) userName.get(itemList.guid);
					if(null == users)
					{
						continue;
					}
					else{
						item.page = users.get(2);	// page
						item.name = itemList.guid;		// name
						item.cUserId = itemList.cUserId;		// 评论者
					} 
				}
				else
				{	
					if(itemList.itemXml == null || StringUtil2.isEmpty(itemList.itemXml))
						continue;
                    // One malformed itemXml throws out of the loop to the catch below, so the
                    // remaining entries are not sorted, while those already added stay in the
                    // lists.
                    Element theRoot = DocumentHelper.parseText(itemList.itemXml).getRootElement();
                    theRoot.addAttribute("cUserID", itemList.cUserId);
                    theRoot.addAttribute("serverTime", itemList.serverTime);
					fillAnnotFromElement(item, theRoot);
				}

				if (isLastSync) {
					if (itemList.action.equals("1")) {
						delData.add(item);
					} else {
						addData.add(item);
					}
				} else {
					// 新增或删除没在最近同步中出现过的批注数据
					if (itemList.action.equals("1")) {
						delData.add(item);
					} else {
						if(userName.containsKey(itemList.guid)) {
							replaceData.add(item);
						} else {
							addData.add(item);
						}	
					}
				}
            }
        } catch(Exception e) { 
            e.printStackTrace();
        }
		
	}

	/**
	 * Builds one AnnotItem from a server entry. Deletions (action "1") take page, name, user and
	 * modify time from userName and the entry; other entries are parsed from itemXml with server
	 * times attached. With needToDo, deletions become "del" and the rest "add". Without it, known
	 * names become edits and everything else, deletions included, becomes "add".
	 */
	public AnnotItem buildAnnotFromItem(
			boolean needToDo, 
			com.ralderia.module.sharedreview.ReviewItem getFromServer, 
			Map<String, List<String>> userName) 
	{
		AppLogger.debug("SharedReview","############ 10 ##############");
		AnnotItem annot = new AnnotItem();	
		if(getFromServer.action.equals("1")) {
			ArrayList<String> users = (ArrayList<String>) userName.get(getFromServer.guid);
			if(null != users)
			{
				annot.page = users.get(2);	// page
				annot.name = getFromServer.guid;		// name
                annot.cUserId = getFromServer.cUserId;	
                annot.serverTimeMod = getFromServer.serverTimeMod;
			}
		} 
		else {
			// for Add
			try {
				Document documentAnnot = DocumentHelper.parseText(getFromServer.itemXml);
				Element theRoot = documentAnnot.getRootElement();
                theRoot.addAttribute("cUserID", getFromServer.cUserId);

                theRoot.addAttribute("serverTime", getFromServer.serverTime);
                theRoot.addAttribute("serverTimeMod", getFromServer.serverTimeMod);
				fillAnnotFromElement(annot, theRoot);
			} catch(Exception e) {
				e.printStackTrace();
			}
		}

		if (needToDo)
		{
			if(getFromServer.action.equals("1"))
				annot.action = "del"; //del
			else
				annot.action = "add";	
		}
		else {
			if(!getFromServer.action.equals("1"))
			{
				if(userName.containsKey(getFromServer.guid))
					annot.action = "module/editor";
				else
					annot.action = "add";
			}
			else
			{
				annot.action = "add";
			}
		}
		// A strikeout that replies to another annotation is marked not syncable, so mergeSyncItems
		// keeps it out of the stored record.
		if(annot.type.equals("StrikeOut"))
		{
			if(annot.inReplyTo!=null&&annot.inReplyTo.length()>0)//表示是关联批注
				annot.syncable = false;
		}
		return annot;
	}
	
	/**
	 * Compares a shared-folder document with the LastSyncData record of userId. The shared
	 * document's lastBuildDate, with "D:" removed, is the reference time. An empty record file or
	 * an unknown author turns every shared item into an add. A record older than the reference, or
	 * needClassify, produces one AuthorSyncData with edits for newer items, deletion markers for
	 * vanished guids and adds for new guids. An up-to-date record adds nothing to localData.
	 */
	public void parseCommentsXml(boolean needClassify, List<AuthorSyncData> localData, Document smbDocument, String userId, Document comment) throws ParseException {
		smbDocument.selectNodes("/share/item").iterator();
		Iterator<Node> iter = comment.selectNodes("/LastSyncData/SyncData").iterator();

		String twoWeeks = getNodeText(smbDocument, "/share/lastBuildDate").replace("D:", "");
		Date defDateTime;
		defDateTime = compactDateFormat.parse(twoWeeks);
		boolean isExisted = false;
		boolean newAuthor = true;
		itemCount = 0;
		
		if(!iter.hasNext()) {
			AppLogger.debug("SharedReview","cbug parse comments , empty file");
			addAllItems(localData, smbDocument, userId, defDateTime);
			isExisted = true;
			newAuthor = false;
		}
		
		while(iter.hasNext() && isExisted == false) {
			Element author = (Element)iter.next();
			String email = author.element("author").getText();
			if (email.equals(userId) == false) {
				continue;
			}
			// Get Date include hours ,minutes and seconds
			AppLogger.debug("SharedReview","cbug parse comments --- last edit time:" +author.element("lastBuildDate").getText());
			AppLogger.debug("SharedReview","cbug parse comments --- net  edit time:" + getNodeText(smbDocument, "/share/lastBuildDate"));
			// For example, a record stamped one hour before the shared lastBuildDate is before it
			// and is rebuilt; a record stamped at the same second is not, unless needClassify is
			// set.
			if ((compactDateFormat.parse(author.element("lastBuildDate").getText()).before(defDateTime)) || needClassify) {
				AuthorSyncData aData = new AuthorSyncData();
				aData.author = email;
				aData.lastBuildDate = compactDateFormat.format(defDateTime);
				aData.items = new ArrayList<ReviewItem>();
				List<Node> irulenodes = author.selectNodes("item");// /lastSync/SyncData/item
				Iterator<Node> irules = irulenodes.iterator();
		
				// Check rules from LastSync.xml
				while (irules.hasNext()) {
					
					// irule: LastSync.xml --_> <item> <page/> <guid/> <modDate /> </item> 
					Element irule = (Element)irules.next();
					
					String guid = irule.elementText("guid");
					// Recorded times may carry a "D:" prefix; it is removed before parsing, and a
					// time in any other form throws ParseException to the caller.
					String lastModDate = irule.elementText("modDate").replace("D:", "");
					AppLogger.debug("SharedReview",String.format("cbug  Item %s -  localTime: %s",guid,lastModDate));
					Date lastModDateTime = compactDateFormat.parse(lastModDate);
					
					boolean ruleChecked = false;
					Iterator<Node> iter2 = smbDocument.selectNodes("/share/item").iterator();
					
					//check modify the same guid
					while (iter2.hasNext() && ruleChecked == false) {
						Element item = (Element)iter2.next(); 
						// <item> <Annot/> </item>
						Element pageAnnot = item.elements().get(0);

						//item is not exist. Skip it
						String modDate2 = pageAnnot.attributeValue("date");
						// A shared item without a "date" attribute is skipped, so a guid that
						// exists only in such items counts as vanished below.
						if(modDate2 == null) 
							continue;
						
						modDate2 = modDate2.replace("D:", "");
						AppLogger.debug("SharedReview",String.format("cbug  Item %s - smbTime: %s",guid,modDate2));
						
						Date PageAnnotDatetime = compactDateFormat.parse(modDate2);
						if(guid.equals(pageAnnot.attributeValue("name"))) {
							// guid Exist..., check modDate
							if (lastModDateTime.before(PageAnnotDatetime) || needClassify)
							{
								ReviewItem rItem = new ReviewItem();
								rItem.guid = pageAnnot.attributeValue("name");
								rItem.modDate = pageAnnot.attributeValue("date");
								rItem.page = pageAnnot.attributeValue("page");
								aData.items.add(rItem);
								
								AnnotItem annot = new AnnotItem();

								// With needClassify even unchanged items are listed, and syncable
								// then separates real changes (true) from items that are only
								// there to be classified (false).
								if(needClassify)
								{
									if(lastModDateTime.before(PageAnnotDatetime)){
										annot.syncable = true;
									}
									else{
										annot.syncable = false;
									}
								}
								annot.action = "module/editor";
								fillAnnotFromElement(annot, pageAnnot);
								rItem.annot = annot;
								
							}
							ruleChecked = true;
						} 
					}
					
					// No annotation is attached, which is what mergeSyncItems reads as a deletion
					// of this guid.
					if (ruleChecked == false) { 
						// 本地 lastSync 中有的批注在 smb 上不存在了
						ReviewItem rItem = new ReviewItem();
						rItem.guid = irule.elementText("guid");
						rItem.modDate = irule.elementText("modDate");
						rItem.page = irule.elementText("page");
						aData.items.add(rItem);
					}
				}

				// Check Items from smb.xml
				List<Node> allRules = smbDocument.selectNodes("/share/item");
				Iterator<Node> iterRule = allRules.iterator();
				while (iterRule.hasNext()) {
					Element irule = (Element)iterRule.next(); 
					Element pageAnnot = irule.elements().get(0);
					
					// Each shared item is looked up in the author's record; only guids the record
					// lacks become adds.
					List<Node> pageRules = author.selectNodes("item"); 
					Iterator<Node> iterPageRule = pageRules.iterator();
					
					boolean isPageExist = false;
					while (iterPageRule.hasNext()) {
						Element pageRule = (Element)iterPageRule.next(); 
						String guid = pageRule.elementText("guid");
						if (guid.equals(pageAnnot.attribute("name").getText())) {
							isPageExist = true;
							break;
						}
					}
					
					if (isPageExist == false) {
						itemCount ++;
						ReviewItem rItem = new ReviewItem();
			        	rItem.guid = pageAnnot.attributeValue("name");
			        	rItem.modDate = pageAnnot.attributeValue("date");
			        	rItem.page = pageAnnot.attributeValue("page");
			        	
			        	AnnotItem annot = new AnnotItem();
			        	annot.action = "add";
			        	fillAnnotFromElement(annot, pageAnnot);
                        if(annot.modifiedDate!=null)
                        {
                            rItem.annot = annot;
                            aData.items.add(rItem);
                        }
					}
				}
				
				isExisted = true;
				localData.add(aData);
				continue;
			}
			else {
				isExisted = true;
			}
		} 
		
		if (isExisted == false && newAuthor) {
			// New author.
			AppLogger.debug("SharedReview", "cbug parse comments , new user data");
			addAllItems(localData, smbDocument, userId, defDateTime);
		}
	}
	
	/**
	 * Returns "" instead of null for a missing node, so callers can use equals and length without
	 * checks.
	 */
	public String getNodeText(Document doc, String nodePath) {
		Node node = doc.selectSingleNode(nodePath);
		return (node != null) ? node.getText() : "";
	}
	
	/**
	 * A missing node leaves the document as it is, and no error is raised.
	 */
	private void setNodeText(Document doc, String nodePath, String text) {
		Node node = doc.selectSingleNode(nodePath);
		if (node != null) {
			node.setText(text);
		}
	}
	
	public void updateReviewTitle(Document doc, String title) {
		setNodeText(doc, "/share/reviewInfo/reviewer/title", title);
	}
	
	/**
	 * Builds the list of annotations to show from a comment document, every one stamped with
	 * cUserId, while locked on listener. With pending temp items (tempCount > 0), a temp item of
	 * the same name suppresses the comment item. If that temp item is an edit by author, the
	 * edited version is shown; an edit by someone else is removed from the temp document.
	 * Afterwards, temp adds by author are appended and temp adds by others removed. tempDocument
	 * is not saved.
	 */
	public void collectCommentItems(String cUserId, String author, Document commentDocument, ArrayList<AnnotItem> items,
			int tempCount, Document tempDocument, ShareReviewManager listener) {
		Iterator<Node> iter = commentDocument.selectNodes("/share/item").iterator();
		synchronized (listener) {
			while (iter.hasNext()) {
				List<Element> children = ((Element)iter.next()).elements();
				boolean handled = false;
				Element annotEle = children.get(0);
				// Each annotation element must already carry a cUserID attribute, since
				// attribute() returns null when it is absent.
				annotEle.attribute("cUserID").setText(cUserId);
				AnnotItem annot = new AnnotItem();
				annot.action = "add";
				fillAnnotFromElement(annot, annotEle);
				if (tempCount > 0) {
					Iterator<Node> tempIter = tempDocument.selectNodes("/share/item").iterator();
					while (tempIter.hasNext() && !handled) {
						Element tempItem = (Element)tempIter.next();
						Element tempAction = tempItem.element("action");
						Element tempAnnot = tempItem.elements().get(1);
						if (annot.name.equals(tempAnnot.attributeValue("name"))) {
							if (tempAction.getText().equals("module/editor")) {
								if (tempAnnot.attributeValue("title").equals(author)) {
									AnnotItem edited = new AnnotItem();
									edited.action = "module/editor";
									fillAnnotFromElement(edited, tempAnnot);
									items.add(edited);
								} else {
									tempDocument.getRootElement().remove(tempItem);
								}
							}
							handled = true;
						}
					}
				}
				if (handled) {
					continue;
				}
				items.add(annot);
			}
			if (tempCount > 0) {
				for (Element tempItem : (List<Element>) (List) tempDocument.selectNodes("/share/item")) {
					Element tempAction = tempItem.element("action");
					Element tempAnnot = tempItem.elements().get(1);
					if (tempAction.getText().equals("add")) {
						if (tempAnnot.attributeValue("title").equals(author)) {
							AnnotItem added = new AnnotItem();
							added.action = "add";
							fillAnnotFromElement(added, tempAnnot);
							items.add(added);
							continue;
						}
						tempDocument.getRootElement().remove(tempItem);
					}
				}
			}
		}
	}
	
	/**
	 * Copies the stored reviewer email, display name and title into the document. Nodes that do
	 * not exist are skipped, and nothing is saved.
	 */
	public void applyStoredReviewerInfo(Document doc) {
		String name = AppContext.getInstance().getSettings().getString("ShareReviewModule", "ReviewerID", "");
		String title = AppContext.getInstance().getSettings().getString("ShareReviewModule", "ReviewTitle", "");
		setNodeText(doc, "/share/reviewInfo/reviewer/email",
				AppContext.getInstance().getSettings().getString("ShareReviewModule", "ReviewEmail", ""));
		setNodeText(doc, "/share/reviewInfo/reviewer/displayName", name);
		setNodeText(doc, "/share/reviewInfo/reviewer/title", title);
	}
	
	/** Fills trackers with the reviews in the sync file: title, document path, review id and type. */
	public void loadEmailReviewList(ArrayList<com.ralderia.module.emailreview.TrackerItem> trackers) {
		ArrayList<ReviewDocInfo> docs = new ArrayList<ReviewDocInfo>();
		loadReviewDocs(docs);
		trackers.clear();
		for (ReviewDocInfo doc : docs) {
			com.ralderia.module.emailreview.TrackerItem item = new com.ralderia.module.emailreview.TrackerItem();
			item.title = doc.docName;
			item.path = doc.pathName;
			item.key = doc.reviewId;
			item.type = doc.reviewType;
			trackers.add(item);
		}
	}

	/**
	 * Rebuilds docs from CollabSyncData.xml, clearing it first. reviewType is 2 for "EmailReview",
	 * 3 for the cloud type and 1 for any other type. docName is the text between the last '/' and
	 * the last '.', so "/x/report.pdf" gives "report". An exception ends the scan, and the entries
	 * read up to that point are kept.
	 */
	public void loadReviewDocs(ArrayList<ReviewDocInfo> docs) {
		docs.clear();
		try {
			File file = new File(rootDir + "/CollabSyncData.xml");
			if (!file.exists()) {
				return;
			}
			Document doc = readXml(new FileInputStream(file));
			if (doc != null) {
				for (Element syncData : (List<Element>) (List) doc.selectNodes("/CollabSyncData/SyncData")) {
					ReviewDocInfo docInfo = new ReviewDocInfo();
					docInfo.pathName = syncData.elementText("pathName");
					docInfo.docName = docInfo.pathName.substring(docInfo.pathName.lastIndexOf('/') + 1, docInfo.pathName.lastIndexOf('.'));
					if (syncData.elementText("type").equals("EmailReview")) {
						docInfo.reviewType = 2;
					} else if (syncData.elementText("type").equals("FoxitCloud")) {
						docInfo.reviewType = 3;
					} else {
						docInfo.reviewType = 1;
					}
					docInfo.reviewId = syncData.elementText("reviewID");
					docs.add(docInfo);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Appends to info, for each SyncData with this reviewId: document name, path, sent date,
	 * deadline and work state. The reviewers are read from the database by file name and review
	 * id. Both lists are then stored as the shared cache. The CollabSyncData.xml file must exist
	 * and parse, since only a missing file is caught.
	 */
	public ArrayList<ReviewerInfo> 
	getReviewers(String pdfPathName, String reviewId, ArrayList<String> info) {
		ensureReviewTable();
		
		try {
			// 获取 status, dueDate, sendDate
			File file = new File(rootDir + "/CollabSyncData.xml");
			InputStream in = new FileInputStream(file);
			Document collabDoc = readXml(in);
			List<Node> collabNodes = collabDoc.selectNodes("/CollabSyncData/SyncData");
			Iterator<Node> iter2 = collabNodes.iterator();
		    while (iter2.hasNext()) {
		    	Element e = (Element)iter2.next();
		    	String targetId = e.element("reviewID").getText();
		    	if (targetId.equals(reviewId)) {
	    			String docName = pdfPathName.substring(pdfPathName.lastIndexOf('/') + 1, pdfPathName.lastIndexOf('.'));
	    			info.add(docName);
	    			info.add(pdfPathName);

		    		info.add(e.elementText("sentDate"));
	    			info.add(e.elementText("deadDate"));
	    			info.add(e.elementText("workstate"));
		    	}
		    }
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}	
		
		// The database key uses the file name with its extension, for example "report.pdf".
		ArrayList<ReviewerInfo> reviewers = queryReviewers(pdfPathName.substring(pdfPathName.lastIndexOf('/') + 1, pdfPathName.length()), reviewId);
	    setCache(info, reviewers);
	    return reviewers;
	}
	
	private ArrayList<ReviewerInfo> queryReviewers(String docName, String reviewID) {
        // 从表中获取
		ArrayList<ReviewerInfo> reviewers = new ArrayList<ReviewerInfo>();
		AppDatabase bm = AppContext.getInstance().getDatabase();
		Cursor cursor = null;
		
		final String tableName = "ShareReviewModule";
		String[] columns = null;
		String selection = "reviewID=?";
		String[] selectionArgs = new String[] { reviewID };
		String groupBy = null;
		String having = null;
		String orderBy = null;
		
		cursor = bm.query(tableName, columns, selection, selectionArgs, groupBy, having, orderBy);        	
		if (cursor != null) {
			while (cursor.moveToNext()) {
				ReviewerInfo info = readReviewerRow(cursor);
				reviewers.add(info);
			}
			
			cursor.close();
			
			// 按 reviewID 取不到时通过 docName 再取
			if (reviewers.size() == 0) {
				selection = "docName=?";
				selectionArgs = new String[] { docName + "_" + reviewID };
				cursor = bm.query(tableName, columns, selection, selectionArgs, groupBy, having, orderBy);  
				if (cursor != null) {
					while (cursor.moveToNext()) {
						ReviewerInfo info = readReviewerRow(cursor);
						reviewers.add(info);
					}
					
					cursor.close();
				}
			}
		}
		
		return reviewers;
	}
	
	/**
	 * The "type" column holds "true" (any case) for the initiator; any other value means an
	 * invitee.
	 */
	private ReviewerInfo readReviewerRow(Cursor cursor) {
		ReviewerInfo info = new ReviewerInfo();
		info.email = cursor.getString(cursor.getColumnIndex("email"));
		info.name = cursor.getString(cursor.getColumnIndex("name"));
		info.jobTitle = cursor.getString(cursor.getColumnIndex("jobTitle"));
		String initiator = cursor.getString(cursor.getColumnIndex("type"));
		if (initiator.equalsIgnoreCase("true")) info.isInitiator = true;
		else info.isInitiator = false;
		info.count = cursor.getString(cursor.getColumnIndex("count"));
		return info;
	}
	
    /**
     * Reads the reviewer list of the first SyncData with this reviewId. The "from" address is the
     * initiator, and "to" is split on ';' into invitees: "a@x;b@y" gives a@x then b@y, and a
     * trailing ';' adds an empty address. info gets name, path, sent date, an empty deadline and
     * the work state. Both lists then become the shared cache.
     */
    public ArrayList<ReviewerInfo>
    loadReviewersFromXml(String reviewId, ArrayList<String> info)
    {
        ArrayList<ReviewerInfo> reviewers = new ArrayList<ReviewerInfo>();
        try {
            File file = new File(rootDir + "/CollabSyncData.xml");
            InputStream in = new FileInputStream(file);
            Document doc = readXml(in);
            
            if (doc != null) {
                List<Node> allRules = doc.selectNodes("/CollabSyncData/SyncData");
                Iterator<Node> iterRule = allRules.iterator();
                while (iterRule.hasNext()) {
                    Element irule = (Element)iterRule.next();
                    if (reviewId.equals(irule.elementText("reviewID"))) {
                    	ReviewerInfo reviewerInfo = new ReviewerInfo();
                    	reviewerInfo.email = irule.elementText("from");
            			reviewerInfo.isInitiator = true;
            			reviewers.add(reviewerInfo);
            			
                        String to = irule.elementText("to");
                        if (to != null && to.length() > 0) {
                        	int start = 0, end = to.indexOf(';', start);
                        	// The test is end > 0, so a ';' at position 0 ends the split and the
                        	// whole text becomes one address.
                        	while (end > 0) {
                        		String receiver = to.substring(start, end);
                        		reviewerInfo = new ReviewerInfo();
                        		reviewerInfo.isInitiator = false;
                        		reviewerInfo.email = receiver;
                        		reviewers.add(reviewerInfo);
                        		start = end + 1;
                        		end = to.indexOf(';', start);
                        	}
                        	String receiver = to.substring(start, to.length());  
                        	reviewerInfo = new ReviewerInfo();
                    		reviewerInfo.isInitiator = false;
                    		reviewerInfo.email = receiver;
                    		reviewers.add(reviewerInfo);
                        }

                        String pdfPathName = irule.elementText("pathName");
                        String docName = pdfPathName.substring(pdfPathName.lastIndexOf('/') + 1, pdfPathName.lastIndexOf('.'));
                        info.add(docName);
                        info.add(pdfPathName);
                        info.add(irule.elementText("sentDate"));
                        info.add("");
                        info.add(irule.elementText("workstate"));
                        
                        break;
                    }
                }
            }                
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    	
    	setCache(info, reviewers);
    	return reviewers;
    }
	
	/**
	 * Creates the reviewer table with seven text columns, or adds the reviewID column to a table
	 * that lacks it. Errors are swallowed, so a failure here only shows up later as empty query
	 * results.
	 */
	private void ensureReviewTable() {
		try {
			AppDatabase bm = AppContext.getInstance().getDatabase();
			if (bm.isTableExist("ShareReviewModule") == false) {
				ArrayList<ColumnValue> cvList = new ArrayList<ColumnValue>();
				cvList.add(new ColumnValue("docName", "VARCHAR"));	// 文档名称
				cvList.add(new ColumnValue("email", "VARCHAR"));
				cvList.add(new ColumnValue("reviewID", "VARCHAR"));
				cvList.add(new ColumnValue("name", "VARCHAR"));
				cvList.add(new ColumnValue("jobTitle", "VARCHAR"));
				cvList.add(new ColumnValue("type", "VARCHAR"));
				cvList.add(new ColumnValue("count", "VARCHAR"));
				bm.createTable("ShareReviewModule", cvList);
			} else {
				if (bm.isColumnExist("ShareReviewModule", "reviewID") == false) {
					bm.getSQLiteDatabase().execSQL("alter table ShareReviewModule add reviewID varchar(36)");
				}
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * Replaces the contents of both static lists, which callers of the getters hold by reference.
	 */
	public static void setCache(ArrayList<String> info, ArrayList<ReviewerInfo> reviewers) {
	    cachedNames.clear();
	    cachedReviewers.clear();
	    cachedNames.addAll(info);
	    cachedReviewers.addAll(reviewers);
	}
	
	public static ArrayList<String> getCachedNames() {
	    return cachedNames;
	}
	
	public static ArrayList<ReviewerInfo> getCachedReviewers() {
	    return cachedReviewers;
	}
	
	public String getCpdfSettingsUrl() {
		return cpdfUrls.settingsUrl;
	}
	
	/** Address of the review service's API list; the "SettingInfoUrl" setting may point it elsewhere. */
	public String getSettingInfoUrl() {
		return AppContext.getInstance().getSettings().getString("ShareReviewModule", "SettingInfoUrl",
				"https://platform.acmecloud.example/cloudreading/get_setting_info/v3.3");
	}

	/**
	 * Returns the raw response text from the settings address, or whatever httpClient gives on
	 * failure.
	 */
	public String fetchSettingInfo() {
		return httpClient.doGet(getSettingInfoUrl(), null);
	}
	
	/**
	 * On "ret" "0" returns the "data" field. Otherwise, and when the JSON does not parse, it
	 * returns the raw response, so callers get either review data or the server's whole reply.
	 */
	public String fetchReviewData(String accessToken, String reviewId) {
		String url = reviewUrls.sendReviewDataUrl + reviewId + "/reviewData";
		String body = "?access_token=" + accessToken;
		String jsonData = httpClient.doGet(url, body);
		if (StringUtil2.isEmpty(jsonData)) {
			return jsonData;
		}
		
		try {
            JSONObject obj = new JSONObject(jsonData);
           	String responseCode = obj.getString("ret");
            if (responseCode.equals("0")) {
                jsonData = obj.getString("data");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
		
		return jsonData;
	}
	
	/**
	 * Posts the review's header fields as JSON, with the token as the request parameter. Returns
	 * true only for a reply whose "ret" is "0"; an empty reply or any error gives false.
	 */
	public boolean postReviewInfo(String accessToken, ReviewRequest review) {
		boolean ret = false;
		String urlString = reviewUrls.addReviewInfoUrl;
		String body = "access_token=" + accessToken;
		
		try {
			JSONObject obj = new JSONObject();
			obj.put("reviewId", review.reviewId);
			obj.put("addedCc", review.addedCc);
			obj.put("addedTo", review.addedTo);
			obj.put("deadline", review.deadline);
			obj.put("displayName", review.displayName);
			obj.put("email", review.email);
			obj.put("initiator", review.initiator);
			obj.put("isAdmin", review.isAdmin);	
			obj.put("versionInfo", review.versionInfo);	
			String jsonData = httpClient.doPost(urlString, body, obj.toString());
			if (StringUtil2.isEmpty(jsonData)) {
				return ret;
			}
				
			obj = new JSONObject(jsonData);
			String rspCode = obj.getString("ret");
			ret = (rspCode != null && rspCode.equals("0"));
		
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}
	
	/**
	 * The server expects lastBuildDate in whole seconds: a Date of 90,500 ms becomes 90. A null
	 * date sends 0, which asks for the full list.
	 */
	public String fetchReviewList(String accessToken, String reviewId, Date dateTime) {
		long timestamp = 0;
		if (dateTime != null) {
			timestamp = dateTime.getTime() / 1000;
		}
		
		String urlString = reviewUrls.getReviewListUrl;
		String body = "?reviewId=" + reviewId + "&access_token=" + accessToken + "&lastBuildDate=" + timestamp;
		String jsonData = httpClient.doGet(urlString, body);
		if (StringUtil2.isEmpty(jsonData)) {
			return jsonData;
		}
		
		try {
			JSONObject obj = new JSONObject(jsonData);
			String ret = obj.getString("ret");
			if (ret != null && ret.equals("0")) {
	            jsonData = obj.getString("data");
	        }
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return jsonData;		
	}
	
	/**
	 * Returns the "item" text inside "data" when "ret" is "0". An empty reply or a non-zero code
	 * gives "", and a data value of "null" is returned as that literal text.
	 */
	public String fetchCloudAnnot(String accessToken, String reviewId, String annotName) {
		String annotItem = "";
		String jsonData = httpClient.doGet(reviewUrls.reviewUrl + reviewId + "/notation/" + annotName, "?access_token=" + accessToken);
		try {
			if (StringUtil2.isEmpty(jsonData)) {
				return "";
			}
			JSONObject obj = new JSONObject(jsonData);
			if (obj.getString("ret").equals("0")) {
				annotItem = obj.getString("data");
				if (annotItem != null && !annotItem.equals("null")) {
					annotItem = new JSONObject(annotItem).getString("item");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return annotItem;
	}
	
	/**
	 * Uploads one annotation as name plus item XML. True only for a reply whose "ret" is "0".
	 */
	public boolean postNotation(String accessToken, String reviewId, ReviewItem item) {
		boolean ret = false;
		try {
			JSONObject obj = new JSONObject();
			obj.put("name", item.guid);
			obj.put("item", item.itemXml);
			String jsonData = httpClient.doPost(reviewUrls.addAnnotUrl + reviewId + "/notation", "access_token=" + accessToken, obj.toString());
			if (StringUtil2.isEmpty(jsonData)) {
				return false;
			}
			ret = new JSONObject(jsonData).getString("ret").equals("0");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * Sends the new item XML with PUT to a path ending in the annotation's guid. True only for
	 * "ret" "0".
	 */
	public boolean updateNotation(String accessToken, String reviewId, ReviewItem item) {
		boolean ret = false;
		try {
			JSONObject obj = new JSONObject();
			obj.put("name", item.guid);
			obj.put("item", item.itemXml);
			String jsonData = httpClient.doPut(reviewUrls.updateAnnotUrl + reviewId + "/notation/" + item.guid, "access_token=" + accessToken, obj.toString());
			if (StringUtil2.isEmpty(jsonData)) {
				return false;
			}
			ret = new JSONObject(jsonData).getString("ret").equals("0");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * Deletes by guid alone; no item XML is sent. True only for "ret" "0".
	 */
	public boolean deleteNotation(String accessToken, String reviewId, ReviewItem item) {
		boolean ret = false;
		try {
			String jsonData = httpClient.doDelete(reviewUrls.deleteAnnotUrl + reviewId + "/notation/" + item.guid, "access_token=" + accessToken);
			if (StringUtil2.isEmpty(jsonData)) {
				return false;
			}
			ret = new JSONObject(jsonData).getString("ret").equals("0");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * Builds a share document in the local sync layout from review JSON and server items.
	 * lastBuildDate becomes the latest item modDate or the given date, whichever is later, and the
	 * current time when neither exists. Items with empty itemXml still move the date forward but
	 * add no element. A missing JSON key or a bad date ends the building early, and the partial
	 * document is returned.
	 */
	public Document buildCloudXml(JSONObject reviewObj, ArrayList<ReviewItem> items, Date lastBuildDate) {
		Document document = DocumentHelper.createDocument();
		document.setXMLEncoding("utf-8");
		try {
			Element root = document.addElement("share");
			root.addElement("title").addText("");
			root.addElement("link").addText("");
			root.addElement("description").addText("");
			root.addElement("generator").addText("");
			Element ele = root.addElement("reviewInfo");
			ele.addElement("initiator").addText(reviewObj.getString("initiator"));
			ele.addElement("reviewIDElement").addText(reviewObj.getString("reviewId"));
			Element rew = ele.addElement("reviewer");
			rew.addElement("corporation").addText("");
			rew.addElement("deadline").addText(reviewObj.getString("deadline"));
			rew.addElement("displayName").addText(reviewObj.getString("displayName"));
			rew.addElement("email").addText(reviewObj.getString("email"));
			Element isAdmin = rew.addElement("isAdmin");
			if (reviewObj.getBoolean("isAdmin")) {
				isAdmin.addText("True");
			} else {
				isAdmin.addText("False");
			}
			rew.addElement("title").addText("");
			ele.addElement("versionInfo").addText("");
			for (ReviewItem item : items) {
				Date modDate;
				// modDates come in two forms; a '-' marks the "yyyy-MM-dd HH:mm:ss" one, and
				// anything else is read as the fourteen-digit form.
				if (!item.modDate.contains("-")) {
					modDate = compactDateFormat.parse(item.modDate);
				} else {
					modDate = isoDateFormat.parse(item.modDate);
				}
				if (lastBuildDate == null || modDate.after(lastBuildDate)) {
					lastBuildDate = modDate;
				}
				if (StringUtil2.isEmpty(item.itemXml)) {
					continue;
				}
				Element annotRoot = DocumentHelper.parseText(item.itemXml).getRootElement();
				root.addElement("item").add(annotRoot);
			}
			Date buildDate = lastBuildDate == null ? new Date() : lastBuildDate;
			Element lastBuildElement = root.addElement("lastBuildDate");
			lastBuildElement.setText(compactDateFormat.format(buildDate));
			AppLogger.debug("SharedReview", "cbug CreateCloudXml == lastbuildTime :" + lastBuildElement.getText());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return document;
	}
    
    /**
     * Sets numReviewers on every SyncData with this reviewId and saves after each match. Only a
     * missing file is caught.
     */
    public void updateReviewerCount(String reviewId, int count) {
        try {
            File file;
            InputStream in = null;
            file = new File(rootDir + "/CollabSyncData.xml");
            in = new FileInputStream(file);
            Document doc = readXml(in);
            List<Node> allRules = doc.selectNodes("/CollabSyncData/SyncData");
            Iterator<Node> iterRule = allRules.iterator();
            while (iterRule.hasNext()) {
                Element irule = (Element)iterRule.next();
                if (irule.element("reviewID").getText().equals(reviewId)) {
                    irule.element("numReviewers").setText(String.valueOf(count));
                    saveXmlFile(file, doc);
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Sets deadDate and workstate on every SyncData whose reviewID matches, saving after each
     * match.
     */
    public void updateDeadlineState(String reviewId, String deadline, String workstate) {
    	try {
            File file;
            InputStream in = null;
            file = new File(rootDir + "/CollabSyncData.xml");
            in = new FileInputStream(file);
            Document doc = readXml(in);
            List<Node> allRules = doc.selectNodes("/CollabSyncData/SyncData");
            Iterator<Node> iterRule = allRules.iterator();
            while (iterRule.hasNext()) {
                Element irule = (Element)iterRule.next();
                if (irule.element("reviewID").getText().equals(reviewId)) {
                    irule.element("deadDate").setText(String.valueOf(deadline));
                    irule.element("workstate").setText(workstate);
                    saveXmlFile(file, doc);
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Removes the records whose pathName matches and lowers by one the index of every record after
     * a removal, keeping indexes contiguous: 0, 1, 2 with record 1 removed become 0, 1. The file
     * is saved once at the end.
     */
    public void removeCollabRecords(ArrayList<String> pdfPathNames) {
    	try {
            File file = new File(rootDir + "/CollabSyncData.xml");
            InputStream in = new FileInputStream(file);
            Document doc = readXml(in);
            
            if (doc != null) {
                List<Element> syncList = (List<Element>) (List) doc.selectNodes("/CollabSyncData/SyncData");
            	Iterator<String> pdfIter = pdfPathNames.iterator();
            	while (pdfIter.hasNext()) {
            		String pdfPathName = pdfIter.next();
            		boolean delete = false;
            		Iterator<Element> iterRule = syncList.iterator();
            		while (iterRule.hasNext()) {
            			Element eachRule = iterRule.next();
            			
            			if (delete) {
            				int index = Integer.valueOf(eachRule.elementText("index"));
            				eachRule.element("index").setText(String.valueOf(index - 1));
            			}
            			
            			if (pdfPathName.equals(eachRule.elementText("pathName"))) {
            				doc.getRootElement().remove(eachRule);
            				delete = true;
            			}
            		}
            	}
            }
            saveXmlFile(file, doc);
    	} catch (FileNotFoundException e) {
    		e.printStackTrace();
    	}
    }
    
    public String getStubValue(String email, String displayName, String initiator) {
    	AppLogger.debug("SharedReview","############ 1 ##############");	    	
    	return "abc";
	}
	
	/**
	 * Posts {"email": ...} to the guest login address. Returns "data" when "ret" is "0", "" for
	 * other codes, and the raw or empty text when the reply is empty.
	 */
	public String fetchUserByEmail(String email) {   
		String userInfo = "";
		try
		{
			JSONObject obj = new JSONObject();
			obj.put("email", email);
			String urlString = reviewUrls.guestLoginUrl;
			String body = obj.toString();
			userInfo = httpClient.doPost(urlString, null, body);
			if (StringUtil2.isEmpty(userInfo)) {
				return userInfo;
			}
			
			obj = new JSONObject(userInfo);
			String rspCode = obj.getString("ret");
			userInfo = rspCode.equals("0") ? obj.getString("data") : "";
		} catch (JSONException e) {
			e.printStackTrace();
		}
	    return userInfo;
	}
	
	/**
	 * Returns the raw response for the given user id; no JSON handling is done here.
	 */
	public String fetchCpdfUserInfo(String u) {
		AppLogger.debug("SharedReview","############ 4 ##############"); 
		String urlStr = cpdfUrls.userInfoUrl;
		String strParam = "?cUserID=" + u;
		return httpClient.doGet(urlStr, strParam);
	}	

   	/**
   	 * Without a last sync time, an all-zero time asks for every item. Spaces and colons are
   	 * percent-encoded, as "%20" and "%3A", so the time fits in the query. Returns "data" on
   	 * success, the marker "TOKEN_ERROR" when the server reports that message, or the raw reply
   	 * otherwise.
   	 */
   	public String fetchAnnotItems(String accessToken, String reviewSessionID, String lastSyncDate) {
		AppLogger.debug("SharedReview","############ 3 ##############");  
    	String date = "0000-00-00 00:00:00";
    	if (!(lastSyncDate == null || StringUtil2.isEmpty(lastSyncDate))) {
    		date = lastSyncDate;
    	}
    	date = date.replaceAll(" ", "%20").replaceAll(":", "%3A");
        AppLogger.debug("SharedReview","start getAnnotItem: " + reviewSessionID + "; " + date);
    	String urlStr = cpdfUrls.annotItemsUrl;
        String strParam = "?reviewSessionID=" + reviewSessionID + "&lastTime=" + date + "&access-token=" + accessToken;
        String jsonData = httpClient.doGet(urlStr, strParam);
        if (StringUtil2.isEmpty(jsonData)) {
			return jsonData;
		}

        AppLogger.debug("SharedReview","CpdfSR_getAnnotItem  : " + jsonData);
        try {
            JSONObject obj = new JSONObject(jsonData);
            String responseCode = obj.getString("ret");
            if (responseCode.equals("0")) {
            	jsonData = obj.getString("data");
            } else if (obj.getString("message").equals("TOKEN_ERROR")) {
            	jsonData = "TOKEN_ERROR";
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return jsonData;
    }

    /**
     * Returns "" for an empty reply or unparseable JSON, and "data" when "ret" is "0". When "ret"
     * is "110011" the string "110011" itself is returned. Other codes give "TOKEN_ERROR" when the
     * message says so, and "" otherwise.
     */
    public String fetchAnnotByName(String accessToken, String reviewSessionID, String annotName) {
		AppLogger.debug("SharedReview","############ 2 ##############");
		String jsonData = "";
	    String urlStr = cpdfUrls.annotUrl;
	    String strParam = "?reviewSessionID=" + reviewSessionID + "&annotName=" + annotName + "&access-token=" + accessToken;
	    String jsonAnnot = httpClient.doGet(urlStr, strParam);
	    String result;
        try {
        	if (StringUtil2.isEmpty(jsonAnnot)) {
        		AppLogger.debug("SharedReview","getAnnot return [Empty/TimeOut].");
				return "";
			}
        	
            JSONObject obj = new JSONObject(jsonAnnot);
            String responseCode = obj.getString("ret");
            result = "110011";
            if (responseCode.equals("0")) {
            	result = obj.getString("data");
            } else if (!responseCode.equals("110011")) {
            	if (obj.getString("message").equals("TOKEN_ERROR")) {
            		jsonData = "TOKEN_ERROR";
            	}
            	AppLogger.debug("SharedReview", "getAnnot return: " + obj.toString());
            	result = jsonData;
            }
        } catch (JSONException e) {
        	result = jsonData;
            e.printStackTrace();
        }
        
        return result;
	}

   	/**
   	 * delType 2 creates the annotation with POST and no delFlag. 0 or 1 updates it with PUT and
   	 * sends delFlag; larger values update with PUT and no flag. On success the first entry of
   	 * "data" supplies createTime and updateTime, which are written into item.annot, so item.annot
   	 * must not be null.
   	 */
   	public boolean updateAnnotItem(String accessToken, String reviewSessionID, ReviewItem item, int delType) {		
		// 需要修改 item.annot 来存 createTime, updateTime
		AppLogger.debug("SharedReview","############ 8 ##############");
		boolean ret = false;
		AppLogger.debug("SharedReview","CpdfSR_UpdateAnnot\titem :" + item.itemXml + "\n" + reviewSessionID + " : " + item.guid);

		try {
			String urlStr = cpdfUrls.annotUrl;
			JSONObject curObj = new JSONObject();
			curObj.put("reviewSessionID", reviewSessionID);
			curObj.put("annotName", item.guid);
			curObj.put("item", item.itemXml);
			if (delType < 2) curObj.put("delFlag", String.valueOf(delType));
			AppLogger.debug("SharedReview","------CpdfSR_UpdateAnnot\tpostObj: " + curObj.toString());
			
			String jsonData;
			if (delType == 2) {
				jsonData = httpClient.doPost(urlStr, "access-token=" + accessToken, curObj.toString());
			} else {
				jsonData = httpClient.doPut(urlStr, "access-token=" + accessToken, curObj.toString());
			}
			
			AppLogger.debug("SharedReview","------CpdfSR_UpdateAnnot\treturn: " + jsonData);
			if (StringUtil2.isEmpty(jsonData)) {
				return ret;
			}
			
            JSONObject obj = new JSONObject(jsonData);
            String responseCode = obj.getString("ret");
            if (responseCode.equals("0")) {
            	// parse json String
            	JSONArray arr = new JSONArray(obj.getString("data"));
            	item.annot.serverTime = ((JSONObject)arr.get(0)).getString("createTime");
            	item.annot.serverTimeMod = ((JSONObject)arr.get(0)).getString("updateTime");
            	ret = true;
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
		
   		return ret;
   	}
   	
    /**
     * Sends isJoin 0 for the session and returns 0 when "ret" is "0", and 1 for any other reply,
     * an empty reply or an error.
     */
    public int leaveSession(String accessToken, String reviewSessionID) {
        // return 0 成功
    	AppLogger.debug("SharedReview","############ 7 ##############");
        String urlStr = cpdfUrls.sessionUrl;
        try {
	        JSONObject curObj = new JSONObject();
	        curObj.put("reviewSessionID", reviewSessionID);
	        curObj.put("isJoin", 0);
        	String strParam = "access-token=" + accessToken;
        	String jsonData = httpClient.doPut(urlStr, strParam, curObj.toString());
            AppLogger.debug("SharedReview","CpdfSR_leave\t: " + jsonData);
        	if (jsonData != null && jsonData.length() > 0) {
    	        JSONObject obj = new JSONObject(jsonData);
            	String responseCode = obj.getString("ret");
        		if (responseCode.equals("0")) {
        			return 0;
        		}
        	}
        	return 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return 1;
    }	
    
    /**
     * Returns [code, user limit]. Code 110015 carries the limit from "limitUserCount". A
     * TOKEN_ERROR message gives [2, 0] and other failing codes [1, 0]; all three return before
     * joining. On "0", "110009", an empty reply or unparseable JSON, it goes on to send isJoin 1
     * and returns [0, 0], since the join reply is only logged.
     */
    public ArrayList<Integer> joinSession(String accessToken, String reviewSessionID, String cUserID) {
		AppLogger.debug("SharedReview","############ 6 ##############");
		ArrayList<Integer> arr = new ArrayList<Integer>();
		int ret = 0;
		int limitUsers = 0;
		try {
	    	JSONObject curObj = new JSONObject();
			curObj.put("reviewSessionID", reviewSessionID);
			curObj.put("cUserID", cUserID);
			
	    	String urlStr = cpdfUrls.sessionUrl;
	    	String strParam = "access-token=" + accessToken;
	        String getSessionInfo = httpClient.doPost(urlStr, strParam, curObj.toString());
	        AppLogger.debug("SharedReview","CpdfSR_add jion\t: " + getSessionInfo);
	        
        	if (getSessionInfo != null && getSessionInfo.length() > 0) {
                JSONObject obj = null;
                try {
                    obj = new JSONObject(getSessionInfo);
                    String responseCode = obj.getString("ret");
                    if (responseCode.equals("0")||(responseCode.equals("110009"))) { //获取会话成功 成功加入会话
                        //do nothing
                    } else if (responseCode.equals("110015")) {
                    	ret = 110015;
                    	limitUsers = Integer.parseInt(((JSONObject)obj.getJSONArray("data").get(0)).getString("limitUserCount"));
                    	arr.add(ret);
                    	arr.add(limitUsers);
                    	
                    	return arr;
                    } else if (obj.getString("message").equals("TOKEN_ERROR")) {
                        ret = 2;//表示 open session 返回错误
                        arr.add(ret);
                        arr.add(limitUsers);
                        
                        return arr;
                    } else {
                        ret = 1;
                        arr.add(ret);
                        arr.add(limitUsers);
                        
                        return arr;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
	        
	        JSONObject joinObj = new JSONObject();
	        joinObj.put("reviewSessionID", reviewSessionID);
	        joinObj.put("isJoin", 1);
	        
	        // 调用 join 加入会话
	        String join = httpClient.doPut(urlStr, strParam, joinObj.toString());
	        AppLogger.debug("SharedReview","CpdfSR_join\t: " + join);
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
		arr.add(ret);
		arr.add(limitUsers);
        return arr;
    }

    /**
     * Overwrites the file with one "key:value" line per entry, using the platform line separator.
     */
    public void saveMapData(Map<String, String> map) {
        try {
            String line = System.getProperty("line.separator");
            StringBuffer sb = new StringBuffer();
            FileWriter out = new FileWriter(rootDir + this.mapDataPath, false); // 覆盖文件
            for (Map.Entry<String,String> entry : map.entrySet()) {
            	sb.append(entry.getKey() + ":" + entry.getValue());
            	sb.append(line);
            }
            
            out.write(sb.toString());
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
    }
    
    /**
     * Splits each line at its first ':', so "a:b:c" gives key "a" and value "b:c". Keys must not
     * contain ':', and every line needs one, since a line without it makes substring throw.
     */
    public void loadMapData(Map<String, String> map) {
        try {
            FileInputStream in = new FileInputStream(rootDir+this.mapDataPath);
            BufferedReader br = new BufferedReader(new InputStreamReader(in));
            String str = null;
            while ((str = br.readLine()) != null) {
                int index = str.indexOf(':');
                map.put(str.substring(0, index), str.substring(index + 1));
            }
            br.close();
        } catch (IOException e) {
			e.printStackTrace();
		}
    }
    
    /**
     * Each value list needs at least three entries; only the first three are written, as
     * "key:v0,v1,v2".
     */
    public void saveStpMapData(Map<String, List<String>> stpMap) {
        	try {
        		String line = System.getProperty("line.separator");
        		StringBuffer sb = new StringBuffer();
        		FileWriter out = new FileWriter(rootDir + this.stpMapDataPath, false); //覆盖文件
        		for (Map.Entry<String,List<String>> entry : stpMap.entrySet()) {
	            	sb.append(entry.getKey()+":"+entry.getValue().get(0)+","+entry.getValue().get(1)+","+entry.getValue().get(2));
	            	sb.append(line);
	            }
	            
	            out.write(sb.toString());
				out.close();
        	} catch (IOException e) {
				e.printStackTrace();
			}
    }
    
    /**
     * Traces "k:a,b,c" to key "k" and list [a, b, c]. The search for the second comma starts two
     * characters after the first, so the middle value must be at least one character. The third
     * value may contain further commas.
     */
    public void loadStpMapData(Map<String, List<String>> stpMap) {
        try {
            FileInputStream in = new FileInputStream(rootDir+this.stpMapDataPath);
            BufferedReader br = new BufferedReader(new InputStreamReader(in));
            String str = null;
            while ((str = br.readLine()) != null) {
            	int index = 0;
            	List<String> list = new ArrayList<String>();
                index = str.indexOf(':');
                String key = str.substring(0, index);
                int index1 = str.indexOf(',');
                String str1 = str.substring(index + 1, index1);
                index = index1;
                index1 = str.indexOf(',', index + 2);
                String str2 = str.substring(index + 1, index1);
                String str3 = str.substring(index1 + 1);
                list.add(str1);
                list.add(str2);
                list.add(str3);
                stpMap.put(key, list);
            }
            br.close();
        } catch (IOException e) {
			e.printStackTrace();
		}
    }    
    
    /**
     * Removes the whole attachment folder under rootDir, where getFilePath writes decoded
     * attachments.
     */
    public void clearAttachmentCache() {
    	File f = new File(rootDir + "/Acme/AcmeAttachment/");
    	deleteRecursive(f);
    }
    
    /**
     * Canonical paths resolve ".." and links before comparing. The target must lie strictly below
     * base: "att/x/../../y" resolves outside and gives false, and base itself also gives false.
     */
    private static boolean isWithinFolder(String folder, String path) {
        try {
            String base = new File(folder).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
    
    /**
     * Deletes files first and directories after their contents, depth-first. If a directory cannot
     * be listed, it is left in place.
     */
    private void deleteRecursive(File f) {
        if (!f.exists()) return;
        if (f.isFile()) {
            f.delete();
            return;
        }

        File[] files = f.listFiles();
        if (files == null) {
            return;
        }
        
        for (int i = 0; i < files.length; i++) {
        	deleteRecursive(files[i]);
        }
        
        f.delete();
    }
    
    /**
     * Copies an annotation element into annot. type is the element name, and absent attributes
     * become null. Missing contents become "". cUserID and the two server times only overwrite
     * when present, so values set earlier survive. The rich-text style is read from body/p/span,
     * and a contents-richtext without body or p makes the chain fail on null.
     */
    private void fillAnnotFromElement(AnnotItem annot, Element theRoot) {
        annot.type = theRoot.getName();
        annot.subject = theRoot.attributeValue("subject");
        if(annot.type == null)
        	annot.type = "";
        annot.name = theRoot.attributeValue("name");
        annot.modifiedDate = theRoot.attributeValue("date");
        annot.creationDate = theRoot.attributeValue("creationdate");
        annot.flags = theRoot.attributeValue("flags");
        annot.page = theRoot.attributeValue("page");
        annot.color = theRoot.attributeValue("color");
        annot.opacity = theRoot.attributeValue("opacity");
        annot.author = theRoot.attributeValue("title");
        annot.rect = theRoot.attributeValue("rect");
        annot.coords = theRoot.attributeValue("coords");
        annot.icon = theRoot.attributeValue("icon");
        annot.fileName = theRoot.attributeValue("file");
        annot.size = theRoot.attributeValue("size");
        annot.creation = theRoot.attributeValue("creation");
        annot.modification = theRoot.attributeValue("modification");
        annot.replyType = theRoot.attributeValue("replyType");
        annot.inReplyTo = theRoot.attributeValue("inreplyto");
        annot.style = theRoot.attributeValue("style");
        annot.width = theRoot.attributeValue("width");
        annot.dashes = theRoot.attributeValue("dashes");
        annot.end = theRoot.attributeValue("end");
        annot.head = theRoot.attributeValue("head");
        annot.start = theRoot.attributeValue("start");
        annot.tail = theRoot.attributeValue("tail");
        annot.caption = theRoot.attributeValue("caption");
        annot.intent = theRoot.attributeValue("intent");
        annot.callout = theRoot.attributeValue("callout");
        annot.fringe = theRoot.attributeValue("fringe");
        annot.rotation = theRoot.attributeValue("rotation");
        annot.interiorColor = theRoot.attributeValue("interior-color");
        annot.intensity = theRoot.attributeValue("intensity");
        if(theRoot.attributeValue("cUserID")!=null)
            annot.cUserId = theRoot.attributeValue("cUserID");

        if(theRoot.attributeValue("serverTime")!=null)
        	annot.serverTime = theRoot.attributeValue("serverTime");

        if(theRoot.attributeValue("serverTimeMod")!=null)
        	annot.serverTimeMod = theRoot.attributeValue("serverTimeMod");
        
        Element content = theRoot.element("contents");

        if(content!=null)
            annot.contents = content.getText();
        else
            annot.contents = "";

        Element vertices = theRoot.element("vertices");
        
        if(vertices!= null)
            annot.vertices = vertices.getText();
        
        Element inklist = theRoot.element("inklist");
        
        if(inklist!=null)
        {
        	annot.inkList = new ArrayList<String>();
        	for(Iterator it = inklist.elements("gesture").iterator();it.hasNext();)
            {
            	Element gesture = (Element)it.next();
            	annot.inkList.add(gesture.getText());
            }
        }
        Element ele = theRoot.element("defaultstyle");
        if(ele!=null)
    		annot.defaultStyle =  ele.getText();
        ele = theRoot.element("contents-richtext");
        if(ele!=null)
        {
        	ele = ele.element("body");
        	ele = ele.element("p");
        	ele = ele.element("span");
        	if (ele != null)
        		annot.richTextStyle = ele.attributeValue("style");
        }
        ele = theRoot.element("appearance");
        if(ele!=null)
        {
        	 annot.appearance =  ele.getText();
        }
        ele = theRoot.element("data");
        if(ele!=null)
        {
        	 annot.data =  ele.getText();
        }
        
    }

    /**
     * Adapter for polygon and polyline items. Vertices, line ends and fill come straight from the
     * stored strings.
     */
    class PolygonAnnotData extends BaseAnnotData implements PolygonAnnotInfo {
        public PolygonAnnotData(AnnotItem annotItem) {
            super(annotItem);
        }

        @Override
        public ArrayList<PointF> getVertices() {
            return SharedReviewManager.this.annotConverter.parseVertices(item.vertices);
        }

        @Override
        public String getHeadStyle() {
            return item.head;
        }

        @Override
        public String getTailStyle() {
            return item.tail;
        }

        @Override
        public int getInteriorColorFlag() {
            if (item.interiorColor != null) {
                return 1;
            }
            return 0;
        }

        @Override
        public int getInteriorColor() {
            if (item.interiorColor != null) {
                // The interior colour is "#RRGGBB" text read as base 16: "#FF0000" gives 16711680,
                // which convertColor then turns into the viewer's colour value.
                return AnnotUtil.convertColor(Integer.parseInt(item.interiorColor.replace("#", ""), 16));
            }
            return 0;
        }

        @Override
        public String getBorderEffect() {
            // A cloudy border becomes effect "C", and any other style "S"; with no style, null is
            // returned.
            if (item.style != null) {
                if (item.style.equals("cloudy")) {
                    return "C";
                }
                return "S";
            }
            return item.style;
        }

        @Override
        public int getIntensity() {
            if (item.intensity != null) {
                return Integer.valueOf(item.intensity);
            }
            return 0;
        }
    }

    class FileAttachmentAnnotData extends BaseAnnotData implements FileAttachmentAnnotInfo {
        public FileAttachmentAnnotData(AnnotItem annotItem) {
            super(annotItem);
        }

        @Override
        public int getIconType() {
            // Case-insensitive: Graph gives 0, PaperClip 1, Tag 3, and every other icon 2.
            return item.icon.equalsIgnoreCase("Graph") ? 0
                    : item.icon.equalsIgnoreCase("PaperClip") ? 1 : item.icon.equalsIgnoreCase("Tag") ? 3 : 2;
        }

        @Override
        public String getFilePath() {
            String attachmentDir = SharedReviewManager.this.rootDir + "/Acme/AcmeAttachment/";
            String path = attachmentDir + item.name + "/" + item.fileName;
            if (!isWithinFolder(attachmentDir, path)) {
                return "";
            }
            if (SharedReviewManager.this.listener.saveBytesToFile(path, HexCodec.decode(item.data))) {
                return path;
            }
            return "";
        }

        @Override
        public String getFileName() {
            return item.fileName;
        }

        @Override
        public int getFileSize() {
            // size is the byte count appendItem stored; when it is missing the size is 0.
            if (item.size != null && item.size.length() > 0) {
                return Integer.valueOf(item.size);
            }
            return 0;
        }

        @Override
        public String getCreationTime() {
            return item.creation;
        }

        @Override
        public String getModificationTime() {
            return item.modification;
        }

        @Override
        public String getDescription() {
            return "";
        }
    }

    class StampAnnotData extends BaseAnnotData implements StampAnnotInfo {
        public StampAnnotData(AnnotItem annotItem) {
            super(annotItem);
        }

        @Override
        public String getStampStream() {
            if (item.appearance != null) {
                return item.appearance;
            }
            return "";
        }
    }

    class InsertTextAnnotData extends BaseAnnotData implements InsertTextAnnotInfo {
        public InsertTextAnnotData(AnnotItem annotItem) {
            super(annotItem);
        }

        @Override
        public String getModuleName() {
            return "ShareReviewModule";
        }
    }

    class NoteAnnotData extends BaseAnnotData implements NoteAnnotInfo {
        public NoteAnnotData(AnnotItem annotItem) {
            super(annotItem);
        }

        @Override
        public String getIconName() {
            if (item.icon == null) {
                return "";
            }
            return item.icon;
        }

        @Override
        public String getModuleName() {
            return "ShareReviewModule";
        }
    }

    class TypewriterAnnotData extends BaseAnnotData implements TypewriterAnnotInfo {
        public TypewriterAnnotData(AnnotItem annotItem) {
            super(annotItem);
        }

        @Override
        public String getFontName() {
            if (item.richTextStyle == null) {
                // Without a rich-text style, font, size and colour all come from the default style
                // string; otherwise from the rich style.
                return SharedReviewManager.this.annotConverter.fontFromDefaultStyle(item.defaultStyle);
            }
            return SharedReviewManager.this.annotConverter.fontFromRichText(item.richTextStyle);
        }

        @Override
        public float getFontSize() {
            if (item.richTextStyle == null) {
                return Float.parseFloat(SharedReviewManager.this.annotConverter.fontSizeFromDefaultStyle(item.defaultStyle));
            }
            return Float.parseFloat(SharedReviewManager.this.annotConverter.fontSizeFromRichText(item.richTextStyle));
        }

        @Override
        public int getColor() {
            if (item.richTextStyle == null) {
                String color = SharedReviewManager.this.annotConverter.colorFromDefaultStyle(item.defaultStyle).replace("#", "");
                // An empty colour gives 0 instead of failing in parseInt.
                if (StringUtil2.isEmpty(color)) {
                    return 0;
                }
                return AnnotUtil.convertColor(Integer.parseInt(color, 16));
            }
            String color = SharedReviewManager.this.annotConverter.colorFromRichText(item.richTextStyle).replace("#", "");
            if (StringUtil2.isEmpty(color)) {
                return 0;
            }
            return AnnotUtil.convertColor(Integer.parseInt(color, 16));
        }

        @Override
        public String getType() {
            return "FreeTextTypewriter";
        }
    }

    class CalloutAnnotData extends BaseAnnotData implements CalloutAnnotInfo {
        public CalloutAnnotData(AnnotItem annotItem) {
            super(annotItem);
        }

        @Override
        public String getFontName() {
            if (item.richTextStyle == null) {
                return SharedReviewManager.this.annotConverter.fontFromDefaultStyle(item.defaultStyle);
            }
            return SharedReviewManager.this.annotConverter.fontFromRichText(item.richTextStyle);
        }

        @Override
        public float getFontSize() {
            if (item.richTextStyle == null) {
                return Float.parseFloat(SharedReviewManager.this.annotConverter.fontSizeFromDefaultStyle(item.defaultStyle));
            }
            return Float.parseFloat(SharedReviewManager.this.annotConverter.fontSizeFromRichText(item.richTextStyle));
        }

        // first point of the callout line
        @Override
        public DM_PointF getCalloutStart() {
            // The callout is six numbers, such as "10,20,30,40,50,60". Text up to the second
            // comma, "10,20", is the start point.
            int first = item.callout.indexOf(',');
            int second = item.callout.indexOf(',', first + 1);
            PointF point = SharedReviewManager.this.annotConverter.parsePoint(item.callout.substring(0, second));
            return new DM_PointF(point.x, point.y);
        }

        // second point of the callout line
        @Override
        public DM_PointF getCalloutKnee() {
            int first = item.callout.indexOf(',');
            int second = item.callout.indexOf(',', first + 1);
            String callout = item.callout;
            // The knee is the text between the second and fourth commas: in "10,20,30,40,50,60"
            // that is "30,40".
            int start = second + 1;
            int third = callout.indexOf(',', start);
            int fourth = item.callout.indexOf(',', third + 1);
            PointF point = SharedReviewManager.this.annotConverter.parsePoint(item.callout.substring(start, fourth));
            return new DM_PointF(point.x, point.y);
        }

        // last point of the callout line
        @Override
        public DM_PointF getCalloutEnd() {
            int last = item.callout.lastIndexOf(',');
            // The end is the text after the second-to-last comma: "50,60" in the same example.
            int previous = item.callout.lastIndexOf(',', last - 1);
            PointF point = SharedReviewManager.this.annotConverter.parsePoint(item.callout.substring(previous + 1));
            return new DM_PointF(point.x, point.y);
        }

        // bounding box reduced by the fringe
        @Override
        public DM_RectF getInnerRect() {
            // The fringe pulls each edge inward: left and bottom grow, while right and top shrink.
            // A box 0..100 wide with fringe 5 on each side becomes 5..95.
            DM_RectF rect = new DM_RectF();
            DM_RectF fringe = SharedReviewManager.this.annotConverter.parseRect(item.fringe);
            rect.left = getBBox().left + fringe.left;
            rect.bottom = getBBox().bottom + fringe.bottom;
            rect.right = getBBox().right - fringe.right;
            rect.top = getBBox().top - fringe.top;
            return rect;
        }

        @Override
        public int getColor() {
            if (item.richTextStyle == null) {
                // Without a rich-text style the callout colour is 0. Unlike the typewriter, it
                // does not fall back to the default style.
                return 0;
            }
            return AnnotUtil.convertColor(Integer.parseInt(SharedReviewManager.this.annotConverter.colorFromRichText(item.richTextStyle).replace("#", ""), 16));
        }

        @Override
        public String getType() {
            return "FreeTextCallout";
        }

        @Override
        public int getCalloutMode() {
            return 1;
        }
    }

    class InkAnnotData extends BaseAnnotData implements InkAnnotInfo {
        public InkAnnotData(AnnotItem annotItem) {
            super(annotItem);
        }

        @Override
        public ArrayList<ArrayList<PointF>> getInkList() {
            if (item.inkList == null) {
                // No stroke list gives an empty list instead of null.
                return new ArrayList<>();
            }
            return SharedReviewManager.this.annotConverter.parseInkList(item.inkList);
        }
    }

    class TextMarkupAnnotData extends BaseAnnotData implements TextMarkupAnnotInfo {
        public TextMarkupAnnotData(AnnotItem annotItem) {
            super(annotItem);
        }

        @Override
        public String getType() {
            // Base capitalisation would give "Strikeout", so the expected "StrikeOut" is returned
            // for that one type.
            return item.type.equals("strikeout") ? "StrikeOut" : super.getType();
        }

        @Override
        public ArrayList<PointF> getQuadPoints() {
            return SharedReviewManager.this.annotConverter.parseQuadPoints(item.coords);
        }
    }

    class LineAnnotData extends BaseAnnotData implements LineAnnotInfo {
        public LineAnnotData(AnnotItem annotItem) {
            super(annotItem);
        }

        @Override
        public ArrayList<PointF> getEndpoints() {
            ArrayList<PointF> list = new ArrayList<>();
            // Two points, start then end, parsed from the stored coordinate strings.
            list.add(SharedReviewManager.this.annotConverter.parsePoint(item.start));
            list.add(SharedReviewManager.this.annotConverter.parsePoint(item.end));
            return list;
        }

        @Override
        public ArrayList<String> getLineEndings() {
            ArrayList<String> list = new ArrayList<>();
            list.add(item.head);
            list.add(item.tail);
            return list;
        }

        @Override
        public boolean hasCaption() {
            // Only the exact text "yes" turns the caption on.
            if ("yes".equals(item.caption)) {
                return true;
            }
            return false;
        }

        @Override
        public long suppliedProperties() {
            return 64425033727L;
        }
    }

    /**
     * Read-only view of an AnnotItem as AnnotProperties. Numeric fields are parsed on each call,
     * and absent ones mostly give 0 or null.
     */
    class BaseAnnotData implements AnnotProperties {
        protected AnnotItem item;

        public BaseAnnotData(AnnotItem annotItem) {
            item = annotItem;
        }

        @Override
        public int getPageIndex() {
            if (item.page == null) {
                return 0;
            }
            // page is a decimal index; a missing page gives page 0.
            return Integer.valueOf(item.page);
        }

        @Override
        public String getType() {
            if (item.type.equals("fileattachment")) {
                return "FileAttachment";
            }
            if (item.type.equals("polyline")) {
                return "PolyLine";
            }
            if (item.type.equals("freetext")) {
                return "FreeText";
            }
            // Three names get fixed spellings; the rest just have their first letter capitalised,
            // so "ink" gives "Ink" and "highlight" gives "Highlight".
            return item.type.substring(0, 1).toUpperCase() + item.type.substring(1);
        }

        @Override
        public DM_RectF getBBox() {
            if (item.rect == null) {
                return null;
            }
            return SharedReviewManager.this.annotConverter.parseRect(item.rect);
        }

        @Override
        public int getColor() {
            // Free text takes its colour only from the rich-text style. Other types use the color
            // attribute and fall back to the rich style; with neither, the result is 0.
            if (item.type.equals("freetext")) {
                if (item.richTextStyle == null) {
                    return 0;
                }
                return AnnotUtil.convertColor(Integer.parseInt(SharedReviewManager.this.annotConverter.colorFromRichText(item.richTextStyle).replace("#", ""), 16));
            }
            if (item.color == null) {
                if (item.richTextStyle == null) {
                    return 0;
                }
                return AnnotUtil.convertColor(Integer.parseInt(SharedReviewManager.this.annotConverter.colorFromRichText(item.richTextStyle).replace("#", ""), 16));
            }
            // "#FFFF00" is read as 16776960 before convertColor.
            return AnnotUtil.convertColor(Integer.parseInt(item.color.replace("#", ""), 16));
        }

        @Override
        public int getOpacity() {
            if (item.opacity == null) {
                return 0;
            }
            // Opacity from 0..1 text is scaled to 0..255 and truncated: "0.5" gives 127.
            return (int) (Float.parseFloat(item.opacity) * 255.0F);
        }

        @Override
        public float getLineWidth() {
            if (item.width == null) {
                return 0.0F;
            }
            return Float.valueOf(item.width);
        }

        @Override
        public int getFlags() {
            if (item.flags == null) {
                return 0;
            }
            return SharedReviewManager.this.annotConverter.parseFlags(item.flags);
        }

        @Override
        public String getSubject() {
            return item.subject;
        }

        @Override
        public String getNM() {
            return item.name;
        }

        @Override
        public String getAuthor() {
            return item.author;
        }

        @Override
        public String getCreationDate() {
            return item.creationDate;
        }

        @Override
        public String getModifiedDate() {
            return item.modifiedDate;
        }

        @Override
        public String getContents() {
            // Carriage returns are turned into line feeds so line breaks display.
            if (item.contents != null && item.contents.contains("\r")) {
                return item.contents.replace('\r', '\n');
            }
            return item.contents;
        }

        @Override
        public String getIntent() {
            return item.intent;
        }

        @Override
        public String getBorderStyle() {
            if (item.style != null) {
                // Solid and cloudy both map to "S" and dash to "D". Any other style is returned as
                // stored, and a missing style gives null.
                if (item.style.equals("solid") || item.style.equals("cloudy")) {
                    return "S";
                }
                if (item.style.equals("dash")) {
                    return "D";
                }
            }
            return item.style;
        }

        @Override
        public ArrayList<Float> getDashes() {
            // A missing or empty dash string gives null instead of an empty list.
            if (item.dashes == null) {
                return null;
            }
            if (item.dashes.length() == 0) {
                return null;
            }
            return SharedReviewManager.this.annotConverter.parseDashes(item.dashes);
        }

        @Override
        public String getReplyTo() {
            return item.inReplyTo;
        }

        @Override
        public String getReplyType() {
            return item.replyType;
        }

        @Override
        public String getServerTime() {
            return item.serverTime;
        }

        @Override
        public String getCuserId() {
            return item.cUserId;
        }

        @Override
        public long suppliedProperties() {
            return 36028793797738495L;
        }
    }

    public interface ResultListener {
        void onResult(boolean failed, boolean needsSync);
    }

    /**
     * Values that createReviewInfoFile writes into a reviewer's share file. isAdmin holds the text
     * "true" or "False".
     */
    class ReviewInfo {
        public String title;
        public String link;
        public String description;
        public String lastBuildDate;
        public String deadline;
        public String displayName;
        public String email;
        public String isAdmin;
        public String reviewerTitle;
        public String versionInfo;
        public String corporation;
        public String reviewId;
        public String initiator;
        public String generator;
    }
}
