/*
 * Routes clicks from an EDIT_RecordVideoAct by comparing the clicked view with each of the
 * activity's button fields. The start button starts a recording in state 0 and stops it in state
 * 1, review opens the output file, and flash flips the flag and applies it. Change swaps the
 * camera, done returns the output path as the activity result, and close just finishes.
 */
package com.ralderia.module.editor;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.ralderia.app.AppContext;
import com.ralderia.app.util.MediaUtil;

class RecordVideoClickListener implements View.OnClickListener{
    final  EDIT_RecordVideoAct activity;

    RecordVideoClickListener(EDIT_RecordVideoAct activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v == activity.startButton) {
            if (activity.state == 0) {
                activity.openCamera();
                if (activity.camera != null) {
                    activity.camera.unlock();
                }
                // The camera is opened and, if present, unlocked before the recorder is prepared
                // and started.
                activity.prepareRecorder();
                activity.startRecording();
            } else if (activity.state == 1) {
                activity.stopRecording();
            }
        } else if (v == activity.reviewButton) {
            MediaUtil.openFile(AppContext.getInstance().getMainActivity(), activity.outputPath);
        } else if (v == activity.flashButton) {
            activity.flashOn = !activity.flashOn;
            activity.setFlash(activity.flashOn);
        } else if (v == activity.changeButton) {
            // The current camera is released before the other id is opened; ids alternate between
            // 0 and 1, and any id other than 0 becomes 0.
            activity.releaseCamera();
            if (activity.cameraId == 0) {
                activity.cameraId = 1;
            } else {
                activity.cameraId = 0;
            }
            activity.openCamera();
        } else if (v == activity.doneButton) {
            // The output path is parsed into the result Intent's data URI and returned with
            // RESULT_OK; the close branch finishes without a result, so the caller gets Android's
            // default cancelled result.
            Intent data = new Intent();
            data.setData(Uri.parse(activity.outputPath));
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        } else if (v == activity.closeButton) {
            // exit
            activity.finish();
        }
    }
}
