/*
 * Static helpers for a document reader, most of which move annotations between the in-memory model
 * and an XML text record. Outgoing, AnnotRecord.fromAnnot copies a DM_Annot into string fields and
 * toXml writes them as one element named after the lowercase type. Incoming, fromXml and
 * parseFields fill an AnnotRecord, and AnnotWrapper exposes it through the annotation data
 * interfaces, parsing the strings on each getter call; createAnnot then loads the target page and
 * hands the wrapper to a page callback. Both directions share the small formatters and parsers
 * (rectangles, point lists, flag names, colours), so a format change must be made on both sides.
 * The rest checks a document's server binding, checks offline expiry, opens a web page dialog and
 * loads density-scaled icons, all through the AppContext singleton and its reader context.
 */
package com.ralderia.module.jscore;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.annot.circle.CIR_CIRAnnot;
import com.ralderia.annot.circle.CIR_SQAnnot;
import com.ralderia.annot.fileattachment.FAT_Annot;
import com.ralderia.annot.fileattachment.FileAttachmentData;
import com.ralderia.annot.ft.callout.CO_Annot;
import com.ralderia.annot.ft.callout.CalloutData;
import com.ralderia.annot.ft.typewriter.TW_Annot;
import com.ralderia.annot.ft.typewriter.TypewriterData;
import com.ralderia.annot.ink.IA_Annot;
import com.ralderia.annot.ink.InkPointsProvider;
import com.ralderia.annot.inserttext.CaretData;
import com.ralderia.annot.inserttext.IST_Annot;
import com.ralderia.annot.line.LINE_Annot;
import com.ralderia.annot.line.LineData;
import com.ralderia.annot.polygon.PolygonProperties;
import com.ralderia.annot.stamp.STP_Annot;
import com.ralderia.annot.stamp.StampData;
import com.ralderia.annot.text.TA_Annot;
import com.ralderia.annot.text.TextIconTypes;
import com.ralderia.annot.text.TextNoteData;
import com.ralderia.annot.tm.TextMarkupAnnot;
import com.ralderia.annot.tm.highlight.HLT_Annot;
import com.ralderia.annot.tm.squiggly.SQG_Annot;
import com.ralderia.annot.textmarkup.strikeout.STO_Annot;
import com.ralderia.annot.tm.underline.UNL_Annot;
import com.ralderia.app.AppContext;
import com.ralderia.app.common.SimpleCallback;
import com.ralderia.app.common.AppParams;
import com.ralderia.app.common.AppResult;
import com.ralderia.app.common.ResultCallback;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.DeviceInfo;
import com.ralderia.app.util.FileUtils;
import com.ralderia.app.util.StringUtil2;
import com.ralderia.app.util.TextBuilder;
import com.ralderia.config.AppConfig;
import com.ralderia.doc.model.AnnotProperties;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_PointF;
import com.ralderia.doc.model.DM_RectF;
import com.ralderia.module.connectpdf.ConnectPdfHelper;
import com.ralderia.module.connectpdf.ConnectPdfUtil;
import com.ralderia.module.connectpdf.account.AppFoxitAccount;
import com.ralderia.security.cert.melvevel.HexCodec;
import com.ralderia.view.dialog.PermissionDialog;
import com.ralderia.view.dialog.match.UIMatchDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.XMLWriter;

/**
 * Holds no state of its own; every member is static and reads the current document, activity and
 * managers through AppContext, so the reader context must exist before any method that touches it
 * is called.
 */
public class UiTaskRunner {

    /**
     * cpdf 账号绑定前置条件检查
     * 
     */
    public static void run(final ResultCallback<Void, Void, Void> callback) {
        // A document without a connected-pdf id needs no check
        String docId = AppContext.getInstance().getReaderContext().getDocView().getDocument().getCpdfDocId();
        // The callback reports success with null values here and on the two early returns below,
        // so callers treat "nothing to check" the same as a passed check.
        if (StringUtil2.isEmpty((CharSequence) docId)) {
            callback.onResult(true, null, null, null);
            return;
        }
        
        // Only a non-empty endpoint that differs from AppConfig.getNone() reaches the prompt; an
        // empty endpoint or that sentinel returns success at once.
        String endPoint = AppContext.getInstance().getReaderContext().getDocView().getDocument().getCpdfEndPoint();

        // When the prompt is shown, this method returns without calling the callback; the result
        // arrives later through the dialog's button listeners.
        if (!StringUtil2.isEmpty((CharSequence) endPoint)) {
            if (StringUtil2.isEqual((CharSequence) endPoint, (CharSequence) AppConfig.getNone())) {
                callback.onResult(true, null, null, null);
                return;
            }
        } else {
            callback.onResult(true, null, null, null);
            return;
        }
        // Ask if the user wants to connect to the document's server
        showServerChangePrompt(endPoint, callback);
    }

    /**
     * Shows a dialog which asks the user whether to connect to the given server.
     * 
     * @param endpoint The server end point.
     * @param callback
     * The callback that receives the user action.
     */
    static void showServerChangePrompt(String endpoint, final ResultCallback<Void, Void, Void> callback) {
        // The dialog needs the main frame's activity, so this may run only while that activity
        // exists and on the UI thread.
        final PermissionDialog dialog = new PermissionDialog(AppContext.getInstance().getReaderContext().getMainFrame().getActivity());
        // The permission dialog has a text field that this prompt does not use, so it is hidden
        // and only the message and the two buttons remain.
        dialog.getInputEditText().setVisibility(View.GONE);
        dialog.setTitle(AppResource.getString("", R.string.fx_string_information));
        dialog.getOkButton().setText(AppResource.getString("", R.string.cpdf_account_signin_to_connect));
        // Back-press and outside-touch dismissal are both turned off, so the user must leave
        // through one of the two buttons whose listeners are set below.
        dialog.getDialog().setCancelable(false);
        dialog.getDialog().setCanceledOnTouchOutside(false);
        String msg = AppResource.getString("", R.string.cpdf_account_change_server_prompt);

        // The endpoint is put into the localized message through String.format, so the resource
        // must hold a matching placeholder.
        msg = String.format(msg, endpoint);
        
        dialog.getPromptView().setText(msg);
        dialog.show();
        // Only the cancel listener gets the dialog and the callback; the sign-in listener is built
        // without them.
        dialog.getOkButton().setOnClickListener(new SignInClickListener());
        dialog.getCancelButton().setOnClickListener(new PromptDismissListener(dialog, callback));
    }

    public static UIMatchDialog openWebPage(Context context, String url, String title, ResultCallback<WebView, Void, Void> callback) {
        // AppResult serves as an out-parameter: the task runs on the calling thread through run(),
        // not on a new thread, and leaves the dialog in mResult, which is cast and returned; if it
        // stores nothing the result is null.
        AppResult result = new AppResult();
        new WebPageDialogTask(context, callback, url, title, result).run();
        
        return (UIMatchDialog) result.mResult;
    }

    /**
     * check offline expired.
     * 
     * @param dataFrom
     *            (AppParams) 1: download date and time, 2: offline days
     * @param result
     *            (AppParams) 0: 1 if expired, else 0; 1: true if the date could not be parsed
     * @return always 0
     */
    public static int checkOfflineExpired(AppParams dataFrom, AppParams result) {
        // dataFrom slot 1 holds the download date and time as text and slot 2 the allowed offline
        // days; result slot 0 gets 1 for expired and 0 for valid, and slot 1 gets true when
        // parsing fails.
        int valid = 1;
        String date = (String) dataFrom.getValue(1);
        Integer offlineExpired = (Integer) dataFrom.getValue(2);
        String date_date = date.split("")[0];
        String date_time = "";
        if (date.split("").length >= 2) {
            date_time = date.split("")[1];
            // A time with no minutes or seconds is padded to the end of that hour or minute: "10"
            // becomes "10:59:59" and "10:30" becomes "10:30:59", while "10:30:15" is kept.
            int size = date_time.split(":").length;
            if (size == 1) {
                date_time += ":59:59";
            } else if (size == 2) {
                date_time += ":59";
            }
        }
        String downloadDate = date_date + " " + date_time;

        try {
            Date downloadDateTime = StringUtil2.getDateFormat().parse(downloadDate);
            long downloadDateTimeLong = downloadDateTime.getTime();
            // The trailing long literal makes the last multiplication long, so the day count
            // becomes milliseconds; for example 7 days adds 7 × 86,400,000 = 604,800,000 ms to the
            // download time.
            long fileExpiredTimeLong = downloadDateTimeLong + offlineExpired * 24 * 60 * 60 * 1000l;
            String expirationDateTime = StringUtil2.formatTime(fileExpiredTimeLong);
            String nowDateTime = ConnectPdfHelper.currentUtcTime();
            // A compareDate result of 1 or 0 is read as now being at or after the expiry time,
            // which marks the file expired and shows the toast; any other result marks it valid.
            int result1 = StringUtil2.compareDate(nowDateTime, expirationDateTime);
            if (result1 == 1 || result1 == 0) {
                valid = 1;
                result.setValue(0, valid);
                AppContext.getInstance().getToastManager().show(AppResource.getString("cpdf_drm_offline_expired", R.string.cpdf_drm_offline_expired));
            } else {
                valid = 0;
                result.setValue(0, valid);
            }
        } catch (ParseException e) {
            e.printStackTrace();
            result.setValue(1, true);
            AppContext.getInstance().getToastManager().show(AppResource.getString("cpdf_drm_offline_expired", R.string.cpdf_drm_offline_expired));
        }
        // The return value is 0 on every path; callers must read the outcome from result.
        return 0;
    }

