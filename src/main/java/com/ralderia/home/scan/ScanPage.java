/*
 * Home page module that lists scanned documents and starts scans and edits. loadModule registers
 * the page and back-key handler and builds the toolbar entry; scan library setup and the content
 * view wait for the first open through the toolbar entry or openScanner, guarded by initialized.
 * Rows come from three parallel lists that reloadDocuments rebuilds together and that the adapter
 * and helper listeners read by index. refreshPending marks an open delete control, which several
 * handlers close by redrawing before acting. Documents with a few fixed names are kept out of the
 * list and deleted when the page is hidden or onBackground runs.
 */
package com.ralderia.home.scan;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.foxit.mobile.pdf.edit.R;
import com.pellenia.android.appframework.AppFrameworkSDK;
import com.ralderia.app.AppContext;
import com.ralderia.app.AppModule;
import com.ralderia.app.event.DocEventListener;
import com.ralderia.app.plat.FxBroadcastReceiver;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.StringUtil2;
import com.ralderia.config.ThemeConfig;
import com.ralderia.home.HomePage;
import com.ralderia.home.scan.views.ProgressBarView;
import com.ralderia.view.toolbar.ITB_BaseBar;
import com.ralderia.view.toolbar.items.TitleView;
import com.pellenia.android.appframework.Document;
import com.pellenia.android.appframework.DocumentManager;
import com.pellenia.android.appframework.DocumentManagerListener;
import com.lantelix.commonlibrary.utils.PreferenceHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Class to manage the creating PDF document page . 
 */
