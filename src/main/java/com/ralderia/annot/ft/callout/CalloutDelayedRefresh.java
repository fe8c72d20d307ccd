/*
 * Runnable that the key listener posts after a configuration change; it keeps a reference back to
 * that listener.
 */
package com.ralderia.annot.ft.callout;

class CalloutDelayedRefresh implements Runnable {
    final CalloutKeyListener parent;
    
    CalloutDelayedRefresh(CalloutKeyListener p) {
        parent = p;
    }

    @Override
    public void run() {
    }
}
