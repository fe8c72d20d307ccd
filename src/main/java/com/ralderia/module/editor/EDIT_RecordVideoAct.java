/*
 * Runs a full-screen, portrait screen that previews a camera on a SurfaceView and records MPEG-4
 * video with microphone audio into one fixed file in the app cache. The surface callbacks open the
 * camera when the surface exists and release it when the surface goes away. Clicks go to a shared
 * listener object that calls the package-level methods here: prepareRecorder builds the recorder,
 * startRecording prepares and starts it, and stopRecording tears it down. The state field is the
 * only thing onDestroy checks, and it becomes recordingState only after the recorder has actually
 * started. The flash is driven as a torch through setFlash.
 */
package com.ralderia.module.editor;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.logger.AppLogger;

public class EDIT_RecordVideoAct extends Activity implements SurfaceHolder.Callback
{
    /**
     * Values of state. recordingState is set only after MediaRecorder.start succeeds.
     */
    private final int idleState = 0;
    private final int recordingState = 1;

    private MediaRecorder recorder;
    private SurfaceHolder surfaceHolder;
    private SurfaceView surfaceView;
    /**
     * Opened in openCamera and set to null only by a successful releaseCamera.
     */
    Camera camera;
    /**
     * Camera index passed to Camera.open. Index 0 is the one that gets the flash button and
     * continuous-video focus.
     */
    int cameraId;
    ImageView startButton;
    View reviewButton;
    View doneButton;
    View closeButton;
    ImageView flashButton;
    View changeButton;
    TextView timeText;
    /**
     * Every recording overwrites this same cache file.
     */
    String outputPath;

    int state;

    /**
     * Set before prepare and start are tried, and cleared in stopRecording. Unlike state, it stays
     * true if starting fails.
     */
    boolean recording;
    int recordedSeconds;
    /**
     * Mirrors the torch. Every stop, release and surface creation resets it to false.
     */
    boolean flashOn;

    /**
     * A single listener instance serves all six buttons.
     */
    private View.OnClickListener clickListener = new RecordVideoClickListener(this);

    Handler handler = new RecordTimerHandler(this);

    private final int maxDuration = 600;

    private Runnable timerTask = new RecordTimerTask(this);

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Android requires requestWindowFeature to be called before setContentView, otherwise it
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        // Tablets and phones get different layouts. initViews expects the same view ids in both.
        if (AppContext.getInstance().getAppDisplay().isPad())
            setContentView(R.layout._60500_recordvideo_pad);
        else
            setContentView(R.layout._60500_recordvideo);

