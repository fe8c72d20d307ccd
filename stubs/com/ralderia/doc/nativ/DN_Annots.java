// Stand-in for the native document engine's annotation layer: reads a page's PDF annotations into
// the app's annotation objects and writes the handlers' add, modify and delete events into the
// file as PDF annotations with appearance streams (PDFBox). Like the engine's JNI side, it reads
// and sets the Java objects' fields by name (mRectFs, mCoords, mVertices, mStartPoint, ...).
// It also writes the document exports: a comment summary PDF and the form data as FDF, and reads
// form data from FDF into the form.
package com.ralderia.doc.nativ;

import android.graphics.PointF;
import android.graphics.RectF;

import com.ralderia.annot.text.TextIconTypes;
import com.ralderia.app.common.AppParams;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_PointF;
import com.ralderia.doc.model.DM_RectF;
import com.ralderia.doc.model.DM_UndoItem;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSFloat;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.cos.COSObjectKey;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDEmbeddedFilesNameTreeNode;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDNameTreeNode;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.common.filespecification.PDComplexFileSpecification;
import org.apache.pdfbox.pdmodel.common.filespecification.PDEmbeddedFile;
import org.apache.pdfbox.pdmodel.fdf.FDFDocument;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.apache.pdfbox.pdmodel.graphics.color.PDColor;
import org.apache.pdfbox.pdmodel.graphics.color.PDDeviceRGB;
import org.apache.pdfbox.pdmodel.graphics.state.PDExtendedGraphicsState;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationFileAttachment;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationFreeText;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationInk;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationLine;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationLink;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationMarkup;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationPolygon;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationPolyline;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationTextMarkup;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceDictionary;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceStream;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDBorderStyleDictionary;
import org.apache.pdfbox.pdmodel.interactive.form.PDAcroForm;
import org.apache.pdfbox.pdmodel.interactive.form.PDField;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

class DN_Annots {
    static final int ADD = 1, DELETE = 2, MODIFY = 3, APPLY = 4, LIST_FILES = 5, SAVE_FILE = 6;
    /** File attachment icons by the app's icon type. */
    private static final String[] ATTACHMENT_ICONS = {"Graph", "Paperclip", "PushPin", "Tag"};
    /** Result for events the engine stand-in can't carry out (XFA forms, document JavaScript). */
    static final int ERR_UNSUPPORTED = 3;

    /** Handler type to the app class that models it, for annotations read from the file. */
    private static final String[][] CLASSES = {
            {"Square", "com.ralderia.annot.circle.CIR_SQAnnot"},
            {"Circle", "com.ralderia.annot.circle.CIR_CIRAnnot"},
            {"Highlight", "com.ralderia.annot.tm.highlight.HLT_Annot"},
            {"Underline", "com.ralderia.annot.tm.underline.UNL_Annot"},
            {"Squiggly", "com.ralderia.annot.tm.squiggly.SQG_Annot"},
            {"StrikeOut", "com.ralderia.annot.textmarkup.strikeout.STO_Annot"},
            {"Caret", "com.ralderia.annot.inserttext.IST_Annot"},
            {"Text", "com.ralderia.annot.text.TA_Annot"},
            {"FreeTextTypewriter", "com.ralderia.annot.ft.typewriter.TW_Annot"},
            {"FreeTextCallout", "com.ralderia.annot.ft.callout.CO_Annot"},
            {"FileAttachment", "com.ralderia.annot.fileattachment.FAT_Annot"},
            {"Stamp", "com.ralderia.annot.stamp.STP_Annot"},
            {"Line", "com.ralderia.annot.line.LINE_Annot"},
            {"Polygon", "com.ralderia.annot.polygon.PLG_Annot"},
            {"PolyLine", "com.ralderia.annot.polygon.PLG_Annot"},
            {"Ink", "com.ralderia.annot.ink.IA_Annot"},
            {"Redact", "com.ralderia.annot.redaction.RDA_Annot"},
            {"Link", "com.ralderia.annot.link.LA_Annot"},
            {"Screen", "com.ralderia.annot.multimedia.MM_Annot"},
            {"RichMedia", "com.ralderia.annot.multimedia.MM_Annot"},
    };

    /** The handler type the app uses for a PDF annotation. */
    static String handlerType(PDAnnotation a) {
        String sub = a.getSubtype();
        String it = a.getCOSObject().getNameAsString(COSName.IT);
        if ("FreeText".equals(sub) && ("FreeTextTypewriter".equals(it) || "FreeTextCallout".equals(it)))
            return it;
        // a free text with no intent is a text box, which the typewriter's handler keeps
        if ("FreeText".equals(sub) && it == null)
            return "FreeTextTypewriter";
        return sub;
    }

    /** Annotation name; one without /NM is named from its object number or its place. */
    static String nameOf(PDAnnotation a, int pageIndex, int index) {
        String nm = a.getAnnotationName();
        if (nm != null && nm.length() > 0)
            return nm;
        COSObjectKey key = a.getCOSObject().getKey();
        return key != null ? "DN-" + key.getNumber() + "-" + key.getGeneration() : "DN-p" + pageIndex + "-" + index;
    }

    static void loadAnnots(DN_Document d, int pageIndex, DM_Page page) throws IOException {
        page.unload();
        List<PDAnnotation> list = d.page(pageIndex).getAnnotations();
        for (int i = 0; i < list.size(); i++) {
            PDAnnotation a = list.get(i);
            String sub = a.getSubtype();
            if ("Popup".equals(sub))
                continue;
            if ("Widget".equals(sub)) {
                DM_Annot widget = DN_Forms.newWidget(d, page, a, nameOf(a, pageIndex, i));
                if (widget != null)
                    addToPage(page, widget);
                continue;
            }
            DM_RectF box = box(a.getRectangle());
            int color = rgb(a.getColor());
            DM_Annot annot = newAnnot(page, handlerType(a), box, color);
            read(a, annot, nameOf(a, pageIndex, i));
            if (a instanceof PDAnnotationLink)
                DN_Links.read(d, (PDAnnotationLink) a, annot);
            if ("Screen".equals(a.getSubtype()) || "RichMedia".equals(a.getSubtype()))
                DN_Media.read(a, annot);
            addToPage(page, annot);
        }
    }

