/*
 * Runs the create-PDF screens: a menu dialog (createDialog) offering file conversion, web page
 * conversion, PDF creation and merging, and a separate file-picking dialog that holds a path bar
 * above a single-choice file browser. curStatus records which screen is live, and setStatus
 * rebuilds the toolbars and layouts for it; cancelOperation and handleBackKey route close and Back
 * by the same value. A picked file, an activity result, or a web page from convertWebPage each
 * reach setStatus(1), which derives outputPath and runs ConvertRunnable on a new thread. PDF
 * creation and merging are handed to classes in the createpdf package. mergeFiles takes a merge
 * event's item list, checks memory, calls the native merge, and reports through progressHandler
 * messages plus an event dispatch, or through UiThreadRunnable once a ConvertCallback is
 * registered.
 */
package com.ralderia.module.browser;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.logger.AppLogger;
import com.ralderia.app.util.AppNativeUtil;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.DensityUtil;
import com.ralderia.app.util.FileUtils;
import com.ralderia.app.util.KeyboardUtil;
import com.ralderia.app.util.MemoryUtil;
import com.ralderia.app.util.StringUtil2;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.home.convert.FileConverter;
import com.ralderia.home.view.PathBar;
import com.ralderia.view.dialog.PermissionDialog;
import com.ralderia.view.dialog.match.UIMatchDialog;
import com.ralderia.view.filebrowser.FileBrowserListener;
import com.ralderia.view.filebrowser.FileBrowser;
import com.ralderia.view.filebrowser.adapter.FileItem;
import com.ralderia.view.toolbar.ITB_BaseBar;
import com.ralderia.view.toolbar.items.BaseToolBar;
import com.ralderia.view.toolbar.items.TitleView;
import com.lantelix.commonlibrary.utils.PreferenceHelper;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Iterator;

public class CreatePdfPanel {
    private final Handler uiHandler;
    public FileConverter converter;
    String pendingPath;
    boolean backEnabled;
    int requestCode;

    private View createView;
    private View selectView;

    private View mainLayout;
    private View fileToPdfItem;
    private View webToPdfItem;
    private View createPdfItem;
    private View mergePdfItem;
    View maskLayout;

    UIMatchDialog createDialog;
    private View workLayout;
    private BaseToolBar topBar;
    private BaseToolBar selectBar;
    private UIMatchDialog selectDialog;

    private TitleView backButton;
    private TitleView closeButton;
    private TitleView navButton;

    private TitleView selectCloseButton;
    TitleView mergeOkButton;

    private ViewGroup selectLayout;
    private View galleryItem;
    private ViewGroup fileListArea;
    private LinearLayout pickerLayout;
    private View divider;
    private LinearLayout listItemLayout;

    PathBar pathSelector;
    FileBrowser fileBrowser;
    private FileBrowserListener browserCallback;

    String currentDir;
    /**
     * Read by cancelOperation and handleBackKey to decide whether close and Back dismiss a dialog
     * or ask before cancelling a conversion.
     */
    private int curStatus;
    String statusText;

    private Handler progressHandler;
    ProgressDialog progressDialog;
    /**
     * Kept in a field so handleBackKey can see that it is showing and leave the Back key to it.
     */
    PermissionDialog resultDialog;

    private DM_Event.EventListener mergeListener;

    /**
     * Settings section and key under which the web dialog finds the URL it opens with.
     */
    private final String viewKey = "CON_CreateView";
    private final String htmlUrlKey = "CON_create_htmlurl";

    private Context appContext;
    String selectedPath;

    int selectedCount;
    /**
     * Set only by setListener. When true, the native merge result goes to UiThreadRunnable instead
     * of progressHandler and the event dispatch.
     */
    private boolean hasCallback;
    ConvertCallback listener;
    FileFilter fileFilter;
    ArrayList<FileItem> fileItems;
    UIMatchDialog spareDialog;
    View spareView;
    String currentName;
    String outputPath;
    /** The web page being converted, or null when a file is. */
    String sourceUrl;
    PopupWindow popupWindow;

    public static abstract interface ConvertCallback {
        public abstract void onDismiss();

        public abstract void onComplete();
    }

    /**
     * The handlers, filter and merge listener are created before initViews, because the views and
     * the file browser callback are wired to this instance. FileConverter receives uiHandler, so
     * its reports arrive on the handler made here.
     */
    public CreatePdfPanel(boolean backEnabled, int requestCode) {
        fileItems = new ArrayList<>();
        fileFilter = new ItemFileFilter(this);
        uiHandler = new UiHandler(this);
        progressHandler = new ProgressHandler(this);
        mergeListener = new MergeEventListener(this);
        this.backEnabled = backEnabled;
        this.requestCode = requestCode;
        appContext = AppContext.getInstance().getApplicationContext();
        converter = new FileConverter(uiHandler);
        // initViews must run before bindListeners, which attaches listeners to the views it
        // creates.
        initViews();
        bindListeners();
    }

