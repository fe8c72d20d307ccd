package com.ralderia.module.connectpdf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.common.AppParams;
import com.ralderia.app.common.AppResult;
import com.ralderia.app.common.PrefConstants;
import com.ralderia.app.event.AnnotEventListener;
import com.ralderia.app.event.DocEventListener;
import com.ralderia.app.event.PageEventListener;
import com.ralderia.app.event.ViewEventListener;
import com.ralderia.app.logger.AppLogger;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.DensityUtil;
import com.ralderia.app.util.HttpUtil;
import com.ralderia.app.util.TextBuilder;
import com.ralderia.app.util.StringUtil2;
import com.ralderia.app.util.WebViewUtil;
import com.ralderia.config.AppConfig;
import com.ralderia.doc.DocSelection;
import com.ralderia.doc.DocView;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.module.connectpdf.ConnectPdfModule.DocumentReadyListener;
import com.ralderia.module.connectpdf.account.AppFoxitAccount;
import com.ralderia.read.ReaderContext;
import com.ralderia.view.dialog.fileselect.FileSelectDialog;
import com.ralderia.view.dialog.match.UIMatchDialog;
import com.ralderia.view.toolbar.ITB_BaseBar;
import com.ralderia.view.toolbar.items.BaseToolBar;
import com.ralderia.view.toolbar.items.BottomToolBar;
import com.ralderia.view.toolbar.items.TitleView;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Keeps the cloud document and version ids of the open document, answers events by type number,
 * and opens the homepage, tutorial and message-center web views.
 */
public class ConnectPdfTool implements DocSelection {
    AnnotEventListener appEventListener = new com.ralderia.module.connectpdf.AnnotEventListener(this);
    ViewEventListener appActionListener = new DocActionReporter(this);
    public PageEventListener appLifecycleListener = new DocLifecycleListener(this);
    DocEventListener appStateListener = new DocIdTracker(this);
    String extra;
    String cpdfDocId;
    String cpdfVersionId;
    TrackingService connector;
    String pendingDocId;
    String timestamp;
    String sessionTimestamp = null;
    DocumentReadyListener listener = null;
    ValueCallback<Uri> uploadMessage;
    ValueCallback<Uri[]> uploadMessageArray;
    private DocEventListener jsHandler;
    private UrlPair pendingConvert;
    ReaderContext reader = null;

    public ConnectPdfTool() {
        reader = AppContext.getInstance().getReaderContext();
    }

    @Override
    public int handleEventFromJni(int type, AppParams inParams, AppParams outParams) {
        // Unknown types fall through and return 0. Cases 10 and 8 return the 0/1 result of the
        // upload or the registration.
        switch (type) {
            case 9: {
                // The checks are chained with && so each later lookup runs only if the earlier
                // ones passed. This also keeps a null getInstance() result from being
                // dereferenced.
                boolean logged = AppContext.getInstance().getSettings().isConnectedPdfEnabled();
                logged = logged
                        && AppContext.getInstance().getReaderContext().getDocView().getDocument().getFileDescriptor().sourceType != 3;
                logged = logged && AppFoxitAccount.getInstance() != null;
                logged = logged
                        && !StringUtil2.isEmpty(AppFoxitAccount.getInstance().waitForAccessToken());
                outParams.setValue(1, Boolean.valueOf(logged));
                return 0;
            }
            case 6: {
                String s = getDocId();
                // Slot 0 says whether an id exists, and slot 1 is written only when it does.
                if (!StringUtil2.isEmpty(s)) {
                    outParams.setValue(0, Boolean.valueOf(true));
                    outParams.setValue(1, s);
                } else {
                    outParams.setValue(0, Boolean.valueOf(false));
                }
                return 0;
            }
            case 10: {
                String s = (String) inParams.getValue(1);
                String s1 = (String) inParams.getValue(2);
                String s2 = (String) inParams.getValue(3);
                // The id is kept on the tool before the upload, so it stays set even when the
                // upload fails. The document only receives it when the result is 0.
                cpdfDocId = s;
                int result = uploadDocument(s, s1, s2, true, true);
                // The listener is told on every outcome, not just on success.
                if (listener != null) {
                    listener.onDocumentReady(reader.getDocView().getDocument());
                }
                if (result == 0) {
                    AppContext.getInstance().getReaderContext().getDocView().getDocument().setCpdfDocId(cpdfDocId);
                }
                return result;
            }
            case 8: {
                String s = (String) inParams.getValue(1);
                String s1 = (String) inParams.getValue(2);
                String s2 = (String) inParams.getValue(3);
                return registerNewVersion(s, s1, s2);
            }
        }
        return 0;
    }

