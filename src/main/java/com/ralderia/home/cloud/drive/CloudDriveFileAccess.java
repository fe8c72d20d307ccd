/*
 * Provides a cloud drive on a CMIS repository: it lists, renames, creates, deletes, downloads and
 * uploads items, and reads a remote linearized PDF block by block for the viewer. listChildren has
 * to run first, because it creates the session and CMIS helper and sets rootPath and
 * currentFolderPath, which the other remote calls rely on. Reading starts with getSchema, which
 * fetches the index and sizes the block cache, then readBlock, which builds ranges from 256 KiB
 * blocks held in memory, in a temp file, or fetched again. A preview-page HTTP service syncs the
 * reading position: loadDocument pulls it into the history item and syncDocument pushes it back on
 * a worker thread. Results are integer codes, with 0 for success and 8 for most failures.
 */
package com.ralderia.home.cloud.drive;

import android.app.Activity;
import android.view.ViewGroup;
import android.app.ProgressDialog;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.AppModule;
import com.ralderia.app.common.AppResult;
import com.ralderia.app.common.FileAccessProvider;
import com.ralderia.app.common.IAppFileAccess;
import com.ralderia.app.common.HistoryManager.HistoryItem;
import com.ralderia.app.event.NetworkListener;
import com.ralderia.app.logger.AppLogger;
import com.ralderia.app.util.AppNativeUtil;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.FileUtils;
import com.ralderia.app.util.MediaUtil;
import com.ralderia.app.util.StringUtil2;
import com.ralderia.app.util.UploadLimit;
import com.ralderia.config.AppConfig;
import com.ralderia.home.HomeConfig;
import com.ralderia.home.cloud.CloudModule;
import com.ralderia.home.cloud.CloudProvider;
import com.ralderia.home.cloud.CloudFile;
import com.ralderia.home.cloud.CloudUser;
import com.ralderia.home.cloud.CloudUtil;
import com.ralderia.module.connectpdf.ConnectPdfUtil;
import com.ralderia.module.connectpdf.ServiceConfig;
import com.ralderia.module.connectpdf.account.AppFoxitAccount;
import com.fx.arouterbase.accountmodule.AccountManager;
import com.ralderia.view.dialog.PermissionDialog;
import com.ralderia.view.filebrowser.adapter.FileItem;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.chemistry.opencmis.client.api.CmisObject;
import org.apache.chemistry.opencmis.client.api.Document;
import org.apache.chemistry.opencmis.client.api.Folder;
import org.apache.chemistry.opencmis.client.api.ItemIterable;
import org.apache.chemistry.opencmis.client.api.Rendition;
import org.apache.chemistry.opencmis.client.api.Session;
import org.json.JSONObject;
import org.json.JSONTokener;

public class CloudDriveFileAccess implements AppModule, IAppFileAccess, FileAccessProvider, CloudProvider {
	private Handler syncHandler;
	
	/**
	 * Out-parameter of fetchFileList; count receives the number of entries collected, and
	 * listChildren checks it before reading the item arrays.
	 */
	class FileListResult
	{
		public int count;
	}
	
	/**
	 * Read once when the class loads; postPreviewPage asks AppConfig again on each call instead of
	 * using this copy.
	 */
	public static String apiBaseUrl = AppConfig.getCloudServer();
	
	/**
	 * Listing of the last folder fetched, shared by every instance because it is static;
	 * fetchFileList refills it and the getItem helpers read it, both while holding the lock on
	 * this.
	 */
	private static ArrayList<FileEntry> fileEntries;
	/**
	 * Next free block slot in the temp cache file; getBlock writes slot n at byte n times
	 * blockSize and then increments it.
	 */
	private static int cacheSlotCount = 0;
	/**
	 * Limit on blocks kept in blockBuffers before updateLru drops one from memory.
	 */
	private static int maxCachedBlocks = 8;
	/**
	 * Reopened for each temp-file read or write and closed right after, so no handle stays open
	 * between calls.
	 */
	public static RandomAccessFile cacheFile;
	/**
	 * Number of blocks held in blockBuffers; getBlock raises it and updateLru lowers it when it
	 * drops a block.
	 */
	private static int cachedBlockCount = 0;
	/**
	 * Blocks needed to cover totalSize, rounded up by initBlockCache.
	 */
	private static int blockCount;
	/**
	 * Block indexes in the order they were written to the temp file, so a block's position in this
	 * list is its slot there; readCachedBlock relies on this to find the byte offset.
	 */
	public static ArrayList<Integer> cachedBlockIndexes;
	/**
	 * Block indexes in the order they were loaded into memory; the front entry is the one
	 * updateLru drops.
	 */
	private static List<Integer> lruOrder;
	/**
	 * One entry per block of the current file, null while that block is not in memory.
	 */
	private static Vector<byte[]> blockBuffers;
	
	/**
	 * Holds either one listed child from fetchFileList or the reading state from fetchPreviewInfo;
	 * every text field starts empty, so the parse helpers fall back to their defaults.
	 */
	class FileEntry
	{
		/**
		 * fetchFileList sets 69648 for a folder and 69633 for a document; the value stays 0 when a
		 * child is neither.
		 */
		int type;
		String path = "";
		String name = "";
		String size = "";
		String modifiedTime = "";
		String revision = "";
		String id = "";
		String lastReadTime = "";
		String pageNumber = "";
		String startPosX = "";
		String startPosY = "";
		String zoomMode = "";
		String clientName = "";
		String pageRotate = "";
		String displayMode = "";
		String extra = "";
	}
	
	/**
	 * Local upload limit checked by uploadFile: 31457280 bytes is 30 × 1024 × 1024, and a larger
	 * existing file returns 1 before any network call.
	 */
	private final long maxFileSize = 31457280L;
	
	public static char[] hexDigits = {
	};
	
	/**
	 * Object path of the opened document, relative to rootPath; loadDocument sets it and getSchema
	 * and readBlock read from it.
	 */
	private String documentPath;
	private String fileHash;
	private String fileName;
	/**
	 * Holds column 2 of the matching cloudserver row; readBlock passes it on to readBlockRange.
	 */
	private String previewObjectId;
	private String blockHash;
	/**
	 * Byte length of the open document, taken from getSchema; 0 means no schema was loaded, and
	 * readBlock then returns 0.
	 */
	private int fileSize;
	TextView statusView;
	
	/**
	 * Sets the prefix that marks this provider's document paths and creates the helpers; the three
	 * handlers are separate ResultHandler instances bound to this, and session stays null until
	 * listChildren creates it.
	 */
	public CloudDriveFileAccess() {
		cloudPathPrefix = "1:Foxit Cloud:";
		pathResolver = new RootPathResolver();
		sessionProvider = new DriveSessionProvider();
		resultHandler = new ResultHandler(this);
		previewHandler = new ResultHandler(this);
		accountList = new ArrayList<CloudUser>();
		enabled = true;
		networkListener = new DriveNetworkListener(this);
		cloudServiceUrl = "http://storage.example/files";
		rootPath = "";
		syncHandler = new ResultHandler(this);
	}
	
	/**
	 * syncDocument creates this before PreviewTask starts, and that task dismisses it when it
	 * finishes.
	 */
	private ProgressDialog progressDialog;
	
	/**
	 * Pushes a history item's reading state to the preview-page service off the UI thread, then
	 * dismisses the sync dialog and sends the result code to previewHandler.
	 */
	private class PreviewTask implements Runnable
	{
		private String filePath = null;
		private HistoryItem fileInfo = null;
		
		public PreviewTask(String path, HistoryItem info)
		{
			filePath = path;
			fileInfo = info;
		}
		
		@Override
		public void run()
		{
			// Stays -1 when the path lacks the prefix or no cloudserver row matches, and
			// previewHandler then receives -1.
			int ret = -1;
			
			if (filePath.startsWith(cloudPathPrefix))
			{
				// Segment 2 names the account and segment 3 is the object path, the same segment
				// getObjectPath reads.
				String[] pathSegments = filePath.split(":");
				String objectId = null;
				int row = 0;
				
				Cursor cursor = AppContext.getInstance().getDatabase().query("cloudserver", null, null, null, null, null, null);
				int count = cursor.getCount();
				
				// Looks for a row whose column 1 equals getName() and whose column 4 equals the
				// account; on a match row stays below count, which the check after the loop uses
				// to tell found from not found.
				for (row = 0; row < count; row++)
				{
					cursor.moveToPosition(row);
					if (cursor.getString(1).equals(getName()) && 
							cursor.getString(4).equals(pathSegments[2]))
					{
						// postPreviewPage sends column 2 of this row as the session cookie.
						objectId = cursor.getString(2);
						String domain = cursor.getString(6);
						break;
					}
				}
				
				cursor.close();
				
				previewObjectId = objectId;
				
				if (row != count)
				{
					// View mode 3 sends reflowZoom instead of zoom, matching how loadDocument
					// restores state for that mode.
					if (fileInfo.getDocState().viewMode == 3)
					{
						ret = postPreviewPage(objectId, pathSegments[3], fileInfo.getDocState().pageIndex, 
								fileInfo.getDocState().offsetX, fileInfo.getDocState().offsetY, 
								fileInfo.getDocState().reflowZoom, fileInfo.getDocState().viewMode, String.valueOf(fileInfo.getDocState().rotation));
					}else
					{
						ret = postPreviewPage(objectId, pathSegments[3], fileInfo.getDocState().pageIndex, 
								fileInfo.getDocState().offsetX, fileInfo.getDocState().offsetY, 
								fileInfo.getDocState().zoom, fileInfo.getDocState().viewMode, String.valueOf(fileInfo.getDocState().rotation));
					}
				}
				
			}
			
			// Dismissing can throw IllegalArgumentException once the dialog's window is gone;
			// catching it lets the result message still be sent.
			try
			{
				progressDialog.dismiss();
			}catch(IllegalArgumentException e)
			{
				e.printStackTrace();
			}
			
			Message msg = new Message();
			msg.what = ret;
			previewHandler.sendMessage(msg);
		}
	}
	
