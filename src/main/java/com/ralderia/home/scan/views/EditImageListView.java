/*
 * Presents image-adjustment controls as an expandable list of three groups, all starting
 * collapsed: colour mode with four text options, then brightness and contrast with one slider row
 * each. The inner adapter builds every row on demand. It turns a tapped colour option into a
 * ColorModeOption and forwards it, and each slider release, to the ImageSettingListener. That
 * listener must be set before the user interacts. The selected option and the slider values live
 * in adapter and view fields, so they survive rows being rebuilt.
 */
package com.ralderia.home.scan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.util.AppResource;
import com.ralderia.home.scan.image.ColorModeOption;
import com.ralderia.home.scan.image.ImageSettingListener;
import com.pellenia.android.appframework.ImageProcessor;

import java.util.ArrayList;

public class EditImageListView extends ExpandableListView implements
		AdapterView.OnItemSelectedListener {

	private ArrayList<GroupItem> groups;
	private ArrayList<String> options;
	private ExpandableAdapter adapter;
	/**
	 * Controls whether stored slider values are applied to newly built slider rows; initData sets
	 * it false.
	 */
	boolean sliderEnabled;
	
	public EditImageListView(Context context) {
		super(context);
		initData();
		initAdapter();
	}
	
	public EditImageListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initData();
		initAdapter();
	}
	
	private void initData(){
		sliderEnabled = false;
		groups = new ArrayList<GroupItem>();
		options = new ArrayList<String>();
		options.add(AppResource.getString("photo2pdf_editimage_color_none",
				R.string.photo2pdf_editimage_color_none));
		options.add(AppResource.getString("photo2pdf_editimage_color_colours",
				R.string.photo2pdf_editimage_color_colours));
		options.add(AppResource.getString("photo2pdf_editimage_color_blackandwhite",
				R.string.photo2pdf_editimage_color_blackandwhite));
		options.add(AppResource.getString("photo2pdf_editimage_color_Gray",
				R.string.photo2pdf_editimage_color_Gray));
		groups.add(new GroupItem(AppResource.getString("photo2pdf_editimage_color", R.string.photo2pdf_editimage_color), options));
		// All three groups reference the same options list; only group 0 shows it as text, since
		// the others report one child and draw a slider instead.
		groups.add(new GroupItem(AppResource.getString("photo2pdf_editimage_brightness", R.string.photo2pdf_editimage_brightness), options));
		groups.add(new GroupItem(AppResource.getString("photo2pdf_editimage_contrast", R.string.photo2pdf_editimage_contrast), options));
	}
	private void initAdapter() {
		// The default indicator is removed because getGroupView draws its own arrow.
		setGroupIndicator(null);
		adapter = new ExpandableAdapter();
		setAdapter(adapter);
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			collapseGroup(i);
		}
	}
	/**
	 * Called without a null check from the row listeners, so it must be set before any option is
	 * tapped or slider released.
	 */
	ImageSettingListener listener;
	public void setEditImageListener(ImageSettingListener listener){
		this.listener = listener;
	}
	
	class ExpandableAdapter extends BaseExpandableListAdapter {
		private boolean initialized = false;
		/**
		 * Position of the checked colour option; 0 marks the first option as chosen until another
		 * is tapped.
		 */
		int selectedIndex = 0;
		@Override
		public int getGroupCount() {
			return groups.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// Group 0 has the four colour options; every other group has a single slider row.
			if (groupPosition == 0)
				return 4;
			else
				return 1;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return groups.get(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			// Looks up by position in the shared options list, so groups 1 and 2 return the first
			// option's text.
			return groups.get(groupPosition).children.get(childPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groups.get(groupPosition).id;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			// A fresh row is inflated on every call and convertView is ignored, so no view state
			// carries over between rebinds.
			GroupViewHolder holder = new GroupViewHolder();
			convertView = View.inflate(AppContext.getInstance().getApplicationContext(), AppResource.getIdentifier(AppResource.R2.layout,
					"_future_hm_foxit_photo2pdf_editimage_listview_item",
					R.layout._60000_photo2pdf_editimage_listview_item), null);
			holder.label = (TextView) convertView
					.findViewById(R.id.photo2pdf_editimage_listview_item_tv);
			holder.arrow = (ImageView) convertView
					.findViewById(R.id.photo2pdf_editimage_listview_item_iv);
			GroupItem item = (GroupItem) getGroup(groupPosition);
			holder.label.setText(item.title);

			if (isExpanded) {
				holder.arrow
						.setImageResource(R.drawable._60000_photo2pdf_editimage_listview_downarror);
			} else {
				holder.arrow
						.setImageResource(R.drawable._60000_photo2pdf_editimage_listview_uparror);
			}
			return convertView;
		}

		@Override
		public View getChildView(final int groupPosition,
				final int childPosition, boolean isLastChild, View convertView,
				ViewGroup parent) {
			GroupItem item = (GroupItem) getGroup(groupPosition);

			convertView = View
					.inflate(
							AppContext.getInstance().getApplicationContext(),
							AppResource
									.getIdentifier(AppResource.R2.layout,
											"_future_hm_foxit_photo2pdf_editimage_listview_childitem",
											R.layout._60000_photo2pdf_editimage_listview_childitem),
							null);
			ChildViewHolder holder = new ChildViewHolder();
			holder.label = (TextView) convertView
					.findViewById(R.id.photo2pdf_editimage_listview_childitem_tv);
			holder.seekBar = (SeekBar) convertView
					.findViewById(R.id.photo2pdf_editimage_listview_childitem_sb);
			if (groupPosition == 0) {
				holder.seekBar.setVisibility(View.INVISIBLE);
				holder.label.setVisibility(View.VISIBLE);
				holder.label.setText(item.children.get(childPosition));
				holder.label.setTextSize(15);
				final String title = item.children.get(childPosition);
				// Starts as UNDEFINED so a title matching none of the four strings still yields an
				// option.
				ColorModeOption option = new ColorModeOption(ImageProcessor.Colorspace.UNDEFINED, "undefined");
				// The mode is chosen by comparing the row text with the same localized strings
				// initData loaded, so the mapping depends on text, not on position.
				if(title.equals(AppResource.getString("photo2pdf_editimage_color_none",
						R.string.photo2pdf_editimage_color_none)))
						option = new ColorModeOption(ImageProcessor.Colorspace.UNDEFINED, "undefined");
				else if(title.equals(AppResource.getString("photo2pdf_editimage_color_colours",
						R.string.photo2pdf_editimage_color_colours)))
						option = new ColorModeOption(ImageProcessor.Colorspace.RGBA_WB, "white_balance");
				else if(title.equals(AppResource.getString("photo2pdf_editimage_color_blackandwhite",
						R.string.photo2pdf_editimage_color_blackandwhite)))
						option = new ColorModeOption(ImageProcessor.Colorspace.BITONAL, "black_white");
				else if(title.equals(AppResource.getString("photo2pdf_editimage_color_Gray",
						R.string.photo2pdf_editimage_color_Gray)))
						option = new ColorModeOption(ImageProcessor.Colorspace.GRAYSCALE, "grayscale");
				final ColorModeOption op = option;
				holder.label.setClickable(false);
				convertView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Notifies the listener first, then moves the check mark and calls
						// notifyDataSetChanged so every visible row rebinds and redraws its
						// marker.
						listener.onOptionSelected(title, op);
						setSelectedIndex(childPosition);
						notifyDataSetChanged();
						com.ralderia.app.logger.AppLogger.debug(
								"EditImageListView",
								"setOnClickListener#onClick_______"
										+ groupPosition + "_____" + title);
					}
				});
				// Only the row whose position equals selectedIndex shows the select marker.
				if(childPosition ==  selectedIndex)
					convertView.findViewById(R.id.photo2pdf_editimage_listview_childitem_select).setVisibility(View.VISIBLE);
				else
					convertView.findViewById(R.id.photo2pdf_editimage_listview_childitem_select).setVisibility(View.INVISIBLE);
			} else {
				holder.label.setVisibility(View.INVISIBLE);
				holder.seekBar.setVisibility(View.VISIBLE);
				// When sliderEnabled is false, the stored progress is not applied and the slider
				// stays as inflated.
				if(sliderEnabled){   					
					if (groupPosition == 1)
						holder.seekBar.setProgress(brightnessProgress);
					else if(groupPosition == 2)
						holder.seekBar.setProgress(contrastProgress);
				}
				holder.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						// Only the released value is reported, tagged "brightness" or "contrast"
						// by group, and it is stored so a rebuilt row can restore it.
						if (groupPosition == 1) {
							listener.onSeekBarChanged(seekBar, seekBar.getProgress(), true, "brightness");
							brightnessProgress=seekBar.getProgress();
						}
						else if (groupPosition == 2){
							listener.onSeekBarChanged(seekBar, seekBar.getProgress(), true, "contrast");
							contrastProgress=seekBar.getProgress();
						}
						com.ralderia.app.logger.AppLogger.debug("EditImageListView",
								"onStopTrackingTouch_______progress:" + seekBar.getProgress());
					}
					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}
					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
					}
				});
			}
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
		
		void setSelectedIndex(int index){
			selectedIndex = index;
		}
	}

	/**
	 * Last released slider values per group, starting at 10.
	 */
	int brightnessProgress = 10;
	int contrastProgress = 10;
	/**
	 * Holders are filled each time a row is built and are not attached to the row.
	 */
	static class GroupViewHolder {
		TextView label;
		ImageView arrow;
	}

	static class ChildViewHolder {
		TextView label;
		SeekBar seekBar;
	}

	@Override
	public void onItemSelected(AdapterView<?> adapterView, View view,
			int position, long l) {
		// Only logs the position; colour selection is handled by the row click listeners.
		com.ralderia.app.logger.AppLogger.debug("EditImageListView", "onItemSelected_______________" + position);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
			com.ralderia.app.logger.AppLogger.debug("EditImageListView", "onNothingSelected_______________");
	}
}
