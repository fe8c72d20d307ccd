/*
 * A ViewPager that shows one photo per page and stops intercepting touches while a page's
 * UilMatrixImageView reports that its image is moving, so the gesture stays with the image instead
 * of flipping pages. AlbumPagerAdapter inflates one page per LocalImage and makes the pager that
 * page's moving listener. It hands the stored single-tap listener to the page. It then passes the
 * photo path to d_2.a().a together with the shared displayOptions and imageLoadingListener and a
 * per-page ProgressListener. That listener writes a percentage into the page's progress label.
 */
package com.ralderia.view.uil;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.foxit.mobile.pdf.edit.R;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.c_2;
import com.nostra13.universalimageloader.core.d_2;

import java.util.List;

public class UilAlbumViewPager extends ViewPager implements UilMatrixImageView.OnMovingListener {
	/**
	 * Set by onMovingStarted and cleared by onMovingStopped; while it is true, touches are not
	 * intercepted.
	 */
	private boolean touchLocked = false;
	private UilMatrixImageView.OnSingleTapListener singleTapListener;

	/**
	 * One listener instance is shared by every page this pager's adapter creates.
	 */
	com.nostra13.universalimageloader.core.d.a_2 imageLoadingListener = new AlbumImageLoadingListener(
			this);
	/**
	 * Built once per pager and reused for every page; RGB_565 stores 2 bytes per pixel.
	 */
	c_2 displayOptions = new c_2.a_2()
			.a(true).b(false).a(Bitmap.Config.RGB_565)
			.a(ImageScaleType.EXACTLY).a(new com.nostra13.universalimageloader.core.b.b()).a();

	public UilAlbumViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// While an image is being moved, the pager must not take over the gesture
		if (touchLocked) {
			return false;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public void onMovingStarted() {
		touchLocked = true;
	}

	@Override
	public void onMovingStopped() {
		touchLocked = false;
	}
	
	/**
	 * Only pages instantiated after this call receive the listener, because each page reads the
	 * field when it is created.
	 */
	public void setnOnSingleTapListener(UilMatrixImageView.OnSingleTapListener listener){
		this.singleTapListener = listener;
	}

	/**
	 * This is an inner class, so it is created as albumPager.new AlbumPagerAdapter(...) and reads
	 * the enclosing pager's context, listeners and options.
	 */
	public class AlbumPagerAdapter extends PagerAdapter {
		private List<LocalImage> photos;

		public AlbumPagerAdapter(List<LocalImage> photos) {
			this.photos = photos;
		}

		@Override
		public int getCount() {
			return photos.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View v = View.inflate(getContext(),
					R.layout._50300_future2pdf_item_album_pager, null);
			// The page is added to the container here, and the same view is returned as the key
			// that isViewFromObject compares by identity.
			container.addView(v);
			assert v != null;
			UilMatrixImageView imageView = (UilMatrixImageView) v.findViewById(R.id._50300_photo2pdf_item__album_image);
			imageView.setOnMovingListener(UilAlbumViewPager.this);
			imageView.setOnSingleTapListener(singleTapListener);
			final LocalImage photo = photos.get(position);
			// The ProgressListener is bound to this page's root view v, so progress text lands on
			// the right page even when several pages load at once.
			d_2.a().a(
					photo.getPath(),
					new com.nostra13.universalimageloader.core.c.b(imageView),
					displayOptions, imageLoadingListener, new ProgressListener(v),
					photo.getOrientation());
			return v;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
		
		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager discard and recreate every page on
			// notifyDataSetChanged instead of keeping existing views.
			return POSITION_NONE;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

	}
	
	/**
	 * It holds the page root rather than the image view so it can reach the percentage label that
	 * sits beside the image.
	 */
	class ProgressListener implements com.nostra13.universalimageloader.core.d.b {
		private View itemView = null;

		public ProgressListener(View view) {
			itemView = view;
		}

		@Override
		public void a(String imageUri, View view, int current, int total) {
			TextView tv = (TextView) itemView.findViewById(R.id._50300_photo2pdf_item__album_current_procress);
	        // Multiplying before dividing keeps the integer percentage: 512 of 2048 gives
	        // 51200/2048 = 25, while dividing first would give 0; bringToFront keeps the label
	        // above the image.
	        tv.setText(String.valueOf(current * 100 / total) + "%");
	        tv.bringToFront();
			
		}

	}
}
