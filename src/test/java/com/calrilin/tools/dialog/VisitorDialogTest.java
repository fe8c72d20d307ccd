package com.calrilin.tools.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.foxit.mobile.pdf.edit.R;
import com.fx.reader.accountmodule.view.AccountActivity;
import com.ralderia.app.FreshStart;
import com.ralderia.start.AppStart;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

/**
 * The editor's button, tapped signed out, shows the visitor dialog; its button reads and does
 * "Sign in", and its close icon shows and closes it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VisitorDialogTest {
    @Rule
    public FreshStart freshStart = new FreshStart();
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void theEditorsVisitorDialogOffersSignIn() throws Exception {
        AppStart app = visitorDialog();
        app.tapInDialog("Sign in");
        Intent started = Shadows.shadowOf(app.activity).getNextStartedActivity();
        assertEquals(AccountActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void theVisitorDialogsCloseIconShowsAndCloses() throws Exception {
        AppStart app = visitorDialog();
        View close = app.image(R.drawable._70000_close_x);
        assertTrue(close.getWidth() > 0 && close.getHeight() > 0);
        app.tap(close);
        assertTrue(AppStart.dialogs().isEmpty());
    }

    private AppStart visitorDialog() throws Exception {
        AppStart app = AppStart.home(AppStart.pdf(tmp.newFile("edit.pdf"), "Hello world"));
        app.openRow("edit.pdf");
        app.showBars();
        app.tap(app.activity.getString(R.string.rd_bar_editor));
        return app;
    }
}
