package com.ralderia.annot.tm;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.RectF;

import com.ralderia.app.AppContext;
import com.ralderia.app.AppModule;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.app.util.DisplayUtil;
import com.ralderia.app.util.StringUtil2;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_RectF;
import com.ralderia.doc.model.DM_TextPage;
import com.ralderia.read.tts.TtsModule;
import com.ralderia.view.annot.AnnotNoteView;
import com.ralderia.view.propertybar.PropertyBarActions;

import java.util.ArrayList;

/**
 * The menu actions the text markup handlers share: copy, note, style bar and read aloud.
 */
public class MarkupMenuActions {

    /**
     * Copies the markup's text to the clipboard and deselects it.
     */
    public static void copy(DM_Annot annot) {
        Context context = AppContext.getInstance().getApplicationContext();
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setText(annot.getContents());
        DisplayUtil.showCopiedTip();
        AppContext.getInstance().getReaderContext().getDocView().getDocument().setCurrentAnnot(null, true);
    }

    /**
     * Deselects the markup and opens its note.
     */
    public static void openNote(DM_Annot annot) {
        AppContext.getInstance().getReaderContext().getDocView().getDocument().setCurrentAnnot(null, true);
        AnnotNoteView.show(annot);
    }

    /**
     * Shows the style bar (color and opacity) for the markup at rect (display coordinates).
     */
    public static PropertyBarActions showStyleBar(DM_Annot annot, PropertyBarActions.PropertyListener listener, RectF rect) {
        PropertyBarActions bar = AppContext.getInstance().getReaderContext().getMainFrame().getPropertyBar();
        int[] colors = new int[PropertyBarActions.fillColors.length];
        System.arraycopy(PropertyBarActions.fillColors, 0, colors, 0, colors.length);
        bar.setColors(colors);
        bar.setPropertyInt(1L, annot.getColor());
        bar.setPropertyInt(2L, AnnotUtil.opacity255To100(annot.getOpacity()));
        bar.selectObject(3L);
        bar.setPropertyListener(listener);
        bar.showRect(rect, false);
        return bar;
    }

    /**
     * 39 reads text aloud, 40 reads on from it through the page; nothing happens without a TTS
     * module or text.
     */
    public static void speak(int index, String text, RectF bbox, ArrayList<RectF> rects) {
        AppModule tts = AppContext.getInstance().getModuleByName("Foxit_TTS");
        if (!(tts instanceof TtsModule) || StringUtil2.isEmpty((CharSequence) text)) {
            return;
        }
        DM_TextPage.TextRect info = new DM_TextPage.TextRect();
        info.text = text;
        info.set(bbox);
        info.rects.clear();
        info.rects.addAll(rects);
        if (index == 39) {
            ((TtsModule) tts).playRect(info);
        } else if (index == 40) {
            ((TtsModule) tts).playRectOnPage(info);
        }
    }
}