    public int setDocId(String cDocId, String cVersionId) {
        cpdfDocId = cDocId;
        cpdfVersionId = cVersionId;
        AppContext.getInstance().getReaderContext().getDocView().getDocument().setCpdfDocId(cpdfDocId);
        AppContext.getInstance().getReaderContext().getDocView().getDocument().setCpdfVersionId(cpdfVersionId);
        return 0;
    }

    /**
     * Returns 0 on success, and 1 on failure or when no connector has been set. With sync, the
     * version id and end point are written to the document before the record is built, and the
     * history entry is refreshed afterwards.
     */
    public int uploadDocument(String docId, String versionId, String parentId, boolean isRegister, boolean sync) {
        if (connector != null) {
            if (sync) {
                cpdfVersionId = versionId;
                AppContext.getInstance().getReaderContext().getDocView().getDocument().setCpdfVersionId(cpdfVersionId);
                AppContext.getInstance().getReaderContext().getDocView().getDocument().setCpdfEndPoint(AppConfig.getNone());

            }

            CpdfRecord record = new CpdfRecord();
            ConnectPdfHelper.fillCpdfRecord(record, reader.getDocView().getDocument());
            record.docId = docId;
            record.versionId = versionId;
            // A null or empty parent is sent as "", which also marks the record as a root document
            // for the permission step below.
            if (parentId != null && parentId.length() > 0) {
                record.parentId = parentId;
            } else {
                record.parentId = "";
            }

            AppResult r = new AppResult();
            // Starts as false, so the result reads as failure unless ResultTask has set it to true
            // by the time it is read below.
            r.mResult = Boolean.valueOf(false);

            connector.submitRecordWithCallback(record.getTableName(),
                    record.getRequestUrl(),
                    record.toJson(),
                    isRegister,
                    new ResultTask(this, r));

            // Permissions are sent only for a successfully submitted record with no parent.
            if (((Boolean) r.mResult).booleanValue()
                    && StringUtil2.isEmpty(record.parentId)) {
                sendDocPermission(record.docId);
            }

            if (listener != null) {
                listener.onDocumentReady(reader.getDocView().getDocument());
            }

            if (sync) {
                AppContext.getInstance().getHistoryManager().updateDocument(reader.getDocView().getDocument());
            }

            return (((Boolean) r.mResult).booleanValue() ? 0 : 1);
        }
        return 1;
    }

