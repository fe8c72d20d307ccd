/*
 * Builds the annotation list panel shown in the reader's side panel: a list of annotation items
 * grouped under headers, a search bar, a grid of annotation-type filter items, and a toolbar that
 * switches between browsing and a select mode for deleting. The panel owns the views and the
 * selection lists. Its inner AnnotController owns the list adapter, the loading state, the page it
 * has reached and a queue of items waiting to be deleted. Show, hide, reload and delete requests
 * all move the controller's state, and then call refreshPanel, which rebuilds button visibility
 * and status text from that state. onCreateView must run first, because every other method uses
 * views and the controller it creates, and onDestroyView unregisters what onCreateView registered.
 */
package com.ralderia.read.panel.annot;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.AppModule;
import com.ralderia.app.event.AnnotEventListener;
import com.ralderia.app.event.DocEventListener;
import com.ralderia.app.logger.AppLogger;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.StringUtil2;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.module.sharedreview.SharedReviewManager;
import com.ralderia.read.DocumentChangeListener;
import com.ralderia.view.dialog.PermissionDialog;
import com.ralderia.view.menu.ViewBarEntry;
import com.ralderia.view.menu.ToolItem;
import com.ralderia.view.menu.ToolBar;
import com.ralderia.view.panel.PanelSpec;
import com.ralderia.view.toolbar.ITB_BaseBar;
import com.ralderia.view.toolbar.items.BaseToolBar;
import com.ralderia.view.toolbar.items.TitleView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Plugs into the app both as a loadable module (loadModule/unloadModule) and as a side-panel tab
 * (title, tab index 3, tab icon, toolbar and content views).
 */
public class AnnotPanel implements AppModule, PanelSpec {
    View rootView;
    View searchBar;
    ImageView filterButton;
    ViewGroup filterLayout;
    ViewGroup filterListLayout;
    ImageView filterCloseButton;
    ListView annotList;
    LinearLayout networkErrorView;
    TextView searchingText;
    TextView noInfoText;
    TextView notifyText;
    /**
     * Not assigned anywhere in this class; delete confirmation uses AnnotController.deleteDialog
     * instead.
     */
    PermissionDialog dialog;
    BaseToolBar toolBar;
    TitleView deleteButton;
    TitleView clearAllButton;
    TitleView finishButton;
    TitleView editButton;


    /**
     * Holds an AnnotController rather than an adapter; the real list adapter is reached through
     * annotAdapter.getAdapter(). It is created in onCreateView and set to null in onDestroyView.
     */
    AnnotController annotAdapter;
    ViewGroup searchViewLayout;
    EditText searchEdit;
    TextView searchCancelButton;
    ImageView searchClearButton;
    /**
     * Panel-level position, separate from AnnotController.currentPage. setCurrentPage writes it,
     * reload zeroes it, and onShow resumes from it when the controller is auto-refreshing.
     */
    int currentPage, currentIndex;


    /**
     * Kept as fields so that onDestroyView can unregister the very same listener instances that
     * onCreateView registered.
     */
    DocEventListener docEventListener = new PanelDocEventListener(this);
    DocumentChangeListener readListener = new PanelReadListener(this);
    PanelDocStateListener docStateListener = new PanelDocStateListener(this);
    PanelStateListener stateListener = new PanelStateListener(this);
    boolean selectMode;
    /**
     * Shared with AnnotListAdapter, which receives this list in its constructor. setSelectMode and
     * setSearchActive set each entry to false but never change the list's size.
     */
    ArrayList<Boolean> checkedStates = new ArrayList<Boolean>();
    /**
     * Filled through updateSelection, which adds no duplicates. getDeleteStatus and deleteSelected
     * read it, and refreshPanel enables the delete button only while it is non-empty.
     */
    ArrayList<AnnotItem> selectedItems = new ArrayList<AnnotItem>();

    /**
     * Rebuilt from scratch by filterAnnots on each call.
     */
    ArrayList<AnnotItem> filteredItems = new ArrayList<AnnotItem>();
    /**
     * Only its size is read here, to choose between the checked and the plain filter icon in
     * refreshPanel.
     */
    ArrayList<ToolItem> activeFilters = new ArrayList<ToolItem>();

