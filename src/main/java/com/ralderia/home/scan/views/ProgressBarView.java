package com.ralderia.home.scan.views;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.view.dialog.UICircleProgressDialog;

/**
 * 
 * The view used for show waiting dialog (ProgressBar or ProgressDialog)
 * <br>Default is not visible,
 * after need to show, please use 'show()' method,
 * call dismiss() method to disappear
 * 
 * @see ProgressDialog
 * 
 */
public class ProgressBarView extends FrameLayout {
	
  private TextView progressText;
  private ImageView progressImage;
  private Drawable progressBackground;
  ProgressDialog progressDialog;
  UICircleProgressDialog circleDialog;
  Context context;
  
  /**
   * Create one ProgressBarView object
   * 
   * @param context
   * 			The context the view runs in
   */
  public ProgressBarView(Context context) {
	super(context);
	// Layout is inflated with the application context, not the context passed in.
	initView(AppContext.getInstance().getApplicationContext());
	this.context = AppContext.getInstance().getApplicationContext();
  }
  
  public ProgressBarView(Context context, AttributeSet attrs) {
	super(context, attrs);
	initView(AppContext.getInstance().getApplicationContext());
  }
  
  private void initView(Context context) {
    LayoutInflater.from(context).inflate(R.layout._60000_photo2pdf_fragment_progress_bar, this,true);
    // Clickable, so that when the view is visible it takes touches instead of letting them through
    // to the views below.
    setClickable(true);
    setVisibility(View.INVISIBLE);
    
    progressText = (TextView) findViewById(R.id.progress_text);
	progressImage = (ImageView) findViewById(R.id.progress_bar);
    AnimationUtils
        .loadAnimation(getContext(), R.anim.photo2pdf_rotate_loading);

    progressBackground = progressText.getBackground();
  }

  /**
   * To display the progress circle
   * 
   */
  public void show(Activity activity,boolean showDialog) {
	  if(showDialog){
		  // Each dialog is created once, with the first activity passed in, and later calls reuse
		  // it.
		  if(progressDialog==null){
			  progressDialog = new ProgressDialog(activity);
			  progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			  progressDialog.setCancelable(false);
			  progressDialog.setIndeterminate(false);
		  }
		  // Showing the spinner dialog clears any earlier message.
		  progressDialog.setMessage("");
		  AppContext.getInstance().getDialogManager().showDialog(progressDialog, null);
	  }
	  else{
		  if(circleDialog==null){
			  circleDialog = new UICircleProgressDialog(activity);
			  circleDialog.setStyle(ProgressDialog.STYLE_SPINNER);
			  circleDialog.setCancelable(false);
			  circleDialog.setIndeterminate(false);
		  }
		  AppContext.getInstance().getDialogManager().showDialog(circleDialog, null);
	  }
  }
  /**
   * To display the message
   * @param message
   * 			The message will be displayed
   * 
   */
  public void setMessage(String message){
	  if(progressDialog!= null)
		  progressDialog.setMessage(message);
  }
  /**
   * To remove circle from window
   * 
   */
  public void hide() {
	  if(progressDialog!=null && progressDialog.isShowing())
		  AppContext.getInstance().getDialogManager().dismiss(progressDialog);
	  if(circleDialog!=null && circleDialog.isShowing())
		  AppContext.getInstance().getDialogManager().dismiss(circleDialog);
  }
}
