/*
 * Java-side provider that the native core calls for memory figures, IDs, dates, file access,
 * alerts and a string-keyed property dispatcher. Each memory query reads a fresh
 * ActivityManager.MemoryInfo, and the file calls forward to IAppFileAccess. ndkAlert either shows
 * the alert directly, blocks on a BlockingSignal while the UI thread shows it, or posts it without
 * waiting. ndkGet takes a property name from slot 0 of paramsIn and its arguments from later
 * slots, writes answers into paramsOut, and returns 0 when it handles the name or 10 otherwise.
 * Many branches post Runnable tasks to the UI thread instead of doing the work inline.
 */
package com.ralderia.doc.task;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.format.Time;

import com.ralderia.app.AppContext;
import com.ralderia.app.common.AppParams;
import com.ralderia.app.common.AppResult;
import com.ralderia.app.common.IAppFileAccess;
import com.ralderia.app.sync.BlockingSignal;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.FileUtils;
import com.ralderia.app.util.LanguageUtil;
import com.ralderia.app.util.NetworkUtil;
import com.ralderia.app.util.StringUtil2;
import com.ralderia.config.AppConfig;
import com.ralderia.doc.PageView;
import com.ralderia.doc.manager.ToolManager;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_RectF;
import com.ralderia.doc.nativ.IDN_AppProvider;
import com.ralderia.module.connectpdf.ServiceConfig;
import com.ralderia.module.connectpdf.account.AppFoxitAccount;
import com.ralderia.read.imp.ExtSdCardUtil;

import java.util.Date;

class AppProviderImpl implements IDN_AppProvider {

	/**
	 * Manager that created this provider; ndkGet reads and writes its waiting flag.
	 */
	final DocTaskManager owner;

	AppProviderImpl(DocTaskManager owner) {
		this.owner = owner;
	}

	/**
	 * Builds a new MemoryInfo snapshot from the system ActivityManager, so each of the three
	 * memory queries below makes its own system call and sees current values.
	 */
	private ActivityManager.MemoryInfo getMemoryInfo2() {
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		ActivityManager activityManager = (ActivityManager) AppContext.getInstance()
				.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
		activityManager.getMemoryInfo(mi);
		return mi;
	}

	@Override
	public boolean ndkIsLowMemory() {
		return getMemoryInfo2().lowMemory;
	}

	@Override
	public long ndkGetAvailMemory() {
		return getMemoryInfo2().availMem;
	}

	@Override
	public long ndkGetThreshholdMemory() {
		return getMemoryInfo2().threshold;
	}

	@Override
	public long ndkGetRuntimeMemory() {
		// Heap ceiling of this VM process, unlike the device-wide figures the other memory queries
		// return.
		return Runtime.getRuntime().maxMemory();
	}

	@Override
	public String ndkGetUuid(boolean bFormatted) {
		// The argument is the separator passed to AnnotUtil.getUuid: "-" when a formatted ID is
		// requested, an empty string otherwise.
		if (bFormatted) {
			return AnnotUtil.getUuid("-");
		}
		return AnnotUtil.getUuid("");
	}

	@Override
	public String ndkGetDiskCacheFolder() {
		return FileUtils.getCacheDir();
	}

	@Override
	public String ndkGetFilesDir() {
		return FileUtils.getFilesDir();
	}

	@Override
	public String ndkCurrentToDocumentDate() {
		return AnnotUtil.getCurrentDate();
	}

	@Override
	public String ndkCurrentToTDateHHMM() {
		return StringUtil2.toTDateHHMM(new Date());
	}

	@Override
	public int ndkHandleEventFromJni(int pageIndex, String eventId,
			int eventType, AppParams paramIn, AppParams paramOut) {
		// Native events go to the reader's ToolManager, and its return value goes back to native
		// code unchanged.
		ToolManager toolManager = (ToolManager) AppContext.getInstance().getReaderContext()
				.getToolManager();
		return toolManager.handleEvent(pageIndex, eventId, eventType,
				paramIn, paramOut);
	}

	@Override
	public int ndkFileGetSize(IAppFileAccess file) {
		return file.getSize();
	}

