/*
 * Owns one android.hardware.Camera on a dedicated Looper thread and routes camera work through
 * that thread. start() blocks until run() has prepared the Looper. After that, most operations
 * that touch the Camera wrap their work in a Runnable, which dispatch() either runs inline when
 * already on this thread or posts to the Looper, so opening, configuring and driving the device
 * happen on one thread. openCamera2 comes first: it opens the device, queries focus modes and sets
 * orientation, picture and preview sizes, frame rate and focus. Preview, focus, torch and capture
 * calls then share flags such as focusLocked, pendingPicture and torchOn, and releaseCamera frees
 * the camera and quits the Looper, which ends the thread.
 */
package com.pellenia.android.appframework;

import android.Manifest;
import android.app.Activity;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Camera;
import android.os.Build;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

class CameraThread extends Thread implements android.hardware.Camera.ErrorCallback  {
    static final String TAG = CameraHandler.class.getSimpleName();

    /**
     * Set in run() from Looper.myLooper() and cleared in releaseCamera; dispatch() builds a
     * Handler on it for each posted call.
     */
    private Looper looper;
    /**
     * True from just before readyCondition opens until releaseCamera or the end of run(); while it
     * is false, dispatch() drops work from other threads and only logs it.
     */
    boolean looperActive;
    /**
     * Closed in the constructor and opened once by run(), so waitUntilReady() and start() block
     * until the Looper exists.
     */
    private ConditionVariable readyCondition;
    /**
     * Volatile because releaseCamera polls it from the calling thread until the camera thread sets
     * it to null.
     */
    volatile Camera camera;
    /**
     * Degrees last passed to setDisplayOrientation, returned by getRotation().
     */
    private int rotation;
    /**
     * Ratios and scale from setPictureAspect; configurePicture multiplies them into the desired
     * picture size.
     */
    private float aspectWidth;
    private float aspectHeight;
    private int targetScale;
    protected boolean continuousFocusSupported;
    protected boolean autoFocusSupported;
    protected boolean fixedFocusSupported;
    Camera.PictureCallback pictureCallback;
    /**
     * Result of the last autoFocus callback; takePicture skips a new focus pass while it is true.
     */
    boolean focusLocked;
    boolean torchOn;
    boolean previewActive;
    private boolean continuousFocusEnabled;
    private boolean focusEnabled;
    Point focusPoint;
    int zoomLevel;
    /**
     * Set while takePicture waits on an autoFocus callback; resumeCamera also checks it to retry a
     * capture.
     */
    boolean pendingPicture;
    CaptureServiceShutterListener shutterListener;
    /**
     * Kept so a capture can start the record animation on it; null until setPreview is called.
     */
    FrameLayout previewLayout;

    public CameraThread() {
        this.setName("CameraThread");
        readyCondition = new ConditionVariable();
        readyCondition.close();
        // Default aspect of 8.3 by 14.75 at scale 300; see configurePicture for the size this
        // yields.
        setPictureAspect(8.3f,14.75f,300);
        focusEnabled = true;
        continuousFocusEnabled = true;
    }

