package com.ralderia.module.editor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.annot.multimedia.PlayActivity;
import com.ralderia.app.AppContext;
import com.ralderia.app.FreshStart;
import com.ralderia.app.util.FileUtils;
import com.ralderia.start.AppStart;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.filespecification.PDComplexFileSpecification;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The editor's Audio and Video tools: a clip chosen from the program's folder is kept in the saved file and plays after reopening. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorMediaTest {
    @Rule
    public FreshStart freshStart = new FreshStart();
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    static final byte[] CLIP = "RIFF$\0\0\0WAVEfmt ".getBytes(StandardCharsets.ISO_8859_1);

    @Test
    public void chosenSoundIsSavedWithItsClipAndPlaysAfterReopening() throws Exception {
        AppStart app = inEditor("chime.wav");
        app.finger(app.image(R.drawable._60500_add_audio_black));
        app.drag(AppStart.pageView(), AppStart.pagePoints(100, 600));
        firstItem(app);
        chosenSavedAndPlayed(app, "chime.wav", 110, 590);
    }

    @Test
    public void chosenVideoInADrawnBoxIsSavedWithItsClipAndPlaysAfterReopening() throws Exception {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        AppStart app = inEditor("harbour clip.mp4");
        Shadows.shadowOf(app.activity).clearNextStartedActivities();
        app.finger(app.image(R.drawable._60500_add_video_black));
        // the Video button only selects the tool
        assertNull(Shadows.shadowOf(app.activity).getNextStartedActivity());
        app.drag(AppStart.pageView(), AppStart.pagePoints(100, 600, 200, 550, 300, 500));
        firstItem(app);
        app.tapInDialog(app.activity.getString(R.string.added_module_from_phone_files));
        chosenSavedAndPlayed(app, "harbour clip.mp4", 200, 550);
    }

    @Test
    public void backInAFolderOfTheSoundChooserClimbsOneLevel() throws Exception {
        new File(FileUtils.getAppDirectory(), "clips").mkdir();
        AppStart app = inEditor("chime.wav");
        app.finger(app.image(R.drawable._60500_add_audio_black));
        app.drag(AppStart.pageView(), AppStart.pagePoints(100, 600));
        firstItem(app);
        app.tapListRow("clips");
        Dialog chooser = AppStart.dialogs().get(0);
        chooser.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        chooser.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AppStart.settle();
        // one level up: the program's folder, where the clip is
        app.tapListRow("chime.wav");
    }

    /** media.pdf opened from the home list and the editor entered, with the clip in the program's folder. */
    private AppStart inEditor(String clip) throws Exception {
        Files.write(new File(FileUtils.getAppDirectory(), clip).toPath(), CLIP);
        AppStart app = AppStart.home(AppStart.pdf(tmp.newFile("media.pdf"), "Media"));
        app.tapRow("media.pdf");
        new EditModePrivilegeCallback((EditModule) AppContext.getInstance().getModuleByName("EditTxtImg"), 0).onResult(true);
        AppStart.settle();
        return app;
    }

    /** The pop-up's first item: choose a file. */
    private static void firstItem(AppStart app) {
        app.tap(((ViewGroup) Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(0));
    }

    /** The clip ticked in the panel, OK, Save in this file; the saved Screen holds it; reopened, a tap at (x, y) plays it. */
    private static void chosenSavedAndPlayed(AppStart app, String clip, float x, float y) throws Exception {
        app.tapListRow(clip);
        app.tapInDialog("OK");
        app.tap(app.activity.getString(R.string.fx_string_save));
        app.tapInDialog(app.activity.getString(R.string.added_module_edit_save_here));
        try (PDDocument pdf = Loader.loadPDF(new File(AppStart.storage(), "media.pdf"))) {
            PDAnnotation screen = pdf.getPage(0).getAnnotations().get(0);
            assertNotNull(screen.getNormalAppearanceStream());
            COSDictionary media = screen.getCOSObject().getCOSDictionary(COSName.A).getCOSDictionary(COSName.R).getCOSDictionary(COSName.C);
            assertArrayEquals(CLIP, new PDComplexFileSpecification(media.getCOSDictionary(COSName.D)).getEmbeddedFile().toByteArray());
        }
        app.back();
        app.back();
        app.tapRow("media.pdf");
        // a device's storage has free room
        ShadowStatFs.registerStats(AppStart.storage(), 1000, 500, 500);
        app.tapPage(0, x, y);
        Intent player = Shadows.shadowOf(app.activity).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), player.getComponent().getClassName());
        assertArrayEquals(CLIP, Files.readAllBytes(new File(player.getStringExtra("Path")).toPath()));
    }
}
