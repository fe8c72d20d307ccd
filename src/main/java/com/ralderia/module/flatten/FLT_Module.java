package com.ralderia.module.flatten;

import android.app.Activity;
import android.app.ProgressDialog;

import com.foxit.mobile.pdf.edit.R;
import com.fx.arouterbase.accountmodule.AccountManager;
import com.ralderia.app.AppContext;
import com.ralderia.app.AppModule;
import com.ralderia.app.common.AppParams;
import com.ralderia.app.common.ResultCallback;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.FileUtils;
import com.ralderia.doc.DocView;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.home.cloud.CloudModule;
import com.ralderia.read.ReadFrameHost;
import com.ralderia.view.dialog.LayoutDialog;
import com.ralderia.view.dialog.PermissionDialog;
import com.ralderia.view.dialog.UIDocSaveAsDialog;
import com.ralderia.view.menu.ToolItem;
import com.ralderia.view.menu.ViewBarEntry;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdfwriter.compress.CompressParameters;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationLink;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationPopup;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationWidget;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceStream;
import org.apache.pdfbox.pdmodel.interactive.form.PDAcroForm;
import org.apache.pdfbox.util.Matrix;

import java.awt.geom.Rectangle2D;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Save as (original, optimized or flattened copy) and flattening: comments and form fields drawn
 * into the page content so they can no longer be changed.
 */
public class FLT_Module implements AppModule {
    /** Save kinds of saveDocument. */
    static final int SAVE_ORIGINAL = 0;
    static final int SAVE_OPTIMIZED = 1;
    static final int SAVE_FLATTENED = 2;
    private static final int REQUEST_LOGIN = 61009;

    /** Hears where flatten() wrote the flattened copy, with the library tags chosen for it. */
    public interface FlattenCallback {
        void onResult(List<String> tagIds, List<String> tagNames, String newFile);
    }

    /** The reader's document view and frame. */
    static class DocHolder {
        DocView getDocViewer() {
            return AppContext.getInstance().getReaderContext().getDocView();
        }

        ReadFrameHost getHost() {
            return AppContext.getInstance().getReaderContext().getMainFrame();
        }
    }

    final DocHolder docHolder = new DocHolder();
    /** Library tags (ids and names) chosen in the save-as dialog. */
    List<String> folderId;
    List<String> folderPath;
    boolean fromCloud;
    CloudModule cloudModule;
    LayoutDialog optimizeDialog;
    ProgressDialog undoDialog;
    /** Value 1: error code of the last failed save. */
    final AppParams saveState = new AppParams();

    private boolean flattening;
    private boolean flattenAll;
    private FlattenCallback flattenCallback;
    private boolean loginPending;
    /** Whether the last save made by saveThen succeeded. */
    private volatile boolean lastSaveOk;
    private ToolItem saveAsItem;
    private ToolItem fixedCommentItem;

    @Override
    public String getName() {
        return "FlattenModule";
    }

    @Override
    public boolean loadModule() {
        ReadFrameHost frame = AppContext.getInstance().getReaderContext().getMainFrame();
        ViewBarEntry entry = frame.getPopupManager().getEntry(0);
        if (entry == null) {
            entry = new ViewBarEntry(0, AppResource.getString("fx_string_saveas", R.string.fx_string_saveas));
            frame.getPopupManager().addEntry(entry);
        }
        saveAsItem = new ToolItem(AppContext.getInstance().getApplicationContext(), 12,
                AppResource.getString("fx_string_saveas", R.string.fx_string_saveas), 0, new SaveAsMenuListener(this));
        fixedCommentItem = new ToolItem(AppContext.getInstance().getApplicationContext(), 13,
                AppResource.getString("added_module_fixed_comment", R.string.added_module_fixed_comment), 0, new FixedCommentListener(this));
        entry.addItem(saveAsItem);
        entry.addItem(fixedCommentItem);
        return true;
    }

    @Override
    public boolean unloadModule() {
        ViewBarEntry entry = AppContext.getInstance().getReaderContext().getMainFrame().getPopupManager().getEntry(0);
        if (entry != null) {
            entry.removeItem(12);
            entry.removeItem(13);
        }
        return true;
    }

    void showSaveAsDialog() {
        DM_Document doc = docHolder.getDocViewer().getDocument();
        if (doc == null)
            return;
        cloudModule = (CloudModule) AppContext.getInstance().getModuleByName("cloud");
        fromCloud = doc.isCloudReadingFile();
        UIDocSaveAsDialog dialog = new UIDocSaveAsDialog(docHolder.getHost().getActivity());
        dialog.setTitle(AppResource.getString("fx_string_saveas", R.string.fx_string_saveas));
        dialog.setFileName(FileUtils.getBaseName(doc.getFileDescriptor().filePath));
        dialog.setOnKeyListener(new DialogKeyListener(this));
        dialog.setListener(new SaveAsDialogCallback(this, dialog));
        dialog.show();
    }

