package com.ralderia.doc.nativ;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.ralderia.app.common.AppParams;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_PointF;
import com.ralderia.start.AppStart;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdfparser.PDFStreamParser;
import org.apache.pdfbox.pdmodel.PDPage;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** The core stand-in's editor: what a tap focuses, when typing counts, what a backspace takes. */
@RunWith(RobolectricTestRunner.class)
public class DN_EditorTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void typingChangesTheFocusedRunOnlyWhileEditing() throws Exception {
        final List<AppParams> told = new ArrayList<AppParams>();
        DN_Document d = new DN_Document("doc-1");
        d.attach(Loader.loadPDF(AppStart.pdf(tmp.newFile("line.pdf"), "Hello world")));
        d.provider = (IDN_AppProvider) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IDN_AppProvider.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        if (method.getName().equals("ndkHandleEventFromJni"))
                            told.add((AppParams) args[3]);
                        Class<?> type = method.getReturnType();
                        return type == int.class ? 0 : type == long.class ? 0L : type == boolean.class ? false : null;
                    }
                });

        DM_Event tap = event("onSingleTap", 0, new DM_PointF(100, 708));
        assertEquals(DN_Core.ERR_SUCCESS, DN_Editor.handleEvent(d, tap));
        assertEquals("handled", 1, tap.mDatas.getValue(110));
        assertEquals(DN_Editor.TEXT, told.get(0).getValue(2));
        assertEquals("Hello world", ((AppParams) told.get(0).getValue(4)).getValue(10));

        // the edit box takes the run's text before the edit starts: no change
        DN_Editor.handleEvent(d, event("onChar", 0, "Hello world"));
        assertEquals("Hello world", line(d.page(0)));
        DN_Editor.handleEvent(d, event("editFocusObj", -1, null));
        DN_Editor.handleEvent(d, event("onChar", 0, "\b\bXY"));
        assertEquals("Hello worXY", line(d.page(0)));

        // a tap on nothing drops the focus and tells the tool; typing then finds no run
        DN_Editor.handleEvent(d, event("onSingleTap", 0, new DM_PointF(300, 300)));
        assertEquals(-1, told.get(told.size() - 1).getValue(2));
        assertNotEquals(DN_Core.ERR_SUCCESS, DN_Editor.handleEvent(d, event("onChar", 0, "Z")));
        assertEquals("Hello worXY", line(d.page(0)));
    }

    private static DM_Event event(String nm, int page, Object value) {
        DM_Event event = new DM_Event();
        event.mNM = nm;
        event.mPageIndex = page;
        event.mDatas.setValue(1, value);
        return event;
    }

    private static String line(PDPage page) throws Exception {
        return DN_Editor.items(page, new PDFStreamParser(page).parse()).get(0).text;
    }
}
