package com.ralderia.module.signature;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.FreshStart;
import com.ralderia.start.AppStart;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The signature pad opened from the long-press menu's Add signature closes on Cancel and on back. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SignaturePadCloseTest {
    @Rule
    public FreshStart freshStart = new FreshStart();
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void cancelOrBackClosesThePadAndTheReaderThenTheHomeListShow() throws Exception {
        AppStart app = AppStart.home(AppStart.pdf(tmp.newFile("contract.pdf"), "Sign below"));
        app.openRow("contract.pdf");
        app.pressAndDragPage(AppStart.pagePoints(300, 300));
        app.tapInPopup(app.activity.getString(R.string.added_module_add_signature));
        app.tapInPopup("+");
        // Cancel under a finger
        View cancel = app.text(app.activity.getString(R.string.fx_string_cancel));
        int[] at = new int[2];
        cancel.getLocationInWindow(at);
        long down = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
            cancel.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, down + action * 50, action,
                    at[0] + cancel.getWidth() / 2f, at[1] + cancel.getHeight() / 2f, 0));
        AppStart.settle();
        assertPadClosed(app);
        // the sign button opens the list again, "+" the pad; back closes it, and the next backs leave
        // the fill-and-sign tool and then the reader
        app.tapTag(159);
        app.tapInPopup("+");
        app.back();
        assertPadClosed(app);
        for (int i = 0; i < 3 && app.text("contract.pdf") == null; i++)
            app.back();
        assertNull(app.text(app.activity.getString(R.string.fx_string_clear_all)));
        assertTrue(app.screenText(), app.text("contract.pdf") != null);
    }

    private static void assertPadClosed(AppStart app) {
        assertNull("the pad is gone:\n" + app.screenText(), app.text(app.activity.getString(R.string.fx_string_clear_all)));
        assertTrue(((View) app.docView()).isShown());
    }
}
