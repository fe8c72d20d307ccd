package com.ralderia.annot.link;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.ralderia.app.FreshStart;
import com.ralderia.start.AppStart;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionGoTo;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionURI;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationLink;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageFitDestination;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/** Tapping links of a file opened from the home list: a GoTo link shows its page, a URI link starts a VIEW intent. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LinkTapTest {
    @Rule
    public FreshStart freshStart = new FreshStart();
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void goToLinkShowsItsPageAndUriLinkStartsView() throws Exception {
        AppStart app = AppStart.home(links(tmp.newFile("links.pdf")));
        app.tapRow("links.pdf");

        // a device has a browser for web addresses
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "org.example.browser.Main";
        Shadows.shadowOf(app.activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.org/guide")), browser);
        app.tapPage(0, 150, 360);
        Intent started = Shadows.shadowOf(app.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://example.org/guide", started.getDataString());

        app.tapPage(0, 150, 410);
        assertEquals(2, app.docView().getCurrentPageIndex());
    }

    /** Three pages; on the first a GoTo link to page 3 and a URI link. */
    static File links(File file) throws Exception {
        AppStart.pdf(file, "Contents", "Two", "Three");
        try (PDDocument doc = org.apache.pdfbox.Loader.loadPDF(file)) {
            PDPage first = doc.getPage(0);
            PDAnnotationLink goTo = new PDAnnotationLink();
            goTo.setRectangle(new PDRectangle(100, 400, 150, 20));
            PDPageFitDestination dest = new PDPageFitDestination();
            dest.setPage(doc.getPage(2));
            PDActionGoTo action = new PDActionGoTo();
            action.setDestination(dest);
            goTo.setAction(action);
            PDAnnotationLink uri = new PDAnnotationLink();
            uri.setRectangle(new PDRectangle(100, 350, 150, 20));
            PDActionURI web = new PDActionURI();
            web.setURI("https://example.org/guide");
            uri.setAction(web);
            first.getAnnotations().add(goTo);
            first.getAnnotations().add(uri);
            doc.save(file);
        }
        return file;
    }
}