    @Override
    public boolean onCreateView() {
        // Inflated with the application context rather than an Activity; all later view lookups go
        // through this root.
        rootView = View.inflate(AppContext.getInstance().getApplicationContext(), R.layout._30500_panel_annot_content, null);
        networkErrorView = (LinearLayout) rootView.findViewById(AppResource.getIdentifier(AppResource.R2.id, "cpdf_networkerror_message", R.id.cpdf_networkerror_message));
        searchingText = (TextView) rootView.findViewById(AppResource.getIdentifier(AppResource.R2.id, "rv_panel_annot_searching", R.id.rv_panel_annot_searching));
        notifyText = (TextView) rootView.findViewById(AppResource.getIdentifier(AppResource.R2.id, "rv_panel_annot_notify", R.id.rv_panel_annot_notify));
        noInfoText = (TextView) rootView.findViewById(AppResource.getIdentifier(AppResource.R2.id, "rv_panel_annot_noinfo", R.id.rv_panel_annot_noinfo));
        annotList = (ListView) rootView.findViewById(AppResource.getIdentifier(AppResource.R2.id, "rv_panel_annot_list", R.id.rv_panel_annot_list));
        // Delete and edit are built from drawables, while clear-all and finish are built from
        // strings. Each one gets its own click listener bound to this panel.
        toolBar = new BaseToolBar(AppContext.getInstance().getApplicationContext());
        deleteButton = new TitleView(AppContext.getInstance().getApplicationContext(), R.drawable._70000_fb_delete_normal);

        deleteButton.setOnItemClickListener(new DeleteButtonListener(this));

        clearAllButton = new TitleView(AppContext.getInstance().getApplicationContext(), AppResource.getString("", R.string.fx_string_clear_all));
        clearAllButton.setOnItemClickListener(new ClearAllButtonListener(this));

        finishButton = new TitleView(AppContext.getInstance().getApplicationContext(), AppResource.getString("", R.string.fx_string_finish));

        finishButton.setOnItemClickListener(new FinishButtonListener(this));


        editButton = new TitleView(AppContext.getInstance().getApplicationContext(), R.drawable._30500_hm_edit_normal);
        editButton.setOnItemClickListener(new EditButtonListener(this));


        // On phones, finish and edit sit at the RB position and delete and clear-all at LT. On
        // other displays the finish button is never added to the toolbar, although refreshPanel
        // still toggles its visibility.
        if (AppContext.getInstance().getAppDisplay().isPhone()) {
            toolBar.addItem(finishButton, ITB_BaseBar.TB_Position.Position_RB);
            toolBar.addItem(editButton, ITB_BaseBar.TB_Position.Position_RB);
            toolBar.addItem(deleteButton, ITB_BaseBar.TB_Position.Position_LT);
            toolBar.addItem(clearAllButton, ITB_BaseBar.TB_Position.Position_LT);

            // The same margin dimension separates the text buttons from the bar edge; on phones it
            // is applied only on the side facing the icons.
            finishButton.getContentView().setPadding(0, 0, AppResource.getDimension("",R.dimen.ui_screen_margin_text_div_icon), 0);
            clearAllButton.getContentView().setPadding(AppResource.getDimension("",R.dimen.ui_screen_margin_text_div_icon), 0, 0, 0);
        } else {
            toolBar.addItem(deleteButton, ITB_BaseBar.TB_Position.Position_RB);
            toolBar.addItem(clearAllButton, ITB_BaseBar.TB_Position.Position_RB);
            toolBar.addItem(editButton, ITB_BaseBar.TB_Position.Position_RB);

            clearAllButton.getContentView().setPadding(AppResource.getDimension("",R.dimen.ui_screen_margin_text_div_icon), 0, AppResource.getDimension("",R.dimen.ui_screen_margin_text_div_icon), 0);
        }


        // search bar
        searchBar = rootView.findViewById(R.id.panel_annot_search);
        searchViewLayout = (ViewGroup) rootView.findViewById(R.id.panel_search_view_ll);
        searchEdit = (EditText) rootView.findViewById(R.id.panel_search_view_edit);
        searchClearButton = (ImageView) rootView.findViewById(R.id.panel_search_view_clear);
        searchCancelButton = (TextView) rootView.findViewById(R.id.panel_search_view_cancel);

        // The white background and hidden cancel button are the inactive search look;
        // setSearchActive switches to grey with cancel only on non-phone displays.
        searchBar.setBackgroundColor(AppResource.getColor("", R.color.ui_color_white));
        searchEdit.setHint(R.string.bm_search_comment);
        searchCancelButton.setVisibility(View.GONE);
        searchClearButton.setOnClickListener(new SearchClearClickListener(this));

        searchCancelButton.setOnClickListener(new SearchCancelClickListener(this));
        searchEdit.addTextChangedListener(new SearchTextWatcher(this));

        // The focus and text watchers feed isSearching, which checks focus or non-empty text and
        // disables edit in refreshPanel.
        searchEdit.setOnFocusChangeListener(new SearchFocusChangeListener(this));

        //filter button on search bar
        filterButton = (ImageView) rootView.findViewById(R.id.panel_search_view_filter);
        filterLayout = (ViewGroup) rootView.findViewById(R.id.rv_panel_annot_filter_rl);
        filterCloseButton = (ImageView) rootView.findViewById(R.id.rv_panel_annot_filter_close);
        filterListLayout = (ViewGroup) rootView.findViewById(R.id.rv_panel_annot_filter_list_rl);
        // The filter panel starts hidden; setFilterVisible shows it and disables the mode
        // manager's tabs while it is open.
        filterButton.setVisibility(View.VISIBLE);
        filterLayout.setVisibility(View.GONE);

        filterButton.setOnClickListener(new FilterButtonClickListener(this));

        filterCloseButton.setOnClickListener(new FilterCloseClickListener(this));

        // The filter grid is a non-expandable ToolBar with four entries, ids 1 to 4. Item ids
        // restart at 11 inside each entry, so an id is unique only within its entry. Each item's
        // tag string names an annotation type, such as "Highlight" or "LineArrow". All items share
        // one FilterItemClickListener.
        ToolBar filterManager = new ToolBar(false, false, false);
        filterManager.setExpandable(false);
        FilterItemClickListener itemClickListener = new FilterItemClickListener(this);

        // Entry 1 groups the note, file attachment and stamp items.
        ViewBarEntry cateMarkup = new ViewBarEntry(1,"");
        filterManager.addEntry(cateMarkup);
        ImageView expendIcon3 = new ImageView(AppContext.getInstance().getApplicationContext());
        expendIcon3.setImageResource(R.drawable._70000_view_select_selector);
        ToolItem item11 = new ToolItem(AppContext.getInstance().getApplicationContext(), 11, AppResource.getString("",R.string.fx_string_note), R.drawable._70000_annot_type_note, null, expendIcon3, itemClickListener);
        item11.setTag("Text");
        filterManager.addItem(cateMarkup.getId(), item11);

        ImageView expendIcon11 = new ImageView(AppContext.getInstance().getApplicationContext());
        expendIcon11.setImageResource(R.drawable._70000_view_select_selector);
        ToolItem item12 = new ToolItem(AppContext.getInstance().getApplicationContext(), 12, AppResource.getString("", R.string.rd_menu_file), R.drawable._70000_annot_type_attachment, null, expendIcon11, itemClickListener);
        item12.setTag("FileAttachment");
        filterManager.addItem(cateMarkup.getId(), item12);

        ImageView expendIcon4 = new ImageView(AppContext.getInstance().getApplicationContext());
        expendIcon4.setImageResource(R.drawable._70000_view_select_selector);
        ToolItem item13 = new ToolItem(AppContext.getInstance().getApplicationContext(), 13, AppResource.getString("", R.string.annot_tool_display_name_stamp), R.drawable._70000_annot_type_stamp, null, expendIcon4, itemClickListener);
        item13.setTag("Stamp");
        filterManager.addItem(cateMarkup.getId(), item13);

        // Text
        ViewBarEntry cateText = new ViewBarEntry(2, "");
        filterManager.addEntry(cateText);
        ImageView expendIcon6 = new ImageView(AppContext.getInstance().getApplicationContext());
        expendIcon6.setImageResource(R.drawable._70000_view_select_selector);
        ToolItem item21 = new ToolItem(AppContext.getInstance().getApplicationContext(), 11, AppResource.getString("", R.string.annot_tool_display_name_typewrite), R.drawable._70000_annot_type_typewriter, null, expendIcon6, itemClickListener);
        item21.setTag("FreeTextTypewriter");
        filterManager.addItem(cateText.getId(), item21);

        ImageView expendIcon7 = new ImageView(AppContext.getInstance().getApplicationContext());
        expendIcon7.setImageResource(R.drawable._70000_view_select_selector);
        ToolItem item22 = new ToolItem(AppContext.getInstance().getApplicationContext(), 12, AppResource.getString("", R.string.annot_tool_display_name_textbox), R.drawable._70200_annot_type_textbox, null, expendIcon7, itemClickListener);
        item22.setTag("FreeTextTextBox");
        filterManager.addItem(cateText.getId(), item22);

        ImageView expendIcon8 = new ImageView(AppContext.getInstance().getApplicationContext());
        expendIcon8.setImageResource(R.drawable._70000_view_select_selector);
        ToolItem item23 = new ToolItem(AppContext.getInstance().getApplicationContext(), 13, AppResource.getString("", R.string.annot_tool_display_name_callout), R.drawable._70000_annot_type_callout, null, expendIcon8, itemClickListener);
        item23.setTag("FreeTextCallout");
        filterManager.addItem(cateText.getId(), item23);

        // text markup
        ViewBarEntry cateDrawingTool = new ViewBarEntry(3, "");
        filterManager.addEntry(cateDrawingTool);
        ImageView expendIcon14 = new ImageView(AppContext.getInstance().getApplicationContext());
        expendIcon14.setImageResource(R.drawable._70000_view_select_selector);
        ToolItem item31 = new ToolItem(AppContext.getInstance().getApplicationContext(), 11, AppResource.getString("", R.string.fx_string_highlight), R.drawable._70000_annot_type_highlight, null, expendIcon14, itemClickListener);
        item31.setTag("Highlight");
        filterManager.addItem(cateDrawingTool.getId(), item31);

        ImageView expendIcon15 = new ImageView(AppContext.getInstance().getApplicationContext());
        expendIcon15.setImageResource(R.drawable._70000_view_select_selector);
        ToolItem item32 = new ToolItem(AppContext.getInstance().getApplicationContext(), 12, AppResource.getString("", R.string.fx_string_underline), R.drawable._70000_annot_type_underline, null, expendIcon15, itemClickListener);
        item32.setTag("Underline");
        filterManager.addItem(cateDrawingTool.getId(), item32);

        ImageView expendIcon16 = new ImageView(AppContext.getInstance().getApplicationContext());
        expendIcon16.setImageResource(R.drawable._70000_view_select_selector);
        ToolItem item33 = new ToolItem(AppContext.getInstance().getApplicationContext(), 13, AppResource.getString("", R.string.fx_string_strickout), R.drawable._70000_annot_type_strikeout, null, expendIcon16, itemClickListener);
        item33.setTag("StrikeOut");
        filterManager.addItem(cateDrawingTool.getId(), item33);

        ImageView expendIcon17 = new ImageView(AppContext.getInstance().getApplicationContext());
        expendIcon17.setImageResource(R.drawable._70000_view_select_selector);
        ToolItem item34 = new ToolItem(AppContext.getInstance().getApplicationContext(), 14, AppResource.getString("", R.string.fx_string_squiggly), R.drawable._70000_annot_type_squiggly, null, expendIcon17, itemClickListener);
        item34.setTag("Squiggly");
        filterManager.addItem(cateDrawingTool.getId(), item34);

        ImageView expendIcon18 = new ImageView(AppContext.getInstance().getApplicationContext());
        expendIcon18.setImageResource(R.drawable._70000_view_select_selector);
        ToolItem item35 = new ToolItem(AppContext.getInstance().getApplicationContext(), 15, AppResource.getString("", R.string.fx_string_replacetext), R.drawable._70000_annot_type_replace, null, expendIcon18, itemClickListener);
        item35.setTag("Replace");
        filterManager.addItem(cateDrawingTool.getId(), item35);

        ImageView expendIcon20 = new ImageView(AppContext.getInstance().getApplicationContext());
        expendIcon20.setImageResource(R.drawable._70000_view_select_selector);
        ToolItem item36 = new ToolItem(AppContext.getInstance().getApplicationContext(), 16, AppResource.getString("", R.string.fx_string_inserttext), R.drawable._70000_annot_type_insert, null, expendIcon20, itemClickListener);
        item36.setTag("Caret");
        filterManager.addItem(cateDrawingTool.getId(), item36);

        // shape
        ViewBarEntry cateShape = new ViewBarEntry(4, "");
        filterManager.addEntry(cateShape);
        ImageView expendIcon30 = new ImageView(AppContext.getInstance().getApplicationContext());
        expendIcon30.setImageResource(R.drawable._70000_view_select_selector);
        ToolItem item41 = new ToolItem(AppContext.getInstance().getApplicationContext(), 11, AppResource.getString("", R.string.annot_tool_display_name_pencil), R.drawable._70000_annot_type_ink, null, expendIcon30, itemClickListener);
        item41.setTag("Ink");
        filterManager.addItem(cateShape.getId(), item41);

        ImageView expendIcon29 = new ImageView(AppContext.getInstance().getApplicationContext());
        expendIcon29.setImageResource(R.drawable._70000_view_select_selector);
        ToolItem item42 = new ToolItem(AppContext.getInstance().getApplicationContext(), 12, AppResource.getString("", R.string.annot_tool_display_name_square), R.drawable._70000_annot_type_rectangle, null, expendIcon29, itemClickListener);
        item42.setTag("Square");
        filterManager.addItem(cateShape.getId(), item42);

        ImageView expendIcon28 = new ImageView(AppContext.getInstance().getApplicationContext());
        expendIcon28.setImageResource(R.drawable._70000_view_select_selector);
        ToolItem item43 = new ToolItem(AppContext.getInstance().getApplicationContext(), 13, AppResource.getString("", R.string.annot_tool_display_name_circle), R.drawable._70000_annot_type_cicle, null, expendIcon28, itemClickListener);
        item43.setTag("Circle");
        filterManager.addItem(cateShape.getId(), item43);

        ImageView expendIcon27 = new ImageView(AppContext.getInstance().getApplicationContext());
        expendIcon27.setImageResource(R.drawable._70000_view_select_selector);
        ToolItem item44 = new ToolItem(AppContext.getInstance().getApplicationContext(), 14, AppResource.getString("", R.string.annot_tool_display_name_line), R.drawable._70000_annot_type_line, null, expendIcon27, itemClickListener);
        item44.setTag("Line");
        filterManager.addItem(cateShape.getId(), item44);

        ImageView expendIcon26 = new ImageView(AppContext.getInstance().getApplicationContext());
        expendIcon26.setImageResource(R.drawable._70000_view_select_selector);
        ToolItem item45 = new ToolItem(AppContext.getInstance().getApplicationContext(), 15, AppResource.getString("", R.string.annot_tool_display_name_arrow), R.drawable._70000_annot_type_arrow, null, expendIcon26, itemClickListener);
        item45.setTag("LineArrow");
        filterManager.addItem(cateShape.getId(), item45);

        // Only the bar's content view is attached; the ToolBar object itself is kept only by this
        // local variable.
        filterListLayout.addView(filterManager.getContentView());


        // The controller's constructor sets a touch listener on rootView, so it must be created
        // after the inflate above.
        annotAdapter = new AnnotController();
        annotList.setAdapter(annotAdapter.getAdapter());
        annotList.setOnItemClickListener(new AnnotItemClickListener(this));

        annotList.setOnTouchListener(new AnnotListTouchListener(this));


        // The panel is added to the mode manager before its listeners are registered.
        // onDestroyView undoes both steps with the same instances.
        AppContext.getInstance().getReaderContext().getMainFrame().getModeManager().addPanel(this);
        // annot listener
        AppContext.getInstance().getEventManager().registerListener(docEventListener);
        AppContext.getInstance().getReaderContext().registerDocumentChangeListener(readListener);
        AppContext.getInstance().getEventManager().registerListener(annotAdapter.getItemListener());
        AppContext.getInstance().getEventManager().registerListener(annotAdapter.getDocListener());
        AppContext.getInstance().getEventManager().registerListener(docStateListener);
        AppContext.getInstance().getReaderContext().registerDocumentChangeListener(stateListener);
        return true;
    }

