/*
 * Application whose startup runs through initApplication, which is the method that calls the
 * framework onCreate.
 */
package com.ralderia.app.plat;

import android.app.Application;

public class FxApplication extends Application {
	@Override
	public void onCreate() {
		initApplication();		
	}
	
    public void initApplication() {
    	super.onCreate();
	}    

}