    /**
     * Returns 0 when the server answers with "ret" 0, and 1 otherwise, showing a toast on every
     * failure.
     */
    private int registerNewVersion(String cDocID, String cVersionID, String cVersionMomentID) {
        VersionRecord record = new VersionRecord();
        ConnectPdfHelper.fillVersionRecord(record, reader.getDocView().getDocument());
        record.docId = cDocID;
        record.versionId = cVersionID;

        // The new ids are stored on the tool and on the document before the request, so they stay
        // set even when registration fails.
        cpdfDocId = record.docId;
        cpdfVersionId = record.versionId;
        AppContext.getInstance().getReaderContext().getDocView().getDocument().setCpdfDocId(cpdfDocId);
        AppContext.getInstance().getReaderContext().getDocView().getDocument().setCpdfVersionId(cpdfVersionId);
        AppContext.getInstance().getReaderContext().getDocView().getDocument().setCpdfEndPoint(AppConfig.getNone());

        if (cVersionMomentID != null && cVersionMomentID.length() > 0) {
            record.parentId = cVersionMomentID;
        } else {
            record.parentId = "";
        }

        record.createTime = StringUtil2.formatTime(System.currentTimeMillis());

        String response = HttpUtil.post(
                record.getTableName(),
                record.getRequestUrl(),
                record.toJson(),
                null);

        if (!StringUtil2.isEmpty(response)) {
            try {
                JSONObject jsonRes = (JSONObject) (new JSONTokener(response)).nextValue();
                // getInt throws when "ret" is missing; that lands in the catch and reports failure
                // the same way.
                if (jsonRes.getInt("ret") != 0) {
                    String pattern = AppResource.getString("connected_pdf_register_new_version_failed",
                            R.string.connected_pdf_register_new_version_failed);
                    AppContext.getInstance().getToastManager().show(pattern);

                    AppLogger.debug("CTP_Toolhandler:",
                            "JNI_EVENT_SEND_NEW_VERSIONID;root_message:" + jsonRes.getString("message"));

                    pendingConvert = null;
                    return 1;
                }

                // The pending convert pair goes to the upload task and is cleared after each
                // parsed reply, so it is used at most once.
                postRegistration(pendingConvert, record);
                pendingConvert = null;
            } catch (Exception e) {
                e.printStackTrace();
                String s = AppResource.getString("connected_pdf_register_new_version_failed",
                        R.string.connected_pdf_register_new_version_failed);
                AppContext.getInstance().getToastManager().show(s);
                pendingConvert = null;
                return 1;
            }

            if (listener != null) {
                listener.onDocumentReady(reader.getDocView().getDocument());
            }

            return 0;
        } else {
            String pattern = AppResource.getString("connected_pdf_register_new_version_failed",
                    R.string.connected_pdf_register_new_version_failed);
            AppContext.getInstance().getToastManager().show(pattern);
            return 1;
        }
    }

