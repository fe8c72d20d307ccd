package com.ralderia.security.dsignature;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;

import com.ralderia.app.AppContext;
import com.ralderia.app.common.ResultCallback;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.read.ReaderContext;
import com.ralderia.security.cert.CERT_Error;
import com.ralderia.security.cert.KeyedObjectStore;
import com.ralderia.security.cert.melvevel.CertFileInfo;
import com.ralderia.security.cert.melvevel.CertSigner;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.PDSignature;
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.SignatureInterface;
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.SignatureOptions;
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.visible.PDVisibleSigProperties;
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.visible.PDVisibleSignDesigner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;

/**
 * Signs the open document with the signer's PKCS#12 file: a visible signature with the signature
 * image at a page rectangle, a detached PKCS#7 over the signed bytes, written incrementally.
 */
class SignController {
    final ReaderContext reader = AppContext.getInstance().getReaderContext();
    final Context context;
    final CertSigner certSigner;
    /** The certificate copy to sign with and the document it signs, set by SignJob. */
    CertFileInfo signer;
    String documentPath;

    SignController(Context context, CertSigner certSigner) {
        this.context = context;
        this.certSigner = certSigner;
    }

    /**
     * Saves the document, signs it, and tells listener with the page: the event's value 6 is true
     * when the signature was written.
     */
    void addSignature(final Bitmap bitmap, final int pageIndex, final RectF rect, final DM_Event.EventListener listener) {
        final DM_Document doc = reader.getDocView().getDocument();
        if (doc == null || signer == null || bitmap == null) {
            report(listener, doc, pageIndex, false);
            return;
        }
        final String path = documentPath != null ? documentPath : doc.getFileDescriptor().filePath;
        final CertFileInfo certFile = signer;
        reader.getDocumentManager().saveDocument(doc.getFileDescriptor().filePath, false,
                new ResultCallback<DM_Document, Integer, Integer>() {
                    @Override
                    public void onResult(boolean success, DM_Document d, Integer p2, Integer p3) {
                        AppContext.getInstance().getThreadManager().execute(new Runnable() {
                            @Override
                            public void run() {
                                final boolean ok = success && signFile(path, bitmap, pageIndex, rect, certFile);
                                AppContext.getInstance().getThreadManager().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        report(listener, doc, pageIndex, ok);
                                    }
                                });
                            }
                        });
                    }
                });
    }

    private static void report(DM_Event.EventListener listener, DM_Document doc, int pageIndex, boolean ok) {
        DM_Event event = new DM_Event();
        event.mPageIndex = pageIndex;
        event.mDatas.setValue(6, ok);
        listener.onEvent(event, ok, ok ? 0 : 1, doc == null ? null : doc.getPage(pageIndex));
    }

    boolean signFile(String path, Bitmap bitmap, int pageIndex, RectF rect, final CertFileInfo certFile) {
        File file = new File(path);
        File signed = new File(path + ".sig");
        try {
            PDDocument pdf = Loader.loadPDF(file);
            SignatureOptions options = new SignatureOptions();
            try {
                PDSignature signature = new PDSignature();
                signature.setFilter(PDSignature.FILTER_ADOBE_PPKLITE);
                signature.setSubFilter(PDSignature.SUBFILTER_ADBE_PKCS7_DETACHED);
                signature.setName(certFile.fileName);
                signature.setSignDate(Calendar.getInstance());

                ByteArrayOutputStream png = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
                PDVisibleSignDesigner designer = new PDVisibleSignDesigner(pdf,
                        new ByteArrayInputStream(png.toByteArray()), pageIndex + 1);
                PDRectangle box = pdf.getPage(pageIndex).getMediaBox();
                float top = Math.max(rect.top, rect.bottom);
                designer.xAxis(Math.min(rect.left, rect.right)).yAxis(box.getHeight() - top)
                        .width(Math.abs(rect.width())).height(Math.abs(rect.height()));
                PDVisibleSigProperties properties = new PDVisibleSigProperties();
                properties.signerName(certFile.fileName).page(pageIndex + 1).visualSignEnabled(true)
                        .setPdVisibleSignature(designer);
                properties.buildSignature();
                options.setVisualSignature(properties.getVisibleSignature());
                options.setPage(pageIndex);

                pdf.addSignature(signature, new SignatureInterface() {
                    @Override
                    public byte[] sign(InputStream content) throws IOException {
                        return pkcs7(content, certFile);
                    }
                }, options);
                FileOutputStream out = new FileOutputStream(signed);
                try {
                    pdf.saveIncremental(out);
                } finally {
                    out.close();
                }
            } finally {
                options.close();
                pdf.close();
            }
            return signed.renameTo(file);
        } catch (IOException e) {
            signed.delete();
            return false;
        }
    }

    /** The detached PKCS#7 of the SHA-256 of content, made by CertSigner with the certificate file. */
    private byte[] pkcs7(InputStream content, CertFileInfo certFile) throws IOException {
        MessageDigest md;
        try {
            md = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
        byte[] buffer = new byte[8192];
        int n;
        while ((n = content.read(buffer)) > 0)
            md.update(buffer, 0, n);
        synchronized (certSigner) {
            certSigner.init(4);
            certSigner.addParam(certFile.filePath, certFile.password);
            KeyedObjectStore result = new KeyedObjectStore();
            CERT_Error error = certSigner.signData(md.digest(), result);
            certSigner.release();
            if (error != CERT_Error.Success || result.getEntry(1) == null)
                throw new IOException("signing failed: " + error);
            return (byte[]) result.getEntry(1);
        }
    }
}
