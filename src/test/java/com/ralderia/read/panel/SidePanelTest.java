package com.ralderia.read.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.ralderia.annot.fileattachment.FileAttachmentModule;
import com.ralderia.app.AppContext;
import com.ralderia.app.FreshStart;
import com.ralderia.start.AppStart;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDDocumentNameDictionary;
import org.apache.pdfbox.pdmodel.PDEmbeddedFilesNameTreeNode;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.common.filespecification.PDComplexFileSpecification;
import org.apache.pdfbox.pdmodel.common.filespecification.PDEmbeddedFile;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationText;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDDocumentOutline;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The side panel, opened from the bottom bar's panel button on a document opened from the home
 * list: its outline goes to a chapter's page, the comments tab lists the notes of every page, the
 * attachments tab lists the embedded files and opens one with the app for its type.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SidePanelTest {
    @Rule
    public FreshStart freshStart = new FreshStart();
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Two pages, an outline of two chapters, two embedded files and a text note on each page. */
    private File makePdf() throws Exception {
        File file = AppStart.pdf(tmp.newFile("panel.pdf"), "Alpha page", "Beta page");
        try (PDDocument doc = Loader.loadPDF(file)) {
            PDDocumentOutline outline = new PDDocumentOutline();
            doc.getDocumentCatalog().setDocumentOutline(outline);
            for (int i = 0; i < 2; i++) {
                PDOutlineItem item = new PDOutlineItem();
                item.setTitle("Chapter " + (i + 1));
                item.setDestination(doc.getPage(i));
                outline.addLast(item);
            }
            Map<String, PDComplexFileSpecification> files = new LinkedHashMap<String, PDComplexFileSpecification>();
            for (String name : new String[]{"data.csv", "notes.txt"}) {
                byte[] content = ("content of " + name).getBytes("UTF-8");
                PDEmbeddedFile embedded = new PDEmbeddedFile(doc, new ByteArrayInputStream(content));
                embedded.setSize(content.length);
                PDComplexFileSpecification spec = new PDComplexFileSpecification();
                spec.setFile(name);
                spec.setEmbeddedFile(embedded);
                files.put(name, spec);
            }
            PDEmbeddedFilesNameTreeNode tree = new PDEmbeddedFilesNameTreeNode();
            tree.setNames(files);
            PDDocumentNameDictionary names = new PDDocumentNameDictionary(doc.getDocumentCatalog());
            names.setEmbeddedFiles(tree);
            doc.getDocumentCatalog().setNames(names);
            for (int i = 0; i < 2; i++) {
                PDAnnotationText note = new PDAnnotationText();
                note.setRectangle(new PDRectangle(100, 500, 20, 20));
                note.setContents("Note on page " + (i + 1));
                note.setTitlePopup("Tester");
                doc.getPage(i).getAnnotations().add(note);
            }
            doc.save(file);
        }
        return file;
    }

    private AppStart openPanel() throws Exception {
        AppStart app = AppStart.home(makePdf());
        app.openRow("panel.pdf");
        app.tap("Contents");
        app.frames(600);
        return app;
    }

    @Test
    public void outlineChapterGoesToItsPage() throws Exception {
        AppStart app = openPanel();
        app.tapAny("Outline");
        app.tap((View) app.anyText("Chapter 2").getParent());
        assertEquals(1, AppContext.getInstance().getReaderContext().getDocView().getCurrentPageIndex());
    }

    @Test
    public void commentsTabListsTheNotesOfEveryPage() throws Exception {
        AppStart app = openPanel();
        app.tap(app.anyText("Comments and replies"));
        app.frames(300);
        String panel = app.allText();
        assertTrue(panel, panel.contains("Note on page 1\n"));
        assertTrue(panel, panel.contains("Note on page 2\n"));
    }

    @Test
    public void attachmentsTabListsTheEmbeddedFilesAndOpensOne() throws Exception {
        AppStart app = openPanel();
        app.tap(app.anyText("Attachments"));
        // the embedded files are read in the background, as many frames as that takes
        for (int i = 0; i < 10 && !app.allText().contains("notes.txt\n"); i++) {
            app.frames(300);
        }
        String panel = app.allText();
        assertTrue(panel, panel.contains("data.csv\n"));
        assertTrue(panel, panel.contains("notes.txt\n"));

        // the row, whose name sits in its text column
        app.tap((View) app.anyText("notes.txt").getParent().getParent());
        Intent opened = Shadows.shadowOf(app.activity).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("text/plain", opened.getType());
        assertTrue(opened.getData().toString(), opened.getData().getPath().endsWith("/notes.txt"));
        FileAttachmentModule module = (FileAttachmentModule) AppContext.getInstance().getModuleByName("FileAttachmentAnnot");
        byte[] written = Files.readAllBytes(new File(module.getTypeName(), "notes.txt").toPath());
        assertEquals("content of notes.txt", new String(written, "UTF-8"));
    }
}
