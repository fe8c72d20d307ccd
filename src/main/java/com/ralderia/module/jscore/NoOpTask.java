/*
 * Holds a tool handler reference, and its run does nothing.
 */
package com.ralderia.module.jscore;

class NoOpTask implements Runnable {
    final JSC_ToolHandler toolHandler;

    NoOpTask(JSC_ToolHandler h) {
        this.toolHandler = h;
    }

    public void run() {
    }
}
