package com.ralderia.module.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.fx.reader.accountmodule.view.OcrShowActivity;
import com.ralderia.app.FreshStart;
import com.ralderia.start.AppStart;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The home page's convert menu: files and web pages go to the conversion service (answered here
 * from 127.0.0.1) and the PDF it sends opens in the reader; the camera's picture goes to text
 * recognition and its result screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ConvertMenuTest {
    @Rule
    public FreshStart freshStart = new FreshStart();
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final List<String> heard = new CopyOnWriteArrayList<String>();
    private HttpServer server;
    private boolean statusBreaks;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    /** On a phone's screen (the storage folder's rows all show), files are picked by finger. */
    @Test
    @Config(qualifiers = "w411dp-h891dp-port")
    public void pickedFilesAreConvertedAndOpened() throws Exception {
        serveConversions();
        File storage = AppStart.storage();
        Files.write(new File(storage, "notes.txt").toPath(), "Some notes".getBytes("UTF-8"));
        Files.write(new File(storage, "photo.jpg").toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2});
        try (RandomAccessFile big = new RandomAccessFile(new File(storage, "big.jpg"), "rw")) {
            big.setLength(6L << 20);
        }
        AppStart app = AppStart.home();

        openPicker(app);
        assertEquals("相册", ((TextView) AppStart.dialogView(R.id.convert_create_gallery_item)).getText().toString());
        // the picker opens in the home folder; a finger on the path bar's storage folder opens it
        app.finger(app.anyText(AppStart.storage().getName()));
        assertNotNull("a finger on the path bar opens the storage folder", app.anyText("big.jpg"));
        app.finger(app.anyText("big.jpg"));
        tapOk(app);
        assertNotNull("the size message shows", AppStart.dialogText("The file is larger than 5 MB."));
        app.tapInDialog("OK");
        app.finger(app.anyText("photo.jpg"));
        tapOk(app);
        assertOpened(app, "photo.pdf");

        // the reader's back button
        app.showBars();
        app.tap(app.described(app.activity.getString(R.string.atb_hm_back_button)));
        openPicker(app);
        app.finger(app.anyText(AppStart.storage().getName()));
        app.finger(app.anyText("notes.txt"));
        tapOk(app);
        assertOpened(app, "notes.pdf");
        assertTrue(heard.toString(), heard.contains("/rest/webtools/upload fileName=notes.txt"));

        // the same file again: the first PDF stays and the new one takes a free name
        app.showBars();
        app.tap(app.described(app.activity.getString(R.string.atb_hm_back_button)));
        openPicker(app);
        app.finger(app.anyText(AppStart.storage().getName()));
        app.finger(app.anyText("notes.txt"));
        tapOk(app);
        assertOpened(app, "notes.pdf[1].pdf");
    }

    @Test
    public void aWebPageIsConvertedAndOpened() throws Exception {
        serveConversions();
        AppStart app = AppStart.home();
        app.tap(app.view(R.id.fb_local_item_convert));
        app.tap(AppStart.dialogView(R.id.convert_create_pop_webtopdf));
        // the browser fills the screen and its page area shows the start page
        ViewGroup area = (ViewGroup) AppStart.dialogView(R.id.htmlview_contentview);
        WebView browser = (WebView) area.getChildAt(0);
        assertEquals(app.activity.getWindow().getDecorView().getHeight(), area.getRootView().getHeight());
        assertTrue(area.getHeight() + " px", area.getHeight() > 0 && browser.isShown());
        assertEquals("https://www.docmaker.example", browser.getUrl());
        // the keyboard's Go loads the typed address; Back closes the browser
        EditText address = (EditText) AppStart.dialogView(R.id.htmlview_url_edit);
        address.setText("page.example/first.html");
        address.onEditorAction(EditorInfo.IME_ACTION_GO);
        assertEquals("http://page.example/first.html", browser.getUrl());
        // a mail link in the page goes to the mail app
        assertTrue(Shadows.shadowOf(browser).getWebViewClient().shouldOverrideUrlLoading(browser, "mailto:help@page.example"));
        assertEquals("mailto:help@page.example", Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        app.tapInDialog("Back");
        assertNull(AppStart.dialogView(R.id.htmlview_contentview));
        app.tap(app.view(R.id.fb_local_item_convert));
        app.tap(AppStart.dialogView(R.id.convert_create_pop_webtopdf));
        ((EditText) AppStart.dialogView(R.id.htmlview_url_edit)).setText("http://page.example/news.html");
        app.tapInDialog("Convert to PDF");
        app.tapInDialog("OK");
        assertOpened(app, "Create PDF.pdf");
        assertTrue(heard.toString(), heard.contains("/rest/webtools/convert {\"fileIndexList\":\"0\",\"url\":\"http:\\/\\/page.example\\/news.html\"}"));
    }

    /** A status request that breaks off is logged by its address without the query that holds the token. */
    @Test
    public void aBrokenStatusRequestIsLoggedWithoutTheToken() throws Exception {
        statusBreaks = true;
        serveConversions();
        AppStart app = AppStart.home();
        app.tap(app.view(R.id.fb_local_item_convert));
        app.tap(AppStart.dialogView(R.id.convert_create_pop_webtopdf));
        ((EditText) AppStart.dialogView(R.id.htmlview_url_edit)).setText("http://page.example/news.html");
        app.tapInDialog("Convert to PDF");
        app.tapInDialog("OK");
        AppStart.settle(9000);
        StringBuilder logged = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("App/HttpUtil")) {
            logged.append(item.msg).append('\n');
        }
        assertTrue(logged.toString(), logged.toString().contains("/rest/webtools/convertStatus"));
        assertFalse(logged.toString(), logged.toString().contains("access_token"));
    }

    @Test
    public void theCamerasPictureIsRecognised() throws Exception {
        server = AppStart.serve(200, "{\"code\":200,\"text\":\"Camera words\"}", heard);
        AppStart.setting("Services", "web_server", AppStart.address(server));
        AppStart app = AppStart.home();
        ShadowActivity screen = Shadows.shadowOf(app.activity);
        // a cancelled camera leaves the home page as it was
        app.tap(app.view(R.id.fb_local_item_convert));
        app.tap(AppStart.dialogView(R.id.ll_image_tran_text));
        screen.receiveResult(screen.getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        AppStart.settle();
        assertNull(screen.getNextStartedActivity());

        app.tap(app.view(R.id.fb_local_item_convert));
        app.tap(AppStart.dialogView(R.id.ll_image_tran_text));
        Intent camera = screen.getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Bitmap picture = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.WHITE);
        screen.receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", picture));
        AppStart.settle();
        assertTrue(heard.toString(), heard.contains("/api/recognize"));
        Intent started = screen.getNextStartedActivity();
        assertEquals(OcrShowActivity.class.getName(), started.getComponent().getClassName());
        OcrShowActivity result = Robolectric.buildActivity(OcrShowActivity.class, started).setup().get();
        assertEquals("Camera words", ((TextView) result.findViewById(com.fx.reader.accountmodule.R.id.tv_content)).getText().toString());
    }

    private void openPicker(AppStart app) {
        app.tap(app.view(R.id.fb_local_item_convert));
        app.tap(AppStart.dialogView(R.id.convert_create_pop_filetopdf));
    }

    /** The picker's OK: the button of its bar. */
    private static void tapOk(AppStart app) {
        View ok = app.image(R.drawable._60000_createpdf_merge_ok_b);
        app.tap((View) ok.getParent());
    }

    /** The conversion runs (its status is asked after 5 s) and the reader shows the PDF the service sent. */
    private void assertOpened(AppStart app, String name) throws Exception {
        AppStart.settle(9000);
        assertEquals("the reader shows", 2, app.activity.getCurrentMode());
        File made = new File(AppContext.getInstance().getStorageManager().getRootPath() + "/Create pdf", name);
        assertEquals(made.getPath(), AppContext.getInstance().getReaderContext().getDocView().getDocument()
                .getDocumentInfo().filePath);
        try (PDDocument doc = Loader.loadPDF(made)) {
            assertTrue(new PDFTextStripper().getText(doc).contains("Served PDF"));
        }
    }

    /**
     * The conversion service on 127.0.0.1: upload, convert and status answer done, download sends
     * a PDF. Each request is heard as its path with the uploaded name or the submitted body.
     */
    private void serveConversions() throws Exception {
        final byte[] pdf = Files.readAllBytes(AppStart.pdf(tmp.newFile("served.pdf"), "Served PDF").toPath());
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                String path = exchange.getRequestURI().getPath();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                InputStream in = exchange.getRequestBody();
                for (int b; (b = in.read()) >= 0; ) {
                    body.write(b);
                }
                String query = String.valueOf(exchange.getRequestURI().getQuery());
                heard.add(path + (path.endsWith("upload") ? " " + query.replaceAll(".*(fileName=[^&]*).*", "$1")
                        : path.endsWith("convert") ? " " + body.toString("UTF-8") : ""));
                if (statusBreaks && path.endsWith("convertStatus")) {
                    throw new java.io.IOException("the connection breaks off");
                }
                byte[] bytes = path.endsWith("download") ? pdf
                        : "{\"ret\":\"0\",\"data\":{\"convertId\":\"7\",\"percentage\":100}}".getBytes("UTF-8");
                exchange.sendResponseHeaders(200, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        server.start();
        AppStart.setting("Services", "web_server", AppStart.address(server));
    }
}
