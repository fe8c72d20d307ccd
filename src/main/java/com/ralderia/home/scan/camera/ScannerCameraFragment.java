/*
 * Drives the document-scanning camera screen. It wires up the camera surface, buttons and
 * overlays, reacts to capture, detection and processing callbacks, and saves or hands off the
 * growing document session. Each captured image becomes an ImageProcessor set up with the detected
 * corners, rotation and page format. Processors wait in the processors list and are computed one
 * at a time, and ProcessedImageTask adds each result as a page and starts the next. Snap mode,
 * auto detection and page format are read from shared preferences at each callback.
 */
package com.ralderia.home.scan.camera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.event.AppStateListener;
import com.ralderia.app.logger.AppLogger;
import com.ralderia.app.plat.FxFragment;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.FileUtils;
import com.ralderia.app.util.StringUtil2;
import com.ralderia.home.scan.ScanConstants;
import com.ralderia.home.scan.activity.EditPDFActivity;
import com.ralderia.home.scan.activity.FormatActivity;
import com.ralderia.home.scan.format.PageFormat;
import com.ralderia.home.scan.views.CameraSurfaceView;
import com.ralderia.home.scan.views.DetectionResultView;
import com.ralderia.home.scan.views.ProgressBarView;
import com.ralderia.home.scan.views.ResultMessageView;
import com.ralderia.home.scan.views.ScannerPreviewBarView;
import com.ralderia.read.func.ThumbnailController;
import com.ralderia.view.uil.LocalAlbumManager;
import com.ralderia.view.uil.LocalImage;
import com.ralderia.view.uil.UilLocalAlbum;
import com.pellenia.android.appframework.BitmapWithMetadata;
import com.pellenia.android.appframework.CaptureService;
import com.pellenia.android.appframework.CaptureServiceResultListener;
import com.pellenia.android.appframework.CaptureServiceShutterListener;
import com.pellenia.android.appframework.CaptureServiceUpdateListener;
import com.pellenia.android.appframework.DetectionResult;
import com.pellenia.android.appframework.Document;
import com.pellenia.android.appframework.DocumentManager;
import com.pellenia.android.appframework.DocumentSession;
import com.pellenia.android.appframework.DocumentSessionProgressListener;
import com.pellenia.android.appframework.ImageProcessor;
import com.pellenia.android.appframework.ImageProcessor.RotationDirection;
import com.pellenia.android.appframework.ImageProcessorListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the listener for shutter, detection result, update, processor and session-save
 * callbacks; several of these stop early when getActivity() is null, that is, when the fragment is
 * detached.
 */
public class ScannerCameraFragment extends FxFragment implements OnClickListener, CaptureServiceResultListener, CaptureServiceShutterListener, CaptureServiceUpdateListener, DocumentSessionProgressListener, ImageProcessorListener {
	private static final String TAG = ScannerCameraFragment.class.getSimpleName();

	/**
	 * Threshold passed to every processor in applyPageFormat; because it is static, a change
	 * affects later captures in any instance.
	 */
	public static float matchingThreshold = 20f;
	/**
	 * Per-process flag, so the image loader is configured only on the first gallery pick.
	 */
	static boolean imageLoaderInitialized = false;

	private FrameLayout previewFrame;
	private CameraSurfaceView cameraSurfaceView;
	private DetectionResultView detectionResultView;
	private ResultMessageView resultMessageView;
	private ScannerPreviewBarView previewBarView;
	CaptureService captureService;
	ProgressBarView progressBarView;
	TextView pageCountView;

