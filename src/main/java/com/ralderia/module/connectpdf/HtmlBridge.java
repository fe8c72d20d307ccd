/*
 * Exposes methods to JavaScript in a WebView. DispatchFun maps a method name to an action code and
 * answers with a string, usually "True", "False" or "". It can check whether a file exists, open a
 * document through the home controller, dismiss the optional dialog, or return the open document's
 * version id. logout writes messages to the debug log, and openUrlInBrowser hands a URL to the
 * browser.
 */
package com.ralderia.module.connectpdf;

import android.app.Dialog;
import android.webkit.JavascriptInterface;

import com.ralderia.app.AppContext;
import com.ralderia.app.logger.AppLogger;
import com.ralderia.app.util.StringUtil2;
import com.ralderia.doc.model.DM_Document;

import java.io.File;

public class HtmlBridge {

    /**
     * Optional: it is null after the no-argument constructor, so every dismiss checks for null
     * first.
     */
    private Dialog dialog;

    public HtmlBridge() {

    }

    public HtmlBridge(Dialog dialog) {
        this.dialog = dialog;
    }

    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    @JavascriptInterface
    public void logout(String msg) {
        AppLogger.debug("HTML LOG", "--- ### HTJS, HTML LOGOUT ### --- " + msg);
    }

    /**
     * Unknown or empty method names give an empty string. For example, methodName "IsFileExist"
     * with params "/sdcard/a.pdf" maps to action 1 and returns "True" only when that file exists,
     * and "False" when params is empty.
     */
    @JavascriptInterface
    public String DispatchFun(String logFlag, String methodName, String params) {

        if (StringUtil2.isEmpty((CharSequence) methodName)) {
            return "";
        }

        int action = -1;
        switch (methodName) {
            case "OpenFile":
                action = 2;
                break;
            case "IsFileExist":
                action = 1;
                break;
            case "CloseBrowserDialog":
                action = 3;
                break;
            case "Embedded_Ph_Rd":
                action = 0;
                break;
            case "GetVersionID":
                action = 4;
                break;
            default:
                break;
        }

        switch (action) {
            case 0:
                return "True";
            case 1:
                if (!StringUtil2.isEmpty((CharSequence) params)) {
                    AppLogger.debug("file", params);
                    if (fileExists(params)) {
                        return "True";
                    }
                }
                return "False";
            case 2:
                // When a document is already open, asking for the same path only dismisses the
                // dialog and does not load it again; a different path goes to the home controller.
                // With nothing open the request is passed on by openDocument. Either way the
                // answer is "True", not whether opening worked.
                if (AppContext.getInstance().getReaderContext().getDocView().getDocument() != null) {
                    if (isCurrentDocument(params)) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    } else {
                        AppContext.getInstance().getHomeController().openDocument(params);
                    }
                } else {
                    openDocument(params);
                }
                return "True";
            case 3:
                if (dialog != null) {
                    dialog.dismiss();
                }
                return "True";
            case 4:
                DM_Document doc = AppContext.getInstance().getReaderContext().getDocView().getDocument();
                if (doc != null) {
                    return doc.getCpdfVersionId();
                }
                return "";
            default:
                break;
        }
        return "";
    }

    @JavascriptInterface
    public String openUrlInBrowser(String uri) {
        StringUtil2.openInBrowser(StringUtil2.getEnv(StringUtil2.defaultEnv), uri);
        return "";
    }

    /**
     * Matches by exact string equality with the open document's file path, so a differently
     * written path to the same file does not count as current.
     */
    private boolean isCurrentDocument(String filePath) {
        DM_Document doc = AppContext.getInstance().getReaderContext().getDocView().getDocument();
        if (doc != null) {
            if (filePath.equals(doc.getFileDescriptor().filePath)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Any exception from File.exists, such as a SecurityException, is treated as the file not
     * existing.
     */
    private boolean fileExists(String filePath) {
        if (StringUtil2.isEmpty((CharSequence) filePath)) {
            return false;
        }
        boolean exist;
        try {
            exist = new File(filePath).exists();
        } catch (Exception e) {
            return false;
        }
        if (!exist) {
            return false;
        }
        return true;
    }

    private boolean openDocument(String filePath) {
        AppContext.getInstance().getHomeController().openDocument(filePath);
        return true;
    }

}
