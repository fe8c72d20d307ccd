/*
 * Gathers the static helpers the connected-PDF code shares. They fill request objects with device,
 * product and document details, run the login request, and store and check the credentials the
 * login returns. Login runs through LoginRunnable, which posts the client info, passes the reply
 * to parseLoginResponse to set appName and clientId, then calls saveCredentials. saveCredentials
 * seals both values with TokenCrypto, keyed by the device id, and writes them to the module's
 * preferences. loadAppId and loadSignature reverse that. getCachedAppId keeps the app id in the
 * static cachedToken so the record fillers do not read preferences each time, and clearCredentials
 * empties both stores together.
 */
package com.ralderia.module.connectpdf;

import com.ralderia.app.AppContext;
import com.ralderia.app.util.AppNativeUtil;
import com.ralderia.app.util.DeviceInfo;
import com.ralderia.app.util.HttpUtil;
import com.ralderia.app.util.StringUtil2;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.module.connectpdf.account.AppFoxitAccount;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ConnectPdfHelper {

    /**
     * In-memory copy of the plain app id; an empty string makes getCachedAppId read the
     * preferences again, which is how clearCredentials forces a reload.
     */
    static String cachedToken = "";

    /** value sealed under key (see TokenCrypto) and made safe to put in a URL. */
    public static String encode(String key, String value) throws Exception {
        // Encryption runs first so the URL encoding covers whatever characters the sealed output
        // contains; an exception from either step goes to the caller.
        return URLEncoder.encode(TokenCrypto.encrypt(key, value), "UTF-8");
    }

    /**
     * Overwrites the device and product fields of clientInfo: device values come from DeviceInfo,
     * and productLanguage and productId take the default locale string, e.g. "en_US".
     */
    public static void fillAppInfo(ClientInfo clientInfo) {
        clientInfo.type = "";

        clientInfo.mobileDeviceId = DeviceInfo.getDeviceId();

        clientInfo.deviceModel = DeviceInfo.getDeviceModel();

        clientInfo.deviceName = DeviceInfo.getDeviceName();

        clientInfo.mac = DeviceInfo.getMacAddress(true);

        clientInfo.os = "Android";

        clientInfo.productName = "Sample Reader App";

        clientInfo.productVendor = "Sample Vendor";

        clientInfo.productVersion = "4.2.33061";

        clientInfo.productLanguage = Locale.getDefault().toString();

        clientInfo.productId = Locale.getDefault().toString();
    }


    /**
     * Copies the cached app id, the signed-in user id and the document's details into a CpdfRecord
     * before it is sent.
     */
    public static void fillCpdfRecord(CpdfRecord metadata, DM_Document document) {
        metadata.appId = ConnectPdfHelper.getCachedAppId();

        metadata.userId = AppFoxitAccount.getInstance().getUserId();

        // createTime falls back from the document's creation date to its modification date, then
        // to the current time formatted by StringUtil2.
        metadata.createTime = document.getDocumentInfo().creationDate;

        if (StringUtil2.isEmpty(metadata.createTime)) {
            metadata.createTime = document.getDocumentInfo().modDate;
        }

        if (StringUtil2.isEmpty(metadata.createTime)) {
            metadata.createTime = StringUtil2.formatTime(System.currentTimeMillis());
        }

        // Characters that file names cannot hold are turned into underscores; see
        // RecordBase.sanitizeFileName.
        metadata.docName = RecordBase.sanitizeFileName(document.getDisplayFileName());

        metadata.locale = Locale.getDefault().toString();

        metadata.originalAuthor = DeviceInfo.getDeviceName();

        metadata.docUri = "";

        // Page count and size are stored as strings because toJson sends every record field as a
        // JSON string.
        metadata.docPageCount = "" + document.getPageCount();

        metadata.docSize = "" + document.getDocumentInfo().fileSize;

        metadata.locale = Locale.getDefault().toString();

        metadata.docPageCount = "" + document.getPageCount();

        metadata.docSize = "" + document.getDocumentInfo().fileSize;

    }

    /**
     * Works like fillCpdfRecord for a VersionRecord, which also carries modifiedTime and docPath.
     */
    public static void fillVersionRecord(VersionRecord metadata, DM_Document document) {
        metadata.appId = ConnectPdfHelper.getCachedAppId();
        metadata.userId = AppFoxitAccount.getInstance().getUserId();

        metadata.createTime = document.getDocumentInfo().creationDate;
        if (StringUtil2.isEmpty(metadata.createTime)) {
            metadata.createTime = document.getDocumentInfo().modDate;
        }
        if (StringUtil2.isEmpty(metadata.createTime)) {
            metadata.createTime = StringUtil2.formatTime(System.currentTimeMillis());
        }

        metadata.docName = RecordBase.sanitizeFileName(document.getDisplayFileName());

        // modifiedTime uses the opposite fallback order to createTime: modification date, then
        // creation date, then now. A document with only a creation date gets that date in both
        // fields.
        metadata.modifiedTime = document.getDocumentInfo().modDate;
        if (StringUtil2.isEmpty(metadata.modifiedTime)) {
            metadata.modifiedTime = document.getDocumentInfo().creationDate;
        }
        if (StringUtil2.isEmpty(metadata.modifiedTime)) {
            metadata.modifiedTime = StringUtil2.formatTime(System.currentTimeMillis());
        }

        metadata.originalAuthor = DeviceInfo.getDeviceName();
        metadata.docPath = document.getDocumentInfo().filePath;
        metadata.docUri = "";

        metadata.docPageCount = "" + document.getPageCount();
        metadata.docSize = "" + document.getDocumentInfo().fileSize;

        metadata.locale = Locale.getDefault().toString();

        metadata.docPageCount = "" + document.getPageCount();

        metadata.docSize = "" + document.getDocumentInfo().fileSize;
    }

    /**
     * startTime is the moment of this call; when document is null, docName and docPath are not
     * touched and keep whatever they held.
     */
    public static void fillCloudDocRecord(DocumentLog log, DM_Document document) {
        log.appId = ConnectPdfHelper.getCachedAppId();
        log.userId = AppFoxitAccount.getInstance().getUserId();
        log.startTime = StringUtil2.formatTime(System.currentTimeMillis());
        if (document != null) {
            log.docName = RecordBase.sanitizeFileName(document.getDisplayFileName());
            log.docPath = document.getDocumentInfo().filePath;
        }
        log.docUri = "";
        // remark carries the default locale string, e.g. "en_US".
        log.remark = Locale.getDefault().toString();
    }


    /**
     * The callbacks run only when the server returns a non-empty reply; see LoginRunnable.
     */
    public static void loginAndSync(ClientInfo info, ConnectPdfTool.DoneCallback loginListener,
                                    ConnectPdfModule.DocumentReadyListener syncListener) {

        Runnable loginRunnable = new LoginRunnable(info, loginListener, syncListener);

        // Uses the thread manager's background executor when one is available; otherwise the
        // network call runs on the calling thread, which blocks until it returns.
        if (AppContext.getInstance().getThreadManager().isBackgroundAvailable()) {
            AppContext.getInstance().getThreadManager().execute(loginRunnable);
        } else {
            loginRunnable.run();
        }
    }


    /**
     * Expects a JSON object with an integer "ret". Only ret 0 copies data[0].appId into
     * info.appName and data[0].appCheck into info.clientId. Any other ret leaves info as it was,
     * and parse errors are printed, not thrown.
     */
    public static void parseLoginResponse(String resultInfo, ClientInfo info) {
        try {
            JSONTokener jsonTokener = new JSONTokener(resultInfo);

            JSONObject object = (JSONObject) jsonTokener.nextValue();

            int retValue = object.getInt("ret");

            if (retValue == 0) {
                JSONArray jsonArray = object.getJSONArray("data");

                JSONObject data = jsonArray.getJSONObject(0);
                info.appName = data.getString("appId");
                info.clientId = data.getString("appCheck");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * After this, getCachedAppId has nothing to return, and verifySignature returns false because
     * both stored entries are empty.
     */
    public static void clearCredentials() {
        cachedToken = "";

        AppContext.getInstance().getPreferences().putString(ConnectPdfUtil.getModuleName(), ConnectPdfUtil.appIdKey, "");

        AppContext.getInstance().getPreferences().putString(ConnectPdfUtil.getModuleName(), ConnectPdfUtil.signatureKey, "");

    }

    /**
     * Both values are sealed with TokenCrypto, keyed by the device id, before they are written.
     * cachedToken keeps the plain app id so later reads need no decryption.
     */
    public static void saveCredentials(String appId, String signature) {

        String userPassword = DeviceInfo.getDeviceId();

        String encodedToken = null;
        String encodedSignature = null;

        try {
            encodedToken = TokenCrypto.encrypt(userPassword, appId);
            encodedSignature = TokenCrypto.encrypt(userPassword, signature);
        } catch (Exception e) {
            e.printStackTrace();
            encodedToken = appId;
            encodedSignature = signature;
        }
        cachedToken = appId;

        AppContext.getInstance().getPreferences().putString(ConnectPdfUtil.getModuleName(), ConnectPdfUtil.appIdKey, encodedToken);

        AppContext.getInstance().getPreferences().putString(ConnectPdfUtil.getModuleName(), ConnectPdfUtil.signatureKey, encodedSignature);

    }

    /**
     * Returns null when nothing is stored or the device id is empty, because the device id is the
     * key the value was sealed with.
     */
    static String loadAppId() {
        String token = AppContext.getInstance().getPreferences().getString(ConnectPdfUtil.getModuleName(), ConnectPdfUtil.appIdKey, null);
        String encodedPassword = DeviceInfo.getDeviceId();
        if (StringUtil2.isEmpty(token) || StringUtil2.isEmpty(encodedPassword)) {
            return null;
        }

        String result = token;
        try {
            result = TokenCrypto.decrypt(encodedPassword, token);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Mirror of loadAppId for the signature entry.
     */
    static String loadSignature() {
        String signature = AppContext.getInstance().getPreferences().getString(ConnectPdfUtil.getModuleName(), ConnectPdfUtil.signatureKey, null);
        String encodedPassword = DeviceInfo.getDeviceId();
        if (StringUtil2.isEmpty(signature) || StringUtil2.isEmpty(encodedPassword)) {
            return null;
        }

        String result = signature;
        try {
            result = TokenCrypto.decrypt(encodedPassword, signature);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The preferences are read only while cachedToken is empty; after the first successful load,
     * the static copy is returned.
     */
    protected static String getCachedAppId() {
        if (!StringUtil2.isEmpty(cachedToken)) {
            return cachedToken;
        }

        cachedToken = loadAppId();

        return cachedToken;
    }

    /**
     * Loads the stored app id and signature and passes both, with the embedded key string, to
     * AppNativeUtil.verifyRsaSign. outInfo.appName is set only when that returns true. An empty
     * device id, app id or signature returns false before any native call.
     */
    public static boolean verifySignature(ClientInfo outInfo) {
        String appName = DeviceInfo.getDeviceId();

        if (StringUtil2.isEmpty(appName)) {
            return false;
        }

        String signature = loadSignature();
        String token = loadAppId();

        if (StringUtil2.isEmpty(token) || StringUtil2.isEmpty(signature)) {
            return false;
        }

        boolean ok = AppNativeUtil.verifyRsaSign(token, signature,
                "AAAAgNNPpgSbUQwOMPkHGbApapNsQUgS0sPAaxejVQPqM2HXGtm7qDrccF9SFASc1gnC1+IX3kkmKJVlwSZdqvRq0fnQoUApecYu+GXWv0RNE/Z8NKB6SpXkH+FeVAiHCvHmhVfzpoSgLpr6fzhcaLMQL7lqx+r5S3yA+tEHcGzdpjmbAAAAARE=");

        if (ok) {
            outInfo.appName = token;
        }

        return ok;
    }

    /**
     * Returns data[0].time only when the reply is non-empty and ret is 0; any other ret or a parse
     * error gives null.
     */
    public static String fetchServerTime() {
        String urlPath = ServiceConfig.getInstance().getUrl("fcp_server_time");
        String result = HttpUtil.get("fcp_server_time", urlPath, null);
        if (StringUtil2.isEmpty(result)) {
            return null;
        }

        try {
            JSONTokener jsonTokener = new JSONTokener(result);

            JSONObject object = (JSONObject) jsonTokener.nextValue();

            int retValue = object.getInt("ret");

            if (retValue != 0) {
                return null;
            }

            JSONObject data = null;

            if (!object.isNull("data")) {
                JSONArray jsonArray = object.getJSONArray("data");
                data = jsonArray.getJSONObject(0);
            }

            String time = null;

            if (!data.isNull("time")) {
                time = data.getString("time");
            }

            return time;
        } catch (Exception e) {
            e.printStackTrace();
        }


        return null;
    }

    /**
     * Formats the device clock in UTC as yyyy-MM-dd HH:mm:ss. A new SimpleDateFormat is made on
     * each call because that class is not thread-safe.
     */
    public static String currentUtcTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        String gpsUTCTime = sdf.format(new Date(System.currentTimeMillis()));

        return gpsUTCTime;
    }

}
