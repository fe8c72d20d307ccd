/*
 * Receives the outcome of an asynchronous open and drives the reader from it. If the document is
 * no longer on top, the open counts as cancelled, and a successful load is closed again. Otherwise
 * progress is hidden. On success the document is shown, the reader state is set from the view
 * mode, the path is remembered for restore, the layout is notified and a screenshot listener is
 * started. On failure the opening path is cleared and the error code chooses between a toast, the
 * password dialog and a plain finish.
 */
package com.ralderia.read.imp;

import android.view.WindowManager;
import android.widget.Toast;

import com.foxit.mobile.pdf.edit.R;
import com.calrilin.tools.FileTools;
import com.ralderia.app.AppContext;
import com.ralderia.app.common.SimpleCallback;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.FileUtils;
import com.ralderia.app.util.StringUtil2;
import com.ralderia.doc.Document;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.state.DocViewState;
import com.ralderia.statistic.StatisticManager;
import com.lantelix.commonlibrary.core.screenshot.ScreenShotListenManager;

/**
 * Callback for opening documents asynchronously.
 * Handles the result of document loading and performs necessary UI updates.
 */
class OpenDocumentCallback extends SimpleCallback<DM_Document, Integer, Integer>
{
    private final ReaderController reader;
    /**
     * The open request this callback answers; it is compared by identity with the reader's top
     * document.
     */
    private final Document docInfo;
    /**
     * View settings handed to the reader view together with the loaded document; its viewMode also
     * selects the reader state.
     */
    private final DocViewState openParams;

    OpenDocumentCallback(ReaderController reader, Document docInfo, DocViewState openParams)
    {
        this.reader = reader;
        this.docInfo = docInfo;
        this.openParams = openParams;
    }

    @Override
    public void onResult(boolean result, DM_Document document, Integer errorCode, Integer subCode)
    {
        // Handle cancelled open operation (document is no longer on top)
        if (docInfo != reader.getTopDocument())
        {
            if (result)
            {
                // A load that completes after the user has moved on is closed straight away, so it
                // is not left open with no view showing it.
                reader.documentManager.closeDocument(docInfo.filePath, true, null, null);
                docInfo.state = Document.STATE_CANCELED;
            }
            else
            {
                docInfo.state = Document.STATE_CANCELED;
            }
            return;
        }

        // Hide progress dialog if this is still the top document
        if (docInfo == reader.getTopDocument())
        {
            reader.hideProgress();
        }

        if (result)
        {
            docInfo.state = Document.STATE_OPENED;

            // Apply fullscreen flag
            if (reader.readerLayout != null && reader.readerLayout.getActivity() != null)
            {
                // Guarded because the layout or its activity may be gone by the time the load
                // completes.
                reader.readerLayout.getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }

            StatisticManager.getInstance().onEvent(AppContext.getInstance().getApplicationContext(), "EVENT_READ_DocumentOpened");
            FileTools.recordRecentFile(document.getDisplayFilePath());
            reader.checkAccountFlag();

            reader.readerView.setDocument(document, openParams);

            // Example: viewMode 3 gives state 2; any other value, such as 0 or 1, gives state 1.
            if (openParams.viewMode == 3)
            {
                reader.setState(2);
            }
            else
            {
                reader.setState(1);
            }

            reader.passwordError = false;

            // Remember the opened file so it can be reopened on the next start
            if (document.getFileDescriptor().filePath != null && FileUtils.exists(document.getFileDescriptor().filePath))
            {
                // Stores the path with a counter of 0; if the path is null or the file no longer
                // exists, the entry is cleared instead of keeping a stale path.
                AppContext.getInstance().getPreferences().putString(reader.readDbName, reader.restoreDocKey, document.getFileDescriptor().filePath);
                AppContext.getInstance().getPreferences().putInt(reader.readDbName, reader.restoreInteractKey, 0);
            }
            else
            {
                AppContext.getInstance().getPreferences().putString(reader.readDbName, reader.restoreDocKey, "");
                AppContext.getInstance().getPreferences().putInt(reader.readDbName, reader.restoreInteractKey, 0);
            }

            reader.readerLayout.onDocumentOpened(document);
            // Calls setState again with the current state now that the layout has handled
            // onDocumentOpened.
            reader.setState(reader.getState());

            // Register screenshot listener for analytics
            reader.lifecycleListener = ScreenShotListenManager.newInstance(AppContext.getInstance().getApplicationContext());
            reader.lifecycleListener.setListener(new ScreenshotListener(this));
            reader.lifecycleListener.startListen();
        }
        else
        {
            // Clears the manager's opening path only while it still names this file, so another
            // pending open is left untouched.
            if (StringUtil2.isEqual((CharSequence) docInfo.filePath, (CharSequence) reader.documentManager.getOpeningPath()))
            {
                reader.documentManager.setOpeningPath(null);
            }
            // Code 5 may prompt for a password, 100, 101 and unlisted codes may show a toast
            // first, and 601, 703, 104, 105 and 102 finish directly.
            switch (errorCode)
            {
                case 5:
                    // securityType 2 gets the unsupported-document toast and is finished rather
                    // than prompted for a password.
                    if (docInfo.securityType == 2)
                    {
                        Toast.makeText(reader.context, AppResource.getString("", R.string.rv_security_rms_doc_unsupport), Toast.LENGTH_LONG).show();
                        reader.finishDocument(docInfo, errorCode, subCode);
                    }
                    else
                    {
                        // Password path. It returns before the reset below, so passwordError stays
                        // true and onOpenFailed is not called here. The dialog listeners later
                        // either retry or report the failure. Without a main activity the open is
                        // finished as a failure.
                        if (reader.readerLayout.getHostActivity() != null)
                        {
                            reader.showPasswordDialog(docInfo, errorCode, subCode);

                            // If an earlier attempt has already set passwordError, it stays true.
                            if (!reader.passwordError)
                            {
                                reader.passwordError = true;
                            }

                            AppContext.getInstance().getEventManager().onPasswordRequired(docInfo, errorCode, subCode);
                            return;
                        }
                        reader.finishDocument(docInfo, errorCode, subCode);
                    }
                    break;

                case 601:
                    reader.finishDocument(docInfo, errorCode, subCode);
                    break;

                case 703:
                    reader.finishDocument(docInfo, errorCode, subCode);
                    break;

                case 104:
                case 105:
                    reader.finishDocument(docInfo, errorCode, subCode);
                    break;

                case 100:
                case 101:
                    // Both branches finish the document; securityType 2 only adds the toast before
                    // it.
                    if (docInfo.securityType == 2)
                    {
                        Toast.makeText(reader.context, AppResource.getString("rv_security_rms_doc_unsupport", R.string.rv_security_rms_doc_unsupport), Toast.LENGTH_LONG).show();
                        reader.finishDocument(docInfo, errorCode, subCode);
                    }
                    else
                    {
                        reader.finishDocument(docInfo, errorCode, subCode);
                    }
                    break;

                case 102:
                    reader.finishDocument(docInfo, errorCode, subCode);
                    break;

                default:
                    // Any code not listed above gets the generic open-failed toast before the
                    // finish.
                    Toast.makeText(reader.context, AppResource.getString("rv_document_open_failed", R.string.rv_document_open_failed), Toast.LENGTH_LONG).show();
                    reader.finishDocument(docInfo, errorCode, subCode);
                    break;
            }
            // Runs after every branch that breaks out of the switch, including the case 5 finish
            // taken when there is no host activity.
            reader.passwordError = false;
        }
    }
}
