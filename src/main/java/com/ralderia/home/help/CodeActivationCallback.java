package com.ralderia.home.help;

import com.ralderia.app.AppContext;
import com.ralderia.doc.model.DM_Event;

/**
 * Outcome of an activation with a code. An accepted licence is stored with its code and count,
 * and the success dialog follows; a refusal shows its message in the activation dialog. The
 * caller's listener, when given, hears the outcome too.
 */
class CodeActivationCallback implements RmsLicenseManager.ActivationCallback {
    final HelpModule owner;
    final String code;
    final DM_Event.EventListener callback;

    CodeActivationCallback(HelpModule owner, String code, DM_Event.EventListener callback) {
        this.owner = owner;
        this.code = code;
        this.callback = callback;
    }

    @Override
    public void onActivationResult(final boolean success, final String message, String licenseKey) {
        if (success) {
            AppContext.getInstance().getSettings().putBoolean("ActivationModule", "FOXIT_STORE_ACTIVATED_KEY", true);
            AppContext.getInstance().getSettings().putString("ActivationModule", "FOXIT_STORE_ACTIVATED_CODE", code);
            AppContext.getInstance().getSettings().putString("ActivationModule", "FOXIT_STORE_LICENSE_FILE", licenseKey);
            AppContext.getInstance().getSettings().putString("ActivationModule", "FOXIT_STORE_ACTIVATION_COUNT", message);
            owner.unregisterLicenseListener();
        }
        AppContext.getInstance().getThreadManager().post(new Runnable() {
            @Override
            public void run() {
                if (!success) {
                    owner.hideProgress();
                    owner.showActivationError(message);
                }
                if (callback != null) {
                    callback.onEvent(null, success, 0, null);
                }
                AppContext.getInstance().getEventManager().notifyActivationResult(code, success ? "" : message, success ? "" : "activation_refused");
            }
        });
    }
}