    /**
     * Converts the display's Surface.ROTATION_* constant to degrees and combines it with the
     * sensor mounting angle from CameraInfo, then stores the result in rotation and applies it to
     * the preview. Front camera: sensor 270 with ROTATION_0 gives (270+0)%360=270, then
     * (360-270)%360=90. Back camera: sensor 90 with ROTATION_90 gives (90-90+360)%360=0. Requires
     * camera to be open.
     */
    private void applyDisplayOrientation(int cameraId, int displayOrientation) {
        int degrees = 0;
        android.hardware.Camera.CameraInfo info=new android.hardware.Camera.CameraInfo();
        android.hardware.Camera.getCameraInfo(cameraId, info);

        String STR_TEMP = "displayOrientation = ";
        Log.d(TAG, STR_TEMP + displayOrientation);
        // Any value outside the four constants leaves degrees at 0.
        switch (displayOrientation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        Log.d(TAG, "info.orientation = " + info.orientation);
        if (info.facing== android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT) {
            Log.d(TAG, "info.facing = front");
            degrees=(info.orientation+degrees)%360;
            degrees=(360-degrees)%360;
        } else {
            Log.d(TAG, "info.facing = back");
            // Adding 360 before the modulo keeps the result non-negative when the display rotation
            // is larger than the sensor angle.
            degrees=(info.orientation-degrees+360)%360;
        }

        Log.d(TAG,"setDisplayOrientation = " + degrees);
        rotation = degrees;
        Log.d(TAG, "mRotation=" + rotation);
        camera.setDisplayOrientation(degrees);
    }

    /**
     * Takes the fps range with the highest upper bound from CameraUtil and sets NV21 preview
     * frames, the same format setPreviewCallback sets before it sizes its buffer.
     */
    private void applyPreviewFps(Camera.Parameters params) {
        int[] mFpsRange = CameraUtil.findBestFpsRange(params);
        params.setPreviewFpsRange(mFpsRange[0], mFpsRange[1]);

        params.setPreviewFormat(ImageFormat.NV21);
    }

    /**
     * Chooses a picture size near widthRatio*targetScale by heightRatio*targetScale, then the
     * largest preview size with about the same aspect, and writes both into params without
     * applying them to the camera. The search starts from the first supported size and moves only
     * to a candidate that isBetterSize accepts, so if nothing beats the first entry, that entry is
     * used. An empty supported list makes get(0) throw.
     */
    public static void setOptimalSizes(Camera.Parameters params, float widthRatio, float heightRatio, int targetScale) {
        List<Camera.Size> supportedSizes = getSupportedPictureSizes(params);

        // The casts truncate: with ratios 14.75 and 8.3 at scale 300 the target is 4425x2490.
        int desiredWidth = (int) (widthRatio * (float) targetScale);
        int desiredHeight = (int) (heightRatio * (float) targetScale);
        final Point desiredSize = new Point(desiredWidth, desiredHeight);

        Log.d(TAG, String.format("Chosen optimal size: %04dx%04d", desiredSize.x, desiredSize.y));

        Camera.Size bestSize = supportedSizes.get(0);

        for (Camera.Size currentSize: supportedSizes) {
            if (isBetterSize(currentSize, bestSize, desiredSize)) {
                Log.d(TAG, String.format("Current best size: %04dx%04d", currentSize.width, currentSize.height));
                bestSize = currentSize;
            }
        }

        params.setPictureSize(bestSize.width, bestSize.height);

        Log.d(TAG, String.format("Selected picture size: %04dx%04d", bestSize.width, bestSize.height));

        // Aspect of the chosen picture; for example, 4000x3000 gives 1.333.
        final float aspectPreview = (float)bestSize.width / (float)bestSize.height;

        Camera.Size bestPreviewSize = null;
        List<Camera.Size> previewSizes = getSupportedPreviewSizes(params);
        for (Camera.Size previewSize: previewSizes) {
            float aspectSize = (float)previewSize.width / (float)previewSize.height;
            // Preview sizes within 0.1 of the picture aspect qualify: with a 1.333 picture,
            // 1440x1080 passes and 1920x1080 (1.778) does not. Among the matches the largest area
            // wins, and >= lets a later size of equal area replace an earlier one.
            if (Math.abs(aspectPreview - aspectSize) < 0.1) {
                if (bestPreviewSize == null
                        || previewSize.width * previewSize.height >= bestPreviewSize.width * bestPreviewSize.height) {
                    Log.d(TAG, String.format("Current best preview size: %04dx%04d", previewSize.width, previewSize.height));
                    bestPreviewSize = previewSize;
                }
            }
        }
        if (bestPreviewSize != null) {
            params.setPreviewSize(bestPreviewSize.width, bestPreviewSize.height);
            Log.d(TAG, String.format("Selected preview size: %04dx%04d", bestPreviewSize.width, bestPreviewSize.height));
        } else {
            // With no match, the preview size already in params is left unchanged.
            Log.d(TAG, String.format("Use default preview size: %04dx%04d", params.getPreviewSize().width, params.getPreviewSize().height));
        }
    }

    /**
     * Runs the work inline when already on the camera thread, which is how resumeCamera can call
     * takePicture synchronously. Otherwise it posts the work to the Looper, or drops it if the
     * Looper has not started or has quit. Posted work runs later, so callers get no result or
     * exception back.
     */
    private void dispatch(final String runnableName, final Runnable runnable) {
        if (Thread.currentThread() == this) {
            if (Log.isLoggable(TAG, Log.VERBOSE))
                Log.v(TAG, "dispatch: run immediately: " + runnableName);
            runnable.run();
        }
        else if(looperActive) {
            if (Log.isLoggable(TAG, Log.VERBOSE))
                Log.v(TAG, "dispatch: post to Looper: " + runnableName);
            // Each call gets a new Handler bound to the camera Looper, so runnables execute on
            // this thread in the order they were posted.
            final Handler handler = new Handler(getLooper());
            handler.post(runnable);
        } else {
            Log.d(TAG, "dispatch: cannot post to dead Looper: " + runnableName);
        }
    }

    /**
     * Returns true if the passed in 'size' has a more ideal width/height as
     * compared to the passed in 'best' size, and false if 'size' is either
     * equivalent or worse.
     */
    private static boolean isBetterSize(Camera.Size size, Camera.Size best,
                                        Point desired) {
        // Example with desired 4425x2490: size 4000x2250 beats a best of 2048x1536, because its
        // width gap (425 vs 2377) and height gap (240 vs 954) are both smaller and its aspect of
        // 1.778 is closer to 1.777 than 1.333 is.
        float sizeRatio = size.width / (float) size.height;
        float bestRatio = best.width / (float) best.height;
        float desiredRatio = desired.x / (float) desired.y;
        float sizeDelta = Math.abs(sizeRatio - desiredRatio);
        float bestDelta = Math.abs(bestRatio - desiredRatio);

        final int width = Math.abs(size.width - desired.x);
        final int height = Math.abs(size.height - desired.y);

        final int bestWidth = Math.abs(best.width - desired.x);
        final int bestHeight = Math.abs(best.height - desired.y);

        // All three conditions must hold, so a size that is closer in width but not in height is
        // rejected, and so is an equal size.
        return width < bestWidth && height < bestHeight && sizeDelta <= bestDelta;
    }

    /**
     * Passes aspectHeight as the width ratio and aspectWidth as the height ratio, so the defaults
     * 8.3 and 14.75 produce a target of 4425x2490.
     */
    private void configurePicture(Camera.Parameters params) {
        setOptimalSizes(params, aspectHeight, aspectWidth, targetScale);
        params.setPictureFormat(ImageFormat.JPEG);
    }

    /**
     * Logs the current and supported picture sizes and returns the camera's list unfiltered.
     */
    private static List<Camera.Size> getSupportedPictureSizes(Camera.Parameters parameters) {
        Camera.Size defaultSize = parameters.getPictureSize();
        Log.d(TAG, String.format("Default Size: %04dx%04d", defaultSize.width, defaultSize.height));

        List<Camera.Size> acceptableSizes = parameters.getSupportedPictureSizes();
        for (Camera.Size size: acceptableSizes) {
            Log.d(TAG, String.format("Supported Size: %04dx%04d", size.width, size.height));
        }
        return acceptableSizes;
    }

    /**
     * Same as getSupportedPictureSizes, but for preview sizes.
     */
    private static List<Camera.Size> getSupportedPreviewSizes(Camera.Parameters parameters) {
        Camera.Size defaultSize = parameters.getPreviewSize();
        Log.d(TAG, String.format("Default Preview Size: %04dx%04d", defaultSize.width, defaultSize.height));

        List<Camera.Size> acceptableSizes = parameters.getSupportedPreviewSizes();
        for (Camera.Size size : acceptableSizes) {
            Log.d(TAG, String.format("Supported Preview Size: %04dx%04d", size.width, size.height));
        }
        return acceptableSizes;
    }

    /**
     * Sized from the camera's current parameters: preview width times height times the format's
     * bytes per pixel.
     */
    private byte[] createPreviewBuffer(Camera.Parameters parameters) {
        return new byte[CameraUtil.getPreviewBufferSize(camera.getParameters())];
    }

    /**
     * Chooses continuous-picture focus when it is both supported and enabled, and otherwise falls
     * back. It only edits params, so callers must still call setParameters.
     */
    final void applyFocus(Camera.Parameters params) {
        if (useContinuousFocus()) {
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            Log.d(TAG, "setFocusMode to FOCUS_MODE_CONTINUOUS_PICTURE");
        } else {
            applyFallbackFocus(params);
        }
    }

    /**
     * Prefers auto over fixed focus; when neither is supported, the focus mode in params stays as
     * it was.
     */
    private void applyFallbackFocus(Camera.Parameters params) {
        if(autoFocusSupported) {
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            Log.d(TAG, "setFocusMode to FOCUS_MODE_AUTO");
        } else if(fixedFocusSupported) {
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_FIXED);
            Log.d(TAG, "setFocusMode to FOCUS_MODE_FIXED");
        }
    }