	@Override
	public int ndkFileGetSchema(IAppFileAccess file, AppResult result,
			String schema) {
		return file.getSchema(result, schema);
	}

	@Override
	public byte[] ndkFileReadBlock(IAppFileAccess file, int offset, int size) {
		// Allocates exactly size bytes and returns them only on a full read; for example, if
		// readBlock reports 1000 of 4096 requested bytes, null is returned instead of a partial
		// buffer.
		byte[] buf = new byte[size];
		int len = file.readBlock(offset, buf, 0, buf.length);
		if (len == size) {
			return buf;
		}
		return null;
	}

	@Override
	public int ndkAlert(final String title, final String message,
			final int type, boolean ui) {
		// Starts at 0, which is what the caller gets if no callback has stored a value before the
		// return.
		final AppResult result = new AppResult();
		result.mResult = 0;

		// Already on the UI thread, so the alert is shown without posting or waiting.
		if (AppContext.getInstance().getThreadManager().isUiThread()) {
			StringUtil2.showAlert(AppContext.getInstance().getReaderContext().getMainFrame().getActivity(), title,
					message, type, new AlertCallback(this, result));
		} else if (ui) {
			// Off the UI thread with ui set: post an AlertTask, then wait until its
			// AlertResultCallback stores the answer and signals.
			final BlockingSignal dialog = new BlockingSignal();

			AppContext.getInstance().getThreadManager()
					.runOnUiThread(new AlertTask(this, title, message, type, result, dialog));

			// Block until the alert shown on the UI thread has been answered
			dialog.waitForSignal();
		} else {
			// Off the UI thread without ui: the alert is posted and the method returns without
			// waiting, so result holds 0 unless SilentAlertCallback has already run.
			AppContext.getInstance().getThreadManager().runOnUiThread(new SilentAlertTask(this, title, message, type, result));
		}

		return (Integer) result.mResult;
	}

