// Stand-in for the native document engine's text and image editor: the events of the editor tool
// ("EditTxtImg") carried out in the page's content stream with PDFBox. A tap finds the text run or
// image under the point and hands it to the tool as its focus object ("onFocusObject"), and a text
// run's font, size and colour to the format bar ("setEditBarProperties"); typed characters change
// the focused run's string, and Copy hands it back; the format bar's font, size and colour change
// the focused run's look; a transform of the focused image moves it; a picture file is added where
// the tool says. A new text run is started at a point; the focused run or image is deleted, and the
// focused image's picture replaced by a file; Select all makes what is typed replace the run.
package com.ralderia.doc.nativ;

import android.graphics.Bitmap;

import com.ralderia.app.common.AppParams;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_PointF;
import com.ralderia.doc.model.DM_RectF;

import org.apache.pdfbox.contentstream.operator.Operator;
import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSFloat;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.cos.COSNumber;
import org.apache.pdfbox.cos.COSString;
import org.apache.pdfbox.pdfparser.PDFStreamParser;
import org.apache.pdfbox.pdfwriter.ContentStreamWriter;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.common.PDStream;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.apache.pdfbox.pdmodel.graphics.PDXObject;
import org.apache.pdfbox.pdmodel.graphics.color.PDColor;
import org.apache.pdfbox.pdmodel.graphics.color.PDColorSpace;
import org.apache.pdfbox.pdmodel.graphics.color.PDDeviceCMYK;
import org.apache.pdfbox.pdmodel.graphics.color.PDDeviceGray;
import org.apache.pdfbox.pdmodel.graphics.color.PDDeviceRGB;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.apache.pdfbox.util.Matrix;

import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

class DN_Editor {
    /** Focus object kinds, as the tool reads them. */
    static final int IMAGE = 1;
    static final int TEXT = 2;

    /** A text run or an image drawn by one operator of the page's content. */
    static final class Item {
        int kind;
        /** Index of the showing operator (Tj, TJ, ', ") or of Do in the page's tokens. */
        int op;
        /** Index of the showing operator's first operand. */
        int start;
        float left, top, right, bottom;
        PDFont font;
        /** The run's font as the page's resources name it, its size, its fill colour's operators. */
        COSName fontName;
        float size;
        List<Object> fill;
        /** The colour (ARGB) the format bar gave the run, or null. */
        Integer color;
        String text;
        /** The image's placement (its unit square to user space) when the Do runs. */
        Matrix ctm;
        PDImageXObject image;

        boolean contains(float x, float y) {
            return x >= left && x <= right && y >= bottom && y <= top;
        }
    }

    /** The focus of one document: its page's tokens, the item, the caret in its text. */
    static final class Focus {
        int pageIndex;
        List<Object> tokens;
        Item item;
        int caret;
        /** Set by editFocusObj: typed characters go into the focused run from then on. */
        boolean editing;
        /** Set by selectAllFocusObjText: the next typing replaces the whole run. */
        boolean all;
        /** Index of the cm inserted before the image's Do, -1 before the first move. */
        int cm = -1;
        /** Index and length of the look (colour, Tf) inserted before the run, -1 before the first format change. */
        int look = -1;
        int lookLength;
    }

    private static final Map<DN_Document, Focus> focus = new WeakHashMap<DN_Document, Focus>();

