package com.ralderia.annot.tm.underline;

import android.content.res.Configuration;
import android.graphics.PointF;
import android.graphics.RectF;

import com.ralderia.annot.tm.MarkupAnnot;
import com.ralderia.annot.tm.TextMarkupTool;
import com.ralderia.annot.tm.TextSelection;
import com.ralderia.app.common.AppParams;
import com.ralderia.app.util.DisplayUtil;
import com.ralderia.doc.DocSelection;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.AnnotProperties;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_RectF;
import com.ralderia.view.propertybar.PropertyBarActions;

import java.util.ArrayList;

/**
 * Underline creation tool: marks dragged-over text, adds underlines from properties or a text
 * selection, and rebuilds quad points after a resize.
 */
public class UndoController extends TextMarkupTool {
    private float lineWidth = 1.0f;

    public UndoController() {
        super(PropertyBarActions.fillColors[0]);
        color = DisplayUtil.getInt("Underline", "Color", PropertyBarActions.fillColors[0]);
        opacity = DisplayUtil.getInt("Underline", "Opacity", 255);
    }

    @Override
    public String getName() {
        return "UnderlineTool";
    }

    /**
     * Color and line width of new underlines.
     */
    public void setStyle(int color, float width) {
        this.color = color;
        lineWidth = width;
    }

    public void setEnabled(boolean enabled) {
        setActive(enabled);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        clearSelection();
    }

    public void onSelectionChanged(DocSelection oldSelection, DocSelection newSelection) {
        if (oldSelection == this && newSelection != this) {
            clearSelection();
        }
    }

    @Override
    public void createAnnot(PageView pageView, ArrayList<RectF> rects, DM_Event.EventListener listener) {
        UNL_Annot annot = new UNL_Annot(null, "Underline", null, color);
        initAnnot(annot, rects, selection.getText(pageView.getPage()));
        annot.setLineWidth(lineWidth);
        annot.setSubject("Underline");
        postAdd("Underline", new UNL_Event(), annot, new UNL_AddUndoItem(), pageView.getPageIndex(), true, null, listener);
    }

    public void addAnnot(int pageIndex, boolean refresh, AnnotProperties properties, ArrayList<RectF> rects,
                         DM_RectF bbox, ArrayList<PointF> coords, boolean addUndo, DM_Event.EventListener listener,
                         AppParams params) {
        UNL_Annot annot = new UNL_Annot(null, "Underline", bbox, properties.getColor());
        annot.setProperties(properties);
        if (coords != null) {
            annot.setCoords(coords);
        } else if (annot.getCoords().isEmpty()) {
            annot.setRectFs(rectsFor(properties, rects, bbox));
        }
        postAdd("Underline", new UNL_Event(), annot, new UNL_AddUndoItem(), pageIndex, addUndo, params, listener);
    }

    /**
     * Underlines the text of a markup made from a live selection, with its style.
     */
    public void modifyMarkup(PageView pageView, MarkupAnnot markup, DM_Event.EventListener listener) {
        UNL_Annot annot = new UNL_Annot(null, "Underline", markup.getBBox(), markup.getColor());
        annot.setProperties(markup);
        annot.setRectFs(markup.getRectFs());
        postAdd("Underline", new UNL_Event(), annot, new UNL_AddUndoItem(), pageView.getPageIndex(), true, null, listener);
    }

    /**
     * Rebuilds quad points for resized line rects and stores them in undoItem and annot.
     */
    public void updateQuadPoints(PageView pageView, UNL_ModifyUndoItem undoItem, UNL_Annot annot,
                                 ArrayList<RectF> rects, TextSelection textSelection) {
        annot.setRectFs(rects);
        undoItem.setQuadPoints(annot.getQuadPoints());
    }
}
