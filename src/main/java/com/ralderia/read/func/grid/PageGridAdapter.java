/*
 * Feeds a drag-enabled grid of page thumbnails: getView reuses or inflates a cell, and its
 * ViewHolder binds a PageItem to the title, thumbnail, selection marks and highlight border. The
 * mode field switches between a plain view, where thumbnail taps go to the SelectionListener, and
 * a selection view where toggleSelection flips a cell's check mark and keeps selectedCount in
 * step. When the document's XFA type is non-zero, the border and bookmark icon are set later by a
 * BookmarkStateCallback once the page object number arrives. Otherwise the page index is compared
 * with currentPage at once. The ThumbnailCallback receives each bound thumbnail view.
 */
package com.ralderia.read.func.grid;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralderia.app.AppContext;
import com.ralderia.app.logger.AppLogger;
import com.ralderia.home.scan.editpdf.BaseDragGridAdapter;
import com.foxit.mobile.pdf.edit.R;

import java.util.List;

public class PageGridAdapter extends BaseDragGridAdapter {

    private static final String TAG = PageGridAdapter.class.getSimpleName();

    /**
     * 0 is the plain view; any other value shows the circle marks, but toggleSelection acts only
     * when it is 1.
     */
    int mode;
    /**
     * Cells only pick up a new value when they are bound again.
     */
    int currentPage;
    protected ThumbnailCallback thumbnailListener;
    protected SelectionListener selectionListener;
    /**
     * Changed only by toggleSelection and setSelectedCount, never recomputed from the items'
     * selected flags.
     */
    private int selectedCount;

    public interface ThumbnailCallback {
        void onThumbnailReady(int position, ImageView thumbnail);
    }

    public interface SelectionListener {
        void onItemClicked(int position);
        void onSelectionChanged(View convertView, int position, int selectedCount);
    }

    public PageGridAdapter(Context context, List<Object> pages, int layoutId) {
        super(context, pages, layoutId);
    }

    class ViewHolder {
        // Lets the listener classes reach the owning adapter
        final PageGridAdapter outer = PageGridAdapter.this;
        private TextView title;
        private ImageView circleMark;
        private ImageView chooseMark;
        ImageView markIcon;
        RelativeLayout borderLayout;
        private ImageView thumbnail;
        /** The page bound last; a late bookmark result for another page is ignored. */
        PageItem boundItem;

        private ViewHolder(View convertView) {
            title = (TextView) convertView.findViewById(R.id.item_title);
            thumbnail = (ImageView) convertView.findViewById(R.id.item_img);
            circleMark = (ImageView) convertView.findViewById(R.id.ppo_item_circle);
            chooseMark = (ImageView) convertView.findViewById(R.id.ppo_item_choose);
            markIcon = (ImageView) convertView.findViewById(R.id.ppo_item_mark);
            borderLayout = (RelativeLayout) convertView.findViewById(R.id.item_image_blueborder);
			// Replaces the layout id with a generated one, so this thumbnail can no longer be
			// found by R.id.item_img.
			thumbnail.setId(View.generateViewId());
        }

        void bind(final PageItem pageItem, final int position) {
            boundItem = pageItem;
            title.setText(pageItem.getLabel());
            thumbnail.setImageBitmap(pageItem.getThumbnail());
            // Hidden on every bind; only BookmarkStateCallback can show it again, so for XFA type
            // 0 it stays hidden.
            markIcon.setVisibility(View.INVISIBLE);

            if (mode == 0) {
                circleMark.setVisibility(View.INVISIBLE);
                chooseMark.setVisibility(View.INVISIBLE);
                // A new listener per bind makes the click report this item's page index, not that
                // of the page the recycled view showed before.
                thumbnail.setOnClickListener(new ThumbnailClickListener(this, pageItem));
            } else {
                circleMark.setVisibility(View.VISIBLE);
                // Selection is read from the list by position rather than from pageItem; an empty
                // list leaves the mark as it was.
                if(getItems().size() != 0){
                    if (((PageItem) getItems().get(position)).isSelected()) {
                        chooseMark.setVisibility(View.VISIBLE);
                    } else {
                        chooseMark.setVisibility(View.INVISIBLE);
                    }
                }
            }

            // Bookmark state and border are resolved once the page object number is known
            if (AppContext.getInstance().getReaderContext().getDocView().getDocument().getXfaType() != 0) {
                AppContext.getInstance().getReaderContext().getDocView().getDocument().getPageObjNum(pageItem.getPageIndex(), new
                        BookmarkStateCallback(this, pageItem));
            } else {
                // Example: with currentPage 3 and mode 0, only the cell whose page index is 3 gets
                // the border; in any other mode no cell does.
                if (pageItem.getPageIndex() == currentPage && mode == 0) {
                    borderLayout.setVisibility(View.VISIBLE);
                } else {
                    borderLayout.setVisibility(View.GONE);
                }
            }

            if (thumbnailListener != null) {
                thumbnailListener.onThumbnailReady(position, thumbnail);
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AppLogger.debug("tdevon", String.format("bon getView - %d", position));
        ViewHolder holder;
        if (convertView == null) {
            // With a null parent the layout's root layout params are not applied.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout._60200_ppo_page, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // Recycled views carry the holder that was set as their tag when inflated.
            holder = (ViewHolder) convertView.getTag();
        }

        PageItem page = (PageItem) getItem(position);

        holder.bind(page, position);
        return convertView;
    }

    @Override
    public boolean isItemSelectable(int position) {
        PageItem item = (PageItem) getItems().get(position);
        return item.isSelectable(position);
    }

    public void setThumbnailListener(ThumbnailCallback thumbnailListener) {
        this.thumbnailListener = thumbnailListener;
    }

    public void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    public void onRangeChanged(int renderStart, int renderEnd) {
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void toggleSelection(View convertView, int position) {
        if (mode != 1)
            return;

        // The mark's current visibility, not the item's flag, decides which way it flips; e.g.
        // with selectedCount 2, tapping an unchecked cell makes it 3 and reports 3.
        ImageView chooseMark = (ImageView)convertView.findViewById(R.id.ppo_item_choose);
        if (chooseMark.getVisibility() == View.INVISIBLE) {
            chooseMark.setVisibility(View.VISIBLE);
            ((PageItem)getItems().get(position)).setSelected(true);
            selectedCount++;
        } else {
            chooseMark.setVisibility(View.INVISIBLE);
            ((PageItem)getItems().get(position)).setSelected(false);
            selectedCount--;
        }

        if (selectionListener != null)
            selectionListener.onSelectionChanged(convertView, position, selectedCount);
    }

    public void setSelectedCount(int selectedCount) {
        this.selectedCount = selectedCount;
    }

    public int getSelectedCount() {
        return selectedCount;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }
}