    /** Carries out one editor event; value 110 of the event tells the tool it was handled. */
    static int handleEvent(DN_Document d, DM_Event event) throws IOException {
        String nm = event.mNM;
        if ("onSingleTap".equals(nm) || "onTouchDown".equals(nm) || "onLongPress".equals(nm))
            return tap(d, event);
        if ("addImageObj".equals(nm))
            return addImage(d, event);
        if ("addTextObj".equals(nm))
            return addText(d, event);
        Focus f = focus.get(d);
        if (f == null)
            return DN_Core.ERR_PARAM;
        if ("editFocusObj".equals(nm)) {
            f.caret = f.item.text != null ? f.item.text.length() : 0;
            f.editing = f.item.kind == TEXT;
        } else if ("onChar".equals(nm)) {
            // the edit box takes the run's text before the edit starts: that is no typing
            if (!f.editing)
                return DN_Core.ERR_SUCCESS;
            type(d, f, (String) event.mDatas.getValue(1));
        } else if ("setFocusObjModified".equals(nm)) {
            if (f.item.kind != IMAGE)
                return DN_Core.ERR_PARAM;
            move(d, f, new Matrix(number(event, 0), number(event, 1), number(event, 2), number(event, 3),
                    number(event, 4), number(event, 5)));
        } else if ("copyFocusObjText".equals(nm)) {
            if (f.item.kind != TEXT)
                return DN_Core.ERR_PARAM;
            event.mDatas.setValue(120, f.item.text);
        } else if ("changeTextEditFormat".equals(nm)) {
            if (f.item.kind != TEXT)
                return DN_Core.ERR_PARAM;
            format(d, f, (Integer) event.mDatas.getValue(1), event.mDatas.getValue(2));
        } else if ("deactiveFocusObj".equals(nm)) {
            return unfocus(d, f.pageIndex);
        } else if ("deleteFocusObj".equals(nm)) {
            // the run's or image's operator with its operands, and what the editor put before it
            f.tokens.subList(f.item.start, f.item.op + 1).clear();
            write(d, f);
            return unfocus(d, f.pageIndex);
        } else if ("replaceFocusObj".equals(nm)) {
            if (f.item.kind != IMAGE)
                return DN_Core.ERR_PARAM;
            // the Do draws the new picture in the old one's place
            f.item.image = PDImageXObject.createFromFileByContent(new java.io.File((String) event.mDatas.getValue(1)), d.doc);
            f.tokens.set(f.item.op - 1, d.page(f.pageIndex).getResources().add(f.item.image));
            write(d, f);
            tell(d, f);
        } else if ("selectAllFocusObjText".equals(nm)) {
            f.caret = f.item.text != null ? f.item.text.length() : 0;
            f.editing = f.all = f.item.kind == TEXT;
        } else {
            return DN_Annots.ERR_UNSUPPORTED;
        }
        event.mDatas.setValue(110, 1);
        return DN_Core.ERR_SUCCESS;
    }

    /** Drops the focus, if there is one, and tells the tool that no object has it. */
    private static int unfocus(DN_Document d, int pageIndex) {
        if (focus.remove(d) == null)
            return DN_Core.ERR_SUCCESS;
        AppParams in = new AppParams();
        in.setValue(0, "onFocusObject");
        in.setValue(1, pageIndex);
        in.setValue(2, -1);
        d.provider.ndkHandleEventFromJni(1, "EditTxtImg", 0, in, new AppParams());
        return DN_Core.ERR_SUCCESS;
    }

    /** Focuses the item under the tapped point, or drops the focus when there is none. */
    static int tap(DN_Document d, DM_Event event) throws IOException {
        int pageIndex = event.mPageIndex;
        DM_PointF pt = (DM_PointF) event.mDatas.getValue(1);
        if (!d.hasPage(pageIndex) || pt == null)
            return DN_Core.ERR_PARAM;
        PDPage page = d.page(pageIndex);
        List<Object> tokens = new PDFStreamParser(page).parse();
        Item hit = null;
        for (Item item : items(page, tokens)) {
            // the topmost item, drawn last, wins
            if (item.contains(pt.x, pt.y))
                hit = item;
        }
        if (hit == null)
            return unfocus(d, pageIndex);
        Focus f = new Focus();
        f.pageIndex = pageIndex;
        f.tokens = tokens;
        f.item = hit;
        f.caret = hit.text != null ? hit.text.length() : 0;
        focus.put(d, f);
        tell(d, f);
        event.mDatas.setValue(110, 1);
        return DN_Core.ERR_SUCCESS;
    }

    /** Tells the tool the focused item ("onFocusObject"), and the format bar a text run's look. */
    static void tell(DN_Document d, Focus f) throws IOException {
        Item hit = f.item;
        AppParams in = new AppParams();
        in.setValue(0, "onFocusObject");
        in.setValue(1, f.pageIndex);
        AppParams values = new AppParams();
        if (hit.kind == TEXT) {
            values.setValue(10, hit.text);
        } else {
            values.setValue(0, bitmap(hit.image.getImage()));
            values.setValue(1, Math.round(hit.ctm.getScaleX()));
            values.setValue(2, Math.round(hit.ctm.getShearY()));
            values.setValue(3, Math.round(hit.ctm.getShearX()));
            values.setValue(4, Math.round(hit.ctm.getScaleY()));
            values.setValue(5, Math.round(hit.ctm.getTranslateX()));
            values.setValue(6, Math.round(hit.ctm.getTranslateY()));
        }
        in.setValue(2, hit.kind);
        in.setValue(3, new DM_RectF(hit.left, hit.top, hit.right, hit.bottom));
        in.setValue(4, values);
        d.provider.ndkHandleEventFromJni(1, "EditTxtImg", 0, in, new AppParams());
        if (hit.kind == TEXT) {
            // the format bar shows the run's own font name, size and colour (RGB)
            AppParams bar = new AppParams();
            bar.setValue(0, "setEditBarProperties");
            bar.setValue(1, hit.font.getName());
            bar.setValue(2, hit.size);
            bar.setValue(4, rgb(d.page(f.pageIndex).getResources(), hit.fill));
            d.provider.ndkHandleEventFromJni(1, "EditTxtImg", 0, bar, new AppParams());
        }
    }

