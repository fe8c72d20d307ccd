/*
 * A reader module that builds the attachment side panel and feeds one adapter from two lists. The
 * first list, attachments, is filled page by page; the second, documentAttachments, holds
 * attachments loaded at document level. loadModule must run first: it fetches the reader and mode
 * manager, binds the adapter to both lists, registers the listeners and builds the views and tab.
 * Loading starts when the tab is first activated. startPageLoad asks the FileAttachmentAnnot
 * module for attachments and requests pages from 0, filling pageItems, which PanelHandler copies
 * into attachments. deleteAttachment handles one pendingDeletes entry per call and passes that
 * index to its callback; an index past the end closes the progress dialog and clears the batch.
 */
package com.ralderia.read.panel.attachment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.annot.fileattachment.FAT_Annot;
import com.ralderia.annot.fileattachment.FileAttachmentModule;
import com.ralderia.app.AppContext;
import com.ralderia.app.AppModule;
import com.ralderia.app.event.AnnotEventListener;
import com.ralderia.app.event.DocEventListener;
import com.ralderia.app.logger.AppLogger;
import com.ralderia.app.util.AppResource;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.read.DocumentChangeListener;
import com.ralderia.read.ReaderContext;
import com.ralderia.view.dialog.PermissionDialog;
import com.ralderia.view.mode.IModeManager;
import com.ralderia.view.panel.PanelTab;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AttachmentPanel implements AppModule {

    /**
     * Compared against 3 before the edit button is re-enabled; at 3 or more, no code here turns it
     * back on.
     */
    int editCount;
    PermissionDialog fileDialog;
    boolean loaded;
    private ProgressDialog progressDialog;
    /**
     * Items queued for a batch delete. deleteAttachment reads it by index and clears it once the
     * index runs past the end.
     */
    ArrayList<AttachmentItem> pendingDeletes;
    ReaderContext reader;
    IModeManager panelManager;
    PanelTab tab;
    AttachmentAdapter adapter;
    ListView listView;
    TextView emptyView;
    private RelativeLayout topBar;
    TextView addButton;
    ImageView editButton;
    ImageView deleteButton;
    TextView deleteAllButton;
    private TextView doneButton;
    boolean editMode;
    private RelativeLayout contentLayout;
    private LinearLayout listContainer;
    /**
     * Token that startPageLoad snapshots and loadPage compares against, so a page request made
     * under an older tag stops once tag changes.
     */
    String tag;
    private Context context;
    /**
     * Starts at 0 and becomes 1 in startPageLoad. AttachmentTab starts loading only while it is 0,
     * so activating the tab again does not restart loading.
     */
    int loadStatus;
    /**
     * Set to 1 when page loading starts and to 2 when PanelHandler receives message 1.
     */
    int pageLoadState;
    /**
     * Per-page item lists keyed by page index. countItemsThrough and isListEmpty call get on every
     * index they visit, so they expect an entry at each one.
     */
    SparseArray<ArrayList<AttachmentItem>> pageItems = new SparseArray<>();
    ArrayList<AttachmentItem> attachments = new ArrayList<>();
    /**
     * The adapter receives both lists. The notify index i + attachments.size() in removeByFileName
     * shows that document rows come after page rows.
     */
    ArrayList<AttachmentItem> documentAttachments = new ArrayList<>();
    private final int stateInit;
    private final int stateLoaded;
    private final int stateDone;
    private final int modeLocal;
    private final int modeShared;
    private final int modeRemote;
    private final int modeAll;
    Handler handler;
    private AttachmentCallback loadCallback;
    AttachmentAdapter.Listener adapterListener;
    private DocEventListener annotListener;
    private com.ralderia.app.event.AppLifecycleListener documentListener;
    private DocumentChangeListener pageListener;
    private AnnotEventListener panelListener;
    private AnnotEventListener modifyListener;
    private TabStateListener tabStateListener;

    /**
     * Builds the handler and most listeners up front, so loadModule registers and unloadModule
     * unregisters the same instances. tabStateListener is the exception: it is created in
     * initViews.
     */
    public AttachmentPanel() {
        stateInit = 0;
        stateLoaded = 1;
        stateDone = 2;
        modeLocal = 0;
        modeShared = 1;
        modeRemote = 2;
        modeAll = 3;
        handler = new PanelHandler(this);
        loadCallback = new AttachmentLoadCallback(this);
        adapterListener = new AttachmentAdapterListener(this);
        annotListener = new AttachmentDocListener(this);
        documentListener = new AttachmentActivityListener(this);
        pageListener = new AttachmentStateListener(this);
        panelListener = new AttachmentAnnotListener(this);
        modifyListener = new AttachmentModifyListener(this);
    }

    // Accessors for the private members, used by the listener classes.
    static void removeAttachmentByFileName(AttachmentPanel panel, String s) {
        panel.removeByFileName(s);
    }

    static void changeEditMode(AttachmentPanel panel, int i) {
        panel.setEditMode(i);
    }

    @Override
    public boolean loadModule() {
        reader = AppContext.getInstance().getReaderContext();
        panelManager = reader.getMainFrame().getModeManager();
        context = AppContext.getInstance().getApplicationContext();
        // The adapter must exist before initViews, because initViews passes it to
        // listView.setAdapter. panelManager must also be set first, because initViews adds the tab
        // through it.
        adapter = new AttachmentAdapter(adapterListener);
        adapter.setData(attachments, documentAttachments);
        AppContext.getInstance().getEventManager().registerListener(panelListener);
        initViews();
        AppContext.getInstance().getEventManager().registerListener(annotListener);
        reader.registerDocEventListener(documentListener);
        reader.registerDocumentChangeListener(pageListener);
        AppContext.getInstance().getEventManager().registerListener(modifyListener);
        return true;
    }

    @Override
    public boolean unloadModule() {
        panelManager.removePanel(tab);
        AppContext.getInstance().getEventManager().unregisterListener(panelListener);
        // tabStateListener is registered by initViews rather than loadModule, but it is
        // unregistered here along with the others.
        AppContext.getInstance().getEventManager().unregisterListener(tabStateListener);
        AppContext.getInstance().getEventManager().unregisterListener(annotListener);
        reader.unregisterDocEventListener(documentListener);
        reader.unregisterDocumentChangeListener(pageListener);
        AppContext.getInstance().getEventManager().unregisterListener(modifyListener);
        return true;
    }

    // Mode 1 leaves edit mode; any other value enters it.
    private void setEditMode(int i) {
        if (i == 1) {
            editMode = false;
            adapter.clearChecked();
            adapter.resetItems();
            adapter.notifyDataSetChanged();
            if (AppContext.getInstance().getAppDisplay().isPad()) {
                doneButton.setVisibility(View.GONE);
            }
            deleteButton.setVisibility(View.GONE);
            deleteAllButton.setVisibility(View.GONE);
            // Leaving edit mode disables the edit button when both lists are empty. Otherwise the
            // button is re-enabled only while editCount is below 3.
            if (attachments.size() < 1 && documentAttachments.size() < 1) {
                editButton.setEnabled(false);
            } else if (editCount < 3) {
                editButton.setEnabled(true);
            }
            editButton.setVisibility(View.VISIBLE);
            addButton.setVisibility(View.VISIBLE);
        } else {
            editMode = true;
            // Entering edit mode unchecks every item in both lists. The delete button is shown
            // disabled and the add and edit buttons are hidden.
            clearSelection();
            adapter.enableEditing();
            adapter.notifyDataSetChanged();
            adapter.clearChecked();
            editButton.setVisibility(View.GONE);
            addButton.setVisibility(View.GONE);
            deleteButton.setEnabled(false);
            deleteButton.setVisibility(View.VISIBLE);
            deleteAllButton.setVisibility(View.VISIBLE);
            if (AppContext.getInstance().getAppDisplay().isPad()) {
                doneButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Resets checked on every item of attachments and documentAttachments; setEditMode calls it on
     * entering edit mode.
     */
    private void clearSelection() {
        Iterator<AttachmentItem> iterator = attachments.iterator();
        while (iterator.hasNext()) {
            iterator.next().checked = false;
        }
        iterator = documentAttachments.iterator();
        while (iterator.hasNext()) {
            iterator.next().checked = false;
        }
    }

    /**
     * Pad and phone layouts use different bars.
     */
    private void initViews() {
        View view = View.inflate(AppContext.getInstance().getApplicationContext(), R.layout._50200_panel_attachment_topbar, null);
        editMode = false;
        // Only the pad bar has a done button, so doneButton stays null on phones. Every use of it
        // is therefore guarded by isPad.
        if (AppContext.getInstance().getAppDisplay().isPad()) {
            topBar = (RelativeLayout) view.findViewById(R.id.panel_attachment_pad_bar);
            addButton = (TextView) topBar.findViewById(R.id.panel_attachment_pad_bar_add);
            editButton = (ImageView) topBar.findViewById(R.id.panel_attachment_pad_bar_edit);
            deleteButton = (ImageView) topBar.findViewById(R.id.panel_attachment_pad_bar_del);
            deleteAllButton = (TextView) topBar.findViewById(R.id.panel_attachment_pad_bar_delall);
            doneButton = (TextView) topBar.findViewById(R.id.panel_attachment_pad_bar_done);
            editButton.setEnabled(false);
            deleteButton.setEnabled(false);
            deleteButton.setVisibility(View.GONE);
            doneButton.setVisibility(View.GONE);
            deleteAllButton.setVisibility(View.GONE);
        } else {
            topBar = (RelativeLayout) view.findViewById(R.id.panel_attachment_phone_bar);
            addButton = (TextView) topBar.findViewById(R.id.panel_attachment_phone_bar_add);
            editButton = (ImageView) topBar.findViewById(R.id.panel_attachment_phone_bar_edit);
            deleteButton = (ImageView) topBar.findViewById(R.id.panel_attachment_phone_bar_del);
            deleteAllButton = (TextView) topBar.findViewById(R.id.panel_attachment_phone_bar_delall);
            editButton.setEnabled(false);
            deleteButton.setEnabled(false);
            deleteButton.setVisibility(View.GONE);
            deleteAllButton.setVisibility(View.GONE);
        }
        // The accessibility description is the add title followed by a second resource string.
        addButton.setContentDescription((new StringBuilder(String.valueOf(AppResource.getString("rv_panel_title_add", R.string.rv_panel_title_add)))).append(AppResource.getString("atb_space_and_button", R.string.atb_space_and_button)).toString());
        addButton.setOnClickListener(new AddClickListener(this));
        editButton.setOnClickListener(new EditClickListener(this));
        deleteButton.setOnClickListener(new DeleteClickListener(this));
        deleteAllButton.setOnClickListener(new DeleteAllClickListener(this));
        if (AppContext.getInstance().getAppDisplay().isPad()) {
            doneButton.setOnClickListener(new DoneClickListener(this));
        }
        // The content is a white RelativeLayout holding the centred empty view and a full-size
        // list container. The empty view is added first, so the list draws above it.
        contentLayout = new RelativeLayout(context);
        contentLayout.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-1, -1));
        contentLayout.setBackgroundResource(AppResource.getIdentifier(AppResource.R2.color, "ui_color_white", R.color.ui_color_white));
        emptyView = new TextView(context);
        android.widget.RelativeLayout.LayoutParams layoutparams = new android.widget.RelativeLayout.LayoutParams(-1, -2);
        layoutparams.addRule(RelativeLayout.CENTER_IN_PARENT);
        emptyView.setLayoutParams(layoutparams);
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setText(context.getResources().getString(AppResource.getIdentifier(AppResource.R2.string, "rv_panel_attachment_noinfo", R.string.rv_panel_attachment_noinfo)));
        emptyView.setTextColor(context.getResources().getColor(R.color.ui_color_text_grey));
        emptyView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.ui_text_height_body_15));
        emptyView.setVisibility(View.VISIBLE);
        contentLayout.addView(emptyView);
        listContainer = new LinearLayout(context);
        listContainer.setLayoutParams(new android.widget.RelativeLayout.LayoutParams(-1, -1));
        listContainer.setOrientation(LinearLayout.VERTICAL);
        contentLayout.addView(listContainer);
        listView = new ListView(context);
        listView.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-1, -1));
        listView.setCacheColorHint(context.getResources().getColor(AppResource.getIdentifier(AppResource.R2.color, "ui_color_translucent", R.color.ui_color_translucent)));
        listView.setDivider(context.getResources().getDrawable(AppResource.getIdentifier(AppResource.R2.color, "", R.color.ui_color_list_divider)));
        listView.setDividerHeight(AppResource.getDimensionPixelSize("", R.dimen.ui_list_item_divier_height));
        listView.setFastScrollEnabled(false);
        listView.setFocusable(false);
        listContainer.addView(listView);
        listView.setAdapter(adapter);
        listView.setOnTouchListener(new AttachmentListTouchListener(this));
        // Tab id 4 is the id that TabStateListener checks. That listener is created and registered
        // here, so it exists only once the views are built.
        tab = new AttachmentTab(this, 4, AppResource.getString("", R.string.rv_panel_title_attachment), topBar, AppResource.getIdentifier(AppResource.R2.drawable, "", R.drawable._50200_panle_tabimg_attachment_seletor), contentLayout);
        panelManager.addPanel(tab);
        tabStateListener = new TabStateListener(this);
        AppContext.getInstance().getEventManager().registerListener(tabStateListener);
    }

    /**
     * Hands documentAttachments and an AnnotLoadCallback to the module, which reports loaded
     * annotations back into that list. Nothing happens if the module is not registered.
     */
    final void loadDocumentAttachments() {
        AppModule appmodule = AppContext.getInstance().getModuleByName("FileAttachmentAnnot");
        if (appmodule != null) {
            ((FileAttachmentModule) appmodule).addAttachments(documentAttachments, new AnnotLoadCallback(this));
        }
    }

    /**
     * Both states are set to loaded first, so later tab activations do not start a second load.
     * Module attachments are then requested, and the page walk begins at page 0 with the page
     * count as its bound.
     */
    final void startPageLoad() {
        loadStatus = stateLoaded;
        pageLoadState = stateLoaded;
        String tag2 = tag;
        if (!tag2.equals(tag)) {
            return;
        }
        int pageCount = AppContext.getInstance().getReaderContext().getDocView().getDocument().getPageCount();
        if (!tag2.equals(tag)) {
            return;
        }
        AppModule appmodule = AppContext.getInstance().getModuleByName("FileAttachmentAnnot");
        if (appmodule != null) {
            ((FileAttachmentModule) appmodule).loadAttachments(loadCallback);
        }
        loadPage(0, pageCount, tag2);
    }

    /**
     * Requests page i asynchronously. AttachmentPageCallback carries the tag, the index and the
     * page count j. If tag has changed since the walk began, no request is made.
     */
    final void loadPage(int i, int j, String s) {
        if (!s.equals(tag)) {
            AppLogger.debug("jdoe", "++ mHandleTag changed");
            return;
        } else {
            AppLogger.debug("jdoe", (new StringBuilder("++ getpage.. ")).append(i).toString());
            AppContext.getInstance().getReaderContext().getDocView().getDocument().getPage(i, new AttachmentPageCallback(this, s, i, j));
            return;
        }
    }

    /**
     * Sums the item counts of pages 0 through i inclusive. For pages of sizes 2, 0 and 3 with i =
     * 1, the result is 2.
     */
    final int countItemsThrough(int i) {
        int j = 0;
        for (int k = 0; k <= i; k++) {
            j += pageItems.get(k).size();
        }
        return j;
    }

    /**
     * Sums the item counts of pages before i, stopping at the first page with no entry. This gives
     * the row in attachments where page i's items start. i = 0 gives 0; sizes 2, 0, 3 with i = 2
     * give 2.
     */
    private int countItemsBefore(int i) {
        int c = 0;
        i--;
        if (i < 0) {
            return 0;
        }
        int j = 0;
        while (c <= i && pageItems.get(c) != null) {
            j += pageItems.get(c).size();
            c++;
        }
        return j;
    }

    /**
     * The row to remove is the items before page i plus the match position j within the page. For
     * page sizes 2 and 3, removing the second item of page 1 gives k = 2 + 1 = 3. A page index at
     * or beyond pageItems.size() is ignored.
     */
    final void removeItem(int i, String s) {
        int k = countItemsBefore(i);
        if (i < pageItems.size()) {
            ArrayList<AttachmentItem> arraylist = pageItems.get(i);
            int j = 0;
            do {
                if (j >= arraylist.size()) {
                    break;
                }
                if (arraylist.get(j).annotId.equals(s)) {
                    k += j;
                    arraylist.remove(j);
                    if (arraylist.size() > 0) {
                        // Once an item is removed, whatever item is now first on the page is
                        // flagged first, so the page keeps a first row.
                        arraylist.get(0).first = true;
                    }
                    break;
                }
                j++;
            } while (true);
            attachments.remove(k);
            adapter.notifyItemAt(1, k);
            adapter.notifyDataSetChanged();
            // When both lists are empty, the empty view is shown and whichever button the current
            // mode uses is disabled.
            if (isListEmpty()) {
                emptyView.setVisibility(View.VISIBLE);
                if (editMode) {
                    deleteButton.setEnabled(false);
                } else {
                    editButton.setEnabled(false);
                }
            }
            return;
        }
    }

    /**
     * The dialog is created once and reused. It cannot be cancelled, so it stays up until
     * hideProgress dismisses it.
     */
    final void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(AppContext.getInstance().getMainActivity());
            progressDialog.setProgressStyle(0);
            progressDialog.setMessage(AppResource.getString("cloud_confirmauth", R.string.fm_processing));
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(false);
        }
        progressDialog.show();
    }

    private void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    final void deleteAttachment(int i) {
        AppLogger.debug("jdoe", String.format("Total: %d , Now delete selected Attachment : %d", new Object[]{Integer.valueOf(pendingDeletes.size()), Integer.valueOf(i + 1)}));
        AppModule appmodule = AppContext.getInstance().getModuleByName("FileAttachmentAnnot");
        if (i < pendingDeletes.size() && appmodule != null) {
            AttachmentItem attachmentitem = pendingDeletes.get(i);
            // Items with a valid icon are deleted through their page, which is loaded
            // asynchronously. The callback receives the index i.
            if (attachmentitem.validIcon) {
                AppContext.getInstance().getReaderContext().getDocView().getDocument().getPage(attachmentitem.pageIndex, new AttachmentAnnotCallback(this, attachmentitem, appmodule, i));
                return;
            }
            // Items without a valid icon have no page annotation to look up. A FAT_Annot with no
            // page is built from the item's fields instead.
            FAT_Annot fat_annot = new FAT_Annot(null, "FileAttachment");
            fat_annot.setFileName(attachmentitem.fileName);
            fat_annot.setPath(attachmentitem.path);
            fat_annot.setModification(attachmentitem.modification);
            fat_annot.setContents(attachmentitem.description);
            fat_annot.setFileSize(attachmentitem.fileSize);
            ((FileAttachmentModule) appmodule).deleteAttachment(fat_annot, new AttachmentDeleteCallback(this, i));
            return;
        } else {
            // Reached when i is past the end or the module is missing. It closes the dialog and
            // resets the batch and the adapter's checks.
            hideProgress();
            pendingDeletes.clear();
            adapter.clearChecked();
            return;
        }
    }

    private void removeByFileName(String s) {
        // Removes only the first document item whose fileName equals s. The adapter row is offset
        // by attachments.size(), because document rows follow page rows.
        Iterator<AttachmentItem> iterator = documentAttachments.iterator();
        do {
            if (!iterator.hasNext()) {
                break;
            }
            AttachmentItem attachmentitem = iterator.next();
            if (attachmentitem.fileName.equals(s)) {
                int i = documentAttachments.indexOf(attachmentitem);
                documentAttachments.remove(attachmentitem);
                adapter.notifyItemAt(1, i + attachments.size());
                break;
            }
        } while (true);
        // The first flag is reapplied to index 0 whether or not a match was removed.
        if (documentAttachments.size() > 0) {
            documentAttachments.get(0).first = true;
        }
        adapter.notifyDataSetChanged();
        if (isListEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            if (editMode) {
                deleteButton.setEnabled(false);
            } else {
                editButton.setEnabled(false);
            }
        }
    }

    /**
     * Empty only when documentAttachments is empty and every page list has no items. Page lists
     * are read by key, from 0 to pageItems.size() - 1.
     */
    private boolean isListEmpty() {
        boolean flag = true;
        int i = 0;
        boolean flag1;
        if (documentAttachments.size() > 0) {
            flag1 = false;
        } else {
            flag1 = true;
        }
        for (int j = pageItems.size(); i < j; i++) {
            if (pageItems.get(i).size() > 0) {
                flag = false;
                break;
            }
        }

        return flag1 & flag;
    }

    // a name of its own: "FileAttachmentAnnot" is the file attachment module's, which this panel
    // looks up
    @Override
    public String getName() {
        return "AttachmentPanel";
    }

    /**
     * Results of FileAttachmentModule operations. AnnotLoadCallback, DeleteCallback,
     * EditFlagResetCallback and SaveAttachmentCallback each act in just one method and leave the
     * others empty.
     */
    public interface AttachmentCallback {
        void onAnnotSaved(boolean saved, DM_Annot annotation, String path);

        void onNamesLoaded(ArrayList<ArrayList<String>> names);

        void onAnnotsLoaded(boolean loaded, List<DM_Annot> annotations);
    }
}
