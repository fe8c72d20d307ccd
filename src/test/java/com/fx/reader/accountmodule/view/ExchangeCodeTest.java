package com.fx.reader.accountmodule.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The exchange-code page from the membership page: an empty code can't be sent, a guest is asked to sign in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExchangeCodeTest {
    @Rule
    public FreshStart freshStart = new FreshStart();

    @Test
    public void emptyCodeAndSignedOut() throws Exception {
        AppStart app = AppStart.home();
        // the membership page's script opens the exchange-code page
        app.tap(app.view(com.foxit.mobile.pdf.edit.R.id.fb_local_item_convert));
        app.tap(ShadowDialog.getLatestDialog().findViewById(com.foxit.mobile.pdf.edit.R.id.convert_create_pop_createpdf));
        VipActivity vip = Robolectric.buildActivity(VipActivity.class, Shadows.shadowOf(app.activity).getNextStartedActivity()).setup().get();
        new JsBridge(vip).openExchangeCodeView();
        AppStart.settle(500);
        Intent started = Shadows.shadowOf(vip).getNextStartedActivity();
        assertEquals(ExchangeCodeActivity.class.getName(), started.getComponent().getClassName());

        ExchangeCodeActivity page = Robolectric.buildActivity(ExchangeCodeActivity.class, started).setup().get();
        Button submit = page.findViewById(R.id.activity_exchange_code_bt);
        assertFalse("an empty code can't be sent", submit.isEnabled());

        ((EditText) page.findViewById(R.id.activity_exchange_code_et)).setText("ABCDEFGHIJKLMNOPQR");
        assertTrue(submit.isEnabled());
        submit.performClick();
        AppStart.settle(500);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
    }
}