        outputPath = AppContext.getInstance().getStorageManager().getCacheDir().getPath() + "/testRecord.mp4";
        initViews();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // onDestroy stops the recorder only if it really started, then releases the camera.
        // releaseCamera does nothing if surfaceDestroyed already released it.
        if (state == recordingState)
            stopRecording();
        releaseCamera();
    }

    private void initViews()
    {
        startButton = (ImageView) findViewById(R.id.recordvideo_start);
        reviewButton = findViewById(R.id.recordvideo_review);
        closeButton = findViewById(R.id.recordvideo_close);
        flashButton = (ImageView) findViewById(R.id.recordvideo_flash);
        changeButton = findViewById(R.id.recordvideo_change);
        doneButton = findViewById(R.id.recordvideo_done);
        timeText = (TextView) findViewById(R.id.recordvideo_time);
        surfaceView = (SurfaceView) findViewById(R.id.recordvideo_surfaceview);
        surfaceHolder = surfaceView.getHolder();
        // Keeps the screen awake while the preview surface is shown.
        surfaceHolder.setKeepScreenOn(true);
        surfaceHolder.addCallback(this);

        // The review, done and time views stay hidden until a recording has been made.
        reviewButton.setVisibility(View.INVISIBLE);
        doneButton.setVisibility(View.INVISIBLE);
        timeText.setVisibility(View.INVISIBLE);

        startButton.setOnClickListener(clickListener);
        reviewButton.setOnClickListener(clickListener);
        closeButton.setOnClickListener(clickListener);
        doneButton.setOnClickListener(clickListener);
        flashButton.setOnClickListener(clickListener);
        changeButton.setOnClickListener(clickListener);

        state = idleState;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
    {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder)
    {
        // Each new surface starts again on camera 0 with the flash off, for example after the
        // activity returns from the background.
        cameraId = 0;
        flashOn = false;
        openCamera();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder)
    {
        releaseCamera();
    }

    /**
     * Hides every control except the start/stop button, then prepares and starts the recorder. It
     * expects prepareRecorder to have built the recorder first.
     */
    final void startRecording()
    {
        startButton.setImageResource(R.drawable._60500_videorecording_stop);
        closeButton.setVisibility(View.INVISIBLE);
        flashButton.setVisibility(View.INVISIBLE);
        changeButton.setVisibility(View.INVISIBLE);
        reviewButton.setVisibility(View.INVISIBLE);
        doneButton.setVisibility(View.INVISIBLE);

        recordedSeconds = 0;
        timeText.setVisibility(View.VISIBLE);
        recording = true;

        try
        {
            // MediaRecorder requires prepare before start. Either call can throw if the camera or
            // microphone is unavailable.
            recorder.prepare();
            recorder.start();
            state = recordingState;
            // The timer runs on its own thread and is started only once recording is under way.
            new Thread(timerTask).start();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // After a failure the recorder is reset, released and set to null. A new
            // prepareRecorder call is needed before the next attempt.
            recorder.reset();
            recorder.release();
            recorder = null;
        }
    }

    final void stopRecording()
    {
        // state is reset first, so an exception further down cannot leave onDestroy trying to stop
        // the recorder again.
        state = idleState;
        recording = false;
        startButton.setImageResource(R.drawable._60500_videorecording_start);
        closeButton.setVisibility(View.VISIBLE);
        flashButton.setVisibility(View.VISIBLE);
        changeButton.setVisibility(View.VISIBLE);
        reviewButton.setVisibility(View.VISIBLE);
        doneButton.setVisibility(View.VISIBLE);
        timeText.setVisibility(View.INVISIBLE);
        recordedSeconds = 0;
        // Recording always ends with the torch off, and the flash icon is reset to match.
        flashOn = false;
        setFlash(flashOn);

        try
        {
            // MediaRecorder.stop throws a RuntimeException when no valid data was captured, for
            // example when stopped immediately after start. In that case the catch only drops the
            // reference.
            recorder.stop();
            recorder.reset();
            recorder.release();
            recorder = null;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            recorder = null;
        }
    }

    /**
     * The setters follow the order MediaRecorder requires. The camera and sources come before the
     * output format, the encoders and video settings come after it, and the output file is set
     * before prepare.
     */
    final void prepareRecorder()
    {
        recorder = new MediaRecorder();
        recorder.reset();
        recorder.setPreviewDisplay(surfaceHolder.getSurface());

        recorder.setCamera(camera);
        recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);

        // This profile is used only for a bit-rate threshold and for the frame rate. For example,
        // a profile rate of 3,000,000 exceeds 2 * 1048576 = 2,097,152, so 2,097,152 is used; a
        // profile rate of 1,500,000 gives 1,048,576.
        CamcorderProfile cpHigh = CamcorderProfile.get(4);
        recorder.setAudioEncodingBitRate(44100);
        if (cpHigh.videoBitRate > 2 * 1048576)
        {
            recorder.setVideoEncodingBitRate(2 * 1048576);
        }
        else
        {
            recorder.setVideoEncodingBitRate(1 * 1048576);
        }
        recorder.setVideoFrameRate(cpHigh.videoFrameRate);

        // The 90-degree hint matches the 90-degree display orientation set in configureCamera for
        // the locked portrait screen.
        recorder.setOrientationHint(90);
        // The frame size is fixed at 640x480 whatever the profile offers.
        recorder.setVideoSize(640, 480);
        recorder.setOutputFile(outputPath);
    }

    final void openCamera()
    {
        // the flash button is only offered for the back camera
        if(cameraId == 0)
        {
            flashButton.setVisibility(View.VISIBLE);
        }
        else
        {
            flashButton.setVisibility(View.INVISIBLE);
        }

        try
        {
            // Camera.open throws when the camera is busy or missing. The exception is only
            // printed, so camera can stay null and the preview does not start.
            camera = Camera.open(cameraId);

            if (camera == null)
            {
                return;
            }
            // The preview surface has to be attached before startPreview, so it is set ahead of
            // configureCamera and the preview start.
            camera.setPreviewDisplay(surfaceHolder);

            configureCamera();

            camera.startPreview();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Safe to call more than once: after a successful release camera is null and the call does
     * nothing.
     */
    final void releaseCamera()
    {
        AppLogger.debug("recorder", "-stopCamera~");
        if (camera != null)
        {
            try
            {
                // The torch is switched off while the camera is still open, because setFlash needs
                // a live camera.
                flashOn = false;
                setFlash(flashOn);
                // Clears any preview callback before stopping and releasing, so no frame is
                // delivered to a released camera.
                camera.setPreviewCallback(null);
                camera.stopPreview();
                camera.release();
                camera = null;
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    private void configureCamera()
    {
        if (camera == null)
        {
            return;
        }

        // All parameter changes are collected on one Parameters object and applied with a single
        // setParameters call at the end.
        Camera.Parameters parameters = camera.getParameters();

        parameters.set("orientation", "portrait");

        camera.setDisplayOrientation(90);

        // Continuous-video focus is asked for only on camera 0, and only when the device lists
        // that mode.
        if(cameraId == 0 && parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO))
        {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        }

        parameters.setRecordingHint(true);
        // Stabilisation is switched on only when the device reports support for it.
        if (parameters.isVideoStabilizationSupported())
            parameters.setVideoStabilization(true);
        camera.setParameters(parameters);
    }

    final void setFlash(boolean on)
    {
        // Without an open camera neither the flash mode nor the button icon changes.
        if (camera == null)
        {
            return;
        }
        Camera.Parameters params = camera.getParameters();
        if (on)
        {
            // While the torch is lit, the button shows the noflash drawable, that is, the action
            // that turns it off.
            params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            if (AppContext.getInstance().getAppDisplay().isPad())
                flashButton.setImageResource(R.drawable._60500_videorecording_noflash_pad_selector);
            else
                flashButton.setImageResource(R.drawable._60500_videorecording_noflash_selector);
        }
        else
        {
            // With the flash off, the button shows the flash drawable, which offers turning it on.
            params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            if (AppContext.getInstance().getAppDisplay().isPad())
                flashButton.setImageResource(R.drawable._60500_videorecording_flash_pad_selector);
            else
                flashButton.setImageResource(R.drawable._60500_videorecording_flash_selector);
        }
        camera.setParameters(params);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The back key is consumed, so the screen can only be left through its own controls. Other
        // keys return false without going through super.
        if (keyCode == KeyEvent.KEYCODE_BACK) return true;
        return false;
    }
}
