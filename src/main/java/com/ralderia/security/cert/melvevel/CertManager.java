package com.ralderia.security.cert.melvevel;

import com.ralderia.app.AppContext;
import com.ralderia.app.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The certificate files kept for signing in the program's "cert" folder: PKCS#12 files (.pfx,
 * .p12) and certificates (.cer), read again on each loadCerts.
 */
public class CertManager {
    /** Hears the certificates found, on the UI thread. */
    public interface LoadCallback {
        void onLoaded(List<CertFileInfo> certs);
    }

    final CertSigner signer;
    private final List<CertFileInfo> certs = new ArrayList<CertFileInfo>();

    public CertManager(CertSigner signer) {
        this.signer = signer;
    }

    public static File getCertDir() {
        return new File(FileUtils.getAppDirectory(), "cert");
    }

    /**
     * readDetails parses each .cer file (PKCS#12 files need their password first); dropExpired
     * leaves out certificates read as expired.
     */
    public void loadCerts(final boolean readDetails, final boolean dropExpired, final LoadCallback callback) {
        AppContext.getInstance().getThreadManager().execute(new Runnable() {
            @Override
            public void run() {
                final List<CertFileInfo> found = scan(readDetails, dropExpired);
                AppContext.getInstance().getThreadManager().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (certs) {
                            certs.clear();
                            certs.addAll(found);
                        }
                        if (callback != null)
                            callback.onLoaded(found);
                    }
                });
            }
        });
    }

    private List<CertFileInfo> scan(boolean readDetails, boolean dropExpired) {
        List<CertFileInfo> found = new ArrayList<CertFileInfo>();
        File[] files = getCertDir().listFiles();
        if (files == null)
            return found;
        for (File file : files) {
            String name = file.getName().toLowerCase();
            boolean cer = name.endsWith(".cer");
            if (!file.isFile() || !(cer || name.endsWith(".pfx") || name.endsWith(".p12")))
                continue;
            CertFileInfo info = new CertFileInfo();
            info.fileName = file.getName();
            info.filePath = file.getPath();
            info.checked = cer;
            if (readDetails && cer) {
                info.certDetail = signer.loadCertFile(file.getPath());
                if (info.certDetail == null)
                    continue;
                info.issuer = info.certDetail.issuer;
                info.publisher = info.certDetail.publisher;
                info.serialNumber = info.certDetail.serialNumber;
                if (dropExpired && info.certDetail.expired)
                    continue;
            }
            found.add(info);
        }
        return found;
    }
}
