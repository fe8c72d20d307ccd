/*
 * Builds and drives a library screen that lists tagged files as a grid, filtered by one selected
 * tag shown in a row of tag chips above it. The constructor loads the tag lists and file groups
 * from the LibraryModule and preferences, then inflates the views, but the grid is only created
 * once updateLayout measures the container. visibleItems is the list the grid adapter reads, so
 * every method that adds to or removes from it must also notify tagAdapter before the grid
 * changes. Dialogs for editing a file's tags, managing tags, renaming, creating a tag and picking
 * a file all share this object's fields, which hold the current selection while a dialog is open.
 */
package com.ralderia.home.filetag;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.common.HistoryManager.HistoryItem;
import com.ralderia.app.logger.AppLogger;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.FileUtils;
import com.ralderia.app.util.KeyboardUtil;
import com.ralderia.app.util.StringUtil2;
import com.ralderia.home.recent.RecentModule;
import com.ralderia.home.view.PathBar;
import com.ralderia.home.view.widget.SelectAllView;
import com.ralderia.view.dialog.PermissionDialog;
import com.ralderia.view.dialog.PopupDialogFragment;
import com.ralderia.view.dialog.match.MatchDialog;
import com.ralderia.view.dialog.match.UIMatchDialog;
import com.ralderia.view.filebrowser.FileBrowserListener;
import com.ralderia.view.filebrowser.ThumbnailCallback;
import com.ralderia.view.filebrowser.adapter.BaseFileAdapter;
import com.ralderia.view.filebrowser.FileBrowser;
import com.ralderia.view.filebrowser.adapter.FileItem;
import com.ralderia.view.filebrowser.adapter.ThumbnailLoader;
import com.ralderia.view.slider.SliderLayout;
import com.ralderia.view.toolbar.ITB_BaseBar;
import com.ralderia.view.toolbar.items.BottomToolBar;
import com.ralderia.view.toolbar.items.TitleView;
import com.ralderia.view.toolbar.items.TopBar;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LibraryView {

    View footerView;
    // 根视图
    ViewGroup rootView;
    View headerView;
    //适配器
    TagGridAdapter tagAdapter;

    /**
     * Replaced by a new GridView on every rebuildGrid call, so any reference held elsewhere goes
     * stale after a layout update.
     */
    GridView tagGrid;
    /**
     * Chip view for the tag filter row, rebuilt by buildTagFlow from libraryTags at each layout
     * update.
     */
    TagChipView tagFlow;
    final int tagRowLimit = 3;
    /**
     * Tags from the provider; their selected flag marks which one is the current filter. New tags
     * are inserted at index 3.
     */
    List<FileTagItem> libraryTags;
    /**
     * Copy of the tag names used by the edit-tag dialogs; its selected flags hold the checked tags
     * of the file being edited.
     */
    List<FileTagItem> selectableTags = new ArrayList<FileTagItem>();
    /**
     * Separate copy used by the manage dialog, so selections made there do not touch
     * selectableTags or libraryTags.
     */
    List<FileTagItem> allTagItems = new ArrayList<FileTagItem>();
    List<HistoryItem> libraryFiles;
    LibraryModule libraryProvider;

    /**
     * -1 until updateLayout measures the container; the dialog methods read the container width
     * directly while viewWidth is still negative.
     */
    int viewHeight = -1;
    int viewWidth = -1;

    /**
     * Every tagged file group from the provider, unfiltered; visibleItems is derived from it.
     */
    List<FileGroup> tagItems;
    /**
     * Name of the tag used to filter the grid; an empty string means no filter, so every group is
     * shown.
     */
    String selectedTagFilter;
    /**
     * Backs the grid adapter; under a filter its index 0 always holds defaultTag, the add-files
     * entry.
     */
    List<FileGroup> visibleItems = new ArrayList<FileGroup>();// 所见的组。

    /**
     * Group being edited in the tag dialog; a fresh FileGroup when the file has no group yet.
     */
    FileGroup currentTag;
    /**
     * Copy of currentTag taken when the edit dialog opens.
     */
    FileGroup pendingTag;
    boolean isNewTag;//true:新建卡片   false:编辑卡片
    boolean isTablet;

    PopupDialogFragment tagPopup;

    ProgressDialog progressDialog;

    /**
     * Requested thumbnail size passed to ThumbnailLoader.
     */
    private final int thumbWidth = 35;
    private final int thumbHeight = 45;
    private ThumbnailCallback thumbCallback = new LibraryThumbCallback(this);

    private final int modeList = 1;
    private final int modeGrid = 2;
    private final int modeDetail = 3;

    int itemPadding;
    int topBarHeight = 0;
    int paddingSize = 0;
    int lastIndex;
    int pressedPosition;
    /**
     * Receives this view so messages posted to it can reach the view's fields.
     */
    Handler handler = new TagHandler(this);

    private int columnWidth;
    private int rowHeight;
    /**
     * Set to 1 on tablets and 2 on phones; it is both the number of tag rows shown while collapsed
     * and a multiplier in the file area height.
     */
    int spanCount;
    /**
     * Grid column count, computed in updateLayout as viewWidth divided by columnWidth.
     */
    private int columnCount;

    float touchDownY;
    float touchDownX;

    /**
     * Entry with an empty path placed first in the filtered grid; openFile treats a tap on it as a
     * request to pick a file.
     */
    private FileGroup defaultTag;// for new file dialog.
    //add new file dialog.layout
    UIMatchDialog filePickerDialog;
    RelativeLayout totalArea;
    RelativeLayout tagLayout;
    RelativeLayout fileLayout;
    ImageView moreButton;
    /**
     * True when every tag row is shown; false limits the tag area to spanCount rows.
     */
    boolean expanded;//展开full
    ScrollView scrollView;
    /**
     * Row count reported by tagFlow at the last updateTagLayout call; showPopup uses it for its
     * vertical offset.
     */
    int visibleTagRows;
    private SliderLayout popupWindow;
    PopupDialogFragment popupDialog;
    private View popupView;
    private LinearLayout editTagItem;
    private LinearLayout moveTagItem;
    //edit tag dialog layout
    RelativeLayout editTagSpace;
    ImageView addTagButton;
    //edit tag data
    TagChipView editTagFlow;
    UIMatchDialog tagEditDialog;
    //tag manage  dialog layout
    UIMatchDialog manageDialog;
    BaseAdapter manageAdapter;
    String selectedTagName;
    String newTagName;
    int selectedTagIndex;
    int selectedIndex;
    private LinearLayout pickerContainer;
    private LinearLayout listContainer;
    private View headerDivider;
    private LinearLayout tagHeader;
    PathBar headerItem;
    SelectAllView selectAllItem;

    private FileBrowserListener fileBrowserListener;
    String currentPath;
    /**
     * Browser shown inside the file picker dialog; built once in initLibraryView and refreshed on
     * each showFilePicker call.
     */
    FileBrowser fileBrowser;
    List<String> tagNames = new ArrayList<String>();
    List<Integer> tagIndices = new ArrayList<Integer>();
    final int maxTagNameLength = 20;
    FileFilter fileFilter = new LibraryFileFilter(this);
    ArrayList<FileItem> recentFiles = new ArrayList<FileItem>();

    /**
     * Order matters: the sizes and tag lists must exist before initViews, and defaultTag must be
     * built before reloadTags, because updateVisibleTags adds it to visibleItems.
     */
    public LibraryView(LibraryModule module) {
        libraryProvider = module;
        // itemPadding is also used as the height of one tag row in updateTagLayout.
        itemPadding = AppResource.getDimension("", R.dimen.ui_bottombar_button_space_pad);
        isTablet = AppContext.getInstance().getAppDisplay().isPad();
        if (isTablet) {
            spanCount = 1;
        } else {
            spanCount = 2;
        }
        computeSizes();
        defaultTag = new FileGroup();
        defaultTag.name = AppResource.getString("", R.string.fx_string_addfiles);
        defaultTag.path = "";
        reloadTags();
        initViews();
    }

    /**
     * Derives grid cell size from the display scale in fifths; with the fallback scale 240 the
     * unit is 48, giving columnWidth 168 and rowHeight 240.
     */
    private void computeSizes() {
        float scale = AppContext.getInstance().getAppDisplay().getScale();
        // A zero scale falls back to 240 so the sizes never become zero, which would make the
        // later viewWidth / columnWidth division fail.
        if (scale == 0.0f) {
            scale = 240.0f;
        }
        float unitSize = scale / 5.0f;
        columnWidth = (int) (unitSize * 3.5f);
        rowHeight = (int) (unitSize * 5.0f);
    }

    public View getView() {
        return rootView;
    }

    public void refreshTags() {
        if (tagAdapter != null) {
            tagAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Rebuilds both tag copies, restores the selected filter and reloads the groups, ending with a
     * fresh visibleItems; the grid is not notified here, so callers must call refreshTags
     * afterwards.
     */
    public void reloadTags() {
        selectableTags.clear();
        allTagItems.clear();
        libraryFiles = AppContext.getInstance().getHistoryManager().getItems();
        // Sorts the history list in place, using HistoryItem's natural ordering.
        Collections.sort(libraryFiles);
        for (HistoryItem item : libraryFiles) {
            FileGroup tag = new FileGroup();
            tag.name = item.getName();
            tag.path = item.getPath();
        }
        // The flag is only false on the first load; that run stores DEFAULT_TAG as the filter so
        // the default tag starts selected, and later runs read back whatever was stored.
        boolean load = AppContext.getInstance().getPreferences().getBoolean("LIBRARY_LOAD", "LIBRARY_LOAD_KEY", false);
        if (!load) {
            // 第一次进入，选中默认标签。
            AppContext.getInstance().getPreferences().putBoolean("LIBRARY_LOAD", "LIBRARY_LOAD_KEY", true);
            selectedTagFilter = LibraryModule.DEFAULT_TAG;
            AppContext.getInstance().getPreferences().putString("LIBRARY_TAGS", "LIBRARY_TAGS_SELECTED", selectedTagFilter);
        } else {
            selectedTagFilter = AppContext.getInstance().getPreferences().getString("LIBRARY_TAGS", "LIBRARY_TAGS_SELECTED", "");
        }
        libraryTags = libraryProvider.getTags();
        // 拷贝tags
        for (FileTagItem tag : libraryTags) {
            // Two separate FileTagItem objects per tag keep the edit and manage dialogs from
            // sharing selected flags.
            FileTagItem item1 = new FileTagItem(tag.name, false);
            FileTagItem item2 = new FileTagItem(tag.name, false);

            selectableTags.add(item1);
            allTagItems.add(item2);
            // Exactly those libraryTags whose name equals the stored filter get selected; with an
            // empty filter none do.
            if (tag.name.equals(selectedTagFilter)) {
                tag.selected = true;
            } else {
                tag.selected = false;
            }
        }

        tagItems = libraryProvider.getGroups();
        updateVisibleTags();
    }

    /**
     * Clears visibleItems and refills it from tagItems: all groups without the add-files entry
     * when no filter is set, otherwise defaultTag first and then only groups whose tags contain
     * the filter name.
     */
    final void updateVisibleTags() {
        visibleItems.clear();
        if (StringUtil2.isEmpty(selectedTagFilter)) {
            // 全部文件。
            visibleItems.remove(defaultTag);
            visibleItems.addAll(tagItems);
        } else {
            // 选中一些tags。
            visibleItems.add(defaultTag);
            // Filtering keeps the order of tagItems, so newest groups added at index 0 stay first
            // after the add-files entry.
            for (FileGroup tag2 : tagItems) {
                if (tag2.tags.contains(selectedTagFilter)) {
                    visibleItems.add(tag2);
                }
            }
        }
    }

    /**
     * Removes the first visible group with this exact path and stops; the loop can remove during
     * iteration only because it breaks right after. tagItems and the adapter are left unchanged.
     */
    public void removeTag(String filePath) {
        for (FileGroup item : visibleItems) {
            if (item.path.equals(filePath)) {
                visibleItems.remove(item);
                break;
            }
        }
    }

    /**
     * buildPopupMenu runs before initLibraryView, so the popup layout exists before any grid long
     * press can call showPopup.
     */
    private void initViews() {
        rootView = (ViewGroup) View.inflate(AppContext.getInstance().getApplicationContext(), R.layout._70200_hm_library, null);
        scrollView = (ScrollView) rootView.findViewById(R.id.hm_library_scroll1);
        totalArea = (RelativeLayout) rootView.findViewById(R.id.hm_library_total_area);
        tagLayout = (RelativeLayout) rootView.findViewById(R.id.hm_library_tag_ly);
        fileLayout = (RelativeLayout) rootView.findViewById(R.id.hm_library_file_ly);
        moreButton = (ImageView) rootView.findViewById(R.id.hm_library_tag_more);
        moreButton.setOnClickListener(new MoreClickListener(this));
        buildPopupMenu();
        initLibraryView();
    }

    /**
     * In portrait the sizes are computed once, returning early as soon as viewHeight is positive;
     * landscape always recomputes. The landscape branch reads the container's height as the width
     * and its width as the height.
     */
    public void updateLayout(boolean isLandscape) {
        if (viewHeight > 0 && !isLandscape) {
            return;
        }
        topBarHeight = AppResource.getDimension("", R.dimen.ui_topbar_height);
        paddingSize = AppContext.getInstance().getAppDisplay().dp2px(20.0f);
        if (isLandscape) {
            viewWidth = AppContext.getInstance().getReaderContext().getDocView().getContainer().getHeight();
            viewHeight = AppContext.getInstance().getReaderContext().getDocView().getContainer().getWidth() - topBarHeight;
        } else {
            viewWidth = AppContext.getInstance().getReaderContext().getDocView().getContainer().getWidth();
            viewHeight = AppContext.getInstance().getReaderContext().getDocView().getContainer().getHeight() - topBarHeight;
        }
        AppLogger.debug("libdebug", String.format("888-   viewH: %d - dp:%f", viewHeight, AppContext.getInstance().getAppDisplay().px2dp(viewHeight)));
        ViewGroup.LayoutParams params = scrollView.getLayoutParams();
        params.height = viewHeight;
        scrollView.setLayoutParams(params);

        ViewGroup.LayoutParams params1 = fileLayout.getLayoutParams();
        // The file area takes what is left after spanCount tag rows and the padding; for example a
        // viewHeight of 1800, spanCount 2, itemPadding 40 and paddingSize 60 gives 1660.
        params1.height = viewHeight - spanCount * itemPadding - paddingSize;
        fileLayout.setLayoutParams(params1);
        // The tag row is rebuilt and collapsed before updateTagLayout, because that method reads
        // the row count from the new tagFlow.
        buildTagFlow();
        // "展示更多"= false
        expanded = false;
        moreButton.setImageResource(R.drawable._70200_spread);
        updateTagLayout();
        // Integer division drops the remainder; a width of 1080 over columnWidth 168 gives 6
        // columns. columnCount must be set before rebuildGrid, which reads it.
        columnCount = viewWidth / columnWidth;
        rebuildGrid();
        setupGridTouch();
    }

    /**
     * Sizes the tag area from tagFlow's row count and recomputes the total height; the more button
     * appears only when rows exceed spanCount.
     */
    final void updateTagLayout() {
        visibleTagRows = tagFlow.getRowCount();
        if (visibleTagRows > spanCount) {
            moreButton.setVisibility(View.VISIBLE);
        } else {
            moreButton.setVisibility(View.INVISIBLE);
        }
        ViewGroup.LayoutParams params = tagLayout.getLayoutParams();
        // Each tag row is itemPadding tall; with itemPadding 40 and four rows the area is 160
        // expanded, 80 collapsed on a phone, or 40 when there is a single row.
        if (expanded) {
            params.height = visibleTagRows * itemPadding;
        } else {
            if (visibleTagRows > 1) {
                params.height = spanCount * itemPadding;
            } else {
                params.height = itemPadding;// 只有一排
            }
        }
        tagLayout.setLayoutParams(params);
        ViewGroup.LayoutParams params2 = totalArea.getLayoutParams();
        // The total height is read from fileLayout's layout params, so updateLayout must size
        // fileLayout before calling this method.
        params2.height = params.height + fileLayout.getLayoutParams().height + paddingSize;// 总高度 = 标签区域+分隔+文件区域
        totalArea.setLayoutParams(params2);
    }

    private void setupGridTouch() {
        tagGrid.setOnTouchListener(new GridTouchListener(this));
    }

    /** A tap on the header: the header's child under (x, y), or else the header itself, is clicked. */
    final void performHeaderClick(int x, int y) {
        View target = headerView;
        if (headerView instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) headerView;
            Rect hit = new Rect();
            // getHitRect gives child bounds in the header's own coordinates, so the tap point is
            // shifted by the header's left and top before the test; with no child hit the header
            // itself is clicked.
            for (int i = 0; i < group.getChildCount(); i++) {
                group.getChildAt(i).getHitRect(hit);
                if (hit.contains(x - headerView.getLeft(), y - headerView.getTop())) {
                    target = group.getChildAt(i);
                    break;
                }
            }
        }
        target.performClick();
    }

    /** A tap on the footer opens the visible item at index, as a tap on its cell does. */
    final void performFooterClick(int index) {
        // Out-of-range indexes are ignored, so a tap past the last item does nothing.
        if (index >= 0 && index < visibleItems.size()) {
            openFile(index);
        }
    }

    /**
     * Discards any previous grid and builds a new one with the current columnCount; the adapter is
     * created over the visibleItems list itself, so later changes to that list appear after
     * notifyDataSetChanged.
     */
    private void rebuildGrid() {
        if (tagGrid != null) {
            fileLayout.removeView(tagGrid);
            tagGrid = null;
        }
        tagGrid = new GridView(AppContext.getInstance().getApplicationContext());
        tagGrid.setNumColumns(columnCount);
        tagGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        tagGrid.setVerticalSpacing(AppContext.getInstance().getAppDisplay().dp2px(14.0f));
        tagGrid.setBackgroundColor(AppResource.getColor("", R.color.white));
        tagAdapter = new TagGridAdapter(AppContext.getInstance().getApplicationContext(), visibleItems, modeList);
        tagGrid.setAdapter(tagAdapter);
        // The grid is half an itemPadding shorter than fileLayout and pushed down by the same half
        // as a top margin, so it still fits inside the file area.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(fileLayout.getLayoutParams().width, fileLayout.getLayoutParams().height - (itemPadding / 2));
        layoutParams.setMargins(0, itemPadding / 2, 0, 0);
        fileLayout.addView(tagGrid, layoutParams);
        tagAdapter.setOnItemClickListener(new TagItemClickListener(this));

        tagAdapter.setOnItemLongClickListener(new TagItemLongClickListener(this));
    }

    /**
     * Index 0 with an empty path can only be defaultTag, so it opens the file picker; any other
     * item opens its file, or shows a warning dialog with no input or cancel button when the file
     * no longer exists.
     */
    final void openFile(int position) {
        if (position == 0 && StringUtil2.isEmpty(visibleItems.get(position).path)) {
            showFilePicker();
        } else {
            File file = new File(visibleItems.get(position).path);
            if (file.exists()) {
                AppContext.getInstance().getReaderContext().openDocumentByPath(visibleItems.get(position).path);
            } else {
                PermissionDialog dialog = new PermissionDialog(AppContext.getInstance().getMainActivity());
                dialog.setTitle(AppResource.getString("", R.string.fx_string_warnning));
                dialog.getInputEditText().setVisibility(View.GONE);
                dialog.getPromptView().setText(AppResource.getString("", R.string.hm_library_open_path_error));
                dialog.getCancelButton().setVisibility(View.GONE);
                dialog.getOkButton().setOnClickListener(new PathErrorOkClickListener(this, dialog));
                // The dismiss listener is given the position, so the missing item can be dealt
                // with once the warning closes.
                dialog.setOnDismissListener(new PathErrorDismissListener(this, position));
                dialog.show();
            }
        }
    }

    final void loadThumbnail(final String filePath, ImageView imageView) {
        // -1 means the file type has no fixed icon, so a rendered thumbnail is requested; a null
        // result shows a PDF icon for now, and thumbCallback is passed so a thumbnail that arrives
        // later can be delivered.
        int iconResID = BaseFileAdapter.getIconResource(filePath);
        if (iconResID == -1) {
            Bitmap bitmap = ThumbnailLoader.getInstance().getThumbnail(thumbWidth, thumbHeight, filePath, true, thumbCallback);
            if (null != bitmap) {
                imageView.setScaleType(ScaleType.FIT_CENTER);
                imageView.setBackgroundResource(R.drawable._60000_general_shape_grey_border);
                imageView.setImageBitmap(bitmap);
            } else {
                imageView.setScaleType(ScaleType.CENTER_CROP);
                imageView.setBackgroundColor(AppResource.getColor("", R.color.white));
                imageView.setImageResource(R.drawable._70000_fb_file_pdf);
            }
        } else {
            imageView.setScaleType(ScaleType.CENTER_CROP);
            imageView.setBackgroundColor(AppResource.getColor("", R.color.white));
            imageView.setImageResource(iconResID);
        }
    }

    // start build tags
    final void buildTagFlow() {
        // 40dp is taken off the measured width before the chips are laid out, so rows wrap within
        // the padded area.
        int width = viewWidth - AppContext.getInstance().getAppDisplay().dp2px(40.0f);// 前后各20dp
        tagFlow = new TagChipView(libraryTags, width, true, new TagChipItemListener(this));
        tagLayout.removeAllViews();
        tagLayout.addView(tagFlow.getView());
    }

    // end tags

    public void scrollToTop() {
        if (scrollView != null) {
            scrollView.scrollTo(0, 0);
        }
    }

    /**
     * Both loaders only post a runnable to the app thread manager and return at once; the results
     * arrive later through the runnables.
     */
    final void loadLibraryList() {
        AppContext.getInstance().getThreadManager().post(new LoadLibraryRunnable(this));
    }

    final void loadRecentList() {
        AppContext.getInstance().getThreadManager().post(new LoadRecentRunnable(this));
    }

    /**
     * Exact, case-sensitive name match against selectableTags; used to reject duplicate tag names
     * in the edit dialogs.
     */
    final boolean containsTag(String tag) {
        boolean found = false;
        for (FileTagItem item : selectableTags) {
            if (item.name.equals(tag)) {
                found = true;
                break;
            }
        }
        return found;
    }

    /**
     * With a path, looks up the file's existing group; if none matches, isNewTag stays true and a
     * new group is made from the file name. With an empty path the previous currentTag is reused.
     * The chips are then checked from currentTag's tags before the dialog is built.
     */
    public void showEditTagDialog(final String filePath, final SelectionCallback callback) {

        if (viewWidth < 0) {
            viewWidth = AppContext.getInstance().getReaderContext().getDocView().getContainer().getWidth();
        }
        final List<String> selectedTags = new ArrayList<String>();//选中标签
        if (!StringUtil2.isEmpty(filePath)) {
            isNewTag = true;
            currentTag = null;
            for (FileGroup tag : tagItems) {
                if (tag.path.equals(filePath)) {
                    isNewTag = false;
                    currentTag = tag;
                    break;
                }
            }

            if (isNewTag) {
                currentTag = new FileGroup();
                currentTag.path = filePath;
                currentTag.name = FileUtils.getFileName(filePath);
            }
        } else {
            isNewTag = false;
        }
        // The copy is taken after currentTag is settled, so pendingTag holds the state of the
        // group when the dialog opened.
        pendingTag = new FileGroup(currentTag);
        for (FileTagItem item : selectableTags) {
            item.selected = isTagSelected(item.name);
        }
        // Tablets size the chip area from the app content width, phones from viewWidth; both take
        // off twice the list item left margin.
        int width;
        if (isTablet) {
            width = AppContext.getInstance().getAppDisplay().getContentWidth() -
                    AppResource.getDimension("", R.dimen.ui_left_margin_listitem) * 2;
        } else {
            width = viewWidth - AppResource.getDimension("", R.dimen.ui_left_margin_listitem) * 2;
        }
        View layout = View.inflate(AppContext.getInstance().getApplicationContext(), R.layout._70200_hm_library_edittag, null);
        final EditText fileName = (EditText) layout.findViewById(R.id.hm_edit_tag_edit);

        addTagButton = (ImageView) layout.findViewById(R.id.hm_edit_tag_add);
        editTagSpace = (RelativeLayout) layout.findViewById(R.id.hm_edit_tag_tagspace);

        // The chip view works on selectableTags itself, so toggling a chip changes the selected
        // flags that the dialog listeners read.
        editTagFlow = new TagChipView(selectableTags, width, false, new TagChipListener(this));

        editTagSpace.addView(editTagFlow.getView());
        fileName.addTextChangedListener(new FileNameWatcher(this, fileName));

        addTagButton.setOnClickListener(new NewTagClickListener(this, fileName, selectedTags));

        tagEditDialog = new UIMatchDialog(AppContext.getInstance().getMainActivity());
        tagEditDialog.setTitle(AppResource.getString("", R.string.fx_string_edit_tag));
        tagEditDialog.setContentView(layout);
        tagEditDialog.setTitleStyle(4);
        tagEditDialog.setButtonFlags(4097L);
        tagEditDialog.setCanceledOnTouchOutside(false);
        tagEditDialog.setOnKeyListener(new DismissKeyListener(this, selectedTags));
        tagEditDialog.setListener(new FileActionCallback(this, selectedTags, callback));
        tagEditDialog.show();
    }

    // 确认添加tag
    public void showTagDialog(Activity activity, final TagSelectCallback callback) {

        if (viewWidth < 0) {
            viewWidth = AppContext.getInstance().getReaderContext().getDocView().getContainer().getWidth();
        }
        final List<String> selectedTags = new ArrayList<String>();//选中标签
        isNewTag = true;
        currentTag = new FileGroup();
        for (FileTagItem item : selectableTags) {
            item.selected = false;
        }
        int width;
        if (isTablet) {
            width = AppContext.getInstance().getAppDisplay().getContentWidth() -
                    AppResource.getDimension("", R.dimen.ui_left_margin_listitem) * 2;
        } else {
            width = viewWidth - AppResource.getDimension("", R.dimen.ui_left_margin_listitem) * 2;
        }

        View layout = View.inflate(AppContext.getInstance().getApplicationContext(), R.layout._70200_hm_library_edittag, null);
        final EditText fileName = (EditText) layout.findViewById(R.id.hm_edit_tag_edit);

        addTagButton = (ImageView) layout.findViewById(R.id.hm_edit_tag_add);//添加标签
        editTagSpace = (RelativeLayout) layout.findViewById(R.id.hm_edit_tag_tagspace);//标签模块
        editTagFlow = new TagChipView(selectableTags, width, false, new TagChipListener(this));
        editTagSpace.addView(editTagFlow.getView());
        fileName.addTextChangedListener(new FileNameWatcher(this, fileName));
        addTagButton.setOnClickListener(new NewTagClickListener(this, fileName, selectedTags));
        tagEditDialog = new UIMatchDialog(activity);
        tagEditDialog.setTitle(AppResource.getString("", R.string.fx_string_edit_tag));
        tagEditDialog.setContentView(layout);
        tagEditDialog.setTitleStyle(4);
        tagEditDialog.setButtonFlags(4097L);
        tagEditDialog.setCanceledOnTouchOutside(false);
        tagEditDialog.setOnKeyListener(new DismissKeyListener(this, selectedTags));
        tagEditDialog.setListener(new TagSelectResultCallback(this, selectedTags, callback));
        tagEditDialog.show();
    }

    /**
     * For each name removes one matching entry from selectableTags, searching from the end and
     * stopping at the first hit. The caller's list is emptied afterwards, so it cannot be reused.
     */
    public void removeTags(List<String> moveTags) {
        for (String name : moveTags) {
            for (int i = selectableTags.size() - 1; i >= 0; i--) {
                if (name.equals(selectableTags.get(i).name)) {
                    selectableTags.remove(i);
                    break;
                }
            }
        }
        moveTags.clear();//清空临时更改
    }

    // 最终修改
    public void addTags(final List<String> add, final String path, final List<String> newTags) {
        if (add != null && add.size() > 0) {
            for (String tag : add) {
                libraryProvider.addTag(tag, false);// 添加
                FileTagItem item = new FileTagItem();
                item.name = tag;
                item.selected = false;
                libraryTags.add(3, item);
            }
            // tagFlow is only non-null after updateLayout; when it exists the chip row is rebuilt
            // and collapsed so the row count and more button match the longer list.
            if (tagFlow != null) {
                tagFlow.refresh();
                tagLayout.removeAllViews();
                tagLayout.addView(tagFlow.getView());
                expanded = false;
                moreButton.setImageResource(R.drawable._70200_spread);
                updateTagLayout();
            }

            for (String tag : add) {
                FileTagItem item = new FileTagItem();
                item.name = tag;
                item.selected = false;
                allTagItems.add(3, item);
            }
        }

        if (newTags != null && newTags.size() > 0) {
            final FileGroup group = new FileGroup();
            group.path = path;
            group.name = FileUtils.getFileName(path);
            for (String tag : newTags) {
                group.tags.add(tag);// 选中的标签
            }
            libraryProvider.saveFileGroup(group);
            // The new group goes first in tagItems, so it also leads the grid when the filter is
            // recomputed.
            tagItems.add(0, group);
            // The recent module is looked up by name and may be missing; the tagged mark is set
            // only when it is present.
            RecentModule recentProvider = (RecentModule) AppContext.getInstance().getModuleByName("recent");
            if (recentProvider != null) {
                recentProvider.setTagged(path, true);
            }
            // The saved group enters the visible list only if currentTag isn't already there and
            // either no tag filter is set or the group carries the selected tag. Under a filter it
            // goes to index 1, so the add-files entry keeps index 0.
            if ((!visibleItems.contains(currentTag) && StringUtil2.isEmpty(selectedTagFilter)) || ((!StringUtil2.isEmpty(selectedTagFilter)) && !visibleItems.contains(currentTag) && group.tags.contains(selectedTagFilter))) {
                int pos = 0;
                if (!StringUtil2.isEmpty(selectedTagFilter)) {
                    pos = 1;
                }
                visibleItems.add(pos, group);
                if (tagAdapter != null) {
                    tagAdapter.notifyDataSetChanged();// 加入并更新可视表
                }
            }
        }
    }

    /**
     * Deletes the group from the provider first, then drops the first in-memory group with the
     * same path from both lists; when none matches, the lists and grid are left as they are.
     */
    public void deleteTag(String filePath) {
        libraryProvider.removeGroup(filePath);
        FileGroup removedTag = null;
        for (FileGroup tag : tagItems) {
            if (tag.path.equals(filePath)) {
                removedTag = tag;
                break;
            }
        }
        if (removedTag != null) {
            visibleItems.remove(removedTag);
            tagItems.remove(removedTag);
            if (tagAdapter != null) {
                tagAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Linear scan of currentTag's tags; currentTag must be set before this is called.
     */
    private boolean isTagSelected(String tag) {
        for (int i = 0; i < currentTag.tags.size(); i++) {
            if (currentTag.tags.get(i).equals(tag)) {
                return true;
            }
        }
        return false;
    }

    /**
     * At construction popupDialog is still null, so the popup layout and its two click handlers
     * are built here once; the small icons are shown only on tablets.
     */
    private void buildPopupMenu() {
        if (popupDialog == null) {
            popupView = View.inflate(AppContext.getInstance().getApplicationContext(), R.layout._70200_library_edittag_popup, null);
            editTagItem = (LinearLayout) popupView.findViewById(R.id.library_edittag_1);
            moveTagItem = (LinearLayout) popupView.findViewById(R.id.library_edittag_2);
            //imageView小图标
            ImageView imageView1 = (ImageView) popupView.findViewById(R.id.library_edittag_1_iv);
            ImageView imageView2 = (ImageView) popupView.findViewById(R.id.library_edittag_2_iv);
            if (isTablet) {
                imageView1.setVisibility(View.VISIBLE);
                imageView2.setVisibility(View.VISIBLE);
            } else {
                imageView1.setVisibility(View.GONE);
                imageView2.setVisibility(View.GONE);
            }
            editTagItem.setOnClickListener(new ReloadClickListener(this));
            moveTagItem.setOnClickListener(new ClearAllClickListener(this));
        }
    }

    /**
     * Each popup is dismissed only if it exists and is showing, so calling this with nothing open
     * does nothing.
     */
    final void dismissPopups() {
        if (popupDialog != null && popupDialog.isShowing()) {
            popupDialog.dismiss();
        }
        if (tagPopup != null && tagPopup.isShowing()) {
            tagPopup.dismiss();
        }
    }

    /**
     * popupView is measured first so its height can size the popup. Tablets anchor a 260dp popup
     * near the touch point, phones show a slider panel from the bottom edge.
     */
    final void showPopup(int x, int y) {
        popupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        if (isTablet) {
            tagPopup = PopupDialogFragment.newInstance(
                    AppContext.getInstance().getMainActivity(), popupView, "UI_POPUP_LIBRARY_Window", false, true);
            tagPopup.setWidth(AppContext.getInstance().getAppDisplay().dp2px(260.0f));
            tagPopup.setHeight(popupView.getMeasuredHeight() + tagPopup.getShadowSize() * 2);
            int initOffsetY = AppResource.getDimension("", R.dimen.ui_topbar_height);
            // The vertical offset adds the top bar, the scroll position and the tag area height,
            // which is every row when expanded and a single itemPadding otherwise.
            initOffsetY = initOffsetY + scrollView.getScrollY() + (expanded ? (visibleTagRows * itemPadding) : itemPadding);
            int offsetY = initOffsetY + y + AppContext.getInstance().getAppDisplay().dp2px(20.0f);
            offsetY -= AppContext.getInstance().getAppDisplay().dp2px(116.0f);
            Point offset = new Point(0, offsetY);
            // Centres the popup on x when there is room on the left, and the next check pins it to
            // the right edge when it would overflow. With a 520px popup on a 1080px view: x 100
            // keeps offset 0, x 800 gives 540, x 1000 gives 560.
            if (x > tagPopup.getWidth() / 2) {
                offset.x = x - tagPopup.getWidth() / 2;
            }

            if (viewWidth - x < tagPopup.getWidth() / 2) {
                offset.x = viewWidth - tagPopup.getWidth();
            }
            tagPopup.showAtLocation(AppContext.getInstance().getReaderContext().getDocView().getContainer(), Gravity.LEFT | Gravity.TOP, offset.x, offset.y);
        } else {
            Context context = AppContext.getInstance().getApplicationContext();
            popupWindow = new SliderLayout(context, null, false, true, true);
            popupWindow.init();
            // popupView is detached from any earlier parent before it is placed in a new slider,
            // because a View can have only one parent.
            StringUtil2.removeFromParent(popupView);
            popupWindow.setContentView(popupView);
            popupWindow.setOnTouchOutsideListener(new PopupTouchOutsideListener(this));
            popupDialog = PopupDialogFragment.newInstance(AppContext.getInstance().getMainActivity(), popupWindow, "UI_POPUP_LIBRARY", true, false);
            popupDialog.setAnimationStyle(R.style.View_Animation_BtoT);
            int width = AppContext.getInstance().getReaderContext().getDocView().getContainer().getWidth();
            // On a landscape screen the phone popup takes half the container width; otherwise the
            // full width.
            int land = AppContext.getInstance().getAppDisplay().getScreenWidth() > AppContext.getInstance().getAppDisplay().getScreenHeight() ? width / 2 : width;
            int height = popupView.getMeasuredHeight() + popupWindow.getSliderHeight();
            popupDialog.setWidth(land);
            popupDialog.setHeight(height);
            popupDialog.showAtLocation(AppContext.getInstance().getReaderContext().getDocView().getContainer(), Gravity.BOTTOM, 0, 0);
        }
    }


    // 显示管理标签页
    public void showManageDialog() {
        selectedIndex = 0;
        for (FileTagItem item : allTagItems) {
            item.selected = false;
        }
        // 顶部
        TopBar topBar = new TopBar(AppContext.getInstance().getApplicationContext());
        TitleView title1 = new TitleView(AppContext.getInstance().getApplicationContext());
        title1.setImageRes(R.drawable._70000_close_x);
        topBar.addItem(title1, ITB_BaseBar.TB_Position.Position_LT);

        String title;
        title = AppResource.getString("", R.string.fx_string_manage_tags);
        topBar.setTitle(title);
        // 底部
        TitleView title2 = new TitleView(AppContext.getInstance().getApplicationContext());
        title2.setImageRes(R.drawable._30500_fb_rename_normal);

        TitleView title3 = new TitleView(AppContext.getInstance().getApplicationContext());
        title3.setImageRes(R.drawable._70000_organize_add);

        TitleView title4 = new TitleView(AppContext.getInstance().getApplicationContext());
        title4.setImageRes(R.drawable._70000_fb_delete_normal);

        BottomToolBar bottomBar = new BottomToolBar(AppContext.getInstance().getApplicationContext());
        if (isTablet) {
            bottomBar.setSpacing(AppResource.getDimension("", R.dimen.ui_bottombar_button_space_pad));
        } else {
            bottomBar.setSpacing(AppResource.getDimension("", R.dimen.ui_bottombar_button_space_phone));
        }

        bottomBar.addItem(title3, ITB_BaseBar.TB_Position.Position_CENTER);//new
        bottomBar.addItem(title2, ITB_BaseBar.TB_Position.Position_CENTER);//rename
        bottomBar.addItem(title4, ITB_BaseBar.TB_Position.Position_CENTER);//delete

        title2.setEnabled(false);//设置不可点击
        title3.setEnabled(true);
        title4.setEnabled(false);

        title1.setOnClickListener(new ManageCloseListener(this));
        title2.setOnClickListener(new ManageRenameListener(this, title2, title3, title4));
        title3.setOnClickListener(new ManageAddListener(this));
        title4.setOnClickListener(new ManageDeleteListener(this, title2, title3, title4));

        View manageView = View.inflate(AppContext.getInstance().getApplicationContext(), R.layout._70200_library_manage, null);
        RelativeLayout btn = (RelativeLayout) manageView.findViewById(R.id.library_manage_bottom_ly);//底部布局全由底部工具栏填充
        btn.addView(bottomBar.getView());

        ListView listView = (ListView) manageView.findViewById(R.id.library_manage_listview);

        listView.setDividerHeight(0);
        manageAdapter = new ManageTagAdapter(this);
        listView.setAdapter(manageAdapter);
        listView.setOnItemClickListener(new ManageItemClickListener(this, title2, title4));
        manageDialog = new UIMatchDialog(AppContext.getInstance().getMainActivity());
        manageDialog.setTitleBar(topBar.getView());
        manageDialog.setContentView(manageView);
        manageDialog.setBackgroundColor(AppResource.getColor("", R.color.ui_color_toolbar_grey));
        manageDialog.show();
    }

    /**
     * Exact name match against allTagItems, the manage dialog's copy of the tags.
     */
    final boolean containsManageTag(String tag) {
        boolean found = false;
        for (FileTagItem item : allTagItems) {
            if (item.name.equals(tag)) {
                found = true;
                break;
            }
        }
        return found;
    }

    /**
     * Takes the first selected tag in allTagItems as the one to rename; with none selected the
     * index stays 0 and the name empty. OK starts disabled, so confirming depends on the text
     * watcher enabling it.
     */
    final void showRenameDialog(final SelectionCallback callback) {
        selectedTagIndex = 0;
        selectedTagName = "";
        for (int i = 0; i < allTagItems.size(); i++) {
            if (allTagItems.get(i).selected) {
                selectedTagName = allTagItems.get(i).name;
                selectedTagIndex = i;
                break;
            }
        }

        final PermissionDialog dialog1 = new PermissionDialog(AppContext.getInstance().getMainActivity());

        dialog1.setTitle(AppResource.getString("", R.string.fx_string_rename_tag));
        dialog1.getPromptView().setVisibility(View.GONE);
        // 内容标题最多输入20个字符
        final EditText editText = dialog1.getInputEditText();
        InputFilter lengthfilter = new InputFilter.LengthFilter(20);
        editText.setFilters(new InputFilter[]{lengthfilter});

        // The old name is preset and the cursor moved to its end, so the user edits it in place.
        editText.setText(selectedTagName);
        editText.setSelection(editText.length());
        editText.addTextChangedListener(new RenameTagWatcher(this, editText, dialog1));
        dialog1.getOkButton().setEnabled(false);
        dialog1.getOkButton().setOnClickListener(new RenameConfirmClickListener(this, editText, dialog1, callback));
        dialog1.getCancelButton().setOnClickListener(new NewTagCancelClickListener(this, dialog1));
        dialog1.show();
        // 输入框聚焦
        KeyboardUtil.showKeyboard(editText);


    }

    /**
     * OK stays disabled until NewTagNameWatcher enables it, so the dialog can only be confirmed
     * after text is entered.
     */
    final void showNewTagDialog() {
        final PermissionDialog dialog2 = new PermissionDialog(AppContext.getInstance().getMainActivity());
        dialog2.setTitle(AppResource.getString("", R.string.fx_string_new_tag));
        dialog2.getPromptView().setVisibility(View.GONE);
        // 内容标题最多输入20个字符
        final EditText editText = dialog2.getInputEditText();
        InputFilter lengthfilter = new InputFilter.LengthFilter(20);
        editText.setFilters(new InputFilter[]{lengthfilter});
        dialog2.getOkButton().setEnabled(false);
        dialog2.getOkButton().setOnClickListener(new NewTagConfirmClickListener(this, editText, dialog2));
        dialog2.getCancelButton().setOnClickListener(new NewTagCancelClickListener(this, dialog2));
        editText.addTextChangedListener(new NewTagNameWatcher(this, editText, dialog2));
        dialog2.show();
        // 输入框聚焦
        KeyboardUtil.showKeyboard(editText);
    }

    /**
     * Does nothing before initLibraryView creates the header; note that passing true hides the
     * path header and its divider.
     */
    private void setBottomVisible(boolean visible) {
        if (tagHeader == null) {
            return;
        }
        if (visible) {
            tagHeader.setVisibility(View.GONE);
            headerDivider.setVisibility(View.GONE);
        } else {
            tagHeader.setVisibility(View.VISIBLE);
            headerDivider.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the file picker content once: a vertical container with the path header, a divider,
     * the select-all row and a second divider, then the file browser below them. The picker starts
     * at the storage root.
     */
    private void initLibraryView() {
        currentPath = FileUtils.getRootPath();

        pickerContainer = new LinearLayout(AppContext.getInstance().getApplicationContext());
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        pickerContainer.setLayoutParams(params1);
        pickerContainer.setOrientation(LinearLayout.VERTICAL);
        listContainer = new LinearLayout(AppContext.getInstance().getApplicationContext());
        listContainer.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        listContainer.setOrientation(LinearLayout.VERTICAL);
        pickerContainer.addView(listContainer);

        tagHeader = new LinearLayout(AppContext.getInstance().getApplicationContext());
        tagHeader.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, AppResource.getDimension("ui_list_item_height_50", R.dimen.ui_list_item_height_50)));

        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        textParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        headerItem = new PathBar(AppContext.getInstance().getApplicationContext());
        tagHeader.addView(headerItem.getContentView(), textParams);

        listContainer.addView(tagHeader);

        // params3 is shared by both divider views, so changing it affects both.
        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, AppResource.getDimension("", R.dimen.ui_list_item_divier_height));
        headerDivider = new View(AppContext.getInstance().getApplicationContext());
        headerDivider.setBackgroundColor(AppResource.getColor("", R.color.ui_color_list_divider));
        headerDivider.setLayoutParams(params3);

        listContainer.addView(headerDivider, params3);
        selectAllItem = new SelectAllView(AppContext.getInstance().getApplicationContext());
        selectAllItem.getCheckBox().setOnClickListener(new SelectAllClickListener(this));
        RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, AppResource.getDimension("ui_list_item_height_68", R.dimen.ui_list_item_height_68));
        params4.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params4.addRule(RelativeLayout.CENTER_VERTICAL);

        listContainer.addView(selectAllItem, params4);
        View divider = new View(AppContext.getInstance().getApplicationContext());
        divider.setBackgroundColor(AppResource.getColor("", R.color.ui_color_list_divider));
        divider.setLayoutParams(params3);
        listContainer.addView(divider);
        fileBrowserListener = new LibraryFileBrowserListener(this);
        fileBrowser = new FileBrowser(fileBrowserListener);
        fileBrowser.setListMode(true);
        fileBrowser.setSortEnabled(true);
        // recentFiles is ordered with the browser's own comparator, so it matches the sorting the
        // browser uses.
        Collections.sort(recentFiles, fileBrowser.getComparator());

        pickerContainer.addView(fileBrowser.getView());
        headerItem.setOnPathClickListener(new HeaderItemListener(this));
    }

    /**
     * The browser is refreshed and reset to currentPath on every call, but the dialog is built
     * once and reused; OK starts disabled each time it is created.
     */
    final void showFilePicker() {
        fileBrowser.refresh();
        fileBrowser.setPath(currentPath);
        if (filePickerDialog == null) {
            filePickerDialog = new UIMatchDialog(AppContext.getInstance().getMainActivity());
            filePickerDialog.setContentView(pickerContainer);
            filePickerDialog.setTitle(AppResource.getString("", R.string.convert_select_file));
            filePickerDialog.setButtonFlags(5L);
            filePickerDialog.setButtonEnabled(false, MatchDialog.DIALOG_OK);
            filePickerDialog.setBackButtonVisible(false);
            filePickerDialog.setCanceledOnTouchOutside(false);
            filePickerDialog.setTitleStyle(8);
            filePickerDialog.setOnKeyListener(new FilePickerKeyListener(this));
            filePickerDialog.setListener(new FilePickerCallback(this));
        }

        filePickerDialog.show();

    }
}
