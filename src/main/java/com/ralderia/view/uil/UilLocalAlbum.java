/*
 * A portrait activity that lists album folders in a ListView. superOnCreate wires the back button
 * and FolderClickListener, starts the rotating animation on the progress image, and asks
 * LocalAlbumManager.loadFolders to deliver the folders to AlbumLoadCallback. FolderAdapter renders
 * each AlbumFolder as its name with a photo count and the first photo's thumbnail. While it is
 * being constructed, it also refills the activity's folderPaths and folderNames lists in folder
 * order.
 */
package com.ralderia.view.uil;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.nostra13.universalimageloader.core.c_2;
import com.nostra13.universalimageloader.core.d_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the photo folders from LocalAlbumManager; the rotating progress view runs while the folders
 * load through AlbumLoadCallback.
 */
public class UilLocalAlbum extends UilBaseActivity {
	
	ListView folderList;
	ImageView progressView;
	/**
	 * These lists are index-aligned with the folders of the most recently constructed
	 * FolderAdapter: entry i holds the path and name of folder i. Each new adapter replaces both
	 * lists.
	 */
	List<String> folderPaths;
	List<String> folderNames;
		
	@Override
	protected void superOnCreate(Bundle savedInstanceState) {
		super.superOnCreate(savedInstanceState);
		setContentView(R.layout._50300_photo2pdf_local_album);
		
		findViewById(R.id.scanner_local_album_back_button).setOnClickListener(new BackClickListener(this));
		folderList = (ListView) findViewById(R.id.scanner_local_album_folder_list);
		folderList.setOnItemClickListener(new FolderClickListener(this));
		progressView = (ImageView) findViewById(R.id.scanner_local_album_progress);
		// The animation starts before loadFolders is called, so the spinner is already running
		// while the folders load.
		Animation fadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.photo2pdf_rotate_loading);
		progressView.startAnimation(fadeOutAnimation);
		final LocalAlbumManager albumManager = LocalAlbumManager.getInstance();
		// Called last, after the list and its click listener exist, so anything the callback does
		// with folderList finds it already set up.
		albumManager.loadFolders(UilLocalAlbum.this, new AlbumLoadCallback(this));
	}

	@Override
	protected void superOnActivityResult(final int requestCode, final int resultCode, Intent data) {
	}

	class FolderAdapter extends BaseAdapter {
		List<AlbumFolder> folders;
		Context context;
		c_2 options;

		FolderAdapter(Context context, List<AlbumFolder> folders) {
			this.context = context;
			this.folders = folders;
			folderPaths = new ArrayList<String>();
			folderNames = new ArrayList<String>();
			// The options are built once per adapter and shared by all rows; the width argument is
			// a quarter of the screen, so a 1080 px screen gives 270.
			options = new c_2.a_2()
					.a(true).b(false).b(R.drawable._70000_fx_activity_icon)
					.c(R.drawable._70000_fx_activity_icon)
					.a(R.drawable._70000_fx_activity_icon)
					.a(Bitmap.Config.RGB_565)
					.a(new com.nostra13.universalimageloader.core.assist.c(
							AppContext.getInstance().getAppDisplay().getScreenWidth()/4, 0))
					.a(new com.nostra13.universalimageloader.core.b.b()).a();
			// Iterating in list order keeps folderPaths and folderNames aligned with folders; an
			// empty folder list leaves both lists empty.
			for (AlbumFolder fo : folders) {
				folderPaths.add(fo.getPath());
				folderNames.add(fo.getName());
			}
		}

		@Override
		public int getCount() {
			return folders.size();
		}

		@Override
		public Object getItem(int position) {
			// getItem returns null and getItemId returns 0, so callers must look folders up by
			// position rather than through these methods.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			FolderViewHolder holder = null;
			// A recycled view without a tag is treated like no view at all, and a fresh row is
			// inflated.
			if (convertView == null || convertView.getTag() == null) {
				holder = new FolderViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout._50300_photo2pdf_item_albumfoler, null);
				holder.thumbView = (ImageView) convertView
						.findViewById(R.id._50300_photo2pdf_item_albumfoler_imageView);
				holder.titleView = (TextView) convertView
						.findViewById(R.id._50300_photo2pdf_item_albumfoler_textview);
				convertView.setTag(holder);
			} else {
				holder = (FolderViewHolder) convertView.getTag();
			}
			String title = folders.get(position).getName();
					// The title shows the name plus the photo count; a folder named Camera with 12
					// photos reads Camera(12).
					holder.titleView.setText(title + "("
							+ folders.get(position).getPhotos().size() + ")");
			// Only folders with at least one photo start a thumbnail load, using the first photo's
			// thumbnail path and orientation.
			if (folders.get(position).getPhotos().size() > 0) {
				String thumbPath = folders.get(position).getPhotos().get(0).getThumbnailPath();
				d_2.a().a(
						thumbPath,
						new com.nostra13.universalimageloader.core.c.b(holder.thumbView), options, null,
						null, folders.get(position).getPhotos().get(0).getOrientation());
			}
			return convertView;
		}

		private class FolderViewHolder {
			ImageView thumbView;
			TextView titleView;
		}

	}
}