    /**
     * Bridges the list adapter and the document. It answers the adapter's item-action and
     * page-load callbacks, loads pages through jumpToPage, and deletes queued items one at a time
     * in deleteNext. Its state field holds one of the STATE_ constants below.
     */
    class AnnotController implements AnnotListAdapter.ItemActionListener, AnnotListAdapter.PageLoadListener {
        final AnnotListAdapter adapter;
        /**
         * Page this controller last asked to load. deleteNext reloads it after a batch delete, and
         * isBeforeCurrentPage compares against it.
         */
        int currentPage;
        PermissionDialog deleteDialog;
        /**
         * Starts at the int default 0, which matches no STATE_ constant. Until the first
         * jumpToPage or reset, refreshPanel therefore takes its default branch and shows the
         * searching text.
         */
        int state;
        boolean refreshing;
        /**
         * Queue of items being deleted. deleteSelected fills it, and deleteNext takes items from
         * the end.
         */
        final List<AnnotItem> items = new ArrayList<AnnotItem>();
        final List<String> names = new ArrayList<String>();
        ProgressDialog progressDialog;
        /**
         * jumpToPage clears it on a full reload, and deleteNext searches it for currentPage to
         * pick the annot index for the reload.
         */
        ArrayList<Integer> pendingPages = new ArrayList<Integer>();
        AnnotEventListener itemListener = new ControllerAnnotListener(this);
        DocEventListener docListener = new ControllerDocListener(this);
        Handler handler;

