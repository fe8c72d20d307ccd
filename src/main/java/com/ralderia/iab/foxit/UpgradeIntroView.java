/*
 * Builds the upgrade screen that compares two subscription SKUs, using index 0 for the mobile look
 * and 1 for the phantom look. The constructor picks the index from the SKU and inflates a layout
 * chosen by orientation and device type. getView then applies index-specific colours, icons,
 * stored prices and the feature list before starting a background price request. The
 * package-private fields and methods let other classes in the package drive it; IapResultHandler,
 * for example, calls updatePurchaseState and then refresh. Static helpers turn a currency code,
 * locale tag and raw amount into display strings.
 */
package com.ralderia.iab.foxit;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.common.ResultCallback;
import com.ralderia.app.logger.AppLogger;
import com.ralderia.app.util.AppResource;
import com.ralderia.iab.AppSku;
import com.ralderia.iab.UpgradeListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

public class UpgradeIntroView {

    private Context context;
    private View rootView;
    /**
     * Rows for the current index; buildItems clears and rebuilds the list each time, so repeated
     * refreshes never duplicate rows.
     */
    private ArrayList<UpgradeItem> items = new ArrayList<>();
    private LinearLayout featureListLayout;
    private View upgradeButton;
    private TextView restoreOldWayButton;
    private View topPanel;
    private View phantomTopPanel;
    private View mobileIcon;
    private View phantomIcon;
    private View lineLayout;
    private View switchButton;
    private View switchText;
    /**
     * Chosen SKU; initViews hides the restore link only for FOXIT_SUBSCRIBE_MOBILE.
     */
    AppSku sku;
    /**
     * 1 for FOXIT_SUBSCRIBE_PHANTOM and 0 for any other SKU; refreshUi and buildItems style and
     * fill the screen only for these two values.
     */
    int skuIndex;

    private ScrollView scrollView;

    private TextView priceText;
    private TextView dateText;
    private TextView priceTextPhantom;
    private TextView dateTextPhantom;

    /**
     * Told the current skuIndex at the start of each refreshUi when set; it may stay null.
     */
    UpgradeListener listener;

    /**
     * skuIndex is set before initViews, but prices and feature rows are filled only later, when
     * getView calls refreshUi.
     */
    public UpgradeIntroView(AppSku sku) {
        this.context = AppContext.getInstance().getApplicationContext();
        this.sku = sku;
        if (this.sku.equals(AppSku.FOXIT_SUBSCRIBE_PHANTOM)) {
            this.skuIndex = 1;
        } else {
            this.skuIndex = 0;
        }
        initViews();
    }

    /**
     * Shows the cached prices at once, then asks for fresh ones in the background; every call
     * starts another request.
     */
    public View getView() {
        refreshUi();
        requestPrice();
        return this.rootView;
    }

    /**
     * Package-private so other code in the package can read it; no method of this class reads it.
     */
    PriceListener priceListener;

    public void setPriceListener(PriceListener priceListener) {
        this.priceListener = priceListener;
    }

    public void setListener(UpgradeListener listener) {
        this.listener = listener;
    }