    /** Asks before flattening the open document in place (FlattenClickListener does it). */
    void openFixedComment() {
        PermissionDialog dialog = new PermissionDialog(docHolder.getHost().getActivity(),
                AppResource.getString("added_module_flatten_prompt", R.string.added_module_flatten_prompt));
        dialog.getOkButton().setOnClickListener(new FlattenClickListener(this, dialog));
        dialog.getCancelButton().setOnClickListener(new CancelClickListener(this, dialog));
        dialog.show();
    }

    /** Sign-in first; the main activity calls continueAfterLogin when it succeeds. */
    void openLogin() {
        loginPending = true;
        AccountManager.getInstance().navigate(AppContext.getInstance().getMainActivity(), REQUEST_LOGIN,
                "/accountmodule/accountactivity");
    }

    public void continueAfterLogin() {
        if (loginPending) {
            loginPending = false;
            openFixedComment();
        }
    }

    /** Flattens the open document in place. */
    public void startFlatten() {
        flattening = true;
        saveDocument(SAVE_FLATTENED, null, true, null);
    }

    /** While false, a flatten that finishes reports to nobody. */
    public void setFlattening(boolean flattening) {
        this.flattening = flattening;
    }

    /** Whether flatten() draws form fields into the pages too, not only comments. */
    public void setFlattenAll(boolean flattenAll) {
        this.flattenAll = flattenAll;
    }

    public void setFlattenCallback(FlattenCallback callback) {
        this.flattenCallback = callback;
    }

