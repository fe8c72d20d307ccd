package com.ralderia.security.dsignature;

import com.ralderia.security.cert.melvevel.CertFileInfo;
import com.ralderia.security.cert.melvevel.CertManager;

import java.util.List;

/**
 * Hands the outcome of a certificate reload to the caller of SignatureHandler.refreshView.
 */
class RefreshCallback implements CertManager.LoadCallback {
    final RefreshRunnable owner;

    RefreshCallback(RefreshRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onLoaded(List<CertFileInfo> certs) {
        if (owner.callback != null)
            owner.callback.onResult(certs != null && !certs.isEmpty());
    }
}