    /**
     * Index 0 gets seven feature rows, index 1 nine, and any other index none. The list layout is
     * looked up again on each call because initViews may have replaced rootView since the last
     * build.
     */
    private void buildItems() {
        this.items.clear();
        if (this.skuIndex == 0) {
            this.items.add(new UpgradeItem(AppResource.getString("account_upgrade_edit_big", R.string.account_upgrade_edit_big), AppResource.getString("account_upgrade_edit_small", R.string.account_upgrade_edit_small), R.drawable._60000_account_upgrade_edit));
            this.items.add(new UpgradeItem(AppResource.getString("account_upgrade_organize_document_big", R.string.account_upgrade_organize_document_big), AppResource.getString("merge_subscrip_descript", R.string.merge_subscrip_descript), R.drawable._60000_account_upgrade_organize));
            this.items.add(new UpgradeItem(AppResource.getString("account_upgrade_create_document_big", R.string.account_upgrade_create_document_big), AppResource.getString("", R.string.account_upgrade_create_document_small2), R.drawable._60000_account_upgrade_creator));
            this.items.add(new UpgradeItem(AppResource.getString("account_upgrade_optimize_document_big", R.string.account_upgrade_optimize_document_big), AppResource.getString("account_upgrade_optimize_document_small_2", R.string.account_upgrade_optimize_document_small_2), R.drawable._50300_account_upgrade_compression));
            this.items.add(new UpgradeItem(AppResource.getString("account_upgrade_digital_signtures_big", R.string.account_upgrade_digital_signtures_big), AppResource.getString("account_upgrade_digital_signtures_small_2", R.string.account_upgrade_digital_signtures_small_2), R.drawable._50300_account_upgrade_sign));
            this.items.add(new UpgradeItem(AppResource.getString("account_upgrade_protect_document_big", R.string.account_upgrade_protect_document_big), AppResource.getString("account_upgrade_protect_document_small_3", R.string.account_upgrade_protect_document_small_3), R.drawable._50300_account_upgrade_protect));
            this.items.add(new UpgradeItem(AppResource.getString("account_upgrade_rms_big_2", R.string.account_upgrade_rms_big_2), AppResource.getString("account_upgrade_rms_small_2", R.string.account_upgrade_rms_small_2), R.drawable._50300_account_upgrade_rms));
        } else if (this.skuIndex == 1) {
            this.items.add(new UpgradeItem(AppResource.getString("account_upgrade_rms_big", R.string.account_upgrade_rms_big), AppResource.getString("account_upgrade_rms_smile", R.string.account_upgrade_rms_smile), R.drawable._60000_account_upgrade_review_p_rms));
            this.items.add(new UpgradeItem(AppResource.getString("account_upgrade_digital_signtures_big", R.string.account_upgrade_digital_signtures_big), AppResource.getString("account_upgrade_digital_signtures_smile", R.string.account_upgrade_digital_signtures_smile), R.drawable._60000_account_upgrade_p_sign));
            this.items.add(new UpgradeItem(AppResource.getString("", R.string.account_upgrade_xfa_big), AppResource.getString("", R.string.account_upgrade_xfa_small), R.drawable._60100_account_upgrade_p_xfa));
            this.items.add(new UpgradeItem(AppResource.getString("account_upgrade_optimize_document_big", R.string.account_upgrade_optimize_document_big), AppResource.getString("account_upgrade_optimize_document_smile", R.string.account_upgrade_optimize_document_smile), R.drawable._60000_account_upgrade_p_compression));
            this.items.add(new UpgradeItem(AppResource.getString("account_upgrade_connectedpdf_big", R.string.account_upgrade_connectedpdf_big), AppResource.getString("account_upgrade_connectedpdf_small", R.string.account_upgrade_connectedpdf_small), R.drawable._60000_account_upgrade_p_cpdf));
            this.items.add(new UpgradeItem(AppResource.getString("account_upgrade_editor_big", R.string.account_upgrade_editor_big), AppResource.getString("account_upgrade_editor_small", R.string.account_upgrade_editor_small), R.drawable._60000_account_upgrade_p_editor));
            this.items.add(new UpgradeItem(AppResource.getString("account_upgrade_creator_big", R.string.account_upgrade_creator_big), AppResource.getString("account_upgrade_creator_small", R.string.account_upgrade_creator_small), R.drawable._60000_account_upgrade_p_creator));
            this.items.add(new UpgradeItem(AppResource.getString("account_upgrade_organize_big", R.string.account_upgrade_organize_big), AppResource.getString("account_upgrade_organize_small", R.string.account_upgrade_organize_small), R.drawable._60000_account_upgrade_p_organize));
            this.items.add(new UpgradeItem(AppResource.getString("account_upgrade_scan_ocr_big", R.string.account_upgrade_scan_ocr_big), AppResource.getString("account_upgrade_scan_ocr_small", R.string.account_upgrade_scan_ocr_small), R.drawable._60000_account_upgrade_p_ocr));
        }
        this.featureListLayout = (LinearLayout) this.rootView.findViewById(AppResource.getIdentifier(AppResource.R2.id, "iab_foxit_account_upgrade_introduce_listview_layout", R.id.iab_foxit_account_upgrade_introduce_listview_layout));
        this.featureListLayout.removeAllViews();
        fillItemViews();
    }