    private static Method ndkAddAnnot;

    /**
     * Adds through the page's ndkAddAnnot, the engine's entry (protected, as JNI ignores access):
     * the handlers are bound later, when the loaded page is cached.
     */
    static synchronized void addToPage(DM_Page page, DM_Annot annot) {
        try {
            if (ndkAddAnnot == null) {
                ndkAddAnnot = DM_Page.class.getDeclaredMethod("ndkAddAnnot", DM_Annot.class);
                ndkAddAnnot.setAccessible(true);
            }
            ndkAddAnnot.invoke(page, annot);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("DM_Page.ndkAddAnnot", e);
        }
    }

    /**
     * The app's class for the type, built with the first constructor it has of (page, type, box,
     * color), (page, type) and (page); the plain DM_Annot when no such class is on the path.
     */
    static DM_Annot newAnnot(DM_Page page, String type, DM_RectF box, int color) {
        for (String[] c : CLASSES) {
            if (!c[0].equals(type))
                continue;
            try {
                Class<?> cls = Class.forName(c[1]);
                // an ink annotation is made with its ink type (0, plain ink)
                Object[][] argSets = {{page, type, box, color}, {page, type}, {page, 0}, {page}};
                for (Object[] args : argSets) {
                    for (Constructor<?> k : cls.getDeclaredConstructors()) {
                        Class<?>[] p = k.getParameterTypes();
                        if (p.length != args.length || p[0] != DM_Page.class)
                            continue;
                        if (args.length >= 2 && p[1] != (args[1] instanceof Integer ? int.class : String.class))
                            continue;
                        if (args.length == 4 && (p[2] != DM_RectF.class || p[3] != int.class))
                            continue;
                        k.setAccessible(true);
                        return (DM_Annot) k.newInstance(args);
                    }
                }
            } catch (ReflectiveOperationException e) {
                break;
            }
        }
        return new DM_Annot(page, type);
    }

    /** Copies the PDF annotation's general values and its geometry into annot. */
    static void read(PDAnnotation a, DM_Annot annot, String nm) {
        COSDictionary dict = a.getCOSObject();
        annot.setNM(nm);
        annot.setBBox(box(a.getRectangle()));
        annot.setColor(rgb(a.getColor()));
        annot.setFlags(a.getAnnotationFlags());
        annot.setContents(a.getContents());
        annot.setModifiedDate(a.getModifiedDate());
        if (a instanceof PDAnnotationMarkup) {
            PDAnnotationMarkup m = (PDAnnotationMarkup) a;
            annot.setOpacity(Math.round(m.getConstantOpacity() * 255));
            annot.setAuthor(m.getTitlePopup());
            annot.setSubject(m.getSubject());
            annot.setIntent(m.getIntent());
            annot.setCreationDate(dict.getString(COSName.CREATION_DATE));
            annot.setReplyType(m.getReplyType());
            COSDictionary irt = dict.getCOSDictionary(COSName.IRT);
            annot.setReplyTo(irt != null ? irt.getString(COSName.NM) : null);
        } else {
            annot.setOpacity(255);
        }
        COSDictionary bs = dict.getCOSDictionary(COSName.BS);
        if (bs != null) {
            PDBorderStyleDictionary style = new PDBorderStyleDictionary(bs);
            annot.setLineWidth(style.getWidth());
            annot.setBorderStyle(style.getStyle());
            COSArray dash = bs.getCOSArray(COSName.D);
            if (dash != null) {
                ArrayList<Float> dashes = new ArrayList<Float>();
                for (float f : dash.toFloatArray())
                    dashes.add(f);
                annot.setDashes(dashes);
            }
        } else if (a.getBorder().size() >= 3) {
            annot.setLineWidth(a.getBorder().toFloatArray()[2]);
        }
        if (a instanceof PDAnnotationTextMarkup) {
            float[] q = ((PDAnnotationTextMarkup) a).getQuadPoints();
            if (q != null) {
                ArrayList<PointF> coords = points(q);
                ArrayList<RectF> rects = new ArrayList<RectF>();
                for (int i = 0; i + 3 < coords.size(); i += 4) {
                    RectF r = new RectF(coords.get(i).x, coords.get(i).y, coords.get(i).x, coords.get(i).y);
                    for (int k = 1; k < 4; k++)
                        r.union(coords.get(i + k).x, coords.get(i + k).y);
                    rects.add(new RectF(r.left, r.bottom, r.right, r.top));
                }
                setField(annot, "mCoords", coords);
                setField(annot, "mRectFs", rects);
                setField(annot, "mRectCount", rects.size());
            }
        } else if (a instanceof PDAnnotationLine) {
            PDAnnotationLine line = (PDAnnotationLine) a;
            ArrayList<PointF> ends = points(line.getLine());
            if (ends.size() >= 2) {
                setField(annot, "mStartPoint", ends.get(0));
                setField(annot, "mStopPoint", ends.get(1));
            }
            setField(annot, "mEndingStyles", new ArrayList<String>(Arrays.asList(
                    line.getStartPointEndingStyle(), line.getEndPointEndingStyle())));
        } else if (a instanceof PDAnnotationPolygon) {
            setField(annot, "mVertices", points(((PDAnnotationPolygon) a).getVertices()));
        } else if (a instanceof PDAnnotationPolyline) {
            setField(annot, "mVertices", points(((PDAnnotationPolyline) a).getVertices()));
        } else if ("Text".equals(a.getSubtype())) {
            setField(annot, "mIconType", TextIconTypes.fromName(dict.getNameAsString(COSName.NAME)));
        } else if (a instanceof PDAnnotationFileAttachment) {
            int icon = Arrays.asList(ATTACHMENT_ICONS).indexOf(dict.getNameAsString(COSName.NAME));
            setField(annot, "mIconType", Math.max(icon, 0));
            PDComplexFileSpecification spec = fileSpec((PDAnnotationFileAttachment) a);
            if (spec != null) {
                PDEmbeddedFile ef = spec.getEmbeddedFile();
                setField(annot, "mFileName", spec.getFilename());
                setField(annot, "mPath", spec.getFilename());
                setField(annot, "mDesc", spec.getFileDescription());
                if (ef != null) {
                    setField(annot, "mFileSize", ef.getSize());
                    setField(annot, "mCreation", ef.getCOSObject().getCOSDictionary(COSName.PARAMS) != null
                            ? ef.getCOSObject().getCOSDictionary(COSName.PARAMS).getString(COSName.CREATION_DATE) : null);
                    setField(annot, "mModification", ef.getCOSObject().getCOSDictionary(COSName.PARAMS) != null
                            ? ef.getCOSObject().getCOSDictionary(COSName.PARAMS).getString(COSName.MOD_DATE) : null);
                }
            }
        } else if (a instanceof PDAnnotationInk) {
            ArrayList<ArrayList<PointF>> ink = new ArrayList<ArrayList<PointF>>();
            for (float[] path : ((PDAnnotationInk) a).getInkList())
                ink.add(points(path));
            setField(annot, "mInkList", ink);
            // the ink annotation keeps its strokes in slot 9 of its data
            annot.getDatas().setValue(9, ink);
        } else if (a instanceof PDAnnotationFreeText) {
            PDAnnotationFreeText text = (PDAnnotationFreeText) a;
            // a callout's text box lies inside its box by the distances of /RD
            float[] rd = text.getRectDifferences();
            PDRectangle r = a.getRectangle();
            if (rd.length == 4)
                setField(annot, "mTextBBox", new DM_RectF(r.getLowerLeftX() + rd[0], r.getUpperRightY() - rd[1],
                        r.getUpperRightX() - rd[2], r.getLowerLeftY() + rd[3]));
            // a callout's leader line: its start, knee and end points (with two points, no knee)
            ArrayList<PointF> line = points(text.getCallout());
            if (line.size() >= 2) {
                setField(annot, "mStartingPt", new DM_PointF(line.get(0).x, line.get(0).y));
                setField(annot, "mKneePt", new DM_PointF(line.get(line.size() - 2).x, line.get(line.size() - 2).y));
                setField(annot, "mEndingPt", new DM_PointF(line.get(line.size() - 1).x, line.get(line.size() - 1).y));
            }
            // the text's font, size and colour, from /DA ("/Helv 24.0 Tf 0 0 1 rg"): its colour is the annotation's
            String[] da = text.getDefaultAppearance() != null
                    ? text.getDefaultAppearance().trim().split("\\s+") : new String[0];
            for (int i = 0; i < da.length; i++) {
                if ("Tf".equals(da[i]) && i >= 2 && da[i - 2].startsWith("/"))
                    setField(annot, "mFont", da[i - 2].substring(1));
                if ("Tf".equals(da[i]) && i >= 1)
                    setField(annot, "mFontSize", Float.parseFloat(da[i - 1]));
                if ("rg".equals(da[i]) && i >= 3) {
                    annot.setColor(Math.round(Float.parseFloat(da[i - 3]) * 255) << 16
                            | Math.round(Float.parseFloat(da[i - 2]) * 255) << 8 | Math.round(Float.parseFloat(da[i - 1]) * 255));
                    setField(annot, "mTextColor", annot.getColor());
                }
            }
        }
    }