public class ScanPage implements View.OnClickListener, AppModule,
        HomePage, DocumentManagerListener {
	/**
	 * True once initScanLibraries has succeeded and createContentView has run; before that
	 * contentView, documentAdapter and the progress views are null.
	 */
	boolean initialized = false;
    private TitleView toolbarItem;
    private View contentView;
    private ImageView navigationButton;
    private ImageView createButton;
    private ListView documentList;
    DocumentListAdapter documentAdapter;
    /**
     * Parallel to documentDates and documentThumbnails: index i of each describes the same row, so
     * the three must change together, as reloadDocuments does.
     */
    List<String> documentNames = new ArrayList<String>();
    private List<Date> documentDates = new ArrayList<Date>();
    private List<Bitmap> documentThumbnails = new ArrayList<Bitmap>();
    /**
     * Set by ItemMoreClickListener while a row shows its delete control; page taps, row taps, a
     * camera grant, a reload broadcast and refreshList clear it after redrawing.
     */
    boolean refreshPending = false;
    RelativeLayout progressBackground;
    ProgressBarView progressView;
    /**
     * Holders of the row views the adapter has built, keyed by position; ItemMoreClickListener
     * walks them to reset every row, and reloadDocuments clears them with the lists.
     */
    HashMap<Integer, ItemViewHolder> viewHolders = new HashMap<Integer, ItemViewHolder>();
    /**
     * Both receivers are registered on the host activity in onActivityCreated and unregistered in
     * onActivityDestroyed, so those two calls must come in pairs.
     */
    private FxBroadcastReceiver reloadReceiver = new ReloadReceiver(this);
    private ScreenStateReceiver screenReceiver = new ScreenStateReceiver();
    /**
     * Added to the home controller in loadModule and removed in unloadModule.
     */
    private DocEventListener backKeyListener = new BackKeyHandler(this);

    /**
     * The toolbar item is built here and put into the title bar once the activity is created.
     */
    @Override
    public boolean loadModule() {
        AppContext.getInstance().getHomeController().addPage(this);
        AppContext.getInstance().getHomeController().addDocEventListener(backKeyListener);
        toolbarItem = new TitleView(AppContext.getInstance().getApplicationContext());
        toolbarItem.setImageRes(R.drawable._60000_photo2pdf_navi_icon);
        toolbarItem.setText(AppContext.getInstance().getApplicationContext().getString(R.string.hm_photo2pdf_Scan));
        toolbarItem.setColors(ThemeConfig.color);
        // Tapping the entry runs the deferred setup and shows the page.
        toolbarItem.setOnClickListener(new CreateButtonClickListener(this));
        return true;
    }

    @Override
    public boolean unloadModule() {
        // The toolbar entry and receivers are not touched here; onActivityDestroyed removes them.
        AppContext.getInstance().getHomeController().removePage(this);
        AppContext.getInstance().getHomeController().removeDocEventListener(backKeyListener);
        return true;
    }

    @Override
    public View getContentView() {
        // Null until the first successful open has built the view.
        return contentView;
    }

    @Override
    public void onActivityCreated() {
        AppContext.getInstance().getHomeController().getView().getToolbar().addItem(toolbarItem, ITB_BaseBar.TB_Position.Position_LT);
        registerReloadReceiver();
        registerScreenReceiver();
    }

    @Override
    public void onActivityDestroyed() {
        AppContext.getInstance().getHomeController().getView().getToolbar().removeItem(toolbarItem);
        AppContext.getInstance().getHomeController().getView().getHostActivity().unregisterReceiver(reloadReceiver);
        AppContext.getInstance().getHomeController().getView().getHostActivity().unregisterReceiver(screenReceiver);
    }

    @Override
    public void onHidden() {
        if (toolbarItem != null) {
            AppContext.getInstance().getHomeController().getView().getToolbar().addItem(toolbarItem, ITB_BaseBar.TB_Position.Position_LT);
        }
        // Leaving the page deletes the documents with the fixed names that the list hides.
        deleteTempDocuments();
    }

    /**
     * Same deletion of the fixed-name documents as onHidden, without the toolbar step.
     */
    public void onBackground() {
        deleteTempDocuments();
    }

    public void deleteTempDocuments() {
        List<Document> documents = DocumentManager.get().documents();
        // Runs from the end so that, if deleteDocument removes entries from the same list, none is
        // skipped.
        for (int i = documents.size() - 1; i >= 0; i--) {
            Document doc = documents.get(i);
            // The same names reloadDocuments hides: two exact matches and one prefix.
            if (StringUtil2.isEqual(doc.getDocumentName(), "21A58E89_B44D_4A94_5441_B3E1269A5021") ||
                    StringUtil2.isEqual(doc.getDocumentName(), "C8E9AF0A_2056_0076_3F2A_E54D05334DAC") ||
                    doc.getDocumentName().startsWith("D8E9AF0A_2056_0076_3F2A_E54D05334DAd")) {
                DocumentManager.get().deleteDocument(doc);
            }
        }
    }

    /**
     * Returns false when the scanning licence is refused: the scan libraries then stay unusable
     * and the page is not opened.
     */
    final boolean initScanLibraries() {
        // Only on Success is this page set as the document manager listener; on failure the caller
        // leaves initialized false.
        if (AppFrameworkSDK.Initialize(AppContext.getInstance().getApplicationContext(), 1605969921L, 1937578954L, 1532928175L, 3719228618L) != AppFrameworkSDK.InitStatus.Success) {
            return false;
        }
        DocumentManager.get().setDocumentManagerListener(this);
        return true;
    }

    public void createContentView() {
        contentView = View.inflate(AppContext.getInstance().getApplicationContext(), R.layout._60000_photo2pdf_creatpage, null);
        // A tap on the page's root view closes an open delete control.
        contentView.setOnClickListener(new RefreshClickListener(this));
        navigationButton = (ImageView) contentView.findViewById(R.id.photo2pdf_show_navigation);
        // The preference defaults to true when unset, so the new navigation icon shows until it is
        // stored as false.
        if (PreferenceHelper.getInstance(AppContext.getInstance().getApplicationContext()).getBoolean("isFirstMember", true)) {
            //新导航图标
            navigationButton.setImageResource(AppResource.getIdentifier(AppResource.R2.drawable, "", R.drawable._30500_hm_navigation_normal_new));
        } else {
            //默认导航图标
            navigationButton.setImageResource(AppResource.getIdentifier(AppResource.R2.drawable, "", R.drawable._30500_hm_navigation_normal));
        }
        navigationButton.setContentDescription(AppResource.getString("atb_hm_toolbar", R.string.atb_hm_toolbar));
        navigationButton.setOnClickListener(new NavigationClickListener(this));
        createButton = (ImageView) contentView.findViewById(R.id.photo2pdf_create_document);
        createButton.setContentDescription(AppResource.getString("hm_photo2pdf_Scan", R.string.hm_photo2pdf_Scan));
        createButton.setOnClickListener(new ScanButtonClickListener(this));
        documentList = (ListView) contentView.findViewById(R.id.photo2pdf_document_list);
        documentAdapter = new DocumentListAdapter();
        documentList.setAdapter(documentAdapter);
        // Row taps open the document in the editor, or close an open delete control.
        documentList.setOnItemClickListener(new DocumentItemClickListener(this));
        progressBackground = (RelativeLayout) contentView.findViewById(R.id.photo2pdf_listview_progress_background);
        // The overlay starts hidden; DocumentItemClickListener shows it and OpenEditorTask hides
        // it again.
        progressBackground.setVisibility(View.INVISIBLE);
        progressView = (ProgressBarView) contentView.findViewById(R.id.photo2pdf_listview_progressView);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Adapter over the three parallel lists: getCount uses documentNames, and getView reads the
     * other two at the same index.
     */
    class DocumentListAdapter extends BaseAdapter {
        /**
         * Lets helper listeners that receive only the adapter reach the outer page.
         */
        final ScanPage scanPage = ScanPage.this;

        private DocumentListAdapter() {
        }

        @Override
        public int getCount() {
            return documentNames.size();
        }

        @Override
        public Object getItem(int position) {
            // The document is looked up by name at call time rather than stored with the row.
            String name = documentNames.get(position);
            return DocumentManager.get().findDocument(name);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, final View convertView, ViewGroup parent) {
            // A new row view is inflated on every call, so each redraw gives every row a fresh
            // holder with the delete control hidden and the more button shown;
            // notifyDataSetChanged relies on this to close an open delete control.
            View view = View.inflate(AppContext.getInstance().getApplicationContext(), R.layout._60000_photo2pdf_creatpage_listview_item, null);
            ItemViewHolder holder = new ItemViewHolder(view, position);
            holder.deleteLayout.setVisibility(View.INVISIBLE);
            holder.moreButton.setVisibility(View.VISIBLE);
            holder.thumbnail.setImageBitmap(documentThumbnails.get(position));
            holder.nameView.setText(documentNames.get(position));
            // Colons separate the date fields as well as the time fields, with a 24-hour clock.
            SimpleDateFormat df = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss");
            String dateString = df.format(documentDates.get(position));
            holder.timeView.setText(dateString);
            viewHolders.put(position, holder);
            holder.moreButton.setOnClickListener(new ItemMoreClickListener(this, holder));
            // The delete listener keeps the position, the more listener the holder.
            holder.deleteLayout.setOnClickListener(new ItemDeleteClickListener(this, position));
            return view;
        }
    }

    /**
     * Only CAMERA is requested; CameraPermissionTask receives the outcome and aimPath, and opens
     * the scanner when it is granted.
     */
    void requestCameraPermission(final String aimPath) {
        String[] permissions = new String[]{
                Manifest.permission.CAMERA
        };
        String message = AppResource.getString("", R.string.hm_photo2pdf_Scan);
        AppContext.getInstance().getPermissionHelper().requestPermissions(permissions, true, message, new CameraPermissionTask(this, aimPath));
    }

    class ItemViewHolder {
        View deleteLayout;
        ImageView thumbnail;
        TextView nameView;
        TextView timeView;
        ImageView moreButton;
        int position;

        private ItemViewHolder(View parent, int position1) {
            deleteLayout = parent.findViewById(R.id.photo2pdf_fb_item_delete_layout);

            thumbnail = (ImageView) parent.findViewById(R.id.photo2pdf_createpage_listview_imageview);
            nameView = (TextView) parent.findViewById(R.id.photo2pdf_createpage_listview_doc_name);
            timeView = (TextView) parent.findViewById(R.id.photo2pdf_createpage_listview_doc_createtime);
            moreButton = (ImageView) parent.findViewById(R.id.photo2pdf_createpage_more_button);

            position = position1;
        }
    }

    /**
     * Entry point for scanning toward a given document path: the same deferred setup as the
     * toolbar entry, but it requests the camera instead of showing the page, and stops silently if
     * initialization fails.
     */
    public void openScanner(final String aimPath) {
        if (!initialized) {
            if (!initScanLibraries()) {
                return;
            }
            createContentView();
            initialized = true;
        }
        reloadDocuments();
        requestCameraPermission(aimPath);
    }

    final void reloadDocuments() {
        documentNames.clear();
        documentDates.clear();
        documentThumbnails.clear();
        // viewHolders is cleared too, since its positions refer to rows of the old lists.
        viewHolders.clear();
        List<Document> documents = DocumentManager.get().documents();
        // Builds the lists by insertion: each document goes before the first entry whose date it
        // compares greater than or equal to. Dates arriving as 1, 3, 2 give [1], then [3, 1], then
        // [3, 2, 1], so with an ordinary compare the newest come first, and a later document with
        // an equal date goes before the earlier one.
        for (int i = 0; i < documents.size(); i++) {
            Document doc = documents.get(i);
            String documentName = doc.getDocumentName();
            if (StringUtil2.isEqual(documentName, "21A58E89_B44D_4A94_5441_B3E1269A5021") ||
                    StringUtil2.isEqual(documentName, "C8E9AF0A_2056_0076_3F2A_E54D05334DAC") ||
                    documentName.startsWith("D8E9AF0A_2056_0076_3F2A_E54D05334DAd")) {
                // Documents with these fixed names are never listed; deleteTempDocuments deletes
                // them on hide or background.
                continue;
            }
            Date date = doc.getDate();

            boolean isInset = false;
            for (int j = 0; j < documentDates.size(); j++) {
                if (StringUtil2.compare(date, documentDates.get(j)) >= 0) {
                    documentNames.add(j, documentName);
                    documentDates.add(j,date);
                    documentThumbnails.add(j, doc.getThumbnail());
                    isInset = true;
                    break;
                }
            }

            // No existing date passed the comparison, so the document is appended; the first
            // document always takes this path since the lists start empty.
            if (!isInset) {
                documentNames.add(doc.getDocumentName());
                documentDates.add(doc.getDate());
                documentThumbnails.add(doc.getThumbnail());
            }
        }
    }
        
    public void registerReloadReceiver() {
        IntentFilter f = new IntentFilter();
        f.addAction("photo2pdf");
        // A "photo2pdf" broadcast makes ReloadReceiver rebuild and redraw the list.
        AppContext.getInstance().getHomeController().getView().getHostActivity().registerReceiver(reloadReceiver, f);
    }

    private void registerScreenReceiver() {
        IntentFilter f = new IntentFilter();
        f.addAction(Intent.ACTION_SCREEN_ON);
        f.addAction(Intent.ACTION_SCREEN_OFF);
        f.addAction(Intent.ACTION_USER_PRESENT);
        AppContext.getInstance().getHomeController().getView().getHostActivity().registerReceiver(screenReceiver, f);
    }

    /**
     * Forwards screen on, screen off and user-present broadcasts to the app's event manager;
     * lastAction holds the latest action received.
     */
    private class ScreenStateReceiver extends FxBroadcastReceiver {
        private String lastAction = null;

        @Override
        public void handleReceive(Context context, Intent intent) {
            lastAction = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(lastAction)) {
                AppContext.getInstance().getEventManager().onScreenOn();
            } else if (Intent.ACTION_SCREEN_OFF.equals(lastAction)){
                AppContext.getInstance().getEventManager().onScreenOff();
            } else if (Intent.ACTION_USER_PRESENT.equals(lastAction)) {
                AppContext.getInstance().getEventManager().onUserPresent();
            }
        }
    }

    /**
     * Needs createContentView to have run, since documentAdapter is null before; clearing
     * refreshPending matches the redraw closing any open delete control.
     */
    public void refreshList() {
        reloadDocuments();
        documentAdapter.notifyDataSetChanged();
        refreshPending = false;
    }


    @Override
    public String getName() {
        return "photo2pdf";
    }

    @Override
    public String getTag() {
        return "PHOTOTOPDF";
    }

    @Override
    public View getToolbarView() {
        return null;
    }

    @Override
    public boolean onBackPressed() {
        // Back is not consumed here; BackKeyHandler handles it while this page is current.
        return false;
    }

    @Override
    public void onDocumentAdded(Document aDocument) {

    }

    @Override
    public void onDocumentUpdated(Document aDocument) {

    }

    @Override
    public void onDocumentRemoved(Document aDocument) {

    }

    @Override
    public void onThumbnailGenerated(Document aDocument) {
        // Every generated thumbnail triggers a full reload and redraw, so rows pick up the new
        // image.
        refreshList();
    }
}
