package com.lantelix.commonlibrary.x5web.view;

/**
 * Shows the page whose title and address the intent's extras name (agreements, help pages).
 */
public class CommonX5WebViewActivity extends BaseX5WebViewActivity {
}
