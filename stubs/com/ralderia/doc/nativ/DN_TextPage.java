// Stand-in for the native document engine's text page: the text of one page with a box per
// character, taken from PDFBox's text stripper. Boxes are in page user space, y up.
package com.ralderia.doc.nativ;

import android.graphics.RectF;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.pdfbox.text.TextPosition;
import org.apache.pdfbox.util.Matrix;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

class DN_TextPage {
    final StringBuilder text = new StringBuilder();
    /** One entry per char of text; null for the spaces and line breaks the stripper adds. */
    final ArrayList<RectF> boxes = new ArrayList<RectF>();

    static DN_TextPage extract(PDDocument doc, int pageIndex) throws IOException {
        final DN_TextPage page = new DN_TextPage();
        PDFTextStripper stripper = new PDFTextStripper() {
            @Override
            protected void writeString(String string, List<TextPosition> positions) {
                for (TextPosition tp : positions) {
                    String u = tp.getUnicode();
                    if (u == null)
                        continue;
                    RectF box = charBox(tp);
                    for (int i = 0; i < u.length(); i++)
                        page.add(u.charAt(i), box);
                }
            }

            @Override
            protected void writeWordSeparator() {
                page.add(' ', null);
            }

            @Override
            protected void writeLineSeparator() {
                page.add('\n', null);
            }
        };
        stripper.setSortByPosition(true);
        stripper.setStartPage(pageIndex + 1);
        stripper.setEndPage(pageIndex + 1);
        stripper.writeText(doc, new StringWriter());
        return page;
    }

    private void add(char c, RectF box) {
        text.append(c);
        boxes.add(box);
    }

    /** Bounds of the glyph cell along the text direction, from a quarter height below the baseline. */
    static RectF charBox(TextPosition tp) {
        Matrix m = tp.getTextMatrix();
        float ax = m.getValue(0, 0), ay = m.getValue(0, 1);
        float bx = m.getValue(1, 0), by = m.getValue(1, 1);
        float la = (float) Math.hypot(ax, ay), lb = (float) Math.hypot(bx, by);
        if (la == 0 || lb == 0)
            return null;
        ax /= la; ay /= la; bx /= lb; by /= lb;
        float w = tp.getWidthDirAdj();
        float h = tp.getHeightDir();
        if (h <= 0)
            h = tp.getFontSizeInPt();
        float ox = m.getTranslateX(), oy = m.getTranslateY();
        float[] us = {0, w};
        float[] vs = {-0.25f * h, h};
        RectF r = null;
        for (float u : us) {
            for (float v : vs) {
                float x = ox + ax * u + bx * v;
                float y = oy + ay * u + by * v;
                if (r == null)
                    r = new RectF(x, y, x, y);
                else
                    r.union(x, y);
            }
        }
        return r;
    }

    /**
     * Boxes of the chars start..end-1, joined per line; each rect has top above bottom (y up), as
     * the page coordinates of the callers.
     */
    ArrayList<RectF> rects(int start, int end) {
        ArrayList<RectF> out = new ArrayList<RectF>();
        RectF line = null;
        for (int i = start; i < end && i < boxes.size(); i++) {
            RectF b = boxes.get(i);
            if (b == null)
                continue;
            if (line != null && b.top < line.bottom && b.bottom > line.top) {
                line.union(b);
            } else {
                if (line != null)
                    out.add(flip(line));
                line = new RectF(b);
            }
        }
        if (line != null)
            out.add(flip(line));
        return out;
    }

    private static RectF flip(RectF r) {
        // RectF.union keeps top as the smaller y; the callers' page rects keep top as the larger.
        return new RectF(r.left, r.bottom, r.right, r.top);
    }
}
