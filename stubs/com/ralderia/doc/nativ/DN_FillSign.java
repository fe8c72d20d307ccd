// Stand-in for the native document engine's fill-and-sign objects: the fill-and-sign tool's marks
// (check, cross, dot, line, rounded box) drawn into the page's content as form XObjects, each
// known by an address that the tool keeps; a tap finds the mark under it, and a deleted mark
// draws nothing (PDFBox).
package com.ralderia.doc.nativ;

import android.graphics.PointF;

import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_RectF;

import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDFormContentStream;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.form.PDFormXObject;

import java.io.IOException;
import java.io.OutputStream;

class DN_FillSign {
    /** The tool's events: create a mark, delete it, find the one under a point. */
    static final int CREATE = 100, DELETE = 102, HIT = 104;
    /** The marks by kind: check, cross, dot, line, rounded box. */
    static final int CHECK = 153, CROSS = 154, DOT = 155, LINE = 156, ROUND_BOX = 157;

    /** A mark placed on a page. */
    static class Item {
        int pageIndex;
        int type;
        DM_RectF bbox;
        PDFormXObject form;
    }

    static int handleEvent(DN_Document d, DM_Event event) throws IOException {
        if (event.mType == CREATE)
            return create(d, event);
        if (event.mType == DELETE) {
            Item item = d.fillSignItems.remove(event.mDatas.getValue(0));
            if (item == null)
                return DN_Core.ERR_PARAM;
            // the page's content still draws the object: it draws nothing now
            OutputStream os = item.form.getContentStream().createOutputStream();
            os.close();
            DN_Annots.markChanged(d.page(item.pageIndex));
            item.form.getCOSObject().setNeedToBeUpdated(true);
            d.modified = true;
            return DN_Core.ERR_SUCCESS;
        }
        if (event.mType == HIT) {
            PointF pt = (PointF) event.mDatas.getValue(0);
            Object tolerance = event.mDatas.getValue(1);
            float tol = tolerance instanceof Float ? (Float) tolerance : 0;
            for (java.util.Map.Entry<Long, Item> e : d.fillSignItems.entrySet()) {
                Item item = e.getValue();
                if (item.pageIndex != event.mPageIndex || pt == null)
                    continue;
                DM_RectF b = item.bbox;
                if (pt.x >= Math.min(b.left, b.right) - tol && pt.x <= Math.max(b.left, b.right) + tol
                        && pt.y >= Math.min(b.top, b.bottom) - tol && pt.y <= Math.max(b.top, b.bottom) + tol) {
                    event.mDatas.setValue(110, true);
                    event.mDatas.setValue(111, item.type);
                    event.mDatas.setValue(112, new DM_RectF(b.left, b.top, b.right, b.bottom));
                    event.mDatas.setValue(113, e.getKey());
                    return DN_Core.ERR_SUCCESS;
                }
            }
            return DN_Core.ERR_SUCCESS;
        }
        return DN_Annots.ERR_UNSUPPORTED;
    }

    /** Draws a new mark of kind mTag in the rectangle of slot 0; answers its address (110) and rectangle (111). */
    static int create(DN_Document d, DM_Event event) throws IOException {
        Object r = event.mDatas.getValue(0);
        if (!(r instanceof DM_RectF) || !d.hasPage(event.mPageIndex))
            return DN_Core.ERR_PARAM;
        DM_RectF rect = (DM_RectF) r;
        float left = Math.min(rect.left, rect.right), bottom = Math.min(rect.top, rect.bottom);
        float w = Math.abs(rect.right - rect.left), h = Math.abs(rect.top - rect.bottom);
        PDPage page = d.page(event.mPageIndex);
        PDFormXObject form = new PDFormXObject(d.doc);
        form.setBBox(new PDRectangle(w, h));
        PDFormContentStream cs = new PDFormContentStream(form);
        try {
            float lw = Math.max(1, Math.min(w, h) / 10);
            cs.setLineWidth(lw);
            switch (event.mTag) {
                case CHECK:
                    cs.moveTo(lw, h * 0.5f);
                    cs.lineTo(w * 0.4f, lw);
                    cs.lineTo(w - lw, h - lw);
                    cs.stroke();
                    break;
                case CROSS:
                    cs.moveTo(lw, lw);
                    cs.lineTo(w - lw, h - lw);
                    cs.moveTo(lw, h - lw);
                    cs.lineTo(w - lw, lw);
                    cs.stroke();
                    break;
                case DOT:
                    cs.addRect(w / 4, h / 4, w / 2, h / 2);
                    cs.fill();
                    break;
                case LINE:
                    cs.moveTo(0, h / 2);
                    cs.lineTo(w, h / 2);
                    cs.stroke();
                    break;
                case ROUND_BOX:
                    cs.addRect(lw / 2, lw / 2, w - lw, h - lw);
                    cs.stroke();
                    break;
                default:
                    return DN_Core.ERR_PARAM;
            }
        } finally {
            cs.close();
        }
        PDPageContentStream content = new PDPageContentStream(d.doc, page, PDPageContentStream.AppendMode.APPEND, true, true);
        try {
            content.saveGraphicsState();
            content.transform(new org.apache.pdfbox.util.Matrix(1, 0, 0, 1, left, bottom));
            content.drawForm(form);
            content.restoreGraphicsState();
        } finally {
            content.close();
        }
        Item item = new Item();
        item.pageIndex = event.mPageIndex;
        item.type = event.mTag;
        item.bbox = new DM_RectF(left, bottom + h, left + w, bottom);
        item.form = form;
        long address = ++d.lastFillSignItem;
        d.fillSignItems.put(address, item);
        DN_Annots.markChanged(page);
        if (page.getCOSObject().getCOSDictionary(COSName.RESOURCES) != null)
            page.getCOSObject().getCOSDictionary(COSName.RESOURCES).setNeedToBeUpdated(true);
        d.modified = true;
        event.mDatas.setValue(110, address);
        event.mDatas.setValue(111, new DM_RectF(item.bbox.left, item.bbox.top, item.bbox.right, item.bbox.bottom));
        return DN_Core.ERR_SUCCESS;
    }
}
