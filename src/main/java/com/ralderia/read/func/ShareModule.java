/*
 * Adds a share button to the reader's top bar and shares the open document's file. loadModule must
 * run first: it stores the context, creates the button and registers a document listener, which
 * unloadModule unregisters. A tap goes through ShareButtonClickListener to a registered
 * ShareCallback or to share(). An unmodified document is shared at once; a modified one is saved
 * first behind a spinner, and ShareDocumentTask shares it when the save ends.
 */
package com.ralderia.read.func;

import android.app.ProgressDialog;
import android.content.Context;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.AppModule;
import com.ralderia.doc.DocView;
import com.ralderia.statistic.StatisticManager;
import com.ralderia.view.toolbar.ITB_BaseBar;
import com.ralderia.view.toolbar.items.TitleView;
import com.lantelix.commonlibrary.utils.UmengAnalytics;

public class ShareModule implements AppModule {
    private Context context;
    /**
     * Built together with the module; the same instance is registered in loadModule and
     * unregistered in unloadModule.
     */
    DocView.DocumentListener documentListener = new EmptyDocumentListener(this);

    /**
     * Optional hook; when set, a share button tap calls it instead of share().
     */
    ShareCallback shareCallback;
    private TitleView shareButton;

    public interface ShareCallback {
        void onShare();
    }


    /**
     * Passing null brings back the default share() path.
     */
    public void setCallback(ShareCallback callback) {
        shareCallback = callback;
    }

    public ShareCallback getCallback() {
        return shareCallback;
    }

    @Override
    public boolean loadModule() {
        context = AppContext.getInstance().getApplicationContext();
        createShareButton();
        AppContext.getInstance().getReaderContext().getDocView().registerDocumentListener(documentListener);
        return true;
    }

    @Override
    public boolean unloadModule() {
        AppContext.getInstance().getReaderContext().getDocView().unregisterDocumentListener(documentListener);
        return true;
    }

    /**
     * The button is given tag 196 and placed at Position_RB on the top bar; its click listener is
     * attached after the button is added.
     */
    private void createShareButton() {
        shareButton = new TitleView(AppContext.getInstance().getApplicationContext());
        shareButton.setTag(196);
        shareButton.setImageRes(R.drawable._70000_rd_share_normal);
        AppContext.getInstance().getReaderContext().getMainFrame().getTopBar().addItem(shareButton, ITB_BaseBar.TB_Position.Position_RB);
        shareButton.setOnClickListener(new ShareButtonClickListener(this));
    }

    final void share() {
        UmengAnalytics.getInstance().onEvent("New_DocumentReadingPage_Top_Click_Share");
        StatisticManager.getInstance().onEvent(AppContext.getInstance().getApplicationContext(), "EVENT_READ_SHARE_BUTTON");
        // Without a document there is nothing to share. Both analytics events are still logged
        // before this return.
        if (AppContext.getInstance().getReaderContext().getDocView().getDocument() == null)
            return;

        // if modified, should flush to file first.
        if (AppContext.getInstance().getReaderContext().getDocView().getDocument().isModified()) {
            // The spinner cannot be cancelled, so it stays up until ShareDocumentTask dismisses
            // it.
            ProgressDialog dialog = new ProgressDialog(AppContext.getInstance().getReaderContext().getMainFrame().getActivity());
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialog.setCancelable(false);
            dialog.setIndeterminate(false);
            AppContext.getInstance().getDialogManager().showDialog(dialog, null);
            // The document is saved to the path in its file descriptor, and ShareDocumentTask
            // receives the dialog so it can close it.
            AppContext.getInstance().getReaderContext().getDocumentManager().saveDocument(AppContext.getInstance().getReaderContext().getDocView().getDocument().getFileDescriptor().filePath, false, new ShareDocumentTask(this, dialog));

        } else {
            // An unmodified document is shared directly from the path in its document info.
            AppContext.getInstance().getShareManager().shareFile(AppContext.getInstance().getReaderContext().getMainFrame().getActivity(), AppContext.getInstance().getReaderContext().getDocView().getDocument().getDocumentInfo().filePath);
        }
    }


    @Override
    public String getName() {
        // This string is not the class name; any lookup by module name must use it exactly.
        return "ShareModel";
    }
}
