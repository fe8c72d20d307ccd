/*
 * Sets the pin tool manager's current visibility from a Boolean, which must not be null because it
 * is unboxed.
 */
package com.ralderia.module.jscore;

class PinToolModeSetter implements Runnable {
    final JSC_ToolHandler toolHandler;
    final Boolean enabled;

    PinToolModeSetter(JSC_ToolHandler h, Boolean bl) {
        this.toolHandler = h;
        this.enabled = bl;
    }

    public void run() {
        this.toolHandler.mPinToolMgr.setCurrentVisible(this.enabled.booleanValue());
    }
}
