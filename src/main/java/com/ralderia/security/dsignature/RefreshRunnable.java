/*
 * When run, it asks the handler's certSigner to reload certificates with both flags true, handing
 * over a RefreshCallback built around this runnable.
 */
package com.ralderia.security.dsignature;

class RefreshRunnable implements Runnable{
    final SignatureHandler owner;
    final SignResultCallback callback;
    

    RefreshRunnable(SignatureHandler owner,SignResultCallback callback){
        this.owner = owner;
        this.callback = callback;
    }
    @Override
    public void run() {
        owner.certSigner.loadCerts(true,true,new RefreshCallback(this));
    }

}
