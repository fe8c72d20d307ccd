/*
 * Decides whether the current account holds a subscription for one SKU and reports true or false
 * to the callback, mostly through FoxitIapProvider.notifyResult. It asks the server for the user's
 * purchases and parses a non-empty answer for subscriptions under supported buttons. Their values
 * set the ad code, plan name, plan type, purchase source and dates in the shared settings and
 * account. With no subscription it resets these to free and falls back to the stored trial time,
 * possibly showing a one-time expired-trial dialog that answers later. An empty answer reuses the
 * stored purchase flag only within a window after the last successful verification.
 */
package com.ralderia.iab.foxit;

import android.view.View;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.common.AppResult;
import com.ralderia.app.util.RequestUtil;
import com.ralderia.app.util.StringUtil2;
import com.ralderia.iab.AppSku;
import com.ralderia.iab.IapCallback;
import com.ralderia.module.connectpdf.account.AppFoxitAccount;
import com.ralderia.view.dialog.PermissionDialog;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

class PurchaseVerifyTask implements Runnable {
    final FoxitIapProvider manager;
    final AppSku sku;
    /**
     * Receives the outcome; on the dialog path it is not called here but handed to
     * UpgradeClickListener or DialogCancelListener.
     */
    final IapCallback callback;

    PurchaseVerifyTask(FoxitIapProvider foxitIapProvider, AppSku sku, IapCallback callback) {
        this.manager = foxitIapProvider;
        this.sku = sku;
        this.callback = callback;
    }

