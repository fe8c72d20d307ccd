/*
 * Toggles audio recording from the record panel button. The first tap sets the stop icon and a
 * 00:00 label, marks recording active, starts the timer thread and then the recorder. The next tap
 * stops the recorder, hides the panel, resets mode to 0 and inserts the recorded file as media.
 */
package com.ralderia.module.editor;

import android.view.View;

import com.foxit.mobile.pdf.edit.R;

/**
 * 录音状态切换
 *
 */
class RecordToggleClickListener implements View.OnClickListener {

    // 上级类
    final EditTxtImgTool controller;

    final AudioRecorder recorder;

    RecordToggleClickListener(EditTxtImgTool controller, AudioRecorder recorder) {
        this.controller = controller;
        this.recorder = recorder;
    }

    public void onClick(View v) {

        // recording, stop & save
        if (controller.recordActive) {
            // The recorder is stopped before its output path is passed to insertMedia.
            recorder.stop();
            controller.ready = false;
            controller.recordPanel.setVisibility(View.GONE);
            controller.editTool.setMode(0);
            controller.insertMedia(recorder.getOutputPath());
        } else {
            // stop, record & update icon/text
            controller.recordIcon.setImageResource(R.drawable._60500_video_recod_stop);
            controller.recordLabel.setText("00:00");
            controller.recordActive = true;
            controller.ready = true;

            // record thread to accumulate time
            new Thread(controller.runnable).start();

            // do record
            recorder.start();
        }
    }
}
