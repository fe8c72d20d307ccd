package com.ralderia.module.jscore;

import android.content.Context;
import android.webkit.WebView;

import java.util.ArrayList;

/**
 * A plug-in page: which plug-in shows it, from which file, and its tags (viewId is the panel view
 * it fills, 0 for none; tag tells the views apart).
 */
public class HtmlPanelView extends WebView {
    int viewId;
    int tag;
    String pluginName;
    String htmlPath;
    /** The page loaded when the view is shown with nothing loaded yet. */
    String defaultUrl;
    /** Until the page has loaded, scripts ("javascript:" urls) wait in pendingScripts. */
    boolean pageLoaded;
    ArrayList<String> pendingScripts = new ArrayList<String>();

    public HtmlPanelView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
    }

    /** Runs script now, or once the page has loaded. */
    void runScript(String script) {
        if (pageLoaded)
            evaluateJavascript(script, null);
        else
            pendingScripts.add("javascript:" + script);
    }
}
