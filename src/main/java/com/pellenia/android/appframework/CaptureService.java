package com.pellenia.android.appframework;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.PointF;
import android.hardware.Camera;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.Closeable;

/**
 * Detects shapes from previews or images. It also supports auto-triggering, which is blocked by movement and darkness.
 *
 * @see CameraHandler
 */
public class CaptureService implements Camera.PictureCallback, Camera.PreviewCallback, LightSensorListener.LightConditionListener, MovementSensorListener.MovementListener, Closeable {
	/**
	 * Lifecycle: construct, setCamera, startPreviewProcessorThread, then
	 * terminatePreviewProcessorThread and close.
	 */
	private static final String tag = CaptureService.class.getSimpleName();

	/**
	 * Set by either trigger path under the lock on this. Within this class it is cleared only by
	 * resetTakingPicture, so every capture must be followed by that call.
	 */
	private Boolean triggerInProgress = false; //Set while a picture is being taken
	private boolean autoTriggerEnabled; //If the user wants the trigger
	private int mNativeId;
	private CameraHandler cameraHandler;
	private Context context;
	private float shakeThreshold; //threshold for auto-trigger
	private int lightThreshold;
	private CaptureServiceUpdateListener updateListener;
	private CaptureServiceResultListener resultListener;
	private MovementSensorListener movementDetector; //NULL until setCamera
	private Boolean torchOn = false;
	private LightSensorListener lightDetector; //NULL until setCamera
	//Camera state:
	private boolean movementDetected;
	boolean tooDark;
	/**For long-running preview processing tasks.*/
	private Thread previewThread;
	/**Keeps the preview processing thread running.*/
	boolean previewRunning;
	/**Notifies the preview processing thread.*/
	ConditionVariable frameAvailable;
	/**The pending frame for the preview processing thread.*/
	byte[] pendingFrame;
	/**The camera of the pending frame.*/
	android.hardware.Camera pendingCamera;

	public CaptureService(Context appContext) {
		if (Log.isLoggable(tag, Log.DEBUG))
			Log.d(tag, "CaptureService()");
		if (!AppFrameworkSDK.isLicenseValid())
			throw new RuntimeException("Invalid license!");
		context = appContext;
		// Identifies the native counterpart. -1 marks it as released; see close and isReleased.
		mNativeId = JniService.nextId();
		shakeThreshold = 0.3f;
		lightThreshold = 10;
		movementDetected = false;
		tooDark = false;
	}

