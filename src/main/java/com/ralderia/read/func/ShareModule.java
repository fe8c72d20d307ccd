package com.ralderia.read.func;

import android.app.ProgressDialog;
import android.content.Context;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.AppModule;
import com.ralderia.doc.listener.DocumentLifecycleListener;
import com.ralderia.statistic.StatisticManager;
import com.ralderia.view.toolbar.ITB_BaseBar;
import com.ralderia.view.toolbar.items.TitleView;
import com.lantelix.commonlibrary.utils.UmengAnalytics;

/**
 * Adds a share button on the right side of the top toolbar at start and shares the open document's
 * file.
 */
public class ShareModule implements AppModule {
    private Context context;
    /**
     * Registered in onStart and unregistered in onStop; its callbacks do nothing.
     */
    DocumentLifecycleListener documentListener = new EmptyDocumentListener(this);

    /**
     * When set, a button click calls this instead of share().
     */
    ShareCallback shareCallback;
    private TitleView shareButton;

    public interface ShareCallback {
        void onShare();
    }


    public void setCallback(ShareCallback callback) {
        shareCallback = callback;
    }

    public ShareCallback getCallback() {
        return shareCallback;
    }

    @Override
    public boolean onStart() {
        context = AppContext.getInstance().getContext();
        createShareButton();
        AppContext.getInstance().getReadManager().getDocViewer().registerDocumentListener(documentListener);
        return true;
    }

    @Override
    public boolean onStop() {
        AppContext.getInstance().getReadManager().getDocViewer().unregisterDocumentListener(documentListener);
        return true;
    }

    private void createShareButton() {
        shareButton = new TitleView(AppContext.getInstance().getContext());
        shareButton.setItemTag(196);
        shareButton.setImageResource(R.drawable._70000_rd_share_normal);
        AppContext.getInstance().getReadManager().getMainFrame().getTopToolbar().addItem(shareButton, ITB_BaseBar.TB_Position.Position_RB);
        shareButton.setOnItemClickListener(new ShareButtonClickListener(this));
    }

    final void share() {
        UmengAnalytics.getInstance().onEvent("New_DocumentReadingPage_Top_Click_Share");
        StatisticManager.getInstance().recordEvent(AppContext.getInstance().getContext(), "EVENT_READ_SHARE_BUTTON");
        // With no open document, both analytics events are still recorded, but nothing is shared.
        if (AppContext.getInstance().getReadManager().getDocViewer().getDocument() == null)
            return;

        // if modified, should flush to file first.
        if (AppContext.getInstance().getReadManager().getDocViewer().getDocument().isModified()) {
            ProgressDialog dialog = new ProgressDialog(AppContext.getInstance().getReadManager().getMainFrame().getAttachedActivity());
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // The dialog cannot be cancelled while the save runs; ShareDocumentTask dismisses it
            // and shares once the save reports back.
            dialog.setCancelable(false);
            dialog.setIndeterminate(false);
            AppContext.getInstance().getDialogManager().showDialog(dialog, null);
            AppContext.getInstance().getReadManager().getDocManager().saveDocument(AppContext.getInstance().getReadManager().getDocViewer().getDocument().getFileId(), false, new ShareDocumentTask(this, dialog));

        } else {
            // An unmodified document is shared straight from its file path, without saving.
            AppContext.getInstance().getShareManager().shareFile(AppContext.getInstance().getReadManager().getMainFrame().getAttachedActivity(), AppContext.getInstance().getReadManager().getDocViewer().getDocument().getDocumentInfo().filePath);
        }
    }


    @Override
    public String getName() {
        // Any lookup of this module by name must use this exact string.
        return "ShareModel";
    }
}
