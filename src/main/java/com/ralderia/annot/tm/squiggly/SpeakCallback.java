package com.ralderia.annot.tm.squiggly;

import android.graphics.RectF;

import com.ralderia.annot.tm.MarkupMenuActions;
import com.ralderia.doc.PageView;
import com.ralderia.view.propertybar.PropertyBarController;

import java.util.ArrayList;

/**
 * Read-aloud menu over selected text: 39 speaks the selection, 40 reads on from it through the
 * page.
 */
class SpeakCallback implements PropertyBarController.IndexCallback {
    final SquigglyAnnotHandler handler;
    final String text;
    final RectF bbox;
    final ArrayList<RectF> rects;
    final PageView pageView;

    SpeakCallback(SquigglyAnnotHandler handler, String text, RectF bbox, ArrayList<RectF> rects, PageView pageView) {
        this.handler = handler;
        this.text = text;
        this.bbox = bbox;
        this.rects = rects;
        this.pageView = pageView;
    }

    @Override
    public void onSelect(int index) {
        handler.propertyBarImp.hide();
        MarkupMenuActions.speak(index, text, bbox, rects);
    }
}
