// Stand-in for the native document engine's page organising (the thumbnail view's
// "OrganizePageTool" events): extract, delete, move, rotate and insert pages (blank pages, the
// pages of other PDFs, images), done on the open PDFBox document.
package com.ralderia.doc.nativ;

import com.ralderia.app.common.AppParams;
import com.ralderia.app.util.AppNativeUtil;
import com.ralderia.doc.model.DM_Event;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.multipdf.PDFMergerUtility;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.PDPageTree;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class DN_Pages {
    /** The handler name the thumbnail view sends its page events under. */
    static final String HANDLER = "OrganizePageTool";
    /** Event types, as the thumbnail view sets them in mType. */
    static final int EXTRACT = 1, DELETE = 2, MOVE = 3, ROTATE = 5, ADD_BLANK = 6, ADD_DOCUMENTS = 7,
            ADD_IMAGE = 8, ADD_IMAGES = 9;

    /**
     * Carries out one page event. Slots of mDatas: extract (output path, count, indices), delete
     * (count, indices), move ({from, to}), rotate (count, indices, 0 left / 1 right), blank pages
     * (index, count, colour, size index, style, orientation), documents (index, paths, names),
     * image (index, path), images (index, paths).
     */
    static int handleEvent(DN_Document d, DM_Event event) throws IOException {
        AppParams data = event.mDatas;
        int before = d.doc.getNumberOfPages();
        int res;
        switch (event.mType) {
            case EXTRACT:
                return extract(d, (String) data.getValue(0), (int[]) data.getValue(2));
            case DELETE:
                res = delete(d, (int[]) data.getValue(1));
                break;
            case MOVE:
                res = move(d, (int[]) data.getValue(0));
                break;
            case ROTATE:
                res = rotate(d, (int[]) data.getValue(1), (Integer) data.getValue(2) == 0 ? -90 : 90);
                break;
            case ADD_BLANK:
                res = addBlank(d, (Integer) data.getValue(0), data);
                break;
            case ADD_DOCUMENTS:
                res = addDocuments(d, (Integer) data.getValue(0), (Object[]) data.getValue(1));
                break;
            case ADD_IMAGE:
                res = addImages(d, (Integer) data.getValue(0), new Object[]{data.getValue(1)});
                break;
            case ADD_IMAGES:
                res = addImages(d, (Integer) data.getValue(0), (Object[]) data.getValue(1));
                break;
            default:
                return DN_Core.ERR_PARAM;
        }
        if (res == DN_Core.ERR_SUCCESS) {
            markTreeChanged(d.doc);
            d.clearCaches();
            d.modified = true;
            // the pages put in, from the index in slot 0 on
            for (int i = before; i < d.doc.getNumberOfPages(); i++)
                d.pageEvent("OnPageAddedFromJni", (Integer) data.getValue(0) + i - before);
        }
        return res;
    }

    /** Writes the pages at the indices, in that order, to a new PDF at path. */
    static int extract(DN_Document d, String path, int[] indices) throws IOException {
        if (path == null || !validIndices(d, indices))
            return DN_Core.ERR_PARAM;
        try (PDDocument out = new PDDocument()) {
            PDFMergerUtility merger = new PDFMergerUtility();
            merger.appendDocument(out, d.doc);
            // keep the chosen pages only, in the order asked
            List<PDPage> all = new ArrayList<PDPage>();
            for (PDPage p : out.getPages())
                all.add(p);
            PDPageTree tree = out.getPages();
            for (PDPage p : all)
                tree.remove(p);
            for (int i : indices)
                tree.add(all.get(i));
            out.save(new File(path));
        }
        return DN_Core.ERR_SUCCESS;
    }

    static int delete(DN_Document d, int[] indices) {
        if (!validIndices(d, indices) || indices.length >= d.doc.getNumberOfPages())
            return DN_Core.ERR_PARAM;
        int[] sorted = indices.clone();
        Arrays.sort(sorted);
        for (int i = sorted.length - 1; i >= 0; i--) {
            if (i == sorted.length - 1 || sorted[i] != sorted[i + 1]) {
                d.doc.removePage(sorted[i]);
                d.pageEvent("OnPageRemovedFromJni", sorted[i]);
            }
        }
        return DN_Core.ERR_SUCCESS;
    }

    /** Takes the page at from out and puts it back at position to. */
    static int move(DN_Document d, int[] fromTo) {
        if (fromTo == null || fromTo.length < 2 || !d.hasPage(fromTo[0]) || !d.hasPage(fromTo[1]))
            return DN_Core.ERR_PARAM;
        if (fromTo[0] == fromTo[1])
            return DN_Core.ERR_SUCCESS;
        PDPageTree tree = d.doc.getPages();
        PDPage page = tree.get(fromTo[0]);
        tree.remove(fromTo[0]);
        insert(tree, fromTo[1], page);
        d.pageEvent("OnPageMovedFromJni", fromTo[0], fromTo[1]);
        return DN_Core.ERR_SUCCESS;
    }

    static int rotate(DN_Document d, int[] indices, int degrees) {
        if (!validIndices(d, indices))
            return DN_Core.ERR_PARAM;
        for (int i : indices) {
            PDPage page = d.page(i);
            page.setRotation(((page.getRotation() + degrees) % 360 + 360) % 360);
            float[] size = d.displaySize(i);
            d.pageEvent("OnPageSizeModifiedFromJni", i, size[0], size[1], d.quarterTurns(i));
        }
        return DN_Core.ERR_SUCCESS;
    }

    /** Blank pages as the create dialog makes them (AppNativeUtil.createPDF), put in at index. */
    static int addBlank(DN_Document d, int index, AppParams data) throws IOException {
        ArrayList<Integer> options = new ArrayList<Integer>();
        for (int slot = 1; slot <= 5; slot++) {
            if (!(data.getValue(slot) instanceof Integer))
                return DN_Core.ERR_PARAM;
            options.add((Integer) data.getValue(slot));
        }
        File tmp = File.createTempFile("dn-blank", ".pdf");
        try {
            ArrayList<String> paths = new ArrayList<String>();
            paths.add(tmp.getPath());
            if (!AppNativeUtil.createPDF(paths, options))
                return DN_Core.ERR_PARAM;
            return addDocuments(d, index, new Object[]{tmp.getPath()});
        } finally {
            tmp.delete();
        }
    }

    /** Every page of each PDF, in turn, put in at index. */
    static int addDocuments(DN_Document d, int index, Object[] paths) throws IOException {
        if (paths == null || index < 0 || index > d.doc.getNumberOfPages())
            return DN_Core.ERR_PARAM;
        PDFMergerUtility merger = new PDFMergerUtility();
        for (Object path : paths) {
            try (PDDocument src = Loader.loadPDF(new File((String) path))) {
                int before = d.doc.getNumberOfPages();
                merger.appendDocument(d.doc, src);
                index = moveTail(d.doc, before, index);
            }
        }
        return DN_Core.ERR_SUCCESS;
    }

    /** One page a picture, of the picture's size (a pixel a point), put in at index. */
    static int addImages(DN_Document d, int index, Object[] paths) throws IOException {
        if (paths == null || index < 0 || index > d.doc.getNumberOfPages())
            return DN_Core.ERR_PARAM;
        for (Object path : paths) {
            PDImageXObject image = PDImageXObject.createFromFile((String) path, d.doc);
            PDPage page = new PDPage(new PDRectangle(image.getWidth(), image.getHeight()));
            try (PDPageContentStream cs = new PDPageContentStream(d.doc, page)) {
                cs.drawImage(image, 0, 0, image.getWidth(), image.getHeight());
            }
            int before = d.doc.getNumberOfPages();
            d.doc.addPage(page);
            index = moveTail(d.doc, before, index);
        }
        return DN_Core.ERR_SUCCESS;
    }

    /** Moves the pages from first to the end to position index; answers the index after them. */
    private static int moveTail(PDDocument doc, int first, int index) {
        PDPageTree tree = doc.getPages();
        List<PDPage> added = new ArrayList<PDPage>();
        for (int i = first; i < doc.getNumberOfPages(); i++)
            added.add(tree.get(i));
        if (index >= first)
            return index + added.size();
        for (PDPage page : added) {
            tree.remove(page);
            insert(tree, index++, page);
        }
        return index;
    }

    private static void insert(PDPageTree tree, int index, PDPage page) {
        if (index >= tree.getCount())
            tree.add(page);
        else
            tree.insertBefore(page, tree.get(index));
    }

    private static boolean validIndices(DN_Document d, int[] indices) {
        if (indices == null || indices.length == 0)
            return false;
        for (int i : indices) {
            if (!d.hasPage(i))
                return false;
        }
        return true;
    }

    /** An incremental save writes what is marked: the catalog, the page tree and every page. */
    private static void markTreeChanged(PDDocument doc) {
        COSDictionary catalog = doc.getDocumentCatalog().getCOSObject();
        catalog.setNeedToBeUpdated(true);
        for (PDPage page : doc.getPages()) {
            COSDictionary node = page.getCOSObject();
            while (node != null) {
                node.setNeedToBeUpdated(true);
                if (node.getCOSArray(COSName.KIDS) != null)
                    node.getCOSArray(COSName.KIDS).setNeedToBeUpdated(true);
                node = node.getCOSDictionary(COSName.PARENT);
            }
        }
    }
}
