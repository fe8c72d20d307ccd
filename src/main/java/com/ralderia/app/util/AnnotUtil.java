package com.ralderia.app.util;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_RectF;
import com.ralderia.doc.model.DM_UndoItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

/**
 * What annotation tools share: rectangle and colour conversions, opacity scales (annotations keep
 * 0..255, the property bar shows 0..100), PDF dates, annotation names, the new-annotation fields
 * and the checks that decide whether an annotation may be changed.
 */
public class AnnotUtil {
    /** PDF annotation flags. */
    public static final int FLAG_READONLY = 64;
    public static final int FLAG_LOCKED = 128;

    // ---- rectangles ----

    public static Rect toRect(RectF r) {
        return new Rect(Math.round(r.left), Math.round(r.top), Math.round(r.right), Math.round(r.bottom));
    }

    public static Rect toRect(DM_RectF r) {
        return new Rect(Math.round(r.left), Math.round(r.top), Math.round(r.right), Math.round(r.bottom));
    }

    /** The smallest integer rectangle holding r, for redrawing without cut edges. */
    public static Rect rectRoundOut(RectF r) {
        Rect out = new Rect();
        r.roundOut(out);
        return out;
    }

    public static RectF toRectF(DM_RectF r) {
        return new RectF(r.left, r.top, r.right, r.bottom);
    }

    public static RectF toRectF(Rect r) {
        return new RectF(r);
    }

    public static DM_RectF toDmRectF(RectF r) {
        return new DM_RectF(r.left, r.top, r.right, r.bottom);
    }

    public static DM_RectF toDmRectF(Rect r) {
        return new DM_RectF(r.left, r.top, r.right, r.bottom);
    }

    /** Grows r in place by the selection padding and returns it. */
    public static RectF expandRect(RectF r) {
        int pad = DisplayUtil.getSelectionPadding();
        r.inset(-pad, -pad);
        return r;
    }

    /** The area the line from a to b drawn lineWidth wide covers, with room for anti-aliasing. */
    public static RectF getLineRect(PageView pageView, PointF a, PointF b, float lineWidth) {
        float half = lineWidth / 2 + DisplayUtil.getSelectionMargin();
        return new RectF(Math.min(a.x, b.x) - half, Math.min(a.y, b.y) - half,
                Math.max(a.x, b.x) + half, Math.max(a.y, b.y) + half);
    }

    // ---- points ----

    public static float distance(PointF a, PointF b) {
        return (float) Math.hypot(a.x - b.x, a.y - b.y);
    }

    /** Distance of p from the segment a-b. */
    public static float distanceToLine(PointF p, PointF a, PointF b) {
        float dx = b.x - a.x;
        float dy = b.y - a.y;
        float len2 = dx * dx + dy * dy;
        if (len2 == 0) {
            return distance(p, a);
        }
        float t = Math.max(0, Math.min(1, ((p.x - a.x) * dx + (p.y - a.y) * dy) / len2));
        return distance(p, new PointF(a.x + t * dx, a.y + t * dy));
    }

    /** True when p's projection falls between a and b. */
    public static boolean isOnSegment(PointF p, PointF a, PointF b) {
        float dx = b.x - a.x;
        float dy = b.y - a.y;
        float dot = (p.x - a.x) * dx + (p.y - a.y) * dy;
        return dot >= 0 && dot <= dx * dx + dy * dy;
    }

    // ---- colours and opacity ----

    /** The colour made opaque (annotation colours carry no alpha of their own). */
    public static int convertColor(int color) {
        return color | 0xFF000000;
    }

    public static int colorToRgb(int color) {
        return color & 0x00FFFFFF;
    }

    /** The colour with the given alpha (0..255). */
    public static int colorWithAlpha(int color, int alpha) {
        return ((alpha & 0xFF) << 24) | (color & 0x00FFFFFF);
    }

    /** "#RRGGBB". */
    public static String colorToString(int color) {
        return String.format(Locale.US, "#%06X", color & 0x00FFFFFF);
    }

    public static int opacity255To100(int opacity) {
        return Math.round(opacity * 100f / 255f);
    }

    public static int opacity100To255(int opacity) {
        return Math.round(Math.max(0, Math.min(100, opacity)) * 255f / 100f);
    }

