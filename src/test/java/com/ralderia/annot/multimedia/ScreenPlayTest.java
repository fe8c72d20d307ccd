package com.ralderia.annot.multimedia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.view.View;
import android.widget.ImageView;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.FreshStart;
import com.ralderia.start.AppStart;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.common.filespecification.PDComplexFileSpecification;
import org.apache.pdfbox.pdmodel.common.filespecification.PDEmbeddedFile;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

/**
 * A tap on a Screen annotation of a file opened from the home list hands its embedded clip to the
 * player; a sound shows the sound player over the page, whose buttons answer a finger.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenPlayTest {
    @Rule
    public FreshStart freshStart = new FreshStart();
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    static final byte[] CLIP = {'R', 'I', 'F', 'F', 36, 0, 0, 0, 'W', 'A', 'V', 'E', 'f', 'm', 't', ' '};

    @Test
    public void tapHandsTheClipToThePlayer() throws Exception {
        AppStart app = AppStart.home(screen(tmp.newFile("media.pdf"), "clip.wav"));
        app.tapRow("media.pdf");
        // a device's storage has free room
        ShadowStatFs.registerStats(AppStart.storage(), 1000, 500, 500);
        app.tapPage(0, 150, 410);

        MultimediaAnnotHandler handler = (MultimediaAnnotHandler) com.ralderia.app.AppContext.getInstance()
                .getReaderContext().getToolManager().getAnnotHandler("Screen");
        File clip = find(new File(handler.getTempDir()), "clip.wav");
        assertTrue("the clip is written out for the player", clip != null);
        assertArrayEquals(CLIP, Files.readAllBytes(clip.toPath()));
    }

    @Test
    public void aClipWithNoFreeRoomLeavesNoProgressShowing() throws Exception {
        AppStart app = AppStart.home(screen(tmp.newFile("full.pdf"), "clip.wav"));
        app.tapRow("full.pdf");
        // a device whose storage is full
        ShadowStatFs.registerStats(AppStart.storage(), 1000, 0, 0);
        app.tapPage(0, 150, 410);
        AppStart.settle();
        assertTrue("the progress is put away", AppStart.dialogs().isEmpty());
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp-port")
    public void soundPlayerShowsItsControlsOverThePageAndAnswersAFinger() throws Exception {
        // a user who allowed the storage earlier; the device plays the clip for ten hours
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(36000000, 0));
        AppStart app = AppStart.home(screen(tmp.newFile("sound.pdf"), "clip.mp3"));
        app.tapRow("sound.pdf");
        ShadowStatFs.registerStats(AppStart.storage(), 1000, 500, 500);
        app.tapPage(0, 150, 410);
        app.frames(300);

        // each control shows with its icon, and no two of the player's parts share a place
        for (String control : new String[]{"Back 5 seconds", "Play or pause", "Forward 5 seconds", "Stop"}) {
            ImageView button = (ImageView) app.described(control);
            assertTrue(control, button != null && button.isShown() && button.getWidth() > 0 && button.getDrawable() != null);
        }
        Set<String> places = new HashSet<String>();
        for (int id : new int[]{R.id.media_player_pasttime, R.id.media_player_totaltime, R.id.media_player_seekbar,
                R.id.media_player_slow, R.id.media_player_play, R.id.media_player_speed, R.id.media_player_stop}) {
            int[] at = new int[2];
            app.view(id).getLocationOnScreen(at);
            places.add(at[0] + "," + at[1]);
        }
        assertEquals(7, places.size());

        // a finger dragging the player's body by (-60, -200) dp, beside its buttons, moves it by as much
        View player = (View) app.view(R.id.media_player_play).getParent().getParent();
        float dp = player.getResources().getDisplayMetrics().density;
        int[] before = new int[2];
        player.getLocationInWindow(before);
        float x = before[0] + 8 * dp, y = before[1] + player.getHeight() - 8 * dp;
        app.drag(player.getRootView(), x, y, x - 30 * dp, y - 100 * dp, x - 60 * dp, y - 200 * dp);
        int[] after = new int[2];
        player.getLocationInWindow(after);
        assertEquals(Math.round(-60 * dp), after[0] - before[0]);
        assertEquals(Math.round(-200 * dp), after[1] - before[1]);

        // a finger on play/pause pauses the clip, one on stop closes the player
        assertEquals(app.described("Play or pause"), app.image(R.drawable._60000_mp_pause_selector));
        app.finger(app.described("Play or pause"));
        assertEquals(app.described("Play or pause"), app.image(R.drawable._60000_mp_play_selector));
        app.finger(app.described("Stop"));
        assertNull(app.described("Play or pause"));
    }

    private static File find(File dir, String name) {
        File[] files = dir.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            if (files[i].isDirectory() && find(files[i], name) != null)
                return find(files[i], name);
            if (files[i].getName().equals(name))
                return files[i];
        }
        return null;
    }

    /** A page with a Screen annotation whose rendition plays a clip embedded under the given name. */
    static File screen(File file, String name) throws Exception {
        AppStart.pdf(file, "Media");
        try (PDDocument doc = Loader.loadPDF(file)) {
            PDEmbeddedFile ef = new PDEmbeddedFile(doc, new ByteArrayInputStream(CLIP));
            ef.setSize(CLIP.length);
            ef.setSubtype("audio/wav");
            PDComplexFileSpecification spec = new PDComplexFileSpecification();
            spec.setFile(name);
            spec.setEmbeddedFile(ef);
            COSDictionary clip = new COSDictionary();
            clip.setName(COSName.S, "MCD");
            clip.setItem(COSName.D, spec);
            clip.setString(COSName.getPDFName("CT"), "audio/wav");
            COSDictionary rendition = new COSDictionary();
            rendition.setName(COSName.S, "MR");
            rendition.setItem(COSName.C, clip);
            COSDictionary action = new COSDictionary();
            action.setName(COSName.S, "Rendition");
            action.setItem(COSName.R, rendition);
            COSDictionary dict = new COSDictionary();
            dict.setName(COSName.SUBTYPE, "Screen");
            dict.setItem(COSName.A, action);
            PDAnnotation screen = PDAnnotation.createAnnotation(dict);
            screen.setRectangle(new PDRectangle(100, 400, 150, 30));
            screen.setAnnotationName("screen-1");
            doc.getPage(0).getAnnotations().add(screen);
            doc.save(file);
        }
        return file;
    }
}
