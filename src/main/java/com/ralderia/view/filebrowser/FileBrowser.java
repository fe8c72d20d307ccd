package com.ralderia.view.filebrowser;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.ralderia.app.AppContext;
import com.ralderia.view.filebrowser.adapter.AdapterConfig;
import com.ralderia.view.filebrowser.adapter.BaseFileAdapter;
import com.ralderia.view.filebrowser.adapter.FileItem;
import com.ralderia.view.filebrowser.adapter.ThumbnailLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A list of files and folders. Its owner, the listener, keeps the items: the browser asks it to
 * load a folder, shows what it holds, and tells it of clicks and of checks in select mode.
 */
public class FileBrowser implements AdapterConfig {

    private FileBrowserListener listener;
    private final FrameLayout rootView;
    private final ListView listView;
    private final BaseFileAdapter adapter;
    private final FileComparator comparator = new FileComparator();
    private String currentPath;
    private String rootPath;
    private boolean checkable;
    private boolean singleChoice;
    private boolean expanded;
    private boolean sortEnabled;
    private EventHandler eventHandler;
    /** The checked rows as last reported; callers may drop entries before they act on the rest. */
    private final List<FileItem> selection = new ArrayList<>();

    public FileBrowser(FileBrowserListener listener) {
        this(AppContext.getInstance().getApplicationContext(), listener);
    }

