package com.fx.reader.accountmodule.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import com.fx.reader.accountmodule.R;
import com.calrilin.tools.dialog.VisitorDialog;
import com.lantelix.commonlibrary.utils.CurrentActivityHolder;
import com.lantelix.commonlibrary.utils.dialog.ScreenShotDialog;
import com.ralderia.app.FreshStart;
import com.ralderia.start.AppStart;
import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A screenshot taken while the program shows offers text recognition: the served text shows on
 * the result screen and its copy button puts it on the clipboard; an empty answer gives a toast.
 * The result screen's two views show the lines as received and joined into one paragraph. A guest
 * recognises twice a day; the third time the visitor prompt comes instead.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenshotOcrTest {
    @Rule
    public FreshStart freshStart = new FreshStart();

    /** The device's media store, holding the screenshot just taken. */
    public static class MediaStoreProvider extends ContentProvider {
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{path, System.currentTimeMillis() / 1000});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void recognisedTextShowsAndIsCopied() throws Exception {
        List<String> heard = new CopyOnWriteArrayList<String>();
        HttpServer server = AppStart.serve(200, "{\"code\":200,\"text\":\"Served words\"}", heard);
        HttpServer empty = AppStart.serve(200, "{\"code\":200,\"text\":\"\"}", heard);
        try {
            AppStart app = homeServedBy(server);

            takeScreenshot("Screenshot_1.png");
            app.tap(screenshotDialog().findViewById(R.id.ll_text_ocr));
            AppStart.settle(2000);
            assertTrue(heard.toString(), heard.contains("/api/recognize"));
            Intent started = Shadows.shadowOf(app.activity).getNextStartedActivity();
            assertNotNull("the result screen opens", started);
            assertEquals(OcrShowActivity.class.getName(), started.getComponent().getClassName());

            OcrShowActivity result = Robolectric.buildActivity(OcrShowActivity.class, started).setup().get();
            assertEquals("Served words", ((TextView) result.findViewById(R.id.tv_content)).getText().toString());
            result.findViewById(R.id.tv_copy).performClick();
            ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
            assertEquals("Served words", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

            // the service finds no text in the next screenshot
            AppStart.setting("Services", "web_server", AppStart.address(empty));
            takeScreenshot("Screenshot_2.png");
            app.tap(screenshotDialog().findViewById(R.id.ll_text_ocr));
            AppStart.settle(2000);
            assertEquals("无法识别到文字，请检查网络", ShadowToast.getTextOfLatestToast());
        } finally {
            server.stop(0);
            empty.stop(0);
        }
    }

    @Test
    public void theTwoViewsShowTheLinesAsReceivedAndJoined() throws Exception {
        HttpServer server = AppStart.serve(200, "{\"code\":200,\"text\":\"Receipt 5521\\nTotal 14.90\\n合计\\n金额\"}",
                new CopyOnWriteArrayList<String>());
        try {
            AppStart app = homeServedBy(server);
            takeScreenshot("Screenshot_1.png");
            app.tap(screenshotDialog().findViewById(R.id.ll_text_ocr));
            AppStart.settle(2000);
            Intent started = Shadows.shadowOf(app.activity).getNextStartedActivity();
            OcrShowActivity result = Robolectric.buildActivity(OcrShowActivity.class, started).setup().get();
            TextView content = result.findViewById(R.id.tv_content);
            // 普通显示 joins the broken lines: a space between words, none between Chinese characters
            assertEquals("普通显示", ((TextView) result.findViewById(R.id.tv_show_type)).getText().toString());
            assertEquals("Receipt 5521 Total 14.90 合计金额", content.getText().toString());
            // 智能分段 shows the lines as received, and copies them so
            result.findViewById(R.id.tv_show_type).performClick();
            assertEquals("智能分段", ((TextView) result.findViewById(R.id.tv_show_type)).getText().toString());
            assertEquals("Receipt 5521\nTotal 14.90\n合计\n金额", content.getText().toString());
            result.findViewById(R.id.tv_copy).performClick();
            ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
            assertEquals("Receipt 5521\nTotal 14.90\n合计\n金额", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
            // leaving the language list with back keeps the text shown
            result.findViewById(R.id.tv_language).performClick();
            Intent picker = Shadows.shadowOf(result).getNextStartedActivity();
            Shadows.shadowOf(result).receiveResult(picker, Activity.RESULT_CANCELED, null);
            assertEquals("Receipt 5521\nTotal 14.90\n合计\n金额", content.getText().toString());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void aGuestRecognisesTwiceADay() throws Exception {
        List<String> heard = new CopyOnWriteArrayList<String>();
        HttpServer server = AppStart.serve(200, "{\"code\":200,\"text\":\"Served words\"}", heard);
        try {
            AppStart app = homeServedBy(server);
            for (int i = 1; i <= 3; i++) {
                takeScreenshot("Screenshot_" + i + ".png");
                app.tap(screenshotDialog().findViewById(R.id.ll_text_ocr));
                AppStart.settle(1000);
            }
            assertEquals("the third recognition is not sent", 2, Collections.frequency(heard, "/api/recognize"));
            Dialog last = ShadowDialog.getLatestDialog();
            assertTrue(String.valueOf(last), last instanceof VisitorDialog && last.isShowing());
        } finally {
            server.stop(0);
        }
    }

    /** The screenshot offer shown last. */
    /** The home page, its recognition service served by server. */
    private static AppStart homeServedBy(HttpServer server) throws Exception {
        AppStart.setting("Services", "web_server", AppStart.address(server));
        // a new process tracks no screen of an earlier test as the current one
        CurrentActivityHolder.getInstance().setActivity(null);
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        return AppStart.home();
    }

    private static Dialog screenshotDialog() {
        Dialog found = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof ScreenShotDialog && dialog.isShowing()) {
                found = dialog;
            }
        }
        assertNotNull("the screenshot offer shows", found);
        return found;
    }

    private static void takeScreenshot(String name) throws Exception {
        File dir = new File(AppStart.storage(), "Pictures/Screenshots");
        dir.mkdirs();
        File shot = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        try (FileOutputStream out = new FileOutputStream(shot)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MediaStoreProvider.path = shot.getPath();
        RuntimeEnvironment.getApplication().getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        AppStart.settle(1500);
    }
}