        AnnotController() {
            // Passing checkedStates lets the adapter and the panel share one list of check flags.
            adapter = new AnnotListAdapter(AnnotPanel.this, checkedStates);
            adapter.setItemActionListener((AnnotListAdapter.ItemActionListener) this);
            adapter.setPageLoadListener((AnnotListAdapter.PageLoadListener) this);
            // Needs rootView, so this constructor only works after onCreateView has inflated the
            // layout.
            rootView.setOnTouchListener(new RootTouchListener(this, AnnotPanel.this));

            handler = new AnnotPanelHandler(this, AnnotPanel.this);

        }

        void logMessage(Object msg) {
            // Calls msg.toString(), so a null msg throws a NullPointerException.
            AppLogger.info("RD_AnnotPanel", msg.toString());
        }

        /**
         * The state and currentPage change even when there is no document. Page 0 with a negative
         * annot index means a full reload: pendingPages is cleared and the pages are read one
         * after the other from page 0. Any other pair loads just that page, for example (4, 2).
         */
        public void jumpToPage(final int pageIndex, final int annotIndexInPage) {
            final int pageIndexToJump = pageIndex;
            state = STATE_ATTACHED;
            currentPage = pageIndexToJump;
            if (AppContext.getInstance().getReaderContext().getDocView().getDocument() == null) return;

            if (pageIndexToJump == 0 && annotIndexInPage < 0) {
                pendingPages.clear();
                AppContext.getInstance().getReaderContext().getDocView().getDocument().getPage(0, new LoadAnnotsCallback(this));
            } else {
                AppContext.getInstance().getReaderContext().getDocView().getDocument().getPage(pageIndexToJump, new PageLoadedCallback(this, pageIndexToJump, annotIndexInPage));
            }
        }