    public FileBrowser(Context context, FileBrowserListener listener) {
        this.listener = listener;
        rootView = new FrameLayout(context);
        listView = new ListView(context);
        listView.setCacheColorHint(0);
        listView.setDivider(new ColorDrawable(0));
        listView.setDividerHeight(0);
        listView.setClipToPadding(false);
        adapter = BaseFileAdapter.create(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new RowClick(this));
        rootView.addView(listView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    /** Hands the items and events to another owner. */
    public void setListener(FileBrowserListener listener) {
        this.listener = listener;
    }

    public View getView() {
        return rootView;
    }

    // ---- folder ----

    /** Opens a folder: the listener loads it, the list shows it. */
    public void setPath(String path) {
        currentPath = path;
        adapter.clearExpanded();
        listener.loadDirectory(path);
        if (sortEnabled)
            Collections.sort(rows(), comparator);
        refresh(false);
        reportSelection(false);
    }

    public String getCurrentPath() {
        return currentPath;
    }

    /** The folder above which the browser does not go. */
    public void setRootPath(String rootPath) {
        this.rootPath = rootPath;
        setPath(rootPath);
    }

    public String getRootPath() {
        return rootPath;
    }

    /** Loads the current folder again. */
    public void reload() {
        setPath(currentPath);
    }

    /** Redraws the list; with showAd set the list's promotion is fetched first when due. */
    public void refresh(boolean showAd) {
        if (showAd)
            adapter.refreshOrShowAd();
        else
            adapter.notifyDataSetChanged();
    }

    public void refresh() {
        refresh(false);
    }

    /** Makes the thumbnail of a file again and redraws its row when done. */
    public void updateThumbnail(String path, ThumbnailCallback callback) {
        ThumbnailLoader.getInstance().requestThumbnail(path, new ThumbnailRelay(this, callback));
    }

    // ---- items ----

    /** The selection, as getSelectedItems gives it. */
    public List<FileItem> getItems() {
        return getSelectedItems();
    }

    /** Every row the listener holds. */
    private List<FileItem> rows() {
        List<FileItem> items = listener.getItems();
        return items == null ? new ArrayList<FileItem>() : items;
    }

    /** Empties the list; the selection goes with the rows, and the listener hears it. */
    public void clearItems() {
        rows().clear();
        refresh(false);
        reportSelection(false);
    }

    public FileComparator getComparator() {
        return comparator;
    }

    public void setSortEnabled(boolean sortEnabled) {
        this.sortEnabled = sortEnabled;
    }

    /** The browser lays its rows out as a list; that is the only layout it has. */
    public void setListMode(boolean listMode) {
        if (!listMode)
            throw new UnsupportedOperationException("FileBrowser shows a list only");
    }

    public void setItemMargin(int margin) {
        listView.setDividerHeight(margin);
    }

    public void setTopPadding(int padding) {
        listView.setPadding(listView.getPaddingLeft(), padding, listView.getPaddingRight(), listView.getPaddingBottom());
    }

    public void setEventHandler(EventHandler handler) {
        eventHandler = handler;
    }

    // ---- selection ----

    /** Shows check boxes on the rows; leaving select mode clears the checks. */
    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
        if (!checkable) {
            setAllChecked(false);
            selection.clear();
        }
        adapter.clearExpanded();
        refresh(false);
    }

    public boolean isCheckable() {
        return checkable;
    }

    /** With single choice, checking a row unchecks the others. */
    public void setSingleChoice(boolean singleChoice) {
        this.singleChoice = singleChoice;
    }

    /** The checked rows as of the last check, clear or folder change. */
    public List<FileItem> getSelectedItems() {
        return selection;
    }

    public void clearSelection() {
        setAllChecked(false);
        refresh(false);
        reportSelection(false);
    }

    /** Checks every row, or clears them all when every row is checked. */
    public void toggleSelectAll() {
        boolean all = !rows().isEmpty();
        for (FileItem item : rows())
            all &= item.checked;
        setAllChecked(!all);
        refresh(false);
        reportSelection(true);
    }

    /** Tells the listener how many rows are checked; with reset set the checks are cleared first. */
    public void updateCheckState(boolean reset) {
        if (reset)
            setAllChecked(false);
        refresh(false);
        reportSelection(false);
    }

    private void setAllChecked(boolean checked) {
        for (FileItem item : rows())
            item.checked = checked;
    }

    /** Tells the listener how many folders and how many files are checked. */
    private void reportSelection(boolean byUser) {
        selection.clear();
        int folders = 0;
        for (FileItem item : rows()) {
            if (!item.checked)
                continue;
            selection.add(item);
            if (item.isFolder())
                folders++;
        }
        int total = rows().size();
        listener.onSelectionChanged(total > 0 && selection.size() == total, folders, selection.size() - folders, byUser);
    }

    void onRowClick(View view, int position) {
        if (position < 0 || position >= rows().size())
            return;
        if (expanded) {
            // A click beside the action buttons of an open row only closes them.
            adapter.clearExpanded();
            return;
        }
        FileItem item = rows().get(position);
        // A storage root (type 0) opens as a folder does.
        if (checkable && !item.isFolder() && item.type != 0) {
            boolean checked = !item.checked;
            if (singleChoice && checked)
                setAllChecked(false);
            item.checked = checked;
            refresh(false);
            reportSelection(true);
            return;
        }
        listener.onItemClick(view, item);
    }

    // ---- AdapterConfig ----

    @Override
    public List<FileItem> getFileList() {
        return rows();
    }

    @Override
    public boolean isSelectMode() {
        return checkable;
    }

    @Override
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    @Override
    public EventHandler getEventHandler() {
        return eventHandler;
    }

    @Override
    public void onItemAction(View view, FileItem item) {
        if (eventHandler != null)
            eventHandler.onItemAction(view, item);
        else
            listener.onItemClick(view, item);
    }

    @Override
    public void onItemChecked(FileItem item) {
        if (singleChoice && item.checked) {
            setAllChecked(false);
            item.checked = true;
            refresh(false);
        }
        reportSelection(true);
    }

    static class RowClick implements AdapterView.OnItemClickListener {
        final FileBrowser browser;

        RowClick(FileBrowser browser) {
            this.browser = browser;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            browser.onRowClick(view, position);
        }
    }

    static class ThumbnailRelay implements ThumbnailCallback {
        final FileBrowser browser;
        final ThumbnailCallback callback;

        ThumbnailRelay(FileBrowser browser, ThumbnailCallback callback) {
            this.browser = browser;
            this.callback = callback;
        }

        @Override
        public void onOperationDone(boolean success, String path) {
            browser.refresh(false);
            if (callback != null)
                callback.onOperationDone(success, path);
        }
    }
}
