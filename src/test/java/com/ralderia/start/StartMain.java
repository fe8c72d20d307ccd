package com.ralderia.start;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralderia.annot.multimedia.MM_AudioPlayService;
import com.ralderia.app.frame.AppActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * The start command: boots the program in Robolectric the way a device would (the manifest's
 * Application, then the launcher activity through its lifecycle), with an optional document path
 * handed in as a VIEW intent; prints the visible texts of the first screen and saves a PNG of it.
 * Run through the pom's "start" profile (see the README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartMain {

    public static void main(String[] args) {
        if (args.length > 0 && args[0].length() > 0) {
            System.setProperty("start.document", args[0]);
        }
        Result result = JUnitCore.runClasses(StartMain.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        String document = System.getProperty("start.document", "");
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        File given = new File(document);
        if (document.length() > 0 && !given.isDirectory()) {
            // setType alone would clear the data: a viewer's VIEW intent carries both
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(new File(document).getAbsoluteFile()), "application/pdf");
        }
        // a device has a screen brightness setting; the host's settings start empty
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 102);
        // the device storage that the local files page browses holds the files of the folder given
        // on the command line, or else one PDF (the quick guide)
        File storage = Environment.getExternalStorageDirectory();
        storage.mkdirs();
        if (given.isDirectory()) {
            for (File file : given.listFiles(File::isFile)) {
                try (InputStream in = new FileInputStream(file)) {
                    copy(in, new File(storage, file.getName()));
                }
            }
        } else {
            try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("quickguide/guide_en_part_a")) {
                copy(in, new File(storage, "Quick guide.pdf"));
            }
        }
        // a device runs the program's bound audio service and hands its binder to whoever binds it
        Application application = RuntimeEnvironment.getApplication();
        Intent audio = new Intent(application, MM_AudioPlayService.class);
        Shadows.shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(audio,
                new ComponentName(application, MM_AudioPlayService.class),
                Robolectric.buildService(MM_AudioPlayService.class, audio).create().get().onBind(audio));
        AppActivity activity = Robolectric.buildActivity(AppActivity.class, intent).setup().get();
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper();
            ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
            Thread.sleep(100);
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getName() + " ==");
        printTexts(root);

        int width = Math.max(root.getWidth(), 1);
        int height = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("start.png", "target/start.png")).getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen saved to " + png);
    }

    private static void copy(InputStream in, File target) throws Exception {
        try (FileOutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                System.out.println(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
