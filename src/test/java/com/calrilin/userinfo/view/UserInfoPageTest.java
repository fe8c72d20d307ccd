package com.calrilin.userinfo.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.fx.arouterbase.accountmodule.AccountManager;
import com.fx.arouterbase.accountmodule.entity.FxUserInfo;
import com.fx.arouterbase.accountmodule.entity.UserInfoEntity;
import com.fx.reader.accountmodule.AccountConfig;
import com.lantelix.commonlibrary.R;
import com.ralderia.app.FreshStart;
import com.ralderia.start.AppStart;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * A user the account store keeps signed in opens the user info page from the drawer and signs out
 * there; the main screen takes the result.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserInfoPageTest {
    @Rule
    public FreshStart freshStart = new FreshStart();

    @Test
    public void showsTheUserAndLogsOut() throws Exception {
        FxUserInfo user = new FxUserInfo();
        user.userInfoEntity = new UserInfoEntity();
        user.userInfoEntity.userId = "42";
        user.userInfoEntity.nickname = "Reader Fan";
        AccountConfig.getInstance().setUserInfo(user);
        try {
            AppStart app = AppStart.home();
            app.openDrawer();
            app.tap("Reader Fan");
            Intent started = Shadows.shadowOf(app.activity).getNextStartedActivity();
            assertEquals(UserInfoActivity.class.getName(), started.getComponent().getClassName());

            AppStart.settle(500);
            UserInfoActivity page = Robolectric.buildActivity(UserInfoActivity.class, started).setup().get();
            String screen = texts(page);
            assertTrue(screen, screen.contains("Reader Fan") && screen.contains("id:  42") && screen.contains("账号与安全"));

            page.findViewById(com.fx.reader.accountmodule.R.id.bt_logout).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals("确认退出当前账号吗?", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
            dialog.findViewById(R.id.bt_ok).performClick();
            assertFalse(AccountManager.getInstance().isLoggedIn());
            assertTrue(page.isFinishing());
            assertEquals(20001, Shadows.shadowOf(page).getResultCode());

            // back on the main screen, the drawer shows the guest
            Shadows.shadowOf(app.activity).receiveResult(started, 20001, Shadows.shadowOf(page).getResultIntent());
            AppStart.settle(500);
            assertTrue(app.screenText(), app.text("Reader Fan") == null);
        } finally {
            AccountConfig.getInstance().setUserInfo(null);
        }
    }

    private static String texts(UserInfoActivity page) {
        StringBuilder sb = new StringBuilder();
        collect(page.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void collect(android.view.View view, StringBuilder sb) {
        if (view instanceof TextView) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), sb);
            }
        }
    }
}