	/**
	 * Fetches the linearized index of documentPath. With no index it sets fileSize to 0 and
	 * returns 200. Otherwise the native util reads the file size from the index, the block cache
	 * is prepared for that size, and the index goes to pageOffsetData. initBlockCache must run
	 * here, before readBlock, because readBlockRange only serves the path it stored.
	 */
	@Override
	public int getSchema(AppResult pageOffsetData, String document) {
		byte[] schema = fetchLinearizedIndex(documentPath);
		if(schema == null){
			fileSize = 0;
			int notFound = 200;
			return notFound;
		} else {
			AppNativeUtil nativeUtil = new AppNativeUtil();
			fileSize = nativeUtil.getFileSizeFromSchema(schema);
			initBlockCache(documentPath, fileSize);
			AppLogger.info("", "##cmis## filesize: " + fileSize);
			pageOffsetData.mResult = schema;
			return 0;
		}
		
	}
	
	String rootPath;
	
	@Override
	public int getSize()
	{
		return fileSize;
	}
	
	/**
	 * Reads buf.length bytes from offset through the block cache and copies length of them into
	 * buf, starting at index blockNumOfFile. Returns the number of bytes received, or 0 when no
	 * schema was loaded, the range could not be read, or it came back larger than buf.
	 */
	@Override
	public int readBlock(int offset, byte[] buf, int blockNumOfFile, int length)
	{
		AppLogger.info("", "readBlock");
		if(fileSize != 0) {
			byte[] content = readBlockRange(documentPath, previewObjectId, fileHash, offset, buf.length, blockHash);
			
			if(content != null
					&& content.length <= buf.length){
				System.arraycopy(content, 0,
						buf, blockNumOfFile, length);
				return content.length;
			}
		}
		return 0;
	}

	@Override
	public boolean canRead()
	{
		return false;
	}

	@Override
	public boolean canWrite()
	{
		return false;
	}
	
	@Override
	public int writeBlock(int patternToFill, byte[] resultToReturn, int length, int blockNum)
	{
		return 0;
	}

	/**
	 * True only while HomeConfig.cloudEnabled is set, and then for paths with this provider's
	 * prefix or for local temp-cache paths.
	 */
	@Override
	public boolean isCloudPath(String document)
	{
		if(HomeConfig.cloudEnabled)
			return document.startsWith(cloudPathPrefix) || isTmpCachePath(document);
		return false;
	}
	
	/**
	 * Returns this provider only when a session exists, path segment 2 equals accountName and
	 * segment 3 exists remotely; otherwise returns null, which loadDocument stores on the history
	 * item unchanged.
	 */
	public IAppFileAccess getCloudFileAccess(String document){
		if (document.startsWith(cloudPathPrefix)) {
			if(session != null) {
				String[] pathSegments = document.split(":");
				if(pathSegments[2].equals(accountName) &&
						isRemoteFileExists(pathSegments[3]))
					return this;
			}
		}
		return null;
	}
	
	/**
	 * Needs a history item that has a file access or a document, else returns null. An existing
	 * document is reused. For prefixed paths this provider becomes its file access and segment 3
	 * its object path; other paths get no file access.
	 */
	@Override
	public com.ralderia.doc.Document openDocumentInfo(String document, HistoryItem historyItem) {
		if(historyItem != null && 
				(historyItem.getFileAccess() != null || historyItem.getDocument() != null)) {
			com.ralderia.doc.Document docInfo = historyItem.getDocument();
			if(docInfo == null) {
				docInfo = new com.ralderia.doc.Document();
				docInfo.filePath = document;
			}
			
			if (document.startsWith(cloudPathPrefix)) {
				docInfo.fileAccess = this;
				docInfo.objectPath = getObjectPath(document);
			} else {
				docInfo.fileAccess = null;
			}
			docInfo.displayName = FileUtils.getFileName(document);
			
			return docInfo;
		}
		return null;
	}
	
	/**
	 * Restores a cloud document's reading position from the preview-page service into the history
	 * item and posts the result code to resultHandler. It also sets fileName, fileHash and
	 * documentPath, which getSchema and readBlock use later. Nothing is posted when the path lacks
	 * the prefix, no cloudserver row matches the account, or a date fails to parse.
	 */
	@Override
	public void loadDocument(com.ralderia.doc.Document document, HistoryItem historyItem){
		String filePath = document.filePath;
		
		FileEntry fileInfo = new FileEntry();
		historyItem.setFileAccess(this.getCloudFileAccess(filePath));
		
		if (filePath.startsWith(cloudPathPrefix)) {
			FileListResult result = new FileListResult();

			String service = null;
			// Temp-cache paths have no segments, so the account comes from CloudUtil and the name
			// from the last path part; prefixed paths give account, object path, hash and name as
			// segments 2 to 5.
			if(isTmpCachePath(filePath)) {
				service = CloudUtil.getAccountFromPath(filePath);
				fileHash = computeFileHash(new File(filePath), "");
				fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
			}
			else {
				String[] pathSegments = filePath.split(":");
				service = pathSegments[2];
				fileName = pathSegments[5];
				fileHash = pathSegments[4];
				documentPath = pathSegments[3];
			}
			
			Cursor cursor = AppContext.getInstance().getDatabase().query("cloudserver", null, null, null, null, null, null);
			int count = cursor.getCount();
			int row = 0;
			String sessionId = null;
			
			for (row = 0; row < count; row++)
			{
				cursor.moveToPosition(row);
				if (cursor.getString(1).equals(getName()) && 
						cursor.getString(4).equals(service))
				{
					sessionId = cursor.getString(2);
					break;
				}
			}
			
			cursor.close();
			previewObjectId = sessionId;
			
			// row equals count only when the scan found no row for this account.
			if (row != count)
			{
				if (filePath.startsWith(cloudPathPrefix))
					documentPath = getObjectPath(filePath);
				else
					documentPath = document.objectPath;
				int ret = fetchPreviewInfo(AppFoxitAccount.getInstance().getAccessToken(), fileInfo, documentPath);
				
				if (ret == 0)
				{
					// 1 means the server state wins. fetchPreviewInfo leaves lastReadTime empty,
					// so the comparison is skipped and cmpRet stays 1.
					int cmpRet = 1;
					
					if (!historyItem.getLastOpenTime().equals("") && fileInfo.lastReadTime.length() > 0)
					{
						String timeStamp = CloudUtil.formatTime(Long.valueOf(fileInfo.lastReadTime).longValue());
						cmpRet = compareDates(timeStamp, historyItem.getLastOpenTime());
					}
					
					// compareDates returns 2 when a date does not parse, and the method then ends
					// without posting; 0 or -1 means the local state is as new or newer, so it is
					// kept and only the code is posted.
					if (cmpRet == 2)
					{
						return;
					}
					else if (cmpRet == 1)
					{
						AppLogger.info("history", "index " + fileInfo.pageNumber);
						AppLogger.info("history", "" + parseOffsetX(fileInfo.startPosX));
						AppLogger.info("history", "" + parseOffsetY(fileInfo.startPosY));
						if (fileInfo.lastReadTime.length() > 0)
							historyItem.setLastOpenTime(CloudUtil.formatTime(Long.valueOf(fileInfo.lastReadTime).longValue()));
						
						// The server counts pages from 1: page_number 5 gives pageIndex 4, and an
						// empty value gives 0.
						if (fileInfo.pageNumber.length() > 0)
							historyItem.getDocState().pageIndex = Integer.valueOf(fileInfo.pageNumber).intValue() - 1;
						else
							historyItem.getDocState().pageIndex = 0;
						
						// Display mode 3 restores reflow state; any other value, including the 0
						// used for an empty field, restores normal zoom.
						int viewZoomMode = (fileInfo.displayMode.length() > 0) ? Integer.valueOf(fileInfo.displayMode).intValue() : 0;
						switch (viewZoomMode) {
						case 3:
							historyItem.getDocState().offsetX = parseOffsetX(fileInfo.startPosX);
							historyItem.getDocState().offsetY = parseOffsetY(fileInfo.startPosY);
							// zoomMode is a percentage, so "150" gives 1.5; an empty value gives
							// parseScale's 1.0, which becomes 0.01.
							historyItem.getDocState().reflowZoom = (float) parseScale(fileInfo.zoomMode) / 100;
							historyItem.getDocState().fitMode = 2;
							historyItem.getDocState().viewMode = 3;
							historyItem.getDocState().rotation = parseDisplayMode(fileInfo.pageRotate);
							break;
						default:
							historyItem.getDocState().offsetX = parseOffsetX(fileInfo.startPosX);
							historyItem.getDocState().offsetY = parseOffsetY(fileInfo.startPosY);
							
							// Only a zoom above 100 percent is kept as a custom zoom: "150" gives
							// 1.5 with fitMode 2, while "100" gives 1.0, which is not above 1, so
							// fit-page with zoom 1.0 is used.
							if (parseScale(fileInfo.zoomMode) / 100 > 1)
							{
								AppLogger.info("history", "customize " + parseScale(fileInfo.zoomMode) / 100);
								historyItem.getDocState().zoom = (float) parseScale(fileInfo.zoomMode) / 100;
								historyItem.getDocState().fitMode = 2;
								historyItem.getDocState().zoomMode = 3;
							}
							else
							{
								AppLogger.info("history", "fitpage");
								historyItem.getDocState().fitMode = 1;
								historyItem.getDocState().zoom = 1.0f;
							}
							historyItem.getDocState().rotation = parseDisplayMode(fileInfo.pageRotate);
							break;
						}		
					}
					Message msg = new Message();
					msg.what = ret;
					resultHandler.sendMessage(msg);
				}
				else
				{
					Message msg = new Message();
					msg.what = ret;
					resultHandler.sendMessage(msg);
				}
			}
		}
	}
	
