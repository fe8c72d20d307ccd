package com.ralderia.annot.tm.highlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.RectF;

import com.ralderia.app.AppContext;
import com.ralderia.app.FreshStart;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.doc.manager.DocumentOpenTest;
import com.ralderia.doc.manager.DocumentOpenTest.Answer;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationTextMarkup;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** A highlight made as the highlight tool makes it, posted through the tool manager, then saved. */
@RunWith(RobolectricTestRunner.class)
public class HighlightSaveTest {
    @Rule
    public FreshStart freshStart = new FreshStart();
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void addedHighlightIsInTheSavedFile() throws Exception {
        DocumentOpenTest.startMainScreenWithAudioService();
        File file = DocumentOpenTest.makePdf(tmp.newFile("notes.pdf"), null);
        DM_Document doc = DocumentOpenTest.open(file, null).p1;

        RectF line = new RectF(100, 730, 300, 695);
        ArrayList<RectF> rects = new ArrayList<RectF>();
        rects.add(line);
        HLT_Annot annot = new HLT_Annot(null, "Highlight", null, 0xFFFFFF00);
        annot.setRectFs(rects);
        annot.setBBox(AnnotUtil.toDmRectF(line));
        annot.setContents("");
        annot.setOpacity(255);
        annot.setFlags(4);
        annot.setNM("hlt-test-1");
        annot.setSubject("Highlight");
        HLT_AddUndoItem item = new HLT_AddUndoItem();
        item.setCurrentValue(annot);
        item.mPageIndex = 0;
        item.setRectFs(annot.getRectFs());
        item.setBbox(annot.getBBox());
        AnnotUtil.prepareAnnot(doc, annot);
        AnnotUtil.prepareUndoItem(doc, item, false);

        final boolean[] added = new boolean[2];
        AppContext.getInstance().getReaderContext().getToolManager().notifyEventConditional(2, "Highlight",
                new HLT_AddEvent(item), doc, false, new DM_Event.EventListener() {
                    @Override
                    public void onEvent(DM_Event event, boolean success, int errorCode, DM_Page page) {
                        added[1] = success;
                        added[0] = true;
                    }
                });
        for (int i = 0; i < 1000 && !added[0]; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue("the add event was answered", added[0]);
        assertTrue("the add event succeeded", added[1]);
        // the page view marks the document modified when it shows the new annotation
        doc.setModified(true);

        Answer<DM_Document, Integer, Integer> saved = new Answer<DM_Document, Integer, Integer>();
        DocumentOpenTest.service().saveDocument(file.getPath(), false, saved);
        saved.await();
        assertTrue(saved.success);

        try (PDDocument pdf = Loader.loadPDF(file)) {
            List<PDAnnotation> annots = pdf.getPage(0).getAnnotations();
            assertEquals(1, annots.size());
            PDAnnotation a = annots.get(0);
            assertEquals("Highlight", a.getSubtype());
            assertEquals("hlt-test-1", a.getAnnotationName());
            float[] quads = ((PDAnnotationTextMarkup) a).getQuadPoints();
            assertEquals(8, quads.length);
            assertEquals(100f, quads[0], 0.5f);
            assertEquals(300f, quads[2], 0.5f);
            float[] rgb = a.getColor().getComponents();
            assertEquals(1f, rgb[0], 0.01f);
            assertEquals(1f, rgb[1], 0.01f);
            assertEquals(0f, rgb[2], 0.01f);
            assertTrue(pdf.getPage(1).getAnnotations().isEmpty());
        }
    }
}
