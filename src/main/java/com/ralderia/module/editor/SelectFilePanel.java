/*
 * Builds and shows a modal dialog for choosing an audio file (mode 0) or a video file (mode 1).
 * Video mode opens on a gallery/local choice panel, while audio mode goes straight to the file
 * list. The list is a FileBrowser fed by FileBrowserCallback from the shared fileItems and
 * filtered by MediaFileFilter according to mode. show() sets the start path and callback,
 * configures the dialog, and attaches BackKeyListener and DialogResultListener, which dismiss the
 * dialog and report to the callback.
 */
package com.ralderia.module.editor;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.util.AppResource;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.view.dialog.match.MatchDialog;
import com.ralderia.view.dialog.match.UIMatchDialog;
import com.ralderia.view.filebrowser.adapter.FileItem;

import java.io.FileFilter;
import java.util.ArrayList;

public class SelectFilePanel {

    /**
     * Inflated once in the constructor and reused as the dialog content on each show.
     */
    private View rootView;

    /**
     * 0 means audio and 1 means video; the filter, the back key, the initial panel and the title
     * all read it.
     */
    int mode;
    
    /**
     * Only one of the two panels is visible at a time: the gallery panel for choosing a source,
     * the file list panel for browsing.
     */
    ViewGroup galleryPanel;
    ViewGroup fileListPanel;
    private View galleryItem;
    private View localItem;
    
    /**
     * Owned here and filled by FileBrowserCallback.loadDirectory; the browser reads it through
     * getItems.
     */
    ArrayList<FileItem> fileItems = new ArrayList<FileItem>();
    com.ralderia.view.filebrowser.FileBrowser fileBrowser;
    com.ralderia.home.view.PathBar pathBar;
    private com.ralderia.view.filebrowser.FileBrowserListener browserCallback;
    private LinearLayout headerLayout;
    private LinearLayout titleRow;
    private View headerDivider;
    UIMatchDialog dialog;
    
    /**
     * Set by show() and by each successful directory load.
     */
    String currentPath;
    
    /**
     * May be null; each listener checks it before reporting.
     */
    DM_Event.EventListener resultCallback;
    
    /**
     * Built during field initialisation; it reads mode each time it filters, so it sees the value
     * the constructor stores.
     */
    FileFilter fileFilter = new MediaFileFilter(this);
    
    public SelectFilePanel(int mode) {
        // mode must be set before initViews, which picks the visible panel from it.
        this.mode = mode;
        initViews();
        bindListeners();
    }
    
    private void initViews() {
        rootView = View.inflate(AppContext.getInstance().getApplicationContext(), R.layout._60500_selectfile, null);
        
        galleryPanel = (ViewGroup)rootView.findViewById(R.id.edit_selectfile_main);
        fileListPanel = (ViewGroup)rootView.findViewById(R.id.edit_selectfile_fileList);
        galleryItem = rootView.findViewById(R.id.edit_selectfile_gallery_item);
        localItem = rootView.findViewById(R.id.edit_selectfile_local_item);
        
        // Any mode other than 0 or 1 leaves both panels as the layout defines them.
        if (mode == 0) {
            galleryPanel.setVisibility(View.GONE);
            fileListPanel.setVisibility(View.VISIBLE);
        }
        
        if (mode == 1) {
            galleryPanel.setVisibility(View.VISIBLE);
            fileListPanel.setVisibility(View.GONE);
        }
        
        dialog = new UIMatchDialog(AppContext.getInstance().getMainActivity());

        headerLayout = new LinearLayout(AppContext.getInstance().getApplicationContext());
        headerLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        headerLayout.setOrientation(LinearLayout.VERTICAL);
        
        pathBar = new com.ralderia.home.view.PathBar(AppContext.getInstance().getApplicationContext());
        // currentPath is still null at construction; show() sets the real start path.
        pathBar.setPath(currentPath);

        browserCallback = new FileBrowserCallback(this);
        fileBrowser = new com.ralderia.view.filebrowser.FileBrowser(browserCallback);
        fileBrowser.setPath(currentPath);
        // Single choice keeps at most one item checked, which is the item DialogResultListener
        // reads at index 0 on OK.
        fileBrowser.setCheckable(true);
        fileBrowser.setSingleChoice(true);

        titleRow = new LinearLayout(AppContext.getInstance().getApplicationContext());
        titleRow.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                AppResource.getDimension("ui_list_item_height_68", R.dimen.ui_list_item_height_68)));
        // lineLP sizes both divider lines: full width, list-divider height.
        RelativeLayout.LayoutParams lineLP = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                AppResource.getDimension("", R.dimen.ui_list_item_divier_height));
        LinearLayout.LayoutParams lineLLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        
        lineLLP.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        titleRow.addView(pathBar.getContentView(), lineLLP);
        headerLayout.addView(titleRow);

        headerDivider = new View(AppContext.getInstance().getApplicationContext());
        headerDivider.setBackgroundColor(AppResource.getColor("", R.color.ui_color_list_divider));
        headerDivider.setLayoutParams(lineLP);
        headerLayout.addView(headerDivider, lineLP);

        View lineView = new View(AppContext.getInstance().getApplicationContext());
        lineView.setBackgroundColor(AppResource.getColor("ui_color_grey_ffe1e1e1", R.color.ui_color_grey_ffe1e1e1));
        lineView.setLayoutParams(lineLP);
        headerLayout.addView(lineView);
        
        // The header is added before the browser view so the path row sits above the list.
        fileListPanel.addView(headerLayout);

        fileListPanel.addView(fileBrowser.getView());
        
    }
    
    private void bindListeners() {
        galleryItem.setOnClickListener(new CancelClickListener(this));
        localItem.setOnClickListener(new ShowFileListClickListener(this));
        
        pathBar.setOnPathClickListener(new PathSelectListener(this));
    }
    
    /**
     * Passing true hides the path row and divider and false shows them; it returns quietly if the
     * row has not been built yet.
     */
    final void setHeaderVisible(boolean visible) {

        if (titleRow == null)
            return;
        if (visible) {
            titleRow.setVisibility(View.GONE);
            headerDivider.setVisibility(View.GONE);
        } else {
            titleRow.setVisibility(View.VISIBLE);
            headerDivider.setVisibility(View.VISIBLE);
        }

    }
    
    /**
     * Each call replaces the path and callback and installs new key and result listeners on the
     * same dialog.
     */
    public void show(String path, DM_Event.EventListener callback) {
        currentPath = path;
        fileBrowser.setPath(currentPath);
        resultCallback = callback;
        
        dialog.setContentView(rootView);
        if (mode == 0) {
            dialog.setTitle(AppResource.getString("", R.string.create_multimedia_choose_audio));
        }
        else if (mode == 1)
            dialog.setTitle(AppResource.getString("", R.string.create_multimedia_choose_video));
        
        dialog.setBackButtonVisibility(View.GONE);
        // Cancel and OK are the ones DialogResultListener handles. OK stays disabled until
        // FileBrowserCallback sees a checked item.
        dialog.setButtonFlags(5L);
        dialog.setButtonEnabled(false, MatchDialog.DIALOG_OK);
        // With outside taps off and the back key consumed by BackKeyListener, the dialog closes
        // only through Cancel, OK or the gallery item.
        dialog.setCanceledOnTouchOutside(false);

        dialog.show();

        dialog.setOnKeyListener(new BackKeyListener(this));
        
        dialog.setListener(new DialogResultListener(this, callback)); 
    }

}
