/*
 * Holds one process-wide set of service URLs fetched over HTTP as JSON, together with a service
 * type and an optional tip URL. parseServiceList, run on a background thread through
 * requestServiceList's serial task or through loadServiceList, replaces urlMap, sets serviceType
 * and posts that type to the settings on the main thread. getUrl and getUrlAsync answer from
 * urlMap according to serviceType, and while the type is -1 they trigger a reload first. Dialogs
 * are shown and dismissed only by tasks posted to the main handler, because they touch the UI.
 */
package com.ralderia.module.connectpdf;

import android.app.ProgressDialog;
import android.os.Looper;

import com.ralderia.app.AppContext;

import com.ralderia.app.logger.AppLogger;
import com.ralderia.app.logger.AppLogger;
import com.ralderia.app.util.AppUtil;
import com.ralderia.app.util.HttpUtil;
import com.ralderia.config.AppConfig;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;
import org.json.JSONTokener;

public class ServiceConfig {
    /**
     * Created eagerly; the private constructor leaves getInstance as the only way to reach it.
     */
    private static ServiceConfig instance = new ServiceConfig();
    /**
     * The most recently parsed "url" object from the response.
     */
    private JSONObject serviceUrls;
    /**
     * parseServiceList swaps this reference for a whole new map instead of changing entries in
     * place, so a reader sees either the old map or the new one; volatile makes the new reference
     * visible to other threads.
     */
    volatile HashMap<String, String> urlMap = new HashMap<>();
    /**
     * Tip URL taken from cwsConfig; showCwsTip posts a dialog only when this is non-empty.
     */
    String cwsUrl = "";
    /**
     * Read from cwsConfig.type. -1 means not configured, and it triggers a reload on lookup; types
     * 0 and 1 answer from urlMap, while -2 and 2 answer with an empty string.
     */
    int serviceType = -1;
    ProgressDialog progressDialog;
    /**
     * Cleared by the first showCwsTip that posts a dialog, so the tip appears at most once for
     * this instance.
     */
    private boolean firstLoad = true;

    private ServiceConfig() {
    }

    public interface UrlCallback {
        void onResult(int serviceType, String url);
    }

    /**
     * Queues the fetch on the thread manager's serial thread, so repeated requests run one after
     * another; the user agent is updated before the task is queued.
     */
    public void requestServiceList(String urlPath, com.ralderia.app.common.ResultCallback<Void, Void, Void> callback) {
        ConnectPdfUtil.updateUserAgent();
        AppContext.getInstance().getThreadManager().startSerialThread(new ServiceLoadTask(this, urlPath, callback));
    }

    /**
     * Returns at once. With type -1 on the main thread the reload is only scheduled, so the lookup
     * uses the current map and yields null for a missing key; off the main thread the reload
     * finishes first. Unknown types return the empty string.
     */
    public String getUrl(String key) {
        String url = "";

        switch (serviceType) {
            case -2:
                url = "";
                break;
            case -1://unconfigured
                refreshServiceList(false);
                url = urlMap.get(key);
                break;
            case 0:
                url = urlMap.get(key);
                break;
            case 1:
                url = urlMap.get(key);
                break;
            case 2:
                url = "";
                break;
            default:
                break;
        }
        return url;
    }

    /**
     * A null callback is ignored. Type -1 hands the lookup to UrlLookupTask on a worker, which
     * replies on the main thread; every other type calls back on the caller's thread, and types 1
     * and 2 can also request the one-time tip.
     */
    public void getUrlAsync(String key, UrlCallback callback, boolean shouldshowCwsDialog) {
        if (callback == null)
            return;

        switch (serviceType) {
            case -2:
                callback.onResult(serviceType, "");
                break;
            case -1://unconfigured
                AppContext.getInstance().getThreadManager().execute(new UrlLookupTask(this, key, callback, shouldshowCwsDialog));
                break;
            case 0:
                callback.onResult(serviceType, urlMap.get(key));
                break;
            case 1:
                callback.onResult(serviceType, urlMap.get(key));
                if (shouldshowCwsDialog) {
                    showCwsTip();
                }
                break;
            case 2:
                callback.onResult(serviceType, "");
                if (shouldshowCwsDialog) {
                    showCwsTip();
                }
                break;
            default:
                callback.onResult(serviceType, "");
                break;
        }
    }

