// Stand-in for the native document engine's redaction: applying a Redact annotation takes the
// glyphs drawn under its areas out of the page's text (the rest of each line keeps its place),
// paints the areas with its fill colour (black when it has none), removes the annotation and
// writes the file whole (PDFBox). Apply-all does so for every Redact annotation of the document.
package com.ralderia.doc.nativ;

import android.graphics.RectF;

import com.ralderia.doc.model.DM_Event;

import org.apache.pdfbox.contentstream.operator.Operator;
import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSFloat;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.cos.COSString;
import org.apache.pdfbox.pdfparser.PDFStreamParser;
import org.apache.pdfbox.pdfwriter.ContentStreamWriter;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.common.PDStream;
import org.apache.pdfbox.pdmodel.graphics.color.PDColor;
import org.apache.pdfbox.pdmodel.graphics.form.PDFormXObject;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.pdfbox.text.TextPosition;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class DN_Redact {
    /** The redaction handler's events: apply the one named, apply all. */
    static final int APPLY = 4, APPLY_ALL = 5;

    static int handleEvent(DN_Document d, DM_Event event) throws IOException {
        boolean all = event.mType == APPLY_ALL;
        int applied = 0;
        for (int pg = 0; pg < d.doc.getNumberOfPages(); pg++) {
            if (!all && pg != event.mPageIndex)
                continue;
            PDPage page = d.page(pg);
            List<PDAnnotation> list = page.getAnnotations();
            List<PDAnnotation> redacts = new ArrayList<PDAnnotation>();
            for (int i = 0; i < list.size(); i++) {
                if ("Redact".equals(list.get(i).getSubtype()) && (all || DN_Annots.nameOf(list.get(i), pg, i).equals(event.mNM)))
                    redacts.add(list.get(i));
            }
            if (redacts.isEmpty())
                continue;
            for (PDAnnotation a : redacts)
                apply(d, page, a);
            list.removeAll(redacts);
            page.setAnnotations(list);
            DN_Annots.markChanged(page);
            applied += redacts.size();
        }
        if (applied == 0)
            return DN_Core.ERR_PARAM;
        d.clearCaches();
        d.modified = true;
        // as the engine does, the file is written whole at once, so that no earlier revision
        // keeps what was taken out (the caller marks the document unmodified)
        return new DN_Core().saveDocument(d.fileId, null, false, false);
    }

    /** The annotation's areas in page user space: its QuadPoints, else its rectangle. */
    static List<RectF> areas(PDAnnotation a) {
        List<RectF> out = new ArrayList<RectF>();
        float[] q = a.getCOSObject().getCOSArray(COSName.QUADPOINTS) != null
                ? a.getCOSObject().getCOSArray(COSName.QUADPOINTS).toFloatArray() : null;
        for (int i = 0; q != null && i + 7 < q.length; i += 8) {
            RectF r = new RectF(q[i], q[i + 1], q[i], q[i + 1]);
            for (int k = 2; k < 8; k += 2)
                r.union(q[i + k], q[i + k + 1]);
            out.add(r);
        }
        if (out.isEmpty()) {
            PDRectangle r = a.getRectangle();
            out.add(new RectF(r.getLowerLeftX(), r.getLowerLeftY(), r.getUpperRightX(), r.getUpperRightY()));
        }
        return out;
    }

    /**
     * The text of a show operator's operand (a string or a TJ array) as a TJ array with the gone
     * glyphs left out and their widths kept as spacing; null (the text dropped whole) when its
     * bytes are not one a glyph.
     */
    static COSArray without(Object operand, Map<Integer, Float> gone, Integer count) {
        COSArray in = operand instanceof COSArray ? (COSArray) operand : new COSArray();
        if (operand instanceof COSString)
            in.add((COSString) operand);
        int bytes = 0;
        for (int i = 0; i < in.size(); i++) {
            if (in.getObject(i) instanceof COSString)
                bytes += ((COSString) in.getObject(i)).getBytes().length;
        }
        if (count == null || bytes != count)
            return null;
        COSArray out = new COSArray();
        int glyph = 0;
        for (int i = 0; i < in.size(); i++) {
            if (!(in.getObject(i) instanceof COSString)) {
                out.add(in.get(i));
                continue;
            }
            ByteArrayOutputStream run = new ByteArrayOutputStream();
            for (byte b : ((COSString) in.getObject(i)).getBytes()) {
                Float width = gone.get(glyph++);
                if (width == null) {
                    run.write(b);
                    continue;
                }
                if (run.size() > 0)
                    out.add(new COSString(run.toByteArray()));
                run.reset();
                out.add(new COSFloat(-width));
            }
            if (run.size() > 0)
                out.add(new COSString(run.toByteArray()));
        }
        return out;
    }

    /** Takes the text under the annotation's areas out of the page content and paints the areas. */
    static void apply(DN_Document d, PDPage page, PDAnnotation a) throws IOException {
        final List<RectF> areas = areas(a);
        final float height = page.getCropBox().getUpperRightY();
        // by the page's operators, counted in content order: the glyphs each draws, and the
        // width (glyph space) of each of them that lies in an area
        final Map<Integer, Integer> glyphs = new HashMap<Integer, Integer>();
        final Map<Integer, Map<Integer, Float>> hit = new HashMap<Integer, Map<Integer, Float>>();
        PDFTextStripper finder = new PDFTextStripper() {
            int index = -1, glyph, depth;

            @Override
            protected void processOperator(Operator operator, List<COSBase> operands) throws IOException {
                if (depth == 0) {
                    index++;
                    glyph = 0;
                }
                super.processOperator(operator, operands);
            }

            @Override
            public void showForm(PDFormXObject form) throws IOException {
                depth++;
                try {
                    super.showForm(form);
                } finally {
                    depth--;
                }
            }

            @Override
            protected void processTextPosition(TextPosition t) {
                if (depth > 0)
                    return;
                float x = t.getXDirAdj(), top = height - t.getYDirAdj() + t.getHeightDir(), bottom = height - t.getYDirAdj();
                for (RectF r : areas) {
                    if (x + t.getWidthDirAdj() > r.left && x < r.right && top > r.top && bottom < r.bottom) {
                        if (!hit.containsKey(index))
                            hit.put(index, new HashMap<Integer, Float>());
                        float width;
                        try {
                            width = t.getFont().getWidth(t.getCharacterCodes()[0]);
                        } catch (IOException e) {
                            width = 0;
                        }
                        hit.get(index).put(glyph, width);
                        break;
                    }
                }
                glyphs.put(index, ++glyph);
            }
        };
        int pageNumber = d.doc.getPages().indexOf(page) + 1;
        finder.setStartPage(pageNumber);
        finder.setEndPage(pageNumber);
        finder.getText(d.doc);

        PDFStreamParser parser = new PDFStreamParser(page);
        List<Object> tokens = parser.parse();
        List<Object> out = new ArrayList<Object>();
        List<Object> operands = new ArrayList<Object>();
        int index = -1;
        for (Object token : tokens) {
            if (!(token instanceof Operator)) {
                operands.add(token);
                continue;
            }
            index++;
            String name = ((Operator) token).getName();
            Map<Integer, Float> gone = hit.get(index);
            if (gone != null && ("Tj".equals(name) || "TJ".equals(name) || "'".equals(name) || "\"".equals(name))) {
                if ("\"".equals(name) && operands.size() == 3) {
                    out.add(operands.get(0));
                    out.add(Operator.getOperator("Tw"));
                    out.add(operands.get(1));
                    out.add(Operator.getOperator("Tc"));
                }
                if (!"Tj".equals(name) && !"TJ".equals(name))
                    out.add(Operator.getOperator("T*"));
                COSArray kept = without(operands.isEmpty() ? null : operands.get(operands.size() - 1), gone, glyphs.get(index));
                if (kept != null) {
                    out.add(kept);
                    out.add(Operator.getOperator("TJ"));
                }
            } else {
                out.addAll(operands);
                out.add(token);
            }
            operands.clear();
        }
        PDStream stream = new PDStream(d.doc);
        OutputStream os = stream.createOutputStream(COSName.FLATE_DECODE);
        try {
            new ContentStreamWriter(os).writeTokens(out);
        } finally {
            os.close();
        }
        page.setContents(stream);

        PDColor fill = a.getCOSObject().getCOSArray(COSName.IC) != null
                ? new PDColor(a.getCOSObject().getCOSArray(COSName.IC), org.apache.pdfbox.pdmodel.graphics.color.PDDeviceRGB.INSTANCE)
                : DN_Annots.color(0);
        PDPageContentStream cs = new PDPageContentStream(d.doc, page, PDPageContentStream.AppendMode.APPEND, true, true);
        try {
            cs.setNonStrokingColor(fill);
            for (RectF r : areas)
                cs.addRect(r.left, r.top, r.width(), r.height());
            cs.fill();
        } finally {
            cs.close();
        }
    }
}
