package com.ralderia.read.func.morecomments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.AppModule;
import com.ralderia.app.util.AppResource;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.read.DocumentChangeListener;
import com.ralderia.view.dialog.PermissionDialog;
import com.ralderia.view.dialog.fileselect.UIFolderSelectDialog;
import com.ralderia.view.dialog.match.MatchDialog;
import com.ralderia.view.menu.PopupManager;
import com.ralderia.view.menu.ToolItem;
import com.ralderia.view.menu.ToolItemClickListener;

import java.io.File;
import java.io.FileFilter;

/**
 * Exports the comments of the open document: the more menu offers a comment summary (mode 3:
 * the comments only, mode 4: with their pages); the user picks a folder and a name, and the
 * export runs as a document event. Mode 2 exports the form data the same way.
 */
public class AnnotExportDialog implements AppModule {

    public static final String NAME = "AnnotExportDialog";
    private static final int MENU_ITEM_ID = 13;

    Context context;
    String filePath;
    String extension = ".pdf";
    int mode;
    File file;
    Bitmap handleBitmap;
    RectF bbox;
    boolean pageLoaded;
    UIFolderSelectDialog saveDialog;
    PermissionDialog inputDialog;
    PermissionDialog tabDialog;
    AlertDialog typeDialog;
    ProgressDialog progressDialog;

    private final DocumentChangeListener pageListener = new PageChangeListener(this);
    private ToolItem menuItem;

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public boolean loadModule() {
        context = AppContext.getInstance().getApplicationContext();
        menuItem = new ToolItem(context, MENU_ITEM_ID,
                AppResource.getString("rd_more_view_annot_summarize", R.string.rd_more_view_annot_summarize), 0,
                new ToolItemClickListener() {
                    @Override
                    public void onItemClick(ToolItem item) {
                        showTypeDialog();
                    }
                });
        PopupManager popupManager = AppContext.getInstance().getReaderContext().getMainFrame().getPopupManager();
        popupManager.addItem(1, menuItem);
        AppContext.getInstance().getReaderContext().registerDocumentChangeListener(pageListener);
        return true;
    }

    @Override
    public boolean unloadModule() {
        AppContext.getInstance().getReaderContext().unregisterDocumentChangeListener(pageListener);
        return true;
    }

    private Activity activity() {
        return AppContext.getInstance().getReaderContext().getMainFrame().getActivity();
    }

    /** The menu item is usable once a document with pages is open. */
    void reloadPages() {
        DM_Document doc = AppContext.getInstance().getReaderContext().getDocView().getDocument();
        pageLoaded = doc != null && doc.getPageCount() > 0;
        if (menuItem != null)
            menuItem.setEnabled(pageLoaded);
    }

    /** Asks which summary to make; SaveLocationListener takes the choice. */
    void showTypeDialog() {
        AppContext.getInstance().getReaderContext().getMainFrame().dismissMoreDialog();
        if (AppContext.getInstance().getReaderContext().getDocView().getDocument() == null)
            return;
        String summary = AppResource.getString("rd_more_view_annot_summarize", R.string.rd_more_view_annot_summarize);
        ListView list = new ListView(activity());
        list.setAdapter(new ArrayAdapter<String>(activity(), android.R.layout.simple_list_item_1,
                new String[]{summary, activity().getString(R.string.rd_added_annot_summary_pages)}));
        list.setOnItemClickListener(new SaveLocationListener(this));
        typeDialog = new AlertDialog.Builder(activity()).setTitle(summary).setView(list).create();
        typeDialog.show();
    }

    /** Opens a folder chooser at path; callback hears its buttons. */
    void showSaveDialog(Context context, String path, FileFilter filter, String title, long buttons,
                        MatchDialog.DialogListener callback) {
        saveDialog = new UIFolderSelectDialog(activity(), path);
        saveDialog.refresh(filter);
        saveDialog.setTitle(title);
        saveDialog.setButtonFlags(buttons);
        saveDialog.setListener(callback);
        saveDialog.setOnDismissListener(new DismissClearDialogListener(this));
        saveDialog.show();
    }

    /**
     * Asks for the output file name, starting from defaultName; forbidden lists the characters a
     * file name may not hold. SaveClickListener exports under the name given.
     */
    void exportFile(Context context, String forbidden, String title, String prompt, String defaultName,
                    Bitmap bitmap, RectF rect) {
        handleBitmap = bitmap;
        bbox = rect;
        inputDialog = new PermissionDialog(activity());
        inputDialog.setForbiddenChars(forbidden);
        inputDialog.setTitle(title);
        if (prompt == null || prompt.length() == 0)
            inputDialog.getPromptView().setVisibility(View.GONE);
        else
            inputDialog.getPromptView().setText(prompt);
        inputDialog.getInputEditText().setText(defaultName);
        inputDialog.getInputEditText().selectAll();
        inputDialog.getOkButton().setOnClickListener(new SaveClickListener(this));
        inputDialog.getCancelButton().setOnClickListener(new CancelClickListener(this));
        inputDialog.setOnDismissListener(new DismissClearInputListener(this));
        inputDialog.show();
    }

    /** Asks whether to overwrite the existing file; cancel keeps both under a new name. */
    void showConfirmDialog(Context context, String title, String message, View.OnClickListener okListener,
                           View.OnClickListener cancelListener) {
        tabDialog = new PermissionDialog(activity());
        tabDialog.setTitle(title);
        tabDialog.getPromptView().setText(message);
        tabDialog.getInputEditText().setVisibility(View.GONE);
        tabDialog.getOkButton().setOnClickListener(okListener);
        tabDialog.getCancelButton().setOnClickListener(cancelListener);
        tabDialog.setOnDismissListener(new DismissClearTabListener(this));
        tabDialog.show();
    }

    /** Exports the form data of the document to path. */
    void exportForm(String path) {
        DM_Event event = new DM_Event();
        event.mType = 2;
        event.mDatas.setValue(0, path);
        runExport("FormFillerTool", event);
    }

    /** Writes the comment summary to path; withPages puts each page beside its comments. */
    void exportAnnots(String path, boolean withPages) {
        DM_Event event = new DM_Event();
        event.mType = withPages ? 4 : 3;
        event.mDatas.setValue(0, path);
        event.mDatas.setValue(1, withPages);
        runExport("SummarizeComments", event);
    }

    private void runExport(String tool, DM_Event event) {
        DM_Document doc = AppContext.getInstance().getReaderContext().getDocView().getDocument();
        if (doc == null)
            return;
        progressDialog = new ProgressDialog(activity());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(AppResource.getString("rd_more_view_annot_summarize", R.string.rd_more_view_annot_summarize));
        progressDialog.show();
        AppContext.getInstance().getReaderContext().getToolManager().notifyEvent(1, tool, event, doc,
                new ExportEventListener(this, new ExportResultTask(this)));
    }
}
