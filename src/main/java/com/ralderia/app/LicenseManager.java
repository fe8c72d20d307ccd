package com.ralderia.app;

import com.ralderia.app.settings.AppSettings;
import com.ralderia.app.util.AppNativeUtil;

/**
 * What the activated licence allows. The licence is the one the help page activated: its code
 * and file are kept in the settings and checked by the native licence check each time.
 */
public class LicenseManager {
    static final String SECTION = "ActivationModule";
    static final String KEY_ACTIVATED = "FOXIT_STORE_ACTIVATED_KEY";
    static final String KEY_CODE = "FOXIT_STORE_ACTIVATED_CODE";
    static final String KEY_LICENSE_FILE = "FOXIT_STORE_LICENSE_FILE";

    private final AppSettings mSettings;

    public LicenseManager(AppSettings settings) {
        mSettings = settings;
    }

    public boolean isLicensed() {
        if (!mSettings.getBoolean(SECTION, KEY_ACTIVATED, false)) {
            return false;
        }
        String code = mSettings.getString(SECTION, KEY_CODE, "");
        String file = mSettings.getString(SECTION, KEY_LICENSE_FILE, "");
        if (code.length() == 0 || file.length() == 0) {
            return false;
        }
        file = file.replace("\r\n", "\n").replace("\n", "\r\n");
        return "Success".equals(AppNativeUtil.checkLicense(file, code));
    }

    /** "Business" with a valid licence, "Free" otherwise. */
    public String getEdition() {
        return isLicensed() ? "Business" : "Free";
    }

    public boolean canSaveAs() {
        return isLicensed();
    }

    public boolean canExport() {
        return isLicensed();
    }

    public boolean isEditAllowed() {
        return isLicensed();
    }
}
