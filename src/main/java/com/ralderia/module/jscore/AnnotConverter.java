package com.ralderia.module.jscore;

import android.graphics.PointF;

import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_RectF;
import com.ralderia.module.sharedreview.AnnotItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Converts annotations to the XFDF-style texts of shared-review items and back, with the same
 * formats as the plug-in annotation records of UiTaskRunner.
 */
public class AnnotConverter {

    /**
     * The item for annot; opType 1 marks it added, 2 edited, anything else deleted. Null for an
     * annotation that has no item form.
     */
    public AnnotItem toAnnotItem(DM_Annot annot, int opType) {
        UiTaskRunner.AnnotRecord rec;
        try {
            rec = UiTaskRunner.AnnotRecord.fromAnnot(annot);
        } catch (RuntimeException e) {
            return null;
        }
        if (rec == null) {
            return null;
        }
        AnnotItem item = new AnnotItem();
        item.action = opType == 1 ? "add" : opType == 2 ? "module/editor" : "del";
        item.type = rec.type;
        item.name = rec.name;
        item.page = rec.page;
        item.pageIndex = rec.page;
        item.cUserId = rec.cuserId;
        item.color = rec.color;
        item.modifiedDate = rec.modifiedDate;
        item.creationDate = rec.creationDate;
        item.flags = rec.flags;
        item.rect = rec.rect;
        item.author = rec.author;
        item.opacity = rec.opacity;
        item.subject = rec.subject;
        item.start = rec.startPoint;
        item.end = rec.endPoint;
        item.head = rec.headStyle;
        item.tail = rec.tailStyle;
        item.caption = rec.caption;
        item.icon = rec.icon;
        item.coords = rec.coords;
        item.style = rec.style;
        item.width = rec.width;
        item.dashes = rec.dashes;
        item.rotation = rec.rotation;
        item.justification = rec.justification;
        item.callout = rec.callout;
        item.intent = rec.intent;
        item.fileName = rec.fileName;
        item.creation = rec.creation;
        item.modification = rec.modification;
        item.defaultAppearance = rec.defaultAppearance;
        item.defaultStyle = rec.defaultStyle;
        item.fringe = rec.fringe;
        item.vertices = rec.vertices;
        item.contents = rec.contents;
        item.richTextStyle = rec.richTextStyle;
        item.inReplyTo = rec.replyTo;
        item.replyType = rec.replyType;
        item.popupName = rec.popupName;
        item.popupFlags = rec.popupFlags;
        item.popupOpen = rec.popupOpen;
        item.popupPage = rec.popupPage;
        item.popupRect = rec.popupRect;
        item.popupDate = rec.popupDate;
        item.appearance = rec.appearance;
        item.data = rec.fileData;
        item.size = rec.size;
        item.intensity = rec.intensity;
        item.interiorColor = rec.interiorColor;
        item.serverTime = rec.serverTime;
        item.serverTimeMod = rec.serverTimeMod;
        item.inkList = rec.inkList;
        return item;
    }

    public int parseFlags(String flags) {
        return flags == null ? 0 : UiTaskRunner.stringToFlags(flags);
    }

    public DM_RectF parseRect(String text) {
        return UiTaskRunner.parseRect(text);
    }

    public PointF parsePoint(String text) {
        return UiTaskRunner.parsePoint(text);
    }

    /** "x1,y1;x2,y2;..." */
    public ArrayList<PointF> parseVertices(String text) {
        return UiTaskRunner.parseVertices(text);
    }

    /** "x1,y1,x2,y2,..." */
    public ArrayList<PointF> parseQuadPoints(String text) {
        return UiTaskRunner.parsePoints(text);
    }

    public ArrayList<ArrayList<PointF>> parseInkList(List<String> inkList) {
        return UiTaskRunner.parseInkList(inkList == null ? new ArrayList<String>() : new ArrayList<String>(inkList));
    }

    public ArrayList<Float> parseDashes(String text) {
        return UiTaskRunner.parseDashes(text);
    }

    public String fontFromDefaultStyle(String defaultStyle) {
        return UiTaskRunner.parseFontName(defaultStyle);
    }

    public String fontFromRichText(String richTextStyle) {
        return UiTaskRunner.afterFontFamily(richTextStyle);
    }

    public String fontSizeFromDefaultStyle(String defaultStyle) {
        return UiTaskRunner.parseDefaultFontSize(defaultStyle);
    }

    public String fontSizeFromRichText(String richTextStyle) {
        return UiTaskRunner.parseRichFontSize(richTextStyle);
    }

    public String colorFromDefaultStyle(String defaultStyle) {
        return UiTaskRunner.lastHexColor(defaultStyle);
    }

    public String colorFromRichText(String richTextStyle) {
        return UiTaskRunner.extractColor(richTextStyle);
    }
}