    /**
     * Inflates one row per item in list order and appends it, relying on buildItems having emptied
     * featureListLayout first.
     */
    private void fillItemViews() {
        Iterator it = this.items.iterator();
        while (it.hasNext()) {
            UpgradeItem item = (UpgradeItem) it.next();
            View inflate = View.inflate(AppContext.getInstance().getApplicationContext(), R.layout._50300_iab_foxit_introduce_list_item, null);
            ImageView img = (ImageView) inflate.findViewById(R.id.iab_foxit_account_introduce_item_img);
            TextView bigText = (TextView) inflate.findViewById(R.id.iab_foxit_account_introduce_item_big_text);
            TextView smallText = (TextView) inflate.findViewById(R.id.iab_foxit_account_introduce_item_smile_text);
            img.setImageResource(item.iconRes);
            bigText.setText(item.title);
            smallText.setText(item.summary);
            this.featureListLayout.addView(inflate);
        }
    }

    /**
     * Called from initViews, so every newly inflated rootView gets its own listeners; each
     * listener holds this view.
     */
    private void bindClicks() {
        this.upgradeButton.setOnClickListener(new UpgradeButtonClickListener(this));
        this.restoreOldWayButton.setOnClickListener(new RestoreOldWayClickListener(this));
        this.mobileIcon.setOnClickListener(new MobileIconClickListener(this));
        this.phantomIcon.setOnClickListener(new PhantomIconClickListener(this));
    }

    /**
     * Scrolls the current root, then inflates and rebinds a new one; that new root has no prices
     * or feature rows until refreshUi runs again and reaches callers only through getView.
     */
    public void scrollToTop() {
        this.scrollView.smoothScrollTo(0, 0);
        initViews();
    }

