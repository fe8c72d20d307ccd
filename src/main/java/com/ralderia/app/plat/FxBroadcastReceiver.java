/*
 * Broadcast receiver that forwards every onReceive to handleReceive. The default handleReceive
 * does nothing, so subclasses override it to act on broadcasts.
 */
package com.ralderia.app.plat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class FxBroadcastReceiver extends BroadcastReceiver{
	@Override
	public void onReceive(Context context, Intent intent) {
		handleReceive(context, intent);
	}
	
	public void handleReceive(Context context, Intent intent) {
		
	}
}