    /**
     * Does nothing when docId is null or no connector is set. The request is submitted without a
     * callback, so its outcome is not reported here.
     */
    private void sendDocPermission(String docId) {
        if (docId != null) {
            if (connector != null) {
                String accessToken = AppFoxitAccount.getInstance().waitForAccessToken();
                // With no token, the URL still ends in "?access-token=" with an empty value.
                String s1 = "";
                if (!StringUtil2.isEmpty(accessToken)) {
                    s1 = accessToken;
                }

                String url = ServiceConfig.getInstance().getUrl("fcp_documents_appe_doc_permission")
                        + "?access-token=" + s1;

                JSONObject jsonObject = new JSONObject();

                try {
                    jsonObject.put("cDocID", docId);
                    // newVersion defaults to 1 and review to 0 when the settings have never been
                    // written.
                    int newVersion = 0;
                    if (AppContext.getInstance().getPreferences().getBoolean(PrefConstants.SETTINGS, "setting_cpdf_reg_new_version", true)) {
                        newVersion = 1;
                    }

                    jsonObject.put("newVersion", Integer.valueOf(newVersion));
                    int review = 0;
                    if (AppContext.getInstance().getPreferences().getBoolean(PrefConstants.SETTINGS, "setting_cpdf_start_creview", false)) {
                        review = 1;
                    }

                    jsonObject.put("review", Integer.valueOf(review));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                connector.submitRecordWithCallback("fcp_documents_appe_doc_permission",
                        url, jsonObject.toString(), false, null);
            }
        }
    }

    public static void login(final DoneCallback callback) {
        ClientInfo inAppInfo = new ClientInfo();
        inAppInfo.appName = null;

        // App info is filled and login runs only when verifySignature returns false.
        if (!ConnectPdfHelper.verifySignature(inAppInfo)) {
            ConnectPdfHelper.fillAppInfo(inAppInfo);
            ConnectPdfHelper.loginAndSync(inAppInfo, callback, null);
        }
    }

    /** Signs in as login does; syncListener hears when the document's connected-PDF data is ready. */
    public static void login(final DocumentReadyListener syncListener) {
        ClientInfo inAppInfo = new ClientInfo();
        inAppInfo.appName = null;
        if (!ConnectPdfHelper.verifySignature(inAppInfo)) {
            ConnectPdfHelper.fillAppInfo(inAppInfo);
            ConnectPdfHelper.loginAndSync(inAppInfo, null, syncListener);
        }
    }

    public static void logout() {
        ConnectPdfHelper.clearCredentials();
    }

    public void setConnector(TrackingService connector) {
        this.connector = connector;
    }

    /**
     * Without an access token, the login flow is started with a ConvertToCpdfTask and nothing else
     * happens here.
     */
    public void convertToCpdf() {
        boolean invalidToken = StringUtil2.isEmpty(AppFoxitAccount.getInstance().waitForAccessToken());

        if (invalidToken) {
            AppFoxitAccount.getInstance().onLoginResult(
                    AppContext.getInstance().getReaderContext().getMainFrame().getActivity(),
                    new ConvertToCpdfTask(this));
            return;
        }

        final CTP_ConvertToCPDFEvent event = new CTP_ConvertToCPDFEvent();
        if (reader.getDocView().getDocument() == null) {
            return;
        }

        boolean canSaveAsFile = AppContext.getInstance().getReaderContext().getDocView().getDocument().canSaveAsFile();
        boolean canModify = AppContext.getInstance().getReaderContext().getDocView().getDocument().canModifyFile();

        // a read-only file has to be saved under another name first
        if (canSaveAsFile && !canModify) {
            // The chosen path comes back through ConvertPathCallback, which holds the same event.
            FileSelectDialog action = new FileSelectDialog(reader.getMainFrame().getActivity(),
                    reader.getDocView().getDocument().getDocumentInfo().filePath, "pdf",
                    new ConvertPathCallback(this, event));
            action.show();
        } else
            sendConvertEvent(event);
    }

    void sendConvertEvent(CTP_ConvertToCPDFEvent event) {
        reader.getToolManager().notifyEvent(1, getName(), event, reader.getDocView().getDocument(),
                new ConvertResultListener(this));
    }

    /**
     * Same flow as convertToCpdf: start login when there is no token, and let a read-only file be
     * saved under another name before the event is sent.
     */
    public void generateNewVersion() {
        boolean invalidToken = StringUtil2.isEmpty(AppFoxitAccount.getInstance().waitForAccessToken());

        if (invalidToken) {
            AppFoxitAccount.getInstance().onLoginResult(
                    AppContext.getInstance().getReaderContext().getMainFrame().getActivity(),
                    new NewVersionTask(this));
            return;
        }

        final CTP_Generate_New_VersionEvent event = new CTP_Generate_New_VersionEvent();
        DM_Document document = reader.getDocView().getDocument();
        if (document == null) {
            return;
        }

        boolean canSaveAsFile = AppContext.getInstance().getReaderContext().getDocView().getDocument().canSaveAsFile();
        boolean canModify = AppContext.getInstance().getReaderContext().getDocView().getDocument().canModifyFile();

        if (canSaveAsFile && !canModify) {
            FileSelectDialog action = new FileSelectDialog(reader.getMainFrame().getActivity(),
                    reader.getDocView().getDocument().getDocumentInfo().filePath, "pdf",
                    new SaveAsCallback(this, event));
            action.show();
        } else {
            sendNewVersionEvent(event);
        }
    }

    void sendNewVersionEvent(CTP_Generate_New_VersionEvent event) {
        reader.getToolManager().notifyEvent(1, getName(), event, reader.getDocView().getDocument(),
                new ModifiedResetListener(this));
    }

    /**
     * The upload runs on the app's thread manager, so registerNewVersion returns without waiting
     * for it.
     */
    private void postRegistration(final UrlPair urlPair, final VersionRecord record) {
        AppContext.getInstance().getThreadManager().execute(new NewVersionUploadRunnable(this, record, urlPair));
    }

    public void setPendingConvert(UrlPair urlPair) {
        pendingConvert = urlPair;
    }

    /**
     * The open document's id wins over the argument. docId is used only when no document is open,
     * and an empty id shows nothing.
     */
    public void showHomepage(String docId) {
        String cpdfId;

        if (reader.getDocView().getDocument() != null)
            cpdfId = reader.getDocView().getDocument().getCpdfDocId();
        else
            cpdfId = docId;

        if (cpdfId == null || cpdfId.length() <= 0)
            return;

        UIMatchDialog dialog = new UIMatchDialog(reader.getMainFrame().getActivity(),
                R.style.rd_dialog_fullscreen_style, false);
        dialog.setTitleStyle(1);
        dialog.setBackButtonVisible(false);

        LinearLayout dlg_top_title = (LinearLayout) dialog.getRootView()
                .findViewById(R.id.dlg_top_title);

        TitleView webBack = new TitleView(AppContext.getInstance().getApplicationContext());
        TitleView webNext = new TitleView(AppContext.getInstance().getApplicationContext());

        RelativeLayout root = (RelativeLayout) View.inflate(reader.getMainFrame().getActivity(),
                R.layout._50000_connectedpdf_homepage_webview, null);
        RelativeLayout bottom_bar_layout = (RelativeLayout) root
                .findViewById(R.id.homepage_bottom_bar);

        WebView webView = (WebView) root.findViewById(R.id.homepage_webview);

        WebViewUtil.initWebView(webView, null, false);

        boolean isPhone = AppContext.getInstance().getAppDisplay().isPhone();
        // On tablets the page gets bottom padding equal to the bottom bar height, so the bar does
        // not cover it. Phones hide the bar instead.
        if (!isPhone)
            webView.setPadding(
                    0,
                    0,
                    0,
                    AppResource.getDimension("",
                            R.dimen.ui_bottombar_height));
        else bottom_bar_layout.setVisibility(View.GONE);

        if (!StringUtil2.isEmpty(ConnectPdfUtil.getUserAgent()))
            webView.getSettings().setUserAgentString(ConnectPdfUtil.getUserAgent());

        webView.setWebViewClient(new NavigationWebViewClient(this,
                webBack, webView, webNext));

        webView.addJavascriptInterface(new HtmlBridge(dialog), "external");

        dialog.setContentView(root);

        String url = null;
        // The token is added only when it is non-empty. The extra query parameters always follow
        // after "&".
        if (!StringUtil2.isEmpty(AppFoxitAccount.getInstance().waitForAccessToken()))
            url = ServiceConfig.getInstance().getUrl("fcp_access_homepage")
                    + "?docId=" + cpdfId + "&access-token="
                    + AppFoxitAccount.getInstance().waitForAccessToken()
                    + "&from=1";
        else url = ServiceConfig.getInstance().getUrl("fcp_access_homepage")
                + "?docId=" + cpdfId + "&from=1";
        url = url + "&" + ConnectPdfUtil.buildQueryParams();

        webView.loadUrl(url);

        setupHomepageToolbar(root, dlg_top_title, bottom_bar_layout, webBack, webNext, webView, dialog, isPhone);

        dialog.setDismissCallback(new DestroyWebViewOnClose(this, webView));
        dialog.show();
    }

    public void showTutorial() {
        UIMatchDialog dialog = new UIMatchDialog(reader.getMainFrame().getActivity(),
                R.style.rd_dialog_fullscreen_style, false);
        dialog.setTitleStyle(1);

        dialog.setTitle(AppContext.getInstance().getApplicationContext().getResources()
                .getString(R.string.connected_pdf_menu_tutorial));

        dialog.setBackButtonVisible(false);
        dialog.setTitlePosition(0);

        LinearLayout layout = (LinearLayout) View.inflate(
                reader.getMainFrame().getActivity(),
                R.layout._50000_connectedpdf_access_tracking_webview, null);

        WebView webView = (WebView) layout
                .findViewById(R.id.access_tracking_webview);

        WebViewUtil.initWebView(webView, null, false);

        if (!StringUtil2.isEmpty(ConnectPdfUtil.getUserAgent()))
            webView.getSettings().setUserAgentString(ConnectPdfUtil.getUserAgent());

        dialog.setContentView(layout);

        TextBuilder tracker = new TextBuilder();
        tracker.append("do=").append("redirect");
        tracker.append("&title=").append("cPDF-tutorial");
        tracker.append("&product=").append("Example PDF for Android");
        tracker.append("&language=").append(ConnectPdfUtil.getLanguageTag());

        // major.minor of the app version
        String version = "5.0";
        // For example, "4.2.33061" splits into "4", "2" and "33061", giving "4.2". "5.0" would
        // stay only if there were fewer than two parts.
        String[] string_array = "4.2.33061".split("\\.");
        if ((string_array != null) && (string_array.length > 1)) {
            version = string_array[0] + "." + string_array[1];
        }

        tracker.append("&version=").append(version);
        tracker.append("&edition=").append("free");

        String url = "https://globe-map.service.example/go.php" + "?"
                + tracker.toString();
        webView.loadUrl(url);

        dialog.setDismissCallback(new DestroyWebViewOnDismiss(this, webView));
        dialog.show();
    }

    /**
     * Builds the top bar with the back button and title. The web back/next items go in the top bar
     * on phones and in the bottom bar on tablets.
     */
    private void setupHomepageToolbar(RelativeLayout root, LinearLayout topTitleBar,
            RelativeLayout bottomBarLayout, TitleView webBack, TitleView webNext,
            WebView webView, UIMatchDialog dialog, boolean isPhone) {
        ITB_BaseBar toolBarView_top = new BaseToolBar(AppContext.getInstance().getApplicationContext());
        ITB_BaseBar toolBarView_bottom = new BottomToolBar(AppContext.getInstance().getApplicationContext());

        TitleView homepage_back = new TitleView(AppContext.getInstance().getApplicationContext(),
                R.drawable._70000_rd_back_normal);
        toolBarView_top.addItem(homepage_back, ITB_BaseBar.TB_Position.Position_LT);

        String titleCenterRes = AppResource.getString("",
                R.string.connected_pdf_menu_document_homepage);

        toolBarView_top.setTitle(titleCenterRes);

        if (isPhone) {
            int next_r = AppResource.getIdentifier(AppResource.R2.drawable, "",
                    R.drawable._50000_cpdf_homepage_back_pressed);
            webBack.setImageRes(next_r);
            webBack.setTextMargin(12);
            webBack.setWidth(120);

            next_r = AppResource.getIdentifier(AppResource.R2.drawable, "",
                    R.drawable._50000_cpdf_homepage_next_pressed);
            webNext.setImageRes(next_r);

            toolBarView_top.addItem(webBack, ITB_BaseBar.TB_Position.Position_RB);
            toolBarView_top.addItem(webNext, ITB_BaseBar.TB_Position.Position_RB);
        } else {
            int next_r = AppResource.getIdentifier(AppResource.R2.drawable, "",
                    R.drawable._50000_cpdf_homepage_back_pressed);
            webBack.setImageRes(next_r);

            next_r = AppResource.getIdentifier(AppResource.R2.drawable, "",
                    R.drawable._50000_cpdf_homepage_next_pressed);
            webNext.setImageRes(next_r);

            AppContext.getInstance().getAppDisplay();
            int toolBarItemWidth = DensityUtil.dp2px(90f);
            toolBarView_bottom.setItemWidth(toolBarItemWidth);

            toolBarView_bottom.addItem(webBack, ITB_BaseBar.TB_Position.Position_CENTER);
            toolBarView_bottom.addItem(webNext, ITB_BaseBar.TB_Position.Position_CENTER);
        }

        // Back and next start disabled. Both are also held by NavigationWebViewClient and by their
        // click listeners.
        webBack.setEnabled(false);
        webNext.setEnabled(false);

        homepage_back.setOnClickListener(new DismissDialogListener(this, dialog));
        webBack.setOnClickListener(new GoBackClickListener(this, webView));
        webNext.setOnClickListener(new GoForwardClickListener(this, webView));

        topTitleBar.removeAllViews();
        topTitleBar.addView(toolBarView_top.getContentView());

        bottomBarLayout.removeAllViews();
        if (!isPhone)
            bottomBarLayout.addView(toolBarView_bottom.getContentView());
        else
            bottomBarLayout.setVisibility(View.GONE);

        // floating button that brings the hidden bottom bar back
        if (!isPhone) {
            final ImageView toolbar_show = new ImageView(AppContext.getInstance().getApplicationContext());
            final int resid = AppResource.getIdentifier(AppResource.R2.drawable,
                    "_50000_cpdf_homepage_toolbar_show",
                    R.drawable._50000_cpdf_homepage_toolbar_show);
            toolbar_show.setImageResource(resid);
            // The floating button starts hidden. Its click listener and the web view's touch
            // listener both receive the bottom bar and this button.
            toolbar_show.setVisibility(View.GONE);

            ShowLayoutClickListener showListener = new ShowLayoutClickListener(this, bottomBarLayout, toolbar_show);
            toolbar_show.setOnClickListener(showListener);

            RelativeLayout.LayoutParams toolbar_show_layoutParams =
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
            toolbar_show_layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            toolbar_show_layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

            AppContext.getInstance().getAppDisplay();
            toolbar_show_layoutParams.rightMargin = DensityUtil.dp2px(10.0f);
            AppContext.getInstance().getAppDisplay();
            toolbar_show_layoutParams.bottomMargin = DensityUtil.dp2px(10.0f);

            root.addView(toolbar_show, toolbar_show_layoutParams);

            ToggleLayoutTouchListener toggleListener = new ToggleLayoutTouchListener(this, bottomBarLayout, toolbar_show);
            webView.setOnTouchListener(toggleListener);
        }
    }

    public void showMessageCenter(Activity context) {
        UIMatchDialog dialog = new UIMatchDialog(context, R.style.rd_dialog_fullscreen_style, false);

        dialog.setTitleStyle(1);
        dialog.setTitle(AppContext.getInstance().getApplicationContext().getResources().getString(R.string.connected_pdf_msg_center));
        dialog.setBackButtonVisible(false);
        dialog.setTitlePosition(0);

        LinearLayout layout = (LinearLayout) View.inflate(context,
                R.layout._50000_connectedpdf_access_tracking_webview, null);
        WebView webView = (WebView) layout.findViewById(R.id.access_tracking_webview);

        WebViewUtil.initWebView(webView, null, true);

        if (!StringUtil2.isEmpty(ConnectPdfUtil.getUserAgent()))
            webView.getSettings().setUserAgentString(ConnectPdfUtil.getUserAgent());

        webView.addJavascriptInterface(new HtmlBridge(dialog), "external");
        dialog.setContentView(layout);

        String url = ServiceConfig.getInstance().getUrl("fcp_message_center")
                + "?access-token=" + AppFoxitAccount.getInstance().waitForAccessToken();
        url += "&" + ConnectPdfUtil.buildQueryParams();
        webView.loadUrl(url);

        dialog.setDismissCallback(new DestroyWebViewOnDismiss(this, webView));
        dialog.show();
    }

    public static String getDocId() {
        return ConnectPdfHelper.getCachedAppId();
    }

    public interface DoneCallback {
        void onDone();
    }

    /**
     * Created on first request and reused afterwards.
     */
    public DocEventListener getJsHandler() {
        if (jsHandler == null)
            jsHandler = new ActivityResultHandler(this);
        return jsHandler;
    }

    // 19000 is the request code of the web view's file chooser
    void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        // Other request codes are ignored. results stays null when the chooser was cancelled or
        // returned no intent, and null is still delivered.
        if (requestCode == 19000) {
            if (uploadMessageArray == null)
                return;
            Uri[] results = null;
            if (resultCode == Activity.RESULT_OK && intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++)
                        results[i] = clipData.getItemAt(i).getUri();
                }
                // When both a data string and clip data are present, the single data string
                // replaces the clip list.
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }

