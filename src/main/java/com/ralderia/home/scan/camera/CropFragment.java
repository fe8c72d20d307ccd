/*
 * Lets the user adjust the four crop corners of one page of a DocumentSession. createView reads
 * the session, page number, maximum width and height and the detected corners from the launching
 * intent. It scales the page bitmap to fit and hands both to CropView. Saving, through the save
 * button or the apply menu item, clamps the corners to 0..1, returns them as RESULT_DETECTION with
 * RESULT_OK and finishes. Cancel finishes without setting a result. The "full" label resets the
 * crop to CropView.CORNER_POINTS.
 */
package com.ralderia.home.scan.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.plat.FxFragment;
import com.ralderia.app.util.DensityUtil;
import com.ralderia.home.scan.views.CropView;
import com.pellenia.android.appframework.BitmapWithMetadata;
import com.pellenia.android.appframework.DocumentSession;

import java.util.ArrayList;
import java.util.List;

public class CropFragment extends FxFragment implements View.OnClickListener {

	private CropView cropView;
    private DocumentSession session;
	/**
	 * Static, so its value is shared by every instance and outlives the fragment. It holds the
	 * corners passed to CropView and, after saving, the clamped corners.
	 */
	public static PointF[] detectedPoints = new PointF[0];

	private ImageView saveButton;
	private ImageView cancelButton;
	/**
	 * Static label whose text color also records state. Gray means the crop is already the default
	 * one, and the save and cancel paths set it to null before finishing.
	 */
	public static TextView fullView;
	/**
	 * The scaled page bitmap. It is kept so that the "full" action can reset CropView with the
	 * same image.
	 */
	private BitmapWithMetadata pageImage;

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout._60000_photo2pdf_fragment_cropview, container, false);
		cropView = (CropView) layout.findViewById(R.id.cropView);

		Intent intent = getActivity().getIntent();

        session = (DocumentSession) intent.getSerializableExtra("com.pellenia.android.appframework.DocumentSession");
        // Missing extras default to page 0 and to a zero maximum width and height.
        int page = intent.getIntExtra("page", 0);

		int maxWidth = intent.getIntExtra("width", 0);
		int maxHeight = intent.getIntExtra("height", 0);

		Bundle bundle = intent.getExtras();
		List<PointF> pointFList = bundle.getParcelableArrayList("RESULT_DETECTION");

		// Only the first four detected points are used, and fewer are passed on as they are. For
		// example, six points give a four-element array and an empty list gives an empty array.
		int ptFListSize = Math.min(pointFList.size(), 4);
		List<PointF> subPointFList = pointFList.subList(0, ptFListSize);
		detectedPoints = subPointFList.toArray(new PointF[subPointFList.size()]);

        BitmapWithMetadata bm = session.getImageForPage(page);
        Bitmap bitmap = bm.getBitmap();
        
        Matrix m = new Matrix();
		
		int srcWidth = bm.getWidth();
		int srcHeight = bm.getHeight();
		AppContext.getInstance().getAppDisplay().getScreenWidth();
		// The fit box is the maximum size shrunk by 50 dp on each axis. Note that the whole margin
		// comes off each dimension once, not once per side.
		float margin = DensityUtil.dp2px(50.0f);
		float realMaxWidth = maxWidth - margin;
		float realMaxHeight = maxHeight - margin;
		
		float newScaleX = realMaxWidth/srcWidth + (0.0f);
		float newScaleY = realMaxHeight/srcHeight + (0.0f);
		float newScale = 0.0f;
		
		// Takes the smaller of the two axis scales so that the whole bitmap fits inside the box.
		// For example, with a 1080x1920 maximum, a 100 px margin and a 2000x3000 bitmap, the
		// scales are 0.49 and about 0.607, so 0.49 is chosen and the result is 980x1470.
		if (newScaleX >= newScaleY) {
			newScale = newScaleY;
		} else {
			newScale = newScaleX;
		}
		
		m.postScale(newScale, newScale);
		
		// Creates a new filtered bitmap scaled by the matrix. The session's original bitmap is
		// left unchanged.
		Bitmap newbm = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
        
		pageImage = new BitmapWithMetadata();
        pageImage.setBitmap(newbm);
        
        cropView.setBitmap(pageImage);
		cropView.setPoints(detectedPoints);
		
		saveButton = (ImageView) layout.findViewById(R.id.photo2pdf_fragment_editimage_corp_save);
		saveButton.setOnClickListener(this);
		
		cancelButton = (ImageView) layout.findViewById(R.id.photo2pdf_fragment_editimage_corp_cancel);
		cancelButton.setOnClickListener(this);
		
		fullView = (TextView) layout.findViewById(R.id.photo2pdf_cropview_full);
		
		// Grays the label when the detected points already form the default crop. Otherwise it is
		// shown in the active color so that the reset is offered.
		if (cropView.isDefaultCrop()) {
			fullView.setTextColor(Color.parseColor("#a7a7a7"));
		}else {
			fullView.setTextColor(Color.parseColor("#FFaf44af"));
		}
		
		fullView.setOnClickListener(this);
		
        return layout;
	}
	
	@Override
	public void superOnCreate(Bundle savedInstanceState) {
		super.superOnCreate(savedInstanceState);
		this.setHasOptionsMenu(true);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menuitem_apply: {
			Intent intent = new Intent();
			// The same save sequence as the save button in onClick. The corners are clamped in
			// place to the 0..1 range, so an x of 1.2 becomes 1 and a y of -0.1 becomes 0.
			detectedPoints = cropView.getCroppedPoints();
			ArrayList<PointF> pointFList = new ArrayList<PointF>();
			for (int i = 0; i < detectedPoints.length; i++) {
                PointF pointF = detectedPoints[i];
                pointF.x = Math.min(1, Math.max(0, pointF.x));
				pointF.y = Math.min(1, Math.max(0, pointF.y));
				pointFList.add(pointF);
			}
			intent.putExtra("RESULT_DETECTION", pointFList);
			getActivity().setResult(Activity.RESULT_OK, intent);
			// Cleared before finishing because the static field would otherwise keep this layout's
			// TextView alive after the fragment is gone.
			fullView = null;
			getActivity().finish();
			return true;
		}
		default:
			return false;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.photo2pdf_fragment_editimage_corp_save:
			Intent intent = new Intent();
			detectedPoints = cropView.getCroppedPoints();
			ArrayList<PointF> pointFList = new ArrayList<PointF>();
			for (int i = 0; i < detectedPoints.length; i++) {
                PointF pointF = detectedPoints[i];
                pointF.x = Math.min(1, Math.max(0, pointF.x));
				pointF.y = Math.min(1, Math.max(0, pointF.y));
				pointFList.add(pointF);
			}
			intent.putExtra("RESULT_DETECTION", pointFList);
			getActivity().setResult(Activity.RESULT_OK, intent);
			fullView = null;
			getActivity().finish();
			break;
		case R.id.photo2pdf_fragment_editimage_corp_cancel:
			fullView = null;
			getActivity().finish();
			break;
		case R.id.photo2pdf_cropview_full:
			// A gray label means the crop is already the default, so there is nothing to reset.
			// Otherwise the label is grayed and CropView is reloaded with the stored bitmap and
			// the corner points.
			if (fullView.getCurrentTextColor() == Color.parseColor("#a7a7a7")) {
				return;
			}else {
				fullView.setTextColor(Color.parseColor("#a7a7a7"));
				cropView.setBitmap(pageImage);
				cropView.setPoints(CropView.CORNER_POINTS);
			}
			break;
		default:
			break;
		}
	}
}