    /** Carries out one annotation event of a handler in the PDF. */
    static int handleEvent(DN_Document d, String handler, DM_Event event) throws IOException {
        // exports of the whole document: comment summary and form data (FDF)
        if ("SummarizeComments".equals(handler))
            return summarize(d, event);
        if (("FormFillerTool".equals(handler) && event.mType == 2) || ("Widget".equals(handler) && event.mType == 48))
            return exportForm(d, event);
        if ("Widget".equals(handler) && event.mType == 47)
            return importForm(d, event);
        if ("Widget".equals(handler) && event instanceof com.ralderia.annot.formfiller.FF_Event)
            return DN_Forms.handleEvent(d, event);
        if ("Link".equals(handler) && (event.mType == DN_Links.JUMP || event.mType == DN_Links.HIGHLIGHT))
            return DN_Links.jump(d, event);
        if ("Redact".equals(handler) && (event.mType == DN_Redact.APPLY || event.mType == DN_Redact.APPLY_ALL))
            return DN_Redact.handleEvent(d, event);
        if ("Screen".equals(handler) && event.mType == DN_Media.PLAY)
            return DN_Media.play(d, event);
        // the text and image editor's events work in the page's content
        if ("EditTxtImg".equals(handler))
            return DN_Editor.handleEvent(d, event);
        // the fill-and-sign marks go into the page's content
        if ("SignatureTool".equals(handler) && event.mType >= DN_FillSign.CREATE && event.mType <= DN_FillSign.HIT)
            return DN_FillSign.handleEvent(d, event);
        // the handwritten signature goes into the page's content
        if ("SignatureTool".equals(handler))
            return DN_HandSign.handleEvent(d, event);
        // the eraser's own events (their flag in slot 1) start and end its work on an ink, whose
        // strokes its modify that follows carries: they write nothing
        if ("Ink".equals(handler) && event.getClass().getSimpleName().startsWith("ERS_"))
            return DN_Core.ERR_SUCCESS;
        // page organising of the thumbnail view
        if (DN_Pages.HANDLER.equals(handler))
            return DN_Pages.handleEvent(d, event);
        DM_UndoItem item = event.mUndoItem;
        int pageIndex = event.mPageIndex >= 0 ? event.mPageIndex : item != null ? item.mPageIndex : -1;
        if (!d.hasPage(pageIndex))
            return DN_Core.ERR_PARAM;
        int op = operation(event);
        if (op == LIST_FILES)
            return listFiles(d);
        if (op == SAVE_FILE)
            return saveFile(d, event);
        if (op == APPLY || op == 0)
            return ERR_UNSUPPORTED;
        String nm = event.mNM != null && event.mNM.length() > 0 ? event.mNM : item != null ? item.mNM : null;
        PDPage page = d.page(pageIndex);
        List<PDAnnotation> list = page.getAnnotations();
        int index = -1;
        for (int i = 0; nm != null && i < list.size(); i++) {
            if (nm.equals(nameOf(list.get(i), pageIndex, i)))
                index = i;
        }
        if (op == DELETE) {
            if (index < 0)
                return DN_Core.ERR_PARAM;
            PDAnnotation gone = list.remove(index);
            if (gone instanceof PDAnnotationMarkup && ((PDAnnotationMarkup) gone).getPopup() != null)
                list.remove(((PDAnnotationMarkup) gone).getPopup());
        } else {
            if (item == null)
                return DN_Core.ERR_PARAM;
            String type = item.mType != null && item.mType.length() > 0 ? item.mType : handler;
            PDAnnotation a;
            DM_Annot values = new DM_Annot(null, type);
            if (index >= 0) {
                a = list.get(index);
                read(a, values, nm);
            } else if (op == MODIFY) {
                return DN_Core.ERR_PARAM;
            } else {
                a = create(type);
                if (a == null)
                    return ERR_UNSUPPORTED;
                values.setOpacity(255);
                list.add(a);
            }
            values.setProperties(item, event.mUseOldValue);
            if (values.getNM().length() == 0)
                values.setNM(nm != null ? nm : "DN-" + System.nanoTime());
            write(d.doc, a, values, item, event.mUseOldValue);
            // a reply (a replace's strikeout) refers to the annotation it replies to, by name on this page
            for (PDAnnotation r : list) {
                if (a instanceof PDAnnotationMarkup && values.getReplyTo().length() > 0 && values.getReplyTo().equals(r.getAnnotationName()))
                    ((PDAnnotationMarkup) a).setInReplyTo(r);
            }
        }
        page.setAnnotations(list);
        markChanged(page);
        d.modified = true;
        return DN_Core.ERR_SUCCESS;
    }

