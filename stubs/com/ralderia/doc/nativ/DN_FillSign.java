// Stand-in for the native document engine's fill-and-sign objects: the fill-and-sign tool's marks
// (check, cross, dot, line, rounded box) and its typed text drawn into the page's content as form
// XObjects, each known by an address that the tool keeps; a tap finds the mark under it, a
// deleted mark draws nothing, and an updated one is drawn anew under a new address (PDFBox).
package com.ralderia.doc.nativ;

import android.graphics.PointF;

import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_RectF;

import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDFormContentStream;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.apache.pdfbox.pdmodel.graphics.form.PDFormXObject;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

class DN_FillSign {
    /** The tool's events: create a mark, place typed text, delete an item, update it, find the one under a point. */
    static final int CREATE = 100, TEXT = 101, DELETE = 102, UPDATE = 103, HIT = 104;
    /** The marks by kind: check, cross, dot, line, rounded box. */
    static final int CHECK = 153, CROSS = 154, DOT = 155, LINE = 156, ROUND_BOX = 157;

    /** A mark or a text placed on a page. */
    static class Item {
        int pageIndex;
        int type;
        DM_RectF bbox;
        PDFormXObject form;
        /** For text: its lines joined by line breaks, its size in points and its colour (ARGB). */
        String text;
        Float fontSize, color;
        /** For text: its letter spacing in ems. */
        float spacing;
    }

    static int handleEvent(DN_Document d, DM_Event event) throws IOException {
        if (event.mType == CREATE)
            return create(d, event);
        if (event.mType == TEXT)
            return text(d, event);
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
        if (event.mType == UPDATE)
            return update(d, event);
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
                    event.mDatas.setValue(114, item.text);
                    event.mDatas.setValue(115, item.fontSize);
                    event.mDatas.setValue(116, item.color);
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
        Item item = place(d, event.mPageIndex, event.mTag, form, left, bottom, w, h);
        event.mDatas.setValue(110, d.lastFillSignItem);
        event.mDatas.setValue(111, new DM_RectF(item.bbox.left, item.bbox.top, item.bbox.right, item.bbox.bottom));
        return DN_Core.ERR_SUCCESS;
    }

    /**
     * Draws the item at the address of slot 0 anew, of kind mTag, in the rectangle of slot 1 and,
     * for a text, with the lines of slot 2, size of slot 3, colour of slot 4, left padding of slot 5
     * (none for spaced letters) and line height of slot 6; the old drawing is blanked. Answers the
     * new address (110).
     */
    static int update(DN_Document d, DM_Event event) throws IOException {
        Item old = d.fillSignItems.get(event.mDatas.getValue(0));
        if (old == null || !(event.mDatas.getValue(1) instanceof DM_RectF))
            return DN_Core.ERR_PARAM;
        DM_Event blank = new DM_Event();
        blank.mType = DELETE;
        blank.mDatas.setValue(0, event.mDatas.getValue(0));
        handleEvent(d, blank);
        DM_Event redraw = new DM_Event();
        redraw.mTag = event.mTag;
        redraw.mPageIndex = old.pageIndex;
        int result;
        if (event.mTag == 151 || event.mTag == 152) {
            redraw.mDatas.setValue(0, event.mDatas.getValue(2));
            redraw.mDatas.setValue(1, event.mDatas.getValue(1));
            redraw.mDatas.setValue(2, event.mDatas.getValue(3));
            redraw.mDatas.setValue(3, old.spacing);
            redraw.mDatas.setValue(4, event.mTag == 152 ? 0f : event.mDatas.getValue(5));
            redraw.mDatas.setValue(5, event.mDatas.getValue(6));
            redraw.mDatas.setValue(6, event.mDatas.getValue(4));
            result = text(d, redraw);
        } else {
            redraw.mDatas.setValue(0, event.mDatas.getValue(1));
            result = create(d, redraw);
        }
        if (result == DN_Core.ERR_SUCCESS)
            event.mDatas.setValue(110, d.lastFillSignItem);
        return result;
    }

