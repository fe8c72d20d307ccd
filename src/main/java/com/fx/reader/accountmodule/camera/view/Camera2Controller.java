/*
 * Drives a back-facing camera through the camera2 API for a preview on an AutoFitTextureView, with
 * tap-to-focus, pinch zoom, horizontal swipes, flash modes and JPEG still capture. startPreview
 * starts a background HandlerThread and opens the camera, either at once or when the texture
 * becomes available. The device callback then builds a session over the preview surface and a JPEG
 * ImageReader and starts a repeating preview request. Most later changes edit the shared
 * previewRequestBuilder and reissue it on captureSession, so touch, zoom and flash calls take
 * effect only once both exist. Still capture runs a state machine in afState, advanced by
 * captureCallback results on the background thread, and closeCamera tears everything down under
 * cameraLock.
 */
package com.fx.reader.accountmodule.camera.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.MeteringRectangle;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.ImageReader;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Size;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.RelativeLayout;

import com.lantelix.commonlibrary.log.Logger;
import com.lantelix.commonlibrary.utils.PermissionUtils;
import com.lantelix.commonlibrary.utils.ResourceManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * A single instance holds at most one camera device, capture session, ImageReader and background
 * thread at a time; they are replaced on each open and released in closeCamera.
 */
public class Camera2Controller implements ICamera {
    /**
     * Maps the display rotation to a JPEG orientation offset.
     */
    private static final SparseIntArray ORIENTATIONS = new SparseIntArray();

    static {
        // Each entry is added to sensorOrientation + 270 in getJpegOrientation; for example
        // ROTATION_0 with a 90 degree sensor gives (90 + 90 + 270) % 360 = 90.
        ORIENTATIONS.append(Surface.ROTATION_0, 90);
        ORIENTATIONS.append(Surface.ROTATION_90, 0);
        ORIENTATIONS.append(Surface.ROTATION_180, 270);
        ORIENTATIONS.append(Surface.ROTATION_270, 180);
    }

    ICamera.ResultListener resultListener;
    /**
     * Set from takePicture's picHasFilterName before each capture is started.
     */
    boolean saveEnabled;
    AutoFitTextureView textureView;
    private int sensorOrientation;
    private Size previewSize;
    private String cameraId;
    /**
     * Holds the characteristics of the last camera looked at in openCameraDevice's loop, which is
     * the selected camera when the loop stops on a large-enough preview; AF, metering-region,
     * hardware-level and sensor-mapping checks all read it.
     */
    CameraCharacteristics characteristics;
    /**
     * Largest JPEG output size of the selected camera; setZoom computes its crop rectangles in
     * this coordinate space, independent of the smaller size the ImageReader uses.
     */
    private android.util.Size maxPictureSize;
    ICamera.ErrorListener errorListener;
    private boolean flashSupported;
    private CameraManager cameraManager;
    /**
     * Handler on backgroundThread's looper; openCamera, the ImageReader listener and session
     * requests are given it, and closeCamera sets it to null.
     */
    Handler backgroundHandler;
    /**
     * Used to post error reports back to the UI thread from camera callbacks.
     */
    Handler mainHandler;
    CameraDevice cameraDevice;
    /**
     * Shared builder that focus, zoom, flash and capture steps mutate in place; every setting made
     * on it carries into each later build() until changed again.
     */
    CaptureRequest.Builder previewRequestBuilder;
    CameraCaptureSession captureSession;
    private OrientationEventListener orientationListener;
    /**
     * Coarse device orientation written by the orientation listener; it starts at 90, the same
     * value the listener gives for the upright range.
     */
    int deviceOrientation = 90;
    boolean enabled = false;
    List<String> availableTags;
    private ICamera.SwipeListener swipeListener;
    private Surface mPreviewSurface;
    private View focusView;
    /**
     * Current zoom crop in maxPictureSize coordinates; null means no crop, it is reset on each
     * open, and focus and still-capture requests copy it so they keep the zoom.
     */
    Rect cropRegion;
    PictureCallback pictureCallback;

    private Activity activity;
    String photoTag;
    String photoName;
    private ImageReader imageReader;
    private HandlerThread backgroundThread;

    /**
     * state of AF lock.
     */
    volatile int afState = STATE_PREVIEW;

    /**
     * Capture states run 1, then optionally 2 and 3, then 4, driven by captureCallback; 0 is plain
     * preview and the only state in which a tap can start focusing.
     */
    private static final int STATE_PREVIEW = 0;
    private static final int STATE_WAITING_FOCUS_LOCK = 1;
    private static final int STATE_WAITING_PRECAPTURE = 2;
    private static final int STATE_WAITING_NON_PRECAPTURE = 3;
    private static final int STATE_PICTURE_TAKEN = 4;
    /**
     * 自动对焦框的动画实现
     */
    private FocusAnimation focusAnimation;
    /**
     * A {@link Semaphore} that guards opening and closing the camera.
     */
    Semaphore cameraLock = new Semaphore(1);

    /**
     * Defaults to AUTO, so takePicture treats the flash as on and uses the focus-lock path until
     * the state is changed.
     */
    private ICamera.FlashState flashState = ICamera.FlashState.AUTO;

    /**
     * Set as soon as a second pointer is seen and cleared only at the next ACTION_DOWN, so the
     * lift that ends a pinch is never read as a swipe.
     */
    private boolean multiTouch = false;

    /**
     * Zero until openCameraDevice reads SCALER_AVAILABLE_MAX_DIGITAL_ZOOM; while it is zero
     * setZoom returns at once, because the requested zoom is first raised to at least 1.
     */
    private float maxZoom = 0;
    /**
     * Settled zoom after the last pinch, kept within [1, maxZoom] by onScaleEnd and used as the
     * multiplier when fingers move together.
     */
    private float zoomLevel = 1.0f;
    private float scaleFactor;
    private float pendingScale;
    /**
     * Starting value for spreading gestures; it is 0 until the first pinch ends, so on a first
     * spread the fingers must move 80 px apart to reach zoom 1.
     */
    private float baseScale = 0;

