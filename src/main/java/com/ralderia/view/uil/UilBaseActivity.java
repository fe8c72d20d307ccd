/*
 * Base for the album screens: it fixes portrait orientation and the Read_White theme, and
 * registers each instance with ActivityTracker on create and unregisters it on destroy. Between
 * two resumes it lets only one startActivityForResult call through, so repeated taps cannot open
 * duplicate screens.
 */
package com.ralderia.view.uil;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.plat.FxFragmentActivityV4;
import com.ralderia.app.util.ActivityUtil;

public class UilBaseActivity extends FxFragmentActivityV4 {
	/**
	 * Set false on create and true on destroy, so it means destroyed rather than merely stopped.
	 */
	protected boolean stopped;
	private boolean startAllowed = true;

	@Override
	protected void superOnCreate(Bundle savedInstanceState) {
		super.superOnCreate(savedInstanceState);
		stopped = false;
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		ActivityUtil.init(this);
		setTheme(R.style.Theme_Read_White);
		ActivityUtil.setup(this);
		ActivityTracker.getInstance().register(this);
	}

	@Override
	protected void superOnDestroy() {
		super.superOnDestroy();
		stopped = true;
		ActivityTracker.getInstance().unregister(this);
	}
	
	@Override
	protected void superOnResume() {
		super.superOnResume();
		// Re-arms the start guard each time the activity returns to the foreground, for example
		// after a started screen finishes.
		startAllowed = true;
	}
	
	protected boolean isStartAllowed(){
		return startAllowed;
	}
	
	protected void disallowStart(){
		startAllowed = false;
	}
	
	@Override
	public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
		// Only one start is let through until this activity resumes again
		if (!isStartAllowed()) return;
		disallowStart();
		super.startActivityForResult(intent, requestCode, options);  
	}

}