    /**
     * Must run after the camera is open and before applyFocus, because the three support flags
     * drive the mode choice.
     */
    final void queryFocusModes() {
        Camera.Parameters params = camera.getParameters();
        final List<String> modes = params.getSupportedFocusModes();
        continuousFocusSupported = modes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        autoFocusSupported = modes.contains(Camera.Parameters.FOCUS_MODE_AUTO);
        fixedFocusSupported = modes.contains(Camera.Parameters.FOCUS_MODE_FIXED);
        Log.d(TAG, String.format("Camera cameraSupportsContinousAutoFocus:%b, " +
                        "cameraSupportsAutoFocus:%b, cameraSupportsFixedFocus:%b",
                continuousFocusSupported,autoFocusSupported, fixedFocusSupported));
    }

    private boolean useContinuousFocus() {
        return continuousFocusSupported && continuousFocusEnabled;
    }

    final Looper getLooper() {
        return looper;
    }

    /**
     * Only logs the error code; no state is reset and camera stays assigned.
     */
    @Override
    public void onError(int error, Camera camera) {
        final String TAG_ERROR = TAG;
        Log.e(TAG_ERROR, String.format("onError: Camera reports error %d", error));
    }

    /**
     * Blocks until run() has opened readyCondition; since it is never closed again, later calls
     * return at once.
     */
    public void waitUntilReady() {
        readyCondition.block();
    }

