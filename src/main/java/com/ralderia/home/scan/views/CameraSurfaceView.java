/*
 * Shows the back camera preview and feeds frames to a capture service. All camera setup happens in
 * surfaceCreated, which opens a CameraHandler, attaches the preview to the parent FrameLayout,
 * hands the shutter, result and update listeners to the handler and service, and starts the
 * service's preview processing thread. surfaceChanged forwards size changes, and surfaceDestroyed
 * stops the thread and releases the camera. The listener setters only store values, so they take
 * effect only if called before the surface is created.
 */
package com.ralderia.home.scan.views;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.foxit.mobile.pdf.edit.R;
import com.pellenia.android.appframework.CameraHandler;
import com.pellenia.android.appframework.CaptureService;
import com.pellenia.android.appframework.CaptureServiceResultListener;
import com.pellenia.android.appframework.CaptureServiceShutterListener;
import com.pellenia.android.appframework.CaptureServiceUpdateListener;

/**
 * View that displays the camera preview
 */
public class CameraSurfaceView extends SurfaceView implements SurfaceHolder.Callback, View.OnTouchListener {

	@SuppressWarnings("unused")
	private static final String TAG = CameraSurfaceView.class.getSimpleName();

	/**
	 * Created once per view in the constructor and kept across surface recreation, while a new
	 * camera handler is built each time the surface is created.
	 */
	private final CaptureService captureService;
	private SurfaceHolder surfaceHolder;
	private CameraHandler cameraHandler;

	private CaptureServiceShutterListener shutterListener;
	private CaptureServiceResultListener resultListener;
	private CaptureServiceUpdateListener updateListener;

	public CameraSurfaceView(Context context) {
		super(context);
		captureService = new CaptureService(context);
		initSurfaceHolder(context);
	}

	public CameraSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		captureService = new CaptureService(context);
		initSurfaceHolder(context);
	}

	private void initSurfaceHolder(Context context) {
		surfaceHolder = getHolder();
		surfaceHolder.addCallback(this);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The context must be an Activity and the parent a FrameLayout; a failing cast throws
		// inside this try and lands in the catch below.
		try {
			cameraHandler = new CameraHandler();
			// back-facing camera
			cameraHandler.open(0, (Activity) getContext());

			FrameLayout parentLayout = (FrameLayout)getParent();
			cameraHandler.setPreview(parentLayout, holder);
			cameraHandler.setShutterCallback(shutterListener);
			cameraHandler.setContinouousAutoFocus(true);
			cameraHandler.setAutoFocusBeforeTakingPicture(false);

			// The shake threshold is a float stored in a dimension resource, read raw through
			// readFloatResource.
			captureService.setShakeThreshold(readFloatResource(getResources(), R.dimen.scanner_motion_detection_acceleration_limit));
			captureService.setCamera(getContext(), cameraHandler);
			captureService.setCaptureServiceResultListener(resultListener);
			captureService.setCaptureServiceUpdateListener(updateListener);
			// Started only after the camera and all listeners are attached to the service.
			captureService.startPreviewProcessorThread();
			
			setOnTouchListener(this);

		} catch (Exception e) {
			Log.e(TAG, "Camera setup failed", e);
			// On failure the handler is released and cleared, so surfaceChanged, onTouch and
			// surfaceDestroyed skip camera work.
			cameraHandler.release();
			cameraHandler = null;
		}
	}

	private float readFloatResource(Resources resources, int resourceId) {
		TypedValue typedValue = new TypedValue();
		// Passing true follows resource references until a concrete value is reached.
		resources.getValue(resourceId, typedValue, true);
		return typedValue.getFloat();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// The handler is null when setup in surfaceCreated failed.
		if (cameraHandler != null) {
			cameraHandler.updatePreview(holder, format, width, height);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (cameraHandler == null) {
			return;
		}
		try {
			// The processing thread is stopped before the preview, and the finally block releases
			// the camera even if either call throws.
			captureService.terminatePreviewProcessorThread();
			cameraHandler.stopPreview();
		} finally {
			cameraHandler.release();
		}
	}

	public void setShutterCallback(CaptureServiceShutterListener shutterListener) {
		this.shutterListener = shutterListener;
	}

	public void setCaptureServiceResultListener(CaptureServiceResultListener resultListener) {
		this.resultListener = resultListener;
	}

	public void setCaptureServiceUpdateListener(CaptureServiceUpdateListener updateListener) {
		this.updateListener = updateListener;
	}

	public CaptureService getCaptureService() {
		return captureService;
	}
	
	public CameraHandler getCameraHandler() {
		return cameraHandler;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Touch coordinates are in this view's space. The method returns true, consuming every
		// touch even when the camera is unavailable.
		if (cameraHandler != null) {
			cameraHandler.autoFocusAtPoint(event.getX(), event.getY());
		}
		return true;
	}
	
	@Override
	public boolean performClick() {
		return super.performClick();
	}
}
