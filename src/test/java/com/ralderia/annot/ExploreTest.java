package com.ralderia.annot;

import com.ralderia.app.AppContext;
import com.ralderia.app.FreshStart;
import com.ralderia.start.AppStart;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExploreTest {
    @Rule
    public FreshStart freshStart = new FreshStart();
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    static void texts(android.view.View v) {
        if (v.getVisibility() != 0) return;
        if (v instanceof android.widget.TextView) System.out.println("T " + ((android.widget.TextView) v).getText());
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) texts(((android.view.ViewGroup) v).getChildAt(i));
    }

    @Test
    public void explore() throws Exception {
        AppStart app = AppStart.home(AppStart.pdf(tmp.newFile("notes.pdf"), "Alpha bravo charlie"));
        app.tapRow("notes.pdf");
        app.tap("Bar edit");
        int[] tags = {157, 206};
        for (int t : tags) {
            app.tapTag(t);
        }
        System.out.println("ACTIVE " + AppContext.getInstance().getReaderContext().getToolManager().getActiveTool());
        app.pressAndDragPage(75, 82, 150, 82, 250, 82);
        System.out.println("UNDO " + AppContext.getInstance().getReaderContext().getDocView().getDocument().canUndo());
        AppContext.getInstance().getReaderContext().getMainFrame();
        Object frame = AppContext.getInstance().getReaderContext().getMainFrame();
        Object more = org.robolectric.util.ReflectionHelpers.getField(frame, "backButton");
        app.tap(((com.ralderia.view.toolbar.items.TitleView) more).getContentView());
        java.util.List<android.view.View> roots = org.robolectric.util.ReflectionHelpers.getField(android.view.WindowManagerGlobal.getInstance(), "mViews");
        for (android.view.View r : roots) { System.out.println("WINDOW " + r); }
        try (org.apache.pdfbox.pdmodel.PDDocument pdf = org.apache.pdfbox.Loader.loadPDF(new java.io.File(AppStart.storage(), "notes.pdf"))) {
            for (org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation a : pdf.getPage(0).getAnnotations())
                System.out.println("ANNOT " + a.getSubtype() + " " + a.getRectangle() + " " + java.util.Arrays.toString(a.getColor() == null ? null : a.getColor().getComponents()));
        }
    }
}