    /** Types at the caret of the focused run: a backspace takes the character before it. */
    static void type(DN_Document d, Focus f, String chars) throws IOException {
        if (f.all) {
            f.item.text = "";
            f.caret = 0;
            f.all = false;
        }
        StringBuilder text = new StringBuilder(f.item.text);
        for (char c : chars.toCharArray()) {
            if (c == '\b') {
                if (f.caret > 0)
                    text.deleteCharAt(--f.caret);
            } else {
                text.insert(f.caret++, c);
            }
        }
        f.item.text = text.toString();
        show(d, f);
    }

    /** Puts the focused run's text, in its font's codes, into its showing operator. */
    static void show(DN_Document d, Focus f) throws IOException {
        COSString string = new COSString(f.item.font.encode(f.item.text));
        Operator op = (Operator) f.tokens.get(f.item.op);
        if ("TJ".equals(op.getName())) {
            COSArray array = new COSArray();
            array.add(string);
            f.tokens.set(f.item.op - 1, array);
        } else {
            f.tokens.set(f.item.op - 1, string);
        }
        write(d, f);
    }

    /**
     * Gives the focused run the font name (key 1: Courier, Helvetica, Times or one of their
     * styles), size (2) or colour (4, ARGB) of the format bar: a colour and Tf before the run, the
     * page's own colour and Tf again after it. An alignment (3) leaves a one-line run where it stands.
     */
    static void format(DN_Document d, Focus f, int key, Object value) throws IOException {
        Item item = f.item;
        if (key == 3)
            return;
        PDResources resources = d.page(f.pageIndex).getResources();
        if (f.look < 0) {
            List<Object> after = new ArrayList<Object>(item.fill);
            if (after.isEmpty()) {
                after.add(COSFloat.ZERO);
                after.add(Operator.getOperator("g"));
            }
            after.add(item.fontName);
            after.add(new COSFloat(item.size));
            after.add(Operator.getOperator("Tf"));
            f.tokens.addAll(item.op + 1, after);
            f.look = item.start;
        }
        if (key == 1) {
            item.font = new PDType1Font(Standard14Fonts.getMappedFontName((String) value));
            item.fontName = resources.add(item.font);
        } else if (key == 2) {
            item.size = ((Number) value).floatValue();
        } else if (key == 4) {
            item.color = (Integer) value;
        }
        List<Object> look = new ArrayList<Object>();
        if (item.color != null) {
            for (int shift = 16; shift >= 0; shift -= 8)
                look.add(new COSFloat((item.color >> shift & 0xFF) / 255f));
            look.add(Operator.getOperator("rg"));
        }
        look.add(item.fontName);
        look.add(new COSFloat(item.size));
        look.add(Operator.getOperator("Tf"));
        f.tokens.subList(f.look, f.look + f.lookLength).clear();
        f.tokens.addAll(f.look, look);
        item.op += look.size() - f.lookLength;
        f.lookLength = look.size();
        if (key == 1)
            show(d, f);
        else
            write(d, f);
    }

