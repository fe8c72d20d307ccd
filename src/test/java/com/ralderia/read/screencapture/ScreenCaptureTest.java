package com.ralderia.read.screencapture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ralderia.app.AppContext;
import com.ralderia.app.FreshStart;
import com.ralderia.start.AppStart;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.nio.file.Files;

/** Screen capture: its menu item stays off without a licence; behind it, a dragged area is saved and shared. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenCaptureTest {
    @Rule
    public FreshStart freshStart = new FreshStart();
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void chosenAreaIsSavedAsAPictureAndShared() throws Exception {
        AppStart app = AppStart.view(AppStart.pdf(tmp.newFile("shot.pdf"), "Capture me"));
        ScreenCaptureModule capture = (ScreenCaptureModule) AppContext.getInstance().getModuleByName("ScreenCapture");
        assertFalse("no licence: the menu item is off", capture.menuItem.isEnabled());

        // behind the licence check: the item's own action
        new CaptureMenuClickListener(capture).onItemClick(capture.menuItem);
        app.drag(capture.cropView, 20, 20, 100, 80, 200, 150);
        frame(app);
        app.tap(capture.saveButton);

        File[] saved = new File(AppStart.storage(), "Image").listFiles();
        assertEquals(1, saved.length);
        byte[] jpeg = Files.readAllBytes(saved[0].toPath());
        Bitmap picture = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertNotNull(picture);
        assertTrue(picture.getWidth() > 100 && picture.getHeight() > 80);

        new CaptureMenuClickListener(capture).onItemClick(capture.menuItem);
        app.drag(capture.cropView, 20, 20, 200, 150);
        frame(app);
        app.tap(capture.shareButton);
        saved = new File(AppStart.storage(), "Image").listFiles();
        assertEquals(2, saved.length);
        // the saved picture goes to the media store, which hands it on to the share chooser
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().size() > 0);
    }

    @Test
    public void theSavedPictureIsTheFramedArea() throws Exception {
        AppStart app = AppStart.view(AppStart.pdfLines(tmp.newFile("shot.pdf"), "Alpha", "Beta", "Gamma", "Delta", "Epsilon"));
        android.view.View screen = app.activity.getWindow().getDecorView();
        Bitmap shown = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new android.graphics.Canvas(shown));
        ScreenCaptureModule capture = (ScreenCaptureModule) AppContext.getInstance().getModuleByName("ScreenCapture");
        new CaptureMenuClickListener(capture).onItemClick(capture.menuItem);
        AppStart.settle();
        // a frame over the words "Gamma" and "Delta", dragged in screen pixels
        int[] page = new int[2], crop = new int[2];
        AppStart.pageView().getLocationInWindow(page);
        capture.cropView.getLocationInWindow(crop);
        float[] corner = AppStart.onPage(0, 70, 650);
        int left = page[0] + (int) corner[0], top = page[1] + (int) corner[1];
        app.drag(capture.cropView, left - crop[0], top - crop[1], left - crop[0] + 80, top - crop[1] + 50);
        frame(app);
        app.tap(capture.saveButton);

        byte[] jpeg = Files.readAllBytes(new File(AppStart.storage(), "Image").listFiles()[0].toPath());
        Bitmap picture = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertEquals(80, picture.getWidth());
        long off = 0, dark = 0;
        for (int y = 0; y < 50; y++)
            for (int x = 0; x < 80; x++) {
                off += Math.abs(grey(picture.getPixel(x, y)) - grey(shown.getPixel(left + x, top + y)));
                dark += grey(shown.getPixel(left + x, top + y)) < 128 ? 1 : 0;
            }
        assertTrue(dark + " dark, " + off + " off", dark > 100 && off < 80 * 50 * 8);
    }

    private static int grey(int c) {
        return (android.graphics.Color.red(c) + android.graphics.Color.green(c) + android.graphics.Color.blue(c)) / 3;
    }

    /** The screen draws a frame, as a device does after a touch. */
    private static void frame(AppStart app) {
        android.view.View screen = app.activity.getWindow().getDecorView();
        screen.draw(new android.graphics.Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
    }
}