	private ImageView photoCountImageView;
	private ImageView closeButton;
	private ImageView takePictureButton;
	private ImageView chooseImageButton;
	ImageView torchButton;
	private ImageView signalSnapButton;
	private ImageView autoDetectButton;
	private ImageView pageSizeButton;
	/**
	 * Taken from the launching intent; createView reads its page count without a null check, so
	 * the extra must be present.
	 */
	DocumentSession documentSession;
	/**
	 * Name of the file that pages are being added to, if any; the preview button also passes it to
	 * the editor.
	 */
	private String addPageFileName;
	com.ralderia.app.util.AppPreferences preferences = AppContext.getInstance().getPreferences();
	/**
	 * Mirrors the torch button's selected state; TorchResetListener resets it when the app pauses.
	 */
	boolean torchOn = false;
	/**
	 * Queue of processors in capture order; computation is started only on index 0.
	 */
	ArrayList<ImageProcessor> processors = new ArrayList<ImageProcessor>();
	/**
	 * Tells onFinishedAction what to do after a save: 1 finishes the activity, 2 opens the PDF
	 * editor, and any other value does nothing.
	 */
	int pendingAction = 0;

	@Override
	public void superOnCreate(Bundle savedInstanceState) {
		super.superOnCreate(savedInstanceState);
		// Retained, so the session, the processor queue and the torch state survive configuration
		// changes.
		setRetainInstance(true);
		setHasOptionsMenu(false);
		context = AppContext.getInstance().getApplicationContext();
		Intent intent = getActivity().getIntent();
		documentSession = (DocumentSession) intent.getSerializableExtra("com.pellenia.android.appframework.DocumentSession");
		addPageFileName = intent.getStringExtra("fileNameForAddPage");
		String docPath = intent.getStringExtra("docPath");
		// Precedence for docName: the add-page name overrides docPath, and the edited document's
		// name is used only when both are empty; for example, docPath "a.pdf" with add-page
		// "b.pdf" gives "b.pdf".
		if (!StringUtil2.isEmpty(docPath)) {
			docName = docPath;
		}
		if (!StringUtil2.isEmpty(addPageFileName)) {
			docName = addPageFileName;
		}
		if(StringUtil2.isEmpty(docName)) {
			if(documentSession!= null && documentSession.getEditedDocument() != null) {

				docName = documentSession.getEditedDocument().getDocumentName();
			}

		}
		AppLogger.info("photo2pdf","getDocName: " + docName);
		// Paired with the unregister in superOnDestroyView; the listener switches the torch off
		// when the app pauses.
		AppContext.getInstance().getEventManager().registerListener(torchListener);
	}
	
	@Override
	public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		View layout = inflater.inflate(R.layout._60000_photo2pdf_camearing, container, false);

		previewFrame = (FrameLayout) layout.findViewById(R.id.scan_camera_surface_frame);
		cameraSurfaceView = (CameraSurfaceView) layout.findViewById(R.id.scan_camera_surface_view);
		cameraSurfaceView.setShutterCallback(this);
		cameraSurfaceView.setCaptureServiceResultListener(this);
		cameraSurfaceView.setCaptureServiceUpdateListener(this);
		// The capture service belongs to the surface view; button handlers and callbacks use this
		// reference.
		captureService = cameraSurfaceView.getCaptureService();
		detectionResultView = (DetectionResultView) layout.findViewById(R.id.scan_auto_detection_result_view);
		resultMessageView = (ResultMessageView) layout.findViewById(R.id.scan_hint_message_view);

		// The detection hint is only shown while auto detection is on
		if(preferences.getBoolean(ScanConstants.PREFERENCES_NAME, "AUTO_DETECT", false)){
			resultMessageView.setVisibility(View.VISIBLE);
		}else{
			resultMessageView.setVisibility(View.INVISIBLE);
		}

