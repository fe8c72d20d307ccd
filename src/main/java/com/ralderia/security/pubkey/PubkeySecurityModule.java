package com.ralderia.security.pubkey;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.AppModule;
import com.ralderia.app.common.ResultCallback;
import com.ralderia.app.util.AppResource;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.read.ReaderContext;
import com.ralderia.security.cert.melvevel.CertFileInfo;
import com.ralderia.security.cert.melvevel.JRS_CertFragment;
import com.ralderia.security.cert.melvevel.Pkcs12KeyStore;
import com.ralderia.security.dsignature.DSignatureModule;
import com.ralderia.view.menu.ToolItem;
import com.ralderia.view.menu.ToolItemClickListener;

import android.graphics.Bitmap;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.encryption.AccessPermission;
import org.apache.pdfbox.pdmodel.encryption.PublicKeyProtectionPolicy;
import org.apache.pdfbox.pdmodel.encryption.PublicKeyRecipient;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.List;

/**
 * Encrypts the open document for the holders of chosen certificates: each gets the rights set for
 * it in the certificate details (bits of CertFileInfo.status).
 */
public class PubkeySecurityModule implements AppModule {
    static final int ITEM_ID = 51;
    /** Rights bits as JRS_CertDetailFragmentDlg lists them. */
    static final int PRINT = 1, ANNOT = 2, FILL = 4, ASSEMBLE = 8, MODIFY = 16, EXTRACT = 32, ACCESSIBILITY = 64;

    @Override
    public String getName() {
        return "PubkeySecurityModule";
    }

    @Override
    public boolean loadModule() {
        DSignatureModule.certEntry().addItem(new ToolItem(AppContext.getInstance().getApplicationContext(), ITEM_ID,
                AppResource.getString("added_module_cert_encrypt", R.string.added_module_cert_encrypt), 0,
                new ToolItemClickListener() {
                    @Override
                    public void onItemClick(ToolItem item) {
                        AppContext.getInstance().getReaderContext().getMainFrame().dismissMoreDialog();
                        pickRecipients();
                    }
                }));
        return true;
    }

    @Override
    public boolean unloadModule() {
        DSignatureModule.certEntry().removeItem(ITEM_ID);
        return true;
    }

    void pickRecipients() {
        if (AppContext.getInstance().getReaderContext().getDocView().getDocument() == null)
            return;
        new JRS_CertFragment(AppContext.getInstance().getReaderContext().getMainFrame().getActivity(), false, null,
                new JRS_CertFragment.ResultListener() {
                    @Override
                    public void onResult(boolean success, Object result, Bitmap shape) {
                        if (success && result instanceof List)
                            encrypt((List<CertFileInfo>) result);
                    }
                }).show();
    }

    void encrypt(final List<CertFileInfo> recipients) {
        final ReaderContext reader = AppContext.getInstance().getReaderContext();
        final DM_Document doc = reader.getDocView().getDocument();
        final String path = doc.getFileDescriptor().filePath;
        final String password = doc.getPassword();
        reader.getDocumentManager().saveDocument(path, false, new ResultCallback<DM_Document, Integer, Integer>() {
            @Override
            public void onResult(final boolean saved, DM_Document d, Integer p2, Integer p3) {
                AppContext.getInstance().getThreadManager().execute(new Runnable() {
                    @Override
                    public void run() {
                        final boolean ok = saved && rewrite(path, password, recipients);
                        AppContext.getInstance().getThreadManager().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (ok) {
                                    reader.closeDocument(doc.getFileDescriptor().docId, true);
                                    reader.openDocumentByPath(path);
                                } else {
                                    AppContext.getInstance().getToastManager().show(
                                            AppResource.getString("rv_savedoc_error", R.string.rv_savedoc_error));
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    static boolean rewrite(String path, String password, List<CertFileInfo> recipients) {
        File file = new File(path);
        File tmp = new File(path + ".pk");
        try {
            PublicKeyProtectionPolicy policy = new PublicKeyProtectionPolicy();
            for (CertFileInfo info : recipients) {
                PublicKeyRecipient recipient = new PublicKeyRecipient();
                recipient.setX509(certificate(info));
                recipient.setPermission(permission(info.status));
                policy.addRecipient(recipient);
            }
            PDDocument pdf = Loader.loadPDF(file, password == null ? "" : password);
            try {
                pdf.protect(policy);
                pdf.save(tmp);
            } finally {
                pdf.close();
            }
            return tmp.renameTo(file);
        } catch (Exception e) {
            tmp.delete();
            return false;
        }
    }

    private static X509Certificate certificate(CertFileInfo info) throws Exception {
        InputStream in = new FileInputStream(info.filePath);
        try {
            if (info.filePath.toLowerCase().endsWith(".cer"))
                return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(in);
            Pkcs12KeyStore store = new Pkcs12KeyStore(in);
            store.load(info.password);
            X509Certificate cert = store.getCertificate();
            store.clear();
            return cert;
        } finally {
            in.close();
        }
    }

    /** No rights chosen (0) means everything is allowed. */
    static AccessPermission permission(int bits) {
        AccessPermission permission = new AccessPermission();
        if (bits == 0)
            return permission;
        permission.setCanPrint((bits & PRINT) != 0);
        permission.setCanModifyAnnotations((bits & ANNOT) != 0);
        permission.setCanFillInForm((bits & FILL) != 0);
        permission.setCanAssembleDocument((bits & ASSEMBLE) != 0);
        permission.setCanModify((bits & MODIFY) != 0);
        permission.setCanExtractContent((bits & EXTRACT) != 0);
        permission.setCanExtractForAccessibility((bits & ACCESSIBILITY) != 0);
        return permission;
    }
}
