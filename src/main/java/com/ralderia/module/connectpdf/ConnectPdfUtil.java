/*
 * Holds the connected-PDF module's shared keys and names, and builds the strings that identify the
 * app to the server: a user-agent, query parameters and a URL path. Each is built from the
 * language tag, a fixed client version, the product name and the app version. updateUserAgent
 * builds the cached user agent from the system one. getUserAgent schedules that update on the main
 * thread whenever it finds the cache empty.
 */
package com.ralderia.module.connectpdf;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import com.ralderia.app.AppContext;
import com.ralderia.app.util.AppTokenUtil;
import com.ralderia.app.util.StringUtil2;
import com.ralderia.app.util.TextBuilder;

public class ConnectPdfUtil {

    /**
     * Computed once, when the class is loaded.
     */
    public static final String appToken = AppTokenUtil.getAppToken();

    /**
     * Null until updateUserAgent has run on the main thread with a non-empty system agent.
     */
    public static String cachedUserAgent = null;

    /**
     * Preference keys, under the module name "connectpdf", where ConnectPdfHelper stores the
     * sealed credentials.
     */
    public static String appIdKey = "appID";
    public static String signatureKey = "signature";

    public static String httpRequestTable = "ctp_table_http_request";

    public static String urlColumnName = "ctp_table_column_name_url";
    public static String dataColumnName = "ctp_table_column_name_data";
    public static String everyTimeColumnName = "ctp_table_column_name_every_time";

    /**
     * Joins the language and country of the app's current configuration with a hyphen, e.g.
     * "en-US"; an empty country gives "en-".
     */
    public static String getLanguageTag() {
        return AppContext.getInstance().getApplicationContext().getResources().getConfiguration().locale.getLanguage()
                + "-" + AppContext.getInstance().getApplicationContext().getResources().getConfiguration().locale.getCountry();
    }

    public static String buildUserAgent() {
        TextBuilder sb = new TextBuilder();

        sb.append("al(").append(getLanguageTag()).append(");");
        sb.append("cv(").append("2.0.0.0").append(");");
        sb.append("an(").append("Sample Reader App").append(");");
        sb.append("av(").append("4.2.33061").append(")");

        return sb.toString();
    }

    public static String buildQueryParams() {
        TextBuilder sb = new TextBuilder();
        sb.append("al=").append(getLanguageTag());
        sb.append("&cv=").append("2.0.0.0");

        // If UTF-8 encoding throws, the raw name is kept. The "+" to "%20" swap changes
        // URLEncoder's form encoding of spaces into the percent form used in paths and queries.
        String value = "Sample Reader App";

        try {
            value = URLEncoder.encode("Sample Reader App", "UTF-8");
            value = value.replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
        }

        sb.append("&an=").append(value);
        sb.append("&av=").append("4.2.33061");

        return sb.toString();
    }

    public static String buildUrlPath() {
        TextBuilder sb = new TextBuilder();
        sb.append("/").append("2.0.0.0");

        String value = "Sample Reader App";

        try {
            value = URLEncoder.encode("Sample Reader App", "UTF-8");
            value = value.replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
        }

        sb.append("/").append(value);
        sb.append("/").append("4.2.33061");
        sb.append("/").append(getLanguageTag());
        sb.append("/").append("cpdfApi.json");

        return sb.toString();
    }

    public static void updateUserAgent() {

        String ua = AppContext.getInstance().getUserAgent();

        if (!StringUtil2.isEmpty(ua)) {
            ua = ua.substring(0, ua.lastIndexOf(")") + 1);

            if (ua.contains(" " + getLanguageTag().toLowerCase() + ";")) {
                ua = ua.replace(" " + getLanguageTag().toLowerCase() + ";", "");
            }

            TextBuilder agent = new TextBuilder();
            agent.append("CPDF").append("/").append("2.0.0.0").append(" ").
                    append(ua).append(" ").append("Sample Reader App".replace(" ", "_")).append("/").append("4.2.33061");
            cachedUserAgent = agent.toString();
        }
    }


    /**
     * Never blocks: when the cache is empty, it posts an update to the main handler and returns
     * null this time, so callers get the full agent only on a later call.
     */
    public static String getUserAgent() {
        if (!StringUtil2.isEmpty(cachedUserAgent)) {
        } else {
            AppContext.getInstance().getThreadManager().getMainHandler().post(new UserAgentInitRunnable());
        }

        return cachedUserAgent;
    }


    public static String getLanguage() {
        return getLanguageTag();
    }

    public static String getModuleName() {
        return "connectpdf";
    }
}
