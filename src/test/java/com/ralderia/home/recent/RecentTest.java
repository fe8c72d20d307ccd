package com.ralderia.home.recent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.AppModule;
import com.ralderia.app.FreshStart;
import com.ralderia.home.HomePage;
import com.ralderia.start.AppStart;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/** Recent documents: a file opened from the list and closed shows on the recent page, which opens it on tap; deleted from the list it leaves the page, renamed or moved it shows and opens under its new path. */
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
        app.showRecent();
        assertEquals("recent", ((AppModule) AppContext.getInstance().getHomeController().getCurrentPage()).getName());
        String screen = app.screenText();
        assertTrue(screen, screen.contains("beta.pdf") && !screen.contains("alpha.pdf"));

        // a recent row shows the name and the time it was opened
        ListView list = (ListView) ((HomePage) AppContext.getInstance().getHomeController().getCurrentPage()).getContentView();
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        AppStart.settle();
        assertTrue(app.screenText(), described(app.activity.getWindow().getDecorView(), app.activity.getString(R.string.atb_hm_back_button)) != null);
    }

    @Test
    public void recentDropsADeletedFileAndFollowsARenamedAndAMovedOne() throws Exception {
        File ledgers = new File(AppStart.storage(), "Ledgers");
        ledgers.mkdirs();
        AppStart app = AppStart.home(AppStart.pdf(tmp.newFile("harbor notes.pdf"), "Harbor"),
                AppStart.pdf(tmp.newFile("lantern.pdf"), "Lantern"), AppStart.pdf(tmp.newFile("mossy.pdf"), "Mossy"));
        for (String name : new String[]{"harbor notes.pdf", "lantern.pdf", "mossy.pdf"}) {
            app.tapAny(name);
            app.tap(described(app.activity.getWindow().getDecorView(), app.activity.getString(R.string.atb_hm_back_button)));
        }
        // in the home list's selection mode, by finger: delete harbor notes.pdf, rename lantern.pdf to beacon, move mossy.pdf into Ledgers
        app.tap(app.view(R.id.fb_local_item_edit));
        app.tapAny("harbor notes.pdf");
        app.finger(app.anyText("Delete"));
        app.tapAny("OK");
        AppStart.settle();
        app.tapAny("lantern.pdf");
        app.finger(app.anyText("Rename"));
        app.anyOf(EditText.class).setText("beacon");
        app.tapAny("OK");
        app.tapAny("mossy.pdf");
        app.finger(app.anyText("Move"));
        app.tapAny("Back");
        app.tapAny("Ledgers");
        app.tapAny("Move");
        AppStart.settle();
        assertTrue(new File(ledgers, "mossy.pdf").exists() && new File(AppStart.storage(), "beacon.pdf").exists());
        assertFalse(new File(AppStart.storage(), "harbor notes.pdf").exists());

        app.showRecent();
        String screen = app.screenText();
        assertTrue(screen, screen.contains("beacon.pdf") && screen.contains("mossy.pdf")
                && !screen.contains("lantern.pdf") && !screen.contains("harbor notes.pdf"));
        // a finger on mossy.pdf, opened last and so the first row, opens it from Ledgers
        ListView list = (ListView) ((HomePage) AppContext.getInstance().getHomeController().getCurrentPage()).getContentView();
        app.finger(list.getChildAt(0));
        assertEquals(new File(ledgers, "mossy.pdf").getPath(),
                AppContext.getInstance().getReaderContext().getDocView().getDocument().getDisplayFilePath());
    }
}
