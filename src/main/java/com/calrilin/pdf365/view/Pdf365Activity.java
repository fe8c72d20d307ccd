/*
 * Web-view screen that loads a conversion service page and supplies that page with files picked
 * from the device. initData reads the title, URL, convert type and mode from the intent extras,
 * then appends the channel to the URL and saves it as serviceUrl. loadData then either uploads
 * through the ConvertPresenter or asks it for a token. loadServiceUrl wraps serviceUrl, plus
 * optional file and user details, into a "service" query parameter. The page's file-chooser
 * requests are stored as pending callbacks, fulfilled in onActivityResult, and cleared once used
 * or on destroy.
 */
package com.calrilin.pdf365.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.widget.ImageView;

import com.calrilin.config.AppConstants;
import com.calrilin.pdf365.presenter.ConvertPresenter;
import com.ralderia.app.AppContext;
import com.fx.arouterbase.accountmodule.AccountManager;
import com.fx.reader.accountmodule.camera.helper.CameraActivityHelper;
import com.fx.reader.accountmodule.constants.AccountConstants;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.lantelix.commonlibrary.base.BaseConstants;
import com.lantelix.commonlibrary.base.mvp.BasePresenter;
import com.lantelix.commonlibrary.utils.FilePickerUtils;
import com.lantelix.commonlibrary.utils.StringUtils;
import com.lantelix.commonlibrary.x5web.view.BaseX5WebViewPresenterActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class Pdf365Activity extends BaseX5WebViewPresenterActivity implements Pdf365View {
    private String fileName;
    /**
     * Pending chooser callback for the single-Uri openFileChooser request; at most one is held at
     * a time, and it is cleared after delivery.
     */
    protected ValueCallback<Uri> uploadCallback;//文件上传
    /**
     * Pending chooser callback for the Uri-array onShowFileChooser request, cleared after
     * delivery.
     */
    protected ValueCallback<Uri[]> uploadCallbacks;//文件上传
    protected String convertMode;
    protected String serviceUrl;

    protected String convertType;

    @Override
    protected BasePresenter initPresenter() {
        return createPresenter();
    }

    /**
     * Subclasses may override this to supply another ConvertPresenter. The casts in loadData,
     * setFileName and retryConvert assume the presenter is one.
     */
    protected ConvertPresenter<Pdf365View> createPresenter() {
        return new ConvertPresenter<>();
    }

    @Override
    public void initView() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initWidget() {

    }

    @Override
    public void initData() {
        // Without extras the method returns before setupWebView, so no fields are filled and
        // loadData later stops at its empty-url check.
        Bundle pb = this.getIntent().getExtras();
        if (pb== null){
            return;
        }
        title = pb.getString(BaseConstants.KEY_TITLE);
        url = pb.getString(BaseConstants.KEY_URL);
        convertType = pb.getString(AppConstants.KEY_CONVERT_TYPE);
        convertMode =  pb.getString(AppConstants.KEY_CONVERT_MODE);
        // The channel is appended once here. serviceUrl keeps that suffixed base, and
        // loadServiceUrl later embeds it in the service parameter.
        if (!StringUtils.isEmpty(url)){
            url = url + AppContext.getInstance().getChannel(this);
            serviceUrl = url;
        }
        setupWebView(false);
    }

    @Override
    protected void loadData() {
        if (StringUtils.isEmpty(url)){
            return;
        }
        // A non-empty convert type means a file conversion to upload with its mode; otherwise only
        // a token is requested for this view.
        if (!StringUtils.isEmpty(convertType)){
            ((ConvertPresenter)presenter).upload(convertType,convertMode);
        }else {
            ((ConvertPresenter)presenter).fetchToken(this,false);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The latest URL is recorded so the file-chooser failure paths can reload it. Returning
        // false lets the web view load the URL itself.
        this.url = url;
        return false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        onPageLoaded(url);

    }

    @Override
    public void loadServiceUrl(String serviceUrl) {
        try {
            if (StringUtils.isEmpty(fileName)){
                // The whole service value is URL-encoded, so its own query stays inside a single
                // parameter. For example, base "B" with serviceUrl "S" gives "B&service=" followed
                // by "S" encoded.
                url = serviceUrl+"&service="+ URLEncoder.encode(this.serviceUrl,"utf-8");
            }else{
              // With a file name, agent, fileInfo and usrId are added to serviceUrl before
              // encoding. The account info must then hold a user entity. If encoding throws, url
              // keeps its previous value, and that value is loaded below.
              url=  serviceUrl+"&service="
              + URLEncoder.encode(this.serviceUrl+"?agent="
                      + AppContext.getInstance().getChannel(AppContext.getInstance().getApplicationContext())
                      + "&fileInfo=" + this.fileName
                      + "&usrId=" + AccountManager.getInstance().getAccountInfo().userInfoEntity.userId, "utf-8");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        webView.loadUrl(url);
    }


    @Override
    public void openFileChooser(ValueCallback callback, String s, String s1) {
        uploadCallback = callback;
        // Both chooser entry points open the same picker with FILE_REQUEST_CODE, and
        // onActivityResult matches the result by that code.
        FilePickerUtils.pickFile(this, FILE_REQUEST_CODE);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback callback, WebChromeClient.FileChooserParams fileChooserParams) {
        uploadCallbacks = callback;
        FilePickerUtils.pickFile(this, FILE_REQUEST_CODE);
        // Returning true tells the web view this activity handles the chooser and will answer the
        // stored callback.
        return true;
    }

    public final int FILE_REQUEST_CODE = 10000;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == FILE_REQUEST_CODE){
            handleFileChooserResult(resultCode,data);
        }
    }

    public void handleFileChooserResult(int resultCode, Intent data) {
        if (resultCode == RESULT_OK && data != null && data.getData() != null ){
            // A picked file with no pending callback cannot be delivered. The user is told to
            // retry, and when no file name is set the current page is reloaded.
            if (this.uploadCallback == null && this.uploadCallbacks == null){
                showToast("文件获取失败,请重试");
                if (StringUtils.isEmpty(fileName)){
                    webView.loadUrl(url);
                }
                return;
            }
            // The single-Uri callback takes priority. The Uri-array callback receives the Uri
            // wrapped in a one-element array.
            if (uploadCallback != null) {
                uploadCallback.onReceiveValue(data.getData());
                uploadCallback = null;
            } else {
                Uri[] uris = new Uri[]{data.getData()};
                uploadCallbacks.onReceiveValue(uris);
                uploadCallbacks = null;
            }
        }else{
            showToast("文件获取失败,请重试");
            // On cancel or a missing result, each held callback receives null, so the page's
            // pending request is answered and the field is cleared for the next pick.
            if (uploadCallback != null) {
                uploadCallback.onReceiveValue(null);
                uploadCallback = null;
            }
            if (uploadCallbacks != null) {
                uploadCallbacks.onReceiveValue(null);
                uploadCallbacks = null;
            }
            if (StringUtils.isEmpty(fileName)){
                webView.loadUrl(url);
            }
            return;
        }
    }

    @Override
    public void setFileName(String fileName) {
        // The name is stored before the token request, so any later loadServiceUrl call takes its
        // file-name branch.
        this.fileName = fileName;
        ((ConvertPresenter)presenter).fetchToken(this,false);
    }

    @Override
    public void retryConvert() {
        ((ConvertPresenter)presenter).fetchToken(this,false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        uploadCallback = null;
        uploadCallbacks = null;
    }

    @Override
    protected void onMenuClick(ImageView imgMenu, String s) {
        CameraActivityHelper.getInstance().startCamera(this);
    }

    @Override
    protected void openFile(String filePath) {
        CameraActivityHelper.getInstance().openFile(this,filePath);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Bundle bundle = getIntent().getExtras();
        // The empty check guards the equals call against a missing source. Only screens opened
        // with SOURCE_PAGE_BACK broadcast ACTION_PAGE_BACK locally after the normal back handling.
        if (bundle != null && !TextUtils.isEmpty(bundle.getString(AccountConstants.KEY_SOURCE)) && bundle.getString(AccountConstants.KEY_SOURCE).equals(AccountConstants.SOURCE_PAGE_BACK)) {
            Intent intent = new Intent();
            intent.setAction(AccountConstants.ACTION_PAGE_BACK);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
    }
}
