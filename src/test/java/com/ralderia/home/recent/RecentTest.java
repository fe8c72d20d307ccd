package com.ralderia.home.recent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.AppModule;
import com.ralderia.app.FreshStart;
import com.ralderia.home.HomePage;
import com.ralderia.start.AppStart;
import com.ralderia.view.toolbar.items.TitleView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/** Recent documents: a file opened from the list and closed shows on the recent page, which opens it on tap. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RecentTest {
    @Rule
    public FreshStart freshStart = new FreshStart();
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static View described(View view, String description) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (description.contentEquals(String.valueOf(view.getContentDescription()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = described(((ViewGroup) view).getChildAt(i), description);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void recentPageListsTheOpenedFileAndOpensItOnTap() throws Exception {
        AppStart app = AppStart.home(AppStart.pdf(tmp.newFile("alpha.pdf"), "Alpha"),
                AppStart.pdf(tmp.newFile("beta.pdf"), "Beta"));
        app.tapAny("beta.pdf");
        // the reader's back button
        app.tap(described(app.activity.getWindow().getDecorView(), app.activity.getString(R.string.atb_hm_back_button)));
        // back from the settings page shows the default page: the recent page, since there is history
        app.tap(ReflectionHelpers.<TitleView>getField(AppContext.getInstance().getModuleByName("setting"), "homeButton").getView());
        app.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        app.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AppStart.settle();
        assertEquals("recent", ((AppModule) AppContext.getInstance().getHomeController().getCurrentPage()).getName());
        String screen = app.screenText();
        assertTrue(screen, screen.contains("beta.pdf") && !screen.contains("alpha.pdf"));

        // a recent row shows the name and the time it was opened
        ListView list = (ListView) ((HomePage) AppContext.getInstance().getHomeController().getCurrentPage()).getContentView();
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        AppStart.settle();
        assertTrue(app.screenText(), described(app.activity.getWindow().getDecorView(), app.activity.getString(R.string.atb_hm_back_button)) != null);
    }
}
