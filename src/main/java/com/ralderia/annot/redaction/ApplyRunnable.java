/*
 * Posted after a successful purchase result, it shows the apply warning dialog with an
 * ApplyEventCallback wired back to this chain.
 */
package com.ralderia.annot.redaction;

class ApplyRunnable implements Runnable {

    final PurchaseResultListener listener;

    ApplyRunnable(PurchaseResultListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.subscribeCallback.menuListener.owner.showApplyWarning(new ApplyEventCallback(this));
    }

}
