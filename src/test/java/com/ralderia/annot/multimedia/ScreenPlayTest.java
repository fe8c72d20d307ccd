package com.ralderia.annot.multimedia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowStatFs;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

/** A tap on a Screen annotation of a file opened from the home list hands its embedded sound to the player. */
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
        AppStart app = AppStart.home(screen(tmp.newFile("media.pdf")));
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

    /** A page with a Screen annotation whose rendition plays an embedded WAV. */
    static File screen(File file) throws Exception {
        AppStart.pdf(file, "Media");
        try (PDDocument doc = Loader.loadPDF(file)) {
            PDEmbeddedFile ef = new PDEmbeddedFile(doc, new ByteArrayInputStream(CLIP));
            ef.setSize(CLIP.length);
            ef.setSubtype("audio/wav");
            PDComplexFileSpecification spec = new PDComplexFileSpecification();
            spec.setFile("clip.wav");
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