    /** Add, delete, modify or apply: from the OP_ code, else from the event's class name. */
    static int operation(DM_Event event) {
        switch (event.mType) {
            case DM_Event.OP_CREATE:
            case DM_Event.OP_INSERT:
                return ADD;
            case DM_Event.OP_DELETE:
                return DELETE;
            case DM_Event.OP_MODIFY:
                return MODIFY;
            default:
                break;
        }
        String n = event.getClass().getSimpleName();
        if (n.startsWith("FAT_") && event.mType == 4)
            return LIST_FILES;
        if (n.startsWith("FAT_") && event.mType == 5)
            return SAVE_FILE;
        if (n.contains("Apply"))
            return APPLY;
        if (n.contains("Delete") || n.contains("Del"))
            return DELETE;
        if (n.contains("Modify"))
            return MODIFY;
        if (n.contains("Add") || event.mType == 1)
            return ADD;
        return 0;
    }

    /** A new, empty PDF annotation for a handler type; null for types with no PDF form here. */
    static PDAnnotation create(String type) throws IOException {
        String sub = type;
        String intent = null;
        if ("FreeTextTypewriter".equals(type) || "FreeTextCallout".equals(type)) {
            sub = "FreeText";
            // the typewriter's handler also makes the text box: its intent comes with its values
            if ("FreeTextCallout".equals(type))
                intent = type;
        } else if (!("Square".equals(type) || "Circle".equals(type) || "Highlight".equals(type)
                || "Underline".equals(type) || "Squiggly".equals(type) || "StrikeOut".equals(type)
                || "Caret".equals(type) || "Text".equals(type) || "FileAttachment".equals(type)
                || "Stamp".equals(type) || "Line".equals(type) || "Polygon".equals(type) || "PolyLine".equals(type)
                || "Ink".equals(type) || "Redact".equals(type) || "Link".equals(type)
                || "Screen".equals(type) || "RichMedia".equals(type) || "FreeText".equals(type))) {
            return null;
        }
        COSDictionary dict = new COSDictionary();
        dict.setItem(COSName.TYPE, COSName.ANNOT);
        dict.setName(COSName.SUBTYPE, sub);
        if (intent != null)
            dict.setName(COSName.IT, intent);
        return PDAnnotation.createAnnotation(dict);
    }

