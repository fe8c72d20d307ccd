/*
 * Receives the page object number looked up for one grid cell and stores it on that cell's page
 * item. If the cell still shows that item, it sets the bookmark icon from the registered bookmark
 * panel. It also shows the highlight border when that number equals the adapter's current page in
 * mode 0.
 */
package com.ralderia.read.func.grid;

import android.view.View;

import com.ralderia.app.AppContext;
import com.ralderia.app.AppModule;
import com.ralderia.read.panel.bookmark.BookmarkPanel;
import com.ralderia.app.common.ResultCallback;

class BookmarkStateCallback implements ResultCallback<Integer, Void, Void> {
    final PageGridAdapter.ViewHolder holder;
    final PageItem item;

    BookmarkStateCallback(PageGridAdapter.ViewHolder holder, PageItem item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onProgress(long taskId) {

    }

    @Override
    public void onResult(boolean success, Integer result, Void userResult, Void progress) {
        // On failure nothing is touched, so the icon stays hidden as bind left it and the border
        // keeps whatever visibility it had.
        if (success) {
            item.setPageObjNum(result);
            if (holder.boundItem != item) {
                return;
            }
            AppModule module = AppContext.getInstance().getModuleByName("BookmarkModule");
            // The mark is only updated when the registered module is the BookmarkPanel.
            if (module != null && module instanceof BookmarkPanel) {
                BookmarkPanel bookmarkModule = (BookmarkPanel) module;
                if (bookmarkModule.isBookmarked(item.getPageObjNum())) {
                    holder.markIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.markIcon.setVisibility(View.INVISIBLE);
                }
            }

            // Here the object number, not the page index, is compared with currentPage.
            if (item.getPageObjNum() == holder.outer.currentPage && holder.outer.mode == 0) {
                holder.borderLayout.setVisibility(View.VISIBLE);
            } else {
                holder.borderLayout.setVisibility(View.GONE);
            }
        }
    }
}