    /**
     * Moves the focused image by the transform t of user space, counted from where the image was
     * when it was focused: a cm before its Do makes its placement ctm x t.
     */
    static void move(DN_Document d, Focus f, Matrix t) throws IOException {
        AffineTransform ctm = f.item.ctm.createAffineTransform();
        AffineTransform inverse;
        try {
            inverse = ctm.createInverse();
        } catch (NoninvertibleTransformException e) {
            return;
        }
        // cm m before the Do makes the placement ctm then m: m = ctm, then t, then ctm's inverse
        AffineTransform cm = new AffineTransform(ctm);
        cm.preConcatenate(t.createAffineTransform());
        cm.preConcatenate(inverse);
        double[] v = new double[6];
        cm.getMatrix(v);
        List<Object> operands = new ArrayList<Object>();
        for (double x : v)
            operands.add(new COSFloat((float) x));
        if (f.cm < 0) {
            f.cm = f.item.op - 1;
            List<Object> inserted = new ArrayList<Object>(operands);
            inserted.add(Operator.getOperator("cm"));
            // the cm goes before the Do's name operand
            f.tokens.addAll(f.cm, inserted);
            f.item.op += inserted.size();
        } else {
            for (int i = 0; i < 6; i++)
                f.tokens.set(f.cm + i, operands.get(i));
        }
        write(d, f);
    }

    /** Draws the picture of the file (value 1) at its own size, its top-left corner at the point (value 2). */
    static int addImage(DN_Document d, DM_Event event) throws IOException {
        DM_PointF pt = (DM_PointF) event.mDatas.getValue(2);
        if (!d.hasPage(event.mPageIndex) || pt == null)
            return DN_Core.ERR_PARAM;
        PDPage page = d.page(event.mPageIndex);
        PDImageXObject image = PDImageXObject.createFromFileByContent(new java.io.File((String) event.mDatas.getValue(1)), d.doc);
        try (PDPageContentStream cs = new PDPageContentStream(d.doc, page, PDPageContentStream.AppendMode.APPEND, true, true)) {
            cs.drawImage(image, pt.x, pt.y - image.getHeight());
        }
        DN_Annots.markChanged(page);
        d.dropPage(event.mPageIndex);
        d.contentChanged(event.mPageIndex);
        event.mDatas.setValue(110, 1);
        return DN_Core.ERR_SUCCESS;
    }

    /**
     * Starts an empty run at the point (value 2) in the font (3), size (4) and colour (5, ARGB) of
     * the format bar, after the page's content, and focuses it in editing.
     */
    static int addText(DN_Document d, DM_Event event) throws IOException {
        DM_PointF pt = (DM_PointF) event.mDatas.getValue(2);
        if (!d.hasPage(event.mPageIndex) || pt == null)
            return DN_Core.ERR_PARAM;
        PDPage page = d.page(event.mPageIndex);
        int color = (Integer) event.mDatas.getValue(5);
        Focus f = new Focus();
        f.pageIndex = event.mPageIndex;
        f.tokens = new PDFStreamParser(page).parse();
        // the page's own content in q Q, so its graphics state does not reach the run
        f.tokens.add(0, Operator.getOperator("q"));
        f.tokens.addAll(java.util.Arrays.asList(Operator.getOperator("Q"), Operator.getOperator("BT"),
                page.getResources().add(new PDType1Font(Standard14Fonts.getMappedFontName((String) event.mDatas.getValue(3)))),
                new COSFloat(number(event, 4)), Operator.getOperator("Tf"), new COSFloat((color >> 16 & 0xFF) / 255f),
                new COSFloat((color >> 8 & 0xFF) / 255f), new COSFloat((color & 0xFF) / 255f), Operator.getOperator("rg"),
                new COSFloat(pt.x), new COSFloat(pt.y), Operator.getOperator("Td"), new COSString(new byte[0]),
                Operator.getOperator("Tj"), Operator.getOperator("ET")));
        List<Item> items = items(page, f.tokens);
        f.item = items.get(items.size() - 1);
        f.editing = true;
        write(d, f);
        focus.put(d, f);
        tell(d, f);
        event.mDatas.setValue(110, 1);
        return DN_Core.ERR_SUCCESS;
    }

    /** The page's content made from the focus's tokens. */
    static void write(DN_Document d, Focus f) throws IOException {
        PDPage page = d.page(f.pageIndex);
        PDStream stream = new PDStream(d.doc);
        try (OutputStream out = stream.createOutputStream(COSName.FLATE_DECODE)) {
            new ContentStreamWriter(out).writeTokens(f.tokens);
        }
        page.setContents(stream);
        stream.getCOSObject().setNeedToBeUpdated(true);
        DN_Annots.markChanged(page);
        d.dropPage(f.pageIndex);
        d.contentChanged(f.pageIndex);
    }