	/**
	 * Acts only on prefixed paths. It shows a non-cancelable progress dialog and runs PreviewTask
	 * on the thread manager to upload the reading state; that task closes the dialog. Meanwhile
	 * the history item gets its size, name and path from the path segments and is added to the
	 * history.
	 */
	@Override
	public void syncDocument(boolean globalBlocks, String document, HistoryItem historyItem, com.ralderia.doc.Document docInfo) {
		if(!document.startsWith(cloudPathPrefix)) {
			return;
		}
		
		Activity activity = AppContext.getInstance().getReaderContext().getMainFrame().getActivity();
		progressDialog = new ProgressDialog(activity);
		progressDialog.setCancelable(false);    
		progressDialog.setIndeterminate(false);
		progressDialog.setMessage(AppContext.getInstance().getApplicationContext().getString(R.string.cloud_sync));
		progressDialog.show();
		AppContext.getInstance().getThreadManager().execute(new PreviewTask(document, historyItem));
		
		if(document.startsWith(cloudPathPrefix)) {
			historyItem.setFileSize(getDecodedTitle(document));
			historyItem.setName(getFileName(document));
			historyItem.setPath(normalizePath(document));
		}
		
		AppContext.getInstance().getHistoryManager().addItem(historyItem);
	}
	
	/**
	 * Segment 3 of a colon-separated cloud path; loadDocument and openDocumentInfo use it as the
	 * object path below rootPath.
	 */
	private String getObjectPath(String document)
	{
		String[] pathSegments = document.split(":");
		return pathSegments[3];
	}
	
	/**
	 * Segment 5 of the cloud path holds the file name shown to the user.
	 */
	private String getFileName(String document)
	{
		String[] pathSegments = document.split(":");
		return pathSegments[5];
	}
	
	/**
	 * Segment 6 goes through CloudUtil.formatSize, and syncDocument stores the result as the
	 * history item's size.
	 */
	private String getDecodedTitle(String document)
	{
		String[] pathSegments = document.split(":");
		String timestamp = pathSegments[6];
		return CloudUtil.formatSize(timestamp);
	}
	
	/**
	 * Needs the temp folder prefix under CloudUtil.getRootPath() and a further slash after the
	 * marker that indexOf looks for; a path that starts correctly but has no slash past that point
	 * is not a temp-cache path.
	 */
	public static boolean isTmpCachePath(String filename)
	{
		if(filename.startsWith(CloudUtil.getRootPath() + ".Tmp/Foxit Drive")
				&& filename.indexOf("/", filename.indexOf("Foxit/Foxit cloud/") + 19) != -1)
		{
			return true;
		}
		
		return false;
	}
	
	/**
	 * Posts a reading position as JSON to the cloud server. Returns 0 when a 200 reply holds
	 * page_number. Returns 8 for any other status or any exception, including a reply without that
	 * key, since getString then throws.
	 */
	public static int postPreviewPage(final String sessionId, final String objectId, 
			final int pageNun, int nStartPosX, int nStartPosY, 
			float nZoomMode, int nDisplayMode, String pageRotate)
	{
		try
		{
			JSONObject jsonRequest = new JSONObject();
			JSONObject jsonReadingData = new JSONObject();
			JSONObject jsonClientData = new JSONObject();
			
			jsonClientData.put("client_name", "Sample Reader For Android");
			jsonClientData.put("page_rotate", pageRotate);
			jsonClientData.put("display_mode", nDisplayMode);
			
			// Negative zoom values are sent unchanged; others become a percentage, so 1.5 goes out
			// as 150, the scale loadDocument later divides by 100.
			if (nZoomMode < 0)
			{
				AppLogger.info("history", "set scale " + nZoomMode);
				jsonClientData.put("zoom_mode", nZoomMode);
			}
			else
			{
				AppLogger.info("history", "set scale " + nZoomMode * 100);
				jsonClientData.put("zoom_mode", nZoomMode * 100);
			}
			
			AppLogger.info("history", "set x " + nStartPosX);
			AppLogger.info("history", "set y " + nStartPosY);
			
			// pageNun counts from 0 and the service counts from 1, so index 0 is sent as page 1.
			jsonReadingData.put("page_id", pageNun + 1);
			jsonReadingData.put("start_pos_x", nStartPosX);
			jsonReadingData.put("start_pos_y", nStartPosY);
			jsonReadingData.put("reading_client_data", jsonClientData);
			
			jsonRequest.put("object_id", objectId);
			jsonRequest.put("page_number", pageNun + 1);
			jsonRequest.put("reading_data", jsonReadingData);
			
			URL url = new URL(AppConfig.getCloudServer() + "/api/document/post-doc-preview-page" + "?access-token=" + AppFoxitAccount.getInstance().getAccessToken());
			HttpURLConnection conn = (HttpURLConnection)url.openConnection();
			
			conn.setRequestMethod("POST");
			// sessionId is the value read from the cloudserver row; it is sent as a cookie
			// alongside the account's access token.
			conn.setRequestProperty("Cookie","FOXIT_SESSIONID=" + sessionId);
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setRequestProperty("Content-Type", "application/json");
			// The length comes from the same default-charset bytes written below, so the header
			// matches the body.
			conn.setRequestProperty("Content-Length", String.valueOf(jsonRequest.toString().getBytes().length));
			// Connect and read timeouts are 10 seconds each; a timeout lands in the catch and
			// returns 8.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setUseCaches(false);
			
			OutputStream os = conn.getOutputStream();
			os.write(jsonRequest.toString().getBytes());
			os.flush();
			os.close();
			
			int responseCode = conn.getResponseCode();
			if (responseCode == 200)
			{
				BufferedReader in = new BufferedReader(
						new InputStreamReader(conn.getInputStream())
						);
				StringBuffer buffer = new StringBuffer();
				String line = "";
				while ((line = in.readLine()) != null){
					buffer.append(line);
				}
				AppLogger.info("", "" + buffer.toString());
				JSONObject jsonResult = (JSONObject)new JSONTokener(buffer.toString()).nextValue();
				
				if (jsonResult.getString("page_number") != null)
					return 0;
				
				return 8;
			}
			
			return 8;
		}catch (Exception e) {
			e.printStackTrace();
			return 8;
		}
	}
	
	private NetworkListener networkListener;
	
	/**
	 * Registers this provider with the cloud module, the storage manager and the event manager;
	 * unloadModule removes each registration.
	 */
	@Override
	public boolean loadModule() {
		((CloudModule)AppContext.getInstance().getModuleByName("cloud")).addProvider(this);
		AppContext.getInstance().getStorageManager().register(this);
		AppContext.getInstance().getEventManager().registerListener(networkListener);
		return true;
	}

	@Override
	public boolean unloadModule() {
		((CloudModule)AppContext.getInstance().getModuleByName("cloud")).removeProvider(this);
		AppContext.getInstance().getStorageManager().unregister(this);
		AppContext.getInstance().getEventManager().unregisterListener(networkListener);
		return true;
	}
	
	/**
	 * The prompt text is set but hidden; cancel closes through CloseWarningListener, and the OK
	 * button is relabelled for copying a link through CopyLinkClickListener.
	 */
	private void showWarningDialog(Activity activity) {
		PermissionDialog dialog = new PermissionDialog(activity);
		dialog.setTitle(R.string.fx_string_warnning);
		dialog.getPromptView().setText(AppResource.getString("", R.string.fxdrive_warning_outofservice));
		dialog.getPromptView().setVisibility(View.GONE);
		dialog.getCancelButton().setOnClickListener(new CloseWarningListener(this, dialog));
		dialog.getOkButton().setText(R.string.fx_string_copylink);
		dialog.getOkButton().setOnClickListener(new CopyLinkClickListener(this, dialog));
		dialog.show();
	}
	