    /**
     * Landscape is checked before pad, so a pad in landscape gets the landscape layout; each call
     * replaces rootView and all view fields.
     */
    private void initViews() {
        if (AppContext.getInstance().getAppDisplay().isLandscape()) {
            this.rootView = View.inflate(this.context, AppResource.getIdentifier(AppResource.R2.layout, "_60000_iab_foxit_introduce_landscape", R.layout._60000_iab_foxit_introduce_landscape), null);
        } else if (AppContext.getInstance().getAppDisplay().isPad()) {
            this.rootView = View.inflate(this.context, AppResource.getIdentifier(AppResource.R2.layout, "_50300_iab_foxit_introduce_pad", R.layout._50300_iab_foxit_introduce_pad), null);
        } else {
            this.rootView = View.inflate(this.context, AppResource.getIdentifier(AppResource.R2.layout, "_50300_iab_foxit_introduce_phone", R.layout._50300_iab_foxit_introduce_phone), null);
        }

        this.scrollView = (ScrollView) this.rootView.findViewById(AppResource.getIdentifier(AppResource.R2.id, "root_scrollview", R.id.root_scrollview));
        this.upgradeButton = this.rootView.findViewById(AppResource.getIdentifier(AppResource.R2.id, "iab_foxit_account_upgrade_btn", R.id.iab_foxit_account_upgrade_btn));
        this.restoreOldWayButton = (TextView) this.rootView.findViewById(AppResource.getIdentifier(AppResource.R2.id, "iab_foxit_account_upgrade_restore_old_way", R.id.iab_foxit_account_upgrade_restore_old_way));
        // The restore link is hidden only for the mobile SKU.
        if (this.sku.equals(AppSku.FOXIT_SUBSCRIBE_MOBILE)) {
            this.restoreOldWayButton.setVisibility(View.GONE);
        } else {
            // setFlags replaces every paint flag with 8, which also clears anti-aliasing, so the
            // next line turns it back on.
            this.restoreOldWayButton.getPaint().setFlags(8);
            this.restoreOldWayButton.getPaint().setAntiAlias(true);
        }
        this.topPanel = this.rootView.findViewById(AppResource.getIdentifier(AppResource.R2.id, "introduce_top_panel", R.id.introduce_top_panel));
        this.phantomTopPanel = this.rootView.findViewById(AppResource.getIdentifier(AppResource.R2.id, "introduce_top_panel_phantom", R.id.introduce_top_panel_phantom));
        this.mobileIcon = this.rootView.findViewById(AppResource.getIdentifier(AppResource.R2.id, "iab_foxit_account_mobile_iv", R.id.iab_foxit_account_mobile_iv));
        this.phantomIcon = this.rootView.findViewById(AppResource.getIdentifier(AppResource.R2.id, "iab_foxit_account_phantom_iv", R.id.iab_foxit_account_phantom_iv));
        this.lineLayout = this.rootView.findViewById(R.id.iab_foxit_account_line_ly);
        this.switchButton = this.rootView.findViewById(R.id.iab_foxit_switchly_button);
        this.switchText = this.rootView.findViewById(R.id.iab_foxit_switchly_text);
        // Forced visible on every inflation, whatever the layout declares.
        this.switchButton.setVisibility(View.VISIBLE);
        this.switchText.setVisibility(View.VISIBLE);
        this.priceText = (TextView) this.rootView.findViewById(R.id.iab_foxit_price);
        this.dateText = (TextView) this.rootView.findViewById(R.id.iab_foxit_date);
        this.priceTextPhantom = (TextView) this.rootView.findViewById(R.id.iab_foxit_price_phantom);
        this.dateTextPhantom = (TextView) this.rootView.findViewById(R.id.iab_foxit_date_phantom);
        bindClicks();
    }

    /**
     * Copies the cached mobile and phantom price and date strings into both pairs of text views,
     * whichever index is showing.
     */
    final void refreshPrices() {
        String text = AppContext.getInstance().getSettings().getMobilePrice();
        this.priceText.setText(text);
        text = AppContext.getInstance().getSettings().getMobileDate();
        this.dateText.setText(text);
        text = AppContext.getInstance().getSettings().getPhantomPrice();
        this.priceTextPhantom.setText(text);
        text = AppContext.getInstance().getSettings().getPhantomDate();
        this.dateTextPhantom.setText(text);
    }

    /**
     * Order matters: the listener hears the index first, price info is pushed into FoxitIapConfig,
     * then panels and colours change, and finally prices and feature rows are refilled.
     */
    final void refreshUi() {

        if (this.listener != null) {
            this.listener.onSkuIndexChanged(this.skuIndex);
        }
        FoxitIapConfig.setPriceInfo(AppContext.getInstance().getSettings().getPriceInfo());

        // Index 0 shows the mobile top panel with the mobile icon pressed, and index 1 the phantom
        // panel with the phantom icon pressed; any other index leaves the styling as it was.
        if (this.skuIndex == 0) {
            this.upgradeButton.setBackgroundColor(ContextCompat.getColor(context,R.color.ui_color_blue_ffaf44af));
            this.topPanel.setVisibility(View.VISIBLE);
            this.phantomTopPanel.setVisibility(View.GONE);
            ((ImageView) this.mobileIcon).setImageResource(R.drawable._60000_iab_foxit_mobile_pressed);
            ((ImageView) this.phantomIcon).setImageResource(R.drawable._60000_iab_foxit_phantom);
            this.lineLayout.setBackgroundColor(AppResource.getColor("ui_color_blue_ffaf44af", R.color.ui_color_blue_ffaf44af));
        } else if (this.skuIndex == 1) {
            this.upgradeButton.setBackgroundColor(ContextCompat.getColor(context,R.color.ui_color_purple_ff9477cd));
            this.topPanel.setVisibility(View.GONE);
            this.phantomTopPanel.setVisibility(View.VISIBLE);
            ((ImageView) this.mobileIcon).setImageResource(R.drawable._60000_iab_foxit_mobile);
            ((ImageView) this.phantomIcon).setImageResource(R.drawable._60000_iab_foxit_phantom_pressed);
            this.lineLayout.setBackgroundColor(AppResource.getColor("ui_color_purple_ff9477cd", R.color.ui_color_purple_ff9477cd));
        }
        refreshPrices();
        buildItems();
    }