    /** The text runs and images that the page's content draws, with their boxes in user space. */
    static List<Item> items(PDPage page, List<Object> tokens) throws IOException {
        List<Item> items = new ArrayList<Item>();
        PDResources resources = page.getResources();
        List<COSBase> operands = new ArrayList<COSBase>();
        List<Matrix> saved = new ArrayList<Matrix>();
        Matrix ctm = new Matrix();
        Matrix tm = new Matrix();
        Matrix tlm = new Matrix();
        PDFont font = null;
        COSName fontName = null;
        List<Object> fill = new ArrayList<Object>();
        List<List<Object>> savedFill = new ArrayList<List<Object>>();
        float size = 0, leading = 0, charSpacing = 0, wordSpacing = 0, scale = 1, rise = 0;
        for (int i = 0; i < tokens.size(); i++) {
            Object token = tokens.get(i);
            if (!(token instanceof Operator)) {
                operands.add((COSBase) token);
                continue;
            }
            String op = ((Operator) token).getName();
            if ("q".equals(op)) {
                saved.add(ctm.clone());
                savedFill.add(fill);
            } else if ("Q".equals(op)) {
                if (!saved.isEmpty())
                    ctm = saved.remove(saved.size() - 1);
                if (!savedFill.isEmpty())
                    fill = savedFill.remove(savedFill.size() - 1);
            } else if ("g".equals(op) || "rg".equals(op) || "k".equals(op) || "cs".equals(op)) {
                fill = new ArrayList<Object>(operands);
                fill.add(token);
            } else if ("sc".equals(op) || "scn".equals(op)) {
                // the colour space set by cs stays; the colour's values change
                int keep = 0;
                for (int k = 0; k < fill.size(); k++)
                    if (fill.get(k) instanceof Operator && "cs".equals(((Operator) fill.get(k)).getName()))
                        keep = k + 1;
                fill = new ArrayList<Object>(fill.subList(0, keep));
                fill.addAll(operands);
                fill.add(token);
            } else if ("cm".equals(op) && operands.size() == 6) {
                ctm = matrix(operands).multiply(ctm);
            } else if ("BT".equals(op)) {
                tm = new Matrix();
                tlm = new Matrix();
            } else if ("Tf".equals(op) && operands.size() == 2) {
                fontName = (COSName) operands.get(0);
                font = resources != null ? resources.getFont(fontName) : null;
                size = ((COSNumber) operands.get(1)).floatValue();
            } else if ("TL".equals(op) && operands.size() == 1) {
                leading = ((COSNumber) operands.get(0)).floatValue();
            } else if ("Tc".equals(op) && operands.size() == 1) {
                charSpacing = ((COSNumber) operands.get(0)).floatValue();
            } else if ("Tw".equals(op) && operands.size() == 1) {
                wordSpacing = ((COSNumber) operands.get(0)).floatValue();
            } else if ("Tz".equals(op) && operands.size() == 1) {
                scale = ((COSNumber) operands.get(0)).floatValue() / 100;
            } else if ("Ts".equals(op) && operands.size() == 1) {
                rise = ((COSNumber) operands.get(0)).floatValue();
            } else if (("Td".equals(op) || "TD".equals(op)) && operands.size() == 2) {
                float ty = ((COSNumber) operands.get(1)).floatValue();
                if ("TD".equals(op))
                    leading = -ty;
                tlm = Matrix.getTranslateInstance(((COSNumber) operands.get(0)).floatValue(), ty).multiply(tlm);
                tm = tlm.clone();
            } else if ("Tm".equals(op) && operands.size() == 6) {
                tlm = matrix(operands);
                tm = tlm.clone();
            } else if ("T*".equals(op) || "'".equals(op) || "\"".equals(op)) {
                tlm = Matrix.getTranslateInstance(0, -leading).multiply(tlm);
                tm = tlm.clone();
            }
            if (font != null && ("Tj".equals(op) || "TJ".equals(op) || "'".equals(op) || "\"".equals(op))
                    && !operands.isEmpty()) {
                COSBase shown = operands.get(operands.size() - 1);
                StringBuilder text = new StringBuilder();
                float width = 0;
                COSArray parts = shown instanceof COSArray ? (COSArray) shown : null;
                for (int k = 0; k < (parts != null ? parts.size() : 1); k++) {
                    COSBase part = parts != null ? parts.getObject(k) : shown;
                    if (part instanceof COSNumber) {
                        width -= ((COSNumber) part).floatValue() / 1000 * size * scale;
                    } else if (part instanceof COSString) {
                        InputStream in = new ByteArrayInputStream(((COSString) part).getBytes());
                        while (in.available() > 0) {
                            int code = font.readCode(in);
                            String unicode = font.toUnicode(code);
                            if (unicode != null)
                                text.append(unicode);
                            width += (font.getWidth(code) / 1000 * size + charSpacing
                                    + (code == 32 ? wordSpacing : 0)) * scale;
                        }
                    }
                }
                Matrix trm = tm.multiply(ctm);
                Item item = new Item();
                item.kind = TEXT;
                item.op = i;
                item.start = i - operands.size();
                item.font = font;
                item.fontName = fontName;
                item.size = size;
                item.fill = fill;
                item.text = text.toString();
                bounds(item, trm, 0, rise - 0.25f * size, width, rise + 0.8f * size);
                items.add(item);
                tm = Matrix.getTranslateInstance(width, 0).multiply(tm);
            } else if ("Do".equals(op) && operands.size() == 1 && resources != null) {
                PDXObject x = resources.getXObject((COSName) operands.get(0));
                if (x instanceof PDImageXObject) {
                    Item item = new Item();
                    item.kind = IMAGE;
                    item.op = i;
                    item.start = i - operands.size();
                    item.ctm = ctm.clone();
                    item.image = (PDImageXObject) x;
                    bounds(item, ctm, 0, 0, 1, 1);
                    items.add(item);
                }
            }
            operands.clear();
        }
        return items;
    }

