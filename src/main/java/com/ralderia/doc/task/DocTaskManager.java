/*
 * Process-wide singleton that runs document work as DocTask objects on a TaskScheduler, and holds
 * a native core, a BitmapPool and an AppProviderImpl for native callbacks. The public entry points
 * (open, close, save, save copy and JNI events) each build a task with a completion callback and
 * hand it to the scheduler. Closing the current document cancels its queued work first and pauses
 * the scheduler afterwards; opening a document resumes it. The waiting flag is shared with the
 * provider, which reads and writes it on behalf of native code.
 */
package com.ralderia.doc.task;

import com.ralderia.app.AppContext;
import com.ralderia.app.common.AppParams;
import com.ralderia.app.common.ResultCallback;
import com.ralderia.doc.Document;
import com.ralderia.doc.DocumentService;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.nativ.DN_Core;
import com.ralderia.doc.nativ.IDN_AppProvider;

public class DocTaskManager {

	/**
	 * Read and written through AppProviderImpl's GetWaitState and SetWaitState properties.
	 */
	boolean waiting = false;

	static DocTaskManager instance;

	/**
	 * The instance is created on the first call and kept in the static field.
	 */
	public static DocTaskManager getInstance() {
		if (instance == null) {
			instance = new DocTaskManager();
		}
		return instance;
	}

	private DocTaskManager() {
		appProvider = new AppProviderImpl(this);
	}

	public void reset() {
	}

	protected BitmapPool getSession() {
		return session;
	}

	/**
	 * Appends to the scheduler queue through enqueue.
	 */
	protected DocTask runTask(DocTask task) {
		return operations.enqueue(task);
	}

	/**
	 * Goes through the scheduler's runNow, unlike runTask, which enqueues.
	 */
	protected DocTask queueTask(DocTask task) {
		return operations.runNow(task);
	}

	/**
	 * Puts the task at the front of the queue through enqueueFirst.
	 */
	protected DocTask runTaskAsync(DocTask task) {
		return operations.enqueueFirst(task);
	}

	protected void removeTask(DocTask task) {
		operations.cancel(task);
	}

	protected void flush() {
		operations.startNext();
	}

	IDN_AppProvider appProvider;

	protected DN_Core getCore() {
		return core;
	}

	private DN_Core core = new DN_Core();

	private TaskScheduler operations = new TaskScheduler(this);
	private BitmapPool session = new BitmapPool();

	public void execute(int pageIndex, String eventId, DM_Event event,
			DM_Document document, DM_Event.EventListener callback) {
		execute(pageIndex, eventId, event, document, callback, true);
	}

	public void executeLater(int pageIndex, String eventId, DM_Event event,
			DM_Document document, DM_Event.EventListener listener) {
		execute(pageIndex, eventId, event, document, listener, false);
	}

	/**
	 * Submitted events go to the front of the queue and complete through OpenEventCallback, which
	 * calls the listener directly instead of posting anything to the UI thread.
	 */
	public void submit(int pageIndex, String eventId, DM_Event event,
			DM_Document document, final DM_Event.EventListener callback) {
		DocTask task = new JniEventTask(this, (CachedDocument) document,
				pageIndex, eventId, event, new OpenEventCallback(this,
						callback, document));
		runTaskAsync(task);
	}

	public void execute(int pageIndex, String eventId, DM_Event event,
			DM_Document document, final DM_Event.EventListener callback, boolean immediate) {
		CachedDocument doc = (CachedDocument) document;
		DocTask task = new JniEventTask(this, doc, pageIndex, eventId, event,
				new PostEventCallback(this, doc, callback));
		// When immediate is true the task goes through runTask, otherwise through queueTask; both
		// complete through PostEventCallback.
		if (immediate)
			runTask(task);
		else
			queueTask(task);
	}

	public void runTestCommand(int commandId, AppParams paramIn,
			AppParams paramOut) {
		core.testTest(commandId, paramIn, paramOut);
	}

