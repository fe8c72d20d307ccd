package com.ralderia.iab.foxit;

import com.ralderia.app.AppContext;
import com.ralderia.app.common.AppResult;
import com.ralderia.app.common.ResultCallback;
import com.ralderia.app.util.RequestUtil;

/**
 * Fetches the price list from the purchase service and keeps it in FoxitIapConfig; the callback
 * hears on the UI thread whether a list came back.
 */
class PriceRequestTask implements Runnable {
    final ResultCallback<Void, Void, Void> callback;

    PriceRequestTask(ResultCallback<Void, Void, Void> callback) {
        this.callback = callback;
    }

    static boolean fetchPrices() {
        String answer = RequestUtil.request("Internal_FoxitIapPrice", FoxitIapConfig.getRequestParams(), new AppResult());
        if (answer == null || answer.length() == 0) {
            return false;
        }
        FoxitIapConfig.setPriceInfo(answer);
        return true;
    }

    @Override
    public void run() {
        final boolean success = fetchPrices();
        if (callback == null) {
            return;
        }
        AppContext.getInstance().getThreadManager().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onResult(success, null, null, null);
            }
        });
    }
}
