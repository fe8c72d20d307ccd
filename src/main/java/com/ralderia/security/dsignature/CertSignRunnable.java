/*
 * Defers one signing request: when run, it calls the job's handler signPage with the job's page,
 * rectangle and callback plus this certificate's file path.
 */
package com.ralderia.security.dsignature;

import com.ralderia.security.cert.melvevel.CertFileInfo;

class CertSignRunnable implements Runnable {
    final SignJob owner;
    final CertFileInfo certData;
    CertSignRunnable(SignJob owner,CertFileInfo certData){
        this.owner = owner;
        this.certData = certData;
    }
    
    @Override
    public void run() {
        owner.handler.signPage(owner.pageIndex,owner.rect,owner.callback,certData.filePath);
      }
}
