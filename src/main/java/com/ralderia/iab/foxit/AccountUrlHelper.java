package com.ralderia.iab.foxit;

import android.net.Uri;

import com.ralderia.app.AppContext;

/**
 * Addresses on the account server: the licence path of the account's server address and the
 * upgrade page of a product.
 */
class AccountUrlHelper {

    /** The path of a server address with its trailing slash, e.g. "MobilePDF/"; "" without one. */
    static String getPath(String url) {
        if (url == null) {
            return "";
        }
        String path = Uri.parse(url).getPath();
        if (path == null || path.length() <= 1) {
            return "";
        }
        path = path.substring(1);
        return path.endsWith("/") ? path : path + "/";
    }

    /** Licence type 1 is the business product, any other the mobile one. */
    static String getUpgradeUrl(int licenseType) {
        return getUpgradeUrl(licenseType == 1 ? "phantom_ga_business" : "MobilePDF");
    }

    static String getUpgradeUrl(String productCode) {
        String server = AppContext.getInstance().getAccount().getServerUrl();
        return Uri.parse(server).buildUpon()
                .appendPath("upgrade")
                .appendQueryParameter("product", productCode)
                .build().toString();
    }
}
