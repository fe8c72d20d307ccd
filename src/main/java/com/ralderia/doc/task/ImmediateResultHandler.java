package com.ralderia.doc.task;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Hands the result of a task run inline to its callback on the main thread. Unlike
 * TaskResultHandler it does not touch the scheduler's running task.
 */
class ImmediateResultHandler extends Handler {
    final TaskScheduler scheduler;

    ImmediateResultHandler(TaskScheduler scheduler, Looper looper) {
        super(looper);
        this.scheduler = scheduler;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1 || msg.what == 3) {
            ((DocTask) msg.obj).notifyCallback();
        }
    }
}
