package com.ralderia.home.local;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.ralderia.view.filebrowser.adapter.FileItem;

import java.util.List;

/**
 * The local files page's content: the path row (path bar and sort header), the header slot, the
 * file list and the bottom toolbar, with a loading indicator over the list. The header slot and
 * the bottom toolbar belong to edit mode and show and hide together.
 */
class HomeView extends FrameLayout {

    private final FrameLayout pathRow;
    private final FrameLayout headerSlot;
    private final FrameLayout content;
    private final FrameLayout bottomPanel;
    private final ProgressBar loadingView;

    HomeView(Context context) {
        super(context);
        // the page fills the home content area, so the bottom toolbar sits at the screen's bottom
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        pathRow = new FrameLayout(context);
        headerSlot = new FrameLayout(context);
        content = new FrameLayout(context);
        bottomPanel = new FrameLayout(context);
        column.addView(pathRow, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        column.addView(headerSlot, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        column.addView(content, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        column.addView(bottomPanel, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        loadingView = new ProgressBar(context);
        loadingView.setVisibility(View.GONE);
        addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        headerSlot.setVisibility(View.GONE);
        bottomPanel.setVisibility(View.GONE);
    }

    private static void put(FrameLayout slot, View view) {
        slot.removeAllViews();
        if (view == null) {
            return;
        }
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        slot.addView(view);
    }

    /** The path bar and the sort header below it. */
    void setPathBar(View pathBar, View sortHeader) {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(LinearLayout.VERTICAL);
        put(pathRow, row);
        if (pathBar.getParent() != null) {
            ((ViewGroup) pathBar.getParent()).removeView(pathBar);
        }
        row.addView(pathBar);
        if (sortHeader != null) {
            if (sortHeader.getParent() != null) {
                ((ViewGroup) sortHeader.getParent()).removeView(sortHeader);
            }
            row.addView(sortHeader);
        }
    }

    void showPathBar(boolean visible) {
        pathRow.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    void setContentView(View view) {
        put(content, view);
    }

    void setToolbarView(View view) {
        put(bottomPanel, view);
    }

    View getBottomPanel() {
        return bottomPanel;
    }

    View getLoadingView() {
        return loadingView;
    }

    void setHeaderView(View view) {
        put(headerSlot, view);
    }

    /** Empties the header slot. */
    void clearContent() {
        headerSlot.removeAllViews();
    }

    void setHeaderVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        headerSlot.setVisibility(visibility);
        bottomPanel.setVisibility(visibility);
    }

    /**
     * The list was reloaded; items is the browser's selection. The loading indicator shows while
     * the files are still being listed in the background, until they arrive.
     */
    void setItems(List<FileItem> items) {
        loadingView.setVisibility(FileLoaders.FileListLoader.isLoading() ? View.VISIBLE : View.GONE);
    }
}