    /** Writes values and the geometry fields of item (old or new side) into a, then its appearance. */
    static void write(PDDocument doc, PDAnnotation a, DM_Annot v, Object item, boolean old) throws IOException {
        COSDictionary dict = a.getCOSObject();
        // the model's opacity is 0 until set (the redaction tool sets only its colour): opaque, as without /CA
        if (v.getOpacity() == 0)
            v.setOpacity(255);
        DM_RectF b = v.getBBox();
        a.setRectangle(new PDRectangle(Math.min(b.left, b.right), Math.min(b.top, b.bottom), b.width(), b.height()));
        a.setAnnotationName(v.getNM());
        // a free text's /C fills its box: its colour is its text's, in /DA
        if (!(a instanceof PDAnnotationFreeText))
            a.setColor(color(v.getColor()));
        a.setAnnotationFlags(v.getFlags() != 0 ? v.getFlags() : DM_Annot.FLAG_PRINT);
        a.setContents(v.getContents());
        a.setModifiedDate(v.getModifiedDate());
        if (a instanceof PDAnnotationMarkup) {
            PDAnnotationMarkup m = (PDAnnotationMarkup) a;
            m.setConstantOpacity(v.getOpacity() / 255f);
            m.setTitlePopup(v.getAuthor());
            m.setSubject(v.getSubject());
            dict.setString(COSName.CREATION_DATE, v.getCreationDate());
            if (v.getIntent().length() > 0)
                dict.setName(COSName.IT, v.getIntent());
            if (v.getReplyType().length() > 0)
                m.setReplyType(v.getReplyType());
        }
        PDBorderStyleDictionary bs = new PDBorderStyleDictionary();
        bs.setWidth(v.getLineWidth() > 0 ? v.getLineWidth() : 1);
        if (v.getDashes() != null && !v.getDashes().isEmpty()) {
            COSArray dash = new COSArray();
            for (Float f : v.getDashes())
                dash.add(new COSFloat(f));
            bs.setStyle(PDBorderStyleDictionary.STYLE_DASHED);
            bs.getCOSObject().setItem(COSName.D, dash);
        } else {
            bs.setStyle(PDBorderStyleDictionary.STYLE_SOLID);
        }
        dict.setItem(COSName.BS, bs);
        // a Screen's clip and cover picture
        if ("Screen".equals(a.getSubtype()))
            DN_Media.write(doc, a, item);

        String p = old ? "mOld" : "m";
        if (a instanceof PDAnnotationLink)
            DN_Links.write(doc, (PDAnnotationLink) a, field(item, p + "Datas"));
        if (a instanceof PDAnnotationTextMarkup) {
            ArrayList<PointF> coords = pointList(field(item, p + "Coords"));
            if (coords.size() < 4) {
                Object rects = field(item, p + "RectFs");
                if (!(rects instanceof List) || ((List<?>) rects).isEmpty()) {
                    // no lines given: an existing markup keeps its own, a new one covers its box
                    if (((PDAnnotationTextMarkup) a).getQuadPoints() != null)
                        rects = new ArrayList<RectF>();
                    else
                        rects = Arrays.asList(new RectF(b.left, b.top, b.right, b.bottom));
                }
                for (Object o : (List<?>) rects) {
                    RectF r = o instanceof DM_RectF ? ((DM_RectF) o).toRectF() : (RectF) o;
                    float lo = Math.min(r.top, r.bottom), hi = Math.max(r.top, r.bottom);
                    coords.add(new PointF(r.left, hi));
                    coords.add(new PointF(r.right, hi));
                    coords.add(new PointF(r.left, lo));
                    coords.add(new PointF(r.right, lo));
                }
            }
            if (!coords.isEmpty())
                ((PDAnnotationTextMarkup) a).setQuadPoints(floats(coords));
        } else if (a instanceof PDAnnotationLine) {
            ArrayList<PointF> ends = pointList(Arrays.asList(field(item, p + "StartPoint"), field(item, p + "StopPoint")));
            if (ends.size() >= 2)
                ((PDAnnotationLine) a).setLine(floats(ends.subList(0, 2)));
            Object styles = field(item, p + "EndingStyles");
            if (styles instanceof List && ((List<?>) styles).size() >= 2) {
                ((PDAnnotationLine) a).setStartPointEndingStyle(String.valueOf(((List<?>) styles).get(0)));
                ((PDAnnotationLine) a).setEndPointEndingStyle(String.valueOf(((List<?>) styles).get(1)));
            }
        } else if (a instanceof PDAnnotationPolygon || a instanceof PDAnnotationPolyline) {
            ArrayList<PointF> vs = pointList(field(item, p + "Vertices"));
            if (!vs.isEmpty()) {
                if (a instanceof PDAnnotationPolygon)
                    ((PDAnnotationPolygon) a).setVertices(floats(vs));
                else
                    ((PDAnnotationPolyline) a).setVertices(floats(vs));
            }
            Object fill = field(item, p + "HasFillColor");
            if (a instanceof PDAnnotationPolygon && fill instanceof Integer && (Integer) fill == 1)
                ((PDAnnotationPolygon) a).setInteriorColor(color((Integer) field(item, p + "FillColor")));
        } else if (a instanceof PDAnnotationInk) {
            Object ink = field(item, p + "InkList");
            if (ink == null)
                ink = call(item, "getInkList");
            // the ink handler's records keep the strokes in slot 9 of their data
            Object datas = field(item, p + "Datas");
            if (ink == null && datas instanceof AppParams)
                ink = ((AppParams) datas).getValue(9);
            if (ink instanceof List) {
                List<?> paths = (List<?>) ink;
                float[][] out = new float[paths.size()][];
                for (int i = 0; i < paths.size(); i++)
                    out[i] = floats(pointList(paths.get(i)));
                ((PDAnnotationInk) a).setInkList(out);
            }
        } else if (a instanceof PDAnnotationFreeText) {
            Object size = field(item, p + "FontSize");
            float fs = size instanceof Float ? (Float) size : 12f;
            Object font = field(item, p + "Font");
            String fn = font instanceof String && ((String) font).length() > 0 ? (String) font : "Helv";
            int c = v.getColor();
            ((PDAnnotationFreeText) a).setDefaultAppearance(String.format(java.util.Locale.ROOT,
                    "/%s %.1f Tf %.3f %.3f %.3f rg", fn, fs, ((c >> 16) & 0xFF) / 255f, ((c >> 8) & 0xFF) / 255f, (c & 0xFF) / 255f));
            formFont(doc, fn);
            ArrayList<PointF> callout = new ArrayList<PointF>();
            for (String n : new String[]{"StartingPt", "KneePt", "EndingPt"}) {
                Object pt = field(item, p + n);
                Object x = field(pt, "x"), y = field(pt, "y");
                if (x instanceof Float && y instanceof Float)
                    callout.add(new PointF((Float) x, (Float) y));
            }
            if (callout.size() == 3 && !(callout.get(0).x == 0 && callout.get(0).y == 0))
                ((PDAnnotationFreeText) a).setCallout(floats(callout));
            // the callout's text box, as the distances of its sides from the annotation's box
            Object text = field(item, p + "TextBBox");
            if (text instanceof DM_RectF && ((DM_RectF) text).width() != 0) {
                DM_RectF t = (DM_RectF) text;
                ((PDAnnotationFreeText) a).setRectDifferences(Math.abs(t.left - b.left), Math.abs(b.top - t.top),
                        Math.abs(b.right - t.right), Math.abs(t.bottom - b.bottom));
            }
        } else if ("Text".equals(a.getSubtype())) {
            Object icon = field(item, p + "Icon");
            if (icon instanceof Integer)
                dict.setName(COSName.NAME, TextIconTypes.toName((Integer) icon));
        } else if (a instanceof PDAnnotationFileAttachment) {
            Object icon = field(item, p + "IconType");
            if (icon instanceof Integer && (Integer) icon >= 0 && (Integer) icon < ATTACHMENT_ICONS.length)
                dict.setName(COSName.NAME, ATTACHMENT_ICONS[(Integer) icon]);
            Object desc = field(item, "mFileDesc");
            if (desc instanceof String && fileSpec((PDAnnotationFileAttachment) a) != null)
                fileSpec((PDAnnotationFileAttachment) a).setFileDescription((String) desc);
            PDComplexFileSpecification spec = embed(doc, item);
            if (spec != null) {
                if (desc instanceof String)
                    spec.setFileDescription((String) desc);
                ((PDAnnotationFileAttachment) a).setFile(spec);
            }
        }
        appearance(doc, a, v);
        // PDFBox's callout appearance widens /Rect around the leader line and draws the text box by
        // /RD from the wider box: /RD is measured from it again, and drawn again
        float[] rd = a instanceof PDAnnotationFreeText ? ((PDAnnotationFreeText) a).getRectDifferences() : new float[0];
        PDRectangle r = a.getRectangle();
        float dl = Math.min(b.left, b.right) - r.getLowerLeftX(), dt = r.getUpperRightY() - Math.max(b.top, b.bottom);
        float dr = r.getUpperRightX() - Math.max(b.left, b.right), db = Math.min(b.top, b.bottom) - r.getLowerLeftY();
        if (rd.length == 4 && dl + dt + dr + db != 0) {
            ((PDAnnotationFreeText) a).setRectDifferences(rd[0] + dl, rd[1] + dt, rd[2] + dr, rd[3] + db);
            appearance(doc, a, v);
        }
    }

