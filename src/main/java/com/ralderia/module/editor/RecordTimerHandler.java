/*
 * Handler that, on message 0, shows the activity's elapsed recording seconds as mm:ss and stops
 * recording when the count equals 600.
 */
package com.ralderia.module.editor;

import android.os.Handler;
import android.os.Message;

class RecordTimerHandler extends Handler{
    final EDIT_RecordVideoAct activity;
    RecordTimerHandler(EDIT_RecordVideoAct activity){
        this.activity = activity;

    }
    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            int m = activity.recordedSeconds / 60;
            // Minutes and seconds come from integer division; for 125 seconds m is 2 and s is 5,
            // shown as 02:05, and values under 10 get a leading zero.
            int s = activity.recordedSeconds - m * 60;
            activity.timeText.setText((m < 10 ? "0" + m : m + "") + ":" + (s < 10 ? "0" + s : s + ""));
            // 限制录制时间
            if (activity.recordedSeconds == 600) {
                activity.stopRecording();
            }
        }
    }
}
