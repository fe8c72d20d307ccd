/*
 * Shows a dialog with a grid of page thumbnails, lets the user pick a page and writes the pick
 * into a text field on OK. show sizes cells from the screen dpi, fills one item per page, builds
 * the dialog and grid, and attaches the listener classes. Bound thumbnails load in two async
 * steps: rotation first, then render. Each load is stamped per image view id, and results whose
 * stamp was replaced are dropped. The listeners share currentPage, selectedPage, selectedItem and
 * the cell size.
 */
package com.ralderia.annot.link;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.frame.AppActivity;
import com.ralderia.app.util.AppResource;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.read.func.grid.PageGridAdapter;
import com.ralderia.read.func.grid.PageGridView;
import com.ralderia.read.func.grid.PageItem;
import com.ralderia.view.dialog.match.UIMatchDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ThumbnailPicker {
    UIMatchDialog dialog;
    private View dialogView;
    private LinearLayout thumbnailList;
    private PageGridView thumbnailGrid;
    PageGridAdapter adapter;
    View selectedItem;
    int columns;
    int itemWidth;
    int itemHeight;
    /**
     * Shared by every adapter built in setColumns, so selection flags on the items survive a
     * column rebuild.
     */
    private List<Object> items = new ArrayList();
    /**
     * Latest request time in milliseconds for each image view id; guarded by this object's lock.
     */
    private Map<Integer, Long> rotateRequests = new HashMap();
    int currentPage;
    private int initialPage;
    /**
     * 0-based page picked in the grid; it starts at the initial page, so OK without a click keeps
     * that page.
     */
    int selectedPage;

    ThumbnailPicker(int initialPage) {
        this.currentPage = initialPage;
        this.initialPage = initialPage;
        this.selectedPage = initialPage;
    }

    void computeCellSize() {
        float dpi = AppContext.getInstance().getAppDisplay().getDpi();
        // Example: dpi 320 gives a cell of 64, so items are 224 wide and 320 tall; a dpi of 0
        // falls back to 240.
        float cellSize = (dpi == 0.0f ? 240.0f : dpi) / 5.0f;
        this.itemWidth = (int) (3.5f * cellSize);
        this.itemHeight = (int) (cellSize * 5.0f);
    }

    void fillThumbnails(List<Object> items) {
        DM_Document document = AppContext.getInstance().getReaderContext().getDocView().getDocument();
        // Labels are 1-based, while page indexes stay 0-based.
        for (int i = 0; i < document.getPageCount(); i++) {
            PageItem pageItem = new PageItem();
            pageItem.setPageIndex(i);
            pageItem.setLabel("" + (i + 1));
            ImageView imageView = new ImageView(AppContext.getInstance().getApplicationContext());
            // -1 is opaque white as an ARGB int.
            imageView.setBackgroundColor(-1);
            pageItem.setThumbnail(imageView.getDrawingCache());
            items.add(pageItem);
            if (i == this.currentPage) {
                pageItem.setSelected(true);
            }
        }
    }

    void show(EditText numberField) {
        // Cleared so a repeated show starts with fresh items and no old requests.
        this.items.clear();
        this.rotateRequests.clear();
        // Must run before the column count, which divides by itemWidth; for example, a screen 1080
        // wide over 224 gives 4 columns.
        computeCellSize();
        fillThumbnails(this.items);
        this.columns = AppContext.getInstance().getAppDisplay().getScreenWidth() / this.itemWidth;
        // The dialog must exist first, since setColumns adds the grid to its thumbnail list.
        createDialog();
        setColumns(this.columns);
        AppContext.getInstance().getDialogManager().showDialog(this.dialog, null);
        this.dialog.setListener(new PageInputListener(this, numberField));
    }

    private void createDialog() {
        this.dialog = new UIMatchDialog(AppContext.getInstance().getMainActivity());
        this.dialog.setTitle(AppResource.getString("", R.string.fx_string_setting));
        this.dialog.setButtonFlags(5L);
        this.dialogView = View.inflate(AppContext.getInstance().getApplicationContext(), AppResource.getIdentifier(AppResource.R2.layout, "", R.layout._30500_rd_thumnail_dialog), null);
        this.thumbnailList = (LinearLayout) this.dialogView.findViewById(AppResource.getIdentifier(AppResource.R2.id, "", R.id.thumbnailist));
        View findViewById = this.dialogView.findViewById(R.id.rd_viewmode_dialog_title);
        View findViewById2 = this.dialogView.findViewById(R.id.rd_viewmode_dialog_bottom);
        // GONE, so the layout's own title and bottom bars take no space.
        findViewById.setVisibility(View.GONE);
        findViewById2.setVisibility(View.GONE);
        this.dialog.setContentView(this.dialogView);
        this.dialog.setOnKeyListener(new BackKeyListener(this));
    }

    void setColumns(int columnCount) {
        AppActivity activity = AppContext.getInstance().getMainActivity();
        if (this.thumbnailGrid != null) {
            // Drops the previous grid so a rebuild never leaves two grids in the list.
            this.thumbnailList.removeView(this.thumbnailGrid);
            this.thumbnailGrid = null;
        }
        this.thumbnailGrid = new PageGridView(activity);
        this.thumbnailGrid.setNumColumns(columnCount);
        // A new adapter over the same item list replaces the old one.
        this.adapter = new PageGridAdapter(activity, this.items, columnCount);
        this.adapter.setMode(1);
        this.adapter.setCurrentPage(this.initialPage);
        refreshAdapter();
        android.widget.LinearLayout.LayoutParams layoutParams = new android.widget.LinearLayout.LayoutParams(-1, -1, 1.0f);
        this.thumbnailList.addView(this.thumbnailGrid, layoutParams);
        this.thumbnailGrid.setOnDragListener(new ThumbnailDragListener(this));
        this.thumbnailGrid.setSizeChangeListener(new ThumbnailSizeListener(this));
        this.adapter.setThumbnailListener(new ThumbnailBindListener(this));
        this.adapter.setSelectionListener(new ThumbnailClickListener(this));
    }

    /**
     * Collects the items whose selected flag is set, reading from the adapter's list.
     */
    final ArrayList<PageItem> getSelectedThumbnails() {
        ArrayList<PageItem> selectedItems = new ArrayList();
        for (PageItem pageItem : (List<PageItem>) (List) this.adapter.getItems()) {
            if (pageItem.isSelected()) {
                selectedItems.add(pageItem);
            }
        }
        return selectedItems;
    }

    final void dismiss() {
        // Without a dialog nothing was built; otherwise the grid is detached before the dialog
        // closes, and the next show builds a new one.
        if (this.dialog != null) {
            this.thumbnailList.removeView(this.thumbnailGrid);
            this.thumbnailGrid = null;
            AppContext.getInstance().getDialogManager().dismiss(this.dialog);
        }
    }

    final void refreshAdapter() {
        // Needs thumbnailGrid to be set, so it runs only after setColumns has created it.
        this.thumbnailGrid.setAdapter(this.adapter);
        this.thumbnailGrid.smoothScrollToPosition(this.currentPage);
        this.adapter.notifyDataSetChanged();
    }

    void loadThumbnail(int pageIndex, ImageView imageView) {
        // This time in milliseconds stamps the request; recording it makes any earlier request for
        // the same view stale.
        Long requestTimestamp = Long.valueOf(System.currentTimeMillis());
        recordRequest(imageView.getId(), requestTimestamp.longValue());
        DM_Document document = AppContext.getInstance().getReaderContext().getDocView().getDocument();
        synchronized (this) {
            // The rotation comes first because ThumbnailRenderTask needs it to choose the render
            // size.
            document.getPageRotate(pageIndex, new ThumbnailRenderTask(this, imageView, requestTimestamp, document, pageIndex));
        }
    }

    // A request is stale once a newer one was recorded for the same view.
    boolean isRequestCurrent(int viewId, long requestTimestamp) {
        synchronized (this) {
            // A view with no recorded request counts as current.
            if (this.rotateRequests.containsKey(Integer.valueOf(viewId))) {
                if (this.rotateRequests.get(Integer.valueOf(viewId)).longValue() != requestTimestamp) {
                    return false;
                }
            }
            return true;
        }
    }

    private void recordRequest(int viewId, long requestTimestamp) {
        synchronized (this) {
            this.rotateRequests.put(Integer.valueOf(viewId), Long.valueOf(requestTimestamp));
        }
    }
}
