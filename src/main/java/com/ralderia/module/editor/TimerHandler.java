/*
 * On message 0, writes the editor's elapsed seconds to the recording label as two-digit minutes
 * and seconds. For example, 75 gives 01:15 and 600 gives 10:00; other messages are ignored.
 */
package com.ralderia.module.editor;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

class TimerHandler extends Handler {
    final EditTxtImgTool editor;

    TimerHandler(EditTxtImgTool tool) {
        editor = tool;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            int minutes = editor.lastState / 60;
            int seconds = editor.lastState - minutes * 60;
            editor.recordLabel.setText(new StringBuilder().append(minutes < 10 ? "0" + minutes : minutes + "").append(":")
                    .append(seconds < 10 ? "0" + seconds : seconds + "").toString());
        }
    }
}
