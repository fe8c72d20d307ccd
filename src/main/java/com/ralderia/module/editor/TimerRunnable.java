/*
 * Background loop that counts recording seconds. It resets the count, then while the editor's
 * ready flag stays true it sleeps one second, increments lastState and sends message 0 so the
 * label is redrawn.
 */
package com.ralderia.module.editor;

import android.os.Message;

class TimerRunnable implements Runnable {
    final EditTxtImgTool editor;

    TimerRunnable(EditTxtImgTool tool) {
        editor = tool;
    }

    @Override
    public void run() {
        editor.lastState = 0;
        while (editor.ready) {
            try {
                Thread.sleep(1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
            editor.lastState++;
            Message msg = new Message();
            msg.what = 0;
            editor.handler.sendMessage(msg);
        }
    }
}
