/*
 * Records microphone audio into one cache file through a single shared MediaRecorder. getInstance
 * hands out the lazily created singleton. start builds and configures a recorder when none exists,
 * then prepares and starts it. stop halts and releases it, so the next start builds a fresh one.
 * The recording flag blocks a second start, and a null recorder field tells start to reinitialise.
 */
package com.ralderia.module.editor;

import android.media.MediaRecorder;

import com.ralderia.app.AppContext;
import com.ralderia.app.util.StringUtil2;

import java.io.File;

public class AudioRecorder {

	private static AudioRecorder instance;

    private MediaRecorder recorder;

    private String outputPath;

    private boolean recording = false;

    /**
     * Synchronized so that two threads calling at the same time cannot each create their own
     * instance.
     */
    public static synchronized AudioRecorder getInstance() {
        if (instance == null) {
            instance = new AudioRecorder();
        }
        return instance;
    }

    /**
     * 
     * @return 0 init ok, 1 recording , 2 start error
     */
    public int start() {
        if (recording)
            return 1;

        // The recorder is null on first use and after every stop or failed start, so each session
        // gets a newly configured recorder and output file.
        if (recorder == null) {
            initRecorder();
        }
        try {
            recorder.prepare();
            recorder.start();
            recording = true;
        } catch (Exception e) {
            e.printStackTrace();
            // On a prepare or start failure the recorder is released and dropped so the next start
            // rebuilds it; recording stays false and 2 is returned.
            recorder.release();
            recorder = null;
            return 2;
        }
        return 0;
    }

    public void stop() {
        if (recorder != null) {
            try {
                // The flag is cleared before stopping, so it is false even when stop throws and
                // the catch path runs.
                recording = false;
                recorder.stop();
                recorder.release();
                recorder = null;
            } catch (Exception e) {
                e.printStackTrace();
                recorder.release();
                recorder = null;
            }
        } 
    }

    /**
     * Source, format and encoder are set before the output file. Any existing file at the output
     * path is deleted first, so each new session replaces the previous recording.
     */
    private void initRecorder() {
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
        getOutputPath();
        File fileToSave = new File(outputPath);
        if (fileToSave.exists())
        	fileToSave.delete();
        recorder.setOutputFile(outputPath);
    }

    /***
     * 录音存储位置
     */
    public String getOutputPath() {
        // The path is built from the storage manager's cache directory only while the field is
        // empty, then cached, so every later call returns the same file path.
        if (StringUtil2.isEmpty((CharSequence) outputPath)) {
            outputPath = AppContext.getInstance().getStorageManager().getCacheDir().getPath() +"/foxitRecordFile.mp3";
        }
        return outputPath;
    }
}