    /**
     * Builds a semicolon-terminated list of key:value pairs for the device name, model and MAC
     * address, ending with the platform name; the MAC lookup uses the main frame activity.
     */
    static String buildDeviceInfo() {
        TextBuilder sb = new TextBuilder();
        sb.append("deviceName:").append(DeviceInfo.getDeviceName()).append(";");
        sb.append("deviceModel:").append(DeviceInfo.getDeviceModel()).append(";");
        sb.append("mac:").append(DeviceInfo.getMacAddress(AppContext.getInstance().getReaderContext().getMainFrame().getActivity())).append(";");
        sb.append("").append("Android").append(";");
        return sb.toString();
    }

    /**
     * Collapses the plain, typewriter and callout free-text names into "FreeText" and returns
     * every other type unchanged.
     */
    static String normalizeType(DM_Annot annot) {
        String type = annot.getType();
        if (type.equals("FreeText"))
            type = "FreeText";
        else if (type.equals("FreeTextTypewriter"))
            type = "FreeText";
        else if (type.equals("FreeTextCallout"))
            type = "FreeText";
        return type;
    }

    /**
     * Same mapping for wrappers; AnnotWrapper.getType returns "FreeTextTypewriter" or
     * "FreeTextCallout" for freetext records, and this folds both back into one name.
     */
    static String normalizeType(AnnotWrapper annot) {
        String type = annot.getType();
        if (type.equals("FreeText"))
            type = "FreeText";
        else if (type.equals("FreeTextTypewriter"))
            type = "FreeText";
        else if (type.equals("FreeTextCallout"))
            type = "FreeText";
        return type;
    }

    /**
     * Each listed type either returns itself at once or returns itself only when the intent is
     * empty, falling through to return the intent otherwise. For example ("Line", null) gives
     * "Line", ("Line", "X") gives "X", ("Square", "X") gives "Square", and an unlisted type such
     * as ("Foo", "X") gives "".
     */
    static String resolveTypeWithIntent(String type, String intent) {
        if (type.equals("Line")) {
            if (StringUtil2.isEmpty((CharSequence) intent))
                return type;
        } else if (type.equals("Text")) {
            return type;
        } else if (type.equals("FreeText")) {
            if (StringUtil2.isEmpty((CharSequence) intent))
                return type;
        } else if (type.equals("FreeTextTypewriter")) {
            if (StringUtil2.isEmpty((CharSequence) intent))
                return type;
        } else if (type.equals("FreeTextCallout")) {
            if (StringUtil2.isEmpty((CharSequence) intent))
                return type;
        } else if (type.equals("Square")) {
            return type;
        } else if (type.equals("Circle")) {
            return type;
        } else if (type.equals("Polygon")) {
            if (StringUtil2.isEmpty((CharSequence) intent))
                return type;
        } else if (type.equals("PolyLine")) {
            if (StringUtil2.isEmpty((CharSequence) intent))
                return type;
        } else if (type.equals("Highlight")) {
            return type;
        } else if (type.equals("Underline")) {
            return type;
        } else if (type.equals("Squiggly")) {
            return type;
        } else if (type.equals("StrikeOut")) {
            if (StringUtil2.isEmpty((CharSequence) intent))
                return type;
        } else if (type.equals("Caret")) {
            if (StringUtil2.isEmpty((CharSequence) intent))
                return type;
        } else if (type.equals("")) {
            return type;
        } else if (type.equals("Popup")) {
            return type;
        } else if (type.equals("Screen")) {
            if (StringUtil2.isEmpty((CharSequence) intent))
                return type;
        } else if (type.equals("Link")) {
            return type;
        } else if (type.equals("InstaSign")) {
            return type;
        } else if (type.equals("Stamp")) {
            return type;
        } else if (type.equals("Redact")) {
            return type;
        } else if (!type.equals("Widget")) {
            return "";
        }
        // Widgets and types with an intent resolve to the intent
        return intent;
    }

    static String resolveAnnotType(DM_Annot annot) {
        return resolveTypeWithIntent(annot.getType(), annot.getIntent());
    }

    static String resolveAnnotType(AnnotWrapper annot) {
        return resolveTypeWithIntent(annot.getType(), annot.getIntent());
    }

    /**
     * Returns an empty string for a null annotation and for any type that fromAnnot does not
     * handle, since that method returns null for them.
     */
    static String annotToXml(DM_Annot annot) {
        if (annot == null)
            return "";
        AnnotRecord rec = AnnotRecord.fromAnnot(annot);
        if (rec == null)
            return "";
        return rec.toXml();
    }

    static int addAnnot(AnnotWrapper annot, ResultCallback<DM_Annot, AnnotWrapper, Void> callback) {
        // The page loads asynchronously; the returned 0 does not mean success, and the outcome
        // reaches the caller only through AnnotAddCallback.
        loadAnnotPage(annot, new AnnotAddCallback(callback, annot));
        return 0;
    }

    static AnnotWrapper createAnnot(final String annotXml, final String cuserId, boolean useFileScheme,
                                    final ResultCallback<DM_Annot, AnnotWrapper, Void> callback) {
        // A parse failure is the only early exit that notifies the callback, with false and null
        // values.
        AnnotRecord rec = AnnotRecord.fromXml(annotXml);
        if (rec == null) {
            if (callback != null) {
                callback.onResult(false, null, null, null);
            }
            return null;
        }
        // The caller's user id replaces any id that parseFields read from the XML.
        rec.cuserId = cuserId;
        // Records without page, type or name return null without calling the callback, so callers
        // must also check the return value.
        if (rec == null || StringUtil2.isEmpty((CharSequence) rec.page)
                || StringUtil2.isEmpty((CharSequence) rec.type)
                || StringUtil2.isEmpty((CharSequence) rec.name))
            return null;
        // The wrapper is returned at once while the page loads; AnnotEditCallback receives the
        // result later for the same wrapper.
        AnnotWrapper annot = new AnnotWrapper(rec, useFileScheme);
        loadAnnotPage(annot, (new AnnotEditCallback(callback, annot)));
        return annot;
    }

    static void loadAnnotPage(AnnotWrapper annot, ResultCallback<DM_Annot, Void, Void> addPageCallback) {
        // With no open document the method returns without calling addPageCallback, so that
        // callback never runs in this case.
        if(AppContext.getInstance().getReaderContext().getDocView().getDocument() == null){
            return;
        }

        // The page index comes from the record's page attribute, parsed on demand by getPageIndex;
        // the false flag and the page callback are passed through to the document unchanged.
        AppContext.getInstance().getReaderContext().getDocView().getDocument()
        .getPage(annot.getPageIndex(), false, new AddAnnotPageCallback(addPageCallback, annot));
    }

    static String resolvePath(String path, String url, boolean useFileScheme) {
        // Paths that start with "http" are taken as absolute and returned unchanged.
        if (path.startsWith("http"))
            return path;
        String text = path;

        // Leading dots and slashes are both stripped, so "./img/a.png" and "../img/a.png" both
        // become "img/a.png" and resolve against the url's own directory.
        while (text.startsWith("."))
            text = text.substring(1);
        while (text.startsWith("/"))
            text = text.substring(1);

        // A base url without any slash leaves no directory to resolve against, so the original
        // path is returned.
        int i = url.lastIndexOf("/");
        if (i < 0)
            return path;

        String ret = url.substring(0, i) + "/" + text;
        if (ret.startsWith("/") && useFileScheme)
            ret = "file://" + ret;

        return ret;
    }

    static String getDensitySuffix() {
        float d = AppContext.getInstance().getApplicationContext().getResources().getDisplayMetrics().density;
        String s = "";
        // Buckets the screen density at the 1.5 and 2.0 thresholds that getDensityScale also uses.
        if (d < 1.5f || d == 1.5f)
            s = "";
        else if (d < 2.0f || d == 2.0f)
            s = "";
        else if (!(d < 3.0f)) {
            int cmp = d > 3.0f ? 1 : d == 3.0f ? 0 : -1;
        }
        return s;
    }

