package com.ralderia.start;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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

    /** The shown view whose text is the given text, or null. */
    public View text(String text) {
        List<View> found = new ArrayList<View>();
        collect(activity.getWindow().getDecorView(), text, found);
        return found.isEmpty() ? null : found.get(0);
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

    // ---- annotation tools: opening from the home list, the reader's page view ----

    /** Taps the row of a list (an AdapterView) that shows the given text, as a finger does. */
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

    /** Taps the shown view, in any window (pop-ups too), whose tag is the given tag. */
    public void tapTag(Object tag) {
        List<View> found = new ArrayList<View>();
        List<View> roots = org.robolectric.util.ReflectionHelpers.getField(
                android.view.WindowManagerGlobal.getInstance(), "mViews");
        for (View root : new ArrayList<View>(roots)) {
            tagged(root, tag, found);
        }
        if (found.isEmpty()) {
            throw new AssertionError("no view tagged " + tag + " on the screen:\n" + screenText());
        }
        tap(found.get(found.size() - 1));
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
        for (int i = 0; i < 500 && !saved[0]; i++) {
            settle(20);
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
        app.tap("Bar edit");
        return app;
    }
}