    /** A thickness from the property bar, kept within the 1..12 point range the tools draw. */
    public static float toLineWidth(float value) {
        return Math.max(1f, Math.min(12f, value));
    }

    // ---- dates and names ----

    /** Now as a PDF date, "D:yyyyMMddHHmmss+HH'mm'". */
    public static String getCurrentDate() {
        Calendar now = Calendar.getInstance();
        String date = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(now.getTime());
        int offset = now.getTimeZone().getOffset(now.getTimeInMillis()) / 60000;
        char sign = offset < 0 ? '-' : '+';
        offset = Math.abs(offset);
        return String.format(Locale.US, "D:%s%c%02d'%02d'", date, sign, offset / 60, offset % 60);
    }

    /** A PDF date shown as "yyyy-MM-dd HH:mm:ss" in local time; the text itself when it is no PDF date. */
    public static String formatDate(String pdfDate) {
        if (pdfDate == null) return "";
        String s = pdfDate.startsWith("D:") ? pdfDate.substring(2) : pdfDate;
        if (s.length() < 14) return pdfDate;
        try {
            SimpleDateFormat in = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
            String zone = s.length() > 14 ? s.substring(14).replace("'", "") : "";
            in.setTimeZone(zone.startsWith("Z") ? TimeZone.getTimeZone("UTC") : zone.length() == 0
                    ? TimeZone.getDefault() : TimeZone.getTimeZone("GMT" + zone.substring(0, 3) + ":" + (zone.length() >= 5 ? zone.substring(3, 5) : "00")));
            Date d = in.parse(s.substring(0, 14));
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(d);
        } catch (ParseException | RuntimeException e) {
            return pdfDate;
        }
    }

    /** A new unique name; separator goes between the UUID's groups (null keeps "-"). */
    public static String getUuid(String separator) {
        String id = UUID.randomUUID().toString();
        return separator == null ? id : id.replace("-", separator);
    }

    public static String getUuid() {
        return getUuid(null);
    }

    // ---- new annotations and undo items ----

    /** Gives a new annotation its name, author and dates when it has none yet. */
    public static void prepareAnnot(DM_Document document, DM_Annot annot) {
        if (StringUtil2.isEmpty(annot.getNM())) {
            annot.setNM(getUuid());
        }
        if (StringUtil2.isEmpty(annot.getAuthor())) {
            annot.setAuthor(DisplayUtil.getAuthor(document));
        }
        String now = getCurrentDate();
        if (StringUtil2.isEmpty(annot.getCreationDate())) {
            annot.setCreationDate(now);
        }
        annot.setModifiedDate(now);
    }

    /**
     * Fills an undo item's name, author and dates before its event is posted; a modification
     * (modify true) keeps the creation date.
     */
    public static void prepareUndoItem(DM_Document document, DM_UndoItem item, boolean modify) {
        if (StringUtil2.isEmpty(item.mNM)) {
            item.mNM = getUuid();
        }
        if (StringUtil2.isEmpty(item.mAuthor)) {
            item.mAuthor = DisplayUtil.getAuthor(document);
        }
        String now = getCurrentDate();
        if (!modify && StringUtil2.isEmpty(item.mCreationDate)) {
            item.mCreationDate = now;
        }
        item.mModifiedDate = now;
    }

    // ---- who may change an annotation ----

    /** The annotation was made by the current author (the reviewer in a shared review). */
    public static boolean isOwnAnnot(DM_Document document, DM_Annot annot) {
        return StringUtil2.isEqual(annot.getAuthor(), DisplayUtil.getAuthor(document));
    }

    /** In a shared review, another reviewer's annotation, which may be read but not changed. */
    public static boolean isRestricted(DM_Document document, DM_Annot annot) {
        return document != null && document.isShareReviewFile() && !isOwnAnnot(document, annot);
    }

    /** The annotation may not be moved, changed or deleted. */
    public static boolean isLocked(DM_Document document, DM_Annot annot) {
        if (annot == null) return false;
        int flags = annot.getFlags();
        return (flags & (FLAG_LOCKED | FLAG_READONLY)) != 0 || isRestricted(document, annot);
    }
}
