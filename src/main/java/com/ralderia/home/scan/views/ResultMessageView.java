package com.ralderia.home.scan.views;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

import com.foxit.mobile.pdf.edit.R;
import com.pellenia.android.appframework.DetectionResult;

/**
* The additional explanation
* 
* <br>After scan the document, when the scale of detection result element change,
* the system will popup the message, 
* tell user how scan quality can be upgrade.
* 
* @see TextView
*/
public class ResultMessageView extends TextView {
  
  /**
   * Create one ResultMessageView object
   * 
   * @param context
   * 			The context the view runs in
   * @see Context
   * @see AttributeSet
   */
	public ResultMessageView(Context context){
		super(context);
		initView();
	}
	public ResultMessageView(Context context,AttributeSet attrs){
		super(context,attrs);
		initView();
	}
	protected void initView(){
		// The view needs an Activity context, or this cast throws.
		Activity parent = (Activity) getContext();
		Resources resources = getResources();
	}
	
	@Override
	protected void onDraw(Canvas canvas){
		super.onDraw(canvas);
	}
	
	/**
	 * The result of document scan, post to the view
	 * @param result
	 * 			the current detection result
	 * @see DetectionResult
	 */
	public void setDetectionResult(DetectionResult result){
		// A null result keeps the message currently shown.
		if (result == null) {
			return;
		}
		Integer message = null;
		// The checks run in priority order, so only the first problem found is reported. "Hold
		// still" appears only when all the checks pass.
		if (!result.isValid()) {
			message = R.string.scanner_message_no_detection;
		} else if (result.isTooDark()) {
			message = R.string.scanner_message_too_dark;
		} else if (!result.isLargeEnough()) {
			message = R.string.scanner_message_move_closer;
		} else if (result.hasGlare()) {
			message = R.string.scanner_message_glare;
		} else {
			message = R.string.scanner_message_hold_still;
		}
		
		String messageTxt = "";
		if(message!=null)
			messageTxt = getContext().getResources().getString(message);
		setText(messageTxt);
	}
}
