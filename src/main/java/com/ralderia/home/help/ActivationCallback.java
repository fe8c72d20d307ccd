/*
 * Reconciles the stored activation flag with the outcome of an activation request, then asks the
 * owning help module to refresh its activation state. A result with no error key clears the flag
 * only when no activation code is stored. A result with an error key keeps a flag that is already
 * set, and otherwise sets the flag from the license edition.
 */
package com.ralderia.home.help;

import com.ralderia.app.AppContext;
import com.ralderia.app.listener.ActivationListener;
import com.ralderia.app.util.StringUtil2;

class ActivationCallback implements ActivationListener {

    final HelpModule owner;

    ActivationCallback(HelpModule owner) {
        this.owner = owner;
    }

    @Override
    public void onActivationResult(String code, String errorMsg, String errorKey) {
        // With an empty error key the flag is cleared only when no activation code has been saved;
        // otherwise it is left as it is.
        if (StringUtil2.isEmpty(errorKey)) {
            String activatedCode = AppContext.getInstance().getPreferences().getString("ActivationModule", "FOXIT_STORE_ACTIVATED_CODE", "");
            if (StringUtil2.isEmpty(activatedCode)) {
                AppContext.getInstance().getPreferences().putBoolean("ActivationModule", "FOXIT_STORE_ACTIVATED_KEY", false);
            }
        } else {
            boolean lastActivate = AppContext.getInstance().getPreferences().getBoolean("ActivationModule", "FOXIT_STORE_ACTIVATED_KEY", false);
            // Returning here also skips the refreshActivationState call at the end of the method.
            if (lastActivate) {
                return;
            }

            // Any edition other than the free one counts as activated
            if (AppContext.getInstance().getLicenseManager().getEdition().equals("Free")
                    || StringUtil2.isEmpty(AppContext.getInstance().getLicenseManager().getEdition())) {
                // For example, an edition of "Free" or an empty edition stores false, while any
                // other edition string stores true.
                AppContext.getInstance().getPreferences().putBoolean("ActivationModule", "FOXIT_STORE_ACTIVATED_KEY", false);
            } else {
                AppContext.getInstance().getPreferences().putBoolean("ActivationModule", "FOXIT_STORE_ACTIVATED_KEY", true);
            }
        }

        owner.refreshActivationState();
    }
}