            // WebView expects onReceiveValue once per chooser request. The field is cleared so a
            // later result cannot reach the same callback.
            uploadMessageArray.onReceiveValue(results);
            uploadMessageArray = null;
        }
    }

    @Override
    public String getName() {
        return "ConnectPdfTool";
    }

    @Override
    public void onActivate() {

    }

    @Override
    public void onDeactivate() {

    }

    @Override
    public boolean onTouchEvent(PageView pageView, MotionEvent motionEvent,
            MotionEvent motionEvent2, int i, PointF pointF) {
        return false;
    }

    @Override
    public boolean onTouchEvent(DocView docView, MotionEvent motionEvent,
            MotionEvent motionEvent2, int i, PointF pointF) {
        return false;
    }

    @Override
    public void onDraw(PageView pageView, Canvas canvas) {

    }

    @Override
    public void onDraw(DocView docView, Canvas canvas) {

    }

    @Override
    public int correspondingReadState() {
        return 0;
    }

    public void setDocumentReadyListener(DocumentReadyListener listener) {
        this.listener = listener;
    }

    /**
     * Copies the tool's current ids onto the log record. A non-empty pendingDocId marks the record
     * as a review and is sent as its session id.
     */
    void fillRequest(DocumentLog document, DM_Document doc) {
        ConnectPdfHelper.fillCloudDocRecord(document, doc);
        document.docId = cpdfDocId;
        document.versionId = cpdfVersionId;

        if (StringUtil2.isEmpty(pendingDocId)) {
            document.isCreview = 0;
        } else {
            document.isCreview = 1;
            document.reviewSessionId = pendingDocId;
        }
    }

    void fetchDocumentInfo(DM_Document document) {
        // The ids are cleared before any early return, so a document without a cloud id never
        // carries the previous document's ids. Both timestamps get the same value.
        cpdfDocId = null;
        cpdfVersionId = null;

        timestamp = StringUtil2.formatTime(System.currentTimeMillis());
        sessionTimestamp = timestamp;

        if (reader.getDocView().getDocument() == null)
            return;

        String cDocID = getDocId();
        if (StringUtil2.isEmpty(cDocID))
            return;

        CTP_GetDocumentInfoEvent event = new CTP_GetDocumentInfoEvent();
        reader.getToolManager().notifyEvent(1, getName(), event,
                reader.getDocView().getDocument(), new DocOpenEventListener(this, document));
    }

    /**
     * Maps an annotation type to a code string. Unlisted types, and a Caret whose intent is null
     * or neither listed value, return the type name unchanged.
     */
    String getAnnotCode(DM_Annot dmAnnotctive) {
        String action = dmAnnotctive.getType();

        if (action.equals("Line")) {
            String intent = dmAnnotctive.getIntent();
            // A Line whose intent is null or anything other than "LineArrow" gets "17".
            if (intent != null) {
                if (intent.equals("LineArrow"))
                    action = "15";
                else
                    action = "17";
            } else
                action = "17";
        } else if (action.equals("Highlight")) {
            action = "1";
        } else if (action.equals("Squiggly")) {
            action = "2";
        } else if (action.equals("Underline")) {
            action = "3";
        } else if (action.equals("StrikeOut")) {
            action = "4";
        } else if (action.equals("Text")) {
            action = "7";
        } else if (action.equals("FreeTextTypewriter")) {
            action = "8";
        } else if (action.equals("FreeTextCallout")) {
            action = "9";
        } else if (action.equals("Square")) {
            action = "11";
        } else if (action.equals("Circle")) {
            action = "14";
        } else if (action.equals("Ink")) {
            action = "18";
        } else if (action.equals("Stamp")) {
            action = "23";
        } else if (action.equals("Caret")) {
            String intent = dmAnnotctive.getIntent();
            if (intent != null) {
                if (intent.equals("Insert Text"))
                    action = "6";
                else if (intent.equals("Replace"))
                    action = "5";
            }
        }
        return action;
    }
}
