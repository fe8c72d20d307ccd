// Stand-in for the native document engine's handwritten signature: the signature tool's sign event
// ("SignatureTool") draws the signature's picture into the page's content at the place chosen and
// writes the document to its file, as the engine signs (PDFBox).
package com.ralderia.doc.nativ;

import android.graphics.Bitmap;
import android.graphics.RectF;

import com.ralderia.doc.model.DM_Event;

import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.cos.COSUpdateInfo;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory;

import java.awt.image.BufferedImage;
import java.io.IOException;

class DN_HandSign {
    /** The sign event's type, as the signature tool sends it. */
    static final int SIGN = 18;

    /**
     * The event's undo item holds the picture (mBitmap, red and blue swapped for the engine) and
     * its place in PDF space (mRect: left, bottom, right, top).
     */
    static int handleEvent(DN_Document d, DM_Event event) throws IOException {
        if (event.mType != SIGN || event.mUndoItem == null || !d.hasPage(event.mPageIndex))
            return DN_Annots.ERR_UNSUPPORTED;
        Bitmap bitmap = (Bitmap) DN_Annots.field(event.mUndoItem, "mBitmap");
        RectF place = (RectF) DN_Annots.field(event.mUndoItem, "mRect");
        if (bitmap == null || place == null)
            return DN_Core.ERR_PARAM;
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            // back from the engine's order: red and blue change places again
            pixels[i] = (p & 0xFF00FF00) | ((p & 0xFF) << 16) | ((p >> 16) & 0xFF);
        }
        image.setRGB(0, 0, w, h, pixels, 0, w);
        PDPage page = d.page(event.mPageIndex);
        float left = Math.min(place.left, place.right);
        float bottom = Math.min(place.top, place.bottom);
        try (PDPageContentStream cs = new PDPageContentStream(d.doc, page, PDPageContentStream.AppendMode.APPEND, true, true)) {
            cs.drawImage(LosslessFactory.createFromImage(d.doc, image), left, bottom,
                    Math.abs(place.right - place.left), Math.abs(place.bottom - place.top));
        }
        DN_Annots.markChanged(page);
        COSBase contents = page.getCOSObject().getDictionaryObject(COSName.CONTENTS);
        if (contents instanceof COSArray) {
            for (int i = 0; i < ((COSArray) contents).size(); i++) {
                if (((COSArray) contents).getObject(i) instanceof COSUpdateInfo)
                    ((COSUpdateInfo) ((COSArray) contents).getObject(i)).setNeedToBeUpdated(true);
            }
        }
        if (contents instanceof COSUpdateInfo)
            ((COSUpdateInfo) contents).setNeedToBeUpdated(true);
        d.modified = true;
        d.contentChanged(event.mPageIndex);
        // a signature is written to the file at once
        return new DN_Core().saveDocument(d.fileId, null, true, false);
    }
}
