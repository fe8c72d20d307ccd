package com.lantelix.commonlibrary.x5web.view;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lantelix.commonlibrary.activity.BaseActivity;
import com.lantelix.commonlibrary.base.BaseConstants;
import com.lantelix.commonlibrary.core.screenshot.ScreenShotListenManager;
import com.lantelix.commonlibrary.log.Logger;
import com.lantelix.commonlibrary.net.retrofit.download.FileDownloader;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;

/**
 * A web page screen: a bar with back, title and menu buttons over the web view. The page's title
 * and address come from the BaseConstants extras; subclasses change the steps of onCreate
 * (readIntentExtras, initData, checkPermissions, loadData) and react to the page's events.
 */
public abstract class BaseX5WebViewActivity extends BaseActivity {
    protected WebView webView;
    protected String title;
    protected String url;
    protected TextView titleText;
    protected ImageView menuImage;
    protected ProgressBar progressBar;
    private ScreenShotListenManager screenShotManager;

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(buildContentView());
        screenShotManager = ScreenShotListenManager.newInstance(this);
        screenShotManager.setListener(new ScreenShotListenManager.OnScreenShotListener() {
            @Override
            public void onShot(String imagePath) {
                onScreenshotTaken();
            }
        });
        initView();
        initWidget();
        initListener();
        readIntentExtras();
        initData();
        checkPermissions();
        loadData();
    }

    View buildContentView() {
        int barHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        ImageView back = new ImageView(this);
        back.setImageResource(android.R.drawable.ic_menu_revert);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        bar.addView(back, new LinearLayout.LayoutParams(barHeight, barHeight));
        titleText = new TextView(this);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleText.setSingleLine(true);
        titleText.setGravity(Gravity.CENTER);
        bar.addView(titleText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        menuImage = new ImageView(this);
        menuImage.setImageResource(android.R.drawable.ic_menu_more);
        menuImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMenuClick(menuImage, url);
            }
        });
        bar.addView(menuImage, new LinearLayout.LayoutParams(barHeight, barHeight));
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barHeight));
        FrameLayout content = new FrameLayout(this);
        webView = new WebView(this);
        content.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        content.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barHeight / 8, Gravity.TOP));
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return root;
    }

    /** Views of the subclass, after the content view is set. */
    public void initView() {
    }

    protected void initWidget() {
    }

    protected void initListener() {
    }

    /** Extras the subclass reads before initData. */
    public void readIntentExtras() {
    }

    /** Reads the page's title and address and sets the web view up. */
    public void initData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            title = extras.getString(BaseConstants.KEY_TITLE);
            url = extras.getString(BaseConstants.KEY_URL);
        }
        setupWebView(false);
    }

    /** Permissions the page needs before it loads. */
    protected void checkPermissions() {
    }

    /** Loads the page. */
    protected void loadData() {
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    /**
     * Turns scripts and storage on and routes the page's events to this screen; useCache lets the
     * page come from the cache when it is there.
     */
    protected void setupWebView(boolean useCache) {
        if (!TextUtils.isEmpty(title)) {
            setToolbarTitle(title);
            titleText.setText(title);
        }
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setCacheMode(useCache ? WebSettings.LOAD_CACHE_ELSE_NETWORK : WebSettings.LOAD_DEFAULT);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return BaseX5WebViewActivity.this.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                onStartLoading();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                BaseX5WebViewActivity.this.onPageFinished(view, url);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                if (TextUtils.isEmpty(title)) {
                    titleText.setText(pageTitle);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
                return BaseX5WebViewActivity.this.onShowFileChooser(view, callback, params);
            }
        });
        webView.setDownloadListener(new android.webkit.DownloadListener() {
            @Override
            public void onDownloadStart(String fileUrl, String userAgent, String disposition, String mimeType, long length) {
                downloadAndOpen(fileUrl);
            }
        });
        initJsBridge();
    }

    /** Script interfaces the page calls, added once the web view is set up. */
    public void initJsBridge() {
    }

    /** true when the screen handled the address itself and the web view must not load it. */
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    public void onPageFinished(WebView view, String url) {
        onPageLoaded(url);
    }

    /** The page at url finished loading. */
    protected void onPageLoaded(String url) {
        onStopLoading();
        if (TextUtils.isEmpty(title) && webView.getTitle() != null) {
            titleText.setText(webView.getTitle());
        }
    }

    protected void onStartLoading() {
        progressBar.setVisibility(View.VISIBLE);
    }

    protected void onStopLoading() {
        progressBar.setVisibility(View.GONE);
    }

    /** The page asks for a file (old web views); the subclass answers through callback. */
    public void openFileChooser(ValueCallback callback, String acceptType, String capture) {
        callback.onReceiveValue(null);
    }

    /** The page asks for files; false lets the web view answer that none was chosen. */
    public boolean onShowFileChooser(WebView webView, ValueCallback callback, WebChromeClient.FileChooserParams fileChooserParams) {
        return false;
    }

    /** The bar's menu button was pressed while the page at pageUrl is shown. */
    protected void onMenuClick(ImageView imgMenu, String pageUrl) {
        webView.reload();
    }

    /** A file the page offered was downloaded to filePath. */
    protected void openFile(String filePath) {
        com.ralderia.app.util.MediaUtil.openFile(this, filePath);
    }

    void downloadAndOpen(String fileUrl) {
        String name = Uri.parse(fileUrl).getLastPathSegment();
        if (name != null) {
            name = new File(name).getName();
        }
        final File target = new File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(),
                TextUtils.isEmpty(name) || ".".equals(name) || "..".equals(name) ? "download" : name);
        FileDownloader.getInstance().download(this, target, fileUrl, new FileDownloader.DownloadListener() {
            @Override
            public void onStart() {
                onStartLoading();
            }

            @Override
            public void onProgress(int percent) {
                progressBar.setProgress(percent);
            }

            @Override
            public void onFinish(File file) {
                onStopLoading();
                openFile(file.getPath());
            }

            @Override
            public void onFail(String errorInfo) {
                onStopLoading();
                showToast("下载失败");
            }
        });
    }

    /** A system screenshot was taken while the page was shown. */
    protected void onScreenshotTaken() {
        Logger.log("screenshot of " + url);
    }

    @Override
    protected void onResume() {
        super.onResume();
        screenShotManager.startListen();
    }

    @Override
    protected void onPause() {
        screenShotManager.stopListen();
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