    /** Hides the upgrade button once the shown SKU is bought. */
    void updatePurchaseState(boolean purchased) {
        this.upgradeButton.setVisibility(purchased ? View.GONE : View.VISIBLE);
    }

    /**
     * Full redraw through refreshUi, including the listener call and a rebuilt feature list, but
     * without a new price request.
     */
    void refresh() {
        refreshUi();
    }

    public int getSkuIndex() {
        return skuIndex;
    }


    /**
     * Static variant that needs no view: it runs a PriceRequestTask on the app thread manager and
     * reports through the given callback.
     */
    public static void requirePrice(ResultCallback<Void, Void, Void> callback) {
        AppLogger.info("jdoe", "Iab require price.");
        AppContext.getInstance().getThreadManager().execute(new PriceRequestTask(callback));
    }

    /**
     * Instance variant started by getView; the task is given this view.
     */
    private void requestPrice() {
        AppLogger.info("jdoe", "Iab require price.");
        AppContext.getInstance().getThreadManager().execute(new ViewPriceRequestTask(this));
    }

    /**
     * Divides the amount by 100 except for ja-JP and ko-KR, where it is used as given: ("en-US",
     * "499") gives "4.99" and ("ja-JP", "500") gives "500.00". String.format uses the default
     * locale, so the separator may be a comma; a non-numeric amount makes Float.valueOf throw
     * NumberFormatException.
     */
    static String formatPrice(String localeTag, String amount) {
        Float price = Float.valueOf(amount);
        if (!localeTag.equals("ja-JP") && !localeTag.equals("ko-KR")) {
            price = price / 100.0f;
        }
        return String.format("%.2f", new Object[]{price});
    }

    /**
     * Starts with € for EUR and $ for every other code, and the later checks override it; TWD
     * returns early. A code that is not listed, such as "GBP", ends up as "$".
     */
    static String currencySymbol(String currencyCode) {
        String symbol = currencyCode.equals("EUR") ? "€" : "$";
        if (currencyCode.equals("BRL")) {
            symbol = "R$";
        }
        if (currencyCode.equals("RUB")) {
            symbol = "р.";
        }
        if (currencyCode.equals("JPY") || currencyCode.equals("CNY")) {
            symbol = "¥";
        }
        if (currencyCode.equals("KRW")) {
            symbol = "￦";
        }
        if (currencyCode.equals("TWD")) {
            return "NT$";
        }
        return symbol;
    }

    /**
     * Joins the default language and country as language-country and keeps the result only if it
     * is one of the thirteen listed tags; anything else, such as "en-GB" or "en-" with an empty
     * country, becomes "en-US".
     */
    static String getLocaleTag() {
        String language = Locale.getDefault().getLanguage();
        String country = Locale.getDefault().getCountry();
        String tag = language + "-" + country;
        if (tag.equals("en-US") || tag.equals("de-CH") || tag.equals("de-DE") || tag.equals("es-LA") || tag.equals("fr-FR") || tag.equals("it-IT") || tag.equals("ja-JP") || tag.equals("ko-KR") || tag.equals("nl-NL") || tag.equals("pt-BR") || tag.equals("ru-RU") || tag.equals("zh-CN") || tag.equals("zh-TW")) {
            return tag;
        }
        return "en-US";
    }
}