	/**
	 * The callback receives 8 as soon as the dialog is shown, without waiting for a button press.
	 */
	@Override
	public void showServiceWarning(final Activity activity, View v, CloudProvider.ResultCallback callback) {
		this.callback = callback;
		this.showWarningDialog(activity);
		this.callback.onResult(8);
	}
	
	/**
	 * With the session dropped, the next listChildren creates a new session and a new CmisHelper.
	 */
	@Override
	public void clearSession() {
		session = null;
	}
	
	/**
	 * Returns 8 when file.path followed by newName already exists under rootPath, else 0; a failed
	 * existence check counts as not existing.
	 */
	@Override
	public int checkFileName(CloudUser account,
	        CloudFile file, String newName) {
		return isRemoteFileExists(file.path + newName) ? 8 : 0;
	}
	
	@Override
	public int createFolder(CloudUser account, CloudFile parent, String name) {
		// isNameTaken makes the folder and reports 8 when the name is taken.
		return this.isNameTaken(account, parent, name);
	}

	/**
	 * The drive belongs to the program's account: without a signed-in account the account page
	 * opens and the result is 13 (signed out); with one, its identity becomes the drive account.
	 */
	@Override
	public void login(Activity activity, ViewGroup container, CloudProvider.LoginCallback loginCallback) {
		AppFoxitAccount account = AppFoxitAccount.getInstance();
		if (account == null || StringUtil2.isEmpty((CharSequence) account.getUserId())) {
			AccountManager.getInstance().navigate(activity, 0, "/accountmodule/accountactivity", new android.os.Bundle());
			loginCallback.onLogin(13, null);
			return;
		}
		CloudUser user = new CloudUser();
		user.provider = this;
		user.userId = account.getUserId();
		user.uniqueId = account.getEmail() != null ? account.getEmail() : account.getUserId();
		user.userName = account.getUsername();
		user.accountName = account.getLoginName();
		loginCallback.onLogin(0, user);
	}

	CloudProvider.ResultCallback callback;
	public Handler resultHandler;
	private Handler previewHandler;
	
	@Override
	public int renameFile(CloudUser account, CloudFile file, String newName) {
		return this.doRename(account, file, newName);
	}
	
	/**
	 * Tries every item even after a failure and returns 8 if any deletion failed, else 0; an empty
	 * list returns 0.
	 */
	@Override
	public int deleteItems(CloudUser account, List<CloudFile> fileList) {
		int ret = 0;
		String []relativePaths = new String[fileList.size()];
		for(int j=0; j<fileList.size();j++){
			relativePaths[j] = fileList.get(j).path;
			if(deleteRemote(account.accessToken, fileList.get(j).path) != 0)
				ret = 8;
		}
		
		return ret;
	}
	
	/**
	 * Files over maxFileSize return 1. Folders whose path starts with the checked prefix go to the
	 * conversion service with the full remote path. Everything else is uploaded into
	 * currentFolderPath, the folder listed last by listChildren.
	 */
	@Override
	public int uploadFile(CloudUser account, CloudFile file, String localPath, String filename, int id, final CloudProvider.Callback callback) {
		File localfile = new File(localPath);
		if (localfile.exists() && localfile.length() > maxFileSize)
			return 1;
		
		String currentFolderPath = "";
		if (!StringUtil2.isEmpty((CharSequence)file.path))
			currentFolderPath = file.path;		
		
		if (currentFolderPath.startsWith("/ConnectedPDF/cDRM/"))
		{
			return convertAndUploadDrm(localPath, rootPath + currentFolderPath, account.accessToken, id);
		}
		else
		{
			return uploadToFolder(file, localPath, filename, id);
		}
	}
	
	/**
	 * Creates the parent directory if needed, switches to a unique name when the target exists,
	 * and returns 50 when the remote length exceeds the free local space; otherwise returns
	 * downloadToFile's code.
	 */
	@Override
	public int downloadFile(CloudUser account, CloudFile file, String localPath, int id, final CloudProvider.Callback callback)
	{
		String localPathTemp = localPath.substring(0, localPath.lastIndexOf("/"));
		File path = new File(localPathTemp);
		
		if (!path.exists())
			CloudUtil.makeDirs(localPathTemp);
		
		File localFile = new File(localPath);
		if(localFile.exists())
			localPath = FileUtils.getUniquePath(localPath);
		
		if(file.length > FileUtils.getAvailableSize())
			return 50;
		
		return downloadToFile(file.path, localPath, account.accessToken, id);
	}
	
	/**
	 * Lists folder into fileList and returns 0, 8 on failure, or fetchFileList's 13 unchanged. The
	 * first call fixes accountName and creates the session and CmisHelper from the account's
	 * token; later calls reuse them until clearSession. rootPath and currentFolderPath are
	 * recomputed on every call and kept as state for the upload and read methods.
	 */
	@Override
	public int listChildren(Activity activity, CloudUser account, CloudFile folder, List<CloudFile> fileList, final CloudProvider.Callback callback)
	{
		AppLogger.info("", "retrieve.");
		FileListResult status = new FileListResult();
		
		if (accountName == null)
		{
			accountName = account.accountName;
		}
		
		if (session == null)
		{
			session = sessionProvider.createSession(account.accessToken);
			cmisHelper = new CmisHelper(session);
			
			// A null session returns 8 and leaves session null, so the next call tries again.
			if (session == null)
			{
				return 8;
			}
		}
		
		rootPath = pathResolver.getRootPath(accountName);
		
		// The root folder maps to rootPath itself; a folder path such as "/Docs" gives rootPath +
		// "/Docs".
		if (folder.path.equals("/"))
		{
			currentFolderPath = rootPath;
		}
		else
		{
			currentFolderPath = rootPath + folder.path;
		}
		
		int result = fetchFileList(folder.path, status);
		
		AppLogger.info("", String.format("CloudReading-RETRIEVE user: %s ret: %d", account.userName, result));
		
		if (result == 13)
		{
			return result;
		}
		
		if (result == 0)
		{
			fileList.clear();
			
			if (status.count != 0)
			{
				// Held while the getters copy fileEntries, just as fetchFileList holds it while
				// filling the list; all arrays share the list's order, so index i in each
				// describes the same item.
				synchronized (this)
				{
					String[] names = getItemNames();
					String[] paths = getItemPaths();
					String[] dates = getItemDates();
					String[] sizes = getItemSizes();
					String[] ids = getItemIds();
					String[] revisions = getItemRevisions();
					int[] types = getItemTypes();
					
					for (int i = 0; i < names.length; i++)
					{
						CloudFile item = new CloudFile();
						item.type = types[i];
						item.name = names[i];
						
						// getItemDates made this text through CloudUtil.formatTime; if it does not
						// parse with this pattern, lastModified falls back to 0.
						SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						try
						{
							item.lastModified = formatter.parse(dates[i]).getTime();
						}
						catch (ParseException e)
						{
							item.lastModified = 0;
						}
						item.date = dates[i];
						item.size = CloudUtil.formatSize(sizes[i]);
						// Folders have an empty size and get length 0.
						item.length = sizes[i].length() > 0 ? Long.parseLong(sizes[i]) : 0;
						item.totalSize = item.length;
						item.fileId = ids[i];
						item.revision = revisions[i];
						item.path = paths[i];
						item.fullPath = paths[i];
						// Folders get a trailing slash so that a later listing can append child
						// names directly, since fetchFileList builds child paths as document +
						// name.
						if (item.type == 69648)
						{
							item.path += "/";
							item.fullPath +="/";
						}
						item.parentPath = folder.path;
						item.parentFullPath = folder.fullPath;
						
						AppLogger.info("", "TEST:" + item.parentPath + "  " + item.path);
						
						fileList.add(item);
					}
				}
			}
			
			return 0;
		}
		else
		{
			return 8;
		}
	}
	
	/**
	 * Builds a local temp path from the root dir, the temp folder, the account's userName and the
	 * item path, then asks the reader to open it; this method downloads nothing.
	 */
	@Override
	public void openFile(CloudFile item, CloudUser account, CloudProvider.OpenCallback callback, CloudProvider.Callback authCallback)
	{
		String path = CloudUtil.getRootPath() + ".Tmp/Foxit Drive/" + account.userName + item.path;
		AppContext.getInstance().getReaderContext().openDocumentByPath(path);
	}
	
	@Override
	public String getLocalRootDir() {
		return CloudUtil.getRootPath();
	}
	
	@Override
	public String getDisplayName() {
		return "Foxit Drive";
	}
	
	@Override
	public int getIconRes(boolean add) {
		if(add)
			return R.drawable._30500_cloud_foxitcloud_add;
		else
			return R.drawable._30500_cloud_foxitcloud_icon;
	}
	
	@Override
	public String getName() {
		return "Foxit Drive";
	}
	
	@Override
	public String getShareLink(CloudUser account, CloudFile file) {
		return null;
	}
	
	private boolean enabled;
	private List<CloudUser> accountList;
	
	@Override
	public void close(){
		
	}

	@Override
	public void flush()
	{
	}
	
