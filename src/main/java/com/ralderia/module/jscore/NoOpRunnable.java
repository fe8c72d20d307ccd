package com.ralderia.module.jscore;

/**
 * Runnable whose run does nothing; it only keeps the DownloadStartListener that created it.
 */
class NoOpRunnable implements Runnable
{
    final DownloadStartListener listener;

    NoOpRunnable(DownloadStartListener downloadListener)
    {
        listener = downloadListener;
    }

    @Override
    public void run()
    {
    }
}