    /**
     * Fetches from the default base URL that AppConfig supplies.
     */
    void loadServiceList(com.ralderia.app.common.ResultCallback<Void, Void, Void> callback) {
        String urlPath = AppConfig.getNone();
        parseServiceList(urlPath, callback);
    }

    /**
     * urlMap is replaced after the request, so a failed request leaves no URLs. An empty response
     * returns before serviceType is persisted.
     */
    void parseServiceList(String urlPath, com.ralderia.app.common.ResultCallback<Void, Void, Void> callback) {
        // An empty path falls back to the same default base that loadServiceList uses.
        if (AppUtil.isEmpty(urlPath)) {
            urlPath = AppConfig.getNone();
        }
        HashMap<String, String> newMap = new HashMap<>();

        String strResult = null;
        // Appends the ConnectPdfUtil path to the base; an empty response takes the early exit
        // below.
        strResult = HttpUtil.get(null, urlPath + ConnectPdfUtil.buildUrlPath(), null);

        if (AppUtil.isEmpty(strResult)) {
            // Resetting the type to -1 makes the next getUrl or getUrlAsync reload again.
            urlMap = newMap;
            serviceType = -1;
            if (callback != null) {
                callback.onResult(false, null, null, null);
            }
            return;
        }

        try {
            JSONTokener jsonTokener = new JSONTokener(strResult);
            JSONObject rootObject = (JSONObject) jsonTokener.nextValue();

            if (!rootObject.isNull("cwsConfig")) {
                JSONObject cwsConfig = rootObject.getJSONObject("cwsConfig");
                cwsUrl = cwsConfig.getString("url");
                serviceType = cwsConfig.getInt("type");
            } else {
                serviceType = -1;
            }

            if (!rootObject.isNull("url")) {
                serviceUrls = rootObject.getJSONObject("url");
                Iterator<String> it = serviceUrls.keys();
                while (it.hasNext()) {
                    String key = String.valueOf(it.next());
                    // A value that isn't a string throws here; the catch below keeps the entries
                    // already collected, and serviceType keeps whatever value it had reached.
                    String value = (String) serviceUrls.get(key);
                    if (!AppUtil.isEmpty(value)) {
                        if (value.contains("?")) {
                            value = value.substring(0, value.indexOf("?"));
                        }
                    }
                    AppLogger.debug("jsmith", "--- " + key + " : " + value);
                    newMap.put(key, value);
                }
            } else {
                serviceType = -1;
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (e.getMessage() != null) {
                AppLogger.debug("getServiceList_Err:", e.getMessage());
            }
        }
        // Published once, after parsing, so no reader sees a partly filled map.
        urlMap = newMap;

        if (callback != null) {
            // Success is judged only by serviceType, not by whether any URLs were parsed.
            if (serviceType == -1) {
                callback.onResult(false, null, null, null);
            } else {
                callback.onResult(true, null, null, null);
            }
        }

        // Stores the new type in the settings on the main thread.
        AppContext.getInstance().getThreadManager().getMainHandler().post(new ServiceListRefreshTask(this));
    }

    /**
     * On the main thread the network fetch is moved to a worker and the progress flag is ignored;
     * on any other thread it blocks until the list is parsed, with the dialog shown around the
     * fetch when requested.
     */
    private void refreshServiceList(boolean shouldshowProgress) {
        if (isMainThread()) {
            AppContext.getInstance().getThreadManager().execute(new ServiceListLoadTask(this));
        } else {
            if (shouldshowProgress) {
                showProgressDialog();
            }
            loadServiceList(null);
            if (shouldshowProgress) {
                dismissProgressDialog();
            }
        }
    }

    private void showProgressDialog() {
        AppContext.getInstance().getThreadManager().getMainHandler().post(new ShowProgressTask(this));
    }

    private void dismissProgressDialog() {
        AppContext.getInstance().getThreadManager().getMainHandler().post(new HideProgressTask(this));
    }

    final void showCwsTip() {
        // firstLoad is cleared before the post, so later calls queue no further tip even if the
        // first has not appeared yet.
        if (firstLoad && !AppUtil.isEmpty(cwsUrl)) {
            firstLoad = false;
            AppContext.getInstance().getThreadManager().getMainHandler().post(new ShowCwsTipTask(this));
        }
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static ServiceConfig getInstance() {
        return instance;
    }
}
