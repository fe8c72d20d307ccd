/*
 * Service base that sends start requests to handleStartCommand, whose default returns the
 * framework result, and sends binding to the abstract createBinder, which each subclass must
 * implement.
 */
package com.ralderia.app.plat;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class FxService extends Service{
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return handleStartCommand(intent, flags, startId);
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return createBinder(intent);
	}
	
	public abstract IBinder createBinder(Intent intent);
	
	public int handleStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}
}
