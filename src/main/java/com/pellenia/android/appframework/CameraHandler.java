package com.pellenia.android.appframework;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.widget.FrameLayout;

/**
 * Interface to the camera system.
 * */
 public class CameraHandler {
	private static final String tag = CameraHandler.class.getSimpleName();
	static final String TAG = tag;
	private CameraThread controller;

	/**Constructor. Called by the CaptureService or other clients*/
	public CameraHandler(){
		if (Log.isLoggable(tag, Log.DEBUG))
			Log.d(tag, "CameraHandler()");
		// Refuses to start when scanning initialization failed. Since the flag defaults to true,
		// this passes if Initialize was never called.
		if (!AppFrameworkSDK.isLicenseValid())
			throw new RuntimeException("Invalid license!");
		controller = new CameraThread();
		// Same aspect and dpi that resolvePreviewSize uses, so predictScreenSizeOfCameraImage
		// matches this default until setOptimalSize changes it.
		controller.setPictureAspect(8.3f, 14.75f, 300); //might be overridden later
		// The thread is started here. Every public method below only forwards to it.
		controller.start();
	}

	/**
	 * Tries to read the previous value from sharedPrefs.<br/>
	 * Else, it creates (temporarily) a new Camera using the generic configuration algorithm.
	 * @param settings Can be null, in that case that generic algorithm is used for each call
	 * @param cameraId Camera id passed to {@link Camera#open(int)}
	 * @return The predicted preview-image size
	 */
	private static Point resolvePreviewSize(SharedPreferences settings, int cameraId) {
		// -1 marks "not stored". Any non-positive stored value is treated the same way and
		// triggers a fresh measurement.
		Point out = new Point(-1,-1);
		if (settings != null){ //else use configure Camera
			out.x = settings.getInt("cameraPreviewWidth"+cameraId, -1);
			out.y = settings.getInt("cameraPreviewHeight"+cameraId, -1);
		}
		if (out.x <= 0 || out.y <= 0){ //Nothing stored: configure a temporary camera
			// Opens the camera temporarily, just to learn which preview size the configuration
			// algorithm picks.
			Camera cam;
			try {
				cam = Camera.open(cameraId);
			} catch (RuntimeException e) {
				cam = null;
			}
			if (cam != null){
				Camera.Parameters parameters = cam.getParameters();
				CameraThread.setOptimalSizes(parameters, 8.3f, 14.75f, 300);
				Camera.Size camSize = parameters.getPreviewSize();
				// Parameters and size are read first. The camera is then released so it is free
				// again for later use.
				cam.release();
				out.x = camSize.width;
				out.y = camSize.height;
				// Cached per camera id only. A later setOptimalSize does not change the stored
				// value.
				if (settings != null){ //store the camera's preference for later calls:
					SharedPreferences.Editor ed = settings.edit();
					ed.putInt("cameraPreviewWidth"+cameraId, out.x);
					ed.putInt("cameraPreviewHeight"+cameraId, out.y);
					ed.apply();
				}
			} else { //Camera couldn't even be opened: no idea -> just use default values
				// This fallback is not stored, so the next call tries to open the camera again.
				out.x = 640;
				out.y = 480;
			}
		}
		return out;
	}

	/**
	 * @param screenSize new Point(displayMetrics.widthPixels, displayMetrics.heightPixels)
	 * @param previewSize {@link #resolvePreviewSize(SharedPreferences, int)}
	 * @param rotation Rotation mode
	 * @return The predicted preview-image size on the screen
	 */
	static Point computeImageSize(Point screenSize, int rotation, Point previewSize) {
		// By default the screen's y is the W side and x the L side. Rotation 2 swaps them.
		int screenW = screenSize.y;
		int screenL = screenSize.x;
		if (rotation == 2){ //swap the screen dimensions
			screenW = screenSize.x;
			screenL = screenSize.y;
		}
		// Example with screen (1080,1920), rotation 1 and preview (640,480): ratio 1.333 gives
		// imgL 1440 and scaleFactor 1.333. The else branch gives imgW 1080 and screenW 1440, so
		// the result is (1440,1920).
		float imgRatio = (float)previewSize.x / (float)previewSize.y;
		int imgL = (int)(screenL * imgRatio);
		float scaleFactor = (float)screenW / imgL;
		int imgW;
		if (imgRatio > (float)screenW / screenL) {
			imgW = (int)(screenW * (1f / imgRatio));
			scaleFactor = (float)screenL / imgW;
		} else {
			imgW = screenL;
			screenW = imgL;
		}
		int resultEnd = (int)(screenW * scaleFactor);
		int resultTop = (int)(imgW * scaleFactor);
		// Every rotation other than 1 swaps the two result values. The Point holds (resultTop,
		// resultEnd).
		if (rotation != 1) { //swap the result dimensions
			int tmp = resultEnd;
			resultEnd = resultTop;
			resultTop = tmp;
		}
		return new Point(resultTop, resultEnd);
	}

	/**
	 * @param settings Can be null
	 * @param cameraId Camera id passed to {@link Camera#open(int)}
	 * @param screenSize new Point(displayMetrics.widthPixels, displayMetrics.heightPixels)
	 * @param rotation Rotation mode
	 * @return The predicted preview-image size on the screen
	 */
	public static Point predictScreenSizeOfCameraImage(SharedPreferences settings, int cameraId, Point screenSize, int rotation) {
		// May open and release the camera synchronously when no size is cached in settings.
		return computeImageSize(screenSize, rotation, resolvePreviewSize(settings, cameraId));
	}

	/**
	 * Focuses at the given point.
	 * @param x Pixel in view
	 * @param y Pixel in view
	 */
	public void autoFocusAtPoint(float x, float y) {
		controller.focusAt(x, y);
	}

	/**
	 * @param cancel True to cancel taking a picture, false to allow it again
	 */
	public void cancelTakePicture(boolean cancel) {
		controller.setFocusLocked(cancel);
	}


	public int getRotation() {
		return controller.getRotation();
	}

	public boolean isAutoFocusBeforeTakingPicture(){
		return controller.isFocusEnabled();
	}

	public boolean isContinouousAutoFocus(){
		return controller.isContinuousEnabled();
	}

	/**
	 * Causes a new image to be taken.
	 * @param autoFocus True, if the autofocus should be used
	 */
	public void manuallyTakePicture(boolean autoFocus){
		if (Log.isLoggable(tag, Log.DEBUG))
			Log.d(tag, "CameraHandler.manuallyTakePicture()");
		controller.takePicture(autoFocus);
	}

	/**
	 * @param switchCameraId Camera to open
	 * @param context Activity hosting the camera
	 */
	public void open(int switchCameraId, Activity context){
		if (Log.isLoggable(tag, Log.DEBUG))
			Log.d(tag, "CameraHandler.open()");
		controller.openCamera2(switchCameraId, context);
	}

	public void release(){
		if (Log.isLoggable(tag, Log.DEBUG))
			Log.d(tag, "CameraHandler.release()");
		controller.releaseCamera();
	}

	public void resetTakePicture() {
		controller.markPreviewInactive();
	}

	public void resume(){
		if (Log.isLoggable(tag, Log.DEBUG))
			Log.d(tag, "CameraHandler.resume()");
		controller.resumeCamera();
	}

	public void setAutoFocusBeforeTakingPicture(boolean enabled){
		controller.setFocusEnabled(enabled);
	}

	public void setContinouousAutoFocus(boolean allow) {
		controller.setContinuousEnabled(allow);
	}

	public void setJpegPictureCallback(Camera.PictureCallback jpegListener){
		if (Log.isLoggable(tag, Log.DEBUG))
			Log.d(tag, "CameraHandler.setJpegPictureCallback("+jpegListener+")");
		controller.setPictureCallback(jpegListener);
	}

	/**
	 * @param widthInMillimeter Width
	 * @param heightInMillimeter Height
	 * @param dpi Dots per inch
	 */
	public void setOptimalSize(float widthInMillimeter, float heightInMillimeter, int dpi){
		if (Log.isLoggable(tag, Log.DEBUG))
			Log.d(tag, "CameraHandler.setOptimalSize("+widthInMillimeter+" x "+heightInMillimeter+" dpi= "+dpi+")");
		controller.setPictureAspect(widthInMillimeter, heightInMillimeter, dpi);
	}

	/**
	 * @param newOrientation Orientation of the current configuration
	 * @see android.content.res.Configuration#orientation
	 */
	public void setOrientationMode(int newOrientation){
		controller.setZoomLevel(newOrientation);
	}

	/**
	 * @param placeholder View which will be covered by the camera-preview
	 * @param holder View.getHolder()
	 */
	public void setPreview(FrameLayout placeholder, SurfaceHolder holder){
		if (Log.isLoggable(tag, Log.DEBUG))
			Log.d(tag, "CameraHandler.setPreview("+placeholder+","+holder+")");
		controller.setPreview(placeholder, holder);
	}

	public void setPreviewCallback(Camera.PreviewCallback px){
		if (Log.isLoggable(tag, Log.DEBUG))
			Log.d(tag, "CameraHandler.setPreviewCallback("+px+")");
		controller.setPreviewCallback(px);
	}

	public void setShutterCallback(CaptureServiceShutterListener listener){
		if (Log.isLoggable(tag, Log.DEBUG))
			Log.d(tag, "CameraHandler.setShutterCallback("+listener+")");
		controller.setShutterListener(listener);
	}

	public void setTorchLight(boolean enabled) {
		if (Log.isLoggable(tag, Log.DEBUG))
			Log.d(tag, "CameraHandler.setTorchLight("+enabled+")");
		controller.setTorch(enabled);
	}

	/**
	 * @param size Pass getActivity().getWindowManager().getDefaultDisplay().getSize(new Point())
	 */
	public void setWindowSize(Point size) {
		controller.setFocusPoint(size);
	}

	public void stopPreview(){
		if (Log.isLoggable(tag, Log.DEBUG))
			Log.d(tag, "CameraHandler.stopPreview()");
		controller.stopPreview();
	}

	/**
	 * Notifies about changes to the preview surface
	 * @param holder
	 * @param width Preview width
	 * @param height Preview height
	 * @param rotation Rotation
	 */
	public void updatePreview(SurfaceHolder holder, int width, int height, int rotation){
		if (Log.isLoggable(tag, Log.DEBUG))
			Log.d(tag, "CameraHandler.updatePreview("+holder+","+width+","+height+","+rotation+")");
		controller.updatePreview(holder, width, height, rotation);
	}
}
