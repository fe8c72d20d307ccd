package com.ralderia.security.standard;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.common.ResultCallback;
import com.ralderia.app.util.AppResource;
import com.ralderia.doc.DocView;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.read.ReaderContext;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.encryption.AccessPermission;
import org.apache.pdfbox.pdmodel.encryption.StandardProtectionPolicy;

import java.io.File;
import java.io.IOException;

/**
 * Sets or removes the password security of the open document: the document is saved, rewritten
 * encrypted (or plain) beside itself, put in place of the file and opened again.
 */
public class PWD_StandardSupport {
    final DocView documentView;

    public PWD_StandardSupport() {
        documentView = AppContext.getInstance().getReaderContext().getDocView();
    }

    /** Shows the password and permission settings of the open document. */
    public void showSettings() {
        PWD_SettingFragment dialog = new PWD_SettingFragment(AppContext.getInstance().getReaderContext().getMainFrame().getActivity());
        dialog.setSupport(this);
        dialog.show();
    }

    /** Whether the open document is protected by a password. */
    public boolean isEncrypted() {
        DM_Document doc = documentView.getDocument();
        return doc != null && doc.getSecurityType() != 0;
    }

    /** Encrypts with the passwords set (null when off) and, with an owner password, these rights. */
    void encrypt(String userPassword, String ownerPassword, AccessPermission permissions) {
        run(userPassword == null ? "" : userPassword, ownerPassword == null ? "" : ownerPassword, permissions, false);
    }

    public void removeSecurity() {
        run(null, null, null, true);
    }

    private void run(final String userPassword, final String ownerPassword, final AccessPermission permissions,
                     final boolean remove) {
        final DM_Document doc = documentView.getDocument();
        if (doc == null)
            return;
        final String path = doc.getFileDescriptor().filePath;
        final String oldPassword = doc.getPassword();
        final ReaderContext reader = AppContext.getInstance().getReaderContext();
        reader.getDocumentManager().saveDocument(path, false, new ResultCallback<DM_Document, Integer, Integer>() {
            @Override
            public void onResult(final boolean success, DM_Document d, Integer p2, Integer p3) {
                AppContext.getInstance().getThreadManager().execute(new Runnable() {
                    @Override
                    public void run() {
                        final boolean ok = success
                                && rewrite(path, oldPassword, userPassword, ownerPassword, permissions, remove);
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

    static boolean rewrite(String path, String oldPassword, String userPassword, String ownerPassword,
                           AccessPermission permissions, boolean remove) {
        File file = new File(path);
        File tmp = new File(path + ".pwd");
        try {
            PDDocument pdf = Loader.loadPDF(file, oldPassword == null ? "" : oldPassword);
            try {
                if (remove) {
                    pdf.setAllSecurityToBeRemoved(true);
                } else {
                    StandardProtectionPolicy policy = new StandardProtectionPolicy(ownerPassword, userPassword,
                            permissions == null ? new AccessPermission() : permissions);
                    policy.setEncryptionKeyLength(128);
                    pdf.protect(policy);
                }
                pdf.save(tmp);
            } finally {
                pdf.close();
            }
            return tmp.renameTo(file);
        } catch (IOException e) {
            tmp.delete();
            return false;
        }
    }
}
