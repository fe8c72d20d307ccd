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

    /** The screen draws a frame, as a device does after a touch. */
    private static void frame(AppStart app) {
        android.view.View screen = app.activity.getWindow().getDecorView();
        screen.draw(new android.graphics.Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
    }
}
