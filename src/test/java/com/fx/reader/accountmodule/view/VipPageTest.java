package com.fx.reader.accountmodule.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.foxit.mobile.pdf.edit.R;
import com.fx.arouterbase.accountmodule.AccountManager;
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
 * A guest's "create PDF" in the convert menu opens the membership page; paying there asks for
 * sign-in first, and closing the page leaves the user without membership.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VipPageTest {
    @Rule
    public FreshStart freshStart = new FreshStart();

    @Test
    public void guestPaysNothing() throws Exception {
        AppStart app = AppStart.home();
        app.tap(app.view(R.id.fb_local_item_convert));
        View create = ShadowDialog.getLatestDialog().findViewById(R.id.convert_create_pop_createpdf);
        assertEquals("新建PDF", ((TextView) create).getText().toString());
        app.tap(create);
        Intent started = Shadows.shadowOf(app.activity).getNextStartedActivity();
        assertEquals(VipActivity.class.getName(), started.getComponent().getClassName());

        VipActivity page = Robolectric.buildActivity(VipActivity.class, started).setup().get();
        AppStart.settle(500);
        // the membership page's script asks to pay for a product
        new JsBridge(page).startPay("vip_month", "VIP");
        AppStart.settle(500);
        Intent signIn = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(AccountActivity.class.getName(), signIn.getComponent().getClassName());

        new JsBridge(page).closePage();
        AppStart.settle(500);
        assertTrue(page.isFinishing());
        assertNotEquals(62200, Shadows.shadowOf(page).getResultCode());
        assertFalse(AccountManager.getInstance().isVip());
    }
}
