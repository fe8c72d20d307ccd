/*
 * Writes every edit straight into the annotation's contents, then invalidates a wide area around
 * the box so the page redraws the text. Only onTextChanged does any work; the other two callbacks
 * are empty.
 */
package com.ralderia.annot.ft.typewriter;

import android.graphics.Rect;
import android.graphics.RectF;
import android.text.Editable;
import android.text.TextWatcher;

import com.ralderia.app.util.DensityUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_RectF;

class TypewriterTextWatcher implements TextWatcher {
    TypewriterTextWatcher(TypewriterHandler typewriter, DM_Annot annot) {
        this.typewriter = typewriter;
        this.annot = annot;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        DM_Page page = annot.getPage();
        // The whole current text replaces the contents on every change, not just the changed span.
        annot.setContents(String.valueOf(s));
        RectF bboxRect = annot.getBBox().toRectF();
        typewriter.reader.getDocView().convertPdfRectToPageViewRect(annot.getPage().getPageIndex(), bboxRect);
        // The box size comes from the handler's widthOffset and heightOffset rather than from the
        // stored bbox, so it follows the size the text box reported last.
        RectF textRect = new RectF(bboxRect.left, bboxRect.top, bboxRect.left + typewriter.widthOffset, bboxRect.top + typewriter.heightOffset);
        DM_RectF dmRect = new DM_RectF(textRect.left, textRect.top, textRect.left + typewriter.widthOffset, textRect.top + typewriter.heightOffset);
        // The int cast truncates each edge, so 100.7 becomes 100.
        Rect dirtyRect = new Rect((int)dmRect.left, (int)dmRect.top, (int)dmRect.right, (int)dmRect.bottom);
        this.typewriter.app.getAppDisplay();
        int insetX = -DensityUtil.dp2px(200.0F);
        this.typewriter.app.getAppDisplay();
        // Widens the area by 200 dp on every side, so text that has grown past the stored size is
        // still redrawn.
        dirtyRect.inset(insetX, -DensityUtil.dp2px(200.0F));
        PageView pageView = this.typewriter.reader.getDocView().getPageView(page.getPageIndex());
        if(pageView != null) {
            pageView.invalidate(dirtyRect);
        }

    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    final TypewriterHandler typewriter;
    final DM_Annot annot;
}