    /**
     * Sets focus and metering areas to a 1x1 rectangle at (x, y), when the device supports them,
     * then starts one auto-focus pass whose result becomes focusLocked. Camera.Area rectangles use
     * a -1000 to 1000 space across the field of view, so x and y are expected in that space;
     * weight 1000 is the maximum.
     */
    public void focusAt(final float x, final float y) {
        dispatch("autoFocusAtPoint", new Runnable() {
            @Override
            public void run() {
                android.hardware.Camera.Parameters params = camera.getParameters();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {

                    Log.d(TAG, "autoFocus");
                    if (params.getMaxNumFocusAreas() > 0) {
                        Log.d(TAG, "has focus areas");
                        Camera.Area area = new Camera.Area(new Rect((int) x, (int) y, (int) x + 1, (int) y + 1), 1000);
                        ArrayList<Camera.Area> listFocus = new ArrayList<>();
                        listFocus.add(area);
                        params.setFocusAreas(listFocus);
                    }
                    if (params.getMaxNumMeteringAreas() > 0) {
                        Log.d(TAG, "has metering areas");
                        Camera.Area area = new Camera.Area(new Rect((int) x, (int) y, (int) x + 1, (int) y + 1), 1000);
                        ArrayList<Camera.Area> listFocus = new ArrayList<>();
                        listFocus.add(area);
                        params.setMeteringAreas(listFocus);
                    }

                    // Switches to auto, or else fixed, focus for this one-shot pass; with neither
                    // supported the mode is unchanged.
                    applyFallbackFocus(params);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        camera.setParameters(params);
                        camera.autoFocus(new Camera.AutoFocusCallback() {
                            @Override
                            public void onAutoFocus(boolean success, Camera camera) {
                                // Runs on this thread's Looper, because the camera was opened on
                                // this thread.
                                focusLocked = success;
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Only stores the values; they take effect the next time openCamera2 configures the picture
     * size.
     */
    public void setPictureAspect(float aw, float ah, int scale) {
        aspectHeight = ah;
        aspectWidth = aw;
        targetScale = scale;
    }

    /**
     * Stores the level without applying it to the camera parameters.
     */
    public void setZoomLevel(int newZoomLevel) {
        zoomLevel = newZoomLevel;
    }

    public void openCamera2(final int cameraId, final Activity context) {
        // The permission check runs on the calling thread, so a missing CAMERA permission throws
        // here rather than inside the posted work.
        if (!AppUtil.permissionGranted(context, Manifest.permission.CAMERA))
            throw new SecurityException(String.format("openCamera() requires %s permission", Manifest.permission.CAMERA));
        dispatch("openCamera", new Runnable() {
            final String TAG = CameraHandler.TAG + ".Open";
            @Override
            public void run() {
                Log.e(TAG, "dispatch: run runnable openCamera, starting ...");
                try {
                    Log.d(TAG, "try -- open Camera");
                    // Opening on this thread makes the camera deliver its callbacks to this
                    // thread's Looper.
                    camera = android.hardware.Camera.open(cameraId);
                    Log.d(TAG, "set Error-Callback");
                    camera.setErrorCallback(CameraThread.this);
                    queryFocusModes();
                    Log.d(TAG, "setPreviewTexture");
                    // The SurfaceTexture gives the camera a preview target before setPreview
                    // attaches a display surface.
                    camera.setPreviewTexture(new SurfaceTexture(10));
                    Log.d(TAG, "applyDisplayOrientation");
                    applyDisplayOrientation(cameraId, context.getWindowManager().getDefaultDisplay().getRotation());
                    // Parameters are read after the orientation is set, edited as one object and
                    // applied together by setParameters.
                    Camera.Parameters params = camera.getParameters();
                    Log.d(TAG, "configurePictureSize");
                    configurePicture(params);
                    Log.d(TAG, "applyPreviewFps");
                    applyPreviewFps(params);
                    Log.d(TAG, "applyFocus");
                    applyFocus(params);
                    Log.d(TAG, "setParameters");
                    camera.setParameters(params);
                    Log.d(TAG, "setActive");
                    camera.setPreviewCallbackWithBuffer(null);
                    camera.setPreviewCallback(null);
                    // cameraId is compared with the facing constants. ID 1 (CAMERA_FACING_FRONT)
                    // disables continuous focus and ID 0 enables it, and applyFocus then reapplies
                    // the mode on the same params. Other IDs keep the focus settings already
                    // applied.
                    if (cameraId == android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT) {
                        setContinuousEnabled(false);
                        setFocusEnabled(true);
                        applyFocus(params);
                    } else if (cameraId == android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK) {
                        setContinuousEnabled(true);
                        setFocusEnabled(true);
                        applyFocus(params);
                    }
                    camera.setParameters(params);
                    // The camera is configured but not yet previewing; resumeCamera or
                    // updatePreview starts it.
                    previewActive = false;
                } catch (Exception e) {
                    Log.e(TAG, "exception:", e);
                    // A failure at any step is logged and, if the activity implements
                    // ActivitySupportCameraCallback, reported through onUnsupportedCamera; steps
                    // already done are not undone.
                    if (context instanceof  ActivitySupportCameraCallback) {
                        ((ActivitySupportCameraCallback) context).onUnsupportedCamera();
                    }
                }

                Log.e(TAG, "finished openCamera");
            }
        });
    }

    public void setFocusPoint(Point targetPoint) {
        focusPoint = targetPoint;
    }

    public void setPictureCallback(Camera.PictureCallback callback) {
        pictureCallback = callback;
    }

    /**
     * Clears both callback slots, then, for a non-null callback, switches to NV21 and registers it
     * with a single buffer. With the buffered API a frame arrives only while a buffer is queued,
     * so the callback must return the buffer through addCallbackBuffer to keep receiving frames.
     * Passing null leaves callbacks off.
     */
    public void setPreviewCallback(final Camera.PreviewCallback previewCallback) {
        dispatch("setPreviewCallback", new Runnable() {
            @Override
            public void run() {
                camera.setPreviewCallbackWithBuffer(null);
                camera.setPreviewCallback(null);
                if (previewCallback != null) {
                    int bufferSize = CameraUtil.getPreviewBufferSize(camera.getParameters());
                    Camera.Parameters params = camera.getParameters();
                    params.setPreviewFormat(ImageFormat.NV21);
                    camera.setParameters(params);
                    camera.addCallbackBuffer(new byte[bufferSize]);
                    camera.setPreviewCallbackWithBuffer(previewCallback);
                }
            }
        });
    }

    /**
     * Restarts the preview. A failed stop is logged and ignored, then callbacks are cleared, one
     * fresh buffer is queued and the preview starts. previewActive becomes true only if
     * startPreview did not throw.
     */
    public void updatePreview(final SurfaceHolder holder, final int format, final int width, final int height) {
        dispatch("updatePreview", new Runnable() {
            @Override
            public void run() {
                // stop preview before making changes
                try {
                    camera.stopPreview();
                } catch (Exception e){
                    Log.e(TAG, "Unable to stop preview: " + e.getMessage(), e);
                }

                // start preview with new settings
                try {
                    // Clearing both callbacks removes any callback set through setPreviewCallback,
                    // so it has to be set again after a restart.
                    camera.setPreviewCallback(null);
                    camera.setPreviewCallbackWithBuffer(null);
                    camera.addCallbackBuffer(createPreviewBuffer(camera.getParameters()));
                    camera.startPreview();
                    previewActive = true;

                } catch (Exception e){
                    Log.e(TAG, "Cannot start preview: " + e.getMessage(), e);
                }
            }
        });
    }

    /**
     * previewLayout is stored on the caller's thread at once, while the display surface is
     * attached later on the camera thread.
     */
    public void setPreview (final FrameLayout previewLayout, final SurfaceHolder holder) {
        this.previewLayout = previewLayout;
        dispatch("setPreview", new Runnable() {
            @Override
            public void run() {
                try {
                    // The layout is transparent while the surface is attached and becomes visible
                    // again only if setPreviewDisplay succeeds; on failure it stays at alpha 0.
                    previewLayout.setAlpha(0);
                    camera.setPreviewDisplay(holder);
                    previewLayout.setAlpha(1);
                }
                catch (Exception e) {
                    Log.e(TAG, "Setting Preview Failed "+ e.getMessage());
                }
            }
        });
    }

    public void setShutterListener(CaptureServiceShutterListener listener) {
        shutterListener = listener;
    }

    public void setFocusLocked(boolean focusLocked) {
        this.focusLocked = focusLocked;
    }

    /**
     * With lockFocus and no current lock, the capture waits for an autoFocus callback and fires
     * only if focus succeeded; otherwise it captures at once. Both paths start the record
     * animation on previewLayout when it is set, and notify shutterListener after takePicture is
     * called.
     */
    public void takePicture(final boolean lockFocus) {
        dispatch("takePicture", new Runnable() {
            @Override
            public void run() {
                if (lockFocus && !focusLocked) {

                    Log.d(TAG, "lock focus");
                    camera.autoFocus(new Camera.AutoFocusCallback() {
                        @Override
                        public void onAutoFocus(boolean success, Camera camera) {
                            focusLocked = success;
                            if (pendingPicture && success) {
                                Log.i(CameraThread.TAG, "AutoFocus success, take picture");
                                if(previewLayout != null) {
                                    AnimationDrawable animationDrawable = TaskbarUtil.startRecordAnimationOnView(previewLayout.getContext(), previewLayout);
                                }
                                camera.takePicture(null, null, pictureCallback);
                                if (shutterListener != null) {
                                    shutterListener.onShutter();
                                }
                            } else {
                                Log.e(CameraThread.TAG, "Error focusing the camera");
                            }
                            // Cleared on both success and failure, so a failed focus drops the
                            // capture rather than retrying it.
                            pendingPicture = false;
                        }
                    });
                    // Set after autoFocus returns but still before its callback, which is queued
                    // on this same Looper and cannot run until this runnable ends.
                    pendingPicture = true;
                } else {
                    if(previewLayout != null) {
                        AnimationDrawable animationDrawable = TaskbarUtil.startRecordAnimationOnView(previewLayout.getContext(), previewLayout);
                    }
                    camera.takePicture(null, null, pictureCallback);
                    if (shutterListener != null) {
                        shutterListener.onShutter();
                    }
                }
            }
        });
    }

    boolean isContinuousEnabled() {
        return continuousFocusEnabled;
    }

    void setContinuousEnabled(boolean enabled) {
        continuousFocusEnabled = enabled;
    }

    boolean isFocusEnabled() {
        return focusEnabled;
    }

    void setFocusEnabled(boolean enabled) {
        focusEnabled = enabled;
    }

    /**
     * True only when the device reports auto focus and focus has not been disabled.
     */
    boolean isAutoFocusAvailable() {
        return autoFocusSupported && focusEnabled;
    }

    /**
     * Reapplies the torch state, starts the preview, then either retries a pending capture or
     * begins focus tracking. Because this runs on the camera thread, the nested takePicture
     * executes inline through dispatch.
     */
    public void resumeCamera() {
        dispatch("resumeCamera", new Runnable() {
            @Override
            public void run() {
                Camera.Parameters params = camera.getParameters();
                // The flash mode follows the torch setting last given to setTorch().
                params.setFlashMode( torchOn ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(params);

                camera.startPreview();
                // pendingPicture is cleared before the retry so the new takePicture can set it
                // again if it needs to focus.
                if (pendingPicture) {
                    pendingPicture = false;
                    takePicture(focusEnabled && !continuousFocusEnabled);
                } else {
                    // Without continuous focus, one auto-focus pass runs after the start and
                    // reports onFocus on success.
                    if (isFocusEnabled() && !continuousFocusEnabled) {
                        camera.autoFocus(new Camera.AutoFocusCallback() {
                            @Override
                            public void onAutoFocus(boolean success, Camera camera) {
                                focusLocked = success;
                                if (success) {
                                    if (shutterListener != null) {
                                        shutterListener.onFocus();
                                    }
                                } else {
                                    Log.e(TAG, "Error focusing the camera");
                                }
                            }
                        });
                    }
                    // Only the start of focus movement is forwarded; stop events are ignored.
                    camera.setAutoFocusMoveCallback(new Camera.AutoFocusMoveCallback() {
                        @Override
                        public void onAutoFocusMoving(boolean start, Camera cam) {
                            if (shutterListener != null && start) {
                                shutterListener.onAutoFocusMoving();
                            }
                        }
                    });
                }
            }
        });
    }

    public void setTorch (final boolean torchLightOn) {
        dispatch("setTorchLight", new Runnable() {
            @Override
            public void run() {
                // torchOn is recorded before the parameters are applied so resumeCamera can
                // restore the same flash mode after a restart.
                torchOn = torchLightOn;
                Camera.Parameters params = camera.getParameters();
                if (torchLightOn) {
                    params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                } else {
                    params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                }
                camera.setParameters(params);
            }
        });
    }

    /**
     * Stops the preview on the camera thread; failures are logged and swallowed. previewActive is
     * left unchanged here; markPreviewInactive clears it.
     */
    public void stopPreview() {
        dispatch("stopPreview", new Runnable() {
            @Override
            public void run() {
                try {
                    camera.setPreviewCallback(null);
                    camera.stopPreview();
                } catch (Exception e){
                    Log.e(TAG, "Unable to stop preview: " + e.getMessage(), e);
                }
            }
        });
    }

    /**
     * Posts the release, then polls camera every 100 ms on the calling thread until the camera
     * thread sets it to null. An interrupt during the wait is printed and the wait continues.
     */
    public void releaseCamera() {
        dispatch("releaseCamera", new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "releaseCamera");
                if (camera != null) {
                    camera.release();
                }
                // release() and self-terminate this Thread only after current Runnable is executed

                Looper.myLooper().quit();
                looperActive = false;
                looper = null;
                // Clearing camera last is what ends the wait loop on the calling thread.
                camera = null;
            }
        });
        // wait until the camera thread has released the camera
        while (camera != null) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public int getRotation() {
        return rotation;
    }

    public void markPreviewInactive() {
        previewActive = false;
    }

    @Override
    public void run() {
        // Prepares and publishes the Looper and opens readyCondition before looping. An exception
        // thrown out of Looper.loop() is logged and the loop is re-entered while looperActive
        // holds; a normal return after quit() breaks out.
        Looper.prepare();
        looper = Looper.myLooper();
        looperActive = true;
        readyCondition.open();
        while (looperActive) {
            try {
                Looper.loop();
            }
            catch (Exception e) {
                Log.e (TAG, "Exception from Looper:", e);
                continue;
            }
            break;
        }
        looperActive = false;
    }

    @Override
    public void start() {
        // Blocks the caller until run() has prepared the Looper, so dispatch can post as soon as
        // start returns.
        super.start();
        waitUntilReady();
    }


}
