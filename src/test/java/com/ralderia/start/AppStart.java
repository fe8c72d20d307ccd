package com.ralderia.start;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralderia.annot.multimedia.MM_AudioPlayService;
import com.ralderia.app.frame.AppActivity;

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

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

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
        // a device has a screen brightness setting; the host's settings start empty
        ContentResolver resolver = application.getContentResolver();
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 102);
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
        return new AppStart(intent);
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

    /** Runs the main looper and lets the program's worker threads answer, for about the given time. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            ShadowLooper.idleMainLooper();
            ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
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
        List<View> found = new ArrayList<View>();
        collect(activity.getWindow().getDecorView(), text, found);
        android.widget.PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (found.isEmpty() && popup != null && popup.isShowing()) {
            collect(popup.getContentView(), text, found);
        }
        return found.isEmpty() ? null : found.get(0);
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
        settle();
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
        View view = text(name);
        if (view == null) {
            throw new AssertionError("no \"" + name + "\" on the screen:\n" + screenText());
        }
        View row = view;
        while (!(row.getParent() instanceof android.widget.AdapterView)) {
            row = (View) row.getParent();
        }
        android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) row.getParent();
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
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

    /** The root views of the shown windows: the activity's, then its dialogs' and popups'. */
    public List<View> windows() {
        List<View> roots = new ArrayList<View>();
        roots.add(activity.getWindow().getDecorView());
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (!roots.contains(root) && root.isShown()) {
                roots.add(root);
            }
        }
        return roots;
    }

    /** The shown view, in any window, whose text is the given text or whose description it is. */
    public View anyText(String text) {
        List<View> found = new ArrayList<View>();
        for (View root : windows()) {
            collect(root, text, found);
            described(root, text, found);
        }
        return found.isEmpty() ? null : found.get(0);
    }

    /** Taps the view, in any window, that shows the given text or has it as its description. */
    public void tapAny(String text) {
        View view = anyText(text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" in any window:\n" + allText());
        }
        View clickable = view;
        while (!clickable.isClickable() && clickable.getParent() instanceof View) {
            clickable = (View) clickable.getParent();
        }
        tap(clickable.isClickable() ? clickable : view);
    }

    /** All texts shown in every window, one a line. */
    public String allText() {
        StringBuilder sb = new StringBuilder();
        for (View root : windows()) {
            texts(root, sb);
        }
        return sb.toString();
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
}
