package com.ralderia.module.createpdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralderia.app.FreshStart;
import com.ralderia.app.util.AppNativeUtil;
import com.ralderia.view.filebrowser.adapter.FileItem;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Creating and merging PDFs with the lists the create panel (collectResults) and the merge panel
 * (mergeFiles) hand to the native helpers.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateMergePdfTest {
    @Rule
    public FreshStart freshStart = new FreshStart();
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** page count, page colour, page size index, style, orientation; and the one target path */
    private static boolean create(String path, int pages, int size, int orientation) {
        ArrayList<String> paths = new ArrayList<String>();
        paths.add(path);
        return AppNativeUtil.createPDF(paths,
                new ArrayList<Integer>(Arrays.asList(pages, 0xFFFFFFFF, size, 1, orientation)));
    }

    private static FileItem item(File file) {
        FileItem item = new FileItem();
        item.path = file.getPath();
        item.name = file.getName();
        return item;
    }

    @Test
    public void createdPagesHaveTheChosenSizeAndMergeKeepsOrder() throws Exception {
        File a4 = new File(tmp.getRoot(), "a4.pdf");
        assertTrue(create(a4.getPath(), 3, 2, 0));
        File letter = new File(tmp.getRoot(), "letter.pdf");
        // Letter in landscape: the long side is the width
        assertTrue(create(letter.getPath(), 1, 0, 1));
        assertFalse("no pages, no file", create(new File(tmp.getRoot(), "none.pdf").getPath(), 0, 2, 0));

        try (PDDocument doc = Loader.loadPDF(a4)) {
            assertEquals(3, doc.getNumberOfPages());
            PDRectangle box = doc.getPage(0).getMediaBox();
            assertEquals(595, box.getWidth(), 1);
            assertEquals(842, box.getHeight(), 1);
        }

        // item 0 is the target, the sources follow in the order chosen
        File merged = new File(tmp.getRoot(), "merged.pdf");
        FileItem target = new FileItem();
        target.path = merged.getPath();
        ArrayList<FileItem> items = new ArrayList<FileItem>(Arrays.asList(target, item(letter), item(a4)));
        assertTrue(AppNativeUtil.mergePDF(items));
        try (PDDocument doc = Loader.loadPDF(merged)) {
            assertEquals(4, doc.getNumberOfPages());
            assertEquals(792, doc.getPage(0).getMediaBox().getWidth(), 1);
            assertEquals(595, doc.getPage(1).getMediaBox().getWidth(), 1);
        }

        ArrayList<FileItem> onlyTarget = new ArrayList<FileItem>(Arrays.asList(target));
        assertFalse("nothing to merge", AppNativeUtil.mergePDF(onlyTarget));
    }
}