	/**
	 * Full remote path of the folder listed last; uploadToFolder uploads into it.
	 */
	private String currentFolderPath;
	/**
	 * Taken from the first listed account and kept after that; getCloudFileAccess compares path
	 * segment 2 with it.
	 */
	String accountName;
	private DriveSessionProvider sessionProvider;
	RootPathResolver pathResolver;
	private CmisHelper cmisHelper;
	/**
	 * Null until listChildren creates it and again after clearSession; the remote methods read
	 * through it.
	 */
	private Session session;
	/**
	 * Marks document paths handled by this provider; the colon-separated segments after it are
	 * read by position.
	 */
	private final String cloudPathPrefix;
	/**
	 * Returns the whole stream of the document's rendition of kind smx:linearized_index, read in 1
	 * KiB pieces. Returns null when the object is missing, has no such rendition, or any step
	 * throws, for example when the path is not a document.
	 */
	private byte[] fetchLinearizedIndex(String objectId)
	{
		try {
			Document doc = (Document)session.getObjectByPath(rootPath + objectId);

			if (doc == null) {
				return null;
			}
			
			List<Rendition> renditions = doc.getRenditions();
			
			for (Rendition r: renditions) {
				if (r.getKind().equals("smx:linearized_index")) {
					InputStream inputStream = doc.getContentStream(r.getStreamId()).getStream();
					byte[] readbyte = new byte[1024];
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					
					int ic;
					
					while((ic = inputStream.read(readbyte)) != -1)
					{
						baos.write(readbyte, 0, ic);
					}
					
					baos.flush();
					inputStream.close();
					baos.close();
					
					return baos.toByteArray();
				}
			}
		}
		catch (Exception e) {
			return null;
		}
		
		return null;
	}
	
	/**
	 * Reads bytes from the smx:linearized_pdf rendition starting at nBlockOffset. With fileSize
	 * 600000, offset 524288 and block length 262144, it reads 75712 bytes. Returns null when no
	 * such rendition exists or an IOException occurs; runtime errors close the stream and are
	 * rethrown.
	 */
	private byte[] readContentRange(Document doc, int nLengthofBlock, int nBlockOffset)
	{
		// the last block is cut at the end of the file
		int length;
		if (nBlockOffset + nLengthofBlock > fileSize)
			length = fileSize - nBlockOffset;
		else
			length = nLengthofBlock;
		
		AppLogger.info("",
				String.format("##cmis## getContentStream : %d - %d", nLengthofBlock, length));
		
		List<Rendition> renditions = doc.getRenditions();

		Iterator it = renditions.iterator();
		while (it.hasNext()) {
			Rendition r = (Rendition) it.next();
			
			if (r.getKind().equals("smx:linearized_pdf")) {
				InputStream inputStream = doc.getContentStream(r.getStreamId(), BigInteger.valueOf(nBlockOffset) , BigInteger.valueOf(length) ).getStream();

				byte[] readBytes = new byte[length];

				int count = 0;

				// A single read may return fewer bytes, so reading repeats until length bytes have
				// arrived; an earlier end of stream becomes an EOFException, which is handled as
				// an IOException and returns null.
				while (count != length)
				{
					try {
						int size = length - count;
						
						AppLogger.info("", 
								String.format("##cmis## getContentStream : prv-count - %d, offset - %d, size - %d", count, count + nBlockOffset, size));
						
						int ic = inputStream.read(readBytes, count, size);
						if (ic < 0) throw new java.io.EOFException();
						count += ic;
						
						AppLogger.info("", 
								String.format("##cmis## getContentStream :  %d --- %d", count, length));
					} catch (IOException e) {
						e.printStackTrace();
						try{
							inputStream.close();
						}catch(Exception e1)
						{
							e1.printStackTrace();
						}
						return null;
					} catch (RuntimeException | Error e) {
						try{
							inputStream.close();
						}catch(Exception e1)
						{
							e1.printStackTrace();
						}
						throw e;
					}
				}
				
				try{
					inputStream.close();
				}catch(Exception e)
				{
					e.printStackTrace();
				}
				
				return readBytes;
			}
		}

		return null;
	}
	