	private DetectionResult detectFrame(final byte[] frame, Camera camera) {
		Camera.Size previewSize = camera.getParameters().getPreviewSize();
		// Reads the preview size from the camera on every frame, so the dimensions match the
		// buffer being processed. The final 1 is passed as NV21Flag.
		DetectionResult result = processFrameNative(frame, previewSize.width, previewSize.height, 1);
		return result;
	}
	/**
	 * @param result Can be NULL. {@link #updateListener} can be null.
	 * Not synchronized, but the result-processing will be executed on the main thread
	 */
	final void notifyResult(final DetectionResult result){
		// Fields are copied to locals so a listener or camera reset later does not affect the
		// posted task. Rotation is read now, but tooDark is read when the task runs.
		final CaptureServiceUpdateListener updatelistener = updateListener;
		final CameraHandler camera = cameraHandler;
		if (result == null || updatelistener == null || camera == null) {
			return;
		}
		final int rotation = camera.getRotation();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				rotatePoints(result, rotation);
				result.setTooDark(tooDark);
				updatelistener.onResultAvailable(CaptureService.this, result);
			}
		});
	}
	/**
	 * Rotates the points of the given result to the specified rotation if the result is valid.
	 * @param result
	 * @param rotation
	 */
	private void rotatePoints(DetectionResult result,int rotation) {
		// Only 90 and 270 remap points. 0, 180 and any other value leave them unchanged.
		if (!result.isValid())
			return;
		switch (rotation) {
			case 0:
				break;
			case 90:
				rotatePoints90(result);
				break;
			case 180:
				break;
			case 270:
				rotatePoints270(result);
				break;
			default:
				break;
		}
	}

	private boolean isReleased() {
		return mNativeId == -1;
	}

	private void updateAutoTrigger(){
		// Needs cameraHandler, so sensor callbacks must only arrive after setCamera.
		cameraHandler.cancelTakePicture(movementDetected || tooDark);
		//De-initialize when sensors block the triggering:
		if (movementDetected || tooDark){
			// Only toggles the native trigger. autoTriggerEnabled keeps the user's choice, so the
			// trigger comes back once movement and darkness clear.
			if (autoTriggerEnabled){
				enableAutoTrigger_native(false);
			}
		} else if (autoTriggerEnabled)
			enableAutoTrigger_native(true);
	}

	private void rotatePoints90(DetectionResult result) {
		// Points are requested with height and width swapped. Each point becomes (width - y, x);
		// for example, (10,20) with width 1000 becomes (980,10).
		PointF[] oldPoints = result.getPoints(result.getImageHeight(), result.getImageWidth());
		for (int i = 0; i < oldPoints.length; i++){
			oldPoints[i] = new PointF(result.getImageWidth() - oldPoints[i].y, oldPoints[i].x);
		}
		result.setPoints(oldPoints);
	}

	final void recycleBuffer(byte[] buffer, Camera camera) {
		try {
			// A failure, e.g. after the camera was released, is logged and the buffer is dropped.
			camera.addCallbackBuffer(buffer);
		}catch (Exception e){
			Log.e(tag, "addCallbackBuffer error");
		}
	}

	private void rotatePoints270(DetectionResult result) {
		// Each point becomes (y, height - x); for example, (10,20) with height 800 becomes
		// (20,790).
		PointF[] oldPoints = result.getPoints(result.getImageHeight(), result.getImageWidth());
		for (int i = 0; i < oldPoints.length; i++){
			oldPoints[i] = new PointF(oldPoints[i].y, result.getImageHeight() - oldPoints[i].x);
		}
		result.setPoints(oldPoints);
	}

	private native void enableAutoTrigger_native(boolean activate);
	private native DetectionResult processBitmap_native(Bitmap bmp, int rotation);
	private native DetectionResult processFrameNative(byte[] data, int width, int height, int NV21Flag);
	private native void removeNativeCaptureService();

	/**Called from native*/
	@SuppressWarnings("unused")
	private void jni_AutoTrigger() {
		// Check-and-set under the lock, so auto and manual triggers never start overlapping
		// captures.
		synchronized (this) {
			if (triggerInProgress)
				return;
			else
				triggerInProgress = true;
		}
		if (Log.isLoggable(tag, Log.DEBUG))
			Log.d(tag, "Auto trigger!!!");
		// Auto trigger skips autofocus; the manual path asks for it.
		cameraHandler.manuallyTakePicture(false);
	}

	/**Called from native*/
	@SuppressWarnings("unused")
	private void jni_UpdateAutoTriggerProgress(final int stable, final int target) {
		final CaptureServiceUpdateListener listener = updateListener;
		if (listener != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					listener.onAutoTriggerProgressUpdate(stable, target);
				}
			});
		}
	}

	@Override
	public void close() {
		// Makes close idempotent; finalize calls it again. Callbacks are detached before the
		// native part is removed.
		if (mNativeId >= 0) {
			CameraHandler camera = cameraHandler;
			if(camera != null) {
				camera.setPreviewCallback(null);
				camera.setJpegPictureCallback(null);
			}
			removeNativeCaptureService();
			mNativeId = -1;
		}
	}

	@Override
	@Deprecated
	public void detectedLightConditionChange(float lightValue) {
		// Light values below lightThreshold (default 10) count as too dark.
		tooDark = lightValue < lightThreshold;
		updateAutoTrigger();
	}

	@Override
	@Deprecated
	public void detectedMovementChange(float x, float y, float z) {
		// Sums the signed components and compares against shakeThreshold (default 0.3).
		movementDetected = x + y + z > shakeThreshold;
		updateAutoTrigger();
	}

	public void enableAutoTrigger(boolean enable) {
		if (Log.isLoggable(tag, Log.DEBUG))
			Log.d(tag, "CaptureService.enableAutoTrigger("+enable+")");
		autoTriggerEnabled = enable;
		// Applied to native at once, even while movement or darkness block triggering. The next
		// sensor change re-applies the block.
		enableAutoTrigger_native(enable);
	}

	@Override
	public void finalize() throws Throwable {
		if (Log.isLoggable(tag, Log.DEBUG))
			Log.d(tag, "CaptureService.finalize()");
		// Errors from close are swallowed so super.finalize still runs.
		try {
			close();
		} catch (Throwable t) {
		}
		super.finalize();
	}

	public float getShakeThreshold() {
		if (Log.isLoggable(tag, Log.DEBUG))
			Log.d(tag, "CaptureService.getShakeThreshold()");
		return shakeThreshold;
	}

	/**
	 * Causes a new image to be taken.
	 */
	public void manuallyTakePicture(){
		if (Log.isLoggable(tag, Log.DEBUG))
			Log.d(tag, "CaptureService.manuallyTakePicture()");
		synchronized (this) {
			if (triggerInProgress)
				return;
			else
				triggerInProgress = true;
		}
		Log.d(tag, "Manual trigger!!!");
		cameraHandler.manuallyTakePicture(true);
	}

	@Override
	@Deprecated
	public void onPictureTaken(byte[] imageData, Camera camera) {
		// Decoding and native processing run on the calling thread. Only the listener call is
		// posted to the main thread.
		try{
			if (Log.isLoggable(tag, Log.DEBUG))
				Log.d(tag, "CaptureService.onPictureTaken("+imageData+","+camera+")");
			// Restarts the preview unless close already ran.
			if (!isReleased())
				cameraHandler.resume();
			final CaptureServiceResultListener listener = resultListener;
			if (listener == null)
				return;
			final Bitmap bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
			final int rotation = cameraHandler.getRotation();
			final DetectionResult result = processBitmap_native(bitmap, rotation);
			final BitmapWithMetadata enhancedBitmap = new BitmapWithMetadata();
			enhancedBitmap.setRotation(rotation);
			enhancedBitmap.setBitmap(bitmap);
			Handler h = new Handler(Looper.getMainLooper());
			h.post(new Runnable() {
				@Override
				public void run() {
					listener.onImageTaken(enhancedBitmap, result);
				}
			});
		}finally{
			// Runs even on the early return or an exception. triggerInProgress is not cleared
			// here.
			cameraHandler.resetTakePicture();
		}
	}

	/**
	 * Android method<br>
	 * ATTENTION: the pending frame will be set to NULL once the frame-processing gets finished
	 */
	@Override
	@Deprecated
	public void onPreviewFrame(byte[] frame, Camera camera) {
		// Only the latest frame is kept, and a newer one replaces it. frameAvailable exists only
		// after startPreviewProcessorThread.
		pendingFrame = frame;
		pendingCamera = camera;
		frameAvailable.open();
	}

	public void resetTakingPicture(){
		if (Log.isLoggable(tag, Log.DEBUG))
			Log.d(tag, "CaptureService.resetTakingPicture()");
		synchronized (this) {
			triggerInProgress = false;
		}
	}

	/**
	 * @param newcontext The activity showing the camera
	 * @param pxHandler The camera handler to use
	 */
	public void setCamera(Context newcontext, CameraHandler pxHandler){
		if (Log.isLoggable(tag, Log.DEBUG))
			Log.d(tag, "CaptureService.setCamera("+newcontext+","+pxHandler+")");
		cameraHandler = pxHandler;
		cameraHandler.setPreviewCallback(this);
		cameraHandler.setJpegPictureCallback(this);
		//Initialize sensors:
		autoTriggerEnabled = true;
		movementDetector = new MovementSensorListener(newcontext, 0);
		movementDetector.setMovementListener(this);
		lightDetector = new LightSensorListener(newcontext, 0);
		lightDetector.setLightListener(this);
		// Re-applies a torch state set before a camera was attached.
		cameraHandler.setTorchLight(torchOn);
		//Focus-indicator:
		Configuration conf = newcontext.getResources().getConfiguration();
		cameraHandler.setOrientationMode(conf.orientation);
		Point size = new Point();
		((Activity)newcontext).getWindowManager().getDefaultDisplay().getSize(size);
		cameraHandler.setWindowSize(size);
	}

	/**
	 * @param e If null, the callback will be removed
	 */
	public void setCaptureServiceResultListener(CaptureServiceResultListener e) {
		if (Log.isLoggable(tag, Log.DEBUG))
			Log.d(tag, "CaptureService.setCaptureServiceResultListener("+e+")");
		resultListener = e;
	}

	/**
	 * Receives preview detection results and auto-trigger progress
	 * @param f If null, the callback will be removed
	 */
	public void setCaptureServiceUpdateListener(CaptureServiceUpdateListener f) {
		if (Log.isLoggable(tag, Log.DEBUG))
			Log.d(tag, "CaptureService.setCaptureServiceUpdateListener("+f+")");
		updateListener = f;
	}

	/**
	 * Set the sensitivity of detecting movement. As soon as the sum of the
	 * movement values exceeds the shakeLevel, taking pictures is cancelled.
	 * @param shakeLevel The movement threshold (default= 0.3)
	 */
	public void setShakeThreshold(float shakeLevel) {
		if (Log.isLoggable(tag, Log.DEBUG))
			Log.d(tag, "CaptureService.setShakeThreshold("+shakeLevel+")");
		shakeThreshold = shakeLevel;
	}

	public void setTorchLight(boolean enable) {
		if (Log.isLoggable(tag, Log.DEBUG))
			Log.d(tag, "CaptureService.setTorchLight("+enable+")");
		torchOn = enable;
		if(cameraHandler != null) {
			cameraHandler.setTorchLight(enable);
		}
	}

	/**
	 * Starts a loop, which processes incoming camera-frames and calls the update-callback.
	 */
	public void startPreviewProcessorThread() {
		if (Log.isLoggable(tag, Log.DEBUG))
			Log.d(tag, "CaptureService.startPreviewProcessorThread()");
		// The loop exits only after previewRunning is false and frameAvailable is opened;
		// terminatePreviewProcessorThread does both.
		previewThread = new Thread(new Runnable() {
			@Override
			public void run() {
				while (previewRunning) {
					frameAvailable.block();
					// Closing right after waking makes the next block wait for a new frame or for
					// termination.
					frameAvailable.close();
					if (pendingFrame != null && pendingCamera != null){
						DetectionResult result = detectFrame(pendingFrame, pendingCamera);
						notifyResult(result);
						recycleBuffer(pendingFrame, pendingCamera);
						// Cleared after the buffer is handed back to the camera, so the same frame
						// is not processed twice.
						pendingFrame = null;
					}
				}
			}
		});
		previewThread.setName("PreviewProcessorThread");
		// Set before start so the thread sees a running flag and an existing ConditionVariable.
		previewRunning = true;
		frameAvailable = new ConditionVariable();
		frameAvailable.close();
		previewThread.start();
	}

	/**
	 * Stops the sensors and waits for the preview processing thread to finish
	 */
	public void terminatePreviewProcessorThread() {
		if (Log.isLoggable(tag, Log.DEBUG))
			Log.d(tag, "CaptureService.terminatePreviewProcessorThread()");
		// Requires setCamera and startPreviewProcessorThread to have run. A second call fails
		// because the detectors are nulled here.
		movementDetector.stop();
		movementDetector = null;
		lightDetector.stop();
		lightDetector = null;
		previewRunning = false;
		frameAvailable.open(); //allow the thread to quit
		// Polls every 100 ms until the thread has exited. An interrupt is only printed, and
		// waiting continues.
		while (previewThread.isAlive()){
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		previewThread = null;
	}
}
