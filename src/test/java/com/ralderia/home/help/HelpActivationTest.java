package com.ralderia.home.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.foxit.mobile.pdf.edit.R;
import com.fx.reader.accountmodule.view.AccountActivity;
import com.ralderia.app.AppContext;
import com.ralderia.app.AppModule;
import com.ralderia.app.FreshStart;
import com.ralderia.start.AppStart;
import com.ralderia.view.dialog.PermissionDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

/**
 * The help page and its activation: a stored activation whose licence is refused asks for a new
 * code; a made-up code tapped in with the worded "Activate" button, with no licence server, is
 * refused and the wait ends; the "Sign in" link closes the dialog and opens the sign-in page. The back key leaves the
 * About page, then the help page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HelpActivationTest {
    @Rule
    public FreshStart freshStart = new FreshStart();

    @Test
    public void storedActivationAndANewCodeAreRefused() throws Exception {
        // an activation stored earlier: its licence is refused at the start, which asks to activate again
        RuntimeEnvironment.getApplication().getSharedPreferences("ActivationModule", 0).edit()
                .putBoolean("FOXIT_STORE_ACTIVATED_KEY", true).commit();
        AppStart.setting("ActivationModule", "FOXIT_STORE_ACTIVATED_CODE", "ABCD-EFGH-IJKL-MNOP");
        AppStart.setting("ActivationModule", "FOXIT_STORE_LICENSE_FILE", "licence");
        AppStart app = AppStart.home();
        // the dialog's title and its OK button both read "Activate": the button is tapped
        app.tap(((PermissionDialog) AppStart.dialogs().get(0)).getOkButton());
        EditText code = (EditText) AppStart.windows().get(0).findViewById(R.id.store_activation_code);
        code.setText("ABCD-EFGH-IJKL-MNOP");
        TextView activate = (TextView) AppStart.windows().get(0).findViewById(R.id.store_activation_button);
        assertEquals(app.activity.getString(R.string.store_activate), activate.getText().toString());
        app.tap(activate);
        AppStart.settle(8000);
        String all = app.allText();
        assertTrue(all, all.contains(app.activity.getString(R.string.store_activation_title_failed)));
        assertFalse(all, all.contains(app.activity.getString(R.string.fm_processing)));
        assertFalse(AppContext.getInstance().getSettings().getBoolean("ActivationModule", "FOXIT_STORE_ACTIVATED_KEY", false));
        // the sign-in link reads what it does: it closes the dialog and opens the sign-in page
        app.tapAny(app.activity.getString(R.string.dialog_login));
        assertNull(AppStart.dialogView(R.id.store_activation_code));
        assertEquals(AccountActivity.class.getName(),
                Shadows.shadowOf(app.activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void helpPageShowsAndTheBackKeyLeavesAboutThenHelp() throws Exception {
        AppStart app = AppStart.home();
        app.openDrawer();
        app.finger(app.described(app.activity.getString(R.string.fm_help)));
        app.frames(500);
        assertTrue(app.screenText(), app.screenText().contains(app.activity.getString(R.string.hm_help_user_agreement)));
        app.tapAny(app.activity.getString(R.string.hm_help_about_us));
        assertFalse(app.screenText(), app.screenText().contains(app.activity.getString(R.string.hm_help_user_agreement)));
        app.back();
        assertTrue(app.screenText(), app.screenText().contains(app.activity.getString(R.string.hm_help_user_agreement)));
        app.back();
        assertFalse(app.activity.isFinishing());
        // the default page: Recent, which holds the first start's guide
        assertEquals("recent", ((AppModule) AppContext.getInstance().getHomeController().getCurrentPage()).getName());
    }
}