	public DM_Document openDocument(Document desc, final ResultCallback<DM_Document, Integer, Integer> callback) {
		// The document is returned at once, before the open task finishes; OpenDocCallback sets
		// its state later.
		final CachedDocument document = new CachedDocument(this);
		document.setFileDescriptor(desc);
		OpenDocumentTask task = new OpenDocumentTask(this, document, desc, appProvider, null, new OpenDocCallback(this, document, callback));
		// Resumes first, since closing the current document pauses the scheduler.
		operations.resume();
		runTask(task);
		return document;
	}

	protected void runLoad(CloseDocumentTask task) {
		// For the current document, queued tasks are cancelled before the close is queued and the
		// scheduler is paused afterwards, so no later work runs until the next open resumes it.
		// State 3 is set as soon as the task is queued.
		if (task.document == AppContext.getInstance().getReaderContext().getDocumentManager().getCurrentDocument()) {
			operations.cancelAll(true);
		}
		runTask(task);
		if (task.document == AppContext.getInstance().getReaderContext().getDocumentManager().getCurrentDocument()) {
			operations.pause();
		}
		task.document.setState(3);
	}

	public void closeDocument(String path, boolean flag, AppParams paramsIn, final ResultCallback<DM_Document, Integer, Integer> callback) {
		CachedDocument doc = (CachedDocument) AppContext.getInstance().getReaderContext().getDocumentManager().getDocument(path);
		// Path choice: workingPath, else filePath; a document with fileType 2 and a sourcePath
		// uses sourcePath instead.
		String loadPath = doc.getFileDescriptor().workingPath;
		if (loadPath == null) loadPath = doc.getFileDescriptor().filePath;
		if (doc.getFileDescriptor().fileType == 2 && doc.getFileDescriptor().sourcePath != null) {
			loadPath = doc.getFileDescriptor().sourcePath;
		}
		// the close prompt's save-as writes the copy there and leaves the file as it was
		if (doc.getFileDescriptor().saveMode == Document.SAVE_MODE_SAVE_AS)
			loadPath = doc.getFileDescriptor().saveAsPath;
		CloseDocumentTask task = new CloseDocumentTask(this, doc, loadPath, flag, paramsIn, new LoadDocCallback(this, doc, callback));
		runLoad(task);
	}

	public void saveDocument(String path, boolean saveAs, final ResultCallback<DM_Document, Integer, Integer> callback) {
		CachedDocument doc = (CachedDocument) AppContext.getInstance().getReaderContext().getDocumentManager().getDocument(path);
		// The same path choice as closeDocument, without the save-as override.
		String loadPath = doc.getFileDescriptor().workingPath;
		if (loadPath == null) loadPath = doc.getFileDescriptor().filePath;
		if (doc.getFileDescriptor().fileType == 2 && doc.getFileDescriptor().sourcePath != null) {
			loadPath = doc.getFileDescriptor().sourcePath;
		}
		SaveDocumentTask task = new SaveDocumentTask(this, doc, loadPath, saveAs, new CreateDocCallback(this, callback, doc));
		runTask(task);
	}
	
	/**
	 * Writes the document at path, with its changes, to copyPath; the document stays bound to its
	 * own file, which is left as it is. An unmodified document writes nothing.
	 */
	public void saveDocumentCopy(String path, String copyPath, final ResultCallback<DM_Document, Integer, Integer> callback) {
		CachedDocument doc = (CachedDocument) AppContext.getInstance().getReaderContext().getDocumentManager().getDocument(path);
		// copyPath replaces the computed path, and the saveAs argument is fixed to true.
		runTask(new SaveDocumentTask(this, doc, copyPath, true, new CreateDocCallback(this, callback, doc)));
	}

	protected boolean canModify(DM_Document doc) {
		// Returns whether the scheduler reports being busy with doc.
		return operations.isBusyWith(doc);
	}

	protected boolean canClose(DM_Document doc) {
		// Returns whether the scheduler has queued tasks for doc.
		return operations.hasQueuedTasksFor(doc);
	}

	boolean isWaiting() {
		return waiting;
	}
}
