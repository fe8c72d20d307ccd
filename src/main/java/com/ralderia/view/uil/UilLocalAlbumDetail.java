/*
 * An activity that shows one folder's photos as a checkable grid and, on demand, as a full-screen
 * UilAlbumViewPager, with a selection limit of 9. superOnCreate reads the folder path and name
 * from the intent extras and fills the grid from LocalAlbumManager.getPhotos. It then switches
 * selectedPhotos to albumManager.getSelectedImages() and clears the manager's confirmed flag.
 * Every checkbox, in grid rows and in the pager header, reports to onCheckedChanged, which adds or
 * removes the photo held in the checkbox tag and refreshes both finish buttons. showPhotoAt and
 * showGrid swap between the two views. The finish buttons close UilLocalAlbum through
 * ActivityTracker, confirm the selection and return RESULT_OK.
 */
package com.ralderia.view.uil;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.util.AppResource;
import com.nostra13.universalimageloader.core.c_2;
import com.nostra13.universalimageloader.core.d_2;

import java.util.ArrayList;
import java.util.List;

public class UilLocalAlbumDetail extends UilBaseActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener,
		UilMatrixImageView.OnSingleTapListener {

	GridView gridView;
	TextView titleView;
	View titleBar;
	View pagerContainer;
	TextView finishButton;
	TextView headerFinishButton;
	UilAlbumViewPager albumPager;
	TextView photoCountView;
	ImageView backButton;
	View itemHeaderBar;
	CheckBox selectCheckBox;
	String folderPath;
	String folderName;

	/**
	 * Stays null when getPhotos returns null, and in that case the grid gets no adapter.
	 */
	List<LocalImage> photos = null;
	/**
	 * Replaced at the end of superOnCreate by the manager's list, so this empty list only affects
	 * the button labels computed before that point.
	 */
	List<LocalImage> selectedPhotos = new ArrayList<LocalImage>();

	LocalAlbumManager albumManager = LocalAlbumManager.getInstance();

	@Override
	protected void superOnCreate(Bundle savedInstanceState) {
		super.superOnCreate(savedInstanceState);
		setContentView(R.layout._50300_photo2pdf_local_album_detail);
		titleView = (TextView) findViewById(R.id.album_title);
		finishButton = (TextView) findViewById(R.id.album_finish);
		headerFinishButton = (TextView) findViewById(R.id.header_finish);

		gridView = (GridView) findViewById(R.id.gridview);
		titleBar = findViewById(R.id.album_title_bar);
		albumPager = (UilAlbumViewPager) findViewById(R.id.albumviewpager);
		pagerContainer = findViewById(R.id.pagerview);
		photoCountView = (TextView) findViewById(R.id.header_bar_photo_count);
		albumPager.setOnPageChangeListener(pageChangeListener);
		albumPager.setnOnSingleTapListener(this);
		backButton = (ImageView) findViewById(R.id.header_bar_photo_back);
		itemHeaderBar = findViewById(R.id.album_item_header_bar);
		selectCheckBox = (CheckBox) findViewById(com.sina.weibo.R.id.checkbox);
		selectCheckBox.setOnCheckedChangeListener(this);
		backButton.setOnClickListener(this);
		finishButton.setOnClickListener(this);
		headerFinishButton.setOnClickListener(this);
		findViewById(R.id.scanner_local_album_back_button)
				.setOnClickListener(this);
		finishButton.setContentDescription(AppResource.getString(
				"hm_photo2pdf_delect_done", R.string.hm_photo2pdf_delect_done));

		// The starting intent must carry extras; both folder keys are read from them.
		folderPath = getIntent().getExtras().getString("local_folder_path");
		folderName = getIntent().getExtras().getString("local_folder_name");

		final List<LocalImage> photosFromAlbum = albumManager
				.getPhotos(folderPath);
		if (photosFromAlbum != null) {
			photos = photosFromAlbum;
			PhotoAdapter adapter = new PhotoAdapter(this, photosFromAlbum);
			titleView.setText(folderName);
			gridView.setAdapter(adapter);
			String done = AppContext.getInstance().getApplicationContext().getResources()
					.getString(R.string.hm_photo2pdf_delect_done);
			// selectedPhotos is still the fresh empty list here, so the label reads 0/9 and only
			// LocalAlbumManager's count can enable the buttons.
			if (selectedPhotos.size() + LocalAlbumManager.getInstance().getSelectedCount() > 0) {
				finishButton.setText(done + "(" + selectedPhotos.size()
						+ "/9)");
				finishButton.setEnabled(true);
				headerFinishButton.setText(done + "(" + selectedPhotos.size()
						+ "/9)");
				headerFinishButton.setEnabled(true);
			} else {
				finishButton.setText(done);
				headerFinishButton.setText(done);
			}
		}

		// Assigned after the grid adapter is set, but rows read this field each time getView runs,
		// so rows drawn later see the manager's selection.
		selectedPhotos = albumManager.getSelectedImages();
		// The flag is cleared on every entry and set true only by the finish buttons in onClick.
		LocalAlbumManager.getInstance().setSelectionConfirmed(false);
	}

	/**
	 * A field initializer, so it is set before superOnCreate registers it on the pager.
	 */
	private ViewPager.OnPageChangeListener pageChangeListener = new PageChangeHandler(this);

	/**
	 * Builds a new AlbumPagerAdapter on every call, so pages are rebuilt from photos each time the
	 * pager opens. The counter is 1-based: position 4 of 20 photos shows 5/20.
	 */
	void showPhotoAt(int position) {
		pagerContainer.setVisibility(View.VISIBLE);
		gridView.setVisibility(View.GONE);
		findViewById(R.id.album_title_bar).setVisibility(View.GONE);
		albumPager.setAdapter(albumPager.new AlbumPagerAdapter(photos));
		albumPager.setCurrentItem(position);
		photoCountView.setText((position + 1) + "/" + photos.size());
		if (position == 0) {
			selectCheckBox.setTag(photos.get(position));
			selectCheckBox.setChecked(selectedPhotos.contains(photos
					.get(position)));
		}
	}

	/**
	 * Notifying the grid adapter makes row checkboxes reflect any selection changes made in the
	 * pager.
	 */
	private void showGrid() {
		pagerContainer.setVisibility(View.GONE);
		gridView.setVisibility(View.VISIBLE);
		findViewById(R.id.album_title_bar).setVisibility(View.VISIBLE);
		BaseAdapter baseAdapter = (BaseAdapter) gridView.getAdapter();
		baseAdapter.notifyDataSetChanged();
	}

	public class PhotoAdapter extends BaseAdapter {
		private Context context;
		List<LocalImage> photos;
		c_2 options;

		public PhotoAdapter(Context context, List<LocalImage> photos) {
			this.context = context;
			this.photos = photos;
			// Thumbnails use the same option chain as the folder list, with a width of a quarter
			// of the screen.
			options = new c_2.a_2()
					.a(true).b(false).b(R.drawable._70000_fx_activity_icon)
					.c(R.drawable._70000_fx_activity_icon)
					.a(R.drawable._70000_fx_activity_icon)
					.a(Bitmap.Config.RGB_565)
					.a(new com.nostra13.universalimageloader.core.assist.c(
							AppContext.getInstance().getAppDisplay().getScreenWidth()/4, 0))
					.a(new com.nostra13.universalimageloader.core.b.b()).a();
		}

		@Override
		public int getCount() {
			return photos.size();
		}

		public LocalImage getPhoto(int position) {
			return photos.get(position);
		}

		@Override
		public Object getItem(int position) {
			return getPhoto(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			PhotoViewHolder holder = null;
			if (convertView == null || convertView.getTag() == null) {
				holder = new PhotoViewHolder();
				convertView = getLayoutInflater().inflate(
						R.layout._50300_photo2pdf_simple_list_item, null);
				holder.imageView = (ImageView) convertView
						.findViewById(R.id._50300_photo2pdf_simple_list_item_imageView);
				holder.checkBox = (CheckBox) convertView
						.findViewById(R.id._50300_photo2pdf_simple_list_item_checkbox);
				// The activity itself is the listener, so a tick in the grid goes through the same
				// 9-photo limit as the pager checkbox.
				holder.checkBox.setOnCheckedChangeListener(UilLocalAlbumDetail.this);
				convertView.setTag(holder);
			} else {
				holder = (PhotoViewHolder) convertView.getTag();
			}
			final LocalImage photo = photos.get(position);
			d_2.a().a(
					photo.getThumbnailPath(),
					new com.nostra13.universalimageloader.core.c.b(holder.imageView),
					options, imageLoadingListener, null, photo.getOrientation());	
			// The tag must be set before setChecked. On a recycled row, setChecked fires
			// onCheckedChanged, which reads the tag to know which photo changed.
			holder.checkBox.setTag(photo);
			holder.checkBox.setChecked(selectedPhotos.contains(photo));
			// A new listener is created on each bind so it carries the current position, because
			// recycled views change position.
			holder.imageView.setOnClickListener(new PhotoClickListener(this, position));
			return convertView;
		}

		private class PhotoViewHolder {
			ImageView imageView;
			CheckBox checkBox;
		}

	}

	@Override
	public void toggleHeaderBar() {
		// The fade lasts 300 ms in either direction; the show branch makes the bar VISIBLE before
		// starting its fade-in.
		if (itemHeaderBar.getVisibility() == View.VISIBLE) {
			final AlphaAnimation alphaAnimation = new AlphaAnimation(1,
					(float) 0.0);
			alphaAnimation.setDuration(300);
			itemHeaderBar.startAnimation(alphaAnimation);
			itemHeaderBar.setVisibility(View.GONE);
		} else {
			itemHeaderBar.setVisibility(View.VISIBLE);
			final AlphaAnimation alphaAnimation = new AlphaAnimation(
					(float) 0.0, 1);
			alphaAnimation.setDuration(300);
			itemHeaderBar.startAnimation(alphaAnimation);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.album_finish:
		case R.id.header_finish:
			// This also closes the tracked UilLocalAlbum, and the selection is marked confirmed
			// before RESULT_OK is set and this screen finishes.
			ActivityTracker.getInstance().finishActivity(UilLocalAlbum.class);
			LocalAlbumManager.getInstance().setSelectionConfirmed(true);
			setResult(RESULT_OK);
			finish();
			break;
		case R.id.header_bar_photo_back:
			showGrid();
			break;
		// Leaves without a result and without confirming, so the confirmed flag stays false as
		// superOnCreate left it.
		case R.id.scanner_local_album_back_button:
			finish();
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// In pager view, Back returns to the grid; only from the grid does it close the activity.
		if (pagerContainer.getVisibility() == View.VISIBLE)
			showGrid();
		else
			super.onBackPressed();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Unchecking removes the tagged photo. Checking adds it unless it is already present or 9
		// photos are already selected.
		if (!isChecked) {
			if (selectedPhotos.contains(buttonView.getTag())) {
				selectedPhotos.remove(buttonView.getTag());
			}
		} else if (!selectedPhotos.contains(buttonView.getTag())) {
			// With 9 selected, a tenth tick shows a toast and is undone. setChecked(false)
			// re-enters this method, where the remove branch finds nothing to remove and only the
			// labels are refreshed.
			if (selectedPhotos.size() >= 9) {
				Toast.makeText(
						this,
						AppResource.getString("scan_select_photo_most",
								R.string.scan_select_photo_most),
						Toast.LENGTH_SHORT).show();
				buttonView.setChecked(false);
				return;
			}
			// The cast relies on every checkbox routed here carrying a LocalImage tag, as getView
			// and showPhotoAt set it.
			selectedPhotos.add((LocalImage) buttonView.getTag());
		}
		String done = AppContext.getInstance().getApplicationContext().getResources()
				.getString(R.string.hm_photo2pdf_delect_done);
		// Buttons stay enabled while either this screen or LocalAlbumManager holds a selection; the
		// label counts only this screen's list.
		if (selectedPhotos.size() + LocalAlbumManager.getInstance().getSelectedCount() > 0) {
			finishButton.setText(done + "(" + selectedPhotos.size() + "/9)");
			finishButton.setEnabled(true);
			headerFinishButton.setText(done + "(" + selectedPhotos.size()
					+ "/9)");
			headerFinishButton.setEnabled(true);
		} else {
			finishButton.setText(done);
			finishButton.setEnabled(false);
			headerFinishButton.setText(done);
			headerFinishButton.setEnabled(false);
		}

	}

	/**
	 * A single instance is shared by every grid thumbnail load in PhotoAdapter.getView.
	 */
	com.nostra13.universalimageloader.core.d.c imageLoadingListener = new ImageLoadHandler(
			this);

}