        /**
         * needChecked picks the source: the adapter's checked items, or the panel's selectedItems.
         * They are copied into a fresh list, so later changes to the source do not affect this
         * delete.
         */
        void deleteSelected(boolean needChecked) {
            final ArrayList<AnnotItem> items = new ArrayList<AnnotItem>();
            if (needChecked)
                items.addAll(adapter.getCheckedItems());
            else
                items.addAll(selectedItems);

            final Activity activity = AppContext.getInstance().getReaderContext().getMainFrame().getActivity();
            // clean up
            dismissProgress();
            // Sorts selectedItems, not the local copy, which fixes the order in which
            // getDeleteStatus walks them; AnnotItem must be Comparable for this call.
            Collections.sort(selectedItems);

            // Status 1 asks for confirmation, status 2 shows a failure toast and deletes nothing,
            // and any other value (0) starts deleting at once behind a progress dialog.
            final int deleteStatus = getDeleteStatus();
            if (deleteStatus == 1
            ) {
                // The confirm dialog is reused unless it was never made or has lost its owner
                // activity. The OK listener is replaced on every call, so it always carries this
                // call's item list.
                if (deleteDialog == null || deleteDialog.getDialog().getOwnerActivity() == null) {
                    deleteDialog = new PermissionDialog(activity);
                    deleteDialog.getPromptView().setText(R.string.rv_panel_annot_delete_tips);
                    deleteDialog.setTitleRes(R.string.cloud_delete_tv);
                    deleteDialog.getCheckBoxView().setVisibility(View.GONE);
                }
                deleteDialog.getOkButton().setOnClickListener(new DeleteConfirmListener(this, activity, items));
                deleteDialog.show();
            } else if (deleteStatus == 2) {
                AppContext.getInstance().getToastManager().show("Failed...");
            } else {
                // The spinner cannot be cancelled; deleteNext dismisses it once the queue is
                // empty.
                progressDialog = new ProgressDialog(activity);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setCancelable(false);
                progressDialog.setIndeterminate(false);
                progressDialog.setMessage(activity.getString(
                        AppResource.getIdentifier(AppResource.R2.string, "rv_panel_annot_deleting", R.string.rv_panel_annot_deleting)));
                progressDialog.show();
                // delete annotations from set
                this.items.clear();
                this.items.addAll(items);
                deleteNext();
            }
            // Runs as soon as deletion has started or the dialog is shown, not after deletion
            // finishes.
            refreshPanel();
        }

        /**
         * Only restricts shared-review files that are not email reviews; for every other document,
         * and with no document, it returns 0. Only selected items that cannot be deleted are
         * checked. For each one, the parent chain is walked for a root that can be deleted:
         * finding one gives 1, otherwise 2 is returned at once. For example, an undeletable reply
         * under a deletable root gives 1, but one more undeletable item with no such root makes
         * the result 2.
         */
        int getDeleteStatus() {
            DM_Document dmDoc = AppContext.getInstance().getReaderContext().getDocView().getDocument();
            int status = 0;
            if (dmDoc == null) return 0;
            if (AppContext.getInstance().getReaderContext().getDocView().getDocument().isShareReviewFile()
                    && !AppContext.getInstance().getReaderContext().getDocView().getDocument().isEmailReviewFile()) {
                for (AnnotItem item : selectedItems) {
                    if (!item.canDelete()) {
                        status = 2;
                        AnnotItem annotItem = item.getParent();
                        while (annotItem != null) {
                            if (annotItem.isRoot() && annotItem.canDelete()) {
                                status = 1;
                                break;
                            }
                            annotItem = annotItem.getParent();
                        }
                        AppLogger.debug("==/checkDeleteStatus", "status" + status);
                        if (status == 2)
                            return status;
                    }
                }
            }
            return status;
        }


        /**
         * Each call handles at most one item from the end of the queue. Skipped items recurse
         * straight into the next, so a run of skips deepens the call stack by one per item. An
         * empty queue finishes the batch: the current page is reloaded only if a delete actually
         * ran, and the progress dialog is closed.
         */
        void deleteNext() {
            if (items.size() == 0) {
                if (state == STATE_DELETING) {
                    int i;
                    int subIndex = -1;
                    for (i = 0; i < pendingPages.size(); i++) {
                        if (pendingPages.get(i) == currentPage) {
                            subIndex = i;
                            break;
                        }
                    }
                    // subIndex is -1 when currentPage is not in pendingPages. If currentPage is 0,
                    // that makes jumpToPage do a full reload rather than a single-page load.
                    // jumpToPage also sets the state back to STATE_ATTACHED, which ends STATE_DELETING.
                    jumpToPage(currentPage, subIndex);
                }
                dismissProgress();
                refreshPanel();
                return;
            }
            // A manual refresh keeps its state while deleting, which means the empty-queue branch
            // will not reload the page for it.
            if (state != AnnotPanel.AnnotController.STATE_MANUAL_REFRESHING)
                state = AnnotPanel.AnnotController.STATE_DELETING;

            AnnotItem item = null;
            if (AppContext.getInstance().getReaderContext().getDocView().getDocument() == null)
                return;

            // An active tool whose name is "EraserToolHandler" is cleared before any annotation is
            // deleted.
            if (AppContext.getInstance().getReaderContext().getToolManager().getActiveTool() != null
                    && AppContext.getInstance().getReaderContext().getToolManager().getActiveTool().getName() == "EraserToolHandler")  //if eraser activating, stop.
            {
                AppContext.getInstance().getReaderContext().getToolManager().setActiveTool(null);
            }
            // While the document has modify tasks, the same item stays queued and deleteNext is
            // tried again 500 ms later on the main handler.
            if (AppContext.getInstance().getReaderContext().getDocView().getDocument().haveModifyTasks()) { //modify task running, wait a moment.
                AppContext.getInstance().getThreadManager().getMainHandler().postDelayed(new DeleteRetryRunnable(this), 500);

                return;
            }
            item = items.get(items.size() - 1);
            // Headers and null entries are dropped without touching the document.
            if (item == null || item.isHeader()) {
                items.remove(item);
                deleteNext();
            } else if (!item.canDelete()) {
                item.setChecked(false);
                updateSelection(false, item);
                items.remove(item);
                deleteNext();
            } else {
                // The real delete goes through the adapter with a DeleteCallback holding this
                // controller; the queue advances only from that callback.
                adapter.deleteAnnot(item, new DeleteCallback(this));
            }

        }