    /** The box in user space of the rectangle (x0, y0)-(x1, y1) of a space that m maps there. */
    static void bounds(Item item, Matrix m, float x0, float y0, float x1, float y1) {
        float[][] corners = {{x0, y0}, {x1, y0}, {x0, y1}, {x1, y1}};
        item.left = item.bottom = Float.MAX_VALUE;
        item.right = item.top = -Float.MAX_VALUE;
        for (float[] c : corners) {
            float x = c[0] * m.getScaleX() + c[1] * m.getShearX() + m.getTranslateX();
            float y = c[0] * m.getShearY() + c[1] * m.getScaleY() + m.getTranslateY();
            item.left = Math.min(item.left, x);
            item.right = Math.max(item.right, x);
            item.bottom = Math.min(item.bottom, y);
            item.top = Math.max(item.top, y);
        }
    }

    /** The colour (RGB) that a run's fill operators give it; black where the page sets none. */
    static int rgb(PDResources resources, List<Object> fill) throws IOException {
        PDColorSpace space = PDDeviceGray.INSTANCE;
        float[] values = {0};
        List<Float> operands = new ArrayList<Float>();
        for (int k = 0; k < fill.size(); k++) {
            Object token = fill.get(k);
            if (token instanceof COSNumber) {
                operands.add(((COSNumber) token).floatValue());
                continue;
            }
            if (!(token instanceof Operator))
                continue;
            String op = ((Operator) token).getName();
            if ("cs".equals(op)) {
                space = PDColorSpace.create((COSName) fill.get(k - 1), resources);
                values = space.getInitialColor().getComponents();
            } else {
                if ("g".equals(op))
                    space = PDDeviceGray.INSTANCE;
                else if ("rg".equals(op))
                    space = PDDeviceRGB.INSTANCE;
                else if ("k".equals(op))
                    space = PDDeviceCMYK.INSTANCE;
                values = new float[operands.size()];
                for (int v = 0; v < values.length; v++)
                    values[v] = operands.get(v);
            }
            operands.clear();
        }
        return new PDColor(values, space).toRGB();
    }

    static Matrix matrix(List<COSBase> six) {
        return new Matrix(((COSNumber) six.get(0)).floatValue(), ((COSNumber) six.get(1)).floatValue(),
                ((COSNumber) six.get(2)).floatValue(), ((COSNumber) six.get(3)).floatValue(),
                ((COSNumber) six.get(4)).floatValue(), ((COSNumber) six.get(5)).floatValue());
    }

    static float number(DM_Event event, int key) {
        return ((Number) event.mDatas.getValue(key)).floatValue();
    }

    static Bitmap bitmap(BufferedImage image) {
        int w = image.getWidth();
        int h = image.getHeight();
        int[] pixels = new int[w * h];
        image.getRGB(0, 0, w, h, pixels, 0, w);
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }
}
