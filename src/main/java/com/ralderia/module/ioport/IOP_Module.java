package com.ralderia.module.ioport;

import com.ralderia.app.AppContext;
import com.ralderia.app.AppModule;
import com.ralderia.app.common.SimpleCallback;
import com.ralderia.doc.model.DM_Document;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.fdf.FDFAnnotation;
import org.apache.pdfbox.pdmodel.fdf.FDFDictionary;
import org.apache.pdfbox.pdmodel.fdf.FDFDocument;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationLink;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationWidget;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Moves the comments of the open document in and out as FDF files: exportAnnotations writes them
 * to FILE_NAME in a folder, importAnnotations adds every FDF file of a folder to the document's file.
 */
public class IOP_Module implements AppModule {
    public static final String FILE_NAME = "annots.fdf";

    @Override
    public String getName() {
        return "IOPortModule";
    }

    /** Reports success and the number of comments added. */
    public void importAnnotations(final String folder, final SimpleCallback<Integer, Void, Void> callback) {
        final String path = currentFilePath();
        AppContext.getInstance().getThreadManager().execute(new Runnable() {
            @Override
            public void run() {
                int count = -1;
                try {
                    if (path != null)
                        count = importFolder(path, new File(folder));
                } catch (IOException e) {
                    count = -1;
                }
                report(callback, count >= 0, count);
            }
        });
    }

    public void exportAnnotations(final String folder, final SimpleCallback<Void, Void, Void> callback) {
        final String path = currentFilePath();
        AppContext.getInstance().getThreadManager().execute(new Runnable() {
            @Override
            public void run() {
                boolean ok = false;
                try {
                    if (path != null) {
                        exportFile(path, new File(folder, FILE_NAME));
                        ok = true;
                    }
                } catch (IOException e) {
                    ok = false;
                }
                final boolean success = ok;
                AppContext.getInstance().getThreadManager().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(success, null, null, null);
                    }
                });
            }
        });
    }

    private static String currentFilePath() {
        DM_Document doc = AppContext.getInstance().getReaderContext().getDocView().getDocument();
        if (doc == null || doc.getFileDescriptor() == null)
            return null;
        return doc.getFileDescriptor().filePath;
    }

    private static void report(final SimpleCallback<Integer, Void, Void> callback, final boolean success, final int count) {
        AppContext.getInstance().getThreadManager().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onResult(success, count, null, null);
            }
        });
    }

    static void exportFile(String pdfPath, File fdfFile) throws IOException {
        File dir = fdfFile.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs())
            throw new IOException("can't create " + dir);
        PDDocument pdf = Loader.loadPDF(new File(pdfPath));
        FDFDocument fdf = new FDFDocument();
        try {
            List<FDFAnnotation> annots = new ArrayList<FDFAnnotation>();
            int pageIndex = 0;
            for (PDPage page : pdf.getPages()) {
                for (PDAnnotation annot : page.getAnnotations()) {
                    // form fields and links are not comments
                    if (annot instanceof PDAnnotationWidget || annot instanceof PDAnnotationLink)
                        continue;
                    COSDictionary dict = new COSDictionary(annot.getCOSObject());
                    dict.removeItem(COSName.P);
                    dict.removeItem(COSName.POPUP);
                    dict.removeItem(COSName.PARENT);
                    dict.setInt(COSName.PAGE, pageIndex);
                    annots.add(FDFAnnotation.create(dict));
                }
                pageIndex++;
            }
            FDFDictionary fdfDict = fdf.getCatalog().getFDF();
            fdfDict.setAnnotations(annots);
            fdf.save(fdfFile);
        } finally {
            fdf.close();
            pdf.close();
        }
    }

    static int importFolder(String pdfPath, File folder) throws IOException {
        File[] files = folder.listFiles();
        if (files == null)
            return 0;
        File pdfFile = new File(pdfPath);
        PDDocument pdf = Loader.loadPDF(pdfFile);
        int count = 0;
        List<FDFDocument> fdfs = new ArrayList<FDFDocument>();
        try {
            for (File file : files) {
                if (!file.getName().toLowerCase().endsWith(".fdf"))
                    continue;
                FDFDocument fdf = Loader.loadFDF(file);
                try {
                    List<FDFAnnotation> annots = fdf.getCatalog().getFDF().getAnnotations();
                    if (annots == null)
                        continue;
                    for (FDFAnnotation item : annots) {
                        COSDictionary dict = new COSDictionary(item.getCOSObject());
                        int pageIndex = dict.getInt(COSName.PAGE, 0);
                        if (pageIndex < 0 || pageIndex >= pdf.getNumberOfPages())
                            continue;
                        dict.removeItem(COSName.PAGE);
                        PDPage page = pdf.getPage(pageIndex);
                        PDAnnotation annot = PDAnnotation.createAnnotation(dict);
                        annot.setPage(page);
                        List<PDAnnotation> pageAnnots = page.getAnnotations();
                        pageAnnots.add(annot);
                        page.setAnnotations(pageAnnots);
                        count++;
                    }
                } finally {
                    // kept open until the document is saved, as the added comments share its objects
                    fdfs.add(fdf);
                }
            }
            if (count > 0) {
                // written beside the file first, so a failed save leaves the original intact
                File tmp = new File(pdfFile.getPath() + ".iop");
                pdf.save(tmp);
                pdf.close();
                if (!tmp.renameTo(pdfFile))
                    throw new IOException("can't replace " + pdfFile);
            }
        } finally {
            pdf.close();
            for (FDFDocument fdf : fdfs)
                fdf.close();
        }
        return count;
    }
}
