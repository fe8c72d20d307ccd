package com.ralderia.app.settings;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

import com.ralderia.app.common.ConfigStore;
import com.ralderia.app.util.AppPreferences;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The user's settings (home settings page, reader options, account and purchase state), kept in
 * the "AppSettings" section. Listeners hear of every change made through the typed setters.
 */
public class AppSettings extends AppPreferences implements ConfigStore {
    public static final String SECTION = "AppSettings";

    public static final String KEY_NIGHT_MODE = "night_mode";
    public static final String KEY_PAGE_COLORS = "page_colors";
    public static final String KEY_HIGHLIGHT_LINK = "highlight_link";
    public static final String KEY_RENDER_MODE = "render_mode";
    public static final String KEY_NATIVE_RENDER = "native_render";

    private final List<OnChangeListener> mListeners = new CopyOnWriteArrayList<OnChangeListener>();
    private final List<OnChangeListener> mDisplayListeners = new CopyOnWriteArrayList<OnChangeListener>();
    private final List<OnChangeListener> mVisibilityListeners = new CopyOnWriteArrayList<OnChangeListener>();

    public AppSettings(Context context) {
        super(context);
    }

    /** Tells the listeners the current values again, e.g. after the settings were changed elsewhere. */
    public void reload() {
        changed(KEY_NATIVE_RENDER, isNativeRender());
        changed(KEY_HIGHLIGHT_LINK, isHighlightLink());
        changed(KEY_NIGHT_MODE, getNightMode());
    }

    // ---- listeners ----

    /** Hears every on/off setting that changes, with its key and a Boolean value. */
    @Override
    public void addSettingListener(OnChangeListener listener) {
        if (!mListeners.contains(listener)) mListeners.add(listener);
    }

    @Override
    public void removeSettingListener(OnChangeListener listener) {
        mListeners.remove(listener);
    }

    /** Hears changes of the night mode, page colours and render mode. */
    public void addDisplayListener(OnChangeListener listener) {
        if (!mDisplayListeners.contains(listener)) mDisplayListeners.add(listener);
    }

    public void removeDisplayListener(OnChangeListener listener) {
        mDisplayListeners.remove(listener);
    }

    /** Hears the link-highlight setting, with a Boolean value. */
    public void addVisibilityListener(OnChangeListener listener) {
        if (!mVisibilityListeners.contains(listener)) mVisibilityListeners.add(listener);
    }

    public void removeVisibilityListener(OnChangeListener listener) {
        mVisibilityListeners.remove(listener);
    }

    private void changed(String key, Object value) {
        if (value instanceof Boolean) {
            for (OnChangeListener l : mListeners) {
                l.onChange(key, value);
            }
        }
        if (KEY_NIGHT_MODE.equals(key) || KEY_PAGE_COLORS.equals(key) || KEY_RENDER_MODE.equals(key)) {
            for (OnChangeListener l : mDisplayListeners) {
                l.onChange(key, value);
            }
        }
        if (KEY_HIGHLIGHT_LINK.equals(key)) {
            for (OnChangeListener l : mVisibilityListeners) {
                l.onChange(key, value);
            }
        }
    }

    private boolean flag(String key, boolean def) {
        return getBoolean(SECTION, key, def);
    }

    private void storeFlag(String key, boolean value) {
        putBoolean(SECTION, key, value);
        changed(key, value);
    }

    private int number(String key, int def) {
        return getInt(SECTION, key, def);
    }

    private void storeNumber(String key, int value) {
        putInt(SECTION, key, value);
        changed(key, value);
    }

    private String text(String key) {
        return getString(SECTION, key, "");
    }

    private void storeText(String key, String value) {
        putString(SECTION, key, value);
        changed(key, value);
    }

    // ---- values kept per tool or module name ----

    public boolean getBoolean(String key, boolean def) {
        return flag(key, def);
    }

    public void putBoolean(String key, boolean value) {
        storeFlag(key, value);
    }

    // ---- reading ----

