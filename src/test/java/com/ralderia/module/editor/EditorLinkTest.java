package com.ralderia.module.editor;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.FreshStart;
import com.ralderia.start.AppStart;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.interactive.action.PDAction;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionGoTo;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionURI;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationLink;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageDestination;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/** Links made by the editor's link tool: saved in the file with their targets. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorLinkTest {
    @Rule
    public FreshStart freshStart = new FreshStart();
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void pageAndWebLinksAreSavedWithTheirTargets() throws Exception {
        AppStart app = AppStart.home(AppStart.pdf(tmp.newFile("links.pdf"), "Alpha", "Bravo"));
        app.tapRow("links.pdf");
        new EditModePrivilegeCallback((EditModule) AppContext.getInstance().getModuleByName("EditTxtImg"), 0).onResult(true);
        AppStart.settle();
        // a box over the line to page 2, one below it to a web address
        link(app, 720, R.id.link_setting_pageto_et, "2");
        link(app, 620, R.id.link_setting_webto_et, "https://example.com/bravo");
        app.tap(app.activity.getString(R.string.fx_string_save));
        app.tap(AppStart.dialogView(R.id.bt_cancel));
        AppStart.settle();

        try (PDDocument doc = Loader.loadPDF(new File(AppStart.storage(), "links.pdf"))) {
            StringBuilder targets = new StringBuilder();
            for (PDAnnotation a : doc.getPage(0).getAnnotations()) {
                PDAction action = ((PDAnnotationLink) a).getAction();
                if (action instanceof PDActionGoTo)
                    targets.append("page ").append(doc.getPages().indexOf(((PDPageDestination) ((PDActionGoTo) action).getDestination()).getPage()));
                if (action instanceof PDActionURI)
                    targets.append(" ").append(((PDActionURI) action).getURI());
            }
            assertEquals("page 1 https://example.com/bravo", targets.toString());
        }
    }

    /** The link button, a box dragged from (80, top) to (220, top - 30), the target typed in its field, OK. */
    private static void link(AppStart app, float top, int field, String target) {
        app.finger(app.image(R.drawable._70300_edit_link));
        float[] from = AppStart.onPage(0, 80, top), to = AppStart.onPage(0, 220, top - 30);
        app.drag(AppStart.pageView(), from[0], from[1], to[0], to[1]);
        EditText text = (EditText) AppStart.dialogView(field);
        app.finger(text);
        text.setText(target);
        app.tapInDialog("OK");
    }
}
