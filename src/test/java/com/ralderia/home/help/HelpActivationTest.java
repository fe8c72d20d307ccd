package com.ralderia.home.help;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.FreshStart;
import com.ralderia.start.AppStart;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The help page and its activation: a made-up code with no licence server is refused and the wait ends. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HelpActivationTest {
    @Rule
    public FreshStart freshStart = new FreshStart();

    @Test
    public void helpPageShowsAndActivationIsRefused() throws Exception {
        AppStart app = AppStart.home();
        HelpModule help = (HelpModule) AppContext.getInstance().getModuleByName("help");
        app.tap(org.robolectric.util.ReflectionHelpers.<com.ralderia.view.toolbar.items.TitleView>getField(help, "helpButton").getView());
        String screen = app.screenText();
        assertTrue(screen, screen.contains(app.activity.getString(R.string.fm_help))
                && screen.contains(app.activity.getString(R.string.hm_help_user_agreement)));

        // the first commit keeps the activate entry hidden until it is asked for; the entry's click starts it
        app.view(R.id.hm_help_activate).performClick();
        AppStart.settle();
        EditText code = (EditText) AppStart.windows().get(0).findViewById(R.id.store_activation_code);
        code.setText("ABCD-EFGH-IJKL-MNOP");
        app.tap(AppStart.windows().get(0).findViewById(R.id.store_activation_button));
        AppStart.settle(8000);
        String all = app.allText();
        assertTrue(all, all.contains(app.activity.getString(R.string.store_activation_title_failed)));
        assertFalse(all, all.contains(app.activity.getString(R.string.fm_processing)));
        assertFalse(AppContext.getInstance().getSettings().getBoolean("ActivationModule", "FOXIT_STORE_ACTIVATED_KEY", false));
    }
}