		closeButton = (ImageView) layout.findViewById(R.id.scan_close_activity_button);
		closeButton.setContentDescription(AppResource.getString("fx_string_close", R.string.fx_string_close));
		closeButton.setOnClickListener(this);
		progressBarView = (ProgressBarView) layout.findViewById(R.id.scan_progress_bar_view);
		previewBarView = (ScannerPreviewBarView) layout.findViewById(R.id.scan_preview_bottom_bar);
		takePictureButton = (ImageView) layout.findViewById(R.id.scan_take_picture_button);
		takePictureButton.setContentDescription(AppResource.getString("hm_photo2pdf_Scan", R.string.hm_photo2pdf_Scan));
		takePictureButton.setOnClickListener(this);
		chooseImageButton = (ImageView) layout.findViewById(R.id.scan_choose_image_button);
		chooseImageButton.setContentDescription(AppResource.getString("atb_scan_add_photos_button", R.string.atb_scan_add_photos_button));
		chooseImageButton.setOnClickListener(this);
		pageCountView = (TextView) layout.findViewById(R.id.scan_doc_preview_button);
		// Shows the pages already in the session, for example 2 when adding to an existing
		// two-page document.
		pageCountView.setText("" + documentSession.getPageCount());
		pageCountView.setOnClickListener(this);
		photoCountImageView = (ImageView) layout.findViewById(R.id.scan_photo_count_imageview);
		torchButton = (ImageView) layout.findViewById(R.id.scan_torchLight_button);
		torchButton.setContentDescription(AppResource.getString("atb_scan_flash_button", R.string.atb_scan_flash_button));
		torchButton.setOnClickListener(this);
		signalSnapButton = (ImageView) layout.findViewById(R.id.scan_signal_snap_button);
		// Selected means single-snap: each finished page opens the image editor instead of staying
		// on the camera.
		if (preferences.getBoolean(ScanConstants.PREFERENCES_NAME, "SINGLE_SNAP", false)) {
			signalSnapButton.setSelected(true);
		} else {
			signalSnapButton.setSelected(false);
		}
		signalSnapButton.setContentDescription(AppResource.getString("atb_scan_continuous_shooting_button", R.string.atb_scan_continuous_shooting_button));
		signalSnapButton.setOnClickListener(this);
		autoDetectButton = (ImageView) layout.findViewById(R.id.scan_auto_detect_button);
		if(preferences.getBoolean(ScanConstants.PREFERENCES_NAME, "AUTO_DETECT", false)) {
			autoDetectButton.setSelected(true);
			// The auto trigger follows the stored flag, so the camera fires on its own only while
			// auto detection is on.
			captureService.enableAutoTrigger(true);
		} else {
			autoDetectButton.setSelected(false);
			captureService.enableAutoTrigger(false);
		}
		autoDetectButton.setContentDescription(AppResource.getString("atb_scan_auto_detection_button", R.string.atb_scan_auto_detection_button));
		autoDetectButton.setOnClickListener(this);
		pageSizeButton = (ImageView) layout.findViewById(R.id.scan_page_size_button);
		pageSizeButton.setContentDescription(AppResource.getString("atb_scan_page_size_button", R.string.atb_scan_page_size_button));
		pageSizeButton.setOnClickListener(this);
		if (AppContext.getInstance().getAppDisplay().isPad()) {
			((LinearLayout.LayoutParams) torchButton.getLayoutParams()).rightMargin = AppResource.getDimension("", R.dimen.ui_bottombar_button_space_pad);
			((LinearLayout.LayoutParams) signalSnapButton.getLayoutParams()).rightMargin = AppResource.getDimension("", R.dimen.ui_bottombar_button_space_pad);
			((LinearLayout.LayoutParams) autoDetectButton.getLayoutParams()).rightMargin = AppResource.getDimension("", R.dimen.ui_bottombar_button_space_pad);
		}
		// Documents under the cache directory take a single page, so gallery import, snap mode and
		// the page counter are turned off; this matches the direct save in onImageTaken.
		if (docName.startsWith(FileUtils.getCacheDir())) {
			chooseImageButton.setEnabled(false);
			signalSnapButton.setEnabled(false);
			photoCountImageView.setEnabled(false);
			pageCountView.setVisibility(View.INVISIBLE);
		}
		return layout;
	}

	@Override
	public void superOnResume() {
		super.superOnResume();
		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}
	
	@Override
	public void superOnPause() {
		super.superOnPause();
	}
	
	@Override
	public void superOnDestroyView() {
		super.superOnDestroyView();
		AppContext.getInstance().getEventManager().unregisterListener(torchListener);
	}
	
	@Override
	public void superOnSaveInstanceState(Bundle outState) {
		super.superOnSaveInstanceState(outState);
	}
	
	/**
	 * Re-enables the shutter button that the take-picture click disabled and lets the capture
	 * service accept a new shot; it runs on both a taken and a cancelled picture.
	 */
	void resetCaptureState() {
		takePictureButton.setEnabled(true);
		if (captureService != null) {
			captureService.resetTakingPicture();
		}
	}
	
	@Override
	public void onResultAvailable(CaptureService captureService, final DetectionResult result) {
		// Overlays are updated only while auto detection is on; with it off, detection results are
		// ignored.
		if (preferences.getBoolean(ScanConstants.PREFERENCES_NAME, "AUTO_DETECT", false)) {
			AppLogger.debug("photo2pdf", "--- 777 888 999 --- onResultAvailable ---");
			if (getActivity() == null) {
				return;
			}
			resultMessageView.setDetectionResult(result);
			PointF[] rotatedPointsView = null;
			// Points are requested with height and width swapped because they come in the camera's
			// landscape frame. An invalid result leaves null, which clears the overlay.
			if (result.isValid()) {
				detectionResultView.setImageSize(previewFrame.getWidth(), previewFrame.getHeight());
				PointF[] points = result.getPoints(previewFrame.getHeight(), previewFrame.getWidth());
				rotatedPointsView = rotatePoints(points);
			}
			detectionResultView.setPoints(rotatedPointsView);
		}
	}

	// Maps the detected points from the landscape camera frame onto the portrait preview.
	private PointF[] rotatePoints(PointF[] pointsView) {
		int previewWidth = previewFrame.getWidth();
		for (int i = 0; i < pointsView.length; i++) {
			// Each (x, y) becomes (width - y, x), a quarter turn; with a 1080-wide preview, (100,
			// 200) becomes (880, 100). The input array is overwritten and returned.
			pointsView[i] = new PointF(previewWidth - pointsView[i].y, pointsView[i].x);
		}
		return pointsView;
	}

	@Override
	public void onShutter() {
		AppLogger.debug("photo2pdf", "--- 777 888 999 --- onShutter ---");
		// Posted to the UI thread rather than shown directly; onDoneComputingImage hides it again.
		AppContext.getInstance().getThreadManager().runOnUiThread(new ProgressShowTask(this));
	}
	
	@Override
	public void onImageTaken(BitmapWithMetadata bitmapWithMetadata, DetectionResult detectionResult) {
		AppLogger.debug("photo2pdf", "--- 777 888 999 --- onImageTaken ---");
		// The reset runs before the null checks, so the shutter button is re-enabled even when the
		// capture is dropped.
		resetCaptureState();
		if (getActivity() == null || detectionResult == null) {
			return;
		}
		AppLogger.debug("photo2pdf", "--- 777 888 999 --- onImageTaken valid --- " + detectionResult.isValid());
		ImageProcessor processor = new ImageProcessor();
		// Detected corners are applied only in auto-detect mode; otherwise the processor gets no
		// detection result.
		if (preferences.getBoolean(ScanConstants.PREFERENCES_NAME, "AUTO_DETECT", false)) {
			processor.setDetectionResult(detectionResult);
		}
		// Rotate the result image according to the rotation reported with the capture.
		int rot = bitmapWithMetadata.getRotation();
		// Only 90 and 270 trigger a quarter turn; 0, 180 or any other value leaves the processor
		// unrotated.
		switch (rot) {
		case 90:
			processor.rotate(RotationDirection.CW);
			break;
		case 270:
			processor.rotate(RotationDirection.CCW);
			break;
		default:
			break;
		}
		processor.setImageProcessorListener(this);
		processor.setInputImage(bitmapWithMetadata);
		// The format is read from preferences on every capture, so a size chosen with the page
		// size button applies to the next shot.
		applyPageFormat(processor);
		// Cache-dir documents skip processing. The raw bitmap is rotated by the full capture
		// rotation (for example 180 degrees), handed to the thumbnail controller, and the activity
		// closes.
		if (docName.startsWith(FileUtils.getCacheDir())) {
			int orientation = bitmapWithMetadata.getRotation();
			Matrix matrix = new Matrix();
			matrix.reset();
			matrix.setRotate(orientation);
			Bitmap bitmap = Bitmap.createBitmap(bitmapWithMetadata.getBitmap(), 0, 0, bitmapWithMetadata.getWidth(), bitmapWithMetadata.getHeight(), matrix, true);
			((ThumbnailController) AppContext.getInstance().getModuleByName("ViewModel")).saveNewPageBitmap(bitmap);
			getActivity().finish();
		} else {
			// Computation starts here only when the queue was empty; otherwise ProcessedImageTask
			// starts this processor after the earlier ones finish.
			processors.add(processor);
			if(processors.size() == 1) {
				processors.get(0).computeResult();
			}
		}
	}
	
	@Override
	public void onTakePictureCancelled() {
		AppLogger.debug("photo2pdf", "--- 777 888 999 --- onTakePictureCancelled ---");
		resetCaptureState();
	}
	
	private void applyPageFormat(ImageProcessor processor) {
		// The format name is only logged; the processor gets the stored width and height, which
		// are 0 when no format has been chosen.
		String format = preferences.getString(ScanConstants.PREFERENCES_NAME, "page_format", getResources().getString(R.string.format_original));
		int width = preferences.getInt(ScanConstants.PREFERENCES_NAME, "page_format_width", 0);
		int height = preferences.getInt(ScanConstants.PREFERENCES_NAME, "page_format_height", 0);
		AppLogger.info(TAG, String.format("format: %s (%03d,%03d)", format, width, height));
		processor.setPageFormat(width, height);
		processor.setPageFormatMachtingThreshold(matchingThreshold);
	}
	
	@Override
	public void onAutoTriggerProgressUpdate(int current, int total) {

	}
	
	@Override
	public void onStartedProcessingImage(ImageProcessor i) {
		AppLogger.debug("photo2pdf", "--- 777 888 999 --- onStartedProcessingImage ---");
		if(preferences.getBoolean(ScanConstants.PREFERENCES_NAME, "AUTO_DETECT", false)){
			resultMessageView.setVisibility(View.VISIBLE);
		}else{
			resultMessageView.setVisibility(View.INVISIBLE);
		}
		// Clears the corner overlay while an image is being processed.
		detectionResultView.setPoints(null);
	}
	
	@Override
	public void onDoneComputingImage(ImageProcessor processor, final BitmapWithMetadata bitmapWithMetadata) {
		AppLogger.debug("photo2pdf", "--- 777 888 999 --- onDoneComputingImage ---");
		// Hides the shutter progress bar, then hands the page to ProcessedImageTask on the UI
		// thread, which also starts the next queued processor.
		progressBarView.hide();
		AppContext.getInstance().getThreadManager().runOnUiThread(new ProcessedImageTask(this, processor, bitmapWithMetadata));
	}
	
	@Override
	public void superOnActivityResult(int requestCode, int resultCode, Intent intent) {
		// Codes 100 to 102 need no handling here; 105 is the page-format picker, and its choice is
		// stored for applyPageFormat.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 100) {
			} else if (requestCode == 101) {
			} else if (requestCode == 102) {
			} else if (requestCode == 105) {
				PageFormat format = (PageFormat) intent.getExtras().getSerializable("RESULT_FORMAT");
				int width = format.getWidth();
				int height = format.getHeight();
				AppLogger.info(ScannerCameraFragment.TAG, String.format("format: %s (%03d,%03d)", format.getName(), width, height));
				preferences.putString(ScanConstants.PREFERENCES_NAME, "page_format", format.getName());
				preferences.putInt(ScanConstants.PREFERENCES_NAME, "page_format_width", width);
				preferences.putInt(ScanConstants.PREFERENCES_NAME, "page_format_height", height);
			} 
		}
		try{
			// Gallery import is checked whatever the result code and runs only when the album
			// screen confirmed a selection. The flag is cleared first, so a later result does not
			// import the same images again.
			if (requestCode == 101) {
				if (LocalAlbumManager.getInstance().isSelectionConfirmed()) {
					LocalAlbumManager.getInstance().setSelectionConfirmed(false);
					List<LocalImage> list = LocalAlbumManager.getInstance().getSelectedImages();
					for (int j = 0; j < list.size(); j++) {
						// Each picked image is decoded and added as a page as it is, with no
						// detection, rotation or page format applied.
						Bitmap bitmap = BitmapFactory.decodeFile(list.get(j).getPath());
						BitmapWithMetadata bitmapWithMetadata = new BitmapWithMetadata();
						bitmapWithMetadata.setBitmap(bitmap);
						documentSession.addPage(bitmapWithMetadata);
					}
					list.clear();
					// The selection limit and list are reset on both success and failure, which
					// readies the album for the next pick.
					LocalAlbumManager.getInstance().setMaxSelection(5);
					LocalAlbumManager.getInstance().getSelectedImages().clear();
				}
			}
		} catch (Exception e) {
			Log.d(TAG, "gallery import failed", e);
			LocalAlbumManager.getInstance().setMaxSelection(5);
			LocalAlbumManager.getInstance().getSelectedImages().clear();
		}
		// Refreshed after any result, since a gallery import may have added pages.
		pageCountView.setText("" + documentSession.getPageCount());
	}
	
	private void initImageLoader(Context context) {
		// Memory cache is a quarter of the maximum heap (for example 64 MB of a 256 MB heap). Disk
		// cache is 100 MB, with five threads, newest requests first, and 5-second connect and read
		// timeouts.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
			.threadPoolSize(5)
			.denyCacheImageMultipleSizesInMemory()
			.memoryCacheSize((int) Runtime.getRuntime().maxMemory() / 4)
			.diskCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator())
			.diskCacheSize(100 * 1024 * 1024)
			.tasksProcessingOrder(QueueProcessingType.LIFO)
			.imageDownloader(new BaseImageDownloader(context, 5 * 1000, 5 * 1000))
			.build();
		ImageLoader.getInstance().init(config);
	}
	
	private Context context;
	/**
	 * Created with the fragment, so the listener registered in superOnCreate is the same instance
	 * that is unregistered later.
	 */
	private AppStateListener torchListener = new TorchResetListener(this);
	/**
	 * Target document name, which stays empty when no source supplies one; a cache-dir prefix
	 * switches the screen to single-page mode.
	 */
	String docName = "";
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.scan_torchLight_button:
			// The torch needs a camera flash, and one device model is excluded; when the check
			// fails the button is disabled instead.
			if (getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH) && !Build.MODEL.equals("Nexus 7")) {
				if (torchOn) {
					torchButton.setSelected(false);
					torchOn=false;
				} else {
					torchButton.setSelected(true);
					torchOn=true;
				}
				captureService.setTorchLight(torchOn);
			} else {
				torchButton.setEnabled(false);
			}
			break;
		case R.id.scan_take_picture_button:
			// Stays disabled until resetCaptureState, so further taps cannot start another capture
			// while one is in progress.
			takePictureButton.setEnabled(false);
			captureService.manuallyTakePicture();
			break;
		case R.id.scan_choose_image_button:
			if (!imageLoaderInitialized) {
				initImageLoader(context);
				imageLoaderInitialized = true;
			}
			Intent intent = new Intent(getActivity(), UilLocalAlbum.class);
			startActivityForResult(intent, 101);
			break;
		case R.id.scan_close_activity_button:
			// With no pages or no changes the screen closes at once. Otherwise the session is
			// saved under a default name and the result arrives in onFinishedAction with
			// pendingAction 1. If that name already exists, the click does nothing.
			if(documentSession.getPageCount() == 0 || !documentSession.hasChanges()) {
				getActivity().finish();
			} else {
				String name = ScanEditFragment.defaultScanName();
				docName = name;
				if (DocumentManager.get().findDocument(docName) == null) {
					documentSession.setProgressListener(this);
					documentSession.saveAsImages(docName);
					pendingAction = 1;
					progressBarView.show(getActivity(), false);
				}
			}
			break;
		case R.id.scan_signal_snap_button:
			// Toggles single-snap and stores the new value; ProcessedImageTask reads the flag as
			// each page finishes.
			if (preferences.getBoolean(ScanConstants.PREFERENCES_NAME, "SINGLE_SNAP", false)) {
				signalSnapButton.setSelected(false);
				preferences.putBoolean(ScanConstants.PREFERENCES_NAME, "SINGLE_SNAP", false);
			} else {
				signalSnapButton.setSelected(true);
				preferences.putBoolean(ScanConstants.PREFERENCES_NAME, "SINGLE_SNAP", true);
			}
			break;
		case R.id.scan_auto_detect_button:
			// Toggling auto detection also hides or shows both overlays and switches the capture
			// auto trigger.
			if(preferences.getBoolean(ScanConstants.PREFERENCES_NAME, "AUTO_DETECT", false)){
				autoDetectButton.setSelected(false);
				preferences.putBoolean(ScanConstants.PREFERENCES_NAME, "AUTO_DETECT", false);
				resultMessageView.setVisibility(View.INVISIBLE);
				detectionResultView.setVisibility(View.INVISIBLE);
				captureService.enableAutoTrigger(false);
			}else{
				autoDetectButton.setSelected(true);
				preferences.putBoolean(ScanConstants.PREFERENCES_NAME, "AUTO_DETECT", true);
				captureService.enableAutoTrigger(true);
				resultMessageView.setVisibility(View.VISIBLE);
				detectionResultView.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.scan_page_size_button:
			intent = new Intent(getActivity(), FormatActivity.class);
			startActivityForResult(intent, 105);
			break;
		case R.id.scan_doc_preview_button:
			// Opens the editor on the current session and closes the camera, passing
			// addPageFileName rather than docName.
			ScanEditFragment.lastFileName = "ScannerCameraFragment";
			intent = new Intent(getActivity(), EditPDFActivity.class);
			intent.putExtra("com.pellenia.android.appframework.DocumentSession", documentSession);
			intent.putExtra("mFileNameForEditPhoto", addPageFileName);
			getActivity().setResult(Activity.RESULT_OK, intent);
			startActivity(intent);
			getActivity().finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onStartedAction(DocumentSession session, String filePath) {
	}
	
	@Override
	public void onUpdateProgress(DocumentSession session, int pageNo, int maxPage) {
	}
	
	@Override
	public void onFinishedAction(DocumentSession session, Document document) {
		// Skipped when the fragment is detached, since the follow-up tasks need the activity.
		if (getActivity() != null) {
			progressBarView.hide();
			if (pendingAction == 1) {
				if (session.hasChanges()) {
					// Only a session with changes is registered and followed by the broadcast
					// task, which is posted 300 ms later on the main handler; without changes the
					// activity stays open.
					DocumentManager.get().addDocument(document);
					final Intent intent = new Intent("photo2pdf");
					AppContext.getInstance().getThreadManager().getMainHandler().postDelayed(new BroadcastFinishTask(this, intent), 300);
				}
			} else if (pendingAction == 2) {
				if (session.hasChanges()) {
					DocumentManager.get().addDocument(document);
					final Intent intent = new Intent("photo2pdf");
					AppContext.getInstance().getThreadManager().getMainHandler().postDelayed(new BroadcastEditPdfTask(this, intent), 300);
				}
			}
			
		}
	}
	
	@Override
	public void onCanceledAction(DocumentSession session) {
	}
}
