/*
 * Plugs a tool handler into the reader's tool manager and, when connected PDF is enabled, adds a
 * notification group and item to the main popup menu and registers an app event listener. An inner
 * class exposed to JavaScript answers named function calls from web content. One of those calls
 * clears the notification flag on the menu item that setupMenu creates, so it depends on setupMenu
 * having run.
 */
package com.ralderia.module.jscore;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.AppModule;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.StringUtil2;

public class JSC_Module implements AppModule
{
    AppContext             app              = AppContext.getInstance();
    Context                 context          = app.getApplicationContext();
    com.ralderia.read.ReaderContext readerContext = app.getReaderContext();

    JSC_ToolHandler         toolHandler      = new JSC_ToolHandler();

    com.ralderia.view.menu.ToolItem   connectedMenuItem;
    
    class NotifyJsInterface {
        private static final String TRUE  = "true";
        private static final String FALSE = "false";

        @JavascriptInterface
        public String DispatchFun(String param1, String strFunName, String param2) {
            if (StringUtil2.isEmpty(strFunName)) {
                return "";
            }
            switch (strFunName) {
                case "Embedded_Ph_Rd": {
                    // Answers the string "true", not a boolean, because the bridge returns
                    // strings.
                    return TRUE;
                }
                case "AllMessagesAreChecked": {
                    // Clears the flag only when it is set, so repeated calls leave the item
                    // unchanged.
                    if (connectedMenuItem.hasNotification()) {
                        connectedMenuItem.setHasNotification(false);
                    }
                    return "";
                }
            }
            return "";
        }
    }

    @Override
    public String getName() {
        return "JSCoreModule";
    }

    @Override
    public boolean loadModule() {
        toolHandler.init();
        readerContext.getToolManager().addTool(toolHandler);
        
        setupMenu();

        return true;
    }

    @Override
    public boolean unloadModule() {
        return true;
    }
    
    void setupMenu(){
        if (com.ralderia.config.AppConfig.connectedPdfEnabled) {
            // The same callback instance is handed to the click listener below.
            final NotificationChecker callback = new NotificationChecker(this);
            // main menu
            com.ralderia.view.menu.PopupManager menu = readerContext.getMainFrame().getPopupManager();
            // Group 8 is added only when missing, so calling setupMenu again adds no duplicate
            // group.
            if (readerContext.getMainFrame().getPopupManager().getEntry(8) == null) {
                menu.addEntry(new com.ralderia.view.menu.ViewBarEntry(8, AppResource.getString("connected_pdf_menu_group", R.string.connected_pdf_menu_group)));
            }
            // Builds the item once per module. Later calls reuse it and do not add it to the menu
            // again.
            if (connectedMenuItem == null) {
                connectedMenuItem = new com.ralderia.view.menu.ToolItem(AppContext.getInstance().getApplicationContext(), 9, AppResource.getString("", R.string.fx_string_notification),
                    R.drawable._70000_more_cpdf_notify, new NotifyMenuClickListener(this, callback));
                menu.addItem(8, connectedMenuItem);
            }

            // observer with menu
            AppContext.getInstance().getEventManager().registerListener(new AppEventListener(this));
        }
    }
}
