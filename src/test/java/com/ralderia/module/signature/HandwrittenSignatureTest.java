package com.ralderia.module.signature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.FreshStart;
import com.ralderia.start.AppStart;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/** Fill and sign: a handwritten signature drawn, placed on the page, and in the saved file. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HandwrittenSignatureTest {
    @Rule
    public FreshStart freshStart = new FreshStart();
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void drawnSignaturePlacedOnThePageIsInTheFile() throws Exception {
        AppStart app = AppStart.home(AppStart.pdf(tmp.newFile("contract.pdf"), "Sign below"));
        app.tapRow("contract.pdf");
        app.tap(app.activity.getString(R.string.rd_bar_tool));
        app.tapInPopup("Fill & Sign");
        // the signature list opens at the sign button: draw a new signature
        app.tapInPopup("+");
        View pad = find(app.activity.getWindow().getDecorView(), SignatureDrawView.InkView.class);
        assertNotNull("the drawing pad shows", pad);
        app.drag(pad, 40, 60, 80, 100, 120, 50, 160, 110);
        app.tap(app.activity.getString(R.string.fx_string_ok));
        // the sign button opens the list again: choose the new signature, then tap where it goes
        app.tap(tagged(app.activity.getWindow().getDecorView(), 159));
        ExpandableListView list = (ExpandableListView) find(
                Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), ExpandableListView.class);
        assertEquals("the list holds the signature", 2, list.getCount());
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, list.getAdapter().getItemId(1));
        AppStart.settle();
        float[] at = AppStart.onPage(0, 300, 300);
        int[] before = drawnAt(at);
        app.drag(AppStart.pageView(), at[0], at[1]);
        AppStart.settle();
        // the page shows the signature at once, where it was placed
        int changed = 0;
        int[] after = drawnAt(at);
        for (int i = 0; i < after.length; i++)
            changed += after[i] != before[i] ? 1 : 0;
        assertTrue(changed + " pixels changed at the signature", changed > after.length / 50);

        try (PDDocument doc = Loader.loadPDF(new File(AppStart.storage(), "contract.pdf"))) {
            PDResources resources = doc.getPage(0).getResources();
            int images = 0;
            for (COSName name : resources.getXObjectNames()) {
                if (resources.getXObject(name) instanceof PDImageXObject)
                    images++;
            }
            assertEquals("the signature's picture is on the page", 1, images);
        }
    }

    /** The pixels the page view draws in the 60 x 60 square around the point. */
    private static int[] drawnAt(float[] at) {
        View page = AppStart.pageView();
        Bitmap shot = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
        page.draw(new Canvas(shot));
        int[] pixels = new int[60 * 60];
        shot.getPixels(pixels, 0, 60, (int) at[0] - 30, (int) at[1] - 30, 60, 60);
        return pixels;
    }

    private static View find(View view, Class<?> type) {
        if (type.isInstance(view))
            return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    private static View tagged(View view, Object tag) {
        if (tag.equals(view.getTag()) && view.isShown())
            return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = tagged(((ViewGroup) view).getChildAt(i), tag);
                if (found != null)
                    return found;
            }
        }
        return null;
    }
}
