package com.ralderia.security.dsignature;

import android.graphics.Bitmap;
import android.graphics.RectF;

import com.ralderia.app.AppContext;
import com.ralderia.app.util.FileUtils;
import com.ralderia.security.cert.melvevel.CertFileInfo;

import java.io.File;

/**
 * Prepares a signature off the UI thread: the signer's certificate file is copied to the cache (the
 * copy is deleted after signing) and the signature image kept; the signing itself starts on the UI
 * thread.
 */
class SignJob implements Runnable {
    final SignatureHandler handler;
    final Bitmap bitmap;
    final String filePath;
    final int pageIndex;
    final RectF rect;
    final SignCompleteCallback callback;

    SignJob(SignatureHandler handler, Bitmap bitmap, String filePath, int pageIndex, RectF rect,
            SignCompleteCallback callback) {
        this.handler = handler;
        this.bitmap = bitmap;
        this.filePath = filePath;
        this.pageIndex = pageIndex;
        this.rect = rect;
        this.callback = callback;
    }

    @Override
    public void run() {
        CertFileInfo signer = handler.signData;
        if (signer == null || bitmap == null) {
            postFailure();
            return;
        }
        File copy = new File(FileUtils.getCacheDir(), "sign_" + System.currentTimeMillis() + ".pfx");
        handler.copyFile(signer.filePath, copy.getPath());
        if (!copy.exists()) {
            postFailure();
            return;
        }
        CertFileInfo certData = new CertFileInfo();
        certData.filePath = copy.getPath();
        certData.fileName = signer.fileName;
        certData.password = signer.password;
        handler.signedBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, false);
        handler.signController.signer = certData;
        handler.signController.documentPath = filePath;
        AppContext.getInstance().getThreadManager().getMainHandler().post(new CertSignRunnable(this, certData));
    }

    private void postFailure() {
        AppContext.getInstance().getThreadManager().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                callback.onComplete(false);
            }
        });
    }
}