    /** Writes a flattened copy of the open document to the cache and hands its path to the callback. */
    public void flatten() {
        final DM_Document doc = docHolder.getDocViewer().getDocument();
        if (doc == null)
            return;
        flattening = true;
        final String source = doc.getFileDescriptor().filePath;
        File dir = new File(FileUtils.getCacheDir(), "flatten");
        dir.mkdirs();
        final String target = new File(dir, FileUtils.getFileName(source)).getPath();
        final boolean withForms = flattenAll;
        // the changes go into a copy, not into the source: the original keeps its content
        final File edited = new File(target + ".src");
        saveThen(doc, edited.getPath(), new Runnable() {
            @Override
            public void run() {
                final boolean ok = writeCopy(edited.exists() ? edited.getPath() : source, target, SAVE_FLATTENED, withForms);
                edited.delete();
                AppContext.getInstance().getThreadManager().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (ok && flattening && flattenCallback != null)
                            flattenCallback.onResult(folderId, folderPath, target);
                        else if (!ok)
                            AppContext.getInstance().getToastManager().show(
                                    AppResource.getString("rv_savedoc_error", R.string.rv_savedoc_error));
                    }
                });
            }
        });
    }

    void saveDocument(int index, String filePath, boolean clearUndo) {
        DM_Document doc = docHolder.getDocViewer().getDocument();
        saveDocument(index, filePath, clearUndo, doc == null ? null : new SaveResultCallback(this, doc, filePath));
    }

    /**
     * Saves the open document (to another filePath through a saved copy, so its own file keeps
     * its bytes), then writes it to filePath (null: over itself) as it is (index 0),
     * compressed (1) or flattened (2). listener hears the outcome on the UI thread.
     */
    void saveDocument(final int index, String filePath, boolean clearUndo, DM_Event.EventListener listener) {
        final DM_Document doc = docHolder.getDocViewer().getDocument();
        if (doc == null)
            return;
        final String source = doc.getFileDescriptor().filePath;
        final boolean inPlace = filePath == null || filePath.equals(source);
        final String target = inPlace ? source + ".flt" : filePath;
        Activity activity = docHolder.getHost().getActivity();
        final DM_Event.EventListener done;
        if (index == SAVE_OPTIMIZED) {
            optimizeDialog = new LayoutDialog(activity, R.layout._50200_saveas_optimize_toast, 0);
            optimizeDialog.show();
            done = new OptimizeSaveCallback(this, true, target, FileUtils.getFileSize(source), listener);
        } else {
            undoDialog = new ProgressDialog(activity);
            undoDialog.setMessage(AppResource.getString("fm_processing", R.string.fm_processing));
            undoDialog.setCancelable(false);
            undoDialog.show();
            done = new UndoClearCallback(this, clearUndo, listener);
        }
        final File edited = new File(target + ".src");
        saveThen(doc, inPlace ? null : edited.getPath(), new Runnable() {
            @Override
            public void run() {
                boolean ok = (lastSaveOk || !inPlace) && writeCopy(edited.exists() ? edited.getPath() : source, target, index, true);
                edited.delete();
                if (ok && inPlace)
                    ok = new File(target).renameTo(new File(source));
                saveState.setValue(1, ok ? null : Integer.valueOf(2));
                final boolean success = ok;
                AppContext.getInstance().getThreadManager().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (success && inPlace)
                            AppContext.getInstance().getReaderContext().openDocumentByPath(source, FileUtils.isReadOnlyPath(source), true);
                        done.onEvent(null, success, success ? 0 : 2, null);
                    }
                });
            }
        });
    }

    /**
     * Saves the document's changes to its file (copyPath null) or to a copy at copyPath, leaving
     * the file as it is and the document counted as saved, then runs next on a worker thread.
     */
    private void saveThen(final DM_Document doc, String copyPath, final Runnable next) {
        ResultCallback<DM_Document, Integer, Integer> then = new ResultCallback<DM_Document, Integer, Integer>() {
            @Override
            public void onResult(boolean success, DM_Document d, Integer p2, Integer p3) {
                lastSaveOk = success;
                if (success)
                    doc.setModified(false);
                AppContext.getInstance().getThreadManager().execute(next);
            }
        };
        if (copyPath == null)
            AppContext.getInstance().getReaderContext().getDocumentManager().saveDocument(doc.getFileDescriptor().filePath, false, then);
        else
            com.ralderia.doc.task.DocTaskManager.getInstance().saveDocumentCopy(doc.getFileDescriptor().filePath, copyPath, then);
    }

    static boolean writeCopy(String source, String target, int index, boolean withForms) {
        PDDocument pdf = null;
        try {
            pdf = Loader.loadPDF(new File(source));
            if (index == SAVE_FLATTENED)
                flattenPages(pdf, withForms);
            if (index == SAVE_OPTIMIZED)
                pdf.save(new File(target), CompressParameters.DEFAULT_COMPRESSION);
            else
                pdf.save(new File(target), CompressParameters.NO_COMPRESSION);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            if (pdf != null) {
                try {
                    pdf.close();
                } catch (IOException ignored) {
                    // the copy is written or failed already
                }
            }
        }
    }

    /** Draws each visible comment's appearance into its page and removes the comment. */
    static void flattenPages(PDDocument pdf, boolean withForms) throws IOException {
        PDAcroForm form = pdf.getDocumentCatalog().getAcroForm();
        if (withForms && form != null)
            form.flatten();
        for (PDPage page : pdf.getPages()) {
            List<PDAnnotation> kept = new ArrayList<PDAnnotation>();
            List<PDAnnotation> drawn = new ArrayList<PDAnnotation>();
            PDPageContentStream cs = null;
            for (PDAnnotation annot : page.getAnnotations()) {
                PDAppearanceStream ap = annot.getNormalAppearanceStream();
                boolean keep = annot instanceof PDAnnotationLink || annot instanceof PDAnnotationPopup
                        || (annot instanceof PDAnnotationWidget && !withForms);
                if (keep || ap == null || ap.getBBox() == null || annot.isHidden() || annot.isInvisible()) {
                    if (!(annot instanceof PDAnnotationWidget) || !withForms)
                        kept.add(annot);
                    continue;
                }
                if (cs == null)
                    cs = new PDPageContentStream(pdf, page, PDPageContentStream.AppendMode.APPEND, true, true);
                PDRectangle rect = annot.getRectangle();
                // the /BBox as the appearance's /Matrix places it, mapped onto the /Rect; drawForm's
                // form, drawn, applies its /Matrix itself
                Rectangle2D box = ap.getBBox().transform(ap.getMatrix()).getBounds2D();
                float sx = box.getWidth() == 0 ? 1 : rect.getWidth() / (float) box.getWidth();
                float sy = box.getHeight() == 0 ? 1 : rect.getHeight() / (float) box.getHeight();
                cs.saveGraphicsState();
                cs.transform(new Matrix(sx, 0, 0, sy, rect.getLowerLeftX() - (float) box.getX() * sx,
                        rect.getLowerLeftY() - (float) box.getY() * sy));
                cs.drawForm(ap);
                cs.restoreGraphicsState();
                drawn.add(annot);
            }
            if (cs != null)
                cs.close();
            // a popup goes with the comment it belongs to
            List<PDAnnotation> result = new ArrayList<PDAnnotation>();
            for (PDAnnotation annot : kept) {
                if (annot instanceof PDAnnotationPopup && ((PDAnnotationPopup) annot).getParent() != null
                        && containsDict(drawn, ((PDAnnotationPopup) annot).getParent().getCOSObject()))
                    continue;
                result.add(annot);
            }
            page.setAnnotations(result);
        }
    }

    private static boolean containsDict(List<PDAnnotation> annots, Object dict) {
        for (PDAnnotation annot : annots) {
            if (annot.getCOSObject() == dict)
                return true;
        }
        return false;
    }
}
