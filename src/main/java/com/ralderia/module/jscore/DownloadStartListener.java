/*
 * Handles a download started in the web page dialog by handing its URL to the system as an
 * ACTION_VIEW intent, launched from the main activity.
 */
package com.ralderia.module.jscore;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

import com.ralderia.app.AppContext;

class DownloadStartListener implements DownloadListener
{
    final WebPageDialogTask task;

    DownloadStartListener(WebPageDialogTask task)
    {
        this.task = task;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentlength)
    {
        try
        {
            String curUrl = url.replaceFirst("blob:", "");
            AppContext.getInstance().getThreadManager().runOnUiThread(new NoOpRunnable(this));
            Uri uri = Uri.parse(curUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            AppContext.getInstance().getMainActivity().startActivity(intent);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