	@Override
	public int ndkGet(AppParams paramsIn, AppParams paramsOut) {
		// A null paramsIn or a null name in slot 0 returns 10, the same code an unknown name gets
		// at the end.
		if (paramsIn == null)
			return 10;

		String property = (String) paramsIn.getValue(0);
		if (property == null)
			return 10;

		if (property.equals("IsLoadCpdfModule")) {
			paramsOut.setValue(0, AppConfig.scriptingEnabled);
			return 0;
		} else if (property.equals("GetPluginsPath")) {
			paramsOut.setValue(0, AppContext.getInstance().getStorageManager().getPluginsPath());
			return 0;
		} else if (property.equals("GetCurrentPageIndex")) {
			paramsOut.setValue(0,
					AppContext.getInstance().getReaderContext().getDocView().getCurrentPageIndex());
			return 0;
		} else if (property.equals("GetLanguage")) {
			paramsOut.setValue(0, LanguageUtil.getLanguage());
			return 0;
		} else if (property.equals("ReadSP")) {
			// Slots 1 and 2 select the preference group and key; the string read goes to output
			// slot 0.
			String product = (String) paramsIn.getValue(1);
			String property2 = (String) paramsIn.getValue(2);
			paramsOut.setValue(0, AppContext.getInstance().getPreferences()
					.getString(product, property2, ""));
			return 0;
		} else if (property.equals("WriteSP")) {
			// Slot 3 holds the string stored under the same group and key pair that ReadSP reads;
			// nothing is written to paramsOut.
			String product = (String) paramsIn.getValue(1);
			String property2 = (String) paramsIn.getValue(2);
			String value = (String) paramsIn.getValue(3);
			AppContext.getInstance().getPreferences().putString(product, property2, value);
			return 0;
		} else if (property.equals("RemoveSP")) {
			String product = (String) paramsIn.getValue(1);
			String property2 = (String) paramsIn.getValue(2);
			String value = (String) paramsIn.getValue(3);
			AppContext.getInstance().getPreferences().remove(product, property2);
			return 0;
		} else if (property.equals("GetWaitState")) {
			// Exposes the manager's shared waiting flag, which SetWaitState replaces.
			paramsOut.setValue(0, owner.waiting);
			return 0;
		} else if (property.equals("SetWaitState")) {
			// Slot 1 must be a non-null Boolean, because it is unboxed into the manager's flag.
			Boolean value = (Boolean)paramsIn.getValue(1);
			owner.waiting = value;
			return 0;
		} else if (property.equals("IsShareUsageData")) {
			// False by default; true only when a document is open and the settings allow tracking.
			paramsOut.setValue(0, false);
			if (AppContext.getInstance().getReaderContext().getDocView().getDocument() != null
					&& AppContext.getInstance().getSettings().isAllowTracking()) {
				paramsOut.setValue(0, true);
			}
			return 0;
		} else if (property.equals("IsBusinessVersion")) {
			return 0;
		} else if (property.equals("GetSubscriptionInfo")) {
			// Bit flags: 1 when either of the first two account checks holds, 2 when either of the
			// last two holds; for example, both groups true gives 3 and neither gives 0.
			int subscriptionstate = 0;
			if (AppFoxitAccount.getInstance().isMobilePdf()
					|| AppFoxitAccount.getInstance().isStoreActivated()) {
				subscriptionstate |= 1;
			}

			if (AppFoxitAccount.getInstance().isPhantomBusiness()
					|| AppFoxitAccount.getInstance().hasValidSubscription()) {
				subscriptionstate |= 2;
			}

			paramsOut.setValue(0, subscriptionstate);
			return 0;
		} else if (property.equals("GetCWebPdfDomain")) {
			paramsOut.setValue(0,
					ServiceConfig.getInstance().getUrl("fcp_cwebpdf_domain"));
			return 0;
		} else if (property.equals("GetCpdfBaseUrl")) {
			return 0;
		} else if (property.equals("GetFileDuplicateName")) {
			// Slot 1 is a path, and output slot 0 gets the unique path that
			// FileUtils.getUniquePath derives from it.
			paramsOut.setValue(
					0,
					FileUtils.getUniquePath((String) paramsIn.getValue(1)));
			return 0;
		} else if (property.equals("IsDocumentModified")) {
			String docId = (String) paramsIn.getValue(1);
			// Reports the modified flag of the view's current document, or false when no document
			// is open.
			DM_Document doc = AppContext.getInstance().getReaderContext().getDocView().getDocument();
			if (doc != null)
				paramsOut.setValue(0, doc.isModified());
			else
				paramsOut.setValue(0, false);
			return 0;
		} else if (property.equals("InvalidateRect")) {
			String docId = (String) paramsIn.getValue(1);
			// Slot 2 is the page index and slot 3 an optional rectangle; the redraw is posted to
			// the UI thread only when a document is open and that page view exists.
			Integer page = (Integer) paramsIn.getValue(2);
			DM_RectF rect = (DM_RectF) paramsIn.getValue(3);

			if (AppContext.getInstance().getReaderContext().getDocView().getDocument() != null) {
				PageView pv = AppContext.getInstance().getReaderContext().getDocView().getPageView(page);
				if (pv != null) {
					AppContext.getInstance().getThreadManager().runOnUiThread(new InvalidateRectTask(this, rect, pv));
				}
			}
			return 0;
		}

		else if (property.equals("InvalidateAllPageViews")) {
            // Posts a ClearDocumentTask to the UI thread and reads nothing from paramsIn.
            AppContext.getInstance().getThreadManager().runOnUiThread(new ClearDocumentTask(this));
			return 0;
		} else if (property.equals("SetModifyFlag")) {
			String docId = (String) paramsIn.getValue(1);
			// Slot 2 becomes the current document's modified flag; the call does nothing when no
			// document is open.
			Boolean flag = (Boolean) paramsIn.getValue(2);
			DM_Document doc = AppContext.getInstance().getReaderContext().getDocView().getDocument();
			if (doc != null) {
				doc.setModified(flag);
			}
			return 0;
		} else if (property.equals("SetCurrentPage")) {
			String docId = (String) paramsIn.getValue(1);
			Integer pageIndex = (Integer) paramsIn.getValue(2);
			// The page change is posted to the UI thread, so it takes effect after this call has
			// returned 0.
			AppContext.getInstance().getThreadManager().runOnUiThread(new GotoPageTask(this, pageIndex));
			return 0;
		} else if (property.equals("OpenUrl")) {
			String url = (String) paramsIn.getValue(1);
			// The URL from slot 1 goes to a SaveFileTask run on the UI thread.
			AppContext.getInstance().getThreadManager().runOnUiThread(new SaveFileTask(this, url));
			return 0;
		} else if (property.equals("GetFoxitFolder")) {
			paramsOut.setValue(0, FileUtils.getAppDirectory());
			return 0;
		} else if (property.equals("IsDocClosing")) {
			// False unless the view has a document that reports it is closing.
			paramsOut.setValue(0, false);
			final DM_Document doc = AppContext.getInstance().getReaderContext().getDocView().getDocument();
			if (doc != null && doc.isClosing()) {
				paramsOut.setValue(0, true);
			}
			return 0;
		}

		else if (property.equals("GetCurDocFileId")) {
			paramsOut.setValue(0, false);
			// Requires the document manager to have a current document, whose file ID ends up in
			// output slot 0.
			paramsOut.setValue(0, AppContext.getInstance().getReaderContext().getDocumentManager().getCurrentDocument().getFileId());
			return 0;
		} else if (property.equals("OnPageAddedFromJni")) {
			String docId = (String) paramsIn.getValue(1);
			Integer pageIndex = (Integer) paramsIn.getValue(2);
			// This branch and the page-change notices below cast the view's document to
			// CachedDocument and forward the change only while it is open and not closing, so
			// notices that arrive during a close are dropped.
			final CachedDocument doc = (CachedDocument)AppContext.getInstance().getReaderContext().getDocView().getDocument();
			if (doc != null && !doc.isClosing()) {
				doc.postPageLoaded(pageIndex);
			}
			return 0;
		}

		else if (property.equals("OnPageRemovedFromJni")) {
			String docId = (String) paramsIn.getValue(1);
			Integer pageIndex = (Integer) paramsIn.getValue(2);
			final CachedDocument doc = (CachedDocument)AppContext.getInstance().getReaderContext().getDocView().getDocument();
			if (doc != null && !doc.isClosing()) {
				doc.postPageUnloaded(pageIndex);
			}
			return 0;
		}

		else if (property.equals("OnPageMovedFromJni")) {
			// Source and target indexes come from slots 2 and 3.
			Integer from = (Integer) paramsIn.getValue(2);
			Integer to = (Integer) paramsIn.getValue(3);
			final CachedDocument doc = (CachedDocument)AppContext.getInstance().getReaderContext().getDocView().getDocument();
			if (doc != null && !doc.isClosing()) {
				doc.postPagesMoved(from, to);
			}
			return 0;
		}

		else if (property.equals("OnPageSizeModifiedFromJni")) {
			String docId = (String) paramsIn.getValue(1);
			Integer pageIndex = (Integer) paramsIn.getValue(2);
			// Slots 3 and 4 give the new page size and slot 5 a rotate flag, all forwarded to
			// postPageZoom.
			Float sizex = (Float) paramsIn.getValue(3);
			Float sizey = (Float) paramsIn.getValue(4);
			Integer rotateFlag = (Integer) paramsIn.getValue(5);
			final CachedDocument doc = (CachedDocument)AppContext.getInstance().getReaderContext().getDocView().getDocument();
			if (doc != null) {
				if (!doc.isClosing()) {
					doc.postPageZoom(pageIndex, sizex, sizey, rotateFlag);
				}
			}
			return 0;
		}

		else if (property.equals("OnPageContentModifiedFromJni")) {
			String docId = (String) paramsIn.getValue(1);
			Integer pageIndex = (Integer) paramsIn.getValue(2);
			final CachedDocument doc = (CachedDocument)AppContext.getInstance().getReaderContext().getDocView().getDocument();
			if (doc != null && !doc.isClosing()) {
				doc.onPageContentModifiedFromJni(pageIndex, true);
			}
			return 0;
		}

		else if (property.equals("IsNetworkAvailable")) {
			// This property and the ones below it write their answers to output slot 1, whereas
			// the branches above use slot 0.
			paramsOut.setValue(1, NetworkUtil.isNetworkAvailable());
			return 0;
		} else if (property.equals("GetStringRes")) {
			String id = (String) paramsIn.getValue(1);
			String res = "";
			// A failed lookup is swallowed, and the empty string set above stays as the result.
			try {
				res = AppResource.getString(id, 0);
			} catch (Exception e) {
			}

			paramsOut.setValue(1, res);
			return 0;
		} else if (property.equals("CreateBitmap")) {
			Integer width = (Integer) paramsIn.getValue(1);
			Integer height = (Integer) paramsIn.getValue(2);
			Integer hasAlpha = (Integer) paramsIn.getValue(3);
			Bitmap bt = null;
			try {
				// The bitmap config is fixed at RGB_565; if creation throws, output slot 1
				// receives null.
				bt = Bitmap.createBitmap(width, height,
						Bitmap.Config.RGB_565);
			} catch (Exception e) {

			}

			paramsOut.setValue(1, bt);
			return 0;
		} else if (property.equals("openDoc")) {
			String filePath = (String) paramsIn.getValue(1);

			// Output slot 0 is 2 when the path equals the open document's filePath, otherwise 1;
			// in both cases the open is posted to the UI thread.
			if (AppContext.getInstance().getReaderContext().getDocView().getDocument() != null
					&& StringUtil2.isEqual(filePath,
							AppContext.getInstance().getReaderContext().getDocView().getDocument()
									.getFileDescriptor().filePath)) {
				// the requested file is the document that is already open
				paramsOut.setValue(0, 2);
			} else {
				paramsOut.setValue(0, 1);
			}
			AppContext.getInstance().getThreadManager().runOnUiThread(new OpenFileTask(this, filePath));

			return 0;
		} else if (property.equals("closeDoc")) {
			String fileDocId = (String) paramsIn.getValue(1);
			// The document ID from slot 1 goes to a SwitchDocumentTask run on the UI thread.
			AppContext.getInstance().getThreadManager().runOnUiThread(new SwitchDocumentTask(this, fileDocId));
			return 0;
		} else if (property.equals("getCurrentDate")) {
			Time t = new Time();
			t.setToNow();

			int year = t.year;
			// Time.month counts from zero, so 1 is added; a March date has month 2 and is reported
			// as 3. The six fields fill output slots 0 to 5.
			int month = t.month + 1;
			int day = t.monthDay;
			int hour = t.hour;
			int minute = t.minute;
			int second = t.second;

			paramsOut.setValue(0, year);
			paramsOut.setValue(1, month);
			paramsOut.setValue(2, day);
			paramsOut.setValue(3, hour);
			paramsOut.setValue(4, minute);
			paramsOut.setValue(5, second);

			return 0;
		} else if (property.equals("isExtSdFile")) {
			paramsOut.setValue(1, ExtSdCardUtil.isExtSdPath((String)paramsIn.getValue(1)));
			return 0;
		} else if (property.equals("CreateExtSdFileAccess")) {
			String filePath = (String) paramsIn.getValue(1);
			// Output slot 1 is set only when the writer is ready; otherwise paramsOut is left
			// unchanged and 0 is still returned.
			ExtSdCardUtil.SafFileWriter file = new ExtSdCardUtil.SafFileWriter(filePath);
			if (file.isReady()) {
				paramsOut.setValue(1, file);
			}
			return 0;
		} else if(property.equals("fileWriteBlock")) {
            // Writes the whole slot 2 buffer at the position in slot 3 and returns writeBlock's
            // result instead of 0.
            IAppFileAccess file = (IAppFileAccess)paramsIn.getValue(1);
            byte[] buf = (byte[])paramsIn.getValue(2);
            int pos = (Integer)paramsIn.getValue(3);
            return file.writeBlock(pos, buf, 0, buf.length);
        } else if(property.equals("fileFlush")) {
            IAppFileAccess file = (IAppFileAccess)paramsIn.getValue(1);
            file.flush();
            return 0;
		} else if(property.equals("fileClose")) {
			IAppFileAccess file = (IAppFileAccess)paramsIn.getValue(1);
			file.close();
			return 0;
		}

		// Reached by any property name not matched above.
		return 10;
	}

}
