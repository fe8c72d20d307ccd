// Stand-in for the native document engine's form filler: AcroForm widgets read as the app's form
// field annotations, and the form filler's touch, select and character events carried out on the
// fields with PDFBox (text typed, checkboxes ticked, choices picked, values cleared, undone and
// redone). An open choice list is drawn into the page's rendering below its field, one row per
// option; a touch on a row picks that option. XFA forms and field JavaScript are not carried out.
package com.ralderia.doc.nativ;

import android.graphics.PointF;
import android.graphics.RectF;

import com.ralderia.annot.formfiller.FF_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_RectF;
import com.ralderia.doc.model.DM_UndoItem;

import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionResetForm;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationWidget;
import org.apache.pdfbox.pdmodel.interactive.form.PDAcroForm;
import org.apache.pdfbox.pdmodel.interactive.form.PDButton;
import org.apache.pdfbox.pdmodel.interactive.form.PDCheckBox;
import org.apache.pdfbox.pdmodel.interactive.form.PDChoice;
import org.apache.pdfbox.pdmodel.interactive.form.PDComboBox;
import org.apache.pdfbox.pdmodel.interactive.form.PDField;
import org.apache.pdfbox.pdmodel.interactive.form.PDListBox;
import org.apache.pdfbox.pdmodel.interactive.form.PDPushButton;
import org.apache.pdfbox.pdmodel.interactive.form.PDRadioButton;
import org.apache.pdfbox.pdmodel.interactive.form.PDSignatureField;
import org.apache.pdfbox.pdmodel.interactive.form.PDTextField;
import org.apache.pdfbox.pdmodel.interactive.form.PDVariableText;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class DN_Forms {
    /** Form filler event types: touch down, up, move, select, deselect, character, enable. */
    static final int TOUCH_DOWN = 1, TOUCH_UP = 2, TOUCH_MOVE = 3, SELECT = 7, DESELECT = 8, CHAR = 9, ENABLE = 46;
    /** The navigation bar's clear: the field's value emptied, a checkbox unticked. */
    static final int RESET = 49;
    /** More → Form → Reset: every field back to its default value. */
    static final int RESET_FORM = 44;
    /** Undo and redo of a field value: even types 20 to 28 undo, the odd type above redoes. */
    static final int UNDO_FIRST = 20, REDO_LAST = 29;
    /** Undo data slots: 0 record an undo item, 1 the value before, 2 the value after, 8 and 10 the rects to refresh. */
    static final int SLOT_RECORD = 0, SLOT_OLD = 1, SLOT_NEW = 2, SLOT_RECTS = 8, SLOT_PAGES = 10;

    /** The field that owns a widget; null when the document has no form or none does. */
    static PDField fieldOf(DN_Document d, PDAnnotation widget) {
        PDAcroForm form = d.doc.getDocumentCatalog().getAcroForm(null);
        if (form == null)
            return null;
        for (PDField f : form.getFieldTree()) {
            for (PDAnnotationWidget w : f.getWidgets()) {
                if (w.getCOSObject() == widget.getCOSObject())
                    return f;
            }
        }
        return null;
    }

    /** The form filler's field type: 1 push button ... 7 signature; 0 for no field. */
    static int fieldType(PDField f) {
        if (f instanceof PDPushButton)
            return 1;
        if (f instanceof PDCheckBox)
            return 2;
        if (f instanceof PDRadioButton)
            return 3;
        if (f instanceof PDComboBox)
            return 4;
        if (f instanceof PDListBox)
            return 5;
        if (f instanceof PDTextField)
            return 6;
        if (f instanceof PDSignatureField)
            return 7;
        return 0;
    }

    /** The widget as the form filler's field annotation; null for a widget of no field. */
    static FF_Annot newWidget(DN_Document d, DM_Page page, PDAnnotation widget, String nm) {
        PDField f = fieldOf(d, widget);
        if (f == null)
            return null;
        int items = f instanceof PDChoice ? ((PDChoice) f).getOptions().size() : 0;
        boolean custom = f instanceof PDComboBox && ((PDComboBox) f).isEdit();
        int rotate = 0;
        COSDictionary mk = widget.getCOSObject().getCOSDictionary(COSName.MK);
        if (mk != null)
            rotate = mk.getInt(COSName.R, 0);
        FF_Annot annot = new FF_Annot(page, "Widget", DN_Annots.box(widget.getRectangle()), fieldType(f), items, custom,
                fontSize(f), rotate, f.isReadOnly(), !widget.isHidden() && !widget.isNoView());
        annot.setNM(nm);
        annot.setFlags(widget.getAnnotationFlags());
        annot.setContents(f.getFullyQualifiedName());
        return annot;
    }

    /** The font size of the field's default appearance; 0 for auto size. */
    static int fontSize(PDField f) {
        String da = f instanceof PDVariableText ? ((PDVariableText) f).getDefaultAppearance() : null;
        Matcher m = Pattern.compile("([0-9.]+)\\s+Tf").matcher(da != null ? da : "");
        return m.find() ? Math.round(Float.parseFloat(m.group(1))) : 0;
    }

    /** Carries out a form filler event on the widget that the event's undo item names. */
    static int handleEvent(DN_Document d, DM_Event event) throws IOException {
        if (event.mType == ENABLE) {
            d.formsEnabled = Boolean.TRUE.equals(event.mDatas.getValue(1));
            return DN_Core.ERR_SUCCESS;
        }
        if (event.mType == RESET_FORM)
            return resetForm(d);
        DM_UndoItem item = event.mUndoItem;
        if (item == null)
            return DN_Core.ERR_PARAM;
        int pageIndex = event.mPageIndex >= 0 ? event.mPageIndex : item.mPageIndex;
        if (!d.hasPage(pageIndex))
            return DN_Core.ERR_PARAM;
        PDPage page = d.page(pageIndex);
        List<PDAnnotation> list = page.getAnnotations();
        PDAnnotation widget = null;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getCOSObject() != null && DN_Annots.nameOf(list.get(i), pageIndex, i).equals(item.mNM))
                widget = list.get(i);
        }
        PDField field = widget != null ? fieldOf(d, widget) : null;
        if (field == null)
            return DN_Core.ERR_PARAM;
        item.mDatas.setValue(SLOT_RECORD, false);
        PointF pt = (PointF) DN_Annots.call(item, "getPoint");
        Object open = d.openChoice;
        String before = valueOf(field);
        String after = before;
        if (event.mType >= UNDO_FIRST && event.mType <= REDO_LAST) {
            Object value = item.mDatas.getValue(event.mType % 2 == 0 ? SLOT_OLD : SLOT_NEW);
            after = value instanceof String ? (String) value : "";
        } else if (field.isReadOnly() || !d.formsEnabled) {
            return DN_Core.ERR_SUCCESS;
        } else if (event.mType == TOUCH_UP) {
            after = touchUp(d, field, widget, pt);
        } else if (event.mType == CHAR && (field instanceof PDTextField || field instanceof PDComboBox)) {
            after = typed(field, before, pt != null ? Math.round(pt.x) : 0);
        } else if (event.mType == DESELECT || event.mType == SELECT) {
            d.openChoice = null;
        } else if (event.mType == RESET) {
            after = field instanceof PDCheckBox ? COSName.Off.getName() : "";
        }
        if (after.equals(before)) {
            if (open != d.openChoice) {
                // the list opened or closed: the field is drawn again with the rows below it
                DM_RectF b = DN_Annots.box(widget.getRectangle());
                item.mDatas.setValue(SLOT_RECTS, new ArrayList<RectF>(Collections.singletonList(new RectF(b.left, b.top, b.right, b.bottom))));
                item.mDatas.setValue(SLOT_PAGES, new ArrayList<Integer>(Collections.singletonList(pageIndex)));
            }
            return DN_Core.ERR_SUCCESS;
        }
        setValue(field, widget, after);
        if (event.mType < UNDO_FIRST || event.mType > REDO_LAST) {
            item.mDatas.setValue(SLOT_RECORD, true);
            item.mDatas.setValue(SLOT_OLD, before);
            item.mDatas.setValue(SLOT_NEW, after);
        }
        ArrayList<RectF> rects = new ArrayList<RectF>();
        ArrayList<Integer> pages = new ArrayList<Integer>();
        for (PDAnnotationWidget w : field.getWidgets()) {
            DM_RectF b = DN_Annots.box(w.getRectangle());
            rects.add(new RectF(b.left, b.top, b.right, b.bottom));
            pages.add(w.getPage() != null ? d.doc.getPages().indexOf(w.getPage()) : pageIndex);
        }
        item.mDatas.setValue(SLOT_RECTS, rects);
        item.mDatas.setValue(SLOT_PAGES, pages);
        DN_Annots.markChanged(page);
        markField(d, field);
        d.modified = true;
        return DN_Core.ERR_SUCCESS;
    }

    /**
     * The value after a tap on the widget: a checkbox toggles, a radio button turns on, a closed
     * choice list opens and a tap on a row of the open list picks that option, a list box picks
     * the row tapped, a push button with a ResetForm action resets the form.
     */
    static String touchUp(DN_Document d, PDField field, PDAnnotation widget, PointF pt) throws IOException {
        String value = valueOf(field);
        if (field instanceof PDPushButton && ((PDAnnotationWidget) widget).getAction() instanceof PDActionResetForm)
            resetForm(d);
        if (field instanceof PDCheckBox) {
            PDCheckBox box = (PDCheckBox) field;
            return box.isChecked() ? COSName.Off.getName() : box.getOnValue();
        }
        if (field instanceof PDRadioButton) {
            for (COSName state : widget.getAppearance().getNormalAppearance().getSubDictionary().keySet()) {
                if (!COSName.Off.equals(state))
                    return state.getName();
            }
            return value;
        }
        if (!(field instanceof PDChoice) || pt == null)
            return value;
        List<String> options = ((PDChoice) field).getOptionsDisplayValues();
        RectF r = new RectF(widget.getRectangle().getLowerLeftX(), widget.getRectangle().getUpperRightY(),
                widget.getRectangle().getUpperRightX(), widget.getRectangle().getLowerLeftY());
        if (field instanceof PDListBox) {
            float row = r.top - r.bottom > 0 && !options.isEmpty() ? (r.top - r.bottom) / options.size() : 1;
            int index = (int) ((r.top - pt.y) / row);
            return index >= 0 && index < options.size() ? ((PDChoice) field).getOptionsExportValues().get(index) : value;
        }
        if (d.openChoice != widget.getCOSObject()) {
            d.openChoice = widget.getCOSObject();
            return value;
        }
        d.openChoice = null;
        float row = rowHeight(field, options.size());
        int index = (int) ((r.bottom - pt.y) / row);
        if (pt.y > r.bottom || index < 0 || index >= options.size())
            return value;
        return ((PDChoice) field).getOptionsExportValues().isEmpty() ? options.get(index)
                : ((PDChoice) field).getOptionsExportValues().get(index);
    }

    /** Every field back to its default value (or empty, or Off), marked changed and drawn again. */
    static int resetForm(DN_Document d) throws IOException {
        PDAcroForm form = d.doc.getDocumentCatalog().getAcroForm(null);
        if (form == null)
            return DN_Core.ERR_PARAM;
        for (PDField f : form.getFieldTree()) {
            if (f instanceof PDChoice)
                setValue(f, null, ((PDChoice) f).getDefaultValue().isEmpty() ? "" : ((PDChoice) f).getDefaultValue().get(0));
            else if (f instanceof PDTextField)
                setValue(f, null, ((PDTextField) f).getDefaultValue());
            else if (f instanceof PDCheckBox || f instanceof PDRadioButton)
                setValue(f, null, ((PDButton) f).getDefaultValue().isEmpty() ? COSName.Off.getName() : ((PDButton) f).getDefaultValue());
        }
        return DN_Annots.formChanged(d, form);
    }

    /** The height of a row of the open list below a choice field, as the form filler reckons it. */
    static float rowHeight(PDField field, int options) {
        int size = fontSize(field);
        return size == 0 ? 15 : Math.min(size * 1.35f, 150f / options);
    }

    /** Draws the page's open choice list below its field, one row an option, scaled by sx and sy. */
    static void drawOpenChoice(DN_Document d, int pageIndex, Graphics2D g, float sx, float sy) throws IOException {
        PDAnnotation widget = null;
        for (PDAnnotation a : d.page(pageIndex).getAnnotations()) {
            if (a.getCOSObject() == d.openChoice)
                widget = a;
        }
        PDField field = widget != null ? fieldOf(d, widget) : null;
        if (!(field instanceof PDChoice))
            return;
        // user space to the displayed page, y down, as DN_Core.getPageMatrix turns it
        PDRectangle box = d.box(pageIndex);
        int turns = d.quarterTurns(pageIndex);
        AffineTransform t = new AffineTransform(1, 0, 0, -1, -box.getLowerLeftX(), box.getUpperRightY());
        t.preConcatenate(AffineTransform.getQuadrantRotateInstance(turns));
        t.preConcatenate(AffineTransform.getTranslateInstance(turns == 1 ? box.getHeight() : turns == 2 ? box.getWidth() : 0,
                turns == 2 ? box.getHeight() : turns == 3 ? box.getWidth() : 0));
        t.preConcatenate(AffineTransform.getScaleInstance(sx, sy));
        List<String> options = ((PDChoice) field).getOptionsDisplayValues();
        PDRectangle r = widget.getRectangle();
        float row = rowHeight(field, options.size());
        for (int i = 0; i < options.size(); i++) {
            Rectangle2D at = t.createTransformedShape(new Rectangle2D.Float(r.getLowerLeftX(), r.getLowerLeftY() - (i + 1) * row,
                    r.getWidth(), row)).getBounds2D();
            g.setColor(Color.WHITE);
            g.fill(at);
            g.setColor(Color.GRAY);
            g.draw(at);
            g.setColor(Color.BLACK);
            g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, Math.max(1, (int) (at.getHeight() * 0.7))));
            g.drawString(options.get(i), (float) at.getX() + 3, (float) (at.getY() + at.getHeight() * 0.8));
        }
    }

    /** The field's value as text; a choice's first selected value. */
    static String valueOf(PDField field) {
        if (field instanceof PDChoice)
            return ((PDChoice) field).getValue().isEmpty() ? "" : ((PDChoice) field).getValue().get(0);
        return field.getValueAsString();
    }

    /** The text after one typed character: 8 takes the last one away, 13 breaks the line in a multiline field. */
    static String typed(PDField field, String text, int code) {
        if (code == 8)
            return text.length() > 0 ? text.substring(0, text.length() - 1) : text;
        if (code == 13)
            return field instanceof PDTextField && ((PDTextField) field).isMultiline() ? text + "\n" : text;
        if (code < 32)
            return text;
        String after = text + (char) code;
        int max = field instanceof PDTextField ? ((PDTextField) field).getMaxLen() : -1;
        return max > 0 && after.length() > max ? text : after;
    }

    /** Sets the field's value; PDFBox builds the widgets' appearances from it. */
    static void setValue(PDField field, PDAnnotation widget, String value) throws IOException {
        if (field instanceof PDCheckBox) {
            if (COSName.Off.getName().equals(value))
                ((PDCheckBox) field).unCheck();
            else
                ((PDCheckBox) field).check();
        } else if (field instanceof PDButton) {
            ((PDButton) field).setValue(value);
        } else if (field instanceof PDChoice) {
            if (value.length() == 0)
                ((PDChoice) field).setValue(Collections.<String>emptyList());
            else
                ((PDChoice) field).setValue(value);
        } else if (field instanceof PDTextField && ((PDTextField) field).isPassword()) {
            // the appearance shows one mask character a character typed; the value stays as typed
            field.setValue(value.replaceAll("(?s).", "*"));
            field.getCOSObject().setString(COSName.V, value);
        } else {
            field.setValue(value);
        }
    }

    /** Flags the field, its widgets and their appearances so that an incremental save writes them. */
    static void markField(DN_Document d, PDField field) {
        field.getCOSObject().setNeedToBeUpdated(true);
        for (PDAnnotationWidget w : field.getWidgets()) {
            w.getCOSObject().setNeedToBeUpdated(true);
            COSDictionary ap = w.getCOSObject().getCOSDictionary(COSName.AP);
            if (ap != null)
                ap.setNeedToBeUpdated(true);
        }
        PDAcroForm form = d.doc.getDocumentCatalog().getAcroForm(null);
        if (form != null) {
            form.getCOSObject().setNeedToBeUpdated(true);
            d.doc.getDocumentCatalog().getCOSObject().setNeedToBeUpdated(true);
            COSArray fields = form.getCOSObject().getCOSArray(COSName.FIELDS);
            if (fields != null)
                fields.setNeedToBeUpdated(true);
        }
    }
}
