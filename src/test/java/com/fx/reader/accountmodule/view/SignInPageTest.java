package com.fx.reader.accountmodule.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.fx.reader.accountmodule.R;
import com.ralderia.app.FreshStart;
import com.ralderia.start.AppStart;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The cloud page asks a guest to sign in, its words one line each; on the sign-in page nothing goes
 * on before the agreement is ticked, and WeChat is not installed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SignInPageTest {
    @Rule
    public FreshStart freshStart = new FreshStart();

    @Test
    public void agreementFirstThenWeChatNotInstalled() throws Exception {
        AppStart app = AppStart.home();
        app.openDrawer();
        app.tap("Cloud documents");
        // the cloud page's title, sign-in prompt and button read as words, one line each
        for (String words : new String[] {"云文档", "登录后即可在云端保存和管理文档", "去使用"}) {
            assertEquals(words, 1, ((TextView) app.text(words)).getLineCount());
        }
        app.tap("去使用");
        Intent started = Shadows.shadowOf(app.activity).getNextStartedActivity();
        assertEquals(AccountActivity.class.getName(), started.getComponent().getClassName());

        AccountActivity page = Robolectric.buildActivity(AccountActivity.class, started).setup().get();
        page.findViewById(R.id.bt_wx).performClick();
        assertEquals("请先阅读并勾选用户协议和隐私政策", ShadowToast.getTextOfLatestToast());

        page.findViewById(R.id.ck_protocol).performClick();
        assertTrue(((android.widget.CheckBox) page.findViewById(R.id.ck_protocol)).isChecked());
        page.findViewById(R.id.bt_wx).performClick();
        assertEquals("抱歉，你未安装微信，建议使用其他登录方式", ShadowToast.getTextOfLatestToast());
        assertEquals("微信登录", ((android.widget.TextView) page.findViewById(R.id.bt_wx)).getText().toString());
    }

}