    /**
     * Puts the standard font that a free text's /DA names by fn (a family such as "Times", or a
     * font such as "Courier-Bold"; Helvetica for another name) into the form's default resources,
     * where its appearance takes its font from.
     */
    static void formFont(PDDocument doc, String fn) throws IOException {
        Standard14Fonts.FontName name = Standard14Fonts.getMappedFontName(fn);
        PDAcroForm form = doc.getDocumentCatalog().getAcroForm(null);
        if (form == null) {
            form = new PDAcroForm(doc);
            doc.getDocumentCatalog().setAcroForm(form);
        }
        org.apache.pdfbox.pdmodel.PDResources dr = form.getDefaultResources() != null
                ? form.getDefaultResources() : new org.apache.pdfbox.pdmodel.PDResources();
        dr.put(COSName.getPDFName(fn), new PDType1Font(name != null ? name : Standard14Fonts.FontName.HELVETICA));
        form.setDefaultResources(dr);
        // an incremental save writes what is flagged
        doc.getDocumentCatalog().getCOSObject().setNeedToBeUpdated(true);
        form.getCOSObject().setNeedToBeUpdated(true);
        dr.getCOSObject().setNeedToBeUpdated(true);
        dr.getCOSObject().getCOSDictionary(COSName.FONT).setNeedToBeUpdated(true);
    }

