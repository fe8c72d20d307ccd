/*
 * Builds and shows a full-screen dialog that holds a WebView, loads the URL into it and stores the
 * dialog in result.mResult. run prepares the WebView: user agent, phone margin, navigation state
 * client, file chooser client and download handler. It gives the WebView to the callback before
 * any client is set or a page loads. setupToolbars then puts the navigation buttons in the top bar
 * on pads, or on phones in a bottom bar that hides on touch and returns through a floating button.
 * Dismissing the dialog destroys the WebView through WebViewDestroyCallback.
 */
package com.ralderia.module.jscore;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.common.AppResult;
import com.ralderia.app.common.ResultCallback;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.DensityUtil;
import com.ralderia.app.util.StringUtil2;
import com.ralderia.app.util.WebViewUtil;
import com.ralderia.module.connectpdf.ConnectPdfUtil;
import com.ralderia.view.dialog.match.UIMatchDialog;
import com.ralderia.view.toolbar.ITB_BaseBar;
import com.ralderia.view.toolbar.items.BaseToolBar;
import com.ralderia.view.toolbar.items.BottomToolBar;
import com.ralderia.view.toolbar.items.TitleView;

final class WebPageDialogTask implements Runnable
{
    /** The context. */
    final Context context;
    /**
     * Receives true and the WebView before the clients are set and the URL loads, so anything
     * added there, such as the "external" interface from JsInterfaceCallback, is in place for the
     * first page.
     */
    final ResultCallback callback;
    /** The title. */
    final String title;
    /** The url. */
    final String url;
    /** The result. */
    final AppResult result;
    /** The dialog. */
    UIMatchDialog dialog;

    /**
     * Instantiates a new web page dialog task.
     *
     * @param context the context
     * @param callback the callback 
     * @param title the title
     * @param url the url
     * @param result the result
     */
    WebPageDialogTask(Context context, ResultCallback callback , String title, String url, AppResult result)
    {
        this.context = context;
        this.callback = callback;
        this.title = title;
        this.url = url;
        this.result = result;
    }

    @Override
    public void run()
    {
        dialog = new UIMatchDialog(context, R.style.rd_dialog_fullscreen_style, false);
            dialog.setTitleStyle(1);
            dialog.setBackButtonVisible(false);
        // The same two buttons go to NavStateWebViewClient and to setupToolbars, so enable-state
        // updates reach them in whichever bar holds them.
        final TitleView navBackButton = new TitleView(AppContext.getInstance().getApplicationContext());
        final TitleView navForwardButton = new TitleView(AppContext.getInstance().getApplicationContext());
        // The dialog's own title area is found by id here; setupToolbars later empties it and
        // fills it with the toolbar.
        LinearLayout alertTitle = (LinearLayout)dialog.getRootView().findViewById(R.id.dlg_top_title);
        RelativeLayout webview_relative = (RelativeLayout) View.inflate(context, R.layout._50000_connectedpdf_homepage_webview, null);
        RelativeLayout homepage_bottom_bar = (RelativeLayout)webview_relative.findViewById(R.id.homepage_bottom_bar);
        WebView webview = (WebView) webview_relative.findViewById(R.id.homepage_webview);
        WebViewUtil.initWebView(webview, null, true);
        // Set the user agent
        if(!StringUtil2.isEmpty((CharSequence) ConnectPdfUtil.getUserAgent()))
        {
            webview.getSettings().setUserAgentString(ConnectPdfUtil.getUserAgent());
        }
        
        boolean isPad = AppContext.getInstance().getAppDisplay().isPad();
        // On phones the web view gets a bottom margin equal to the bottom bar height, so the bar
        // does not cover page content; pads get no bottom bar. The cast relies on the inflated
        // layout giving RelativeLayout parameters.
        if (!isPad)
        {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) webview.getLayoutParams();
            params.setMargins(0, 0, 0, AppResource.getDimension("", R.dimen.ui_bottombar_height));
        }
        // Called here, before the clients and the load, for the reason given at the callback
        // field.
        if (callback != null) callback.onResult(true, webview, null, null);
        // This client updates the back and forward buttons on every resource load.
        webview.setWebViewClient(new NavStateWebViewClient(this, navBackButton, webview, navForwardButton));
        // The chrome client answers file inputs in the page by starting a chooser with request
        // code 19001.
        webview.setWebChromeClient(new FileChooserChromeClient(this));
        webview.setDownloadListener(new DownloadStartListener(this));
        
        // The content is set before setupToolbars, which adds the floating show button into
        // webview_relative.
        dialog.setContentView(webview_relative);
        setupToolbars(webview_relative, alertTitle, homepage_bottom_bar, navBackButton, navForwardButton, webview, dialog, isPad, title);
        
