package com.ralderia.home.scan.editpdf;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * The page grid of the scan editor: each cell shows a page's thumbnail and title; cells can be
 * dragged to reorder the pages.
 */
public class ThumbnailAdapter extends BaseDragGridAdapter {

    public ThumbnailAdapter(Context context, List<PageThumbnail> items, int columnCount) {
        super(context, items, columnCount);
    }

    public void addItem(PageThumbnail item) {
        getItems().add(item);
        notifyDataSetChanged();
    }

    @Override
    public PageThumbnail getItem(int position) {
        return (PageThumbnail) super.getItem(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout cell = (LinearLayout) convertView;
        if (cell == null) {
            cell = newCell(getContext(), parent);
        }
        bindCell(cell, getItem(position));
        return cell;
    }

    /** A cell: the thumbnail over the title. */
    static LinearLayout newCell(Context context, ViewGroup parent) {
        LinearLayout cell = new LinearLayout(context);
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER_HORIZONTAL);
        int width = parent.getWidth() > 0 && parent instanceof android.widget.GridView
                ? parent.getWidth() / Math.max(1, ((android.widget.GridView) parent).getNumColumns()) : 0;
        cell.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        ImageView image = new ImageView(context);
        image.setAdjustViewBounds(true);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        cell.addView(image, new LinearLayout.LayoutParams(width > 0 ? width * 4 / 5 : LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        TextView title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        title.setTextColor(Color.DKGRAY);
        cell.addView(title, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return cell;
    }

    static void bindCell(LinearLayout cell, PageThumbnail item) {
        ((ImageView) cell.getChildAt(0)).setImageBitmap(item.getBitmap());
        ((TextView) cell.getChildAt(1)).setText(item.getTitle());
    }
}
