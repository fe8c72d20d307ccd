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

    static void dump(android.view.View v, String ind) {
        System.out.println("V " + ind + v.getClass().getName() + " " + v.getLeft() + "," + v.getTop() + " " + v.getWidth() + "x" + v.getHeight() + " vis=" + v.getVisibility());
        if (v instanceof android.view.ViewGroup && ind.length() < 8)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) dump(((android.view.ViewGroup) v).getChildAt(i), ind + "  ");
    }

    @Test
    public void explore() throws Exception {
        AppStart app = AppStart.home(AppStart.pdf(tmp.newFile("notes.pdf"), "Alpha bravo charlie"));
        app.tapRow("notes.pdf");
        System.out.println("SCREEN1\n" + app.screenText());
        System.out.println("STATE " + AppContext.getInstance().getReaderContext().getState());
        System.out.println("DOC " + AppContext.getInstance().getReaderContext().getDocView().getDocument());
        System.out.println("CANADD " + AppContext.getInstance().getReaderContext().getDocView().getDocument().canAddAnnot());
        app.tap("Bar edit");
        System.out.println("STATE " + AppContext.getInstance().getReaderContext().getState());
        com.ralderia.view.annot.AnnotToolbar bar = AppContext.getInstance().getReaderContext().getMainFrame().getAnnotToolbar();
        System.out.println("BARSHOWN " + bar.isShown());
        for (int i = 0; bar.getItem(i) != null; i++) {
            System.out.println("ITEM " + bar.getItem(i).getContentView().getTag() + " " + bar.getItem(i).getContentView().isShown());
        }
        android.view.View page = AppContext.getInstance().getReaderContext().getDocView().getRootLayout();
        System.out.println("PAGEVIEW " + page + " " + page.getWidth() + "x" + page.getHeight());
        android.graphics.PointF p = new android.graphics.PointF(72, 710);
        com.ralderia.doc.DocView dv = AppContext.getInstance().getReaderContext().getDocView();
        dv.convertPdfPtToPageViewPt(0, p);
        dv.convertPageViewPtToDisplayViewPt(0, p);
        System.out.println("PT " + p + " pv=" + dv.getPageView(0));
        dump(page, "");
        Object cd = dv.getDocument(); Class<?> CD = Class.forName("com.ralderia.doc.task.CachedDocument");
        java.lang.reflect.Method m = CD.getDeclaredMethod("getCachedPageSize", int.class); m.setAccessible(true);
        java.lang.reflect.Method r = CD.getDeclaredMethod("isReady"); r.setAccessible(true);
        java.lang.reflect.Field f = CD.getDeclaredField("session"); f.setAccessible(true);
        java.lang.reflect.Field pd = Class.forName("com.ralderia.doc.task.PageItem").getDeclaredField("document"); pd.setAccessible(true);
        java.lang.reflect.Field ps = Class.forName("com.ralderia.doc.model.DM_Document").getDeclaredField("mPageSizes"); ps.setAccessible(true);
        Object info = ((android.util.SparseArray) ps.get(cd)).get(0);
        java.lang.reflect.Field im = info.getClass().getDeclaredField("matrix");
        System.out.println("PD " + pd.get(dv.getPageView(0)) + " cd=" + cd + " rot=" + dv.getReadingStatus().rotation + " xfa=" + dv.getDocument().getXfaType() + " im=" + im.get(info) + " w=" + dv.getPageView(0).getWidth());
        System.out.println("SIZE0 " + m.invoke(cd, 0) + " ready=" + r.invoke(cd) + " session=" + f.get(cd));
        System.out.println("MATRIX " + dv.getPageMatrix(0) + " mode=" + dv.getReadingStatus().viewMode + " pm=" + dv.getPageView(0).getDisplayMatrix());
        System.out.println("SCREEN2\n" + app.screenText());
    }
}
