package com.ralderia.iab.foxit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralderia.app.AppContext;
import com.ralderia.app.FreshStart;
import com.ralderia.app.settings.AppSettings;
import com.ralderia.app.util.StringUtil2;
import com.ralderia.iab.AppSku;
import com.ralderia.iab.IapCallback;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The purchase check with no purchase service reachable: unpaid, except within the offline grace. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseCheckTest {
    @Rule
    public FreshStart freshStart = new FreshStart();

    private static final long DAY = 24L * 3600 * 1000;

    private static Boolean check(FoxitIapProvider iap) throws InterruptedException {
        final Boolean[] answer = new Boolean[1];
        iap.purchase(AppSku.FOXIT_SUBSCRIBE_MOBILE, new IapCallback() {
            @Override
            public void onResult(boolean result) {
                answer[0] = result;
            }
        }, false);
        for (int i = 0; i < 500 && answer[0] == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        return answer[0];
    }

    @Test
    public void unpaidUnlessVerifiedWithinThirtyDays() throws Exception {
        FoxitIapProvider iap = (FoxitIapProvider) AppContext.getInstance().getModuleByName(FoxitIapProvider.MODULE_NAME);
        AppSettings settings = AppContext.getInstance().getSettings();
        String sku = AppSku.FOXIT_SUBSCRIBE_MOBILE.getProductId();
        assertFalse(iap.isPurchased(AppSku.FOXIT_SUBSCRIBE_MOBILE));
        assertEquals(Boolean.FALSE, check(iap));

        // bought before and verified ten days ago: still paid while the service can't be reached
        settings.setPurchased(sku, true);
        settings.setLastVerifyDate(StringUtil2.formatTime(System.currentTimeMillis() - 10 * DAY));
        assertEquals(Boolean.TRUE, check(iap));

        // verified sixty days ago: the grace is over, the purchase is dropped
        settings.setLastVerifyDate(StringUtil2.formatTime(System.currentTimeMillis() - 60 * DAY));
        assertEquals(Boolean.FALSE, check(iap));
        assertFalse(iap.isPurchased(AppSku.FOXIT_SUBSCRIBE_MOBILE));
    }
}