        /**
         * Null pages give false. During a manual refresh every non-null page counts as before.
         * Otherwise only lower indexes do: with currentPage 5, page 3 gives true and page 5 gives
         * false.
         */
        boolean isBeforeCurrentPage(final DM_Page page) {
            if (page == null)
                return false;
            else
                return page.getPageIndex() < currentPage
                        || state == STATE_MANUAL_REFRESHING;
        }

        /**
         * The values 1 to 6 are tested in reload, onShow, refreshPanel and updatePageInfo; 0 is
         * the unset default.
         */
        static final int STATE_ATTACHED = 1;
        static final int STATE_DETACHED = 2;
        static final int STATE_AUTO_REFRESHING = 3;
        static final int STATE_MANUAL_REFRESHING = 4;
        static final int STATE_NO_DATA = 5;
        static final int STATE_DELETING = 6;

        /**
         * Only stores the flag. onHide sets it while attached, and reload, onShow and reset clear
         * it.
         */
        public void setRefreshing(final boolean refreshing) {

            this.refreshing = refreshing;
        }

        public AnnotEventListener getItemListener() {
            return itemListener;
        }

        public DocEventListener getDocListener() {
            return docListener;
        }

        /**
         * Dismisses through the app's dialog manager and then drops the reference, so calling it
         * again is a no-op.
         */
        void dismissProgress() {
            if (progressDialog != null) {
                AppContext.getInstance().getDialogManager().dismiss(progressDialog);
                progressDialog = null;
            }
        }

        public int getCount() {
            return adapter.getCount();
        }

        public int getState() {
            return state;
        }

        public AnnotListAdapter getAdapter() {
            return adapter;
        }


        @Override
        public void onItemAction(AnnotItem annotItem) {
            String attachName = annotItem.getName();
            SharedReviewManager.getInstance().markAsRead(attachName);
            annotItem.setUnread(false);
            refreshPanel();
        }


        /**
         * Dropping deleteDialog makes the next deleteSelected build a new one. reset runs before
         * refreshPanel so the panel shows the detached state.
         */
        public void close() {
            deleteDialog = null;

            reset();
            dismissProgress();
            refreshPanel();
        }

        /**
         * Moves to STATE_DETACHED and empties the adapter, selectedItems and names. checkedStates
         * is left untouched here.
         */
        public void reset() {
            notifyText.setVisibility(View.GONE);
            state = STATE_DETACHED;
            refreshing = false;
            currentPage = 0;
            selectedItems.clear();
            names.clear();
            adapter.clear();
        }

        /**
         * Adds an item only if it is absent; removing an item that is not present changes nothing.
         */
        public void updateSelection(boolean isNeedSelect, AnnotItem item) {
            if (isNeedSelect) {
                if (!selectedItems.contains(item))
                    selectedItems.add(item);
            } else {
                selectedItems.remove(item);
            }
        }

        /**
         * position indexes the adapter's display list, which may be filtered. Unread items are
         * marked read even when they cannot be jumped to. It returns true for any non-header item
         * that can be jumped to, even when the jump is skipped because the name is empty or there
         * is no document.
         */
        public boolean onItemClick(int position) {
            AnnotItem annotItem = adapter.getDisplayItems().get(position);
            if (annotItem == null) return false;
            if (annotItem.isUnread()) {
                onItemAction(annotItem);
            }
            if (!annotItem.isHeader() && annotItem.canJump()) {
                if (!StringUtil2.isEmpty(annotItem.getName()) && AppContext.getInstance().getReaderContext().getDocView().getDocument() != null) {
                    AppContext.getInstance().getReaderContext().getDocView().getDocument().jumpToAnnot(annotItem.getPageIndex(), annotItem.getName());
                }
                return true;
            }
            return false;
        }
    }

    /**
     * Attached only clears the refreshing flag. Detached, auto-refreshing and manual-refreshing
     * zero the panel position, reset the controller and reload from page 0 with index -1, which
     * jumpToPage treats as a full reload. reset sets DETACHED and jumpToPage then sets ATTACHED.
     * NO_DATA, DELETING and 0 change nothing before refreshPanel.
     */
    public void reload() {
        switch (annotAdapter.getState()) {
            case AnnotController.STATE_ATTACHED:
                annotAdapter.setRefreshing(false);
                break;
            case AnnotController.STATE_DETACHED:
                currentPage = currentIndex = 0;
                annotAdapter.reset();
                annotAdapter.jumpToPage(0, -1);
                break;
            case AnnotController.STATE_AUTO_REFRESHING:
                currentPage = currentIndex = 0;
                annotAdapter.setRefreshing(false);
                annotAdapter.reset();
                annotAdapter.jumpToPage(0, -1);
                break;
            case AnnotController.STATE_MANUAL_REFRESHING:
                currentPage = currentIndex = 0;
                annotAdapter.reset();
                annotAdapter.jumpToPage(0, -1);
                break;
            default:
                break;
        }
        refreshPanel();
    }

    @Override
    public void onShow() {

        int state = annotAdapter.getState();
        switch (state) {
            case AnnotController.STATE_ATTACHED:
                annotAdapter.setRefreshing(false);
                break;
            case AnnotController.STATE_DETACHED:
                annotAdapter.jumpToPage(0, -1);
                break;
            case AnnotController.STATE_AUTO_REFRESHING:
                annotAdapter.setRefreshing(false);
                annotAdapter.jumpToPage(currentPage, currentIndex);
                break;
            default:
                break;
        }

        if (isSelectMode())
            setSelectMode(false);

        if (isSearching())
            setSearchActive(false);

        if (isFilterVisible())
            setFilterVisible(false);
        refreshPanel();
    }

