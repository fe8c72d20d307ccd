package com.ralderia.read;

import android.view.View;
import android.view.ViewGroup;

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

    static void dump(View v, String indent, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) { String iid=""; try { if (v.getId() > 0) iid = v.getResources().getResourceEntryName(v.getId()); } catch (Exception e) { } sb.append(indent).append("HIDDEN ").append(v.getClass().getSimpleName()).append(" #").append(iid).append(v.getVisibility()).append('\n'); return; }
        String id = "";
        try { if (v.getId() > 0) id = v.getResources().getResourceEntryName(v.getId()); } catch (Exception e) { }
        sb.append(indent).append(v.getClass().getName()).append(" #").append(id).append(" ")
          .append(v.getLeft()).append(",").append(v.getTop()).append(" ").append(v.getWidth()).append("x").append(v.getHeight());
        if (v instanceof android.widget.TextView) sb.append(" '").append(((android.widget.TextView) v).getText()).append("'");
        if (v.isClickable()) sb.append(" C");
        sb.append('\n');
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + " ", sb);
        }
    }

    @Test
    public void explore() throws Exception {
        AppStart app = new java.io.File("/tmp/view-pw").exists()
                ? AppStart.view(com.ralderia.doc.manager.DocumentOpenTest.makePdf(tmp.newFile("locked.pdf"), "user-pw"))
                : AppStart.view(AppStart.pdf(tmp.newFile("gamma.pdf"), "Gamma", "Delta", "Epsilon"));
        View doc = app.activity.findViewById(com.foxit.mobile.pdf.edit.R.id.read_docview_ly);
        String script = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("/tmp/view-script.txt")));
        for (String cmd : script.split("\n")) {
            cmd = cmd.trim();
            if (cmd.isEmpty()) continue;
            System.out.println(">>> " + cmd);
            try {
                if (cmd.equals("dump")) {
                    StringBuilder sb = new StringBuilder();
                    dump(app.activity.getWindow().getDecorView().getRootView(), "", sb);
                    for (View r : rootViews()) if (r != app.activity.getWindow().getDecorView()) { sb.append("---- window\n"); dump(r, "", sb); }
                    System.out.println(sb);
                } else if (cmd.equals("dumpw")) {
                    StringBuilder sb = new StringBuilder();
                    for (View r : rootViews()) if (r != app.activity.getWindow().getDecorView()) { sb.append("---- window\n"); dump(r, "", sb); }
                    System.out.println(sb);
                } else if (cmd.startsWith("item ")) {
                    View t = findText(cmd.substring(5));
                    View c = t;
                    while (!(c.getParent() instanceof android.widget.AdapterView)) c = (View) c.getParent();
                    android.widget.AdapterView<?> av = (android.widget.AdapterView<?>) c.getParent();
                    int pos = av.getPositionForView(c);
                    av.performItemClick(c, pos, av.getItemIdAtPosition(pos));
                    AppStart.settle();
                } else if (cmd.startsWith("ok")) {
                    for (View r : rootViews()) { View b = r.findViewById(android.R.id.button1); if (b != null && b.isShown()) { app.tap(b); break; } }
                } else if (cmd.equals("dtap")) {
                    long t = android.os.SystemClock.uptimeMillis();
                    doc.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, 0, 100, 200, 0));
                    doc.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, 1, 100, 200, 0));
                    doc.dispatchTouchEvent(android.view.MotionEvent.obtain(t + 150, t + 150, 0, 100, 200, 0));
                    doc.dispatchTouchEvent(android.view.MotionEvent.obtain(t + 150, t + 200, 1, 100, 200, 0));
                    AppStart.settle();
                } else if (cmd.equals("center")) {
                    app.drag(doc, 160, 235, 160, 235);
                } else if (cmd.startsWith("tap ")) {
                    View t = findText(cmd.substring(4));
                    while (!t.isClickable() && t.getParent() instanceof View) t = (View) t.getParent();
                    app.tap(t);
                } else if (cmd.startsWith("id ")) {
                    int id = app.activity.getResources().getIdentifier(cmd.substring(3), "id", app.activity.getPackageName());
                    app.tap(findId(id));
                } else if (cmd.startsWith("key ")) {
                    int code = Integer.parseInt(cmd.substring(4));
                    app.activity.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, code));
                    AppStart.settle(500);
                } else if (cmd.equals("state")) {
                    com.ralderia.read.ReaderContext r = com.ralderia.app.AppContext.getInstance().getReaderContext();
                    System.out.println("page " + r.getDocView().getCurrentPageIndex() + " bars " + r.getMainFrame().isToolbarsVisible());
                } else if (cmd.equals("pixel")) {
                    View dv = doc;
                    android.graphics.Bitmap bm = android.graphics.Bitmap.createBitmap(dv.getWidth(), dv.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
                    dv.draw(new android.graphics.Canvas(bm));
                    java.util.Map<Integer,Integer> hist = new java.util.HashMap<>();
                    for (int y = 0; y < bm.getHeight(); y += 4) for (int x = 0; x < bm.getWidth(); x += 4) hist.merge(bm.getPixel(x, y), 1, Integer::sum);
                    StringBuilder h = new StringBuilder("colours:");
                    hist.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue()).limit(5).forEach(e -> h.append(String.format(" %08x=%d", e.getKey(), e.getValue())));
                    System.out.println(h);
                    try (java.io.FileOutputStream o = new java.io.FileOutputStream("/tmp/view-shot.png")) { bm.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, o); }
                } else if (cmd.equals("pages")) {
                    View dv = ((ViewGroup) ((ViewGroup) doc).getChildAt(0)).getChildAt(0);
                    java.lang.reflect.Field f = dv.getClass().getDeclaredField("visiblePages");
                    f.setAccessible(true);
                    android.util.SparseArray<?> sa = (android.util.SparseArray<?>) f.get(dv);
                    java.lang.reflect.Field vs = dv.getClass().getDeclaredField("viewState"); vs.setAccessible(true);
                    Object st = vs.get(dv);
                    StringBuilder b = new StringBuilder("pages:");
                    for (java.lang.reflect.Field ff : st.getClass().getDeclaredFields()) { ff.setAccessible(true); if (!java.lang.reflect.Modifier.isStatic(ff.getModifiers())) b.append(" ").append(ff.getName()).append("=").append(ff.get(st)); }
                    b.append("\n");
                    for (int i = 0; i < sa.size(); i++) {
                        Object pi = sa.valueAt(i);
                        b.append("  key ").append(sa.keyAt(i)).append(" ");
                        for (Class<?> c = pi.getClass(); c != Object.class; c = c.getSuperclass())
                            for (java.lang.reflect.Field ff : c.getDeclaredFields()) {
                                ff.setAccessible(true);
                                if (java.lang.reflect.Modifier.isStatic(ff.getModifiers())) continue;
                                Object v = ff.get(pi);
                                if (v instanceof android.graphics.Bitmap) { b.append(ff.getName()).append("=bmp@").append(System.identityHashCode(v)).append(" "); continue; }
                                if (v instanceof java.util.Map) { b.append(ff.getName()).append("={"); for (Object tv : ((java.util.Map<?,?>) v).values()) { try { java.lang.reflect.Field bf = tv.getClass().getDeclaredField("bitmap"); bf.setAccessible(true); b.append("bmp@").append(System.identityHashCode(bf.get(tv))).append(","); } catch (Exception e) { b.append(tv.getClass().getSimpleName()).append(","); } } b.append("} "); continue; }
                                if (ff.getName().startsWith("m")) continue;
                                if (v == null || v instanceof Number || v instanceof Boolean || v instanceof android.graphics.Rect || v instanceof android.graphics.RectF || v instanceof android.graphics.Point || v instanceof android.graphics.PointF)
                                    b.append(ff.getName()).append("=").append(v).append(" ");
                            }
                        b.append("\n");
                    }
                    System.out.println(b);
                } else if (cmd.startsWith("sleep ")) {
                    AppStart.settle(Long.parseLong(cmd.substring(6)));
                }
            } catch (Throwable t) {
                t.printStackTrace(System.out);
            }
        }
    }

    static java.util.List<View> rootViews() {
        try {
            Object g = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
            java.lang.reflect.Field f = g.getClass().getDeclaredField("mViews");
            f.setAccessible(true);
            return new java.util.ArrayList<View>((java.util.List<View>) f.get(g));
        } catch (Exception e) {
            return new java.util.ArrayList<View>();
        }
    }

    static View findText(String text) {
        for (View r : rootViews()) {
            View v = findText(r, text);
            if (v != null) return v;
        }
        throw new AssertionError("no text " + text);
    }

    static View findText(View v, String text) {
        if (!v.isShown()) return null;
        if (v instanceof android.widget.TextView && text.equals(String.valueOf(((android.widget.TextView) v).getText()).trim())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = findText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    static View findId(int id) {
        for (View r : rootViews()) {
            View v = r.findViewById(id);
            if (v != null && v.isShown()) return v;
        }
        throw new AssertionError("no id " + id);
    }
}