    /**
     * Draws typed text (tag 151, or 152 for spaced letters) in Courier: the lines of slot 0 in the
     * rectangle of slot 1, at the size of slot 2, letter spacing of slot 3 (ems), left padding of
     * slot 4, line height of slot 5 and colour of slot 6 (ARGB, black when not given); unprintable
     * characters become '?'. Answers the rectangle (112), address (113), text (114), size (115) and
     * colour (116).
     */
    static int text(DN_Document d, DM_Event event) throws IOException {
        Object r = event.mDatas.getValue(1);
        if (!(r instanceof DM_RectF) || !d.hasPage(event.mPageIndex))
            return DN_Core.ERR_PARAM;
        DM_RectF rect = (DM_RectF) r;
        float left = Math.min(rect.left, rect.right), bottom = Math.min(rect.top, rect.bottom);
        float w = Math.abs(rect.right - rect.left), h = Math.abs(rect.top - rect.bottom);
        List<String> lines = (List<String>) event.mDatas.getValue(0);
        float size = ((Number) event.mDatas.getValue(2)).floatValue();
        float lineHeight = ((Number) event.mDatas.getValue(5)).floatValue();
        Object given = event.mDatas.getValue(6);
        float color = given instanceof Float ? (Float) given : (float) 0xFF000000;
        PDType1Font font = new PDType1Font(Standard14Fonts.FontName.COURIER);
        PDFormXObject form = new PDFormXObject(d.doc);
        form.setBBox(new PDRectangle(w, h));
        form.setResources(new PDResources());
        PDFormContentStream cs = new PDFormContentStream(form);
        try {
            cs.setNonStrokingColor(DN_Annots.color((int) color));
            cs.beginText();
            cs.setFont(font, size);
            cs.setCharacterSpacing(((Number) event.mDatas.getValue(3)).floatValue() * size);
            cs.setLeading(lineHeight);
            // each line's baseline sits as the editor shows it: the text centred in its line height
            cs.newLineAtOffset(((Number) event.mDatas.getValue(4)).floatValue(), h - (lineHeight + size) / 2);
            for (String line : lines) {
                StringBuilder sb = new StringBuilder();
                for (char c : line.toCharArray()) {
                    try {
                        font.encode(String.valueOf(c));
                        sb.append(c);
                    } catch (IllegalArgumentException e) {
                        sb.append('?');
                    }
                }
                cs.showText(sb.toString());
                cs.newLine();
            }
            cs.endText();
        } finally {
            cs.close();
        }
        Item item = place(d, event.mPageIndex, event.mTag, form, left, bottom, w, h);
        item.text = String.join("\n", lines);
        item.fontSize = size;
        item.color = color;
        item.spacing = ((Number) event.mDatas.getValue(3)).floatValue();
        event.mDatas.setValue(112, new DM_RectF(item.bbox.left, item.bbox.top, item.bbox.right, item.bbox.bottom));
        event.mDatas.setValue(113, d.lastFillSignItem);
        event.mDatas.setValue(114, item.text);
        event.mDatas.setValue(115, item.fontSize);
        event.mDatas.setValue(116, item.color);
        return DN_Core.ERR_SUCCESS;
    }

    /** Draws the form into the page at (left, bottom) and keeps it as a new item under the next address. */
    static Item place(DN_Document d, int pageIndex, int type, PDFormXObject form, float left, float bottom, float w, float h)
            throws IOException {
        PDPage page = d.page(pageIndex);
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
        item.pageIndex = pageIndex;
        item.type = type;
        item.bbox = new DM_RectF(left, bottom + h, left + w, bottom);
        item.form = form;
        long address = ++d.lastFillSignItem;
        d.fillSignItems.put(address, item);
        DN_Annots.markChanged(page);
        if (page.getCOSObject().getCOSDictionary(COSName.RESOURCES) != null)
            page.getCOSObject().getCOSDictionary(COSName.RESOURCES).setNeedToBeUpdated(true);
        d.dropPage(pageIndex);
        d.contentChanged(pageIndex);
        return item;
    }
}