    @Override
    public void onHide() {
        if (annotAdapter.getState() == AnnotController.STATE_ATTACHED)
            annotAdapter.setRefreshing(true);

        if (isSelectMode())
            setSelectMode(false);

        if (isSearching())
            setSearchActive(false);

        if (isFilterVisible())
            setFilterVisible(false);

    }

    @Override
    public boolean onDestroyView() {
        // Unregisters in the same order onCreateView registered. Because annotAdapter becomes
        // null, reload, onShow and refreshPanel need a new onCreateView before they are called
        // again.
        AppContext.getInstance().getReaderContext().getMainFrame().getModeManager().removePanel(this);
        AppContext.getInstance().getEventManager().unregisterListener(docEventListener);
        AppContext.getInstance().getReaderContext().unregisterDocumentChangeListener(readListener);
        AppContext.getInstance().getEventManager().unregisterListener(annotAdapter.getItemListener());
        AppContext.getInstance().getEventManager().unregisterListener(annotAdapter.getDocListener());
        AppContext.getInstance().getEventManager().unregisterListener(docStateListener);
        AppContext.getInstance().getReaderContext().unregisterDocumentChangeListener(stateListener);
        annotAdapter = null;
        return true;
    }

    public void release() {

    }

    @Override
    public String getName() {
        return "AnnotPanelModule";
    }

    /** The panel builds its views and adds itself to the side panel in onCreateView. */
    @Override
    public boolean loadModule() {
        return onCreateView();
    }

    @Override
    public boolean unloadModule() {
        return onDestroyView();
    }


    @Override
    public String getTitle() {
        return AppResource.getString("", R.string.rd_comment_reply_list);
    }

    @Override
    public int getTabIndex() {

        // Fixed position of this panel among the side-panel tabs.
        return 3;
    }

    @Override
    public int getTabIcon() {
        return R.drawable._30500_panel_tabimg_annotation_selector;
    }

    @Override
    public StateListDrawable getTabBackground() {
        // No custom background is supplied for the tab.
        return null;
    }

    @Override
    public boolean needsReload() {
        return false;
    }


    @Override
    public View getToolBarView() {
        return toolBar.getContentView();
    }

    @Override
    public View getContentView() {
        return rootView;
    }

    @Override
    public boolean isVisibleInTabs() {
        return true;
    }

    @Override
    public boolean isFullScreen() {
        return false;
    }

    @Override
    public boolean isCloseable() {
        return false;
    }

    /**
     * With an empty query every item is kept, headers included. Otherwise headers are kept for
     * now, and other items match when their lowercased author or content contains the query as
     * given. A query with an uppercase letter therefore matches no item.
     */
    void filterAnnots(String searchText) {
        filteredItems.clear();
        String search = searchText;
        ArrayList<AnnotItem> itemsAnnots = annotAdapter.getAdapter().getAllItems();
        if (StringUtil2.isEmpty(searchText)) {  // all is shown
            filteredItems.addAll(itemsAnnots);
        } else {
            String author, content;
            for (int i = 0; i < itemsAnnots.size(); i++) {
                AnnotItem item = itemsAnnots.get(i);
                if (item.isHeader())
                    filteredItems.add(item);  // keep headers
                else {
                    author = item.getAuthor().toLowerCase();
                    content = item.getContent().toLowerCase();
                    if (author.contains(search) || content.contains(search))
                        filteredItems.add(item);
                }
            }
            // drop headers that have no matching item after them
            for (int i = 0; i < filteredItems.size(); i++) {
                AnnotItem item = filteredItems.get(i);
                if (item.isHeader()) {
                    if (i == filteredItems.size() - 1) {
                        filteredItems.remove(item);
                        break;
                    }
                    if (filteredItems.get(i + 1).isHeader()) {
                        filteredItems.remove(item);
                        i--;
                    }
                }

            }
        }
        refreshPanel();
    }

    /**
     * Entering or leaving select mode both clear the selection and uncheck every row, so a
     * selection never carries over between modes.
     */
    void setSelectMode(boolean enable) {
        if (enable) {
            selectMode = true;
        } else {
            selectMode = false;
        }
        selectedItems.clear();
        for (int i = 0; i < checkedStates.size(); i++) {
            checkedStates.set(i, false);
        }
        refreshPanel();
    }

    /**
     * On phones, turning search on changes no views; only the checks are cleared. Turning it off
     * empties the text, which fires the text watcher, and clears focus so that isSearching becomes
     * false.
     */
    void setSearchActive(boolean active) {
        if (active) {
            if (!AppContext.getInstance().getAppDisplay().isPhone()) {
                AppContext.getInstance().getReaderContext().getMainFrame().getModeManager().setTabBarVisible(false);
                searchCancelButton.setVisibility(View.VISIBLE);
                searchBar.setBackgroundResource(R.color.ui_color_toolbar_grey);
                filterButton.setVisibility(View.GONE);
            }
        } else {
            if (!StringUtil2.isEmpty(searchEdit.getText()))
                searchEdit.setText("");
            if (searchEdit.hasFocus()) {
                searchEdit.clearFocus();
            }

            if (!AppContext.getInstance().getAppDisplay().isPhone()) {
                AppContext.getInstance().getReaderContext().getMainFrame().getModeManager().setTabBarVisible(true);
                searchCancelButton.setVisibility(View.GONE);
                searchBar.setBackgroundColor(AppResource.getColor("", R.color.ui_color_white));
                filterButton.setVisibility(View.VISIBLE);
            }
        }
        for (int i = 0; i < checkedStates.size(); i++) {
            checkedStates.set(i, false);
        }
        refreshPanel();
    }

    boolean isSearching() {
        return searchEdit.hasFocus() || !StringUtil2.isEmpty(searchEdit.getText());
    }

    boolean isSelectMode() {
        return selectMode;
    }


