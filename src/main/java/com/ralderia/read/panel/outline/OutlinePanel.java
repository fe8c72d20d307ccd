/*
 * Drives an outline list panel for a document view, with a search mode that shows search results
 * instead. It keeps three lists: mAllItems holds every loaded node in flattened order, mParents
 * holds each node's parent at the same index, and mVisibleItems holds the level currently shown.
 * Loads go through the document's getOutlineInfo and finish in OutlineLoadCallback. Row taps go to
 * PageJumpListener and ExpandClickListener, and the back view goes to goUp. Subclasses supply the
 * view side through setAdapter, showItems and onStateChanged.
 */
package com.ralderia.read.panel.outline;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.util.AppResource;
import com.ralderia.doc.DocView;
import com.ralderia.doc.model.DM_Document;

import java.util.ArrayList;

public abstract class OutlinePanel {

	DocView mReader = null;
	/**
	 * The mode is 1 while a load is pending, 2 after the root loads, and 0 after children are
	 * shown; it is passed to onStateChanged together with the level.
	 */
	int mMode = 0;
	ArrayList<DM_Document.OutlineItem> mAllItems = new ArrayList<DM_Document.OutlineItem>();// 所有item，包括父节点
	ArrayList<DM_Document.OutlineItem> mParents = new ArrayList<DM_Document.OutlineItem>();
	ArrayList<DM_Document.OutlineItem> mVisibleItems = new ArrayList<DM_Document.OutlineItem>();
	OutlineAdapter mAdapter;
	private Context mContext = null;
	/**
	 * Depth of the level shown: 0 at the root, item.mLevel + 1 after an expand, and decremented by
	 * goUp.
	 */
	int mLevel = 0;
	/**
	 * Index into mAllItems and mParents of the item whose children are shown. A value of -1 makes
	 * goUp report that there is nothing to go back to.
	 */
	int mExpandedIndex = -1;
	private SearchController mSearch = null;
	private ImageView mBackView = null;

	/**
	 * The adapter is set and mode 1 is reported before the root load is requested;
	 * loadChildren(null) asks for the top level.
	 */
	public OutlinePanel(DocView reader, SearchController search, ImageView backView) {
		mContext = AppContext.getInstance().getApplicationContext();
		mReader = reader;
		mSearch = search;
		mBackView = backView;

		mAdapter = new OutlineAdapter();
		mMode = 1;
		setAdapter(mAdapter);
		onStateChanged(mLevel, mMode);

		loadChildren(null);

		mBackView.setOnClickListener(new BackClickListener(this));
	}

	public abstract void onStateChanged(int level, int mode);

	public int getMode() {
		return mMode;
	}

	public void setMode(int mode) {
		mMode = mode;
	}

	/**
	 * Shows the expanded item together with its siblings, then moves mExpandedIndex to that item's
	 * parent. For example, with top-level A at index 0 and its child B at index 1 expanded, the
	 * list becomes A's children and the index becomes 0. At the top level the parent is the root
	 * node, which is not in mAllItems, so the index becomes -1 and the next call returns false.
	 */
	public boolean goUp() {
		if (mExpandedIndex != -1 && AppContext.getInstance().getReaderContext().getMainFrame().getModeManager().isShowing()) {
			mLevel--;
			mVisibleItems.clear();
			mVisibleItems.addAll(mParents.get(mExpandedIndex).mChildren);
			showItems(mVisibleItems);
			onStateChanged(mLevel, 0);

			if (mVisibleItems.size() > 0)
				mExpandedIndex = mAllItems.indexOf(mParents.get(mAllItems.indexOf(mVisibleItems.get(0))));

			return true;
		}
		return false;
	}

	public abstract void showItems(ArrayList<DM_Document.OutlineItem> items);

	public abstract void setAdapter(BaseAdapter adapter);

	/**
	 * Does nothing when no document is open. A null parent requests the top level, and the result
	 * arrives in OutlineLoadCallback.
	 */
	void loadChildren(DM_Document.OutlineItem parent) {
		if (mReader.getDocument() == null)
			return;

		mReader.getDocument().getOutlineInfo(parent, new OutlineLoadCallback(this));
	}

