package com.ralderia.module.jscore;

import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.event.AppLifecycleAdapter;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.StringUtil2;

class FileChooserChromeClient extends WebChromeClient
{
    /** The result listener. */
    AppLifecycleAdapter resultListener;
    /** The file path callback. */
    ValueCallback<Uri> filePathCallback;
    /** The file path callbacks. */
    ValueCallback<Uri[]> filePathCallbacks;
    final WebPageDialogTask task;
    /**
     * Instantiates a new file chooser chrome client.
     *
     * @param task the WebPageDialogTask
     */
    FileChooserChromeClient( WebPageDialogTask task )
    { this.task = task;
        resultListener = new FileChooserResultListener(this);
    }

    /**
     * Start file chooser.
     *
     * @param pathCallback the path callback
     * @param pathCallbacks the path callbacks
     * @param acceptType the accept type
     */
    void startFileChooser(ValueCallback pathCallback, ValueCallback<Uri[]> pathCallbacks, String acceptType )
    {
            if (pathCallback != null)
            filePathCallback = pathCallback;
            else
            filePathCallbacks = pathCallbacks;

        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(acceptType);

            AppContext.getInstance().getEventManager().registerListener(resultListener);
        // 19001 is the request code checked by FileChooserResultListener
        AppContext.getInstance().getMainActivity().startActivityForResult(Intent.createChooser(intent, AppResource.getString("cloud_uploadfile_title", R.string.cloud_uploadfile_title)), 19001);

    }

    /**
     * Open file chooser.
     *
     * @param data
     *            the data
     */
    public void openFileChooser(ValueCallback<Uri> data)
    {
        startFileChooser(data, null, "*/*");
    }

    /**
     * Open file chooser.
     *
     * @param data
     *            the data
     * @param acceptType
     *            the accept type
     */
    public void openFileChooser(ValueCallback data, String acceptType)
    {
        String type = StringUtil2.isEmpty(acceptType) ? "*/*" : acceptType.split("/")[0] + "/*";
        startFileChooser(data, null, type);

    }

    public void openFileChooser(ValueCallback<Uri> data, String acceptType, String capture)
    {
        String type = StringUtil2.isEmpty(acceptType) ? "*/*" : acceptType.split("/")[0] + "/*";
        startFileChooser(data, null, type);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback, FileChooserParams chooserParams)
    {
        String acceptType = "*/*";
        if( chooserParams != null )
        if( chooserParams.getAcceptTypes() != null && chooserParams.getAcceptTypes().length > 0 )
        acceptType = chooserParams.getAcceptTypes()[0].split("/")[0] + "/*";

        startFileChooser(null, callback, acceptType );
        return true;
    }
}
