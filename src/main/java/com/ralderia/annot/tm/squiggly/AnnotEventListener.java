package com.ralderia.annot.tm.squiggly;

import android.content.res.Configuration;
import android.graphics.PointF;
import android.graphics.RectF;

import com.ralderia.annot.tm.MarkupAnnot;
import com.ralderia.annot.tm.TextMarkupTool;
import com.ralderia.annot.tm.TextSelection;
import com.ralderia.app.common.AppParams;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.app.util.DisplayUtil;
import com.ralderia.doc.DocSelection;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.AnnotProperties;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_RectF;
import com.ralderia.view.propertybar.PropertyBarActions;

import java.util.ArrayList;

/**
 * Squiggly creation tool: marks dragged-over text, adds squiggly lines from properties or a text
 * selection, and rebuilds quad points after a resize.
 */
public class AnnotEventListener extends TextMarkupTool {

    public AnnotEventListener() {
        super(PropertyBarActions.fillColors[0]);
        color = DisplayUtil.getInt("Squiggly", "Color", PropertyBarActions.fillColors[0]);
        opacity = DisplayUtil.getInt("Squiggly", "Opacity", 255);
    }

    @Override
    public String getName() {
        return "SquigglyTool";
    }

    public void onConfigurationChanged(Configuration newConfig) {
        clearSelection();
    }

    public void onDocSelectionChanged(DocSelection oldSelection, DocSelection newSelection) {
        if (oldSelection == this && newSelection != this) {
            clearSelection();
        }
    }

    public void showPropertyBar() {
        PropertyBarActions bar = reader.getMainFrame().getPropertyBar();
        int[] colors = new int[PropertyBarActions.fillColors.length];
        System.arraycopy(PropertyBarActions.fillColors, 0, colors, 0, colors.length);
        bar.setColors(colors);
        bar.setPropertyInt(1L, color);
        bar.setPropertyInt(2L, AnnotUtil.opacity255To100(opacity));
        bar.selectObject(3L);
    }

    @Override
    public void createAnnot(PageView pageView, ArrayList<RectF> rects, DM_Event.EventListener listener) {
        SQG_Annot annot = new SQG_Annot(null, "Squiggly", null, color);
        initAnnot(annot, rects, selection.getText(pageView.getPage()));
        annot.setSubject("Squiggly");
        postAdd("Squiggly", new SQG_Event(), annot, new SQG_AddUndoItem(), pageView.getPageIndex(), true, null, listener);
    }

    public void addAnnot(int pageIndex, boolean refresh, AnnotProperties properties, ArrayList<RectF> rects,
                         DM_RectF bbox, ArrayList<PointF> coords, boolean addUndo, DM_Event.EventListener listener,
                         AppParams params) {
        SQG_Annot annot = new SQG_Annot(null, "Squiggly", bbox, properties.getColor());
        annot.setProperties(properties);
        if (coords != null) {
            annot.setCoords(coords);
        } else if (annot.getCoords().isEmpty()) {
            annot.setRectFs(rectsFor(properties, rects, bbox));
        }
        postAdd("Squiggly", new SQG_Event(), annot, new SQG_AddUndoItem(), pageIndex, addUndo, params, listener);
    }

    /**
     * Adds a squiggly over the text of a markup made from a live selection, with its style.
     */
    public void insertAnnot(PageView pageView, MarkupAnnot markup, DM_Event.EventListener listener) {
        SQG_Annot annot = new SQG_Annot(null, "Squiggly", markup.getBBox(), markup.getColor());
        annot.setProperties(markup);
        annot.setRectFs(markup.getRectFs());
        postAdd("Squiggly", new SQG_Event(), annot, new SQG_AddUndoItem(), pageView.getPageIndex(), true, null, listener);
    }

    /**
     * Rebuilds quad points for resized line rects and stores them in undoItem and annot.
     */
    public void generateQuadPoints(PageView pageView, SQG_ModifyUndoItem undoItem, SQG_Annot annot,
                                   ArrayList<RectF> rects, TextSelection selection) {
        annot.setRectFs(rects);
        undoItem.setQuadPoints(annot.getQuadPoints());
    }
}
