package com.ralderia.home.cloud;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Shows a transfer's progress in its row of the task list: what is the row, obj a Point with the
 * total size as x and the bytes done as y.
 */
class ProgressHandler extends Handler {
    final CloudModule owner;

    ProgressHandler(CloudModule owner) {
        super(Looper.getMainLooper());
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what < 0 || msg.what >= owner.sizeViews.size()) {
            return;
        }
        Point point = (Point) msg.obj;
        owner.sizeViews.get(msg.what).setText(CloudUtil.formatSize(point.y) + "/" + CloudUtil.formatSize(point.x));
    }
}