    private void initViews() {
        final Context context = appContext;
        createView = View.inflate(context, R.layout._60000_convert_create, null);
        selectView = View.inflate(context, R.layout._10000_convert_create_select, null);
        maskLayout = createView.findViewById(R.id.convert_create_mask_ly);
        // The mask starts hidden; nothing in this class shows it again.
        maskLayout.setVisibility(View.GONE);

        topBar = new BaseToolBar(context);
        backButton = new TitleView(context);
        closeButton = new TitleView(context);
        selectBar = new BaseToolBar(context);
        selectCloseButton = new TitleView(context);
        mergeOkButton = new TitleView(context);
        navButton = new TitleView(AppContext.getInstance().getApplicationContext());
        // The navigation icon depends on the "isFirstMember" preference, which counts as true when
        // it was never stored.
        if (PreferenceHelper.getInstance(AppContext.getInstance().getApplicationContext()).getBoolean("isFirstMember", true)) {
            navButton.setImageRes(AppResource.getIdentifier(AppResource.R2.drawable, "_30500_hm_navigation_selector", R.drawable._30500_hm_navigation_selector_new));
        } else {
            navButton.setImageRes(AppResource.getIdentifier(AppResource.R2.drawable, "_30500_hm_navigation_selector", R.drawable._30500_hm_navigation_selector));
        }
        navButton.setText(AppResource.getString("atb_hm_toolbar_button", R.string.atb_hm_toolbar_button));
        navButton.setOnItemClickListener(new NavButtonListener(this));

        pickerLayout = new LinearLayout(context);
        pickerLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        pickerLayout.setOrientation(LinearLayout.VERTICAL);
        mainLayout = createView.findViewById(R.id.convert_create_main_ly_2);
        fileToPdfItem = createView.findViewById(R.id.convert_create_filetopdf);
        webToPdfItem = createView.findViewById(R.id.convert_create_webtopdf);
        createPdfItem = createView.findViewById(R.id.convert_create_createpdf);
        mergePdfItem = createView.findViewById(R.id.convert_create_mergepdf);

        workLayout = createView.findViewById(R.id.convert_create_work_ly);
        progressBar = (ProgressBar) createView.findViewById(R.id.convert_create_progressbar);
        progressBar.setIndeterminate(false);
        progressNumber = (TextView) createView.findViewById(R.id.convert_create_progressnumber);

        selectLayout = (ViewGroup) selectView.findViewById(R.id.convert_create_select_ly);
        galleryItem = selectView.findViewById(R.id.convert_create_gallery_item);
        fileListArea = (ViewGroup) selectView.findViewById(R.id.convert_create_fileList_area);
        pathSelector = new PathBar(context);
        // currentDir is still null here, because the constructor runs before showWithMode sets it.
        // The path bar and browser therefore start on the null path until setStatus(0) applies the
        // real folder.
        pathSelector.setPath(currentDir);
        browserCallback = new FileBrowserCallback(this);
        fileBrowser = new FileBrowser(browserCallback);
        fileBrowser.setPath(currentDir);
        // Checkable single-choice mode is what lets confirmFileSelection take only the first
        // selected item.
        fileBrowser.setCheckable(true);
        fileBrowser.setSingleChoice(true);
        // The path bar row gets the standard list-item height. The divider below it uses the
        // divider dimension, and both sit above the browser view in fileListArea.
        int height = AppResource.getDimensionPixelSize("ui_list_item_height_50", R.dimen.ui_list_item_height_50);
        listItemLayout = new LinearLayout(context);
        listItemLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, height));

        int dividerHeight = AppResource.getDimensionPixelSize("", R.dimen.ui_list_item_divier_height);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(-1, -2);
        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(-1, dividerHeight);
        params2.gravity = 19;
        listItemLayout.addView(pathSelector.getContentView(), params2);
        pickerLayout.addView(listItemLayout);
        divider = new View(context);
        divider.setBackgroundColor(AppResource.getColor("", R.color.ui_color_list_divider));
        divider.setLayoutParams(params3);
        pickerLayout.addView(divider, params3);
        // pickerLayout is added before the browser's view, so the path bar and divider stay above
        // the file list.
        fileListArea.addView(pickerLayout);
        fileListArea.addView(fileBrowser.getView());
    }

    private void bindListeners() {
        backButton.setOnItemClickListener(new BackButtonListener(this));
        closeButton.setOnItemClickListener(new CloseButtonListener(this));
        selectCloseButton.setOnItemClickListener(new SelectCloseListener(this));
        mergeOkButton.setOnItemClickListener(new MergeOkListener(this));
        pathSelector.setOnPathClickListener(new PathSelectorListener(this));
        fileToPdfItem.setOnClickListener(new FileToPdfClickListener(this));
        webToPdfItem.setOnClickListener(new WebToPdfClickListener(this));
        createPdfItem.setOnClickListener(new CreatePdfClickListener(this));
        mergePdfItem.setOnClickListener(new PanelClickListener(this));
        galleryItem.setOnClickListener(new GalleryClickListener(this));

    }

    /**
     * Close acts by status. On the menu it dismisses createDialog, in file picking it dismisses
     * selectDialog, and during a conversion it only asks for confirmation. Other values do
     * nothing.
     */
    final void cancelOperation() {
        AppLogger.debug("CreatePdf", String.format(" cancelFun(): curStatus = %d", new Object[]{Integer.valueOf(this.curStatus)}));
        if (this.curStatus == 2) {
            this.createDialog.dismiss();
        } else if (this.curStatus == 0) {
            this.selectDialog.dismiss();
        } else if (this.curStatus == 1) {
            showErrorDialog(4);
        }
    }

    /**
     * Expects a selected item in the browser. The select dialog is dismissed before the check, so
     * either the conversion or the error dialog follows with the picker closed.
     */
    final void confirmFileSelection() {
        final FileItem fileItem = this.fileBrowser.getSelectedItems().get(0);
        int result = checkFileItem(fileItem);
        this.selectDialog.dismiss();
        if (result == 0) {
            this.selectedPath = fileItem.path;
            // A null sourceUrl marks the job as a file conversion rather than a web page.
            this.sourceUrl = null;
            setStatus(1);
            this.createDialog.show();
        } else {
            showErrorDialog(result);
        }
    }

    private int checkFileItem(FileItem fileItem) {
        return validateFile(fileItem.path, fileItem.length);
    }

    /**
     * A missing or unreadable file is reported as 3, so the user sees the unsupported-format
     * message.
     */
    private int checkFilePath(String filePath) {
        File file = new File(filePath);
        if ((!file.exists()) || (!file.canRead()))
            return 3;
        return validateFile(file.getPath(), file.length());
    }

    // Returns 0 if the file can be converted, 1 if it is larger than 5 MB, 3 if its type is not supported.
    private int validateFile(String filePath, long fileSize) {
        if (StringUtil2.isEmpty(filePath))
            return 3;
        // The extension is whatever follows the last dot in the whole path. For "/docs.v2/readme"
        // that is "v2/readme", which no branch accepts, so the result is 3.
        int i = filePath.lastIndexOf('.');
        if (i < 0)
            return 3;
        String str = filePath.substring(i + '\001');
        boolean bool = str.equalsIgnoreCase("doc");
        int j = 0;
        // Office types pass this test and go straight to the size check below. The image, text and
        // HTML types listed next get the same size rule.
        if ((!bool) && (!str.equalsIgnoreCase("docx"))
                && (!str.equalsIgnoreCase("xls"))
                && (!str.equalsIgnoreCase("xlsx"))
                && (!str.equalsIgnoreCase("ppt"))
                && (!str.equalsIgnoreCase("pptx"))) {
            if ((!str.equalsIgnoreCase("jpg")) && (!str.equalsIgnoreCase("png"))
                    && (!str.equalsIgnoreCase("bmp"))
                    && (!str.equalsIgnoreCase("gif"))
                    && (!str.equalsIgnoreCase("tiff"))
                    && (!str.equalsIgnoreCase("jpx"))
                    && (!str.equalsIgnoreCase("txt"))
                    && (!str.equalsIgnoreCase("html"))
                    && (!str.equalsIgnoreCase("htm"))
                    && (!str.equalsIgnoreCase("shtml")))
                return 3;
            // The limit is 5 * 1024 * 1024 = 5,242,880 bytes, and a file of exactly that size
            // passes. For example, "Photo.PNG" at 6,000,000 bytes returns 1, while "a.txt" at 10
            // bytes returns 0.
            if (fileSize > 5 * 1024 * 1024)
                j = 1;
            return j;
        }
        if (fileSize > 5 * 1024 * 1024)
            j = 1;
        return j;
    }

    /**
     * Shows or hides the path bar row together with its divider. It returns quietly if the row was
     * never built.
     */
    void setListVisible(boolean hide) {
        LinearLayout itemLayout = this.listItemLayout;
        if (itemLayout == null) {
            return;
        }
        if (hide) {
            itemLayout.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        } else {
            itemLayout.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
        }
    }

    // Status 0: choosing a file, 1: converting, 2: showing the create menu.
    void setStatus(int status) {
        this.curStatus = status;
        // Every call clears both toolbars and resets the icons and the back label, so each state
        // below adds only the buttons it needs.
        topBar.clearItems();
        selectBar.clearItems();
        backButton.setImageRes(R.drawable._60000_panel_topbar_close_b);
        selectCloseButton.setImageRes(R.drawable._60000_panel_topbar_close_b);
        mergeOkButton.setImageRes(R.drawable._60000_createpdf_merge_ok_b);
        backButton.setText(AppResource.getString("atb_hm_back_button", R.string.atb_hm_back_button));
        if (this.curStatus == 2) {
            // In the menu state the left button is Back when the panel was opened with
            // backEnabled, and the navigation button otherwise.
            if (this.backEnabled) {
                this.topBar.addItem(this.backButton, ITB_BaseBar.TB_Position.Position_LT);
            } else {
                topBar.addItem(navButton, ITB_BaseBar.TB_Position.Position_LT);
            }
            this.topBar.setTitle(AppResource.getString("", R.string.convert_create_pdf), DensityUtil.px2dp(AppResource.getDimension("", R.dimen.ui_text_height_bar_title)), AppResource.getColor("", R.color.ui_color_text_grey));
            this.mainLayout.setVisibility(View.VISIBLE);
            this.workLayout.setVisibility(View.GONE);
        } else if (this.curStatus == 0) {
            this.selectBar.addItem(this.selectCloseButton, ITB_BaseBar.TB_Position.Position_LT);
            this.selectBar.addItem(this.mergeOkButton, ITB_BaseBar.TB_Position.Position_RB);
            this.selectBar.setTitle(AppResource.getString("", R.string.convert_select_file), DensityUtil.px2dp(AppResource.getDimension("", R.dimen.ui_text_height_bar_title)), AppResource.getColor("", R.color.ui_color_text_grey));
            // Returning to file picking reloads the browser at currentDir and closes any progress
            // dialog before the picker is shown.
            this.fileBrowser.setPath(this.currentDir);
            hideProgress();
            showSelectDialog();
        } else if (this.curStatus == 1) {
            this.topBar.addItem(this.backButton, ITB_BaseBar.TB_Position.Position_LT);
            this.topBar.setTitle(AppResource.getString("", R.string.convert_exportpdf_process), DensityUtil.px2dp(AppResource.getDimension("", R.dimen.ui_text_height_bar_title)), AppResource.getColor("", R.color.ui_color_text_grey));
            this.mainLayout.setVisibility(View.GONE);
            this.workLayout.setVisibility(View.VISIBLE);
            // Entering a conversion clears the browser selection and resets the bar to 0 of 100
            // with an empty percentage text.
            this.fileBrowser.clearSelection();
            this.progressBar.setMax(100);
            this.progressBar.setProgress(0);
            this.progressNumber.setText("");
            // Requires createDialog to exist, which showWithMode guarantees. convertWebPage calls
            // showWithMode first when it does not.
            if (!this.createDialog.isShowing())
                this.createDialog.show();
            // The export starts only after the UI reset, because startExport reads selectedPath,
            // which callers set before choosing status 1.
            startExport();
        }
    }

    /**
     * Builds a new in-app browser dialog on each call, using the tablet or phone layout. The back
     * control dismisses it, and the URL field, refresh, history and convert controls are wired to
     * one WebView. Show and dismiss listeners are set for orientation.
     */
    final void showHtmlDialog() {
        final UIMatchDialog htmlDialog = new UIMatchDialog(AppContext.getInstance().getMainActivity(), true, false);
        htmlDialog.setOnDismissListener(new EmptyDismissListener(this));
        htmlDialog.setFullScreen(false);
        htmlDialog.setTitleBar(null);
        htmlDialog.setOnShowListener(new OrientationLockListener(this));
        htmlDialog.setOnDismissListener(new OrientationRestoreListener(this));
        View dialogView = AppContext.getInstance().getAppDisplay().isPad()
                ? View.inflate(AppContext.getInstance().getApplicationContext(), R.layout._60300_htmlview_pad, null)
                : View.inflate(AppContext.getInstance().getApplicationContext(), R.layout._60300_htmlview, null);
        dialogView.findViewById(R.id.htmlview_topbar_back).setOnClickListener(new DialogDismissListener(this, htmlDialog));
        final EditText urlEditText = (EditText) dialogView
                .findViewById(R.id.htmlview_url_edit);
        View clearButton = dialogView.findViewById(R.id.htmlview_url_clear);
        View refreshButton = dialogView.findViewById(R.id.htmlview_refresh);
        View prevButton = dialogView.findViewById(R.id.htmlview_prev_item);
        View nextButton = dialogView.findViewById(R.id.htmlview_next_item);
        View convertButton = dialogView.findViewById(R.id.htmlview_convert_item);
        ViewGroup htmlContentViews = (ViewGroup) dialogView.findViewById(R.id.htmlview_contentview);
        // History buttons start disabled. The web client and the back and forward listeners
        // receive them so they can update the buttons as pages load.
        prevButton.setEnabled(false);
        nextButton.setEnabled(false);
        // Keeps URL typing free of suggestions.
        urlEditText.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        final WebView htmlContentView = new WebView(AppContext.getInstance().getMainActivity());
        htmlContentView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // The WebView uses a fixed desktop browser user agent and has JavaScript enabled.
        htmlContentView.getSettings()
                .setUserAgentString(
                        "Mozilla/5.0 (Windows; U; Windows NT 5.2) AppleWebKit/525.13 (KHTML, like Gecko) Chrome/0.2.149.27 Safari/525.13 ");
        htmlContentView.getSettings().setJavaScriptEnabled(true);
        htmlContentView.setLayoutParams(
                new ViewGroup.LayoutParams(-1, -1));
        htmlContentView.setWebViewClient(new BrowserWebViewClient(this, urlEditText, htmlContentView, prevButton, nextButton));
        htmlContentView.setWebChromeClient(new TitleChromeClient(this));
        urlEditText.setOnEditorActionListener(new UrlEditorActionListener(this, urlEditText, htmlContentView));
        urlEditText.setOnFocusChangeListener(new KeyboardHideFocusListener(this, urlEditText));
        prevButton.setOnClickListener(new GoBackClickListener(this, htmlContentView, prevButton, nextButton));
        nextButton.setOnClickListener(new GoForwardClickListener(this, htmlContentView, prevButton, nextButton));
        refreshButton.setOnClickListener(new ReloadClickListener(this, htmlContentView));
        clearButton.setOnClickListener(new ClearTextClickListener(this, urlEditText));
        convertButton.setOnClickListener(new TitleConfirmClickListener(this, urlEditText, htmlDialog));
        // The starting URL is the one stored under viewKey/htmlUrlKey, or a built-in default when
        // none is stored.
        String str = AppContext.getInstance().getSettings().getString(viewKey,
                this.htmlUrlKey, "https://www.docmaker.example");
        urlEditText.setText(str);
        urlEditText.setSelectAllOnFocus(true);
        htmlContentView.loadUrl(str);
        // The WebView is attached to its container before the layout becomes the dialog content
        // and the dialog is shown.
        htmlContentViews.addView(htmlContentView);
        htmlDialog.setContentView(dialogView);
        htmlDialog.show();
    }

    /**
     * PDF creation is delegated to the createpdf panel, which saves into "Create pdf" under the
     * storage root and reports through progressHandler.
     */
    final void startPdfCreation() {
        new com.ralderia.module.createpdf.CreatePdfPanel(progressHandler).showSaveDialog(AppContext.getInstance().getStorageManager().getRootPath() + "/Create pdf");
    }

    /**
     * The merge picker starts at the storage root and reports back through mergeListener.
     */
    final void startMerge() {
        new com.ralderia.module.createpdf.MergePdfPanel(AppContext.getInstance().getStorageManager().getRootPath(), mergeListener).show();
    }

    /**
     * Entry point that builds a fresh createDialog and registers this panel with BrowserModule
     * before acting on mode. Mode 0 creates a PDF, 1 merges, 2 opens file picking and 3 opens the
     * web page dialog.
     */
    public void showWithMode(String sourDir, int mode) {
        // A second call while the menu dialog is showing is ignored, so the existing dialog and
        // state stay in place.
        if ((this.createDialog != null) && (this.createDialog.isShowing()))
            return;
        this.currentDir = sourDir;
        BrowserModule.setActivePanel(this);
        this.createDialog = new UIMatchDialog(AppContext.getInstance().getMainActivity());
        this.createDialog.setContentView(this.createView);
        this.createDialog.setTitleBar(this.topBar.getView());
        this.createDialog.setAnimationDuration(0L);
        this.createDialog.setFullScreen(false);
        this.createDialog.setCanceledOnTouchOutside(false);
        this.createDialog.setOnKeyListener(new CreateDialogKeyListener(this));
        this.statusText = "";
        // Any other mode, such as the -1 used by convertWebPage, only prepares createDialog and
        // shows nothing.
        if (mode == 0) {
            startPdfCreation();
        } else if (mode == 1) {
            startMerge();
        } else if (mode == 2) {
            setStatus(0);
        } else if (mode == 3) {
            showHtmlDialog();
        }
    }

    /**
     * The select dialog is built once and reused on later calls, keeping its key listener and
     * toolbar.
     */
    public void showSelectDialog() {
        if (selectDialog == null) {
            selectDialog = new UIMatchDialog(AppContext.getInstance().getMainActivity());
            selectDialog.setContentView(this.selectView);
            selectDialog.setTitleBar(this.selectBar.getView());
            selectDialog.setAnimationDuration(0L);
            selectDialog.setFullScreen(false);
            selectDialog.setCanceledOnTouchOutside(false);
            selectDialog.setOnKeyListener(new SelectDialogKeyListener(this));
        }
        this.selectDialog.show();
    }

    public boolean handleBackKey(int keyCode, KeyEvent event) {
        // While the result dialog is up, returning false leaves the key to that dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            PermissionDialog resultDialog = this.resultDialog;
            if ((resultDialog != null) && (resultDialog.isShowing()))
                return false;
        }
        // In file selection, Back climbs one directory: "/sdcard/Docs"
        // becomes "/sdcard". A root path, or a path with no separator, goes to the top-level list
        // (null). The key is consumed even when the path is empty.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN) && (this.curStatus == 0)) {
            String str1 = this.fileBrowser.getCurrentPath();
            if ((str1 != null) && (str1.length() != 0)) {

                if (AppContext.getInstance().getStorageManager().getRootPaths().contains(str1)) {
                    this.fileBrowser.setPath(null);
                    return true;
                }
                int i = str1.lastIndexOf(File.separator);
                if (i != -1) {
                    final String str3 = str1.substring(0, i);
                    this.fileBrowser.setPath(str3);
                    return true;
                }
                this.fileBrowser.setPath(null);
            }
            return true;
        } else if ((keyCode == KeyEvent.KEYCODE_BACK) && (this.curStatus == 1)) {
            showErrorDialog(4);
            return true;
        }
        // In any other state Back only closes a showing popup window. Otherwise false is returned
        // so the caller can handle the key.
        PopupWindow popup = this.popupWindow;
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (popup != null)
                && (popup.isShowing())) {
            this.popupWindow.dismiss();
            return true;
        }
        return false;
    }

    /**
     * Targets "<root>/Create pdf/<base>.pdf" and creates the folder if needed. If that file
     * exists, the suffixes "[1].pdf" to "[10].pdf" are appended to the full name: with base
     * "report", the next try is "report.pdf[1].pdf". When all ten exist, the original taken path
     * is returned.
     */
    private String buildOutputPath(String sourcePath) {
        String path = FileUtils.getBaseName(sourcePath);
        final String pathFile = AppContext.getInstance().getStorageManager().getRootPath() + "/Create pdf/" + path + ".pdf";
        File outputFile = new File(pathFile);
        File outputDir = new File(outputFile.getParent());
        if (!outputDir.exists())
            outputDir.mkdirs();
        if (outputFile.exists()) {
            int i = 1;
            File numberedFile;
            do {
                if (i >= 11)
                    break;
                numberedFile = new File(pathFile + String.format("[%d].pdf", i));
                i++;
                if (!numberedFile.exists())
                    return numberedFile.getPath();
            } while (numberedFile.exists());
        }
        return pathFile;
    }

    public void onActivityResult(Activity activity, int reqCode, int resultCode, Intent data) {
        // Results are handled only for this panel's request code, RESULT_OK and a non-null
        // Intent. If no path can be resolved, the result is dropped with no message.
        if ((reqCode == this.requestCode) && (resultCode == Activity.RESULT_OK) && (data != null)) {
            // The resolved path may be null for unsupported URI schemes. In that case the empty
            // check below drops the result.
            this.selectedPath = getFilePathFromUri(this.appContext, data.getData());
            this.sourceUrl = null;
            if (!StringUtil2.isEmpty(this.selectedPath)) {
                int i = checkFilePath(this.selectedPath);
                // The picker is closed before branching, so an error dialog or the conversion
                // screen follows without it.
                if ((this.selectDialog != null) && (this.selectDialog.isShowing()))
                    this.selectDialog.dismiss();
                if (i == 0)
                    setStatus(1);
                else
                    showErrorDialog(i);
            }
        }
    }

    /**
     * Resolves a path for a URI with no scheme or a file scheme from the URI itself. For content
     * URIs it reads the "_data" column of the first row of a resolver query. Other schemes, a null
     * cursor, an empty result or a missing column give null.
     */
    private String getFilePathFromUri(Context context, Uri uri) {
        String str = null;
        if (uri == null)
            return null;
        String scheme = uri.getScheme();
        if (scheme == null)
            str = uri.getPath();
        else if (ContentResolver.SCHEME_FILE.equals(scheme))
            str = uri.getPath();
        else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{"_data"}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex("_data");
                    if (index > -1)
                        str = cursor.getString(index);
                }
                // The cursor is closed whether or not a row was read.
                cursor.close();
            }
        }
        return str;
    }

    // Status 1: file too large, 3: unsupported format, 4: ask whether to cancel the conversion.
    private void showErrorDialog(int status) {
        String body = "";
        if (status == 1) {
            // The number 5 passed into the message matches the 5 MB limit in validateFile.
            body = AppContext.getInstance().getApplicationContext().getString(R.string.convert_msg_limit_filesize, new Object[]{Integer.valueOf(5)});
        } else if (status == 3)
            body = AppContext.getInstance().getApplicationContext().getString(R.string.convert_msg_unsupported_format);
        else if (status == 4)
            body = AppContext.getInstance().getApplicationContext().getString(R.string.convert_confirm_cancel);
        // A new dialog is built on each call and kept in resultDialog, which handleBackKey checks.
        // An unknown status leaves the body empty and the buttons at their defaults.
        resultDialog = new PermissionDialog(AppContext.getInstance().getHomeController().getView().getHostActivity());
        resultDialog.setTitleRes(R.string.convert_confirm);
        resultDialog.getInputEditText().setVisibility(View.GONE);
        resultDialog.getPromptView().setText(body);
        // Errors 1 and 3 show only an OK button under the error title. Status 4 keeps both
        // buttons, with OK confirming the cancel and Cancel closing the prompt.
        if ((status == 1) || (status == 3)) {
            resultDialog.setTitleRes(R.string.convert_exportpdf_error);
            resultDialog.getCancelButton().setVisibility(View.GONE);
            resultDialog.getOkButton().setOnClickListener(new ErrorConfirmListener(this));
        } else if (status == 4) {
            resultDialog.getOkButton().setOnClickListener(new CancelConfirmListener(this));
            resultDialog.getCancelButton().setOnClickListener(new CancelDismissListener(this));
        }
        resultDialog.getDialog().setCanceledOnTouchOutside(false);
        resultDialog.show();
    }

    /**
     * Cancels any running conversion in FileConverter and closes the menu dialog if it is showing.
     * selectDialog and other dialogs are left alone.
     */
    final void release() {
        converter.cancel();
        if (this.createDialog != null && this.createDialog.isShowing()) {
            this.createDialog.dismiss();
        }
    }

    /**
     * Both are found in createView and reset by setStatus(1) at the start of each conversion.
     */
    ProgressBar progressBar;
    TextView progressNumber;

    private void startExport() {
        // outputPath is fixed on the calling thread before ConvertRunnable starts, so the worker
        // reads a ready value from this panel.
        outputPath = buildOutputPath(selectedPath);
        new Thread(new ConvertRunnable(this)).start();
    }

    /**
     * Builds the non-cancelable progress dialog once against the main activity, then shows it only
     * if it is not already up.
     */
    void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(AppContext.getInstance().getMainActivity());
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(false);
            progressDialog.setMessage(AppContext.getInstance().getApplicationContext().getString(R.string.fm_processing));
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Safe to call before showProgress ever ran, because a dialog that was never created is
     * skipped.
     */
    public void hideProgress() {
        if (this.progressDialog != null)
            this.progressDialog.dismiss();
    }

    /**
     * Opens a name prompt prefilled with entityName, with the text selected on focus and the
     * prompt text hidden. The name is stored in currentName. The listeners receive eventListener
     * and the dialog so they can report the entered name and close it.
     */
    void showRenameDialog(String entityName, DM_Event.EventListener eventListener) {
        this.currentName = entityName;
        final PermissionDialog renameDialog = new PermissionDialog(AppContext.getInstance().getMainActivity());
        renameDialog.getPromptView().setVisibility(View.GONE);
        final EditText nameEditText = renameDialog.getInputEditText();
        nameEditText.setOnKeyListener(new RenameKeyListener(this));
        nameEditText.setText(this.currentName);
        nameEditText.setSelectAllOnFocus(true);
        renameDialog.setTitleRes(R.string.fx_string_rename);
        Button okButton = renameDialog.getOkButton();
        okButton.setEnabled(true);
        // The Cancel button gets RenameConfirmListener, and OK gets RenameOkListener. The text
        // watcher receives the OK button so it can react to edits.
        renameDialog.getCancelButton().setOnClickListener(new RenameConfirmListener(this, eventListener, renameDialog));
        nameEditText.addTextChangedListener(new RenameTextWatcher(this, nameEditText, okButton));
        okButton.setOnClickListener(new RenameOkListener(this, nameEditText, eventListener, renameDialog));
        renameDialog.show();
        // The keyboard is requested after show so the input field is already on screen.
        KeyboardUtil.showKeyboard(nameEditText);
    }

    /**
     * Item 0 of the event's list is logged as the merge target, and on success its path is
     * reported. Lists with one item or none do nothing, and no message is sent for them.
     */
    public void mergeFiles(DM_Event event) {
        ArrayList mergeItems = (ArrayList) event.mDatas.getValue(0);
        AppLogger.debug("CreatePdf", String.format("merge File to %s", new Object[]{((FileItem) mergeItems.get(0)).path}));
        Iterator iterator = mergeItems.iterator();
        while (iterator.hasNext()) {
            FileItem fileItem = (FileItem) iterator.next();
            AppLogger.debug("CreatePdf", String.format("%s  , %s", new Object[]{fileItem.path, fileItem.name}));
        }
        if (mergeItems.size() > 1) {
            Message startMessage = new Message();
            startMessage.what = 0;
            this.progressHandler.sendMessage(startMessage);
            long l1 = MemoryUtil.getAvailableMemory();
            // The memory budget is half of the reported available memory.
            long l2 = l1 / 2L;
            long l3 = 0L;
            // Only half of the available memory may be used; each file and the total must fit into it.
            for (int i = 1; ; i++) {
                // Only items from index 1 onward are measured. For example, with 400 MB available
                // the budget is 200 MB: files of 120 MB and 90 MB each fit, but their total of 210
                // MB does not, so message 4 is sent and failure is reported.
                if (i >= mergeItems.size()) {
                    AppLogger.debug("CreatePdf", String.format("check merge Mem :  total %d --- availMem %d", new Object[]{Long.valueOf(l3), Long.valueOf(l2)}));
                    if (l2 >= l3)
                        break;
                    Message memoryMessage = new Message();
                    memoryMessage.what = 4;
                    this.progressHandler.sendMessage(memoryMessage);
                    notifyResult(false, null);
                    return;
                }
                File sourceFile = new File(((FileItem) mergeItems.get(i)).path);
                AppLogger.debug("CreatePdf", String.format("check merge Mem :  file %d --- availMem %d", new Object[]{Long.valueOf(sourceFile.length()), Long.valueOf(l2)}));
                if (l2 < sourceFile.length()) {
                    Message memoryMessage = new Message();
                    memoryMessage.what = 4;
                    this.progressHandler.sendMessage(memoryMessage);
                    notifyResult(false, null);
                    return;
                }
                l3 += sourceFile.length();
            }
            try {
                // Messages with what 0, 1, 2 and 4 go to progressHandler at the start, on success,
                // on failure and on a memory shortfall.
                if (AppNativeUtil.mergePDF(mergeItems)) {
                    // With a registered callback, the UI runnable replaces both the
                    // progressHandler message and the event dispatch for this result. The memory
                    // and exception paths always use the handler and the event.
                    if (postToUiThread(true))
                        return;
                    Message doneMessage = new Message();
                    doneMessage.what = 1;
                    this.progressHandler.sendMessage(doneMessage);
                    notifyResult(true, ((FileItem) mergeItems.get(0)).path);
                    return;
                }
                if (postToUiThread(false)) return;
                Message failMessage = new Message();
                failMessage.what = 2;
                this.progressHandler.sendMessage(failMessage);
                notifyResult(false, null);
                return;
            } catch (Exception e) {
                e.printStackTrace();
                Message failMessage = new Message();
                failMessage.what = 2;
                this.progressHandler.sendMessage(failMessage);
                notifyResult(false, null);
            }
        }
    }

    /**
     * Returns true when the result was handed to UiThreadRunnable on the host activity, telling
     * the caller to skip its own reporting.
     */
    private boolean postToUiThread(boolean success) {
        if (this.hasCallback) {
            AppContext.getInstance().getHomeController().getView().getHostActivity().runOnUiThread(new UiThreadRunnable(this, success));
            return true;
        }
        return false;
    }

    /**
     * Sends the outcome through the app event manager. The path is the merged file on success and
     * null otherwise.
     */
    private void notifyResult(boolean success, String path) {
        AppContext.getInstance().getEventManager().dispatch(new NotifyResultCallback(this, path, success));
    }

    /**
     * Registering a callback also switches merge reporting to postToUiThread. There is no way to
     * unregister it here.
     */
    public void setListener(ConvertCallback callback) {
        this.listener = callback;
        this.hasCallback = true;
    }

    /** Asks the name for the PDF of the web page, starting from its title; callback hears the name. */
    final void createPdfFromHtml(String title, DM_Event.EventListener callback) {
        String name = StringUtil2.isEmpty(title) ? AppResource.getString("convert_create_pdf", R.string.convert_create_pdf) : title;
        // Characters not allowed in file names are stripped before the prompt: a title of "Q&A:
        // News/Today" becomes "Q&A NewsToday".
        showRenameDialog(name.replaceAll("[/\\\\:*?<>|\"\n\t]", ""), callback);
    }

    /** Converts the page at url into "name.pdf" in the create folder. */
    final void convertWebPage(String url, String name) {
        sourceUrl = url;
        // The fake ".html" name lets buildOutputPath derive the PDF name. For "News" the target is
        // "<root>/Create pdf/News.pdf" if FileUtils.getBaseName gives "News".
        selectedPath = name + ".html";
        // When the panel was never shown, mode -1 builds createDialog without opening any screen,
        // which setStatus(1) needs.
        if (createDialog == null)
            showWithMode(currentDir, -1);
        // Unlike file conversions, no type or size check runs for a web page.
        setStatus(1);
    }
}