	/**
	 * Replaces fileEntries with the children of rootPath + document and records their count. A
	 * missing folder gives an empty listing and 0. A path that is not a folder returns 8. An
	 * exception while iterating returns 0 with the entries gathered so far. Each child is looked
	 * up again by path to learn its base type.
	 */
	private int fetchFileList(String document, FileListResult fileListResult)
	{
		synchronized (this)
		{
			AppLogger.info("", "cmis_getFileList");
			if (fileEntries == null)
			{
				fileEntries = new ArrayList<FileEntry>();
			}
			
			fileEntries.clear();
			
			AppLogger.info("", "Path: " + rootPath + document);
			
			Map<String, String> fileMap = new HashMap<String, String>();
			CmisObject folder = cmisHelper.getObject(rootPath + document);
			
			if (folder == null)
			{
				fileListResult.count = fileEntries.size();
				return 0;
			}
			
			try
			{
				if (!folder.getBaseTypeId().toString().equals("CMIS_FOLDER"))
				{
					AppLogger.info("", String.format("%s not a valid directory", document));
					return 8;
				}

				ItemIterable<CmisObject> iterable = ((Folder)folder).getChildren();
				Iterator<CmisObject> iterator = iterable.iterator();
				
				while (iterator.hasNext())
				{
					FileEntry item = new FileEntry();
					CmisObject cmisO = iterator.next();
					
					String itemPath = document + cmisO.getName();
					
					// fileMap records paths already taken as folders so the document check below
					// skips them; a child that is neither a folder nor a document is still added,
					// with only its path set.
					if (!fileMap.containsKey(itemPath))
					{
						if (session.getObjectByPath(rootPath + itemPath).getBaseTypeId().toString().equals("CMIS_FOLDER"))
						{
							fileMap.put(itemPath, cmisO.getName());
							
							item.type = 69648;
							item.revision = "";
							item.name = cmisO.getName();
							item.path = itemPath;
							item.size = "";
							item.id = cmisO.getId();
							// Modification time is stored as milliseconds in text form;
							// getItemDates formats it.
							item.modifiedTime = String.valueOf(cmisO.getLastModificationDate().getTime().getTime());
						}
					}
					
					if (!fileMap.containsKey(itemPath))
					{
						if (session.getObjectByPath(rootPath + itemPath).getBaseTypeId().toString().equals("CMIS_DOCUMENT"))
						{
							Document tempDoc = (Document)cmisO;
							item.type = 69633;
							item.revision = "";
							item.name = cmisO.getName();
							item.path = itemPath;
							// Size is the content stream length in bytes, as text; listChildren
							// later parses it to a long.
							item.size = String.valueOf(((Document)cmisO).getContentStreamLength());
							item.id = cmisO.getId();
							item.modifiedTime = String.valueOf(cmisO.getLastModificationDate().getTime().getTime());
						}
					}
					
					item.path = itemPath;
					fileEntries.add(item);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
				fileListResult.count = fileEntries.size();
				return 0;
			}
			
			fileListResult.count = fileEntries.size();
			return 0;
		}
	}
	
	/**
	 * Asks the preview-page service for the object's saved reading position. Any 200 reply returns
	 * 0, even one without page_number, in which case info keeps its empty fields; other statuses
	 * and exceptions return 8.
	 */
	private int fetchPreviewInfo(String token, FileEntry info, String document)
	{
		try
		{
			String objectId = cmisHelper.getObjectId(rootPath + document);
			String domain = ServiceConfig.getInstance().getUrl("fcp_cloud_domain");
			URL url = new URL(domain + "/api/document/get-doc-preview-page" + "?object_id=" + objectId + "&access-token=" + token);
			HttpURLConnection conn = (HttpURLConnection)url.openConnection();
			
			conn.setRequestMethod("GET");
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			
			int responseCode = conn.getResponseCode();
			if (responseCode == 200)
			{
				BufferedReader in = new BufferedReader(
						new InputStreamReader(conn.getInputStream())
				);
				StringBuffer buffer = new StringBuffer();
				String line = "";
				while ((line = in.readLine()) != null){
					buffer.append(line);
				}
				JSONObject jsonResult = (JSONObject)new JSONTokener(buffer.toString()).nextValue();
				
				// Only page_number is taken; the other fields are set empty, so the parse helpers
				// fall back to offset 0, scale 1.0 and rotation 0.
				if (jsonResult.has("page_number"))
				{
					info.lastReadTime = "";
					info.displayMode = "";
					info.pageNumber = jsonResult.getString("page_number");
					info.clientName = "";
					info.pageRotate = "";
					info.zoomMode = "";
					info.startPosX = "";
					info.startPosY = "";
				}
				
				return 0;
			}
			
			return 8;
		}catch (Exception e) {
			e.printStackTrace();
			return 8;
		}
	}
	
	/**
	 * Each getItem helper copies one field of fileEntries into an array in list order; callers
	 * hold the lock on this so the list stays the same between calls.
	 */
	private String[] getItemNames()
	{
		String[] names = new String[fileEntries.size()];
		
		for (int i = 0; i < fileEntries.size(); i++)
		{
			names[i] = fileEntries.get(i).name;
		}
		
		return names;
	}
	
	private String[] getItemPaths()
	{
		String[] paths = new String[fileEntries.size()];
		
		for (int i = 0; i < fileEntries.size(); i++)
		{
			paths[i] = fileEntries.get(i).path;
		}
		
		return paths;
	}
	
	/**
	 * Each modifiedTime in milliseconds is turned into text by CloudUtil.formatTime, which
	 * listChildren parses back.
	 */
	private String[] getItemDates()
	{
		String[] dates = new String[fileEntries.size()];
		
		for (int i = 0; i < fileEntries.size(); i++)
		{
			dates[i] = CloudUtil.formatTime(Long.valueOf(fileEntries.get(i).modifiedTime).longValue());
		}
		
		return dates;
	}
	
	private String[] getItemSizes()
	{
		String[] sizes = new String[fileEntries.size()];
		
		for (int i = 0; i < fileEntries.size(); i++)
		{
			sizes[i] = fileEntries.get(i).size;
		}
		
		return sizes;
	}
	
	private String[] getItemIds()
	{
		String[] ids = new String[fileEntries.size()];
		
		for (int i = 0; i < fileEntries.size(); i++)
		{
			ids[i] = fileEntries.get(i).id;
		}
		
		return ids;
	}
	
	private String[] getItemRevisions()
	{
		String[] revisions = new String[fileEntries.size()];
		
		for (int i = 0; i < fileEntries.size(); i++)
		{
			revisions[i] = fileEntries.get(i).revision;
		}
		
		return revisions;
	}
	
	private int[] getItemTypes()
	{
		int[] types = new int[fileEntries.size()];
		
		for (int i = 0; i < fileEntries.size(); i++)
		{
			types[i] = fileEntries.get(i).type;
		}
		
		return types;
	}
	
	/**
	 * Keeps the integer part of decimal text: "12.7" gives 12 and "-3.5" gives -3, while empty
	 * text gives 0; any other non-numeric text throws NumberFormatException.
	 */
	private int parseOffsetX(String value)
	{
		if (value.equals("")) {
			return 0;
		}
		
		if (value.contains("."))
			return Integer.valueOf(value.substring(0, value.indexOf(".")));
		else
			return Integer.valueOf(value);
	}
	
	/**
	 * Same rule as parseOffsetX, applied to the vertical start position.
	 */
	private int parseOffsetY(String value)
	{
		if (value.equals("")) {
			return 0;
		}
		
		if (value.contains("."))
			return Integer.valueOf(value.substring(0, value.indexOf(".")));
		else
			return Integer.valueOf(value);
	}
	
	/**
	 * Empty text gives 0, otherwise the integer value; loadDocument applies it to pageRotate.
	 */
	private int parseDisplayMode(String value)
	{
		int result = 0;
		
		if (value.length() > 0)
			result = Integer.valueOf(value).intValue();
		
		return result;
	}
	
	/**
	 * Empty text gives 1.0; callers divide by 100, so "150" becomes 1.5.
	 */
	private double parseScale(String value)
	{
		double result = 1.0;
		
		if (value.length() > 0)
			result = Double.valueOf(value).doubleValue();
		
		return result;
	}
	
	/**
	 * Digests the file with the named algorithm in 1 KiB reads and returns hex text; returns null
	 * when the path is not a regular file or when any step throws, such as an unknown algorithm
	 * name.
	 */
	public static String computeFileHash(File file, String hashType) 
    {
        if (!file.isFile()) 
        {
            return null;
        }
        
        byte[] buf = new byte[1024];
        int len = 0;
        MessageDigest digester;
    
        try 
        {
        	digester = MessageDigest.getInstance(hashType);
            
            FileInputStream fis = new FileInputStream(file);
            
            while ((len = fis.read(buf, 0, 1024)) != -1) 
            {
                digester.update(buf, 0, len);
            }
            
            fis.close();
        }
        catch (Exception e) 
        {
            e.printStackTrace();
            return null;
        }

        //finally convert the result into a string
        return toHexString(digester.digest(), 0, digester.digest().length);
    }	
    /**
     * Writes two characters per byte, high half first, for len bytes from start; bytes 0x1f and
     * 0xa0 give the hexDigits entries at 1, 15, 10 and 0.
     */
    public static String toHexString(byte[] data, int start, int len) 
    {
        StringBuffer buffer = new StringBuffer(len * 2);
        for (; len > 0; len--) 
        {
            appendHexByte(data[start++], buffer);
        }
        
        return buffer.toString();
    }	
    public static void appendHexByte(byte num, StringBuffer buffer) 
    {
        // Masking with 0xf0 before the shift keeps the index within 0 to 15 even for negative
        // bytes, because the mask removes the sign bits.
        int value = num & 0xf0;
        int value2 = (num & 0x0f);
        char ch = hexDigits[value >> 4];
        char ch1 = hexDigits[value2];
        
        buffer.append(ch);
        buffer.append(ch1);
    }
	
	/**
	 * Paths are relative to rootPath; any exception, including a null cmisHelper before the first
	 * listing, counts as absent.
	 */
	private boolean isRemoteFileExists(String rpath)
	{
		try
		{
			return cmisHelper.exists(rootPath + rpath);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return false;
	}
	
	/**
	 * On success the file's path is rewritten in place as its parent path plus the name the helper
	 * returned; an empty name or an exception returns 8 and leaves file.path unchanged.
	 */
	private int doRename(CloudUser account, CloudFile file, String newName)
	{
		try
		{
			String newFilePath = cmisHelper.rename(rootPath + file.path, newName);
			
			if (StringUtil2.isEmpty((CharSequence)newFilePath))
			{
				return 8;
			}
			else
			{
				file.path = FileUtils.getParentPath(file.path) + newFilePath;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return 8;
		}
		
		return 0;
	}
	
	/**
	 * The root folder is addressed as rootPath + "/", other folders as rootPath plus their path;
	 * an exception also returns 8.
	 */
	private int isNameTaken(CloudUser account, CloudFile file, String newName)
	{
		boolean exists = true;
		try
		{
			if (file.path.equals("/"))
			{
				exists = StringUtil2.isEmpty((CharSequence)cmisHelper.createFolder(rootPath + "/", newName));
			}
			else
			{
				exists = StringUtil2.isEmpty((CharSequence)cmisHelper.createFolder(rootPath + file.path, newName));
			}
		}
		catch (Exception e)
		{
			return 8;
		}
		
		return exists ? 8 : 0;
	}
	
	/**
	 * Deletes rootPath + file through the CMIS helper; any exception returns 8.
	 */
	private int deleteRemote(String authToken, String file)
	{
		try
		{
			cmisHelper.delete(rootPath + file);
		}	
		catch (Exception e)
		{
			e.printStackTrace();
			return 8;
		}
		
		return 0;
	}
	
	/**
	 * Copies the document's content stream to the local path in 1 KiB pieces; any exception, such
	 * as a path that is not a document, returns 8.
	 */
	private int downloadToFile(String from, String to, String authToken, int id)
	{
		try
		{
			AppLogger.info("", "cmis; download file; mSession: " + session.toString());
			InputStream inputStream = ((Document)session.getObjectByPath(rootPath + from)).getContentStream().getStream();
			
			byte[] buffer = new byte[1024];
			int ic;
			FileOutputStream fos = new FileOutputStream(to);
			
			while ((ic = inputStream.read(buffer)) != -1)
			{
				fos.write(buffer, 0, ic);
			}
			
			fos.flush();
			fos.close();
			inputStream.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return 8;
		}
		
		return 0;
	}
	
	/**
	 * Uploads into currentFolderPath, so the target is the folder listed last, not the folder
	 * argument; a null filename falls back to the local name. Returns -1 when the folder is
	 * missing, the file exceeds 1.5 times UploadLimit.getMaxFileSize() (a limit of 10000000 allows
	 * 15000000 bytes), the helper returns no document, or anything throws.
	 */
	private int uploadToFolder(CloudFile folder, String file, String filename, int id)
	{
		try
		{
			String shortFileName;
			shortFileName = file.substring(file.lastIndexOf("/") + 1);
			if (filename == null)
				filename = shortFileName;
	
			Folder parentFolder = (Folder)cmisHelper.getObject(currentFolderPath);
			
			if (parentFolder == null)
			{
				AppLogger.info("", "cmis_uploadfile: folder = null");
				return -1;
			}
			
			File f = new File(file);
			
			Long maxFileSize;
			maxFileSize = UploadLimit.getMaxFileSize();
			
			long fileSize;
			
			fileSize = f.length();
			
			if (fileSize > maxFileSize * 3 / 2)
			{
				return -1;
			}
			
			FileInputStream stream = new FileInputStream(f);
			Document doc = cmisHelper.createDocument(parentFolder, filename, stream, BigInteger.valueOf(f.length()));
			stream.close();
			
			if (doc == null)
			{
				AppLogger.info("", "cmis_uploadfile: document = null");
				return -1;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return -1;
		}
		
		return 0;
	}
	
	/**
	 * 1048576 bytes, the most convertAndUploadDrm reads and writes in one pass.
	 */
	private final int uploadChunkSize = 1048576;
	private final String emptyValue = "";
	private final String emptyDefault = "";
	
	/**
	 * Sends the file as one multipart form to the conversion service, then polls the task query
	 * URL until it reports done. Returns 0 when done, 51 when CloudUtil.cancelState is 1 between
	 * chunks, and 8 for a failed check, a non-200 poll or any exception. The finally block
	 * disconnects the connection in every case.
	 */
	private int convertAndUploadDrm(String from, String to, String authToken, int id)
	{
		String fileName = from.substring(from.lastIndexOf("/") + 1);
		File file = new File(from);
		
		HttpURLConnection conn = null;

		try
		{
			URL url = new URL(ServiceConfig.getInstance().getUrl("fcp_documents_convert_to_drm") + "?access-token=" + authToken);
			
			StringBuilder builder = new StringBuilder();
			builder.append(emptyValue);
			builder.append(String.format("Content-Disposition: form-data; name=\"%s\"\r\n\r\n%s\r\n", "name", fileName));
			builder.append(emptyValue);
			builder.append(String.format("Content-Disposition: form-data; name=\"%s\"\r\n\r\n%d\r\n", "chunk", 0));
			builder.append(emptyValue);
			builder.append(String.format("Content-Disposition: form-data; name=\"%s\"\r\n\r\n%d\r\n", "chunks", 1));
			builder.append(emptyValue);
			builder.append(String.format("Content-Disposition: form-data; name=\"%s\"\r\n\r\n%s\r\n", "filePath", to));
			builder.append(emptyValue);
			builder.append(String.format("Content-Disposition: form-data; name=\"file\"; filename=\"%s\"\r\n", fileName));
			builder.append(String.format("Content-Type: %s\r\n\r\n", MediaUtil.getMimeType(fileName.substring(fileName.lastIndexOf('.')))));
			
			AppLogger.info("", String.format("POST-FormData : \r\n%s", builder.toString()));
			
			conn = (HttpURLConnection)url.openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setRequestProperty("Connection", "Keep-Alive");
			// The declared length is the form header bytes plus the file length plus the closing
			// bytes, matching what is written below.
			conn.setRequestProperty("Content-Length",
					builder.toString().getBytes("UTF-8").length + (int)file.length() + emptyValue.getBytes("UTF-8").length + "");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=--WebKitFormBounaryAiouGao6215470d1Rq");
			conn.setUseCaches(false);
			
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			
			out.write(builder.toString().getBytes("UTF-8"));
			out.flush();
			
			int totalLen = 0;
			int len = 0;

			// Each pass reopens the file, skips totalLen bytes and reads at most one chunk: a
			// 2621440-byte file goes out as 1048576, 1048576 and 524288 bytes, with a progress
			// report after each.
			while (totalLen < file.length())
			{
				DataInputStream input = new DataInputStream(new FileInputStream(file));
				byte[] bytes = new byte[uploadChunkSize];
				// The chunk's stream is closed right after the read, also when a cancel or an error follows.
				try
				{
					input.skipBytes(totalLen);
					if (totalLen + uploadChunkSize > file.length())
					{
						len = input.read(bytes, 0, (int)file.length() - totalLen);
					}
					else
					{
						len = input.read(bytes, 0, uploadChunkSize);
					}
				}
				finally
				{
					input.close();
				}
				
				// Cancel is checked after reading and before writing, so the chunk just read is
				// not sent.
				if (CloudUtil.cancelState == 1)
				{
					out.flush();
					out.close();
					return 51;
				}
				
				out.write(bytes, 0, len);
				out.flush();
				
				totalLen += len;
				
				((CloudModule)AppContext.getInstance().getModuleByName("cloud")).onProgress(String.valueOf(id), 0, 0,
						file.length(), totalLen);
			}
			
			out.write(emptyDefault.getBytes("UTF-8"));
			out.flush();
			out.close();
			
			int responseCode = conn.getResponseCode();
			
			BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			StringBuffer buffer = new StringBuffer();
			String line = "";
			
			while ((line = in.readLine()) != null)
			{
				buffer.append(line);
			}
			in.close();
			
			String taskkey = "";
			
			// When the reply is not 200, no task key is taken and polling starts with an empty
			// key.
			if (responseCode == 200)
			{
				JSONObject jsonResponse = new JSONObject(buffer.toString());
				
				AppLogger.info("", String.format("Upload360, uploadFile result: %s", jsonResponse));
				
				if (!jsonResponse.getString("").equals("0"))
				{
					return 8;
				}
				
				JSONObject data = jsonResponse.getJSONObject("data");
				taskkey = data.getString("");
				
				if (StringUtil2.isEmpty((CharSequence)taskkey))
				{
					return 8;
				}
			}
			
			// poll the conversion task until it is done
			while (true)
			{
				URL query = new URL(ServiceConfig.getInstance().getUrl("fcp_documents_query_task") + "?access-token="
						+ authToken + "" + taskkey);
				
				// Each poll drops the previous connection and opens a new one; the loop waits 300
				// ms after each unfinished result and ends only on success, a non-200 reply, or an
				// exception.
				conn.disconnect();
				conn = (HttpURLConnection)query.openConnection();
				conn.setRequestMethod("GET");
				conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
				conn.setRequestProperty("X-connectedpdf-UA", ConnectPdfUtil.buildUserAgent());
			    
			    if (!StringUtil2.isEmpty((CharSequence)ConnectPdfUtil.getUserAgent())) {
			    	conn.setRequestProperty("User-Agent", ConnectPdfUtil.getUserAgent());
			    }
			    
			    conn.setRequestProperty("Accept-Language", ConnectPdfUtil.getLanguage());
			    conn.setUseCaches(false);
				
				if (conn.getResponseCode() == 200)
				{
					in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
					buffer = new StringBuffer();
					line = "";
					
					while ((line = in.readLine()) != null)
					{
						buffer.append(line);
					}
					in.close();
					
					JSONObject responseQuery = new JSONObject(buffer.toString());
					if (!responseQuery.getString("").equals("0"))
					{
						Thread.sleep(300);
					}
					else
					{
						return 0;
					}
				}
				else
				{
					return 8;
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return 8;
		}
		finally
		{
			if (conn != null)
			{
				conn.disconnect();
			}
		}
	}
	
	/**
	 * Parses both texts as yyyy-MM-dd HH:mm:ss. Returns 1 when first is later, -1 when it is
	 * earlier, 0 when they are equal, and 2 when either fails to parse; loadDocument treats 2 as a
	 * reason to stop.
	 */
	private int compareDates(String first, String second)
	{
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long firstTime;
		long secondTime;
		
		try
		{
			Date firstDate = format.parse(first);
			Date secondDate = format.parse(second);
			firstTime = firstDate.getTime();
			secondTime = secondDate.getTime();
		}
		catch (ParseException e)
		{
			e.printStackTrace();
			return 2;
		}
		
		long diff = firstTime - secondTime;
		
		if (diff > 0)
		{
			return 1;
		}
		
		if (diff < 0)
		{
			return -1;
		}
		
		return 0;
	}
	
	// assembles the requested byte range from the blocks that cover it
	private byte[] readBlockRange(String path, String sessionId, String hash, int offset, int size, String blockTag)
	{		
		// Serves only the path set by initBlockCache; any other path gets null. end is inclusive.
		// With 262144-byte blocks, offset 200000 and size 100000 give end 299999 and blocks 0 and
		// 1, so 62144 bytes from the tail of block 0 and 37856 bytes from the head of block 1 make
		// up the 100000 returned.
		byte[] output = null;
		
		if (currentPath.equals(path))
		{
			int end = offset + size - 1;
			int beginIndex = blockIndexFor(offset);
			int endIndex = blockIndexFor(end);
			byte[] beginBytes, endBytes;
			
			// The whole range lies in one block, so it is sliced between in-block positions:
			// offset 10 and size 20 in block 0 give bytes 10 through 29.
			if (beginIndex == endIndex)
			{
				beginBytes = getBlock(path, sessionId, hash, beginIndex, blockTag);
				
				if (beginBytes == null)
					return null;
				
				return sliceBytes(beginBytes, offset - beginIndex * blockSize, end - beginIndex * blockSize);
			}
			
			int segmentCount = endIndex - beginIndex;
			
			if (segmentCount == 1)
			{
				beginBytes = getBlock(path, sessionId, hash, beginIndex, blockTag);
				endBytes = getBlock(path, sessionId, hash, endIndex, blockTag);
				
				if (beginBytes == null || endBytes == null)
					return null;
				
				byte[] begin = sliceBytes(beginBytes, offset - beginIndex * blockSize, -1);
				byte[] end2 = sliceBytes(endBytes, -1, end - endIndex * blockSize);
				
				output = new byte[begin.length + end2.length];
				System.arraycopy(begin, 0, output, 0, begin.length);
				System.arraycopy(end2, 0, output, begin.length, end2.length);
			}else
			{
				beginBytes = getBlock(path, sessionId, hash, beginIndex, blockTag);
				endBytes = getBlock(path, sessionId, hash, endIndex, blockTag);
				
				// If the first or last block cannot be loaded, output stays null.
				if (beginBytes != null && endBytes != null)
				{
					byte[] begin = sliceBytes(beginBytes, offset - blockSize * beginIndex, -1);
					byte[] end2 = sliceBytes(endBytes, -1, end - endIndex * blockSize);
					byte[] b;
					
					// Middle blocks are copied whole, so the buffer holds head, tail and one
					// blockSize for each block between them; a missing middle block returns null.
					output = new byte[begin.length + end2.length + blockSize * (segmentCount - 1)];
					System.arraycopy(begin, 0, output, 0, begin.length);
					int length = begin.length;
					
					for (int i = 0; i < segmentCount - 1; i++)
					{
						b = getBlock(path, sessionId, hash, beginIndex + 1 + i, blockTag);
						
						if (b == null)
							return null;
						
						System.arraycopy(b, 0, output, length, blockSize);
						length += blockSize;
					}
					
					System.arraycopy(end2, 0, output, length, end2.length);
				}
			}
		}
		
		return output;
	}
	
	/**
	 * Path whose block cache is active; readBlockRange returns null for any other path.
	 */
	private static String currentPath = null;
    private static int totalSize = 0;
    /**
     * 262144 bytes (256 KiB) per block, used both as the server read size and as the temp-file
     * slot size.
     */
    private static int blockSize = 262144;
    
    /**
	 * Init block cache for a file.
	 * @param path The path of a file.
	 */
	public static void initBlockCache(String path, int fileSize)
	{
		// The first call creates the structures. A later call with the same path keeps the
		// existing cache; a new path resets it. blockCount rounds up: 600000 bytes give 2 full
		// blocks of 262144 plus 75712 more, so 3 blocks.
		if (currentPath == null)
		{
			currentPath = path;
			totalSize = fileSize;
			cachedBlockCount = 0;
			cacheSlotCount = 0;
			lruOrder = new ArrayList<Integer>(maxCachedBlocks);
			blockCount = totalSize / blockSize;
			
			if (blockSize * blockCount < totalSize)
				blockCount += 1;
			
			blockBuffers = new Vector<byte[]>();
			
			for (int i = 0; i < blockCount; i++)
			{
				blockBuffers.add(i, null);
			}
			
			cachedBlockIndexes = new ArrayList<Integer>();
			
			// Any earlier temp file for this path is removed, since cachedBlockIndexes starts
			// empty and holds no mapping for its slots.
			File file = blockCacheFile(currentPath);
			
			if (file != null && file.exists())
			{
				file.delete();
			}
		}else if (!(currentPath.equals(path)))
		{
			cachedBlockIndexes.clear();
			currentPath = path;
			totalSize = fileSize;
			blockBuffers.clear();
			lruOrder.clear();
			cachedBlockCount = 0;
			cacheSlotCount = 0;
			
			blockCount = totalSize / blockSize;
			
			if (totalSize % blockSize != 0)
				blockCount += 1;
			
			blockBuffers = new Vector<byte[]>(blockCount);
			
			for (int i = 0; i < blockCount; i++)
			{
				blockBuffers.add(i, null);
			}
			
			// The new path's temp file is deleted for the same reason, because the slot list was
			// just cleared.
			File file = blockCacheFile(currentPath);
			
			if (file != null && file.exists())
			{
				file.delete();
			}
		}
	}
	
	// temp file of a document inside the cache directory, or null if the path leads outside it
	private static File blockCacheFile(String path)
	{
		try
		{
			File base = AppContext.getInstance().getApplicationContext().getCacheDir();
			String basePath = base.getCanonicalPath();
			// Canonicalizing resolves .. segments, so a path that climbs out of the cache dir
			// fails the prefix check below; "/docs/a.pdf" maps to docs/a.pdf.temp inside the cache
			// dir.
			File file = new File(base.getAbsolutePath() + path + ".temp").getCanonicalFile();
			
			if (file.getPath().startsWith(basePath + File.separator))
			{
				return file;
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		
		return null;
	}
	
	// index of the block that holds the given byte position
	private static int blockIndexFor(int position)
	{
		// Equals position / blockSize for non-negative positions: 262143 gives 262144 % blockSize
		// == 0 and index 0, while 262144 gives index 1.
		int result = (position + 1) % blockSize;
		
		if (result == 0)
		{
			return (position + 1) / blockSize - 1;
		}else
		{
			return (position + 1) / blockSize;
		}
	}
	
	// drops the oldest in-memory block once more than maxCachedBlocks are held
	private static void updateLru(int blockIndex)
	{
		if (cachedBlockCount > maxCachedBlocks)
		{
			// The front of lruOrder is the block dropped from memory; it stays readable from the
			// temp file if getBlock managed to write it there.
			int b = lruOrder.get(0);
			
			blockBuffers.set(b, null);
			cachedBlockCount--;
			lruOrder.add(maxCachedBlocks - 1, blockIndex);
			
			for (int i = 0; i < maxCachedBlocks - 1; i++)
			{
				lruOrder.set(i, lruOrder.get(i + 1));
			}
		}else
		{
			// Below the limit the index is appended, so lruOrder lists blocks in load order.
			lruOrder.add(blockIndex);
		}
	}
	
	/**
	 * True when the block was written to the temp file, whether or not it is still in memory.
	 */
	private static boolean hasCachedBlock(int i)
	{
		return cachedBlockIndexes.contains(i);
	}
	
	/**
	 * A block's slot is its position in cachedBlockIndexes, so the block written third is read
	 * from byte 2 × 262144 = 524288. The block is not put back into blockBuffers, so every such
	 * access reads the file again.
	 */
	private static byte[] readCachedBlock(int blockIndex)
	{
		int index = cachedBlockIndexes.indexOf(blockIndex);
		byte[] input = new byte[blockSize];
		
		try
		{
			File file = blockCacheFile(currentPath);
			
			if (file != null)
			{
				cacheFile = new RandomAccessFile(file, "");
				cacheFile.seek(index * blockSize);
				cacheFile.read(input);
				cacheFile.close();
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		
		return input;
	}
	
	// returns a block from memory, from the temp file or from the server
	private byte[] getBlock(String remotePath, String cmisid, String fileHash, int index, String imageType)
	{
		// Indexes past the current file's block count give null.
		if (index >= blockBuffers.size())
		{
			return null;
		}
		
		if (blockBuffers.get(index) == null)
		{
			if (hasCachedBlock(index))
			{
				return readCachedBlock(index);
			}
			
			// blockSize serves as both length and stride, so block 3 is requested from byte
			// 786432; readContentRange cuts the last block at the end of the file.
			byte[] block = fetchBlockByPath(cmisid, remotePath, fileHash, blockSize, blockSize * index, "", imageType);
			
			if (block == null)
			{
				return null;
			}else
			{
				blockBuffers.set(index, block);
				try
				{
					File file = blockCacheFile(remotePath);
					
					// The block goes to the next free slot only when free space exceeds one block;
					// otherwise it stays in memory only.
					if (file != null && CloudUtil.getFreeSpace() > blockSize)
					{
						cacheFile = new RandomAccessFile(file, "");
						cacheFile.seek(cacheSlotCount * blockSize);
						cacheFile.write(block);
						cacheSlotCount++;
						cacheFile.close();
						cachedBlockIndexes.add(index);
					}
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
				
				// The block is counted as held in memory before updateLru runs, because updateLru
				// uses the count to decide whether to drop one.
				cachedBlockCount++;
				updateLru(index);
				return block;
			}
		}else
		{
			return blockBuffers.get(index);
		}
	}
	
	/**
	 * Copies an inclusive range, with -1 marking an open side. (start, -1) takes start to the end
	 * and needs a full-size block; (-1, end) takes bytes 0 through end; with both set it takes
	 * start through end. A range beyond src returns null, and so does (-1, -1).
	 */
	private static byte[] sliceBytes(byte[] src, int start, int end)
	{
		byte[] output = null;
		
		if (start != -1 && end != -1)
		{
			output = new byte[end - start + 1];
			
			if (end - start + 1 > src.length || end > src.length)
			{
				return null;
			}
			System.arraycopy(src, start, output, 0, end - start + 1);
		}
		
		if (start == -1 && end != -1)
		{
			output = new byte[end + 1];
			
			if (end + 1 > src.length)
			{
				return null;
			}
			System.arraycopy(src, 0, output, 0, end + 1);
		}
		
		if (start != -1 && end == -1)
		{
			output = new byte[src.length - start];
			
			if (blockSize != src.length)
			{
				return null;
			}
			System.arraycopy(src, start, output, 0, src.length - start);
		}
		
		return output;
	}
	
	/**
	 * Looks the document up by path on every call and passes nNumOfBlock as the byte count and
	 * nBlockOffset as the start to readContentRange.
	 */
	private byte[] fetchBlockByPath(String sessionId, String remotePath, String hash, int nNumOfBlock, int nBlockOffset, String editToken, String imageType)
	{
		byte[] data = null;
		Document doc = (Document)session.getObjectByPath(rootPath + remotePath);
		
		data = readContentRange(doc, nNumOfBlock, nBlockOffset);
		return data;
	}
	
	/**
	 * Returns the path unchanged; syncDocument stores it as the history item's path.
	 */
	private String normalizePath(String path)
	{
		return path;
	}
	
	final String cloudServiceUrl;
}