    /**
     * Tabs are disabled while the filter panel is open. The tab bar is hidden or shown only on
     * non-phone displays and only when search is inactive, because search mode has already hidden
     * it.
     */
    void setFilterVisible(boolean visiable) {
        filterLayout.setVisibility(visiable ? View.VISIBLE : View.GONE);
        if (visiable) {
            AppContext.getInstance().getReaderContext().getMainFrame().getModeManager().setTabsEnabled(false);
        } else {
            AppContext.getInstance().getReaderContext().getMainFrame().getModeManager().setTabsEnabled(true);
        }
        if (!AppContext.getInstance().getAppDisplay().isPhone() && !isSearching())
            AppContext.getInstance().getReaderContext().getMainFrame().getModeManager().setTabBarVisible(!visiable);//if search is active, always not visible.
    }

    boolean isFilterVisible() {
        // Only VISIBLE counts; INVISIBLE and GONE both read as hidden.
        return filterLayout.getVisibility() == View.VISIBLE ? true : false;
    }

    /**
     * Does nothing at all without a document, not even notifyDataSetChanged. Clear-all needs
     * items, permission to add annots, and a file that is not a non-email shared-review file. Edit
     * needs items and is disabled while searching or under those same permission rules.
     */
    void refreshPanel() {
        if (AppContext.getInstance().getReaderContext().getDocView().getDocument() == null) return;
        // Edit is first enabled by item count alone; the search and permission checks further down
        // can only turn it off, so they must stay after this step.
        if (annotAdapter.getCount() > 0) {
            editButton.setEnabled(true);
        } else {
            editButton.setEnabled(false);
        }
        // Select mode swaps the search bar and edit button for delete, clear-all and finish, and
        // browsing mode does the reverse.
        if (isSelectMode()) {
            searchBar.setVisibility(View.GONE);
            editButton.getContentView().setVisibility(View.GONE);
            deleteButton.getContentView().setVisibility(View.VISIBLE);
            clearAllButton.getContentView().setVisibility(View.VISIBLE);
            finishButton.getContentView().setVisibility(View.VISIBLE);
        } else {
            searchBar.setVisibility(View.VISIBLE);
            editButton.getContentView().setVisibility(View.VISIBLE);
            deleteButton.getContentView().setVisibility(View.GONE);
            clearAllButton.getContentView().setVisibility(View.GONE);
            finishButton.getContentView().setVisibility(View.GONE);
        }
        if (selectedItems.size() > 0) {
            deleteButton.setEnabled(true);
        } else {
            deleteButton.setEnabled(false);
        }
        // Reset to disabled on each call, so clear-all is enabled only when every condition below
        // holds at once.
        clearAllButton.setEnabled(false);
        if (annotAdapter.getCount() > 0) {
            if (AppContext.getInstance().getReaderContext().getDocView().getDocument().canAddAnnot()) {
                if (!AppContext.getInstance().getReaderContext().getDocView().getDocument().isShareReviewFile()
                        || AppContext.getInstance().getReaderContext().getDocView().getDocument().isEmailReviewFile()) {
                    clearAllButton.setEnabled(true);
                }
            }
        }

        if (isSearching()) {
            editButton.setEnabled(false);
        }

        if (!AppContext.getInstance().getReaderContext().getDocView().getDocument().canAddAnnot()) {
            editButton.setEnabled(false);
        } else {
            if (AppContext.getInstance().getReaderContext().getDocView().getDocument().isShareReviewFile() &&
                    !AppContext.getInstance().getReaderContext().getDocView().getDocument().isEmailReviewFile()) {
                editButton.setEnabled(false);
            }
        }


        if (activeFilters.size() > 0)
            filterButton.setImageResource(R.drawable._70200_annot_filter_check);
        else
            filterButton.setImageResource(R.drawable._70200_annot_filter);

        int state = annotAdapter.getState();

        // DETACHED shows the loading text. MANUAL_REFRESHING shows "no comments" only for an empty
        // list. NO_DATA always shows it. Every other state, including ATTACHED and DELETING, shows
        // the page-progress text.
        switch (state) {
            case AnnotController.STATE_DETACHED:
                noInfoText.setText(AppResource.getString("", R.string.rv_panel_annot_loading_start));
                noInfoText.setVisibility(View.VISIBLE);
                searchingText.setVisibility(View.GONE);
                break;
            case AnnotController.STATE_MANUAL_REFRESHING:
                noInfoText.setText(AppResource.getString("", R.string.rd_panel_annot_nocomments));
                noInfoText.setVisibility(annotAdapter.getCount() > 0 ? View.GONE : View.VISIBLE);

                searchingText.setVisibility(View.GONE);
                // Leaving select mode here calls refreshPanel again, but only once, because
                // selectMode is then false.
                if (annotAdapter.getCount() == 0 && isSelectMode()) {
                    setSelectMode(false);
                }
                break;
            case AnnotController.STATE_NO_DATA:
                noInfoText.setText(AppResource.getString("", R.string.rd_panel_annot_nocomments));
                noInfoText.setVisibility(View.VISIBLE);
                searchingText.setVisibility(View.GONE);
                break;
            default:
                noInfoText.setVisibility(View.GONE);
                searchingText.setVisibility(View.VISIBLE);
                break;
        }
        // Comes last so the list redraws after the buttons and status texts have been updated.
        annotAdapter.getAdapter().notifyDataSetChanged();

    }

    /**
     * Writes "<label>: index / total" with index shown as given; for example 3 and 10 give "...: 3
     * / 10". The text is left unchanged during a manual refresh or when there is no data.
     */
    public void updatePageInfo(final int index, final int total) {
        int state = annotAdapter.getState();

        switch (state) {
            case AnnotController.STATE_MANUAL_REFRESHING:
            case AnnotController.STATE_NO_DATA:
                break;
            default:
                searchingText.setText(AppResource.getString("", R.string.rv_panel_annot_item_pagenum) + ": " + (index) + " / " + total);
                break;
        }
        refreshPanel();


    }

    /**
     * Sets only the panel's pair, not AnnotController.currentPage; onShow reads this pair when the
     * controller is auto-refreshing.
     */
    public void setCurrentPage(int pageindex, int annotIndex) {
        currentPage = pageindex;
        currentIndex = annotIndex;
    }
}
