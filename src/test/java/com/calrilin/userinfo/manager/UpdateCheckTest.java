package com.calrilin.userinfo.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.lantelix.commonlibrary.R;
import com.lantelix.commonlibrary.utils.dialog.CommonAlertDialog;
import com.ralderia.app.AppContext;
import com.ralderia.app.FreshStart;
import com.ralderia.start.AppStart;
import com.ralderia.view.toolbar.ITB_BaseItem;
import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The update check asked for on the help page: no server, up to date, a newer version. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UpdateCheckTest {
    @Rule
    public FreshStart freshStart = new FreshStart();

    @Test
    public void noServerUpToDateAndUpdateFound() throws Exception {
        List<String> heard = new CopyOnWriteArrayList<String>();
        HttpServer upToDate = AppStart.serve(200, "{\"code\":200,\"data\":{}}", heard);
        HttpServer newer = AppStart.serve(200, "{\"code\":200,\"data\":{\"versionName\":\"9.0\",\"downurl\":"
                + "\"http://127.0.0.1:1/reader.apk\",\"updateLog\":\"Faster pages\",\"isForceUpdate\":0}}", heard);
        try {
            // no server answers on this port
            AppStart.setting("Services", "web_server", "http://127.0.0.1:1");
            AppStart app = AppStart.home();
            // the help page's "check for updates" row, from the drawer's help icon
            app.openDrawer();
            Object help = AppContext.getInstance().getModuleByName("help");
            app.tap(ReflectionHelpers.<ITB_BaseItem>getField(help, "helpButton").getView());
            View check = app.view(com.foxit.mobile.pdf.edit.R.id.rl_check);
            check.performClick();
            AppStart.settle(2000);
            assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("检查更新失败"));

            AppStart.setting("Services", "web_server", AppStart.address(upToDate));
            check.performClick();
            AppStart.settle(2000);
            assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
            assertTrue(heard.toString(), heard.contains("/api/checkUpdate"));

            AppStart.setting("Services", "web_server", AppStart.address(newer));
            check.performClick();
            AppStart.settle(2000);
            Dialog update = null;
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog instanceof CommonAlertDialog && dialog.isShowing()) {
                    update = dialog;
                }
            }
            assertNotNull("the update dialog shows", update);
            assertEquals("发现新版本", ((TextView) update.findViewById(R.id.tv_title)).getText().toString());
            assertEquals("Faster pages", ((TextView) update.findViewById(R.id.tv_content)).getText().toString());
            // the content was wrapped once; a further layout pass does not set it again
            final int[] sets = {0};
            ((TextView) update.findViewById(R.id.tv_content)).addTextChangedListener(new TextWatcher() {
                public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
                public void onTextChanged(CharSequence s, int start, int before, int count) { sets[0]++; }
                public void afterTextChanged(Editable s) { }
            });
            update.getWindow().getDecorView().requestLayout();
            AppStart.settle(500);
            assertEquals("content text set again after layout", 0, sets[0]);
        } finally {
            upToDate.stop(0);
            newer.stop(0);
        }
    }
}
