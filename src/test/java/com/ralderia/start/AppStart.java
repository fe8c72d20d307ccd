package com.ralderia.start;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.Settings;
import android.app.Dialog;
import android.graphics.PointF;
import android.widget.PopupWindow;
import com.ralderia.app.AppContext;
import com.ralderia.doc.DocView;
import org.robolectric.shadows.ShadowDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.ImageView;
import java.util.concurrent.TimeUnit;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ralderia.annot.multimedia.MM_AudioPlayService;
import com.ralderia.app.frame.AppActivity;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Starts the program in a test as the README's start does (the manifest's Application, then the
 * launcher AppActivity), with a VIEW intent for a document or with files in the device storage,
 * and gives the test the user's part: wait for the screen, find what it shows, tap and drag.
 */
public final class AppStart {
    public final ActivityController<AppActivity> controller;
    public final AppActivity activity;

    private AppStart(Intent intent) {
        Application application = RuntimeEnvironment.getApplication();
        agreedOnce(application);
        // a device has a screen brightness setting; the host's settings start empty
        ContentResolver resolver = application.getContentResolver();
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 102);
        // a device has an Android id, 64 random bits made at its first start; the host's is empty
        Settings.Secure.putString(resolver, Settings.Secure.ANDROID_ID, Long.toHexString(new java.util.Random().nextLong()));
        // a device reports its storage, which holds the files, mounted; the host's starts unmounted
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // a device runs the program's bound audio service and hands its binder to whoever binds it
        Intent audio = new Intent(application, MM_AudioPlayService.class);
        Shadows.shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(audio,
                new ComponentName(application, MM_AudioPlayService.class),
                Robolectric.buildService(MM_AudioPlayService.class, audio).create().get().onBind(audio));
        controller = Robolectric.buildActivity(AppActivity.class, intent).setup();
        activity = controller.get();
        settle();
    }

    /** The home page, with the given files copied into the device storage (in its root). */
    public static AppStart home(File... files) throws Exception {
        File storage = storage();
        for (File file : files) {
            copy(file, new File(storage, file.getName()));
        }
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        AppStart app = new AppStart(intent);
        app.allPdfsFromRecent();
        return app;
    }

    /**
     * A first start copies the quick guide into the history, which may open the home page on
     * Recent: where Recent shows (no splash page covers it), the user goes to the list of all PDFs
     * by fingers, on the bar's drawer button, then on the drawer's Document item.
     */
    public void allPdfsFromRecent() {
        if (AppContext.getInstance().getHomeController().getCurrentPage() instanceof com.ralderia.home.recent.RecentModule
                && image(com.foxit.mobile.pdf.edit.R.drawable._30500_hm_navigation_normal) != null) {
            fromRecentToAllPdfs(false);
        }
    }

    /** The settings page's home button, then Back: the default page, the recent page, since there is history. */
    public void showRecent() {
        tap(ReflectionHelpers.<com.ralderia.view.toolbar.items.TitleView>getField(
                AppContext.getInstance().getModuleByName("setting"), "homeButton").getView());
        back();
    }

    /** From Recent to the list of all PDFs: the drawer opened by a finger on the bar's drawer button (or by the swipe from the edge), then a finger on Document. */
    public void fromRecentToAllPdfs(boolean swipe) {
        if (swipe) {
            openDrawer();
        } else {
            finger(image(com.foxit.mobile.pdf.edit.R.drawable._30500_hm_navigation_normal));
        }
        frames(1000);
        finger(text(activity.getString(com.foxit.mobile.pdf.edit.R.string.hm_document)));
        frames(1000);
    }

    /** The reader, with the document handed in as another app's VIEW intent. */
    public static AppStart view(File document) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(document.getAbsoluteFile()), "application/pdf");
        return new AppStart(intent);
    }

    /** The device storage that the home page's local files list shows. */
    public static File storage() {
        File storage = Environment.getExternalStorageDirectory();
        storage.mkdirs();
        return storage;
    }

    /**
     * Runs the main looper and lets the program's worker threads answer, for about the given time.
     * Delayed tasks run too, a bounded number each round, so one that posts itself again (a
     * blinking cursor) does not hold the looper for ever.
     */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        ShadowLooper main = Shadows.shadowOf(android.os.Looper.getMainLooper());
        do {
            // the tasks due now and those scheduled so far, as the looper runs them over time
            long last = Math.max(main.getLastScheduledTaskTime().toMillis(), SystemClock.uptimeMillis());
            for (int task = 0; task < 2000; task++) {
                long next = main.getNextScheduledTaskTime().toMillis();
                if (next == 0 || next > last) {
                    break;
                }
                main.runOneTask();
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        } while (System.currentTimeMillis() < end);
    }

    public static void settle() {
        settle(3000);
    }

    /** The shown view whose text is the given text, or null: in the screen, or else in the pop-up shown last. */
    public View text(String text) {
        List<View> roots = new ArrayList<View>();
        roots.add(activity.getWindow().getDecorView());
        android.widget.PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) {
            roots.add(popup.getContentView());
        }
        return firstText(roots, text, false);
    }

    /**
     * The finder that the others share: the first shown view whose text is the given text (or,
     * with described, whose content description is) in the first of the roots that has one.
     */
    private static View firstText(List<View> roots, String text, boolean described) {
        for (View root : roots) {
            List<View> found = new ArrayList<View>();
            collect(root, text, found);
            if (described) {
                described(root, text, found);
            }
            if (!found.isEmpty()) {
                return found.get(0);
            }
        }
        return null;
    }

    /** The texts of the pop-up shown last, one a line; empty when none shows. */
    public String popupText() {
        StringBuilder sb = new StringBuilder();
        android.widget.PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) {
            texts(popup.getContentView(), sb);
        }
        return sb.toString();
    }

    /** All texts shown on the screen, top to bottom, as one string a line. */
    public String screenText() {
        StringBuilder sb = new StringBuilder();
        texts(activity.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    /** A shown view by its id. */
    public View view(int id) {
        return activity.findViewById(id);
    }

    /** Taps a view as a finger does (performClick on the view) and lets the screen settle. */
    public void tap(View view) {
        view.performClick();
        settle();
    }

    /** Taps the view that shows the given text. */
    public void tap(String text) {
        View view = text(text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" on the screen:\n" + screenText());
        }
        View clickable = view;
        while (!clickable.isClickable() && clickable.getParent() instanceof View) {
            clickable = (View) clickable.getParent();
        }
        tap(clickable.isClickable() ? clickable : view);
    }

    /** Taps the row of a list that shows the given text, as a finger on the row does. */
    public void tapRow(String text) {
        clickRow(text);
        settle();
    }

    /** Clicks the row of a list that shows the given text, through its list, as a finger on the row does. */
    private void clickRow(String text) {
        View view = text(text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" on the screen:\n" + screenText());
        }
        View row = view;
        while (!(row.getParent() instanceof android.widget.AdapterView)) {
            row = (View) row.getParent();
        }
        android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) row.getParent();
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    /** A finger's tap in the middle of a shown view, through its window. */
    public void finger(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        drag(view.getRootView(), at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f);
    }

    /** A touch gesture on a view through its points (view coordinates): down, moves, up. */
    public void drag(View view, float... xy) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, xy[0], xy[1], 0));
        for (int i = 2; i + 1 < xy.length; i += 2) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 20, MotionEvent.ACTION_MOVE, xy[i], xy[i + 1], 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + xy.length * 20, MotionEvent.ACTION_UP,
                xy[xy.length - 2], xy[xy.length - 1], 0));
        settle();
    }

    /** A long press on a view at (x, y) in its coordinates: down, held past the long-press time, up. */
    public void longPress(View view, float x, float y) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        ShadowLooper.idleMainLooper(android.view.ViewConfiguration.getLongPressTimeout() + 100, java.util.concurrent.TimeUnit.MILLISECONDS);
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    /** A PDF of one page a text, each text at (72, 700) in 24 pt Helvetica. */
    public static File pdf(File file, String... pageTexts) throws Exception {
        try (PDDocument doc = new PDDocument()) {
            PDType1Font font = new PDType1Font(Standard14Fonts.FontName.HELVETICA);
            for (String text : pageTexts) {
                PDPage page = new PDPage(PDRectangle.LETTER);
                doc.addPage(page);
                try (PDPageContentStream cs = new PDPageContentStream(doc, page)) {
                    cs.beginText();
                    cs.setFont(font, 24);
                    cs.newLineAtOffset(72, 700);
                    cs.showText(text);
                    cs.endText();
                }
            }
            doc.save(file);
        }
        return file;
    }

    private static void copy(File from, File to) throws Exception {
        try (InputStream in = new FileInputStream(from); FileOutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
    }

    private static void collect(View view, String text, List<View> found) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()).trim())) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), text, found);
            }
        }
    }

    private static void texts(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            String text = String.valueOf(((TextView) view).getText()).trim();
            if (text.length() > 0) {
                sb.append(text).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), sb);
            }
        }
    }

    // ---- any window (dialogs, popup menus) and list rows ----

    /** The windows shown (the activity's, dialogs, popups), the top one first. */
    public static List<View> windows() {
        List<View> views = new ArrayList<View>(
                ReflectionHelpers.<List<View>>getField(WindowManagerGlobal.getInstance(), "mViews"));
        Collections.reverse(views);
        return views;
    }

    /** The shown view whose text is the given text in any window, the top window first, or null. */
    public View find(String text) {
        return firstText(windows(), text, false);
    }

    /**
     * Taps the view that shows the given text in any window: a row of a list (or menu) as a finger
     * on the row does, else the nearest clickable view that holds the text.
     */
    public void tapAny(String text) {
        View view = anyText(text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" in any window:\n" + allText());
        }
        for (View row = view; row.getParent() instanceof View; row = (View) row.getParent()) {
            if (row.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) row.getParent();
                int position = list.getPositionForView(row);
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
                settle();
                return;
            }
        }
        View clickable = view;
        while (!clickable.isClickable() && clickable.getParent() instanceof View) {
            clickable = (View) clickable.getParent();
        }
        tap(clickable.isClickable() ? clickable : view);
    }

    /** All texts shown in every window, the top window first, one a line. */
    public String allText() {
        StringBuilder sb = new StringBuilder();
        for (View window : windows()) {
            texts(window, sb);
        }
        return sb.toString();
    }

    // ---- account side: settings of the device before the start ----

    /** A device whose user agreed to the terms at an earlier start, unless a test set the choice itself. */
    private static void agreedOnce(Application application) {
        SharedPreferences prefs = application.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
        if (!prefs.contains("splash_agreement_accepted")) {
            prefs.edit().putBoolean("splash_agreement_accepted", true).commit();
        }
    }

    /** Sets a string in a settings file (SharedPreferences) before the start, e.g. ("Services", "web_server", url). */
    public static void setting(String file, String key, String value) {
        RuntimeEnvironment.getApplication().getSharedPreferences(file, Context.MODE_PRIVATE).edit()
                .putString(key, value).commit();
    }

    /**
     * A web server on 127.0.0.1 that answers every request with the given status and body and
     * keeps each request's path in heard; its base address is "http://127.0.0.1:port". Stop it with stop(0).
     */
    public static HttpServer serve(final int status, final String body, final List<String> heard) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                heard.add(exchange.getRequestURI().getPath());
                InputStream in = exchange.getRequestBody();
                while (in.read() >= 0) {
                }
                byte[] bytes = body.getBytes("UTF-8");
                exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        server.start();
        return server;
    }

    public static String address(HttpServer server) {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * Opens the home page's side drawer as a finger does: a swipe from the left edge, and the
     * frames a device draws while the drawer slides open and dims the content beside it.
     */
    public void openDrawer() {
        View drawer = (View) view(com.foxit.mobile.pdf.edit.R.id.hm_drawer_nav).getParent();
        drag(drawer, 2, 400, 40, 400, 120, 400, 250, 400, 400, 400, 600, 400);
        frames(500);
    }

    // ---- dialogs, popups and lists (reader view jobs) ----

    /** The shown view whose text is the given text in any window (dialogs and popups too), or null. */
    public View anyText(String text) {
        List<View> shown = new ArrayList<View>();
        for (View window : windows()) {
            if (window.isShown()) {
                shown.add(window);
            }
        }
        return firstText(shown, text, true);
    }

    /** A shown view by its id in any window (the top one first), or null. */
    public View anyView(int id) {
        List<View> windows = windows();
        for (int i = 0; i < windows.size(); i++) {
            View view = windows.get(i).findViewById(id);
            if (view != null && view.isShown()) {
                return view;
            }
        }
        return null;
    }

    /** The first shown view of the given class in the top window that has one, or null. */
    public <T extends View> T anyOf(Class<T> type) {
        List<View> windows = windows();
        for (int i = 0; i < windows.size(); i++) {
            T found = first(windows.get(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static <T extends View> T first(View view, Class<T> type) {
        if (!view.isShown()) {
            return null;
        }
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = first(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // ---- forms, links, media, redaction, fill and sign: page taps and saving ----

    /** The reader's document view. */
    public com.ralderia.doc.DocView docView() {
        return com.ralderia.app.AppContext.getInstance().getReaderContext().getDocView();
    }

    /** Taps the page at a point in PDF page space (y up), as a finger does on the reader. */
    public void tapPage(int pageIndex, float pdfX, float pdfY) {
        com.ralderia.doc.DocView docView = docView();
        android.graphics.PointF point = new android.graphics.PointF(pdfX, pdfY);
        docView.convertPdfPtToPageViewPt(pageIndex, point);
        docView.convertPageViewPtToDisplayViewPt(pageIndex, point);
        drag((View) docView, point.x, point.y);
    }

    // ---- dialogs: the windows the program shows over the activity ----

    /** The showing dialogs, the last shown first. */
    public static List<Dialog> dialogs() {
        List<Dialog> shown = new ArrayList<Dialog>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                shown.add(0, dialog);
            }
        }
        return shown;
    }

    /** A view by its id in the showing dialogs (the last shown first), or null. */
    public static View dialogView(int id) {
        for (Dialog dialog : dialogs()) {
            View view = dialog.getWindow().getDecorView().findViewById(id);
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    /** The shown view whose text is the given text in the showing dialogs (the last shown first), or null. */
    public static View dialogText(String text) {
        List<View> roots = new ArrayList<View>();
        for (Dialog dialog : dialogs()) {
            roots.add(dialog.getWindow().getDecorView());
        }
        return firstText(roots, text, false);
    }

    /** Taps the view in a showing dialog that shows the given text. */
    public void tapInDialog(String text) {
        View view = dialogText(text);
        if (view == null) {
            StringBuilder sb = new StringBuilder();
            for (Dialog dialog : dialogs()) {
                texts(dialog.getWindow().getDecorView(), sb);
            }
            throw new AssertionError("no \"" + text + "\" in a dialog:\n" + sb);
        }
        View clickable = view;
        while (!clickable.isClickable() && clickable.getParent() instanceof View) {
            clickable = (View) clickable.getParent();
        }
        tap(clickable.isClickable() ? clickable : view);
    }

    /**
     * Taps the list row (in the dialogs, the last shown first, else on the screen) that shows the
     * given text, as a finger does; a row that the list has not laid out yet is scrolled to.
     */
    public void tapListRow(String text) {
        List<View> roots = new ArrayList<View>();
        for (Dialog dialog : dialogs()) {
            roots.add(dialog.getWindow().getDecorView());
        }
        roots.add(activity.getWindow().getDecorView());
        for (View root : roots) {
            List<AdapterView<?>> lists = new ArrayList<AdapterView<?>>();
            lists(root, lists);
            for (AdapterView<?> list : lists) {
                for (int position = 0; position < list.getCount(); position++) {
                    View row = list.getAdapter().getView(position, null, list);
                    List<View> found = new ArrayList<View>();
                    collect(row, text, found);
                    if (!found.isEmpty()) {
                        list.setSelection(position);
                        list.performItemClick(row, position, list.getItemIdAtPosition(position));
                        settle();
                        return;
                    }
                }
            }
        }
        throw new AssertionError("no row \"" + text + "\":\n" + screenText());
    }

    private static void lists(View view, List<AdapterView<?>> lists) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof AdapterView) {
            lists.add((AdapterView<?>) view);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                lists(group.getChildAt(i), lists);
            }
        }
    }

    /** The shown view (in the dialogs, the last shown first, else on the screen) whose content description starts with the given text, or null. */
    public View described(String description) {
        List<View> roots = new ArrayList<View>();
        for (Dialog dialog : dialogs()) {
            roots.add(dialog.getWindow().getDecorView());
        }
        roots.add(activity.getWindow().getDecorView());
        for (View root : roots) {
            View found = described(root, description);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View described(View view, String description) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view.getContentDescription() != null && view.getContentDescription().toString().startsWith(description)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = described(group.getChildAt(i), description);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the item of the popup window shown last (a property bar, a menu) that shows the given text. */
    public void tapInPopup(String text) {
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View found = popup != null && popup.isShowing()
                ? firstText(Collections.singletonList(popup.getContentView()), text, false) : null;
        if (found == null) {
            throw new AssertionError("no \"" + text + "\" in a popup");
        }
        tap(found);
    }

    // ---- the reader's pages ----

    /** The reader's page view: the view that draws the pages and takes the page touches. */
    public static View pageView() {
        View reader = (View) AppContext.getInstance().getReaderContext().getDocView();
        if (reader instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) reader;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (group.getChildAt(i).getClass().getSimpleName().equals("DocView")) {
                    return group.getChildAt(i);
                }
            }
        }
        return reader;
    }

    /** Where the point (x, y) of a page, in PDF user space, shows in pageView(). */
    public static float[] onPage(int pageIndex, float x, float y) {
        DocView docView = AppContext.getInstance().getReaderContext().getDocView();
        PointF point = new PointF(x, y);
        docView.convertPdfPtToPageViewPt(pageIndex, point);
        docView.convertPageViewPtToDisplayViewPt(pageIndex, point);
        return new float[]{point.x, point.y};
    }

    /** Where points of the first page, in PDF user space (x, y pairs), show in pageView(). */
    public static float[] pagePoints(float... pdfXY) {
        float[] xy = new float[pdfXY.length];
        for (int i = 0; i + 1 < pdfXY.length; i += 2) {
            float[] point = onPage(0, pdfXY[i], pdfXY[i + 1]);
            xy[i] = point[0];
            xy[i + 1] = point[1];
        }
        return xy;
    }

    /** The pixels the reader draws on the first page between a top-left and a bottom-right corner in PDF user space, row by row. */
    public static int[] drawn(float left, float top, float right, float bottom) {
        View page = pageView();
        Bitmap shot = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
        page.draw(new Canvas(shot));
        float[] r = pagePoints(left, top, right, bottom);
        int w = (int) r[2] - (int) r[0], h = (int) r[3] - (int) r[1];
        int[] pixels = new int[w * h];
        shot.getPixels(pixels, 0, w, (int) r[0], (int) r[1], w, h);
        return pixels;
    }

    // ---- side panels, page tools and dialogs ----

    /**
     * Draws the screen frame by frame for about the given time, as a device does, so that what
     * moves on the screen (a drawer sliding open, a list scrolling to a place) comes to its end.
     */
    public void frames(long millis) {
        for (long t = 0; t < millis; t += 16) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            for (View root : windows()) {
                if (root.getWidth() > 0 && root.getHeight() > 0) {
                    // a frame is drawn at its own time, which view animations step by
                    frameTime(root, SystemClock.uptimeMillis());
                    root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
                }
            }
        }
        settle(500);
    }

    /** A long press on a view at its first point, held, then a drag through the other points and up. */
    public void longPressDrag(View view, float... xy) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, xy[0], xy[1], 0));
        ShadowLooper.idleMainLooper(android.view.ViewConfiguration.getLongPressTimeout() + 100, TimeUnit.MILLISECONDS);
        for (int i = 2; i + 1 < xy.length; i += 2) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, xy[i], xy[i + 1], 0));
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP,
                xy[xy.length - 2], xy[xy.length - 1], 0));
        settle();
    }

    /**
     * Opens the file of the home list's row that shows the given name, and draws the screen frame
     * by frame meanwhile, as a device lays the reader out as soon as it shows.
     */
    public void openRow(String name) {
        clickRow(name);
        frames(2000);
    }

    private static void frameTime(View root, long time) {
        try {
            java.lang.reflect.Field info = View.class.getDeclaredField("mAttachInfo");
            info.setAccessible(true);
            Object attachInfo = info.get(root);
            if (attachInfo != null) {
                java.lang.reflect.Field drawingTime = attachInfo.getClass().getDeclaredField("mDrawingTime");
                drawingTime.setAccessible(true);
                drawingTime.setLong(attachInfo, time);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The shown image, in any window, that shows the given drawable resource (a button's icon). */
    public View image(int drawableRes) {
        for (View root : windows()) {
            View found = withImage(root, drawableRes);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View withImage(View view, int drawableRes) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof ImageView && ((ImageView) view).getDrawable() != null
                && Shadows.shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId() == drawableRes) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = withImage(group.getChildAt(i), drawableRes);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void described(View view, String text, List<View> found) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (text.equals(String.valueOf(view.getContentDescription()))) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                described(group.getChildAt(i), text, found);
            }
        }
    }

    // ---- annotation tools: opening from the home list, the reader's page view ----

    /** Taps the shown view, in any window (pop-ups too), whose tag is the given tag. */
    public void tapTag(Object tag) {
        tap(tagged(tag));
    }

    /** A finger on the shown view, in any window (pop-ups too), whose tag is the given tag. */
    public void fingerTag(Object tag) {
        finger(tagged(tag));
    }

    private View tagged(Object tag) {
        List<View> found = new ArrayList<View>();
        List<View> roots = org.robolectric.util.ReflectionHelpers.getField(
                android.view.WindowManagerGlobal.getInstance(), "mViews");
        for (View root : new ArrayList<View>(roots)) {
            tagged(root, tag, found);
        }
        if (found.isEmpty()) {
            throw new AssertionError("no view tagged " + tag + " on the screen:\n" + screenText());
        }
        return found.get(found.size() - 1);
    }

    /** Touches the page view at the given points (the page's own pixels): down, moves, up. */
    public void dragPage(float... xy) {
        drag(com.ralderia.app.AppContext.getInstance().getReaderContext().getDocView().getRootLayout(), xy);
    }

    private static void tagged(View view, Object tag, List<View> found) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (tag.equals(view.getTag())) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                tagged(group.getChildAt(i), tag, found);
            }
        }
    }

    /** A long press on the page view at the first point, then a drag through the others, then up. */
    public void pressAndDragPage(float... xy) {
        View view = com.ralderia.app.AppContext.getInstance().getReaderContext().getDocView().getRootLayout();
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, xy[0], xy[1], 0));
        ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS);
        long now = SystemClock.uptimeMillis();
        for (int i = 2; i + 1 < xy.length; i += 2) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, now + i * 20, MotionEvent.ACTION_MOVE, xy[i], xy[i + 1], 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, now + xy.length * 20, MotionEvent.ACTION_UP,
                xy[xy.length - 2], xy[xy.length - 1], 0));
        settle();
    }

    /** A finger dragged along a shown view's middle line (a slider), from its left end to the given part of its width. */
    public void fingerAlong(View view, float part) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float y = at[1] + view.getHeight() / 2f;
        drag(view.getRootView(), at[0] + 1, y, at[0] + view.getWidth() * part / 2, y, at[0] + view.getWidth() * part, y);
    }

    /**
     * The comment toolbar's colour circle opens the picked tool's bar: blue, half opacity and the
     * slider a third along, each by a finger; a touch above the bar closes it.
     */
    public void styleOnColourCircle() {
        tapTag(181);
        finger(barSwatches().get(2));
        finger(image(com.foxit.mobile.pdf.edit.R.drawable._30500_pb_opacity50));
        fingerAlong(anyView(com.foxit.mobile.pdf.edit.R.id.sb_lineWidth), 0.3f);
        drag(anyView(com.foxit.mobile.pdf.edit.R.id.sb_lineWidth).getRootView(), 200, -100);
    }

    /**
     * The annotation at (x, y) of the first page tapped, its Settings: half opacity and the slider a
     * third along, each by a finger; a tap beside it closes the bar.
     */
    public void styleInSettings(float x, float y) {
        tapPage(0, x, y);
        tapAny("Settings");
        finger(image(com.foxit.mobile.pdf.edit.R.drawable._30500_pb_opacity50));
        fingerAlong(anyView(com.foxit.mobile.pdf.edit.R.id.sb_lineWidth), 0.3f);
        tapPage(0, 400, 300);
    }

    /** The shown colour swatches of the property bar, the preset ones first (0 red, 2 blue). */
    public static List<View> barSwatches() {
        List<View> found = new ArrayList<View>();
        swatches(AppContext.getInstance().getReaderContext().getMainFrame().getPropertyBar().getPanel(), found);
        return found;
    }

    private static void swatches(View view, List<View> found) {
        if (view instanceof com.ralderia.view.common.ColorItemView && view.isShown()) {
            found.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                swatches(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    /**
     * Saves the open document in place as the reader goes on once its save prompt's licence check
     * lets it (the check stays and refuses; this is the save that follows it), and waits for it.
     */
    public static void saveBehindLicence() {
        com.ralderia.doc.model.DM_Document doc =
                com.ralderia.app.AppContext.getInstance().getReaderContext().getDocView().getDocument();
        final boolean[] saved = new boolean[2];
        com.ralderia.app.AppContext.getInstance().getReaderContext().getDocumentManager().saveDocument(
                doc.getFileDescriptor().filePath, false,
                new com.ralderia.app.common.ResultCallback<com.ralderia.doc.model.DM_Document, Integer, Integer>() {
                    @Override
                    public void onResult(boolean success, com.ralderia.doc.model.DM_Document p1, Integer p2, Integer p3) {
                        saved[1] = success;
                        saved[0] = true;
                    }
                });
        // only the work due now runs while the save waits: settle's clock runs far ahead of the
        // wall clock, and the form filler's 500 ms refreshes would keep its task from starting
        ShadowLooper main = Shadows.shadowOf(android.os.Looper.getMainLooper());
        for (int i = 0; i < 1500 && !saved[0]; i++) {
            main.idle();
            java.util.concurrent.locks.LockSupport.parkNanos(20000000L);
        }
        if (!saved[1]) {
            throw new AssertionError("the document was not saved");
        }
    }

    /** A one-page PDF with a line of 24 pt Helvetica text for each text, from y 700 down in steps of 40. */
    public static File pdfLines(File file, String... lines) throws Exception {
        try (PDDocument doc = new PDDocument()) {
            PDPage page = new PDPage(PDRectangle.LETTER);
            doc.addPage(page);
            try (PDPageContentStream cs = new PDPageContentStream(doc, page)) {
                cs.beginText();
                cs.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA), 24);
                cs.newLineAtOffset(72, 700);
                for (String line : lines) {
                    cs.showText(line);
                    cs.newLineAtOffset(0, -40);
                }
                cs.endText();
            }
            doc.save(file);
        }
        return file;
    }

    /** The home page with the file in storage, the file opened from its list and the comment toolbar shown. */
    public static AppStart commentToolbar(File file) throws Exception {
        AppStart app = home(file);
        app.tapRow(file.getName());
        app.tap("Comment");
        return app;
    }

    // ---- home2: the home list's folders ----

    /**
     * Shows the home list's folders and PDF files through the list's more menu (when the list
     * shows all PDF files, as it does at a first start), then opens the storage folder.
     */
    public void showFolders() {
        tap(view(com.foxit.mobile.pdf.edit.R.id.fb_local_item_more));
        PopupWindow popup = Shadows.shadowOf(activity.getApplication()).getLatestPopupWindow();
        if (find("Folders and PDF files") == null && popup == null) {
            // the menu opens on a tap that comes after the page is laid out
            tap(view(com.foxit.mobile.pdf.edit.R.id.fb_local_item_more));
            popup = Shadows.shadowOf(activity.getApplication()).getLatestPopupWindow();
        }
        if (find("Folders and PDF files") != null) {
            tapAny("Folders and PDF files");
        } else {
            popup.dismiss();
        }
        tapAny(storage().getName());
    }

    // ---- comment export and form data (FDF): the reader's more menu ----

    /** Taps the middle of the reader's page area until its top and bottom bars show. */
    /** The back key pressed and released on the activity, as a user does. */
    public void back() {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        settle();
    }

    public void showBars() {
        View pages = view(com.foxit.mobile.pdf.edit.R.id.read_docview_ly);
        for (int i = 0; i < 2 && view(com.foxit.mobile.pdf.edit.R.id.read_top_bar_ly).getVisibility() != View.VISIBLE; i++) {
            drag(pages, pages.getWidth() / 2f, pages.getHeight() / 2f, pages.getWidth() / 2f, pages.getHeight() / 2f);
        }
    }

    /** Shows the reader's bars, opens its more menu and taps the item that shows the given text. */
    public void more(String item) {
        showBars();
        tap(described(activity.getString(com.foxit.mobile.pdf.edit.R.string.atb_hm_more_button)));
        tapAny(item);
    }
}
