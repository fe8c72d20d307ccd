/*
 * Creates multimedia annotations for the reader and writes their cover images. addAnnot turns a
 * view rectangle and a media file into an annotation with its metadata and an add undo item, then
 * hands an add event to the tool manager. AddAnnotCallback later inserts the annotation and calls
 * refreshArea, which redraws the area and reaches the caller's listener through
 * PageRetainListener. Audio files share one cover image in the cache directory, while other files
 * get one frame written per annotation.
 */
package com.ralderia.annot.multimedia;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.MediaMetadataRetriever;
import android.view.MotionEvent;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.common.AppParams;
import com.ralderia.app.logger.AppLogger;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.app.util.DisplayUtil;
import com.ralderia.app.util.FileUtils;
import com.ralderia.doc.DocSelection;
import com.ralderia.doc.DocView;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_RectF;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class MultiMediaTool implements DocSelection {

    /**
     * Formats the last-modified time as 14 date-time digits, a dot and the zone offset.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss.Z");
    protected ArrayList<Integer> pageIndices = new ArrayList<Integer>();
    private final String audioCoverName = "/MM_Audio_Cover.png";
    private final String videoCoverName = "/MM_Video_Cover.png";
    public MultiMediaTool() {
    	// The shared audio cover is written once at construction, and createCoverPath rewrites it
    	// for each audio file.
    	saveAudioCover(AppContext.getInstance().getStorageManager().getCacheDirPath() + audioCoverName);
    }
    
    private void saveAudioCover(String coverPath)
    {
    	File imgeFile = new File(coverPath);
    	Bitmap bm = BitmapFactory.decodeResource(AppContext.getInstance().getApplicationContext().getResources(), R.drawable._60500_record_b );
        try
        {
        	FileOutputStream os = new FileOutputStream(imgeFile);
			try {
				// Any exception here is printed and logged, not thrown, so construction still
				// succeeds.
				bm.compress(Bitmap.CompressFormat.PNG, 100, os);
				os.flush();
			} finally {
				os.close();
			}
        }catch(Exception e)
        {
        	e.printStackTrace();
        	AppLogger.debug("jdoe", "exception create icon file");
        }
        
    }


	final void refreshArea(PageView pv, RectF dirtyRect,
			final DM_Event.EventListener listener) {
		// No rectangle means nothing to redraw, so the listener is told of success at once with
		// page index 0 and a null page.
		if (dirtyRect == null) {
			if (listener != null) {
				listener.onEvent(null, true, 0, null);
			}
			return;
		}

		// Copied so the caller's rectangle stays in PDF coordinates.
		RectF rectF = new RectF();
		rectF.set(dirtyRect);
		pv.convertPdfRectToPageViewRect(rectF);

		Rect rect = new Rect();
		// Rounds outward so partly covered pixels are redrawn: 10.2, 5.7, 20.1, 30.9 becomes 10,
		// 5, 21, 31.
		rectF.roundOut(rect);
		pv.refresh(rect, true, false, new PageRetainListener(this, listener));
	}

	public void addAnnot(PageView pv, RectF rectf, String callbackUrl, DM_Event.EventListener listener) {
		DM_Page page = pv.getPage();
		// Held until the event has been handed off.
		page.retain();
		AppLogger.debug("jdoe", "add annot , Rectf: "+rectf.toString());
		// Converts the caller's rectangle in place to PDF coordinates; the same object goes to
		// AddAnnotCallback for the later refresh.
		pv.convertPageViewRectToPdfRect(rectf);
		MM_Annot ma = new MM_Annot(page, "Screen", new DM_RectF(rectf.left, rectf.top, rectf.right,
				rectf.bottom), Color.TRANSPARENT);
		// One id names both the annotation and the subdirectory for a non-audio cover.
		String uuid = AnnotUtil.getUuid(null);
		File file = new File(callbackUrl);
		String coverPath = createCoverPath(callbackUrl, uuid);
		ma.setNM(uuid);
		ma.setAuthor(DisplayUtil.getAuthor(AppContext.getInstance().getReaderContext().getDocView().getDocument()));
		ma.setContents(file.getName());
		ma.setPath(callbackUrl);
		ma.setFileName(file.getName());
		ma.setCoverPath(coverPath);
		ma.setExtensionName(FileUtils.getExtension(file.getPath()));
		ma.setFileSize((int) file.length());
		Calendar cal = Calendar.getInstance();
		long lastModifyTime = file.lastModified();
		cal.setTimeInMillis(lastModifyTime);
		// Stored as "D:" followed by the formatted last-modified time.
		ma.setModification("D:" + dateFormat.format(lastModifyTime));

		MM_AddUndoItem undoItem = new MM_AddUndoItem();
		undoItem.setCurrentValue(ma);
		undoItem.mPath = ma.getPath();
		undoItem.mFileName = ma.getFileName();
		undoItem.mCoverPath = ma.getCoverPath();
		undoItem.mExtension = ma.getExtensionName();
		MM_AddEvent event = new MM_AddEvent(undoItem);
		DM_Document doc = AppContext.getInstance().getReaderContext().getDocView().getDocument();
		// Event type 2 with the "Screen" annotation type; AddAnnotCallback does the insertion when
		// the manager reports back.
		AppContext.getInstance().getReaderContext().getToolManager()
				.notifyEvent(2, "Screen", event, doc,
						new AddAnnotCallback(MultiMediaTool.this, ma, doc,
								undoItem, rectf, listener));
		page.release();
	}
	
	public String createCoverPath( String callbackPath, String dirName){
		String saveSrc = "";
		String exten = FileUtils.getExtension(callbackPath);
		// Audio gets the shared cover, which is rewritten on each call.
		if(FileUtils.isAudioType(exten)){
			saveSrc = AppContext.getInstance().getStorageManager().getCacheDirPath()+ audioCoverName;
			saveAudioCover(saveSrc);
		}else{
			try {
				saveSrc = AppContext.getInstance().getStorageManager().getCacheDirPath() + "/" + dirName + videoCoverName;
				File file = new File(saveSrc);
				// Creates the per-id directory and an empty file before the frame is written into
				// it.
				if(!file.getParentFile().exists()){
					file.getParentFile().mkdirs();
				}
				if(!file.exists()){
					file.createNewFile();
				}
				
				MediaMetadataRetriever media = new MediaMetadataRetriever();
				try {
					media.setDataSource(callbackPath);
					Bitmap b = media.getFrameAtTime();
					FileOutputStream os = new FileOutputStream(file);
					try {
						b.compress(Bitmap.CompressFormat.PNG, 100, os);
						os.flush();
					} finally {
						os.close();
					}
				} finally {
					// Released even if decoding or writing throws.
					media.release();
				}
			} catch (Exception e) {
				// Errors are only printed; the path is still returned, and the file it names may
				// be empty.
				e.printStackTrace();
			}
		}
		return saveSrc;
	}
	
	@Override
	public String getName() {
		return "MultiMediaTool";
	}

	@Override
	public void onActivate() {

	}

	@Override
	public void onDeactivate() {

	}

	@Override
	public boolean onTouchEvent(DocView docView, MotionEvent motionEvent, MotionEvent motionEvent1,
			int keyid, PointF pointF) {
		// Never consumes touch events.
		return false;
	}

	@Override
	public int correspondingReadState() {
		return 0;
	}

	@Override
	public void onDraw(DocView docView, Canvas canvas) {

	}

	@Override
	public void onDraw(PageView pageView, Canvas canvas) {

	}

	@Override
	public boolean onTouchEvent(PageView pageView, MotionEvent motionEvent,
			MotionEvent motionEvent1, int keyid, PointF pointF) {
		return false;
	}

	@Override
	public int handleEventFromJni(int type, AppParams inParams, AppParams outParams) {
		return 0;
	}

}
