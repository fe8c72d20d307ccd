package com.ralderia.read;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;

import com.foxit.mobile.pdf.edit.R;
import com.fx.arouterbase.accountmodule.entity.FxUserInfo;
import com.fx.arouterbase.accountmodule.entity.UserInfoEntity;
import com.fx.reader.accountmodule.AccountConfig;
import com.ralderia.app.FreshStart;
import com.ralderia.module.editor.EditTxtImgTool;
import com.ralderia.start.AppStart;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;

/** The long-press menu of an empty spot of the page (its note, its add image) and of a word (its markups). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LongPressMenuTest {
    @Rule
    public FreshStart freshStart = new FreshStart();
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void theMenusNoteKeepsItsTypedText() throws Exception {
        AppStart app = AppStart.home(AppStart.pdf(tmp.newFile("menunote.pdf"), "Alpha bravo charlie"));
        app.openRow("menunote.pdf");
        app.pressAndDragPage(AppStart.pagePoints(300, 300));
        app.tapInPopup("Note");
        app.dragPage(AppStart.pagePoints(305, 295));
        ((EditText) AppStart.dialogView(R.id.rd_note_dialog_edit)).setText("Menu note one");
        app.tapInDialog("OK");
        AppStart.saveBehindLicence();

        try (PDDocument pdf = Loader.loadPDF(new File(AppStart.storage(), "menunote.pdf"))) {
            PDAnnotation note = pdf.getPage(0).getAnnotations().get(0);
            assertEquals("Menu note one", note.getContents());
            assertTrue(note.getAnnotationName().length() > 0);
        }
        // back to the home list and the file opened again: the note's dialog shows the text
        app.back();
        app.openRow("menunote.pdf");
        app.dragPage(AppStart.pagePoints(305, 295));
        assertEquals("Menu note one", ((EditText) AppStart.dialogView(R.id.rd_note_dialog_edit)).getText().toString());
    }

    @Test
    public void addImagesMenuPicksFromTheAlbumOrTheCamera() throws Exception {
        // a signed-in member: the sign-in and member checks let Add image go ahead
        FxUserInfo user = new FxUserInfo();
        user.userInfoEntity = new UserInfoEntity();
        user.userInfoEntity.userId = "42";
        user.isVip = true;
        AccountConfig.getInstance().setUserInfo(user);
        try {
            AppStart app = AppStart.home(AppStart.pdf(tmp.newFile("image.pdf"), "Alpha bravo charlie"));
            File picture = tmp.newFile("red.png");
            javax.imageio.ImageIO.write(new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB), "png", picture);
            String[] items = {"From album", "From camera"};
            for (int i = 0; i < items.length; i++) {
                app.openRow("image.pdf");
                app.pressAndDragPage(AppStart.pagePoints(300, 300));
                app.tapInPopup("Add image");
                app.dragPage(AppStart.pagePoints(100 + 200 * i, 500));
                assertEquals("From album\nFrom camera\n", app.popupText());
                app.tapInPopup(items[i]);
                Intent asked = Shadows.shadowOf(app.activity).getNextStartedActivityForResult().intent;
                Intent answer = null;
                if (i == 0) {
                    assertEquals(Intent.ACTION_PICK, asked.getAction());
                    answer = new Intent().setData(Uri.fromFile(picture));
                } else {
                    assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, asked.getAction());
                    Files.copy(picture.toPath(), new File(EditTxtImgTool.capturePath).toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
                Shadows.shadowOf(app.activity).receiveResult(asked, Activity.RESULT_OK, answer);
                AppStart.settle();
                AppStart.saveBehindLicence();
                // out of the editor by its back icon, then the back key closes the document
                app.finger(app.described(app.activity.getString(R.string.atb_hm_back_button)));
                app.back();
            }

            try (PDDocument pdf = Loader.loadPDF(new File(AppStart.storage(), "image.pdf"))) {
                int images = 0;
                for (COSName name : pdf.getPage(0).getResources().getXObjectNames())
                    images += pdf.getPage(0).getResources().getXObject(name) instanceof PDImageXObject ? 1 : 0;
                assertEquals(2, images);
            }
        } finally {
            AccountConfig.getInstance().setUserInfo(null);
        }
    }

    @Test
    public void eachMarkupFromTheMenuSavesItsWords() throws Exception {
        AppStart app = AppStart.home(AppStart.pdf(tmp.newFile("marks.pdf"), "Alpha bravo charlie delta echo"));
        app.openRow("marks.pdf");
        // "bravo" runs from x 140 to 200, "echo" from 343 to 395, on the baseline y 700
        app.pressAndDragPage(AppStart.pagePoints(170, 708));
        app.tapInPopup("Highlight");
        app.tapPage(0, 300, 300);
        app.pressAndDragPage(AppStart.pagePoints(368, 708));
        app.tapInPopup("Underline");
        // "charlie" runs from x 207 to 277
        app.tapPage(0, 300, 300);
        int[] before = AppStart.drawn(207, 718, 277, 702);
        app.pressAndDragPage(AppStart.pagePoints(240, 708));
        app.tapInPopup("Strikeout");
        // the page shows the line through "charlie" at once
        assertFalse("the strikeout is drawn", Arrays.equals(before, AppStart.drawn(207, 718, 277, 702)));
        AppStart.saveBehindLicence();
        try (PDDocument pdf = Loader.loadPDF(new File(AppStart.storage(), "marks.pdf"))) {
            assertEquals("bravo", pdf.getPage(0).getAnnotations().get(0).getContents());
            assertEquals("echo", pdf.getPage(0).getAnnotations().get(1).getContents());
            assertEquals("charlie", pdf.getPage(0).getAnnotations().get(2).getContents());
        }
    }

    @Test
    public void afterAMarkupALongPressOnTheNextLineShowsItsMenu() throws Exception {
        AppStart app = AppStart.home(AppStart.pdfLines(tmp.newFile("lines.pdf"), "hotel", "kilo"));
        app.openRow("lines.pdf");
        app.pressAndDragPage(AppStart.pagePoints(100, 708));
        app.tapInPopup("Underline");
        app.tapPage(0, 300, 300);
        app.pressAndDragPage(AppStart.pagePoints(90, 668));
        app.tapInPopup("Copy");
        assertEquals("kilo", String.valueOf(((ClipboardManager) app.activity.getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText()));
    }

    /** The back key: the reader goes back to the home list, where the file opens again. */}