    public boolean isAutoSave() { return flag("auto_save", true); }
    public void setAutoSave(boolean on) { storeFlag("auto_save", on); }
    public boolean isPropertySyncEnabled() { return flag("property_sync", true); }
    public boolean isLinkProperties() { return flag("link_properties", false); }
    public boolean isHighlightForm() { return flag("highlight_form", true); }
    public void setHighlightForm(boolean on) { storeFlag("highlight_form", on); }
    public boolean isHighlightLink() { return flag(KEY_HIGHLIGHT_LINK, true); }
    public void setHighlightLink(boolean on) { storeFlag(KEY_HIGHLIGHT_LINK, on); }
    public boolean isHomeDocument() { return flag("home_document", false); }
    public void setHomeDocument(boolean on) { storeFlag("home_document", on); }
    public boolean isRestoreLastDoc() { return flag("restore_last_doc", false); }
    public void setRestoreLastDoc(boolean on) { storeFlag("restore_last_doc", on); }
    public boolean isRememberLastPanel() { return flag("remember_last_panel", true); }
    public void setRememberLastPanel(boolean on) { storeFlag("remember_last_panel", on); }
    public boolean isRememberDocumentScreen() { return flag("remember_doc_screen", true); }
    public void setRememberDocumentScreen(boolean on) { storeFlag("remember_doc_screen", on); }
    public boolean isKeepScale() { return flag("keep_scale", false); }
    public void setKeepScale(boolean on) { storeFlag("keep_scale", on); }
    public boolean isPressureSensitivity() { return flag("pressure_sensitivity", false); }
    public void setPressureSensitivity(boolean on) { storeFlag("pressure_sensitivity", on); }
    public boolean isFoxitIdAsAuthor() { return flag("account_as_author", false); }
    public void setFoxitIdAsAuthor(boolean on) { storeFlag("account_as_author", on); }
    public boolean isCpdfConvertImage() { return flag("cpdf_convert_image", false); }
    public void setCpdfConvertImage(boolean on) { storeFlag("cpdf_convert_image", on); }
    public int getCpdfCollectType() { return number("cpdf_collect_type", 0); }
    public void setCpdfCollectType(int type) { storeNumber("cpdf_collect_type", type); }
    public boolean isTapPageTurnEnabled() { return flag("tap_page_turn", true); }
    public boolean isPageFlippingByTouchBorder() { return flag("flip_by_border", false); }
    public void setPageFlippingByTouchBorder(boolean on) { storeFlag("flip_by_border", on); }
    public boolean isNativeRender() { return flag(KEY_NATIVE_RENDER, true); }
    public int getRenderMode() { return number(KEY_RENDER_MODE, 0); }
    public int getDefaultLayout() { return number("default_layout", 0); }
    public int getVolumeKeyMode() { return number("volume_key_mode", 0); }
    public void setVolumeKeyMode(int mode) { storeNumber("volume_key_mode", mode); }
    public boolean isGuideEnabled() { return flag("guide_enabled", true); }
    public boolean isFormFillEnabled() { return flag("form_fill", true); }
    public boolean isLandscapeOnly() { return flag("landscape_only", false); }
    public int getSavedPageIndex() { return number("saved_page_index", 0); }
    public String getAnnotAuthor() { return text("annot_author"); }
    public void setAnnotAuthor(String author) { storeText("annot_author", author); }
    /** Set when leaving an edit as a guest, so the sign-in prompt follows. */
    public void setFlag(boolean on) { storeFlag("guest_edit_pending", on); }
    /** Editing tools on or off for the current user. */
    public void setEnabled(boolean on) { storeFlag("edit_enabled", on); }
    public void setEncryptMode(int mode) { storeNumber("encrypt_mode", mode); }

    // ---- screen ----

    public boolean isScreenHold() { return flag("screen_hold", false); }
    public int getScreenTimeout() { return number("screen_timeout", 0); }
    public void setScreenTimeout(int seconds) { storeNumber("screen_timeout", seconds); }

    /** Stores the keep-screen-on choice and applies it to the activity's window. */
    public void setKeepScreenOn(boolean on, Activity activity) {
        storeFlag("screen_hold", on);
        if (activity == null) return;
        if (on) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    // ---- night mode and page colours ----

    /** 0 normal, 1 night. */
    public int getNightMode() { return number(KEY_NIGHT_MODE, 0); }
    public void setNightMode(int mode) { storeNumber(KEY_NIGHT_MODE, mode); }
    public boolean isNightMode() { return getNightMode() == 1; }
    public int getNightPageColor() { return number("night_page_color", 0xFF3A3A3A); }
    public int getNightTextColor() { return number("night_text_color", 0xFFB8B8B8); }
    public int getNightBackgroundColor() { return number("night_background_color", 0xFF202020); }

    public void setPageColors(int background, int text, int icon, boolean custom) {
        putInt(SECTION, "night_page_color", background);
        putInt(SECTION, "night_text_color", text);
        putInt(SECTION, "page_icon_color", icon);
        putBoolean(SECTION, "page_colors_custom", custom);
        // the page is drawn in the chosen colours while the colour mode is on; the display
        // listeners read the render mode
        putInt(SECTION, KEY_NIGHT_MODE, custom ? 1 : 0);
        changed(KEY_PAGE_COLORS, getRenderMode());
    }

    // ---- privacy, agreement, services ----

    public boolean isAllowTracking() { return flag("allow_tracking", false); }
    public void setAllowTracking(boolean on) { storeFlag("allow_tracking", on); }
    public void setOptionalFeatureEnabled(boolean on) { storeFlag("optional_features", on); }
    public void setAgreementState(int state) { storeNumber("agreement_state", state); }
    public void setServiceType(int type) { storeNumber("service_type", type); }
    public boolean isConnectedPdfEnabled() { return flag("connected_pdf", true); }
    public boolean isCloudSyncEnabled() { return flag("cloud_sync", true); }
    public String getAdCode() { return text("ad_code"); }
    public void setAdCode(String code) { storeText("ad_code", code); }
    public String getAdFlag() { return text("ad_flag"); }
    public String getRmsUser() { return text("rms_user"); }

    // ---- account and purchases ----

    // account identity and plan live in AccountInfo
    public void setPurchaseSource(String source) { storeText("purchase_source", source); }
    public void setUpdatedDate(String date) { storeText("updated_date", date); }
    public void setLastVerifyDate(String date) { storeText("last_verify_date", date); }
    public String getLastVerifyDate() { return text("last_verify_date"); }
    public boolean isPurchased(String sku) { return flag("purchased_" + sku, false); }
    public void setPurchased(String sku, boolean bought) { storeFlag("purchased_" + sku, bought); }
    public String getSubscribePrice() { return text("subscribe_price"); }
    public String getSubscribeDate() { return text("subscribe_date"); }
    public String getMobilePrice() { return text("mobile_price"); }
    public String getMobileDate() { return text("mobile_date"); }
    public String getPhantomPrice() { return text("phantom_price"); }
    public String getPhantomDate() { return text("phantom_date"); }
    public String getPriceInfo() { return text("price_info"); }
}
