package com.ralderia.annot.text;

import android.graphics.Path;
import android.graphics.RectF;

/**
 * Outlines of the note icons (TextIconTypes), scaled into a box in view coordinates.
 */
class NoteIconPath {

    static Path getIconPath(int type, RectF box) {
        RectF b = new RectF(Math.min(box.left, box.right), Math.min(box.top, box.bottom),
                Math.max(box.left, box.right), Math.max(box.top, box.bottom));
        float w = b.width();
        float h = b.height();
        Path path = new Path();
        switch (type) {
            case TextIconTypes.KEY:
                // a ring with a shaft and two teeth
                path.addCircle(b.left + w * 0.3f, b.top + h * 0.35f, Math.min(w, h) * 0.2f, Path.Direction.CW);
                path.moveTo(b.left + w * 0.45f, b.top + h * 0.5f);
                path.lineTo(b.left + w * 0.9f, b.top + h * 0.95f);
                path.moveTo(b.left + w * 0.7f, b.top + h * 0.75f);
                path.lineTo(b.left + w * 0.8f, b.top + h * 0.65f);
                path.moveTo(b.left + w * 0.8f, b.top + h * 0.85f);
                path.lineTo(b.left + w * 0.9f, b.top + h * 0.75f);
                break;
            case TextIconTypes.NOTE:
                // a page with text lines
                path.addRect(b.left + w * 0.15f, b.top + h * 0.05f, b.right - w * 0.15f, b.bottom - h * 0.05f, Path.Direction.CW);
                for (int i = 1; i <= 4; i++) {
                    float y = b.top + h * (0.05f + 0.18f * i);
                    path.moveTo(b.left + w * 0.28f, y);
                    path.lineTo(b.right - w * 0.28f, y);
                }
                break;
            case TextIconTypes.HELP:
                // a circle with a question mark
                path.addCircle(b.centerX(), b.centerY(), Math.min(w, h) * 0.45f, Path.Direction.CW);
                path.addArc(new RectF(b.left + w * 0.35f, b.top + h * 0.2f, b.right - w * 0.35f, b.top + h * 0.5f), 180, 270);
                path.lineTo(b.centerX(), b.top + h * 0.62f);
                path.addCircle(b.centerX(), b.top + h * 0.75f, Math.min(w, h) * 0.04f, Path.Direction.CW);
                break;
            case TextIconTypes.NEW_PARAGRAPH:
                // a triangle over a paragraph mark
                path.moveTo(b.centerX(), b.top + h * 0.05f);
                path.lineTo(b.right - w * 0.2f, b.top + h * 0.4f);
                path.lineTo(b.left + w * 0.2f, b.top + h * 0.4f);
                path.close();
                addPilcrow(path, new RectF(b.left + w * 0.25f, b.top + h * 0.5f, b.right - w * 0.25f, b.bottom - h * 0.05f));
                break;
            case TextIconTypes.PARAGRAPH:
                addPilcrow(path, new RectF(b.left + w * 0.2f, b.top + h * 0.1f, b.right - w * 0.2f, b.bottom - h * 0.1f));
                break;
            case TextIconTypes.INSERT:
                // a caret
                path.moveTo(b.left + w * 0.1f, b.bottom - h * 0.15f);
                path.lineTo(b.centerX(), b.top + h * 0.15f);
                path.lineTo(b.right - w * 0.1f, b.bottom - h * 0.15f);
                break;
            default:
                // comment: a speech bubble
                path.addRoundRect(new RectF(b.left + w * 0.05f, b.top + h * 0.1f, b.right - w * 0.05f, b.top + h * 0.7f),
                        w * 0.1f, h * 0.1f, Path.Direction.CW);
                path.moveTo(b.left + w * 0.3f, b.top + h * 0.7f);
                path.lineTo(b.left + w * 0.25f, b.bottom - h * 0.05f);
                path.lineTo(b.left + w * 0.5f, b.top + h * 0.7f);
                break;
        }
        return path;
    }

    /**
     * A paragraph mark: a filled bowl on the left and two stems.
     */
    private static void addPilcrow(Path path, RectF r) {
        float stem1 = r.left + r.width() * 0.55f;
        float stem2 = r.left + r.width() * 0.8f;
        path.addArc(new RectF(r.left, r.top, stem1 + (stem1 - r.left) * 0.2f, r.top + r.height() * 0.5f), 90, 180);
        path.moveTo(stem1, r.top);
        path.lineTo(stem1, r.bottom);
        path.moveTo(stem2, r.top);
        path.lineTo(stem2, r.bottom);
        path.moveTo(stem1 - r.width() * 0.1f, r.top);
        path.lineTo(stem2 + r.width() * 0.1f, r.top);
    }
}
