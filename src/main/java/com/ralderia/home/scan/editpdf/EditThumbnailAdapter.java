package com.ralderia.home.scan.editpdf;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.ralderia.home.scan.camera.ScanEditFragment;

import java.util.List;

/**
 * The page grid of the scan editor's select mode: a click selects or deselects a page (the page
 * indexes are kept in ScanEditFragment.selectedPages) and then tells the select-all listener so
 * the counter and the select-all button follow.
 */
public class EditThumbnailAdapter extends BaseDragGridAdapter {

    /** Whether every page is selected; shared with the editor's select-all button. */
    public static boolean allSelected = false;

    private AdapterView.OnItemClickListener selectAllListener;

    public EditThumbnailAdapter(Context context, List<PageThumbnail> items, int columnCount) {
        super(context, items, columnCount);
    }

    public void setSelectAllListener(AdapterView.OnItemClickListener listener) {
        selectAllListener = listener;
    }

    public void addItem(PageThumbnail item) {
        getItems().add(item);
        notifyDataSetChanged();
    }

    public void addItem(int position, PageThumbnail item) {
        getItems().add(position, item);
        notifyDataSetChanged();
    }

    @Override
    public PageThumbnail getItem(int position) {
        return (PageThumbnail) super.getItem(position);
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        LinearLayout cell = (LinearLayout) convertView;
        if (cell == null) {
            cell = ThumbnailAdapter.newCell(getContext(), parent);
        }
        ThumbnailAdapter.bindCell(cell, getItem(position));
        final boolean selected = allSelected || ScanEditFragment.selectedPages.contains(position);
        cell.setBackgroundColor(selected ? 0x55007aff : Color.TRANSPARENT);
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ScanEditFragment.selectedPages.contains(position)) {
                    ScanEditFragment.selectedPages.remove(Integer.valueOf(position));
                } else {
                    ScanEditFragment.selectedPages.add(position);
                }
                notifyDataSetChanged();
                if (selectAllListener != null) {
                    selectAllListener.onItemClick((AdapterView<?>) parent, v, position, getItemId(position));
                }
            }
        });
        return cell;
    }
}