	/** adapter */
	class ViewHolder {
		/**
		 * Caches the row's views in the view tag, so recycled rows skip the findViewById lookups.
		 */
		LinearLayout container = null;
		TextView title = null;
		ImageView moreIcon = null;
	}

	/**
	 * Reads the panel's lists directly. In search mode it shows mSearch.mResults instead of the
	 * outline items.
	 */
	class OutlineAdapter extends BaseAdapter {

		final OutlinePanel outlinePanel = OutlinePanel.this;

		@Override
		public int getCount() {
			if (mSearch.isSearchMode()) {
				return mSearch.mResults.size();
			} else {
				return mVisibleItems != null ? mVisibleItems.size() : 0;
			}
		}

		@Override
		public Object getItem(int position) {
			// Listeners work from captured positions and items, so no row object is returned here.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View curView = convertView;
			ViewHolder holder = null;
			if (curView == null) {
				LayoutInflater inflater = LayoutInflater.from(mContext);
				curView = inflater.inflate(
						AppResource.getIdentifier(AppResource.R2.layout, "", R.layout._30500_rv_panel_outline_item),
						null, false);
				holder = new ViewHolder();
				holder.container = (LinearLayout) curView.findViewById(AppResource.getIdentifier(AppResource.R2.id,
						"sd_outline_layout_ll", R.id.sd_outline_layout_ll));
				holder.title = (TextView) curView.findViewById(AppResource.getIdentifier(AppResource.R2.id,
						"sd_outline_chapter", R.id.sd_outline_chapter));
				holder.moreIcon = (ImageView) curView.findViewById(
						AppResource.getIdentifier(AppResource.R2.id, "sd_outline_more", R.id.sd_outline_more));
				curView.setTag(holder);
			} else {
				holder = (ViewHolder) curView.getTag();
			}

			if (mSearch.isSearchMode()) {
				final ArrayList<SearchResult> items = mSearch.mResults;
				final SearchResult item = items.get(position);
				holder.moreIcon.setVisibility(View.INVISIBLE);

				SpannableStringBuilder builder = null;
				CharSequence title = holder.title.getText();
				// A recycled row's SpannableStringBuilder is reused: its old spans and text are
				// cleared before the new text is appended.
				if (title != null && title instanceof SpannableStringBuilder) {
					builder = (SpannableStringBuilder) title;
					builder.clearSpans();
					builder.clear();
					builder.append(item.mText);
				} else {
					builder = new SpannableStringBuilder(item.mText);
				}

				// Only the first case-insensitive match is coloured, and String.indexOf treats the
				// negative start as 0. For example, the text "Chapter One" with the query "one"
				// gives begin 8 and a span from 8 to 11.
				String strSearch = mSearch.mSearchEdit.getText().toString().toLowerCase();
				if (strSearch != null && strSearch.length() > 0) {
					int begin = item.mText.toLowerCase().indexOf(strSearch, -1);
					if (begin != -1) {
						ForegroundColorSpan span = new ForegroundColorSpan(AppContext.getInstance().getApplicationContext()
								.getResources().getColor(R.color.ui_color_blue_ffaf44af));
						builder.setSpan(span, begin, begin + strSearch.length(),
								Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
					}
				}

				holder.title.setText(builder);
				curView.setOnClickListener(new ItemClickListener(this, items, position, item));
			} else {
				if (mVisibleItems == null)
					return curView;

				// Positions past the end of the visible list return the row unchanged.
				if (mVisibleItems.size() <= position)
					return curView;

				// Tapping the row jumps to the item's page, while tapping the more icon expands
				// it; the icon is hidden when mHaveChild is false.
				holder.moreIcon.setVisibility(!mVisibleItems.get(position).mHaveChild ? View.INVISIBLE : View.VISIBLE);
				holder.title.setText(mVisibleItems.get(position).mTitle);
				curView.setOnClickListener(new PageJumpListener(this, position));
				holder.moreIcon.setOnClickListener(new ExpandClickListener(this, position));
			}

			return curView;
		}
	}

	/**
	 * Makes the list rebind its rows from the current lists.
	 */
	void refreshAdapter() {
		mAdapter.notifyDataSetChanged();
	}
}
