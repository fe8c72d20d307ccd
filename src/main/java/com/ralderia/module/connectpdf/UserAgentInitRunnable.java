/*
 * Posted by ConnectPdfUtil.getUserAgent so that updateUserAgent runs on the main thread.
 */
package com.ralderia.module.connectpdf;

final class UserAgentInitRunnable implements Runnable {
    @Override
    public void run() {
        ConnectPdfUtil.updateUserAgent();
    }
}
