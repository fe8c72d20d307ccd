package com.ralderia.start;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.ralderia.app.frame.AppActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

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
        File given = new File(document);
        AppStart app;
        if (given.isDirectory()) {
            // the device storage that the local files page browses holds the folder's files
            app = AppStart.home(given.listFiles(File::isFile));
        } else if (document.length() > 0) {
            app = AppStart.view(given);
        } else {
            // with no argument the storage starts empty: the program's first start copies its quick guide
            app = AppStart.home();
        }
        AppStart.settle(5000);
        AppActivity activity = app.activity;
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getName() + " ==");
        System.out.print(app.screenText());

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
}