    static float getDensityScale() {
        float d = AppContext.getInstance().getApplicationContext().getResources().getDisplayMetrics().density;
        // Scales density against its bucket's reference value: 1.0 gives about 0.667, 1.5 and 2.0
        // give 1, 1.75 gives 0.875, and 3.5 gives about 1.167.
        if (d < 1.5f || d == 1.5f)
            return d / 1.5f;
        else if (d < 2.0f || d == 2.0f)
            return d / 2.0f;
        else
            return d / 3.0f;
    }

    static String getIconPath(String url) {
        String s = getDensitySuffix();
        // Inserts "android-" and the density suffix before the extension, so "icons/save.png"
        // becomes "icons/save" + "android-" + suffix + ".png"; the url must contain a '.', or
        // substring throws.
        int i = url.lastIndexOf('.');
        return url.substring(0, i) + "android-" + s + url.substring(i);
    }

    static String getPressedIconPath(String url) {
        String s = getDensitySuffix();
        // Same as getIconPath, but with the "p_android-" marker used for the pressed-state icon.
        int i = url.lastIndexOf('.');
        return url.substring(0, i) + "p_android-" + s + url.substring(i);
    }

    static void prepareDrawable(BitmapDrawable drawable) {
        // A null drawable is ignored, so loadDrawable can pass on a failed load without checking
        // it.
        if (drawable == null)
            return;
        float d = getDensityScale();
        int e = AppContext.getInstance().getApplicationContext().getResources().getDisplayMetrics().densityDpi;
        // The target density is the device dpi times the bucket scale; for example density 2.625
        // at 420 dpi gives scale 0.875 and a target of 367 dpi, so the bitmap is drawn scaled by
        // that ratio.
        int densityDpi = (int) (d * e);
        drawable.setTargetDensity(densityDpi);
    }

    /*
     * Loads an icon from a local path or over HTTP.
     */
    static BitmapDrawable loadDrawable(String url) {

        BitmapDrawable ret = null;
        // A leading "/" means a local file; anything else is fetched as a URL, so this performs
        // blocking network I/O on the calling thread and belongs on a worker thread such as one
        // started by execute.
        if (url.startsWith("/")) {
            ret = (BitmapDrawable) BitmapDrawable.createFromPath(url);
        } else {
            HttpURLConnection conn = null;
            try {
                URL u = new URL(url);
                conn = (HttpURLConnection) u.openConnection();
                conn.setRequestMethod("GET");
                conn.setRequestProperty("Content-Type", "application/json");
                conn.setRequestProperty("X-connectedpdf-UA", ConnectPdfUtil.buildUserAgent());
                if (!StringUtil2
                        .isEmpty((CharSequence) ConnectPdfUtil.getUserAgent())) {
                    conn.setRequestProperty("User-Agent", ConnectPdfUtil.getUserAgent());
                }
                conn.setRequestProperty("Accept-Language", ConnectPdfUtil.getLanguage());
                // Connect and read time out after 5 seconds each; any exception, timeouts
                // included, is swallowed and leaves ret null.
                conn.setConnectTimeout(5000);
                conn.setReadTimeout(5000);
                ret = (BitmapDrawable) BitmapDrawable.createFromStream(conn.getInputStream(), "normalIcon.png");
            } catch (Exception e) {
            } finally {
                // The connection is closed on both the success and the failure path.
                if (conn != null)
                    conn.disconnect();
            }
        }
        // Both the file and the network results go through density scaling, and a null result
        // passes through unchanged.
        prepareDrawable(ret);
        return ret;
    }

    /** Runs task off the UI thread. */
    static void execute(Runnable task) {
        AppContext.getInstance().getThreadManager().execute(task);
    }