    /**
     * Finger distance at the first move of a pinch; 0 means it has not been captured yet.
     */
    private float startSpan = 0;
    private MeteringRectangle[] afRegions;
    private MeteringRectangle[] aeRegions;
    /**
     * View-space rectangle, the texture width by that width scaled by the preview aspect ratio,
     * that bounds tap-focus squares before they are mapped to sensor coordinates.
     */
    private Rect activeArrayRect;
    private SensorCoordinateMapper sensorMapper;
    private float touchStartX;
    long touchDownTime;

    /**
     * Only wires the touch listener and UI helpers; camera objects are created later by
     * startPreview and the texture callbacks.
     */
    public Camera2Controller(Activity activity, AutoFitTextureView textureView, View focusView, ICamera.ErrorListener errorListener) {
        this.textureView = textureView;
        this.focusView = focusView;
        this.activity = activity;
        this.errorListener = errorListener;
        this.focusAnimation = new FocusAnimation(focusView);
        this.mainHandler = new Handler(Looper.getMainLooper());
        if (availableTags == null) {
            availableTags = new ArrayList<>();
        } else {
            availableTags.clear();
        }
        // Allocated once here and overwritten by every tap in updateMeteringArea.
        meteringArea = new Rect();
        // onTouchEvent always returns true, which keeps the view receiving the moves and lifts
        // that follow each ACTION_DOWN.
        textureView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onTouchEvent(event);
            }
        });
    }


    /**
     * Routes single-pointer events to swipe or tap handling and two-pointer events to the pinch
     * handlers; events reporting three or more pointers are ignored.
     */
    public boolean onTouchEvent(MotionEvent event) {
        int uMotion = event.getPointerCount();
        if (uMotion == 1) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN: {
                    multiTouch = false;
                    touchStartX = event.getX();
                    touchDownTime = System.currentTimeMillis();
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    if (swipeListener != null && !multiTouch) {
                        // Horizontal travel over 200 px is a swipe and under 10 px is a tap that
                        // focuses, while 10 to 200 px does nothing; a lift 250 px right of the
                        // down point calls onSwipeRight.
                        if ((event.getX() - touchStartX) > 200.0F) {
                            swipeListener.onSwipeRight();
                        } else if ((event.getX() - touchStartX) < -200.0F) {
                            swipeListener.onSwipeLeft();
                        } else if (Math.abs(event.getX() - touchStartX) < 10.0F) {
                            showFocusAt((int) event.getX(), (int) event.getY());
                        }
                    } else {
                        // Without a swipe listener, or after a pinch, any lift within 500 ms of
                        // the down event focuses at the lift point, whatever the distance
                        // travelled.
                        if (System.currentTimeMillis() - touchDownTime < 500L) {
                            showFocusAt((int) event.getX(), (int) event.getY());
                        }
                    }
                    break;
                }
                default:
            }
        } else {
            if (uMotion == 2) {
                switch (event.getActionMasked()) {
                    // getPointerCount still includes the lifting finger during ACTION_POINTER_UP,
                    // so this branch sees both the start and the end of a two-finger pinch.
                    case MotionEvent.ACTION_POINTER_DOWN: {
                        multiTouch = true;
                        onScaleBegin(event);
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        multiTouch = true;
                        onScale(event);
                        break;
                    }
                    case MotionEvent.ACTION_POINTER_UP: {
                        onScaleEnd(event);
                        break;
                    }
                    default:
                }
            }
        }
        return true;
    }


    /**
     * Clearing startSpan makes onScale capture the span at the first move of the new pinch.
     */
    public void onScaleBegin(MotionEvent detector) {
        startSpan = 0;
    }

    public void onScale(MotionEvent detector) {
        if (detector.getPointerCount() != 2) {
            return;
        }
        if (startSpan == 0) {
            // The first move after onScaleBegin gives span equal to startSpan, so it falls through
            // to the early return and sends no request.
            startSpan = pointerDistance(detector);
        }
        float span = pointerDistance(detector);
        if (span > startSpan) {
            // Spreading adds one zoom step per 80 px beyond the start span: with baseScale 2 and
            // the fingers 160 px farther apart, the target is 2 + 160 / 80 = 4.
            pendingScale = (span - startSpan) / 80.0F + baseScale;
            scaleFactor = pendingScale;
        } else if (span < startSpan) {
            // Pinching scales the settled zoom by the span ratio: fingers going from 400 px to 300
            // px apart at zoomLevel 2 give 0.75 * 2 = 1.5.
            pendingScale = (span / startSpan);
            scaleFactor = pendingScale * zoomLevel;
        } else {
            return;
        }
        Logger.log("mScalemScalemScalemScale===" + scaleFactor);
        setZoom(scaleFactor);
    }

    private void onScaleEnd(MotionEvent detector) {
        // zoomLevel is clamped to [1, maxZoom], and baseScale takes that clamped level.
        // The next spread therefore starts from the settled zoom.
        if (scaleFactor < 1) {
            zoomLevel = 1;
        } else if (scaleFactor > getMaxZoom()) {
            zoomLevel = getMaxZoom();
        } else {
            zoomLevel = scaleFactor;
        }
        baseScale = zoomLevel;
        Logger.log("onScaleEndonScaleEndonScaleEnd===" + scaleFactor);
    }

    private float pointerDistance(MotionEvent detector) {
        // Straight-line distance between the first two pointers; offsets of 300 px and 400 px give
        // 500 px.
        float dx = detector.getX(1) - detector.getX(0);
        float dy = detector.getY(1) - detector.getY(0);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }


    public float getMaxZoom() {
        return maxZoom;
    }

    /**
     * camera2 set scale
     */
    public synchronized void setZoom(float zoom) {
        // Values below 1 become 1, while values above maxZoom are dropped without changing the
        // crop, so an over-spread leaves the previous zoom on screen.
        if (zoom < 1) {
            zoom = 1;
        }
        if (zoom > maxZoom) {
            return;
        }
        // The inset per side grows linearly with zoom: with a 4000 x 3000 largest JPEG and maxZoom
        // 4, xw is 4000 / 10.4, about 384.6, so zoom 2 gives left 769 and right 4000 - 769 = 3231.
        double xw = maxPictureSize.getWidth() / (maxZoom * 2.6);
        double xh = maxPictureSize.getHeight() / (maxZoom * 2.6);

        Rect zoomRect = new Rect((int) (xw * zoom),
                (int) (xh * zoom),
                maxPictureSize.getWidth() - (int) (xw * zoom),
                maxPictureSize.getHeight() - (int) (xh * zoom));

        previewRequestBuilder.set(CaptureRequest.SCALER_CROP_REGION, zoomRect);
        // Stored so later focus and still-capture requests apply the same crop.
        cropRegion = zoomRect;
        try {
            // Reissuing the repeating request is what makes the new crop appear on the preview.
            captureSession.setRepeatingRequest(previewRequestBuilder.build(),
                    captureCallback, backgroundHandler);
        } catch (CameraAccessException e) {

            e.printStackTrace();
        }
    }

    /**
     * Plays the focus-ring animation at the touch point, then starts an AF and AE metering pass
     * centred there.
     */
    private void showFocusAt(int x, int y) {
        focusView.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) focusView
                .getLayoutParams();
        focusView.setLayoutParams(p);
        focusAnimation.setDuration(500);
        focusAnimation.setRepeatCount(0);
        focusAnimation.setFocusPoint(x, y);
        focusView.startAnimation(focusAnimation);
        triggerAutoFocus(x, y);
    }

    /**
     * Trigger an auto-focus event on the Camera2 API.
     */
    public synchronized void triggerAutoFocus(float x, float y) {

        // Don't trigger AF if already running
        if (afState != STATE_PREVIEW) {
            // Returning while afState is anything but STATE_PREVIEW keeps a tap from interfering
            // with the AF triggers of a capture in progress.
            return;
        }
        // The square's side is a fifth of the view width, 216 px on a 1080 px view, and 1000 is
        // the highest weight a MeteringRectangle accepts.
        MeteringRectangle focusArea = buildMeteringRectangle(textureView.getWidth() / 5, 1000, x, y);
        afRegions = new MeteringRectangle[]{focusArea};
        aeRegions = new MeteringRectangle[]{focusArea};

        try {
            // AF mode AUTO is needed for a one-shot trigger; unlockFocus later moves the preview
            // to CONTINUOUS_PICTURE.
            previewRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_AUTO);
            previewRequestBuilder.set(CaptureRequest.CONTROL_MODE, CaptureRequest.CONTROL_MODE_AUTO);
            // 用设置好的区域重新设置AF和AE用的Region
            if (hasMaxRegions(true)) {
                // Regions are set only when the device reports at least one supported AF or AE
                // metering region.
                previewRequestBuilder.set(CaptureRequest.CONTROL_AF_REGIONS, afRegions);
            }
            if (hasMaxRegions(false)) {
                previewRequestBuilder.set(CaptureRequest.CONTROL_AE_REGIONS, aeRegions);
            }
            if (cropRegion != null) {
                previewRequestBuilder.set(CaptureRequest.SCALER_CROP_REGION, cropRegion);
            }
            Logger.log("mPreviewRequestBuilder.get(CaptureRequest.CONTROL_AF_MODE)====" + previewRequestBuilder.get(CaptureRequest.CONTROL_AF_MODE));
            // The repeating request goes out with an IDLE trigger first, then a single capture
            // carries START, and the builder is set back to IDLE so no later repeating request
            // fires the trigger again.
            previewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_IDLE);
            captureSession.setRepeatingRequest(previewRequestBuilder.build(), captureCallback, backgroundHandler);
            previewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_START);
            captureSession.capture(previewRequestBuilder.build(), null, backgroundHandler);
            previewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_IDLE);

        } catch (Exception e) {
            // Any exception, such as one thrown before a session or sensor mapper exists, is only
            // printed, and the tap then has no effect on the camera.
            e.printStackTrace();
        }

    }

    /**
     * Scratch rectangle reused by every tap; buildMeteringRectangle fills it through
     * updateMeteringArea before wrapping it in a MeteringRectangle.
     */
    private Rect meteringArea;

    /**
     * Builds a square metering rectangle of side {@code dim} around the touch point,
     * clamped to the active area and mapped into sensor coordinates.
     */
    private MeteringRectangle buildMeteringRectangle(int dim, int weight, float pixel_3a, float pixel_3a1) {

        // Clamping keeps the whole square inside activeArrayRect: on a 1080 px wide rect with dim
        // 216, a tap at x 50 gives -58, raised to 0, and a tap at x 1060 gives 952, lowered to
        // 864.
        int left = clamp((int) pixel_3a - dim / 2, activeArrayRect.left, activeArrayRect.right - dim);
        int top = clamp((int) pixel_3a1 - dim / 2, activeArrayRect.top, activeArrayRect.bottom - dim);
        // map the touch rectangle into the sensor coordinate space
        RectF sensorRectangle = new RectF(left, top, left + dim, top + dim);
        // sensorMapper converts the view-space square into sensor coordinates, and the result is
        // rounded into meteringArea.
        updateMeteringArea(sensorMapper.toSensorRect(sensorRectangle));
        return new MeteringRectangle(meteringArea, weight);
    }


    private void updateMeteringArea(RectF source) {
        // Each edge is rounded separately, so 10.5 becomes 11 and 10.4 becomes 10.
        meteringArea.left = Math.round(source.left);
        meteringArea.top = Math.round(source.top);
        meteringArea.right = Math.round(source.right);
        meteringArea.bottom = Math.round(source.bottom);
    }

    /**
     * The background thread is started before opening because openCamera, the ImageReader listener
     * and all session requests use backgroundHandler; if the texture is not ready yet,
     * textureListener opens the camera when it becomes available.
     */
    @Override
    public void startPreview() {
        startBackgroundThread();
        enableOrientationListener();
        Logger.log("==---==aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa");
        if (textureView.isAvailable()) {
            openCameraDevice(textureView.getWidth(), textureView.getHeight());
        } else {
            textureView.setSurfaceTextureListener(textureListener);
        }
    }


    /**
     * Chooses a camera and its sizes, sets up the view-to-sensor mapping and the preview
     * transform, then asks the camera service to open the device, whose outcome arrives in
     * cameraStateCallback; every failure, including a missing permission, is reported through
     * errorListener.
     */
    public void openCameraDevice(int width, int height) {
        try {
            if (!checkCameraPermission(textureView.getContext())) {
                if (errorListener != null) {
                    Logger.log("==---==333333333333333333333333333333");
                    errorListener.onCameraError();
                }
                return;
            }
            // Any zoom from an earlier session is dropped, since crop rectangles depend on the
            // chosen camera's picture size.
            cropRegion = null;
            cameraManager = (CameraManager) activity.getSystemService(Context.CAMERA_SERVICE);
            // Front-facing cameras and those without a stream configuration map are skipped; every
            // other camera overwrites the size, reader, zoom, flash and id fields, so they end up
            // describing the camera the loop stops on.
            for (String cameraId : cameraManager.getCameraIdList()) {
                characteristics = cameraManager.getCameraCharacteristics(cameraId);
                Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
                if (facing != null && facing == CameraCharacteristics.LENS_FACING_FRONT) {
                    continue;
                }
                StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
                if (map == null) {
                    continue;
                }
                // This local holds the display rotation passed to preview size selection; it is
                // separate from the deviceOrientation field.
                int deviceOrientation = activity.getWindowManager().getDefaultDisplay().getRotation();
                sensorOrientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
                List<Size> list = Arrays.asList(map.getOutputSizes(SurfaceTexture.class));
                previewSize = CameraSizeUtils.choosePreviewSize(activity, sensorOrientation, deviceOrientation, width, height,
                        list);

                List<android.util.Size> list1 = Arrays.asList(
                        map.getOutputSizes(ImageFormat.JPEG));
                // The reader uses a picture size chosen to suit the preview, while maxPictureSize
                // keeps the largest size for zoom cropping.
                android.util.Size largest = CameraSizeUtils.choosePictureSize(list1, previewSize);
                maxPictureSize = CameraSizeUtils.getLargestSize(list1);
                // A reader made for an earlier candidate in this loop, or by an earlier open, is
                // closed before being replaced.
                if (imageReader != null) {
                    imageReader.close();
                }
                // maxImages 2 caps the reader at two images acquired at the same time.
                imageReader = ImageReader.newInstance(largest.getWidth(),
                        largest.getHeight(), ImageFormat.JPEG, /*maxImages*/2);
                imageReader.setOnImageAvailableListener(imageListener, backgroundHandler);

                Float maxDigitalZoom = characteristics.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM);
                if (maxDigitalZoom != null) {
                    // When the camera does not report a maximum digital zoom, maxZoom keeps its
                    // previous value, which is 0 on a first open.
                    maxZoom = maxDigitalZoom;
                }

                // Check if the flash is supported.
                Boolean available = characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                // A missing FLASH_INFO_AVAILABLE entry is treated as no flash.
                flashSupported = available == null ? false : available;
                this.cameraId = cameraId;
                // Stop at the first camera whose preview size is large enough
                if (previewSize.getHeight() > 1000 || previewSize.getWidth() > 1000) {
                    break;
                }
            }

            // With a 1920 x 1080 preview and a 1080 px wide view the ratio is about 1.778 and newH
            // is 1920, so activeArrayRect becomes 0, 0, 1080, 1920.
            float iw = previewSize.getWidth();
            float ih = previewSize.getHeight();
            float zoom = iw / ih;
            int newH = (int) (textureView.getWidth() * zoom);

            activeArrayRect = new Rect(0, 0, textureView.getWidth(), newH);
            sensorMapper = new SensorCoordinateMapper(characteristics, new RectF(activeArrayRect));
            configureTransform(width, height);
            CameraManager manager = (CameraManager) activity.getSystemService(Context.CAMERA_SERVICE);
            Logger.log("==---==bbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbb");
            // Waiting more than 2500 ms for the permit throws, and the outer catch reports that as
            // a camera error.
            if (!cameraLock.tryAcquire(2500, TimeUnit.MILLISECONDS)) {
                throw new RuntimeException("Time out waiting to lock camera opening.");
            }
            try {
                manager.openCamera(cameraId, cameraStateCallback, backgroundHandler);
            } catch (CameraAccessException | RuntimeException e) {
                cameraLock.release();
                throw e;
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (errorListener != null) {
                Logger.log("==---==44444444444444444444444444");
                errorListener.onCameraError();
            }
        }

    }

    /**
     * Starts a background thread and its {@link Handler}.
     */
    private void startBackgroundThread() {
        // A fresh thread is made on every startPreview; closeCamera quits it and waits for it to
        // end.
        backgroundThread = new HandlerThread("CameraBackground");
        backgroundThread.start();
        backgroundHandler = new Handler(backgroundThread.getLooper());
    }


    /**
     * Runs from onOpened on the background thread and needs previewSize, imageReader and an
     * available SurfaceTexture from the open that just succeeded.
     */
    final void createPreviewSession() {
        try {
            SurfaceTexture texture = textureView.getSurfaceTexture();
            // Sizing the texture buffer to previewSize makes the camera output match the size
            // configureTransform used.
            texture.setDefaultBufferSize(previewSize.getWidth(), previewSize.getHeight());

            mPreviewSurface = new Surface(texture);
            previewRequestBuilder = cameraDevice.createCaptureRequest(
                    CameraDevice.TEMPLATE_PREVIEW);
            previewRequestBuilder.addTarget(mPreviewSurface);
            // Both surfaces are registered now because a session only accepts requests aimed at
            // its configured outputs; with a null handler the session callbacks run on this
            // thread's looper, the background thread.
            cameraDevice.createCaptureSession(Arrays.asList(mPreviewSurface, imageReader.getSurface()),
                    new CameraCaptureSession.StateCallback() {
                        @Override
                        public void onConfigured(CameraCaptureSession session) {
                            // The camera is already closed
                            if (null == cameraDevice) {
                                return;
                            }

                            captureSession = session;
                            try {
                                previewRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE,
                                        CaptureRequest.CONTROL_AF_MODE_AUTO);
                                // The preview starts in AF AUTO with the current flash settings
                                // applied.
                                applyFlashToPreview(previewRequestBuilder);

                                // Finally, we start displaying the camera preview.
                                CaptureRequest previewRequest = previewRequestBuilder.build();
                                captureSession.setRepeatingRequest(previewRequest,
                                        captureCallback, backgroundHandler);
                            } catch (CameraAccessException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onConfigureFailed(
                                CameraCaptureSession cameraCaptureSession) {
                            if (errorListener != null) {
                                Logger.log("==---==88888888888888888888888888888888");
                                // Posted so errorListener runs on the main thread.
                                mainHandler.post(() -> notifyOpenFailed());
                            }
                        }
                    }, null
            );
        } catch (CameraAccessException e) {
            e.printStackTrace();
            if (errorListener != null) {
                Logger.log("==---==77777777777777777777777777777777");
                mainHandler.post(() -> notifyOpenFailed());
            }
        }
    }

    /**
     * Called only through mainHandler, from places that have already checked errorListener for
     * null.
     */
    private void notifyOpenFailed() {
        errorListener.onCameraError();
    }


    /**
     * Its callbacks run on backgroundHandler, and each of the three outcomes returns the permit
     * taken in openCameraDevice.
     */
    private CameraDevice.StateCallback cameraStateCallback = new CameraDevice.StateCallback() {
        @Override
        public void onOpened(CameraDevice cameraDevice2) {
            // This method is called when the camera is opened.
            // We start camera preview here.
            Logger.log("===-=-===555555555555555555555555555555");
            // Releasing first means a closeCamera waiting on the lock is not held up while the
            // session is being built.
            cameraLock.release();
            cameraDevice = cameraDevice2;
            createPreviewSession();
        }

        @Override
        public void onDisconnected(CameraDevice cameraDevice) {
            Logger.log("===-=-===66666666666666666666666666666666");
            cameraLock.release();
            if (cameraDevice != null) {
                cameraDevice.close();
            }
            // Nulling the field makes a session configuration that finishes later return without
            // using the closed device.
            Camera2Controller.this.cameraDevice = null;
            if (errorListener != null) {
                errorListener.onCameraError();
            }
        }

        @Override
        public void onError(CameraDevice cameraDevice, int error) {
            Logger.log("===-=-===error000000000000000000000000000000::" + error);
            cameraLock.release();
            if (cameraDevice != null) {
                cameraDevice.close();
            }
            Camera2Controller.this.cameraDevice = null;

            if (errorListener != null) {
                errorListener.onCameraError();
            }
        }

    };

    /**
     * Configures the necessary {@link Matrix} transformation to `textureView`.
     * This method should be called after the camera preview size is determined in
     * openCameraDevice and also the size of `textureView` is fixed.
     *
     * @param viewWidth  The width of `textureView`
     * @param viewHeight The height of `textureView`
     */
    final void configureTransform(int viewWidth, int viewHeight) {
        if (null == textureView || null == activity) {
            return;
        }
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        Matrix matrix = new Matrix();
        RectF viewRect = new RectF(0, 0, viewWidth, viewHeight);
        // The buffer rectangle swaps the preview width and height; in 90 and 270 degree display
        // rotations the view rect is mapped onto it, scaled to cover, then turned by 90 *
        // (rotation - 2), which is -90 for ROTATION_90 and 90 for ROTATION_270.
        RectF bufferRect = new RectF(0, 0, previewSize.getHeight(), previewSize.getWidth());
        float centerX = viewRect.centerX();
        float centerY = viewRect.centerY();
        //0     Surface.ROTATION_0
        //1     Surface.ROTATION_90
        //2     Surface.ROTATION_180
        //3     Surface.ROTATION_270
        if (Surface.ROTATION_90 == rotation || Surface.ROTATION_270 == rotation) {
            bufferRect.offset(centerX - bufferRect.centerX(), centerY - bufferRect.centerY());
            matrix.setRectToRect(viewRect, bufferRect, Matrix.ScaleToFit.FILL);
            // Math.max makes the preview cover the view, cropping rather than letterboxing: a 1920
            // x 1080 preview in a 2400 x 1080 view gives max(1080 / 1080, 2400 / 1920) = 1.25.
            float scale = Math.max(
                    (float) viewHeight / previewSize.getHeight(),
                    (float) viewWidth / previewSize.getWidth());
            matrix.postScale(scale, scale, centerX, centerY);
            matrix.postRotate(90 * (rotation - 2), centerX, centerY);
        } else if (Surface.ROTATION_180 == rotation) {
            // ROTATION_180 needs only a half turn, and ROTATION_0 leaves the identity matrix.
            matrix.postRotate(180, centerX, centerY);
        }
        textureView.setTransform(matrix);
    }

    /**
     * Initiate a still image capture.
     */
    @Override
    public void takePicture(String tag, String photoName, boolean picHasFilterName, boolean picHasDrawTime) {
        // These values are kept on the controller because the JPEG arrives later through
        // imageListener, which was built with this controller.
        saveEnabled = picHasFilterName;
        photoTag = tag;
        this.photoName = photoName;
        // Only AUTO and ON count as flash on; TORCH and CLOSE take the direct path.
        boolean isFlashOn = flashState == ICamera.FlashState.TORCH || flashState == ICamera.FlashState.CLOSE ? false : true;
        long takeStatrTime = System.currentTimeMillis();
        // Capture start in milliseconds, kept in a public field.
        captureStartTime = takeStatrTime;
        Logger.log("takeStatrTime====" + takeStatrTime);
        // Lock focus first when autofocus is supported and the flash is neither off nor in torch mode
        if (isAutoFocusSupported() && isFlashOn) {
            lockFocusForCapture();
        } else {
            // Otherwise, skip autofocus.
            Logger.log("============NOcanTriggerAf===NOisFlashOn");
            afState = STATE_PICTURE_TAKEN;
            captureStillPicture();
        }
    }


    boolean isAutoFocusSupported() {
        int[] afModes = characteristics.get(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES);
        // Reads more than one reported AF mode as autofocus support, so a camera listing a single
        // mode is treated as having no autofocus.
        return afModes != null && afModes.length > 1;
    }

    private boolean hasMaxRegions(boolean isAfTrigger) {
        // Compares the device's maximum number of AF or AE metering regions with zero, so regions
        // are only set where at least one is supported.
        return (isAfTrigger ? characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AF)
                : characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AE)) > 0;
    }

    /*** Capture a still picture. This method should be called when we get a response in
     * {@link #captureCallback} from {@link #lockFocusForCapture()}.*/
    final void captureStillPicture() {
        Logger.log("============captureStillPicture");
        try {
            // Returns quietly when the device has already been closed.
            if (null == cameraDevice) {
                return;
            }
            // This is the CaptureRequest.Builder that we use to take a picture.
            CaptureRequest.Builder captureBuilder =
                    cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
            // The request targets only the reader, so the frame is delivered as a JPEG to
            // imageListener and not to the preview.
            captureBuilder.addTarget(imageReader.getSurface());
            Integer mAFMode = previewRequestBuilder.get(CaptureRequest.CONTROL_AF_MODE);
            // Use the same AF mode as the preview.
            captureBuilder.set(CaptureRequest.CONTROL_AF_MODE, mAFMode);
            applyFlashToCapture(captureBuilder);

            // Orientation
            int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
            // The JPEG is tagged with an orientation derived from the current display rotation and
            // the sensor orientation.
            captureBuilder.set(CaptureRequest.JPEG_ORIENTATION, getJpegOrientation(rotation));
            // Reapplying the crop keeps the captured picture at the zoom seen in the preview.
            if (cropRegion != null) {
                captureBuilder.set(CaptureRequest.SCALER_CROP_REGION, cropRegion);
            }
            // This no-op callback keeps the still capture's results away from captureCallback's
            // state machine.
            CameraCaptureSession.CaptureCallback captureCallback
                    = new CameraCaptureSession.CaptureCallback() {
                @Override
                public void onCaptureCompleted(CameraCaptureSession session,
                                               CaptureRequest request,
                                               TotalCaptureResult result) {
                }
            };
            // The repeating preview is stopped before the still is captured; unlockFocus restarts
            // it.
            captureSession.stopRepeating();
            captureSession.capture(captureBuilder.build(), captureCallback, backgroundHandler);
        } catch (CameraAccessException e) {
            e.printStackTrace();
            // On failure the focus lock is released and the preview restarted before the error is
            // reported.
            unlockFocus();
            if (errorListener != null) {
                mainHandler.post(() -> notifyOpenFailed());
            }
        }
    }

    private int getJpegOrientation(int rotation) {
        // ROTATION_90 maps to 0, so with a 90 degree sensor this gives (0 + 90 + 270) % 360 = 0,
        // while ROTATION_0 gives (90 + 90 + 270) % 360 = 90.
        return (ORIENTATIONS.get(rotation) + sensorOrientation + 270) % 360;
    }

    /**
     * Lock the focus as the first step for a still image capture.
     */
    private synchronized void lockFocusForCapture() {
        try {
            // This is how to tell the camera to lock focus.
            previewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER,
                    CameraMetadata.CONTROL_AF_TRIGGER_START);
            // Tell #captureCallback to wait for the lock.
            afState = STATE_WAITING_FOCUS_LOCK;
            // The START trigger is sent as a single capture with captureCallback, whose results
            // then drive the STATE_WAITING_FOCUS_LOCK branch; the builder keeps START until
            // unlockFocus replaces it.
            captureSession.capture(previewRequestBuilder.build(), captureCallback,
                    backgroundHandler);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlock the focus. This method should be called when still image capture sequence is
     * finished.
     */
    final synchronized void unlockFocus() {
        // Sends one CANCEL request to release the AF lock, and the AE precapture where supported,
        // then resets both triggers to IDLE before the builder is reused, so the repeating preview
        // does not fire them again.
        try {
            // Reset the auto-focus trigger
            previewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER,
                    CameraMetadata.CONTROL_AF_TRIGGER_CANCEL);
            // After this, the camera will go back to the normal state of preview.
            if (!isLegacyOrLimited(characteristics)) {
                // The precapture CANCEL value exists only from API 23. It is skipped on LEGACY
                // and LIMITED devices.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    previewRequestBuilder.set(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER,
                            CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER_CANCEL);
                }
            }
            if (captureSession != null) {
                captureSession.capture(previewRequestBuilder.build(), captureCallback, backgroundHandler);
            }
            previewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER,
                    CameraMetadata.CONTROL_AF_TRIGGER_IDLE);
            previewRequestBuilder.set(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER,
                    CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER_IDLE);
            Logger.log("mPreviewRequestBuilder.get(CaptureRequest.CONTROL_AF_MODE)" +
                    "" + "befoer====" + previewRequestBuilder.get(CaptureRequest.CONTROL_AF_MODE));
            // After a capture the preview resumes in continuous-picture AF, unlike the AUTO mode
            // set when the session starts.
            previewRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
            Logger.log("mPreviewRequestBuilder.get(CaptureRequest.CONTROL_AF_MODE)" +
                    "" + "after====" + previewRequestBuilder.get(CaptureRequest.CONTROL_AF_MODE));
            // afState is reset before the preview restarts, so results of the new requests are
            // ignored by the state machine and taps can focus again.
            afState = STATE_PREVIEW;
            if (captureSession != null) {
                // Restarting the repeating request undoes the stopRepeating done in
                // captureStillPicture.
                captureSession.setRepeatingRequest(previewRequestBuilder.build(), captureCallback,
                        backgroundHandler);
                captureSession.capture(previewRequestBuilder.build(), captureCallback, backgroundHandler);
            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    /** Run the precapture sequence for capturing a still image. This method should be called when
     * we get a response in {@link #captureCallback} from {@link #lockFocusForCapture()}.*/
    final synchronized void runPrecaptureSequence() {
        Logger.log("============runPrecaptureSequence");
        try {
            // This is how to tell the camera to trigger.
            previewRequestBuilder.set(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER,
                    CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER_START);
            // Tell #captureCallback to wait for the precapture sequence to be set.
            afState = STATE_WAITING_PRECAPTURE;
            // A single capture carries the precapture START, and its results move the state
            // machine on from STATE_WAITING_PRECAPTURE.
            captureSession.capture(previewRequestBuilder.build(), captureCallback,
                    backgroundHandler);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * A {@link CameraCaptureSession.CaptureCallback} that handles events related to JPEG capture.
     */
    CameraCaptureSession.CaptureCallback captureCallback
            = new CameraCaptureSession.CaptureCallback() {

        // Advances the capture state machine on each partial or complete result; STATE_PREVIEW and
        // STATE_PICTURE_TAKEN change nothing, so results arriving after the still is requested
        // have no effect.
        private void process(CaptureResult result) {
            switch (afState) {
                case STATE_PREVIEW: {
                    // We have nothing to do when the camera preview is working normally.
                    break;
                }
                case STATE_WAITING_FOCUS_LOCK: {
                    Integer currentAfState = result.get(CaptureResult.CONTROL_AF_STATE);
                    Logger.log("============CaptureResult.CONTROL_AF_STATE=======" + currentAfState);
                    // A null AF state means the device reports no AF state, so the still is taken
                    // without waiting; any state other than the two locked ones leaves afState
                    // unchanged until a later result.
                    if (currentAfState == null) {
                        afState = STATE_PICTURE_TAKEN;
                        captureStillPicture();
                    } else if (CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED == currentAfState ||
                            CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED == currentAfState) {
                        // CONTROL_AE_STATE can be null on some devices
                        Integer aeState = result.get(CaptureResult.CONTROL_AE_STATE);
                        Logger.log("============CaptureResult.CONTROL_AE_STATE=======" + aeState);
                        if (aeState == null ||
                                aeState == CaptureResult.CONTROL_AE_STATE_CONVERGED
                                || aeState ==
                                CaptureResult.CONTROL_AE_STATE_FLASH_REQUIRED) {
                            // Exposure is settled, needs flash or is not reported, so the still is
                            // queued and unlockFocus follows straight away to restart the preview;
                            // otherwise precapture runs first.
                            afState = STATE_PICTURE_TAKEN;
                            captureStillPicture();
                            unlockFocus();
                        } else {
                            runPrecaptureSequence();
                        }
                    }
                    break;
                }
                case STATE_WAITING_PRECAPTURE: {
                    // CONTROL_AE_STATE can be null on some devices
                    Integer aeState = result.get(CaptureResult.CONTROL_AE_STATE);
                    // Waits until AE reports that precapture has begun, or needs flash, or reports
                    // nothing, before watching for it to finish.
                    if (aeState == null ||
                            aeState ==
                                    CaptureResult.CONTROL_AE_STATE_PRECAPTURE
                            || aeState ==
                            CaptureRequest.CONTROL_AE_STATE_FLASH_REQUIRED) {
                        afState = STATE_WAITING_NON_PRECAPTURE;
                    }
                    break;
                }
                case
                        STATE_WAITING_NON_PRECAPTURE: {
                    // CONTROL_AE_STATE can be null on some devices
                    Integer aeState = result.get(CaptureResult.CONTROL_AE_STATE);
                    // Once AE is no longer in PRECAPTURE the metering is done and the still is
                    // taken.
                    if (aeState == null || aeState != CaptureResult.CONTROL_AE_STATE_PRECAPTURE) {
                        afState = STATE_PICTURE_TAKEN;
                        captureStillPicture();
                    }
                    break;
                }
            }
        }

        @Override
        public void onCaptureProgressed(CameraCaptureSession session, CaptureRequest request, CaptureResult partialResult) {
            // Partial results are processed too, so the state can advance before a frame's full
            // result arrives.
            process(partialResult);
        }

        @Override
        public void onCaptureCompleted(CameraCaptureSession session,
                                       CaptureRequest request,
                                       TotalCaptureResult result) {
            process(result);
        }
    };


    private boolean isLegacyOrLimited(CameraCharacteristics characteristics) {
        // True for LEGACY and LIMITED hardware levels; unlockFocus uses it to decide whether to
        // send the AE precapture CANCEL.
        return (characteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL)
                == CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY) ||
                (characteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL) ==
                        CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED);
    }

    /**
     * Closes the current {@link CameraDevice}.
     */
    @Override
    public void closeCamera() {
        try {
            // Blocks until any open in progress has returned its permit, so teardown never
            // overlaps an open.
            cameraLock.acquire();
            Logger.log("22222222222===============2222222222222222========333333333");
            if (null != captureSession) {
                // abortCaptures drops in-flight and queued requests so the session can close
                // without finishing them.
                captureSession.abortCaptures();
                captureSession.close();
                captureSession = null;
            }
            if (null != cameraDevice) {
                cameraDevice.close();
                cameraDevice = null;
            }
            if (null != imageReader) {
                imageReader.close();
                imageReader = null;
            }
            if (null != mPreviewSurface) {
                mPreviewSurface.release();
                mPreviewSurface = null;
            }
            if (orientationListener != null) {
                orientationListener.disable();
            }

            // quitSafely lets messages already queued run, and join waits for the thread to end
            // before the handler is dropped.
            backgroundThread.quitSafely();
            backgroundThread.join();
            backgroundThread = null;
            backgroundHandler = null;
        } catch (final InterruptedException e) {
            e.printStackTrace();
        } catch (CameraAccessException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            // The permit is returned even when teardown throws.
            cameraLock.release();
        }
    }

    @Override
    public boolean checkCameraPermission(Context context) {
        return PermissionUtils.hasCameraPermission(context);
    }

    @Override
    public boolean checkStoragePermission(Context context) {
        return PermissionUtils.hasStoragePermission(context);
    }

    @Override
    public void setPictureCallback(PictureCallback pictureCallback) {
        this.pictureCallback = pictureCallback;
    }

    @Override
    public synchronized void setFlashState(ICamera.FlashState flashState) {
        // The state is stored before the support check, so getFlashState and takePicture's focus
        // decision use it even on a camera without flash.
        this.flashState = flashState;
        if (!flashSupported) {
            return;
        }
        applyFlashToPreview(previewRequestBuilder);
        // The trigger is forced to IDLE so the rebuilt repeating request does not repeat an AF
        // START.
        previewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_IDLE);
        try {
            // update the preview session
            captureSession.setRepeatingRequest(previewRequestBuilder.build(), captureCallback,
                    backgroundHandler);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }

    }

    /**
     * In AUTO and ON the auto-exposure routine controls the flash, while TORCH pairs plain AE ON
     * with the torch, since camera2 applies FLASH_MODE only when AE is ON or OFF.
     */
    private void applyFlashToPreview(CaptureRequest.Builder builder) {
        if (!flashSupported) {
            return;
        }

        Logger.log("============currentFlashState=======" + flashState);
        switch (flashState) {
            case AUTO: {
                builder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH);
                builder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF);
            }
            break;
            case ON: {
                builder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON_ALWAYS_FLASH);
                builder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_SINGLE);
            }
            break;
            case CLOSE: {
                builder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
                builder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF);
            }
            break;
            case TORCH: {
                builder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
                builder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_TORCH);
            }
            break;
        }
    }

    private void applyFlashToCapture(CaptureRequest.Builder captureBuilder) {
        if (!flashSupported) {
            return;
        }

        Logger.log("============currentFlashState=======" + flashState);
        // For stills, ON is realised as AE ON with the torch lit instead of the preview's
        // ALWAYS_FLASH, and AUTO sets only the AE mode.
        switch (flashState) {
            case AUTO: {
                captureBuilder.set(CaptureRequest.CONTROL_AE_MODE,
                        CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH);
            }
            break;
            case ON: {
                captureBuilder.set(CaptureRequest.CONTROL_AE_MODE,
                        CaptureRequest.CONTROL_AE_MODE_ON);
                captureBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_TORCH);
            }
            break;
            case CLOSE: {
                captureBuilder.set(CaptureRequest.CONTROL_AE_MODE,
                        CaptureRequest.CONTROL_AE_MODE_ON);
                captureBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF);
            }
            break;
            case TORCH: {
                captureBuilder.set(CaptureRequest.CONTROL_AE_MODE,
                        CaptureRequest.CONTROL_AE_MODE_ON);
                captureBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_TORCH);
            }
            break;
        }
    }

    @Override
    public ICamera.FlashState getFlashState() {
        return flashState;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public Size getPreviewSize() {
        return previewSize;
    }

    @Override
    public List<String> getAvailableTags() {
        return availableTags;
    }

    @Override
    public void clearResultListener() {
        resultListener = null;
    }

    @Override
    public void setSwipeListener(ICamera.SwipeListener swipeListener) {
        this.swipeListener = swipeListener;
    }

    private static int clamp(int x, int min, int max) {
        // max is checked first, so when min exceeds max, as for a square wider than
        // activeArrayRect, the result is max.
        if (x > max) return max;
        if (x < min) return min;
        return x;
    }


    private void enableOrientationListener() {
        Context context = activity;
        if (context == null) {
            return;
        }
        // A new listener replaces the field on each startPreview; closeCamera and release disable
        // the current one.
        orientationListener = new OrientationEventListener(context,
                SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int orientation) {
                // Buckets the sensor angle: 315 or 20 degrees give 90, 90 gives 180, 180 gives
                // 270, and ORIENTATION_UNKNOWN, which is -1, falls through to 0.
                if (orientation >= 225 && orientation <= 360 || orientation >= 0 && orientation < 45)
                    deviceOrientation = 90;
                else if (orientation >= 45 && orientation < 135)
                    deviceOrientation = 180;
                else if (orientation >= 135 && orientation < 225)
                    deviceOrientation = 270;
                else deviceOrientation = 0;
            }
        };
        orientationListener.enable();
    }

    /**
     * Handles still images delivered by {@link #imageReader}.
     */
    private final ImageReader.OnImageAvailableListener imageListener = new ImageAvailableHandler(this);


    /**
     * {@link TextureView.SurfaceTextureListener} handles several lifecycle events on a
     * {@link AutoFitTextureView}.
     */
    private final TextureView.SurfaceTextureListener textureListener = new TextureView.SurfaceTextureListener() {

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
            Logger.log("===-=-===ccccccccccccccc:" + width + " , " + height);
            // The camera is opened only once the texture exists, using the size the texture
            // reports.
            openCameraDevice(width, height);
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
            // Recomputes the transform for the new view size, keeping the existing previewSize.
            configureTransform(width, height);
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
            // Returning true lets the TextureView release the SurfaceTexture itself.
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture texture) {
        }

    };

    @Override
    public void release() {
        // Unlike closeCamera, this leaves the device, session and thread alone; it clears tags,
        // stops orientation updates, drops mainHandler and releases the shared ResourceManager.
        if (availableTags != null) {
            availableTags.clear();
        }

        if (orientationListener != null) {
            orientationListener.disable();
        }
        if (mainHandler != null) {
            mainHandler = null;
        }
        ResourceManager.getInstance().release();
    }

    /**
     * camera2 capture time
     */
    public long captureStartTime;

    public long autoFocusTimeout = 6000;
}