    @Override
    public void run() {
        AppResult result = new AppResult();
        // An empty or missing answer skips parsing and goes to the stored-flag branch at the end.
        String verifyResult = RequestUtil.request("Internal_FoxitIapBuy", FoxitIapConfig.getRequestParams(), result);
        if (!StringUtil2.isEmpty((CharSequence) verifyResult)) {
            try {
                // A top-level value that is not an array throws ClassCastException, which the
                // catch below turns into false.
                JSONArray resultArray = (JSONArray) new JSONTokener(verifyResult).nextValue();
                if (resultArray == null) {
                    FoxitIapProvider.notifyResult(this.manager, false, this.callback);
                    return;
                }

                // Stay empty unless a matching subscription is found; found guards their use
                // below.
                String appCode = "";
                String planType = "";
                String source = "";
                String updatedDate = "";
                boolean found = false;
                // Only items with a non-null supported button_id are read, and their subscriptions
                // only when subscription is true and a subscriptions array exists.
                for (int i = 0; i < resultArray.length(); i++) {
                    JSONObject item = resultArray.getJSONObject(i);

                    if (!item.isNull("button_id")) {
                        if (FoxitIapConfig.isSupportedButton(item.getString("button_id"))) {
                            if (!(item.isNull("subscription") || !item.getBoolean("subscription") || item.isNull("subscriptions"))) {

                                JSONArray array = item.getJSONArray("subscriptions");
                                if (array == null) {
                                    return;
                                }
                                for (int j = 0; j < array.length(); j++) {
                                    JSONObject item1 = array.getJSONObject(j);

                                    // Every subscription with email, status and a logged-in user
                                    // overwrites the four values, so the last match wins; a
                                    // missing app_code, plan_type, updated or from throws
                                    // JSONException and ends as false.
                                    if (!(item1.isNull("email") || item1.isNull("status") || AppFoxitAccount.getInstance().getUserId() == null)) {
                                        appCode = item1.getString("app_code");
                                        planType = item1.getString("plan_type");
                                        updatedDate = item1.getString("updated");
                                        source = item1.getString("from");
                                        found = true;
                                    }
                                }
                            }
                            // Stops after the primary button's item is handled, so items after it
                            // are never read even if they match.
                            if (FoxitIapConfig.isPrimaryButton(item.getString("button_id"))) {
                                break;
                            }
                        }
                    }
                }
                if (found) {
                    AppContext.getInstance().getSettings().setAdCode(appCode);
                    // Only the two business app codes with a yearly plan get SVIP; every other
                    // combination becomes VIP.
                    if (appCode.equals("phantom_ga_business") || appCode.equals("phantom_ga_business_org")) {
                        if (planType.equals("yearly")) {
                            AppContext.getInstance().getAccount().setPlanName("SVIP");
                        } else if (planType.equals("monthly")) {
                            AppContext.getInstance().getAccount().setPlanName("VIP");
                        } else {
                            AppContext.getInstance().getAccount().setPlanName("VIP");
                        }
                    } else {
                        AppContext.getInstance().getAccount().setPlanName("VIP");
                    }
                    // Plan type is 1 for "yearly" and 0 for anything else, including "monthly".
                    if (planType.equals("yearly")) {
                        AppContext.getInstance().getAccount().setPlanType(1);
                    } else {
                        AppContext.getInstance().getAccount().setPlanType(0);
                    }
                    AppContext.getInstance().getSettings().setPurchaseSource(source);
                    if (!StringUtil2.isEmpty((CharSequence) updatedDate)) {
                        // Keeps the text before the first space character (code 32); for example
                        // "x y" is stored as "x".
                        AppContext.getInstance().getSettings().setUpdatedDate(updatedDate.substring(0, updatedDate.indexOf(32)));
                    }
                    // Recorded on every successful verification; the empty-answer branch measures
                    // its grace window from this date.
                    AppContext.getInstance().getSettings().setLastVerifyDate(StringUtil2.formatDate(new Date()));
                    AppContext.getInstance().getSettings().setPurchased(this.manager.getSkuKey(this.sku), true);
                    // For the phantom SKU the purchase is stored as bought, yet the result is true
                    // only for the phantom_ga_business code or an unexpired trial, so
                    // phantom_ga_business_org with an expired trial reports false.
                    if (this.sku.equals(AppSku.FOXIT_SUBSCRIBE_PHANTOM)) {
                        Long trialTime = this.manager.getTrialTime(AppFoxitAccount.getInstance().getUserId(), "70200");
                        if (appCode.equals("phantom_ga_business") || StringUtil2.isNotExpired(trialTime)) {
                            FoxitIapProvider.notifyResult(this.manager, true, this.callback);
                            return;
                        } else {
                            FoxitIapProvider.notifyResult(this.manager, false, this.callback);
                            return;
                        }
                    }
                    FoxitIapProvider.notifyResult(this.manager, true, this.callback);
                    return;
                }

                // No subscription found: the purchase flag, plan name and ad code are reset to
                // free before the trial time is consulted.
                AppContext.getInstance().getSettings().setPurchased(this.manager.getSkuKey(this.sku), false);
                AppContext.getInstance().getAccount().setPlanName("Free");
                AppContext.getInstance().getSettings().setAdCode("");
                Long trialTime2 = this.manager.getTrialTime(AppFoxitAccount.getInstance().getUserId(), "70200");
                // A trial time of 0 reports false, an unexpired trial true, and an expired trial
                // false once the notice has been shown; otherwise the dialog below is shown.
                if (trialTime2 == 0) {
                    FoxitIapProvider.notifyResult(this.manager, false, this.callback);
                } else if (StringUtil2.isNotExpired(trialTime2)) {
                    FoxitIapProvider.notifyResult(this.manager, true, this.callback);
                } else if (this.manager.isTrialNoticeShown(AppFoxitAccount.getInstance().getUserId(), "70200")) {
                    FoxitIapProvider.notifyResult(this.manager, false, this.callback);
                } else {
                    // Only the OK button is visible; the callback stays pending until the user
                    // taps OK, which starts the buy flow, or cancels, which reports false.
                    PermissionDialog dialog = new PermissionDialog(AppContext.getInstance().getMainActivity());
                    dialog.setTitle(R.string.trials_expired_title);
                    dialog.getCancelButton().setVisibility(View.GONE);
                    dialog.getPromptView().setText(R.string.trials_expired_message);
                    dialog.getOkButton().setText(R.string.account_upgrade_old_way_alert_title);
                    dialog.getOkButton().setOnClickListener(new UpgradeClickListener(this, dialog));
                    dialog.setOnCancelListener(new DialogCancelListener(this));

                    // Marked before showing, so later runs for this user take the notice-shown
                    // branch and report false without a dialog.
                    this.manager.setTrialNoticeShown(AppFoxitAccount.getInstance().getUserId(), "70200");

                    dialog.show();
                }
            } catch (Exception exception) {
                // Any parse or lookup failure in the server branch reports false without changing
                // the stored settings.
                FoxitIapProvider.notifyResult(this.manager, false, this.callback);
            }
        } else if (!AppContext.getInstance().getSettings().isPurchased(this.manager.getSkuKey(this.sku))) {
            FoxitIapProvider.notifyResult(this.manager, false, this.callback);
        } else {
            // Without a server answer, the stored purchase is checked against the last verification date plus 30 days.
            String today = StringUtil2.formatDate(new Date());
            String expireDate = AppContext.getInstance().getSettings().getLastVerifyDate();
            boolean withinGracePeriod = false;
            try {
                expireDate = StringUtil2.formatTime(StringUtil2.getDateFormat().parse(expireDate).getTime() + 2592000000L);
                // A compareDate result of 2 is the only one counted as inside the window; an
                // unparsable stored date also counts as outside.
                withinGracePeriod = StringUtil2.compareDate(today, expireDate) == 2;
            } catch (Exception e) {
                withinGracePeriod = false;
            }
            if (withinGracePeriod) {
                FoxitIapProvider.notifyResult(this.manager, true, this.callback);
            } else {
                // Outside the window the stored purchase is cleared and user info refreshed before
                // reporting false.
                AppContext.getInstance().getSettings().setPurchased(this.manager.getSkuKey(this.sku), false);
                AppFoxitAccount.getInstance().refreshUserInfo();
                FoxitIapProvider.notifyResult(this.manager, false, this.callback);
            }
        }
    }
}
