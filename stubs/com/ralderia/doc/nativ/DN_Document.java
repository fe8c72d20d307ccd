// Stand-in for the native document engine's open-document record: one PDFBox document with the
// caches and ids the engine keeps for it. Used only by DN_Core and DN_Annots.
package com.ralderia.doc.nativ;

import com.ralderia.app.common.AppParams;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem;
import org.apache.pdfbox.rendering.PDFRenderer;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

class DN_Document {
    final String fileId;
    /** Local file the document was read from; null when it came through a file access. */
    String path;
    String password;
    DN_FileAccess fileAccess;
    PDDocument doc;
    PDFRenderer renderer;
    IDN_AppProvider provider;
    boolean modified;
    int currentPage = -1;
    int currentAnnot = -1;
    /** Whether the form filler may change fields (its enable event). */
    boolean formsEnabled = true;
    /** The widget (its dictionary) whose choice list is open; null when none is. */
    Object openChoice;
    /** The fill-and-sign marks placed, by the address handed to the tool, and the last address. */
    final Map<Long, DN_FillSign.Item> fillSignItems = new HashMap<Long, DN_FillSign.Item>();
    long lastFillSignItem;
    /** Outline nodes handed out to callers; an item's mNdkAddr is its index here plus one. */
    final ArrayList<PDOutlineItem> outlineNodes = new ArrayList<PDOutlineItem>();
    /**
     * Whole-page renderings by page index, each at the pixel size of its last request; the three
     * used last are kept.
     */
    final Map<Integer, BufferedImage> pageImages = new LinkedHashMap<Integer, BufferedImage>(8, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<Integer, BufferedImage> eldest) {
            return size() > 3;
        }
    };
    /** Page text with one box per character, by page index. */
    final Map<Integer, DN_TextPage> textPages = new HashMap<Integer, DN_TextPage>();

    DN_Document(String fileId) {
        this.fileId = fileId;
    }

    /** Tells the app that the page's content changed: it marks its document changed and draws the page again. */
    void contentChanged(int pageIndex) {
        modified = true;
        AppParams in = new AppParams();
        in.setValue(0, "OnPageContentModifiedFromJni");
        in.setValue(1, fileId);
        in.setValue(2, pageIndex);
        provider.ndkGet(in, new AppParams());
    }

    /**
     * Tells the app that a page was put in at pageIndex ("OnPageAddedFromJni"), taken out from
     * there ("OnPageRemovedFromJni"), moved from the first index to the second
     * ("OnPageMovedFromJni") or turned ("OnPageSizeModifiedFromJni": index, new width and height,
     * quarter turns).
     */
    void pageEvent(String property, Object... values) {
        AppParams in = new AppParams();
        in.setValue(0, property);
        in.setValue(1, fileId);
        for (int i = 0; i < values.length; i++)
            in.setValue(2 + i, values[i]);
        provider.ndkGet(in, new AppParams());
    }

    void attach(PDDocument doc) {
        this.doc = doc;
        renderer = new PDFRenderer(doc);
        outlineNodes.clear();
        clearCaches();
    }

    boolean hasPage(int pageIndex) {
        return doc != null && pageIndex >= 0 && pageIndex < doc.getNumberOfPages();
    }

    PDPage page(int pageIndex) {
        return doc.getPage(pageIndex);
    }

    /** Visible box of the page (crop box) in user space. */
    PDRectangle box(int pageIndex) {
        return doc.getPage(pageIndex).getCropBox();
    }

    /** Page rotation in quarter turns, 0 to 3. */
    int quarterTurns(int pageIndex) {
        int r = doc.getPage(pageIndex).getRotation() % 360;
        if (r < 0)
            r += 360;
        return r / 90;
    }

    /** Displayed width and height in points, with the page rotation applied. */
    float[] displaySize(int pageIndex) {
        PDRectangle box = box(pageIndex);
        if (quarterTurns(pageIndex) % 2 == 1)
            return new float[]{box.getHeight(), box.getWidth()};
        return new float[]{box.getWidth(), box.getHeight()};
    }

    void clearCaches() {
        pageImages.clear();
        textPages.clear();
    }

    void dropPage(int pageIndex) {
        pageImages.remove(pageIndex);
        textPages.remove(pageIndex);
    }

    /** Keeps the cached pages within two of pageIndex. */
    void keepNear(int pageIndex) {
        for (Iterator<Integer> it = pageImages.keySet().iterator(); it.hasNext(); ) {
            if (Math.abs(it.next() - pageIndex) > 2)
                it.remove();
        }
        for (Iterator<Integer> it = textPages.keySet().iterator(); it.hasNext(); ) {
            if (Math.abs(it.next() - pageIndex) > 2)
                it.remove();
        }
    }

    void close() {
        clearCaches();
        outlineNodes.clear();
        try {
            if (doc != null)
                doc.close();
        } catch (java.io.IOException e) {
            // nothing left to release
        }
        doc = null;
        renderer = null;
        if (fileAccess != null)
            fileAccess.close();
        fileAccess = null;
    }
}