        // The load starts before the dialog is shown, and the dismiss callback is set before show,
        // so closing the dialog always reaches it.
        webview.loadUrl(url);
        dialog.setDismissCallback(new WebViewDestroyCallback(this, webview));
        dialog.show();
        // Set last, so if any earlier step throws, mResult never receives the dialog.
        result.mResult = dialog;
    }
    
    /**
     * Setup toolbars.
     *
     * @param webview_relative the webview relative
     * @param alertTitle the alert title
     * @param homepage_bottom_bar the homepage bottom bar
     * @param navBackButton the nav back button
     * @param navForwardButton the nav forward button
     * @param webview the webview
     * @param dialog the dialog
     * @param isPad the is pad
     * @param title the title
     */
    private void setupToolbars(RelativeLayout webview_relative, LinearLayout alertTitle, RelativeLayout homepage_bottom_bar, final TitleView navBackButton, final TitleView navForwardButton, final WebView webview, final UIMatchDialog dialog, boolean isPad, String title)
    {
        // Both bars are created on every call; on pads the bottom one is never added to a layout.
        ITB_BaseBar tb_top_toolbar = new BaseToolBar(AppContext.getInstance().getApplicationContext());
        ITB_BaseBar tb_bottom_toolbar = new BottomToolBar(AppContext.getInstance().getApplicationContext());
        // Top-left back button that closes the dialog through DialogDismissClickListener, rather
        // than navigating the page.
        TitleView dlg_back_btn = new TitleView(AppContext.getInstance().getApplicationContext(), R.drawable._70000_rd_back_normal);
        dlg_back_btn.setText(AppResource.getString("atb_hm_back_button", R.string.atb_hm_back_button));
        tb_top_toolbar.addItem(dlg_back_btn, ITB_BaseBar.TB_Position.Position_LT);
        tb_top_toolbar.setTitle(title);
        // Pads place back and forward at the right of the top bar; the back button gets a text
        // margin of 12 and a width of 120.
        if (isPad)
        {
            navBackButton.setImageRes(AppResource.getIdentifier(AppResource.R2.drawable, "", R.drawable._50000_cpdf_homepage_back_pressed));
            navBackButton.setTextMargin(12);
            navBackButton.setWidth(120);

            navForwardButton.setImageRes(AppResource.getIdentifier(AppResource.R2.drawable, "", R.drawable._50000_cpdf_homepage_next_pressed));

            tb_top_toolbar.addItem(navBackButton, ITB_BaseBar.TB_Position.Position_RB);
            tb_top_toolbar.addItem(navForwardButton, ITB_BaseBar.TB_Position.Position_RB);
        }
        else
        {
            // Phones center both buttons in the bottom bar, spaced 90 dp apart.
            navBackButton.setImageRes(AppResource.getIdentifier(AppResource.R2.drawable, "",R.drawable._50000_cpdf_homepage_back_pressed));
            AppContext.getInstance().getAppDisplay();
            tb_bottom_toolbar.setSpacing(DensityUtil.dp2px(90.0f));

            navForwardButton.setImageRes(AppResource.getIdentifier(AppResource.R2.drawable, "", R.drawable._50000_cpdf_homepage_next_pressed));
            
            tb_bottom_toolbar.addItem(navBackButton, ITB_BaseBar.TB_Position.Position_CENTER);
            tb_bottom_toolbar.addItem(navForwardButton, ITB_BaseBar.TB_Position.Position_CENTER);
        }
        // Both start disabled because nothing has loaded yet; NavStateWebViewClient enables them
        // once history exists.
        navBackButton.setEnabled(false);
        navForwardButton.setEnabled(false);
        dlg_back_btn.setOnClickListener(new DialogDismissClickListener(this, dialog));
        navBackButton.setOnClickListener(new WebBackClickListener(this, webview));
        navForwardButton.setOnClickListener(new WebForwardClickListener(this, webview));

        // Whatever the dialog's title area held is replaced by the top toolbar.
        alertTitle.removeAllViews();
        alertTitle.addView(tb_top_toolbar.getContentView());
        
        RelativeLayout hpBottomBar = homepage_bottom_bar;

        // The bottom bar is always emptied but filled only on phones, so on pads it stays blank.
        hpBottomBar.removeAllViews();
        if (!isPad)
        {
            hpBottomBar.addView(tb_bottom_toolbar.getContentView());
        }
        
        if (!isPad)
        {
            // The floating show button starts hidden because the bar starts visible; the two
            // listeners below swap these states.
            final ImageView mBottomBarShowButton = new ImageView(AppContext.getInstance().getApplicationContext());
            mBottomBarShowButton.setImageResource(AppResource.getIdentifier(AppResource.R2.drawable, "_50000_cpdf_homepage_toolbar_show", R.drawable._50000_cpdf_homepage_toolbar_show));
            mBottomBarShowButton.setVisibility(View.GONE);

            mBottomBarShowButton.setOnClickListener(new ShowBarClickListener(this, homepage_bottom_bar, mBottomBarShowButton));
            // Pins the button to the bottom-right corner with 10 dp margins on both sides.
            RelativeLayout.LayoutParams bottombarParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            bottombarParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            bottombarParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            AppContext.getInstance().getAppDisplay();
            bottombarParams.rightMargin = DensityUtil.dp2px(10.0f);
            AppContext.getInstance().getAppDisplay();
            bottombarParams.bottomMargin = DensityUtil.dp2px(10.0f);
            
            webview_relative.addView(mBottomBarShowButton, bottombarParams);
            
            // Hiding is tied to touches on the web view; showing is tied to clicks on the floating
            // button.
            webview.setOnTouchListener(new HideBarTouchListener(this, homepage_bottom_bar, mBottomBarShowButton));
        }
    }
}
