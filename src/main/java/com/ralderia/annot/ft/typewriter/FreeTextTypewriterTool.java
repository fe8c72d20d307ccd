package com.ralderia.annot.ft.typewriter;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.ralderia.annot.common.AnnotAddCallback;
import com.ralderia.annot.ft.log.FreeTextCreateTool;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.app.util.DisplayUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_RectF;

/**
 * Typewriter creation tool: a tap opens the editor at the tapped point and the typed text becomes
 * a borderless free text. In text box mode the text gets a border instead.
 */
public class FreeTextTypewriterTool extends FreeTextCreateTool {
    private boolean textboxMode;
    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public FreeTextTypewriterTool() {
        boxPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public String getName() {
        return "FreeTextTypewriterTool";
    }

    public void setTextboxMode(boolean textboxMode) {
        this.textboxMode = textboxMode;
    }

    public boolean isTextboxMode() {
        return textboxMode;
    }

    @Override
    protected void drawDecoration(PageView pageView, Canvas canvas, RectF textRect) {
        if (textboxMode) {
            boxPaint.setColor((color & 0xFFFFFF) | (opacity << 24));
            canvas.drawRect(textRect, boxPaint);
        }
    }

    @Override
    protected void createAnnot(PageView pageView, String contents) {
        RectF viewText = getTextRect(pageView);
        RectF pdfText = new RectF(viewText);
        pageView.convertPageViewRectToPdfRect(pdfText);
        DM_RectF bbox = new DM_RectF(pdfText);
        TW_Annot annot = new TW_Annot(null, "FreeTextTypewriter", bbox, textboxMode ? color : 0, color, fontName, fontSize);
        annot.setNM(AnnotUtil.getUuid(null));
        annot.setIntent(textboxMode ? "" : "FreeTextTypewriter");
        annot.setOpacity(opacity);
        annot.setContents(contents);
        annot.setAuthor(DisplayUtil.getAuthor(reader.getDocView().getDocument()));
        annot.setFlags(4);
        String date = AnnotUtil.getCurrentDate();
        annot.setCreationDate(date);
        annot.setModifiedDate(date);
        annot.setComposedText(paint.composeText(pageView, viewText, contents, fontName, fontSize));

        TW_AddUndoItem undoItem = new TW_AddUndoItem();
        undoItem.setCurrentValue(annot);
        undoItem.mPageIndex = pageIndex;
        undoItem.mFont = fontName;
        undoItem.mFontSize = fontSize;
        undoItem.mBoxColor = annot.getBorderColor();
        undoItem.mComposedText = annot.getComposedText();
        undoItem.mTextLineCount = undoItem.mComposedText.size();
        TW_AddAnnotEvent event = new TW_AddAnnotEvent(undoItem);
        AnnotUtil.prepareAnnot(reader.getDocView().getDocument(), annot);
        reader.getToolManager().notifyEvent(2, "FreeTextTypewriter", event, reader.getDocView().getDocument(),
                new AnnotAddCallback(annot, undoItem, true, null, new EditorCloser(this)));
    }

    /**
     * Closes the editor once the new typewriter is on the page.
     */
    static class EditorCloser implements DM_Event.EventListener {
        final FreeTextTypewriterTool tool;

        EditorCloser(FreeTextTypewriterTool tool) {
            this.tool = tool;
        }

        @Override
        public void onEvent(DM_Event event, boolean success, int errorCode, DM_Page page) {
            tool.closeEditor();
        }
    }
}
