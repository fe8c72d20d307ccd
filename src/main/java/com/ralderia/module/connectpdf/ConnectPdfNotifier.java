/*
 * Shows the reader's connected-PDF notices: update prompts built from server JSON, change messages
 * queued into a MessageBox, and a blocking DRM dialog over a grey overlay. registerListeners must
 * run before any change message or notice is handled, because it creates the MessageBox those
 * paths use; unregisterListeners drops it again. The helper listener classes in this package read
 * and write its package-private fields directly, so the dialogs, the download progress view and
 * the downloader are state shared among them. Network work runs through the thread manager, and
 * results return to the main thread.
 */
package com.ralderia.module.connectpdf;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.common.SimpleCallback;
import com.ralderia.app.event.AppLifecycleAdapter;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.StringUtil2;
import com.ralderia.read.download.http.FileDownloader;
import com.ralderia.view.dialog.PermissionDialog;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ConnectPdfNotifier {

    /**
     * Set by UpdateResultTask when the update dialog reports a closed flag; while true,
     * showUpdateNotification shows nothing. DocCloseListener sets it back to false when a document
     * closes.
     */
    boolean docClosed;
    /**
     * Kept so that a second request while the dialog is showing is ignored, and so the retry and
     * close handlers can dismiss it.
     */
    PermissionDialog drmDialog;
    /**
     * Update dialog that the share, copy and dismiss click listeners dismiss after their action.
     */
    PermissionDialog updateDialog;
    private boolean enabled = true;
    /**
     * Lifecycle hook that lets the back key cancel a download in progress; it is registered and
     * unregistered with the reader context.
     */
    private AppLifecycleAdapter activityListener = new KeyBackHandler(this);
    private DocCloseListener docCloseListener;
    /**
     * Progress view of the current download, attached to the main root layout. It is set together
     * with shareHelper while a download runs, and cleared by the cleanup runnables or when a
     * document closes.
     */
    View shareView;
    FileDownloader shareHelper;
    /**
     * Created in registerListeners and set to null in unregisterListeners; the methods that queue
     * messages dereference it in between.
     */
    MessageBox noticeHelper;
    /**
     * Progress dialog shown during a DRM retry; it is replaced when a new one is needed.
     */
    private ProgressDialog progressDialog;
    /**
     * Full-screen grey view placed under the DRM dialog; it is created once and reused.
     */
    private View overlayView;

    // ==================== Lifecycle ====================

    public void registerListeners() {
        // Created before the listeners are registered; handleChangeMessage and showNotice
        // dereference it, so they must not run before this.
        noticeHelper = new MessageBox();
        AppContext.getInstance().getReaderContext().registerLifecycleListener(activityListener);

        // Document close listener
        docCloseListener = new DocCloseListener(this);
        AppContext.getInstance().getEventManager().registerListener(docCloseListener);
    }

    public void unregisterListeners() {
        // Expects registerListeners to have run first; otherwise noticeHelper is null when reset
        // is called.
        noticeHelper.reset();
        noticeHelper = null;
        AppContext.getInstance().getReaderContext().unregisterLifecycleListener(activityListener);
        AppContext.getInstance().getEventManager().unregisterListener(docCloseListener);
        docCloseListener = null;
    }

    // ==================== Accessors ====================

    public MessageBox getNoticeHelper() {
        return noticeHelper;
    }

    // ==================== Update / Change Notification ====================

    public void showUpdateNotification(JSONObject jsonObject) {
        // Returns without a dialog for a null payload. Keys that are missing or JSON null keep
        // their empty or zero defaults.
        if (!enabled) return;
        if (jsonObject == null) return;

        int updateFlag = 0;
        String ownerName = "";
        String ownerEmail = "";
        String fileLink = "";
        String customNotice = "";
        int serverType = 0;

        // A malformed value only stops further parsing; the fields read so far are kept and the
        // dialog is still built.
        try {
            if (!jsonObject.isNull("updateMessage")) {
                customNotice = jsonObject.getString("updateMessage");
            }
            if (!jsonObject.isNull("fileLink")) {
                fileLink = jsonObject.getString("fileLink");
            }
            if (!jsonObject.isNull("ownerEmail")) {
                ownerEmail = jsonObject.getString("ownerEmail");
                // The owner name is the part of the owner's email before the '@'.
                ownerName = StringUtil2.substringBefore(ownerEmail, "@");
            }
            if (!jsonObject.isNull("serverType")) {
                serverType = jsonObject.getInt("serverType");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Checked after parsing, so no dialog opens once an earlier result has marked the document
        // closed.
        if (docClosed) return;

        String defaultTitle = AppResource.getString("", R.string.cpdf_update_notification);
        // The default prompt inserts name(email); when ownerEmail was absent both parts are empty,
        // and the inserted text is just "()".
        String defaultMessage = String.format(
                AppResource.getString("", R.string.cpdf_update_notification_prompt),
                ownerName + "(" + ownerEmail + ")");
        String dismissLabel = AppResource.getString("", R.string.cpdf_dont_show_again);
        String confirmLabel = AppResource.getString("", R.string.cpdf_update_notification_send_email);

        // A message supplied by the server replaces the default prompt entirely.
        if (!StringUtil2.isEmpty(customNotice)) {
            defaultMessage = customNotice;
        }

        // updateFlag selects what the confirm button does in UpdateResultTask. It stays 0, which
        // emails the owner, when there is no link. It becomes 1, which copies the link, when
        // serverType is 0. It becomes 2, which downloads the file, for any other serverType.
        if (!StringUtil2.isEmpty(fileLink)) {
            if (serverType == 0) {
                confirmLabel = AppResource.getString("", R.string.cpdf_update_notification_copy_link);
                updateFlag = 1;
            } else {
                confirmLabel = AppResource.getString("", R.string.cloud_download_title);
                updateFlag = 2;
            }
        }

        // There is only one action button; the "don't show again" label is passed as a separate
        // argument.
        ArrayList<String> buttons = new ArrayList<String>();
        buttons.add(confirmLabel);

        AppContext.getInstance().getDialogManager().show(false, defaultTitle, defaultMessage, dismissLabel, buttons,
                new UpdateResultTask(this, updateFlag, ownerEmail, fileLink));
    }

    // ==================== Change Notification ====================

    public void handleDeliveryChange(JSONObject jsonObject) {
        boolean delivered = true;
        try {
            if (!jsonObject.isNull("isDelivery")) {
                delivered = (jsonObject.getInt("isDelivery") == 1);
            }

            // changeType and cDocID are required; if either is absent, a JSONException is thrown
            // and the rest of the parse is skipped.
            int changeType = jsonObject.getInt("changeType");
            String docName = "";
            if (!jsonObject.isNull("docName")) {
                docName = jsonObject.getString("docName");
            }

            String cDocId = jsonObject.getString("cDocID");
            String requester = "";
            if (!jsonObject.isNull("typeContent")) {
                JSONObject contentObj = jsonObject.getJSONObject("typeContent");
                requester = contentObj.getString("requester");
            }

            if (AppContext.getInstance().getReaderContext().getDocView().getDocument() != null) {
                if (!StringUtil2.isEmpty(AppContext.getInstance().getReaderContext().getDocView().getDocument().getCpdfDocId())) {
                    if (AppContext.getInstance().getReaderContext().getDocView().getDocument().getCpdfDocId().equals(cDocId)) {
                        // No action is taken on a matching document.
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void handleChangeMessage(JSONObject jsonObject) {
        // A null payload is ignored.
        if (jsonObject == null) return;

        boolean delivered = true;
        try {
            if (!jsonObject.isNull("isDelivery")) {
                delivered = (jsonObject.getInt("isDelivery") == 1);
            }

            // changeType and docName are required; if either is missing, the exception is caught
            // and nothing is queued.
            int changeType = jsonObject.getInt("changeType");
            int flag = 0;
            if (!jsonObject.isNull("flag")) {
                flag = jsonObject.getInt("flag");
            }

            String docName = jsonObject.getString("docName");
            String fileLink = "";
            if (!jsonObject.isNull("fileLink")) {
                fileLink = jsonObject.getString("fileLink");
            }

            String requester = "";
            String requesterId = "";
            // Requester data comes either nested under typeContent, with the key requesterId, or
            // at the top level, with the key requesterID. The nested form wins when both are
            // present.
            if (!jsonObject.isNull("typeContent")) {
                JSONObject contentObj = jsonObject.getJSONObject("typeContent");
                requester = contentObj.getString("requester");
                requesterId = contentObj.getString("requesterId");
            } else if (!jsonObject.isNull("requester")) {
                requester = jsonObject.getString("requester");
                requesterId = jsonObject.getString("requesterID");
            }

            // Without a requester id, the raw requester string is queued at once. With an id,
            // UserNameFetcher looks up a display name off the main thread, and UserNameCallback
            // queues the message on the main thread.
            if (StringUtil2.isEmpty(requesterId)) {
                // changeType is translated by mapServerType before the message is queued.
                noticeHelper.addTypedMessage(mapServerType(changeType), requester, docName, flag, fileLink);
            } else {
                AppContext.getInstance().getThreadManager().execute(new UserNameFetcher(
                        this, requesterId, changeType, docName, flag, fileLink));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void showNotice(boolean showCheckbox, String title, String message, String checkboxLabel,
                           ArrayList<String> actions, SimpleCallback callback) {
        // Requires registerListeners to have created noticeHelper first.
        noticeHelper.addEntry(showCheckbox, title, message, checkboxLabel, actions, callback);
    }

    // ==================== DRM Dialog ====================

    public void checkEnforceTracking() {
        // Runs on the UI thread because the check may show the DRM dialog.
        AppContext.getInstance().getThreadManager().runOnUiThread(new EnforceTrackingChecker(this));
    }

    public void showDrmRevokedDialog(boolean enforceTracking) {
        // Only one DRM dialog exists at a time: a call made while one is showing is ignored, so
        // repeated checks do not stack dialogs.
        if (drmDialog != null && drmDialog.isShowing()) {
            return;
        }

        drmDialog = new PermissionDialog(AppContext.getInstance().getReaderContext().getMainFrame().getActivity());
        // The permission dialog's text input is hidden; only the prompt and the two buttons are
        // used.
        drmDialog.getInputEditText().setVisibility(View.GONE);
        drmDialog.setTitle(AppResource.getString("cpdf_drm_revoked_title", R.string.cpdf_drm_revoked_title));

        // enforceTracking picks the prompt variant; EnforceTrackingChecker passes true.
        String messageContent = enforceTracking
                ? AppResource.getString("cpdf_drm_connection_err_enforced_tracking_tip", R.string.cpdf_drm_connection_err_enforced_tracking_tip)
                : AppResource.getString("cpdf_drm_connection_err_tip", R.string.cpdf_drm_connection_err_tip);

        drmDialog.getPromptView().setText(messageContent);
        // Taps outside the dialog do not dismiss it; only the buttons, the back key or a
        // successful retry close it.
        drmDialog.getDialog().setCanceledOnTouchOutside(false);

        drmDialog.getOkButton().setText(AppResource.getString("cpdf_drm_connection_err_retry", R.string.cpdf_drm_connection_err_retry));
        drmDialog.getCancelButton().setText(AppResource.getString("cpdf_drm_connection_err_close_document", R.string.cpdf_drm_connection_err_close_document));

        // Retry shows progress and fetches again; the cancel button and the back key close the
        // document; any dismissal removes the grey overlay.
        drmDialog.getOkButton().setOnClickListener(new RetryClickListener(this));
        drmDialog.getCancelButton().setOnClickListener(new CloseDocClickListener(this));
        drmDialog.getDialog().setOnKeyListener(new CloseDocKeyListener(this));
        drmDialog.setOnDismissListener(new DialogDismissListener(this));

        // The overlay is added before the dialog is shown so that it covers the reader behind the
        // dialog; DialogDismissListener removes it.
        showOverlay();
        drmDialog.show();
    }

    private void showOverlay() {
        // Created on first use and reused for later dialogs.
        if (overlayView == null) {
            overlayView = new View(AppContext.getInstance().getApplicationContext());
            overlayView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            overlayView.setBackgroundColor(Color.parseColor("#888f95"));
        }

        // Detached from any previous parent first, because addView throws if the view already has
        // a parent.
        if (overlayView.getParent() != null) {
            ((ViewGroup) overlayView.getParent()).removeView(overlayView);
        }

        // Inserted at index 1 of the root layout, so it sits above the first child and below the
        // children at higher indexes.
        AppContext.getInstance().getReaderContext().getMainFrame().getRootLayout().addView(overlayView, 1,
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
    }

    final void removeOverlay() {
        // Does nothing when the overlay was never created or is already detached.
        if (overlayView != null && overlayView.getParent() != null) {
            ((ViewGroup) overlayView.getParent()).removeView(overlayView);
        }
    }

    void showProgress() {
        // A new dialog is created only when none is showing, so repeated retries reuse the visible
        // one.
        if (progressDialog == null || (progressDialog != null && !progressDialog.isShowing())) {
            progressDialog = new ProgressDialog(AppContext.getInstance().getReaderContext().getMainFrame().getActivity());
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(false);
            progressDialog.setMessage(AppContext.getInstance().getApplicationContext().getString(R.string.fm_processing));
            progressDialog.show();
        }
    }

    void hideProgress() {
        // Dismisses the most recently created dialog; the reference is kept.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    private void bindOpenLinkButton(String docUri) {
        updateDialog.getOkButton().setOnClickListener(new ShareLinkClickListener(this, docUri));
    }

    // ==================== Helpers ====================

    boolean sendEmailTo(String url) {
        // Opens the given path as a document in the reader; the download cleanups pass the path of
        // the downloaded file. The method returns true in every case.
        AppContext.getInstance().getReaderContext().openDocumentByPath(url);
        return true;
    }

    int mapServerType(int serverType) {
        // Maps change types 3, 8 and 6 to 103, 101 and 102; any other value gives -1.
        if (serverType == 3) {
            return 103;
        } else if (serverType == 8) {
            return 101;
        } else if (serverType == 6) {
            return 102;
        }
        return -1;
    }
}
