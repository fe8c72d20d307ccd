package com.ralderia.home.scan.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.util.DensityUtil;
import com.pellenia.android.appframework.BitmapWithMetadata;

/**
* The view, show on the bottom of Scanner window
* <br>Show on bottom of ScannerActivity, when document have a picture,
* the top-left corner will have one frame,
* the number indicate how many pictures will be translated to PDF
* <br>the number(frame) for the thumbnail image,
* click the number(frame), can preview the image and operate the image
*/
public class ScannerPreviewBarView extends RelativeLayout {
	private TextView previewButton;
	private ImageView imageView;
	private Activity parent;
	private int thumbnailSize;
	
	/**
   * Create one ScannerPreviewBarView object
   * 
   * @param context
   * 			The context the view runs in
   */
  public ScannerPreviewBarView(Context context) {
	super(context);
	initView(context);
  }

  public ScannerPreviewBarView(Context context, AttributeSet attrs) {
	super(context, attrs);
	initView(context);
  }
  
  /**
   * The view needs an Activity context, since getContext is cast to Activity.
   */
  private void initView(Context context) {
	parent = (Activity) getContext();
	View content = (LayoutInflater.from(context))
			.inflate(R.layout._60000_photo2pdf_fragment_scanner_preview_bar, null, false);
	this.previewButton = (TextView) content.findViewById(R.id.scan_doc_preview_button);
	thumbnailSize = DensityUtil.dp2px(parent, parent.getResources().getInteger(R.integer.scanner_thumbnail_preview_size));
	previewButton.setWidth(thumbnailSize);
	previewButton.setHeight(thumbnailSize);
	imageView =  (ImageView) content.findViewById(R.id.scan_photo_count_imageview);
	imageView.setMaxWidth(thumbnailSize);
	imageView.setMaxHeight(thumbnailSize);
	addView(content);
  }
  
  /**
   * The picture number in the document
   * 
   * @return int
   * 			The number of Bitmap in the Document,
   * 			if call 'getPictureCount' get 0,
   * 			it means no picture in document
   * @see #getPictureCount()
   */
  public int getPictureCount(){
	  CharSequence text = previewButton.getText();
	  if(text != null && text.length() != 0)
		  return Integer.valueOf(text.toString());
	  else
		  return 0;
  }
  /**
   * describe how many bitmap in one document
   * @param count
   * 			The number of bitmap will be translated to PDF
   */
  public void setPictureCount(int count){
	  // A count of zero or below hides the button, but the number is still stored in the text.
	  if(count > 0){
		  previewButton.setVisibility(View.VISIBLE);
	  }
	  else{
		  previewButton.setVisibility(View.INVISIBLE);
	  }
	  previewButton.setText(String.valueOf(count));
  }
  /**
   * take fragment result to thumbnail image
   * @param srcImage The thumbnail image will be displayed
   * @see BitmapWithMetadata
   * @see #setPicture(BitmapWithMetadata)
   */
  public void setPicture(BitmapWithMetadata srcImage){
	  	// Centers the image inside the square thumbnail by shifting along the shorter side. For
	  	// example, a 300x600 image in a 100px square gives hw 0.5 and an x offset of 25. A square
	  	// image gets offset 0.
	  	if(srcImage.getWidth()<srcImage.getHeight()){
	  		float hw =  ((float)srcImage.getWidth())/((float)srcImage.getHeight());
	  		float diffW = (thumbnailSize - hw * thumbnailSize)/2;
	  		imageView.setX(diffW);
	  		imageView.setY(0);
	  	}
	  	else{
	  		float wh =  ((float)srcImage.getHeight())/((float)srcImage.getWidth());
	  		float diffH = (thumbnailSize - wh * thumbnailSize)/2;
	  		imageView.setY(diffH);
	  		imageView.setX(0);
	  	}
	    imageView.setImageBitmap(srcImage.getBitmap());
  }
	public TextView getPreviewPicture() {
		return previewButton;
	}
}
