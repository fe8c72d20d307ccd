package com.ralderia.read;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.FreshStart;
import com.ralderia.doc.DocView;
import com.ralderia.start.AppStart;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Turning pages, zooming with two fingers and a double tap, and going to a page by its number. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PageNavigationTest {
    @Rule
    public FreshStart freshStart = new FreshStart();
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void pageTurnPinchDoubleTapAndPageJump() throws Exception {
        AppStart app = AppStart.view(AppStart.pdf(tmp.newFile("four.pdf"), "One", "Two", "Three", "Four"));
        DocView docView = ReaderScreen.reader().getDocView();
        View pages = ReaderScreen.pages(app);
        int h = pages.getHeight();

        // page turn: a finger pushes the page up
        push(pages, 160, h - 20, 20);
        assertEquals(1, docView.getCurrentPageIndex());

        // two fingers spread apart zoom in
        float before = docView.getReadingStatus().zoom;
        pinch(pages, 160, h / 2f, 20, 120);
        assertTrue(docView.getReadingStatus().zoom > before);

        // a double tap zooms out again, and once more zooms in
        doubleTap(pages, 100, 200);
        doubleTap(pages, 100, 200);
        float zoomed = docView.getReadingStatus().zoom;
        doubleTap(pages, 100, 200);
        assertTrue(docView.getReadingStatus().zoom < zoomed);

        // page jump: a tap on the page number asks for a number; 9 is out of range
        app.drag(app.view(R.id.rd_pagenavigationbar_num), 10, 10, 10, 10);
        EditText number = app.anyOf(EditText.class);
        number.setText("9");
        Button ok = (Button) app.anyText("OK");
        assertFalse(ok.isEnabled());
        number.setText("3");
        app.tap(ok);
        assertEquals(2, docView.getCurrentPageIndex());
    }

    @Test
    public void pageJumpWithTheNumberDeletedKeepsOkOff() throws Exception {
        AppStart app = AppStart.view(AppStart.pdf(tmp.newFile("two.pdf"), "One", "Two"));
        app.drag(app.view(R.id.rd_pagenavigationbar_num), 10, 10, 10, 10);
        EditText number = app.anyOf(EditText.class);
        number.setText("2");
        number.setText("");
        Button ok = (Button) app.anyText("OK");
        assertFalse(ok.isEnabled());
        app.finger(ok);
        assertEquals(0, ReaderScreen.reader().getDocView().getCurrentPageIndex());
    }

    /** A finger moves the page from one height to another and rests there before it lifts (no fling). */
    private static void push(View view, float x, float fromY, float toY) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, fromY, 0));
        for (int i = 1; i <= 5; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 20, MotionEvent.ACTION_MOVE, x, fromY + (toY - fromY) * i / 5, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 600, MotionEvent.ACTION_MOVE, x, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 1200, MotionEvent.ACTION_UP, x, toY, 0));
        AppStart.settle();
    }

    private static void pinch(View view, float x, float y, float from, float to) {
        long down = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        props[0].id = 0;
        props[1].id = 1;
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x - from, y, 0));
        view.dispatchTouchEvent(event(down, 10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), props, x, y, from));
        for (int i = 1; i <= 5; i++) {
            view.dispatchTouchEvent(event(down, 10 + i * 20, MotionEvent.ACTION_MOVE, props, x, y, from + (to - from) * i / 5));
        }
        view.dispatchTouchEvent(event(down, 700, MotionEvent.ACTION_MOVE, props, x, y, to));
        view.dispatchTouchEvent(event(down, 1400, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), props, x, y, to));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 2100, MotionEvent.ACTION_UP, x - to, y, 0));
        AppStart.settle();
    }

    private static MotionEvent event(long down, long after, int action, MotionEvent.PointerProperties[] props,
                                     float x, float y, float spread) {
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        coords[0].x = x - spread;
        coords[0].y = y;
        coords[1].x = x + spread;
        coords[1].y = y;
        return MotionEvent.obtain(down, down + after, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    private static void doubleTap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t + 150, t + 150, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t + 150, t + 200, MotionEvent.ACTION_UP, x, y, 0));
        AppStart.settle();
    }
}