    /** Runs task on the UI thread, as a success without values. */
    static void post(final SimpleCallback<Void, Void, Void> task) {
        AppContext.getInstance().getThreadManager().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Fires the callback as a success with no values, after the current UI-thread
                // work.
                task.onResult(true, null, null, null);
            }
        });
    }

    static int typeCodeOf(String typeStr) {
        // Maps section names to numeric codes, and any other name gives 10; switching on a null
        // string throws NullPointerException.
        switch (typeStr) {
            case "Comment":
                return 6;
            case "Protect":
                return 5;
            case "Connect":
                return 8;
            case "Form":
                return 7;
            default:
                return 10;
        }
    }

    /**
     * Reads "left,bottom,right,top", the order rectToString writes; for example "10,20,110,70"
     * gives left 10, bottom 20, right 110, top 70. Fewer than three commas or a non-number throws.
     */
    static DM_RectF parseRect(String text) {
        DM_RectF rec = new DM_RectF();
        int s = 0;
        int p = text.indexOf(',', s); // left,
        rec.left = Float.parseFloat(text.substring(s, p));
        s = p + 1;
        p = text.indexOf(',', s); // bottom,
        rec.bottom = Float.parseFloat(text.substring(s, p));
        s = p + 1;
        p = text.indexOf(',', s); // right,
        rec.right = Float.parseFloat(text.substring(s, p));
        s = p + 1; // top
        rec.top = Float.parseFloat(text.substring(s));

        return rec;
    }

    static String extractColor(String text) {
        // Returns the text between "color:" and the next ';', for example
        // "color:#FF0000;font-family:Arial" gives "#FF0000"; a ';' must follow the value, as in
        // the rich-text style fromAnnot writes.
        int s = text.indexOf("color:");
        s += 6;
        int e = text.indexOf(';', s);
        return text.substring(s, e);
    }

    static String flagsToString(int flags) {
        // Zero gives an empty string; otherwise the name of each set bit up to 512 is joined with
        // commas in bit order, so 4 | 64 = 68 gives "print,readonly". Higher bits are dropped.
        if (flags == 0)
            return "";
        StringBuffer sb = new StringBuffer("");
        if ((flags & 1) != 0)
            sb.append("invisible");
        if ((flags & 2) != 0) {
            if (sb.length() > 0)
                sb.append(",");
            sb.append("hidden");
        }
        if ((flags & 4) != 0) {
            if (sb.length() > 0)
                sb.append(",");
            sb.append("print");
        }
        if ((flags & 8) != 0) {
            if (sb.length() > 0)
                sb.append(",");
            sb.append("");
        }
        if ((flags & 16) != 0) {
            if (sb.length() > 0)
                sb.append(",");
            sb.append("norotate");
        }
        if ((flags & 32) != 0) {
            if (sb.length() > 0)
                sb.append(",");
            sb.append("noview");
        }
        if ((flags & 64) != 0) {
            if (sb.length() > 0)
                sb.append(",");
            sb.append("readonly");
        }
        if ((flags & 128) != 0) {
            if (sb.length() > 0)
                sb.append(",");
            sb.append("locked");
        }
        if ((flags & 256) != 0) {
            if (sb.length() > 0)
                sb.append(",");
            sb.append("togglenoview");
        }
        if ((flags & 512) != 0) {
            if (sb.length() > 0)
                sb.append(",");
            sb.append("lockedcontents");
        }
        return sb.toString();
    }

    /**
     * Null gives 0. The test uses contains, so a name that holds another name sets both bits:
     * "togglenoview" also sets 32 and "lockedcontents" also sets 128.
     */
    static int stringToFlags(String str) {
        if(str == null){
            return 0;
        }
        int flags = 0;
        if (str.contains("invisible"))
            flags |= 1;
        if (str.contains("hidden"))
            flags |= 2;
        if (str.contains("print"))
            flags |= 4;
        if (str.contains(""))
            flags |= 8;
        if (str.contains("norotate"))
            flags |= 16;
        if (str.contains("noview"))
            flags |= 32;
        if (str.contains("readonly"))
            flags |= 64;
        if (str.contains("locked"))
            flags |= 128;
        if (str.contains("togglenoview"))
            flags |= 256;
        if (str.contains("lockedcontents"))
            flags |= 512;
        return flags;
    }

    static String rectToString(DM_RectF rect) {
        // A null rectangle gives an empty string; otherwise the four values appear in the order
        // parseRect reads.
        if (rect == null)
            return "";
        String str = String.valueOf(rect.left) + ",";
        str += String.valueOf(rect.bottom) + ",";
        str += String.valueOf(rect.right) + ",";
        str += String.valueOf(rect.top);

        return str;
    }

    /**
     * Writes points as a flat "x,y,x,y" list with the last comma removed, for example
     * [(1,2),(3,4)] gives "1.0,2.0,3.0,4.0"; parsePoints reads this back, and an empty list gives
     * an empty string.
     */
    static String pointsToString(List<PointF> points) {
        StringBuffer sb = new StringBuffer("");
        for (PointF p : points) {
            sb.append(String.valueOf(p.x) + ",");
            sb.append(String.valueOf(p.y) + ",");
        }
        String str = sb.toString();
        if (points.size() == 0)
            return str;
        str = str.substring(0, str.length() - 1);
        return str;
    }

    static String borderStyleName(String style) {
        String s;
        // Any style not matched by the branches below becomes "solid".
        if (style.equals("")) {
            s = "dashed";
        } else if (style.equals("")) {
            s = "beveled";
        } else if (style.equals("")) {
            s = "inset";
        } else if (style.equals("")) {
            s = "underline";
        } else {
            s = "solid";
        }
        return s;
    }

    static String dashesToString(ArrayList<Float> dashes) {
        StringBuffer sb = new StringBuffer("");
        // Each dash length is truncated to an int, so [3.7, 2.0] gives "3,2"; an empty list gives
        // an empty string, which getDashes later reads as no dashes.
        for (Float f : dashes)
            sb.append(String.valueOf((int) ((float) f) + ","));
        String str = sb.toString();
        if (dashes.size() == 0)
            return str;
        str = str.substring(0, str.length() - 1);
        return str;
    }

    /**
     * Each stroke becomes "x,y;x,y;" with its trailing semicolon kept; parseInkList reads these
     * through parseVertices, which accepts that trailing ';'.
     */
    static ArrayList<String> inkListToStrings(ArrayList<ArrayList<PointF>> inkList) {
        ArrayList<String> strings = new ArrayList<String>();
        for (ArrayList<PointF> ptsArray : inkList) {
            StringBuffer sb = new StringBuffer("");
            for (PointF f : ptsArray) {
                sb.append(String.valueOf(f.x) + ",");
                sb.append(String.valueOf(f.y) + ";");
            }
            strings.add(sb.toString());
        }

        return strings;
    }

    static String calloutToString(DM_PointF startingPt, DM_PointF kneePt, DM_PointF endingPt) {
        // Writes the start, knee and end points as six comma-separated numbers, the layout that
        // getStartingPt, getKneePt and getEndingPt slice apart.
        return Float.toString(startingPt.x) + "," + Float.toString(startingPt.y) + "," + Float.toString(kneePt.x)
         + "," + Float.toString(kneePt.y) + "," + Float.toString(endingPt.x) + "," + Float.toString(endingPt.y);
    }
    
    static byte[] readFileBytes(String filePath) {
        FileInputStream fis = null;
        byte[] buffer = null;
        try {
            File file = new File(filePath);
            fis = new FileInputStream(file);
            // available() is taken as the file's length and read in one call; any exception is
            // printed and gives null instead of bytes.
            int size = fis.available();

            buffer = new byte[size];
            fis.read(buffer, 0, size);
            fis.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return buffer;
    }

    static ArrayList<Float> parseDashes(String text) {
        ArrayList<Float> ret = new ArrayList<Float>();

        // Splits on commas into floats, for example "3,2" gives [3.0, 2.0] and "5" gives [5.0]; an
        // empty string throws NumberFormatException, which is why getDashes checks for it first.
        int start = 0;
        int end = text.indexOf(',', start);
        while (end >= 0) {
            float val = Float.parseFloat(text.substring(start, end));
            start = end + 1;
            ret.add(val);
            end = text.indexOf(',', start);
        }
        float val = Float.parseFloat(text.substring(start));
        ret.add(val);

        return ret;
    }

    static PointF parsePoint(String text) {
        // Reads "x,y" into a point; input without a comma throws from substring.
        PointF retPoint = new PointF();
        int s = 0;
        int e = text.indexOf(',', s);
        retPoint.x = Float.parseFloat(text.substring(s, e));
        s = e + 1;
        retPoint.y = Float.parseFloat(text.substring(s));

        return retPoint;
    }

    /*
     * Parses "x1,y1,x2,y2,..." into points.
     */
    static ArrayList<PointF> parsePoints(String text) {
        ArrayList<PointF> points = new ArrayList<PointF>();
        PointF pt = null;
        int start = 0;
        // Reads x up to the next comma, then y; once no comma follows x, the rest of the text is
        // the last y and the loop ends. For example "1,2,3,4" gives (1,2), then x=3 with no comma
        // left, so y=4. Input must hold an even count of at least two values.
        int end = text.indexOf(',', start);
        while (true) {
            pt = new PointF();
            pt.x = Float.parseFloat(text.substring(start, end));
            start = end + 1;
            end = text.indexOf(',', start);
            if (end < 0 && start > 0) {
                pt.y = Float.parseFloat(text.substring(start));
                points.add(pt);
                break;
            }

            pt.y = Float.parseFloat(text.substring(start, end));
            points.add(pt);
            start = end + 1;
            end = text.indexOf(',', start);
        }

        return points;
    }

    static ArrayList<ArrayList<PointF>> parseInkList(ArrayList<String> inkListString) {
        ArrayList<ArrayList<PointF>> inkList = new ArrayList<ArrayList<PointF>>();
        // Each gesture string is parsed as ';'-separated pairs and copied point by point into a
        // new list.
        for (String ptsStr : inkListString) {
            ArrayList<PointF> Pts = new ArrayList<PointF>();
            ArrayList<PointF> points = parseVertices(ptsStr);
            for (PointF pt : points) {
                Pts.add(new PointF(pt.x, pt.y));
            }
            inkList.add(Pts);
        }

        return inkList;
    }

    /*
     * Parses "x1,y1;x2,y2;..." into points.
     */
    static ArrayList<PointF> parseVertices(String text) {
        ArrayList<PointF> points = new ArrayList<PointF>();
        // Null or empty text gives an empty list, so records without vertices are handled.
        if (text == null || text.length() == 0)
            return points;
        // A closing ';' is added when missing so the last pair is not skipped; for example
        // "1,2;3,4" becomes "1,2;3,4;" and gives [(1,2),(3,4)].
        if (text.charAt(text.length() - 1) != ';')
            text += ";";
        PointF pt = null;
        int start = 0;
        int end = text.indexOf(';');
        while (end >= 0) {
            pt = new PointF();
            String ptStr = text.substring(start, end);
            pt.x = Float.parseFloat(ptStr.substring(0, ptStr.indexOf(',')));
            pt.y = Float.parseFloat(ptStr.substring(ptStr.indexOf(',') + 1));
            points.add(pt);
            start = end + 1;
            end = text.indexOf(';', start);
        }

        return points;
    }

    static String parseFontName(String defStyle) {
        // Skips the six characters of "font: " and returns the trimmed text up to the next comma,
        // so the style must have a comma after the font name or substring throws.
        int e1 = 6;
        int e2 = defStyle.indexOf(',', e1);
        return defStyle.substring(e1, e2).trim();
    }

    static String lastHexColor(String defStyle) {
        // Returns the last seven characters, for example "…color:#FF0000" gives "#FF0000", so the
        // style must end with '#' and six hex digits.
        return defStyle.substring(defStyle.length() - 7);
    }

    static String afterFontFamily(String richTextStyle) {
        // Adds 12, the length of "font-family:", and returns everything after its last occurrence;
        // for example "…;font-family:Arial" gives "Arial", which relies on the family coming last,
        // as fromAnnot writes it.
        int p = richTextStyle.lastIndexOf("font-family:") + 12;
        return richTextStyle.substring(p);
    }

    static String parseDefaultFontSize(String defStyle) {
        int e2 = defStyle.indexOf("");
        int e1 = defStyle.lastIndexOf(' ', e2);
        return defStyle.substring(e1 + 1, e2);
    }

    static String parseRichFontSize(String richStyle) {
        int e2 = richStyle.indexOf("");
        int e1 = richStyle.lastIndexOf(':', e2);
        return richStyle.substring(e1 + 1, e2);
    }

    /**
     * Presents a parsed AnnotRecord as model annotation data. Nothing is validated up front: each
     * getter parses its string fields when called, so a malformed value throws from that getter,
     * and repeated calls parse it again.
     */
    static class AnnotWrapper
    implements
    PolygonProperties,
    InkPointsProvider,
    TextNoteData,
    TypewriterData,
    CalloutData,
    CaretData,
    StampData,
    AnnotProperties,
    TextMarkupAnnot,
    LineData,
    FileAttachmentData {
        protected AnnotRecord record;

        boolean useFileScheme;

        public AnnotWrapper(AnnotRecord rec, boolean useFileScheme) {
            record = rec;
            this.useFileScheme = useFileScheme;
        }

        // NM, Subject, Author
        @Override
        public String getSubject() {
            return record.subject;
        }

        @Override
        public String getNM() {
            return record.name;
        }

        @Override
        public String getAuthor() {
            return record.author;
        }

        @Override
        public String getContents() {
            // Carriage returns become newlines, for example "a\rb" gives "a\nb" and "\r\n" gives
            // two newlines; parsed records hold an empty string, not null, when the XML has no
            // contents element.
            if (record.contents == null)
                return null;
            if (record.contents.contains("\r")) {
                return record.contents.replace('\r', '\n');
            }
            return record.contents;
        }

        @Override
        public int getFlags() {
            if (record.flags == null)
                return 0;
            return stringToFlags(record.flags);
        }

        @Override
        public float getLineWidth() {
            // A missing width reads as 0, while a non-numeric width throws NumberFormatException.
            return record.width == null ? 0 : Float.valueOf(record.width);
        }

        @Override
        public String getCuserId() {
            return record.cuserId;
        }

        @Override
        public String getIntent() {
            return record.intent;
        }

        @Override
        public String getStartArrowStyleName() {
            return record.headStyle;
        }

        @Override
        public String getEndArrowStyleName() {
            return record.tailStyle;
        }

        @Override
        public boolean isCaption() {
            // Only the exact value "yes", which fromAnnot writes for captioned lines, counts as
            // true.
            if (record.caption == null)
                return false;
            return record.caption.equals("yes") ? true : false;
        }

        @Override
        public ArrayList<PointF> getCoords() {
            return parsePoints(record.coords);
        }

        @Override
        public String getIconName() {
            return record.icon == null ? "" : record.icon;
        }

        /**
         * Insets the bounding box by the fringe on each side; for example rect "0,0,100,50" with
         * fringe "5,5,5,5" gives 5,5,95,45. The fringe must be set, or parseRect throws.
         */
        @Override
        public DM_RectF getTextBBox() {
            DM_RectF ret = new DM_RectF();
            DM_RectF fr = parseRect(record.fringe);
            ret.left = getBBox().left + fr.left;
            ret.bottom = getBBox().bottom + fr.bottom;
            ret.right = getBBox().right - fr.right;
            ret.top = getBBox().top - fr.top;
            return ret;
        }

        @Override
        public String getFont() {
            // A rich-text style takes priority over the default style for both font name and size.
            return record.richTextStyle == null ? parseFontName(record.defaultStyle) : afterFontFamily(record.richTextStyle);
        }

        @Override
        public float getFontSize() {
            return record.richTextStyle == null ? Float.parseFloat(parseDefaultFontSize(record.defaultStyle)) : Float.parseFloat(parseRichFontSize(record.richTextStyle));
        }

        // The callout is stored as "x1,y1,x2,y2,x3,y3"
        @Override
        public com.ralderia.doc.model.DM_PointF getStartingPt() {
            // For "1,2,3,4,5,6" the second comma is at index 3, so substring(0,3) gives "1,2".
            int start = 0;
            int end = record.callout.indexOf(',', start) + 1;
            end = record.callout.indexOf(',', end);
            PointF pt = parsePoint(record.callout.substring(start, end));
            return new DM_PointF(pt.x, pt.y);
        }

        @Override
        public com.ralderia.doc.model.DM_PointF getKneePt() {
            // For "1,2,3,4,5,6" the knee pair starts after the second comma at index 4 and ends at
            // the fourth comma at index 7, giving "3,4".
            int start = 0;
            int end = record.callout.indexOf(',', start) + 1;
            end = record.callout.indexOf(',', end) + 1;
            start = end;
            end = record.callout.indexOf(',', start);
            end = record.callout.indexOf(',', end + 1);
            PointF pt = parsePoint(record.callout.substring(start, end));
            return new DM_PointF(pt.x, pt.y);
        }

        @Override
        public com.ralderia.doc.model.DM_PointF getEndingPt() {
            // For "1,2,3,4,5,6" the last comma is at index 9 and the one before it at 7, so the
            // text from index 8, "5,6", is the ending point.
            int end = record.callout.lastIndexOf(',');
            int start = record.callout.lastIndexOf(',', end - 1) + 1;
            PointF pt = parsePoint(record.callout.substring(start));
            return new DM_PointF(pt.x, pt.y);
        }

        @Override
        public ArrayList<Float> getDashes() {
            // Null and empty values both give null, so parseDashes never sees an empty string.
            if (record.dashes == null)
                return null;
            if (record.dashes.length() == 0)
                return null;
            return parseDashes(record.dashes);
        }

        @Override
        public String getReplyTo() {
            return record.replyTo;
        }

        @Override
        public String getReplyType() {
            return record.replyType;
        }

        @Override
        public int getPageIndex() {
            // A missing page reads as 0 and a non-numeric page throws; createAnnot has already
            // rejected records without a page.
            if (record.page == null)
                return 0;
            return Integer.valueOf(record.page);
        }

        @Override
        public String getType() {
            // Turns the lowercase XML element name into the model's type name: "fileattachment"
            // gives "FileAttachment", and "highlight" gives "Highlight" through the capitalising
            // default branch. Freetext splits on whether a callout is present, and an empty type
            // would throw from substring.
            String s = "";
            if (record.type.equals("fileattachment"))
                s = "FileAttachment";
            else if (record.type.equals("polyline"))
                s = "PolyLine";
            else if (record.type.equals("strikeout"))
                s = "StrikeOut";
            else if (record.type.equals("freetext") && record.callout == null)
                s = "FreeTextTypewriter";
            else if (record.type.equals("freetext") && record.callout != null)
                s = "FreeTextCallout";
            else
                s = record.type.substring(0, 1).toUpperCase() + record.type.substring(1);
            return s;
        }

        @Override
        public DM_RectF getBBox() {
            return record.rect == null ? new DM_RectF() : parseRect(record.rect);
        }

        @Override
        public int getColor() {
            // Typewriter free text takes its colour from the rich-text style, or else from the hex
            // colour at the end of the default style; an empty hex value gives 0.
            if (record.type.equals("freetext") && record.callout == null) {
                if (record.richTextStyle == null) {
                    String color = lastHexColor(record.defaultStyle);
                    color = color.replace("#", "");
                    if (StringUtil2.isEmpty((CharSequence) color))
                        return 0;
                    else
                        return AnnotUtil.convertColor(Integer.parseInt(color, 16));
                }

                String color = extractColor(record.richTextStyle);
                color = color.replace("#", "");
                if (StringUtil2.isEmpty((CharSequence) color))
                    return 0;
                else
                    return AnnotUtil.convertColor(Integer.parseInt(color, 16));
            } else if (record.type.equals("freetext") && record.callout != null) {
                // Callout free text has no colour attribute because fromAnnot clears it, so its
                // colour comes only from the rich-text style, and 0 when that style is missing.
                if (record.richTextStyle == null)
                    return 0;
                String color = extractColor(record.richTextStyle);
                color = color.replace("#", "");
                return AnnotUtil.convertColor(Integer.parseInt(color, 16));
            } else if (record.type.equals("freetext")) {
                if (record.richTextStyle == null)
                    return 0;
                String color = extractColor(record.richTextStyle);
                color = color.replace("#", "");
                return AnnotUtil.convertColor(Integer.parseInt(color, 16));
            }
            // Other types use the color attribute and fall back to the rich-text style; for
            // example "#FF8000" is parsed as 0xFF8000 and passed through AnnotUtil.convertColor,
            // as fromAnnot does in reverse.
            if (record.color == null) {
                if (record.richTextStyle == null)
                    return 0;
                String color = extractColor(record.richTextStyle);
                color = color.replace("#", "");
                return AnnotUtil.convertColor(Integer.parseInt(color, 16));
            }
            String color = record.color.replace("#", "");
            return AnnotUtil.convertColor(Integer.parseInt(color, 16));
        }

        @Override
        public int getOpacity() {
            if (record.opacity == null)
                return 255;
            // Scales the 0..1 opacity to 0..255 and truncates; "0.5" gives 127, and a missing
            // value gives 255, fully opaque.
            return (int) (255 * Float.parseFloat(record.opacity));
        }

        @Override
        public String getCreationDate() {
            return record.creationDate;
        }

        @Override
        public String getModifiedDate() {
            return record.modifiedDate;
        }

        @Override
        public long suppliedProperties() {
            return 36028793797738495L;
        }

        @Override
        public String getBorderStyle() {
            if (record.style != null) {
                if (record.style.equals("solid") || record.style.equals("cloudy"))
                    return "";
                else if (record.style.equals("dash"))
                    return "";
            }
            return record.style;
        }

        /**
         * Head first, then tail, the same indexes that fromAnnot reads with get(0) and get(1).
         */
        @Override
        public ArrayList<String> getEndingStyles() {
            ArrayList<String> ret = new ArrayList<String>();
            ret.add(record.headStyle);
            ret.add(record.tailStyle);
            return ret;
        }

        @Override
        public ArrayList<PointF> getEndingPoints() {
            // Start point first, then end point; both attributes must hold "x,y", or parsePoint
            // throws.
            ArrayList<PointF> ret = new ArrayList<PointF>();
            ret.add(parsePoint(record.startPoint));
            ret.add(parsePoint(record.endPoint));
            return ret;
        }

        @Override
        public String getModuleName() {
            // Text, caret and stamp records name one module; every other type keeps the initial
            // empty value.
            String value = "";
            if (record.type.equals("text"))
                value = "ShareReviewModule";
            else if (record.type.equals("caret"))
                value = "ShareReviewModule";
            else if (record.type.equals("stamp"))
                value = "ShareReviewModule";
            return value;
        }

        @Override
        public String getServerTime() {
            return record.serverTime;
        }

        @Override
        public ArrayList<ArrayList<PointF>> getInkList() {
            // A record without an inklist element gives an empty stroke list, not null.
            return record.inkList == null ? new ArrayList<ArrayList<PointF>>() : parseInkList(record.inkList);
        }

        @Override
        public ArrayList<PointF> getVertices() {
            return parseVertices(record.vertices);
        }

        @Override
        public int getHasFillColor() {
            // A fill colour counts as present whenever the interior-color attribute exists,
            // whatever its value.
            return record.interiorColor != null ? 1 : 0;
        }

        @Override
        public int getFillColor() {
            if (record.interiorColor != null) {
                String color = record.interiorColor.replace("#", "");
                return AnnotUtil.convertColor(Integer.parseInt(color, 16));
            }
            return 0;
        }

        @Override
        public String getBEStyle() {
            if (record.style != null)
                return record.style.equals("cloudy") ? "" : "";
            return record.style;
        }

        @Override
        public int getBEType() {
            // A missing intensity reads as 0 and a non-numeric one throws.
            return record.intensity == null ? 0 : Integer.valueOf(record.intensity);
        }

        @Override
        public String getExtraText() {
            return "";
        }

        @Override
        public int getDisplayMode() {
            // Fixed value.
            return 1;
        }

        @Override
        public String getStampStream() {
            return record.appearance != null ? record.appearance : "";
        }

        @Override
        public int getIconType() {
            // Icon names match case-insensitively; a missing or unknown name gives 2, the same
            // code as the branch after Graph and PaperClip.
            if (record.icon == null)
                return 2;
            else if (record.icon.equalsIgnoreCase("Graph"))
                return 0;
            else if (record.icon.equalsIgnoreCase("PaperClip"))
                return 1;
            else if (record.icon.equalsIgnoreCase("Tag"))
                return 3;
            else
                return 2;
        }

        public boolean writeFile(String path, byte[] data) {
            File file = new File(path);
            File parent = file.getParentFile();
            // Parent directories are created first so the stream can open; an existing file is
            // truncated and overwritten, and any failure is printed and gives false.
            parent.mkdirs();
            try {
                file.createNewFile();
                FileOutputStream out = new FileOutputStream(file);
                out.write(data);
                out.close();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            return true;
        }

        private static boolean isInsideDir(File baseDir, File file) {
            try {
                // Canonical paths resolve "..", "." and links before the prefix test; the
                // separator is added so a base of "/a/b" does not accept "/a/bc/x". Failing to
                // resolve either path counts as outside.
                String base = baseDir.getCanonicalPath();
                String target = file.getCanonicalPath();
                return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
            } catch (IOException e) {
                return false;
            }
        }

        // Writes the hex-encoded attachment data to a file and returns its path
        @Override
        public String getFilePath() {
            // Both the record's name and its file name come from the XML and form the path; a name
            // that resolves outside the attachment directory, such as "../../x", gives an empty
            // string and nothing is written.
            String baseDir = FileUtils.getAppDirectory() + "/fileattacthment/";
            String newpath = baseDir + record.name + "/" + record.fileName;
            if (record.fileData == null)
                return "";
            if (!isInsideDir(new File(baseDir), new File(newpath)))
                return "";
            // The hex data is decoded and written again on every call; an empty string means no
            // data, a rejected path or a failed write.
            byte[] fileData = HexCodec.decode(record.fileData);
            if (writeFile(newpath, fileData))
                return newpath;
            else
                return "";
        }

        @Override
        public String getFileName() {
            return record.fileName;
        }

        @Override
        public int getFileSize() {
            // A missing or empty size reads as 0, while a non-numeric one throws.
            return record.size != null && record.size.length() > 0 ? Integer.valueOf(record.size) : 0;
        }

        @Override
        public String getCreation() {
            return record.creation;
        }

        @Override
        public String getModification() {
            return record.modification;
        }
    }

    /**
     * Holds every annotation value as text, in the same form it has in the XML; converting to
     * numbers, points and colours happens later in AnnotWrapper. Fields left null are left out of
     * the XML that toXml writes.
     */
    static class AnnotRecord {
        public String type;
        public String subject;
        public String name;
        public String modifiedDate;
        public String creationDate;
        public String flags;
        public String color;
        public String opacity;
        public String author;
        /**
         * Bounding box as "left,bottom,right,top", read and written by parseRect and rectToString.
         */
        public String rect;
        /**
         * Zero-based page index as decimal text; createAnnot requires it.
         */
        public String page;
        public String startPoint;
        public String endPoint;
        public String headStyle;
        public String tailStyle;
        public String coords;
        public String style;
        public String width;
        public String dashes;
        public String replyTo;
        public String replyType;
        public boolean enabled;
        public String defaultValue;
        public String contents;
        public String creation;
        public String modification;
        public String popupDate;
        public String popupFlags;
        public String popupName;
        public String popupOpen;
        public String popupPage;
        public String popupRect;
        public String vertices;
        public String defaultAppearance;
        public String defaultStyle;
        public String caption;
        public String justification;
        public String interiorColor;
        public String intent;
        /**
         * One "x,y;x,y;" string per ink stroke, each written as a gesture child element.
         */
        public ArrayList<String> inkList;
        public String icon;
        public String rotation;
        /**
         * Six comma-separated numbers for the start, knee and end points; its presence alone marks
         * freetext as a callout.
         */
        public String callout;
        /**
         * Per-side inset from the bounding box, in the same four-value form as rect.
         */
        public String fringe;
        public String appearance;
        /**
         * Rich-text CSS; colour and font family are pulled out by extractColor and
         * afterFontFamily, so its order matters.
         */
        public String richTextStyle;
        public String intensity;
        public String fileName;
        public String size;
        /**
         * Attachment bytes as hex text, two characters per byte.
         */
        public String fileData;
        public String serverTimeMod;
        public String serverTime;
        public String cuserId;

        /**
         * Starts enabled with an empty default value; all other fields stay null until filled.
         */
        public AnnotRecord() {
            defaultValue = "";
            enabled = true;
        }

        /**
         * Copies the fields common to every type, then casts by the type string to the matching
         * concrete class for the type-specific values, so each type name must match its class.
         * Unhandled types return null, which annotToXml turns into an empty string.
         */
        static AnnotRecord fromAnnot(DM_Annot annot) {
            AnnotRecord rec = new AnnotRecord();
            // An annotation without a creator id gets the signed-in account's user id.
            if (StringUtil2.isEmpty((CharSequence) annot.getCuserId())) {
                rec.cuserId = AppFoxitAccount.getInstance().getUserId();
            } else {
                rec.cuserId = annot.getCuserId();
            }
            // The lowercase type becomes the XML element name; both free-text variants are
            // replaced with "freetext" below.
            rec.type = annot.getType().toLowerCase();
            rec.subject = annot.getSubject();
            rec.name = annot.getNM();
            rec.modifiedDate = annot.getModifiedDate();
            rec.creationDate = annot.getCreationDate();
            rec.flags = flagsToString(annot.getFlags());
            rec.page = Integer.toString(annot.getPage().getPageIndex());
            // An 8-digit hex value has its first two digits dropped: 0xFFFF8000 becomes
            // "ffff8000", then "#ff8000". Shorter values are not zero-padded, so 0x0000FF becomes
            // "#ff".
            rec.color = Integer.toHexString(AnnotUtil.convertColor(annot.getColor()));
            rec.color = "#" + (rec.color.length() > 6 ? rec.color.substring(2) : rec.color);
            // 255 gives "1.0", while 127 gives "0.49803922", which is longer than five characters
            // and is cut to "0.49"; strings of five characters or fewer are kept whole.
            String op = Float.toString((float) annot.getOpacity() / 255.0f);
            if (op.length() > 5)
                rec.opacity = op.substring(0, 4);
            else
                rec.opacity = op;
            rec.author = annot.getAuthor();
            rec.rect = rectToString(annot.getBBox());
            rec.contents = annot.getContents();
            rec.replyTo = annot.getReplyTo();
            // getReplyType must not return null here, because it is lowercased without a check.
            rec.replyType = annot.getReplyType().toLowerCase();
            // The popup copies the parent's date, flags and page, gets a fresh UUID name and
            // starts closed.
            rec.popupDate = annot.getModifiedDate();
            rec.popupFlags = rec.flags;
            rec.popupName = AnnotUtil.getUuid(null);
            rec.popupOpen = "false";
            rec.popupPage = rec.page;
            DM_RectF bbox = annot.getBBox();
            // The popup rectangle is built from the bounding box's left and top, with offsets of
            // 180 and 120.
            rec.popupRect = rectToString(new DM_RectF(bbox.left, bbox.top + 120,
                    bbox.left + 180, bbox.top));

            // The four text-markup types store their quad points as a flat coordinate list in the
            // coords attribute.
            if (annot.getType().equals("Underline")) { // UNL_Annot
                UNL_Annot annot2 = (UNL_Annot) annot;
                rec.coords = pointsToString(annot2.getCoords());
            } else if (annot.getType().equals("Highlight")) { // HLT_Annot
                HLT_Annot annot2 = (HLT_Annot) annot;
                rec.coords = pointsToString(annot2.getCoords());
            } else if (annot.getType().equals("Squiggly")) { // SQG_Annot
                SQG_Annot annot2 = (SQG_Annot) annot;
                rec.coords = pointsToString(annot2.getCoords());
            } else if (annot.getType().equals("StrikeOut")) { // STO_Annot
                STO_Annot annot2 = (STO_Annot) annot;
                rec.coords = pointsToString(annot2.getCoords());
                // Strikeout keeps its intent only when it is non-empty.
                if (annot2.getIntent() != null && annot2.getIntent().length() > 0)
                    rec.intent = annot2.getIntent();
            } else if (annot.getType().equals("Text")) {
                TA_Annot taAnnot = (TA_Annot) annot;
                rec.subject = annot.getSubject();
                rec.icon = TextIconTypes.toName(taAnnot.getIconType());
            } else if (annot.getType().equals("Line")) {
                LINE_Annot line = (LINE_Annot) annot;
                rec.intent = line.getIntent();
                rec.style = borderStyleName(line.getBorderStyle());
                rec.width = String.valueOf(line.getLineWidth());
                rec.dashes = dashesToString(line.getDashes());
                // Ending points and styles are read by index: 0 is the start or head, 1 is the end
                // or tail.
                PointF pt = line.getEndingPoints().get(0);
                rec.startPoint = String.valueOf(pt.x) + "," + String.valueOf(pt.y);
                pt = line.getEndingPoints().get(1);
                rec.endPoint = String.valueOf(pt.x) + "," + String.valueOf(pt.y);
                rec.headStyle = line.getEndingStyles().get(0);
                rec.tailStyle = line.getEndingStyles().get(1);
                if (line.isCaption())
                    rec.caption = "yes";
                else
                    rec.caption = "";
            } else if (annot.getType().equals("")) {
                IA_Annot ia = (IA_Annot) annot;
                rec.style = borderStyleName(ia.getBorderStyle());
                rec.width = String.valueOf(ia.getLineWidth());
                rec.dashes = dashesToString(ia.getDashes());
                rec.inkList = inkListToStrings(ia.getInkList());
            } else if (annot.getType().equals("FreeTextCallout")) {
                // Both callout and typewriter annotations are written as "freetext"; the callout
                // attribute set below is what tells them apart when read back.
                rec.type = "freetext";
                CO_Annot fa = (CO_Annot) annot;
                rec.intent = fa.getIntent();
                rec.width = String.valueOf(fa.getLineWidth());
                rec.headStyle = fa.getHeadStyle();
                rec.tailStyle = fa.getTailStyle();
                rec.dashes = dashesToString(fa.getDashes());
                rec.rotation = "0";
                rec.fringe = rectToString(fa.getRdRect());
                rec.justification = "left";
                String font = fa.getFont();
                // The callout font size is truncated to an int, so 12.5 gives "12pt" in both style
                // strings.
                String fontSize = String.valueOf((int) fa.getFontSize());
                rec.defaultAppearance = "/" + fa.getFont() + " " + fa.getFontSize() + "";
                // The default style is formatted while rec.color still holds the converted colour,
                // which must happen before the color field is cleared at the end of this branch.
                rec.defaultStyle = String.format("font: %s %spt;color:%s", font,
                        fontSize, rec.color);
                int color = AnnotUtil.convertColor(fa.getTextColor());
                // The first two hex digits are dropped, so 0xFF000000 gives "000000"; this assumes
                // an 8-digit value.
                String hcolor = Integer.toHexString(color).substring(2);
                rec.richTextStyle = String.format(
                        "text-align:left;font-size:%spt;font-style:normal;font-weight:normal;color:%s;font-family:%s",
                        fontSize, "#" + (StringUtil2.isEmpty((CharSequence) hcolor) ? "000000" : hcolor), font);
                rec.callout = calloutToString(fa.getStartingPt(),
                        fa.getKneePt(), fa.getEndingPt());
                // With no color attribute written, getColor reads a callout's colour from the
                // rich-text style instead.
                rec.color = null;
            } else if (annot.getType().equals("FreeTextTypewriter")) {
                rec.type = "freetext";
                TW_Annot fa = (TW_Annot) annot;
                rec.intent = fa.getIntent();
                rec.width = String.valueOf(fa.getLineWidth());
                rec.dashes = dashesToString(fa.getDashes());
                rec.rotation = "0";
                rec.justification = "left";
                String font = fa.getFont();
                // Unlike the callout, the typewriter keeps the float font size, so 12.0 gives
                // "12.0pt".
                String fontSize = String.valueOf(fa.getFontSize());
                rec.defaultAppearance = "/" + fa.getFont() + " " + fa.getFontSize() + "";
                rec.defaultStyle = String.format("font: %s %spt;color:%s", font,
                        fontSize, rec.color);
                int color = AnnotUtil.convertColor(fa.getTextColor());
                String hcolor = Integer.toHexString(color);
                // Short hex values are guarded: colour 0 gives "0", which is at most two
                // characters, so hcolor becomes empty and the style gets "#000000".
                hcolor = hcolor.length() > 2 ? hcolor.substring(2) : "";
                rec.richTextStyle = String.format(
                        "text-align:left;font-size:%spt;font-style:normal;font-weight:normal;color:%s;font-family:%s",
                        fontSize, "#" + (StringUtil2.isEmpty((CharSequence) hcolor) ? "000000" : hcolor), font);
                rec.color = null;
            } else if (annot.getType().equals("Circle")) {
                CIR_CIRAnnot cir = (CIR_CIRAnnot) annot;
                rec.style = borderStyleName(cir.getBorderStyle());
                rec.width = String.valueOf(cir.getLineWidth());
                rec.dashes = dashesToString(cir.getDashes());
                rec.fringe = rectToString(cir.getRdRect());
            } else if (annot.getType().equals("Square")) {
                CIR_SQAnnot sq = (CIR_SQAnnot) annot;
                rec.style = borderStyleName(sq.getBorderStyle());
                rec.width = String.valueOf(sq.getLineWidth());
                rec.dashes = dashesToString(sq.getDashes());
                rec.fringe = rectToString(sq.getRdRect());
            } else if (annot.getType().equals("Caret")) {
                IST_Annot stx = (IST_Annot) annot;
                rec.intent = stx.getIntent();
                rec.fringe = rectToString(stx.getRdRect());
            } else if (annot.getType().equals("Stamp")) {
                STP_Annot stp = (STP_Annot) annot;
                // Stamps get a fixed rich-text style and carry their appearance stream text as is.
                rec.richTextStyle = "font-size:12pt;font-style:normal;font-weight:normal;color:#000000;font-family:Arial";
                rec.appearance = stp.getStampStream();
            } else if (annot.getType().equals("FileAttachment")) {
                FAT_Annot fat = (FAT_Annot) annot;
                rec.icon = fat.getTypeValueByIconId(fat.getIconType());
                try {
                    // The attachment's bytes are stored as uppercase hex; if reading or encoding
                    // throws, an empty data string is stored instead.
                    byte[] fileData = readFileBytes(fat.getPath());
                    byte[] hexDigits = HexCodec.encode(fileData);
                    rec.fileData = new String(hexDigits).toUpperCase();
                } catch (Exception err) {
                    rec.fileData = "";
                }
                File f = new File(fat.getPath());
                rec.fileName = f.getName();
                rec.creation = fat.getCreation();
                rec.modification = fat.getModification();
                rec.richTextStyle = "font-size:12pt;font-style:normal;font-weight:normal;color:#000000;font-family:Arial";
                // Clearing the popup name stops toXml from writing a popup element for
                // attachments.
                rec.popupName = null;
            } else
                return null;
            return rec;
        }

        String toXml() {

            Document doc = DocumentHelper.createDocument();
            // The element name is the lowercase type, so parseFields recovers the type from
            // getName.
            Element xmlNode = doc.addElement(type);
            // The user id, page and name are added without a null check; every other attribute is
            // written only when its field is set.
            xmlNode.addAttribute("", cuserId);
            xmlNode.addAttribute("page", page);
            if (color != null)
                xmlNode.addAttribute("color", color);
            if (modifiedDate != null)
                xmlNode.addAttribute("date", modifiedDate);
            if (flags != null)
                xmlNode.addAttribute("flags", flags);
            xmlNode.addAttribute("name", name);
            if (rect != null)
                xmlNode.addAttribute("rect", rect);
            if (author != null)
                xmlNode.addAttribute("title", author);
            if (creationDate != null)
                xmlNode.addAttribute("creationdate", creationDate);
            if (opacity != null)
                xmlNode.addAttribute("opacity", opacity);
            if (subject != null)
                xmlNode.addAttribute("subject", subject);
            if (startPoint != null)
                xmlNode.addAttribute("start", startPoint);
            if (endPoint != null)
                xmlNode.addAttribute("end", endPoint);
            if (headStyle != null)
                xmlNode.addAttribute("head", headStyle);
            if (tailStyle != null)
                xmlNode.addAttribute("tail", tailStyle);
            if (caption != null)
                xmlNode.addAttribute("caption", caption);
            if (icon != null)
                xmlNode.addAttribute("icon", icon);
            if (coords != null)
                xmlNode.addAttribute("coords", coords);
            if (style != null)
                xmlNode.addAttribute("style", style);
            if (width != null)
                xmlNode.addAttribute("width", width);
            if (dashes != null)
                xmlNode.addAttribute("dashes", dashes);
            // Each ink stroke becomes a gesture child, in order, which parseFields reads back into
            // a list.
            if (inkList != null) {
                Element ilNode = xmlNode.addElement("inklist");
                for (String str : inkList) {
                    Element gsNode = ilNode.addElement("gesture");
                    gsNode.setText(str);
                }
            }
            if (rotation != null)
                xmlNode.addAttribute("rotation", rotation);
            if (justification != null)
                xmlNode.addAttribute("justification", justification);
            if (callout != null)
                xmlNode.addAttribute("callout", callout);
            if (intent != null)
                xmlNode.addAttribute("intent", intent);
            if (fileName != null)
                xmlNode.addAttribute("file", fileName);
            if (creation != null)
                xmlNode.addAttribute("creation", creation);
            if (modification != null)
                xmlNode.addAttribute("modification", modification);

            if (defaultAppearance != null) {
                Element dNode = xmlNode.addElement("defaultappearance");
                dNode.setText(defaultAppearance);
            }

            if (defaultStyle != null) {
                Element dstyleNode = xmlNode.addElement("defaultstyle");
                dstyleNode.setText(defaultStyle);
            }

            if (fringe != null)
                xmlNode.addAttribute("fringe", fringe);
            if (vertices != null) {
                Element vNode = xmlNode.addElement("vertices");
                vNode.setText(vertices);
            }
            if (contents != null) {
                Element cntNode = xmlNode.addElement("contents");
                cntNode.setText(contents);
            }
            // When rich text is present the contents appear twice: as plain text in the contents
            // element and again inside the span, whose style attribute carries the rich-text CSS.
            if (richTextStyle != null) {
                Element richPar = xmlNode.addElement("contents-richtext");
                Element bodyNode = richPar.addElement("body");
                bodyNode.addAttribute("", "");
                bodyNode.addAttribute("", "http://www.xfa.org/schema/xfa-data/1.0/");
                bodyNode.addAttribute("", "Acrobat:11.0.0");
                bodyNode.addAttribute("", "2.0.2");
                Element parNode = bodyNode.addElement("");
                parNode.addAttribute("dir", "");
                Element spanNode = parNode.addElement("span");
                spanNode.addAttribute("style", richTextStyle);
                if (contents != null)
                    spanNode.setText(contents);
            }
            // Reply attributes are left out when empty as well as when null.
            if (replyTo != null && replyTo.length() > 0)
                xmlNode.addAttribute("inreplyto", replyTo);
            if (replyType != null && replyType.length() > 0)
                xmlNode.addAttribute("replyType", replyType);
            if (popupName != null) {
                Element popupNode = xmlNode.addElement("popup");
                popupNode.addAttribute("flags", popupFlags);
                popupNode.addAttribute("open", popupOpen);
                popupNode.addAttribute("page", popupPage);
                popupNode.addAttribute("rect", popupRect);
                popupNode.addAttribute("date", popupDate);
                popupNode.addAttribute("name", popupName);
            }
            if (appearance != null) {
                Element aNode = xmlNode.addElement("appearance");
                aNode.setText(appearance);
            }
            // The length attribute counts bytes, which is hex characters divided by two; for
            // example "0A1B" gives 2, and the size attribute on the parent gets the same number.
            if (fileData != null) {
                Element dNode = xmlNode.addElement("data");
                dNode.setText(fileData);
                dNode.addAttribute("MODE", "raw");
                dNode.addAttribute("encoding", "hex");
                dNode.addAttribute("length", String.valueOf(fileData.length() / 2));
                xmlNode.addAttribute("size", String.valueOf(fileData.length() / 2));
            }

            // Output is declared as UTF-8, with newlines and four-space indentation; a write
            // failure gives an empty string.
            StringWriter out = new StringWriter();
            OutputFormat format = new OutputFormat();
            format.setEncoding("UTF-8");
            format.setNewlines(true);
            format.setIndent(true);
            format.setIndent("    ");
            XMLWriter writer = new XMLWriter(out, format);
            String xml = "";
            try {
                writer.write(doc);
                writer.close();
                xml = out.toString();
            } catch (Exception err) {
            }

            return xml;
        }

        /**
         * Reverses toXml: attributes are copied into fields by name without checks, so absent
         * attributes leave null. interior-color, intensity and the server times are read here
         * although toXml never writes them.
         */
        static void parseFields(AnnotRecord rec, Element n) {
            rec.type = n.getName();
            rec.subject = n.attributeValue("subject");
            if (rec.type == null)
                rec.type = "";
            rec.name = n.attributeValue("name");
            rec.modifiedDate = n.attributeValue("date");
            rec.creationDate = n.attributeValue("creationdate");
            rec.flags = n.attributeValue("flags");
            rec.page = n.attributeValue("page");
            rec.color = n.attributeValue("color");
            rec.opacity = n.attributeValue("opacity");
            rec.author = n.attributeValue("title");
            rec.rect = n.attributeValue("rect");
            rec.coords = n.attributeValue("coords");
            rec.icon = n.attributeValue("icon");
            rec.fileName = n.attributeValue("file");
            rec.size = n.attributeValue("size");
            rec.creation = n.attributeValue("creation");
            rec.modification = n.attributeValue("modification");
            rec.replyType = n.attributeValue("replyType");
            rec.replyTo = n.attributeValue("inreplyto");
            rec.style = n.attributeValue("style");
            rec.width = n.attributeValue("width");
            rec.dashes = n.attributeValue("dashes");
            rec.endPoint = n.attributeValue("end");
            rec.headStyle = n.attributeValue("head");
            rec.startPoint = n.attributeValue("start");
            rec.tailStyle = n.attributeValue("tail");
            rec.caption = n.attributeValue("caption");
            rec.intent = n.attributeValue("intent");
            rec.callout = n.attributeValue("callout");
            rec.fringe = n.attributeValue("fringe");
            rec.rotation = n.attributeValue("rotation");
            rec.interiorColor = n.attributeValue("interior-color");
            rec.intensity = n.attributeValue("intensity");

            // The creator id and server times are copied only when present, so fields already set
            // on the record are kept otherwise.
            if (n.attributeValue("") != null) {
                rec.cuserId = n.attributeValue("");
            }

            if (n.attributeValue("serverTime") != null) {
                rec.serverTime = n.attributeValue("serverTime");
            }

            if (n.attributeValue("serverTimeMod") != null) {
                rec.serverTimeMod = n.attributeValue("serverTimeMod");
            }

            // A missing contents element gives an empty string rather than null.
            Element cNode = n.element("contents");
            if (cNode != null)
                rec.contents = cNode.getText();
            else
                rec.contents = "";
            Element vNode = n.element("vertices");
            if (vNode != null)
                rec.vertices = vNode.getText();
            Element ilNode = n.element("inklist");
            if (ilNode != null) {
                rec.inkList = new ArrayList<String>();
                for (Element gsNode : ilNode.elements("gesture")) {
                    rec.inkList.add(gsNode.getText());
                }
            }
            Element dNode = n.element("defaultstyle");
            if (dNode != null) {
                rec.defaultStyle = dNode.getText();
            }
            Element richPar = n.element("contents-richtext");
            if (richPar != null) {
                // A contents-richtext element must contain the nested body and paragraph elements,
                // or the chained element() calls throw; only a missing span is tolerated.
                Element spanNode = richPar.element("body").element("").element("span");
                if (spanNode != null) {
                    rec.richTextStyle = spanNode.attributeValue("style");
                }
            }

            Element appNode = n.element("appearance");
            if (appNode != null) {
                rec.appearance = appNode.getText();
            }

            // The hex data is stored undecoded; getFilePath decodes it when the file is asked for.
            Element dataNode = n.element("data");
            if (dataNode != null) {
                rec.fileData = dataNode.getText();
            }
        }

        static AnnotRecord fromXml(String annotXml) {
            AnnotRecord rec = new AnnotRecord();
            Document doc = null;
            try {
                // Any parse failure gives null, which createAnnot reports to its callback as a
                // failure.
                doc = DocumentHelper.parseText(annotXml);
            } catch (Exception err) {
                return null;
            }
            Element root = doc.getRootElement();
            root.getName();
            root.getName();

            // Only the root element is read, so one XML string carries exactly one annotation.
            parseFields(rec, root);
            return rec;
        }
    }
}
