/*
 * A Runnable that hides the given message box when it runs.
 */
package com.ralderia.module.connectpdf;

class ConnectPdfRefreshTask implements Runnable {
    final MessageBox messageBox;

    ConnectPdfRefreshTask(MessageBox messagebox)
    {
        messageBox = messagebox;
    }

    @Override
    public void run()
    {
        messageBox.hideBox();
    }
}
