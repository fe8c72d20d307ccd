/*
 * Runs toast operations for a ToastController on the given looper: message 3841 creates the toast,
 * 3842 sets its text and shows it, and 3843 stops repeats and cancels it. A 3842 that arrives
 * before any 3841 is dropped because no toast exists yet. The data bundle carries the text under
 * "message", either as a resource id or as a CharSequence, and the duration under "mode".
 */
package com.ralderia.view.common;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

class ToastHandler extends Handler {
	final ToastController controller;

	ToastHandler(ToastController controller, Looper looper) {
		super(looper);
		this.controller = controller;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 3841) {
			controller.toast = Toast.makeText(controller.context, "", Toast.LENGTH_LONG);
		} else if (msg.what == 3842) {
			if (controller.toast == null)
				return;
			Bundle data = msg.getData();
			if (data == null)
				return;
			Object msgObject = data.get("message");
			if (msgObject == null)
				return;
			try {
				if (msgObject instanceof Integer) {
					Integer tmp = Integer.class.cast(msgObject);
					controller.toast.setText(tmp);
				} else if (msgObject instanceof CharSequence) {
					CharSequence tmp = CharSequence.class.cast(msgObject);
					controller.toast.setText(tmp);
				}
			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
			}
			int mode = data.getInt("mode", Toast.LENGTH_LONG);
			if (mode == 2) {
				// mode 2 keeps the toast visible by re-posting the same message
				controller.toast.setDuration(Toast.LENGTH_LONG);
				controller.toast.show();
				Message newMsg = Message.obtain();
				newMsg.copyFrom(msg);
				controller.handler.sendMessageDelayed(newMsg, 3000);
			} else {
				// Removing any pending mode-2 repeat means a plain show ends the repeating cycle.
				controller.handler.removeMessages(3842);
				controller.toast.setDuration(mode);
				controller.toast.show();
			}
		} else if (msg.what == 3843) {
			controller.handler.removeMessages(3842);
			if (controller.toast != null) {
				controller.toast.cancel();
			}
		}
	}
}
