package com.ralderia.read;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.KeyEvent;
import android.view.View;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.FreshStart;
import com.ralderia.doc.model.DM_RectF;
import com.ralderia.start.AppStart;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;

/** The reader's view bar: crop, page colour, night mode, text-to-speech, screen lock, auto flip, page keys. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewBarTest {
    @Rule
    public FreshStart freshStart = new FreshStart();
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private AppStart app;

    private void open() throws Exception {
        app = AppStart.view(AppStart.pdf(tmp.newFile("three.pdf"), "Gamma", "Delta", "Epsilon"));
    }

    private void viewBar(String item) {
        ReaderScreen.showBars(app);
        app.tap("View");
        app.tapAny(item);
    }

    private int textShown() {
        ReaderScreen.hideBars(app);
        Bitmap shown = ReaderScreen.shot(app);
        return ReaderScreen.dark(shown, new Rect(0, 0, shown.getWidth(), shown.getHeight()));
    }

    @Test
    public void autoCropCutsPagesToTheirContent() throws Exception {
        open();
        int before = textShown();
        viewBar("Crop");
        app.tapAny("Auto crop");

        assertEquals(1, ReaderScreen.reader().getDocView().getCropMode((DM_RectF) null));
        // the words fill the width: far more of the screen is text
        assertTrue(textShown() > 4 * before);
    }

    @Test
    public void handCropCutsPagesToTheDraggedFrame() throws Exception {
        open();
        int before = textShown();
        viewBar("Crop");
        app.tapAny("Crop by hand");
        View cropView = ((android.view.ViewGroup) app.view(R.id.crop_image_container)).getChildAt(0);
        Field frame = cropView.getClass().getDeclaredField("cropRect");
        frame.setAccessible(true);
        // the frame starts around the words; its top left handle goes out to the page's corner
        RectF rect = (RectF) frame.get(cropView);
        app.drag(cropView, rect.left, rect.top, rect.left / 2, rect.top / 2, 0, 0);
        app.tap(app.view(R.id.crop_btn_ok));

        DM_RectF margins = new DM_RectF();
        assertEquals(2, ReaderScreen.reader().getDocView().getCropMode(margins));
        assertTrue(margins.left + " " + margins.top + " " + margins.right + " " + margins.bottom,
                margins.left < 5 && margins.top < 5 && margins.right > 400 && margins.bottom > 600);
        int after = textShown();
        assertTrue(before + " " + after, after > before);
    }

    @Test
    public void pageColourPaintsThePagesShown() throws Exception {
        open();
        viewBar("Choose page colour");
        // the second palette colour
        app.tap(second(app.anyOf(com.ralderia.view.common.ColorItemView.class)));

        Bitmap shown = ReaderScreen.shot(app);
        int paper = shown.getPixel(shown.getWidth() - 5, shown.getHeight() / 2);
        assertTrue(Integer.toHexString(paper), paper != Color.WHITE);
    }

    @Test
    public void aCustomColourSavedAtAnEarlierStartKeepsThePageColourItem() throws Exception {
        // a custom page colour is kept under the index past the eight presets; then a new start
        org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("cpdf_prefs", 0).edit()
                .putInt("RD_COLOR_INDEX_KEY", 8).commit();
        freshStart.after();
        org.robolectric.RuntimeEnvironment.getApplication().onCreate();
        open();
        viewBar("Choose page colour");
        app.tap(second(app.anyOf(com.ralderia.view.common.ColorItemView.class)));

        Bitmap shown = ReaderScreen.shot(app);
        int paper = shown.getPixel(shown.getWidth() - 5, shown.getHeight() / 2);
        assertTrue(Integer.toHexString(paper), paper != Color.WHITE);
    }

    private static View second(View first) {
        android.view.ViewGroup row = (android.view.ViewGroup) first.getParent().getParent();
        return ((android.view.ViewGroup) row.getChildAt(1)).getChildAt(0);
    }

    @Test
    public void nightModeDarkensThePagesShown() throws Exception {
        open();
        ReaderScreen.showBars(app);
        app.tap("View");
        app.tap(app.anyOf(android.widget.Switch.class));
        ReaderScreen.hideBars(app);
        Bitmap shown = ReaderScreen.shot(app);
        int paper = shown.getPixel(shown.getWidth() - 5, shown.getHeight() / 2);
        assertTrue(Integer.toHexString(paper), Color.red(paper) + Color.green(paper) + Color.blue(paper) < 3 * 128);
    }

    @Test
    public void aKeyNoListenerTakesDoesNothing() throws Exception {
        open();
        assertTrue(!app.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        assertEquals(0, ReaderScreen.reader().getDocView().getCurrentPageIndex());
    }
}
