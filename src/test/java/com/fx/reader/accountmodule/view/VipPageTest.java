package com.fx.reader.accountmodule.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.foxit.mobile.pdf.edit.R;
import com.fx.arouterbase.accountmodule.AccountManager;
import com.fx.arouterbase.accountmodule.entity.FxUserInfo;
import com.fx.arouterbase.accountmodule.entity.UserInfoEntity;
import com.fx.reader.accountmodule.AccountConfig;
import com.fx.reader.accountmodule.constants.AccountConstants;
import com.ralderia.app.FreshStart;
import com.ralderia.start.AppStart;
import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The membership page from the convert menu's "create PDF": its script calls (a guest is sent to
 * sign in, the exchange code's success returns to the main screen as paid), and a signed-in user's
 * payment ending unpaid in the store.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VipPageTest {
    @Rule
    public FreshStart freshStart = new FreshStart();

    @Test
    public void scriptCalls() throws Exception {
        AppStart app = AppStart.home();
        Intent started = openVipPage(app);
        VipActivity page = Robolectric.buildActivity(VipActivity.class, started).setup().get();
        AppStart.settle(500);
        // the page's script calls, as "AndroidWebView": paying, signing in and paying again ask a guest to sign in
        JsBridge bridge = new JsBridge(page);
        bridge.payLocal("vip_month");
        bridge.webViewVipLogin("");
        bridge.repeatPay();
        AppStart.settle(500);
        for (int call = 0; call < 3; call++) {
            assertEquals(AccountActivity.class.getName(), Shadows.shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        }
        bridge.closeWebView();
        AppStart.settle(500);
        assertTrue(page.isFinishing());
        assertNotEquals(62200, Shadows.shadowOf(page).getResultCode());

        // a page opened again: the exchange code's success returns to it, and it to the main screen as paid
        page = Robolectric.buildActivity(VipActivity.class, started).setup().get();
        new JsBridge(page).openExchangeCodeView();
        AppStart.settle(500);
        Intent exchange = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(ExchangeCodeActivity.class.getName(), exchange.getComponent().getClassName());
        Shadows.shadowOf(page).receiveResult(exchange, 63200, null);
        assertEquals(62200, Shadows.shadowOf(page).getResultCode());
        Shadows.shadowOf(app.activity).receiveResult(started, 62200, null);
        AppStart.settle(500);
        assertFalse(app.activity.isFinishing());
    }

    @Test
    public void signedInPaymentEndsUnpaid() throws Exception {
        HttpServer server = AppStart.serve(200, "{\"code\":200,\"data\":{\"orderId\":\"7\",\"orderSum\":\"9.90\"}}",
                new java.util.concurrent.CopyOnWriteArrayList<String>());
        try {
            AppStart.setting("Services", "web_server", AppStart.address(server));
            AppStart app = AppStart.home();
            Intent started = openVipPage(app);
            // the account store signs the user in before the page opens
            FxUserInfo user = new FxUserInfo();
            user.userInfoEntity = new UserInfoEntity();
            user.userInfoEntity.userId = "42";
            AccountConfig.getInstance().setUserInfo(user);
            VipActivity page = Robolectric.buildActivity(VipActivity.class, started).setup().get();
            AppStart.settle(500);
            new JsBridge(page).payLocal("vip_month");
            AppStart.settle(1000);
            assertEquals("应用商店支付服务不可用", ShadowToast.getTextOfLatestToast());
            assertFalse(page.isFinishing());
            assertFalse(AccountManager.getInstance().isVip());
        } finally {
            server.stop(0);
            AccountConfig.getInstance().setUserInfo(null);
        }
    }

    @Test
    public void keysOnPage() throws Exception {
        AppStart app = AppStart.home();
        Intent started = openVipPage(app).putExtra(AccountConstants.KEY_SOURCE, AccountConstants.SOURCE_READER);
        VipActivity page = Robolectric.buildActivity(VipActivity.class, started).setup().get();
        AppStart.settle(500);
        final int[] cancels = {0};
        LocalBroadcastManager.getInstance(page).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                cancels[0]++;
            }
        }, new IntentFilter(AccountConstants.ACTION_PAY_CANCEL));
        // the first back key brings the gift prompt; a volume key then leaves the page open, and back leaves it once
        int[] keys = {KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_VOLUME_DOWN, KeyEvent.KEYCODE_BACK};
        for (int key = 0; key < keys.length; key++) {
            page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keys[key]));
            page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keys[key]));
            AppStart.settle(500);
            assertEquals(key == 2, page.isFinishing());
        }
        assertEquals(1, cancels[0]);
    }

    private static Intent openVipPage(AppStart app) {
        app.tap(app.view(R.id.fb_local_item_convert));
        View create = ShadowDialog.getLatestDialog().findViewById(R.id.convert_create_pop_createpdf);
        assertEquals("新建PDF", ((TextView) create).getText().toString());
        app.tap(create);
        Intent started = Shadows.shadowOf(app.activity).getNextStartedActivity();
        assertEquals(VipActivity.class.getName(), started.getComponent().getClassName());
        return started;
    }
}
