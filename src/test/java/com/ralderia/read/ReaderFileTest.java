package com.ralderia.read;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import com.ralderia.app.FreshStart;
import com.ralderia.start.AppStart;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.List;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.text.PDFTextStripper;

/** The reader's document file: share, save and save-as. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderFileTest {
    @Rule
    public FreshStart freshStart = new FreshStart();
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void shareSendsTheFile() throws Exception {
        AppStart app = AppStart.home(AppStart.pdf(tmp.newFile("two.pdf"), "Alpha", "Beta"));
        app.openRow("two.pdf");
        ReaderScreen.showBars(app);
        View image = app.image(com.foxit.mobile.pdf.edit.R.drawable._70000_rd_share_normal);
        View share = (View) image.getParent();
        // the button shows, its icon as large as the bar's others and inside it
        assertTrue(share.getWidth() + "x" + share.getHeight(), share.isShown() && image.getWidth() > 0 && share.getWidth() >= image.getWidth());
        // the device has an app that takes a PDF
        ResolveInfo taker = new ResolveInfo();
        taker.activityInfo = new ActivityInfo();
        taker.activityInfo.packageName = "org.example.mail";
        taker.activityInfo.name = "org.example.mail.Send";
        Shadows.shadowOf(app.activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND).setType("application/pdf"), taker);
        app.tap(share);

        Intent sent = Shadows.shadowOf(app.activity).getNextStartedActivity();
        if (Intent.ACTION_CHOOSER.equals(sent.getAction())) {
            sent = sent.getParcelableExtra(Intent.EXTRA_INTENT);
        }
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(String.valueOf(stream), String.valueOf(stream).endsWith("two.pdf"));
    }

    @Test
    public void saveAsWritesANewFileUnderTheGivenName() throws Exception {
        File file = AppStart.pdfLines(tmp.newFile("lines.pdf"), "Alpha bravo charlie", "Delta echo foxtrot");
        AppStart app = AppStart.home(file);
        app.openRow("lines.pdf");
        ReaderScreen.showBars(app);
        View more = app.described(app.activity.getString(com.foxit.mobile.pdf.edit.R.string.atb_hm_more_button));
        app.tap(more);
        // the more menu's item, under its group's title of the same word
        View item = last(AppStart.windows().get(0), "Save as");
        while (!item.isClickable()) {
            item = (View) item.getParent();
        }
        app.tap(item);
        ((android.widget.TextView) app.anyText("lines")).setText("copy");
        app.tapInDialog("OK");
        AppStart.settle();

        File copy = new File(AppStart.storage(), "copy.pdf");
        try (PDDocument pdf = Loader.loadPDF(copy)) {
            assertEquals("Alpha bravo charlie", new PDFTextStripper().getText(pdf).trim().split("\\R")[0].trim());
        }
    }

    @Test
    public void theChangedFileIsSavedWhenTheReaderGoesToTheBackground() throws Exception {
        AppStart app = AppStart.commentToolbar(AppStart.pdfLines(tmp.newFile("lines.pdf"), "Alpha bravo charlie"));
        app.tapTag(157);
        app.tapTag(206);
        app.pressAndDragPage(AppStart.pagePoints(75, 708, 150, 708, 250, 708));
        File file = new File(AppStart.storage(), "lines.pdf");
        try (PDDocument pdf = Loader.loadPDF(file)) {
            assertEquals(0, pdf.getPage(0).getAnnotations().size());
        }
        // the close prompt's save sits behind the licence check; with cloud sync on, the reader
        // saves a changed file in place each time it goes to the background
        app.controller.pause();
        AppStart.settle();

        try (PDDocument pdf = Loader.loadPDF(file)) {
            List<PDAnnotation> annots = pdf.getPage(0).getAnnotations();
            assertEquals(1, annots.size());
            assertEquals("Highlight", annots.get(0).getSubtype());
        }
    }

    private static View last(View view, String text) {
        View found = null;
        if (view instanceof android.widget.TextView && text.equals(String.valueOf(((android.widget.TextView) view).getText()))) {
            found = view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View inner = last(((android.view.ViewGroup) view).getChildAt(i), text);
                found = inner != null ? inner : found;
            }
        }
        return found;
    }
}
