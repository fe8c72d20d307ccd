package com.ralderia.annot.fillsign;

import com.ralderia.doc.model.DM_RectF;

import java.util.ArrayList;

/**
 * One fill-and-sign item on a page: its type (the toolbar tag, e.g. 151 text, 156 line, 157
 * frame), its box in PDF coordinates, the core annotation it belongs to, and for text its lines,
 * size and color.
 */
class FillSignItem {
    final int type;
    int pageIndex;
    DM_RectF bbox;
    long annotAddr;
    String text = "";
    Float fontSize;
    /**
     * The text color as the core reports it (a float holding the ARGB value); null for black.
     */
    Float color;
    /**
     * Extra space between letters in ems, for comb text; null for none.
     */
    Float letterSpacing;

    FillSignItem(int type, int pageIndex, DM_RectF bbox) {
        this.type = type;
        this.pageIndex = pageIndex;
        this.bbox = bbox;
    }

    /**
     * The lines of a text, split at line breaks; null gives no lines.
     */
    static ArrayList<String> splitLines(String text) {
        ArrayList<String> lines = new ArrayList<String>();
        if (text == null) {
            return lines;
        }
        for (String line : text.replace("\r\n", "\n").replace('\r', '\n').split("\n", -1)) {
            lines.add(line);
        }
        return lines;
    }

    /**
     * Measured editor lines without their trailing line breaks, as the core expects them.
     */
    static ArrayList<String> normalizeLines(ArrayList<String> lines) {
        ArrayList<String> result = new ArrayList<String>();
        for (String line : lines) {
            int end = line.length();
            while (end > 0 && (line.charAt(end - 1) == '\n' || line.charAt(end - 1) == '\r')) {
                end--;
            }
            result.add(line.substring(0, end));
        }
        return result;
    }
}
