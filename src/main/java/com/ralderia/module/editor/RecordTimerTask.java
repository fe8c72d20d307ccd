/*
 * Counts recording time on a background thread. It resets recordedSeconds, then about once a
 * second while recording is set it adds one and sends message 0 to the activity's handler.
 */
package com.ralderia.module.editor;

import android.os.Message;

/**
 * 录制计时
 *
 */
class RecordTimerTask implements Runnable {

    final EDIT_RecordVideoAct activity;

    RecordTimerTask(EDIT_RecordVideoAct activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.recordedSeconds = 0;
        while (activity.recording) {
            try {
                Thread.sleep(1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
            activity.recordedSeconds++;
            Message msg = new Message();
            msg.what = 0;
            activity.handler.sendMessage(msg);

            // stop at 10 minutes
            if (activity.recordedSeconds == 10 * 60) {
                // The loop ends after the tick that reaches 600 seconds, which is still sent, even
                // if recording is still set.
                break;
            }
        }
    }
}