    static PDComplexFileSpecification fileSpec(PDAnnotationFileAttachment a) {
        try {
            return a.getFile() instanceof PDComplexFileSpecification ? (PDComplexFileSpecification) a.getFile() : null;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Hands the file attachment handler (event type 1, slot 1) the document's embedded files, one
     * list of (name, description) each; the attachment panel reads the pages' file attachment
     * annotations from the pages themselves.
     */
    static int listFiles(DN_Document d) throws IOException {
        ArrayList<ArrayList<String>> names = new ArrayList<ArrayList<String>>();
        PDEmbeddedFilesNameTreeNode tree = d.doc.getDocumentCatalog().getNames() != null
                ? d.doc.getDocumentCatalog().getNames().getEmbeddedFiles() : null;
        if (tree != null) {
            for (Map.Entry<String, PDComplexFileSpecification> e : embeddedFiles(tree).entrySet()) {
                ArrayList<String> entry = new ArrayList<String>();
                entry.add(e.getValue().getFilename() != null ? e.getValue().getFilename() : e.getKey());
                entry.add(text(e.getValue().getFileDescription()));
                names.add(entry);
            }
        }
        if (d.provider == null)
            return DN_Core.ERR_PARAM;
        AppParams in = new AppParams();
        in.setValue(1, names);
        return d.provider.ndkHandleEventFromJni(2, "FileAttachment", 1, in, new AppParams());
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }

    private static Map<String, PDComplexFileSpecification> embeddedFiles(PDEmbeddedFilesNameTreeNode node) throws IOException {
        Map<String, PDComplexFileSpecification> out = new java.util.LinkedHashMap<String, PDComplexFileSpecification>();
        if (node.getNames() != null)
            out.putAll(node.getNames());
        if (node.getKids() != null) {
            for (PDNameTreeNode<PDComplexFileSpecification> kid : node.getKids())
                out.putAll(embeddedFiles((PDEmbeddedFilesNameTreeNode) kid));
        }
        return out;
    }

    /**
     * Writes an attachment's bytes to the file in slot 1: a document attachment named by the last
     * part of slot 2 (slot 3 is 0), or the annotation of slot 5 on page slot 4 (slot 3 is 1).
     */
    /** Writes the form's field values as FDF to the path in data slot 0 (the form filler's: slot 1). */
    static int exportForm(DN_Document d, DM_Event event) throws IOException {
        Object target = event.mDatas.hasValue(0) ? event.mDatas.getValue(0) : event.mDatas.getValue(1);
        PDAcroForm form = d.doc.getDocumentCatalog().getAcroForm();
        if (!(target instanceof String) || form == null)
            return DN_Core.ERR_PARAM;
        FDFDocument fdf = form.exportFDF();
        try {
            fdf.save(new File((String) target));
        } finally {
            fdf.close();
        }
        return DN_Core.ERR_SUCCESS;
    }

    /**
     * Reads the field values of the FDF file at the path in data slot 1 into the form, then tells
     * the form filler that the document is modified (its event 6) and asks it to redraw the pages
     * (its event 14), as the engine does after a form change.
     */
    static int importForm(DN_Document d, DM_Event event) throws IOException {
        Object source = event.mDatas.getValue(1);
        PDAcroForm form = d.doc.getDocumentCatalog().getAcroForm();
        if (!(source instanceof String) || form == null)
            return DN_Core.ERR_PARAM;
        FDFDocument fdf = Loader.loadFDF(new File((String) source));
        try {
            form.importFDF(fdf);
        } finally {
            fdf.close();
        }
        return formChanged(d, form);
    }

    /** Marks every field of the changed form for saving and redraws the pages, as importForm tells. */
    static int formChanged(DN_Document d, PDAcroForm form) {
        for (PDField f : form.getFieldTree())
            DN_Forms.markField(d, f);
        for (int i = 0; i < d.doc.getNumberOfPages(); i++) {
            markChanged(d.page(i));
            d.dropPage(i);
        }
        d.modified = true;
        if (d.provider != null) {
            // the form filler's event 6 with 1 in slot 38 marks the document modified
            AppParams modified = new AppParams();
            modified.setValue(38, 1);
            d.provider.ndkHandleEventFromJni(2, "Widget", 6, modified, new AppParams());
            d.provider.ndkHandleEventFromJni(2, "Widget", 14, new AppParams(), new AppParams());
        }
        return DN_Core.ERR_SUCCESS;
    }

    /**
     * Writes a PDF listing the comments (markup annotations) page by page to the path in data
     * slot 0; with TRUE in slot 1 each page that has comments goes before its list.
     */
    static int summarize(DN_Document d, DM_Event event) throws IOException {
        Object target = event.mDatas.getValue(0);
        if (!(target instanceof String))
            return DN_Core.ERR_PARAM;
        boolean withPages = Boolean.TRUE.equals(event.mDatas.getValue(1));
        PDDocument out = new PDDocument();
        try {
            PDType1Font font = new PDType1Font(Standard14Fonts.FontName.HELVETICA);
            List<String> lines = new ArrayList<String>();
            for (int i = 0; i < d.doc.getNumberOfPages(); i++) {
                List<String> comments = new ArrayList<String>();
                for (PDAnnotation a : d.page(i).getAnnotations()) {
                    if (!(a instanceof PDAnnotationMarkup))
                        continue;
                    String author = ((PDAnnotationMarkup) a).getTitlePopup();
                    String contents = a.getContents();
                    comments.add(a.getSubtype() + (author != null && author.length() > 0 ? " (" + author + ")" : "")
                            + (contents != null && contents.length() > 0 ? ": " + contents : ""));
                }
                if (comments.isEmpty())
                    continue;
                lines.add("Page " + (i + 1));
                lines.addAll(comments);
                if (withPages) {
                    out.importPage(d.page(i));
                    writeLines(out, font, lines);
                    lines.clear();
                }
            }
            if (out.getNumberOfPages() == 0 && lines.isEmpty())
                lines.add("No comments");
            if (!lines.isEmpty())
                writeLines(out, font, lines);
            out.save(new File((String) target));
        } finally {
            out.close();
        }
        return DN_Core.ERR_SUCCESS;
    }

    /** Appends A4 pages holding lines, wrapped to the page width; unprintable characters become '?'. */
    private static void writeLines(PDDocument out, PDType1Font font, List<String> lines) throws IOException {
        final float size = 11, leading = 15, margin = 50;
        PDRectangle box = PDRectangle.A4;
        float width = box.getWidth() - 2 * margin;
        List<String> wrapped = new ArrayList<String>();
        for (String line : lines) {
            StringBuilder sb = new StringBuilder();
            for (char c : line.replaceAll("\\s", " ").toCharArray()) {
                try {
                    font.encode(String.valueOf(c));
                    sb.append(c);
                } catch (IllegalArgumentException e) {
                    sb.append('?');
                }
            }
            String rest = sb.toString();
            // cut at the last space that fits, or mid-word when none does
            while (font.getStringWidth(rest) / 1000 * size > width) {
                int cut = rest.length() - 1;
                while (cut > 1 && font.getStringWidth(rest.substring(0, cut)) / 1000 * size > width)
                    cut--;
                int space = rest.lastIndexOf(' ', cut);
                if (space > 0)
                    cut = space;
                wrapped.add(rest.substring(0, cut));
                rest = rest.substring(cut).trim();
            }
            wrapped.add(rest);
        }
        int perPage = (int) ((box.getHeight() - 2 * margin) / leading);
        for (int start = 0; start < wrapped.size(); start += perPage) {
            PDPage page = new PDPage(box);
            out.addPage(page);
            PDPageContentStream cs = new PDPageContentStream(out, page);
            try {
                cs.beginText();
                cs.setFont(font, size);
                cs.setLeading(leading);
                cs.newLineAtOffset(margin, box.getHeight() - margin);
                for (int i = start; i < Math.min(start + perPage, wrapped.size()); i++) {
                    cs.showText(wrapped.get(i));
                    cs.newLine();
                }
                cs.endText();
            } finally {
                cs.close();
            }
        }
    }

    static int saveFile(DN_Document d, DM_Event event) throws IOException {
        AppParams data = event.mDatas;
        String target = (String) data.getValue(1);
        PDComplexFileSpecification spec = null;
        if (Integer.valueOf(1).equals(data.getValue(3))) {
            int pg = (Integer) data.getValue(4);
            String nm = (String) data.getValue(5);
            if (!d.hasPage(pg))
                return DN_Core.ERR_PARAM;
            List<PDAnnotation> list = d.page(pg).getAnnotations();
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) instanceof PDAnnotationFileAttachment && nameOf(list.get(i), pg, i).equals(nm))
                    spec = fileSpec((PDAnnotationFileAttachment) list.get(i));
            }
        } else {
            String id = (String) data.getValue(2);
            String name = id != null ? id.substring(id.lastIndexOf('/') + 1) : "";
            PDEmbeddedFilesNameTreeNode tree = d.doc.getDocumentCatalog().getNames() != null
                    ? d.doc.getDocumentCatalog().getNames().getEmbeddedFiles() : null;
            if (tree != null) {
                for (Map.Entry<String, PDComplexFileSpecification> e : embeddedFiles(tree).entrySet()) {
                    if (name.equals(e.getKey()) || name.equals(e.getValue().getFilename()))
                        spec = e.getValue();
                }
            }
        }
        if (target == null || spec == null || spec.getEmbeddedFile() == null)
            return DN_Core.ERR_PARAM;
        java.io.OutputStream out = new java.io.FileOutputStream(target);
        try {
            out.write(spec.getEmbeddedFile().toByteArray());
        } finally {
            out.close();
        }
        return DN_Core.ERR_SUCCESS;
    }

    /** PDFBox's appearance for the types it draws; a box with the subject for stamps and redactions. */
    static void appearance(PDDocument doc, PDAnnotation a, DM_Annot v) throws IOException {
        String sub = a.getSubtype();
        if (!"Stamp".equals(sub) && !"Redact".equals(sub)) {
            a.constructAppearances(doc);
            return;
        }
        PDRectangle r = a.getRectangle();
        PDAppearanceStream as = new PDAppearanceStream(doc);
        as.setBBox(new PDRectangle(r.getWidth(), r.getHeight()));
        as.setResources(new org.apache.pdfbox.pdmodel.PDResources());
        PDPageContentStream cs = new PDPageContentStream(doc, as);
        try {
            PDExtendedGraphicsState gs = new PDExtendedGraphicsState();
            gs.setStrokingAlphaConstant(v.getOpacity() / 255f);
            gs.setNonStrokingAlphaConstant(v.getOpacity() / 255f);
            cs.setGraphicsStateParameters(gs);
            cs.setStrokingColor(color(v.getColor()));
            cs.setNonStrokingColor(color(v.getColor()));
            float lw = Math.max(1, v.getLineWidth());
            cs.setLineWidth(lw);
            cs.addRect(lw / 2, lw / 2, r.getWidth() - lw, r.getHeight() - lw);
            cs.stroke();
            String text = "Stamp".equals(sub) ? v.getSubject() : "";
            if (text.length() > 0 && r.getHeight() > 4) {
                PDType1Font font = new PDType1Font(Standard14Fonts.FontName.HELVETICA_BOLD);
                float size = Math.min(r.getHeight() * 0.6f, 24);
                float width = font.getStringWidth(text) / 1000 * size;
                if (width > r.getWidth() - 2 * lw)
                    size *= (r.getWidth() - 2 * lw) / width;
                cs.beginText();
                cs.setFont(font, size);
                cs.newLineAtOffset(lw * 2, (r.getHeight() - size * 0.7f) / 2);
                cs.showText(text);
                cs.endText();
            }
        } finally {
            cs.close();
        }
        PDAppearanceDictionary ap = new PDAppearanceDictionary();
        ap.setNormalAppearance(as);
        a.setAppearance(ap);
    }

    /** Flags the page and its parents so that an incremental save writes them. */
    static void markChanged(PDPage page) {
        COSDictionary d = page.getCOSObject();
        while (d != null) {
            d.setNeedToBeUpdated(true);
            d = d.getCOSDictionary(COSName.PARENT);
        }
        COSArray annots = page.getCOSObject().getCOSArray(COSName.ANNOTS);
        if (annots != null) {
            annots.setNeedToBeUpdated(true);
            for (int i = 0; i < annots.size(); i++) {
                if (annots.getObject(i) instanceof COSDictionary)
                    ((COSDictionary) annots.getObject(i)).setNeedToBeUpdated(true);
            }
        }
    }

    static DM_RectF box(PDRectangle r) {
        if (r == null)
            return new DM_RectF();
        return new DM_RectF(r.getLowerLeftX(), r.getUpperRightY(), r.getUpperRightX(), r.getLowerLeftY());
    }

    static int rgb(PDColor c) {
        if (c == null)
            return 0;
        try {
            return c.toRGB();
        } catch (IOException e) {
            return 0;
        }
    }

    static PDColor color(int rgb) {
        return new PDColor(new float[]{((rgb >> 16) & 0xFF) / 255f, ((rgb >> 8) & 0xFF) / 255f, (rgb & 0xFF) / 255f},
                PDDeviceRGB.INSTANCE);
    }

    static ArrayList<PointF> points(float[] xy) {
        ArrayList<PointF> out = new ArrayList<PointF>();
        for (int i = 0; xy != null && i + 1 < xy.length; i += 2)
            out.add(new PointF(xy[i], xy[i + 1]));
        return out;
    }

    static float[] floats(List<PointF> pts) {
        float[] out = new float[pts.size() * 2];
        for (int i = 0; i < pts.size(); i++) {
            out[2 * i] = pts.get(i).x;
            out[2 * i + 1] = pts.get(i).y;
        }
        return out;
    }

    static ArrayList<PointF> pointList(Object o) {
        ArrayList<PointF> out = new ArrayList<PointF>();
        if (o instanceof List) {
            for (Object e : (List<?>) o) {
                if (e instanceof PointF)
                    out.add(new PointF(((PointF) e).x, ((PointF) e).y));
            }
        }
        return out;
    }

    /** The add event's file (mPath, named mFileName) embedded in the document, or null when it names no file. */
    static PDComplexFileSpecification embed(PDDocument doc, Object item) throws IOException {
        Object path = field(item, "mPath");
        if (!(path instanceof String) || !new File((String) path).isFile())
            return null;
        File f = new File((String) path);
        PDComplexFileSpecification spec = new PDComplexFileSpecification();
        Object name = field(item, "mFileName");
        spec.setFile(name instanceof String ? (String) name : f.getName());
        InputStream in = new FileInputStream(f);
        try {
            PDEmbeddedFile ef = new PDEmbeddedFile(doc, in);
            ef.setSize((int) f.length());
            spec.setEmbeddedFile(ef);
        } finally {
            in.close();
        }
        return spec;
    }

    /** Value of the named field of o or of a superclass; null when there is none. */
    static Object field(Object o, String name) {
        for (Class<?> c = o != null ? o.getClass() : null; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                return null;
            }
        }
        return null;
    }

    /** Sets the named field of o when o has one of a fitting type. */
    static void setField(Object o, String name, Object value) {
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                if (f.getType() == int.class && value instanceof Integer)
                    f.setInt(o, (Integer) value);
                else if (f.getType() == float.class && value instanceof Float)
                    f.setFloat(o, (Float) value);
                else if (f.getType().isInstance(value))
                    f.set(o, value);
                return;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                return;
            }
        }
    }

    /** Result of the public no-argument method name of o; null when o has none. */
    static Object call(Object o, String name) {
        if (o == null)
            return null;
        try {
            Method m = o.getClass().getMethod(name);
            return m.invoke(o);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
