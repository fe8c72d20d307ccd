package com.ralderia.app;

import org.junit.rules.ExternalResource;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Robolectric keeps static fields from one test to the next, where a device starts a new process:
 * after each test the program's process-wide objects (the app-wide context, the document task
 * queue, the lazily made singletons and the views kept in static fields) are dropped, so the next
 * test's Application builds its own.
 */
public class FreshStart extends ExternalResource {
    /** Classes whose static, lazily created objects belong to one process. */
    private static final String[] PER_PROCESS = {
            "com.ralderia.app.AppContext",
            "com.ralderia.app.util.DensityUtil",
            "com.ralderia.doc.task.DocTaskManager",
            "com.ralderia.home.imp.DrawerHomeView",
            "com.ralderia.read.imp.ReadMainFrame",
            "com.ralderia.read.imp.RD_ReadActivity",
            "com.ralderia.read.screencapture.ScreenCaptureModule",
            "com.ralderia.view.filebrowser.adapter.ThumbnailLoader",
            "com.ralderia.view.tip.TipManager",
            "com.ralderia.view.toolbar.ToolbarManager",
            "com.ralderia.view.popup.PopupManager",
            "com.ralderia.view.dialog.ToolMenuDialog",
            "com.ralderia.view.uil.ActivityTracker",
            "com.ralderia.view.uil.LocalAlbumManager",
            "com.ralderia.view.propertybar.imp.PopupMenu",
            "com.ralderia.iab.foxit.FoxitIapHelper",
            "com.lantelix.commonlibrary.utils.PreferenceHelper",
            "com.bravonor.adsdk.center.AdCenter",
            "com.pellenia.android.appframework.DocumentManager",
            "com.ralderia.module.editor.AudioRecorder",
    };
    /** Times kept in static fields: each test's clock starts again near 0, so the last one is set long ago. */
    private static final String[][] PER_PROCESS_TIMES = {
            {"com.ralderia.app.util.StringUtil2", "sLastClick"},
    };

    /** Also a test's own end of the process, before it starts the program again. */
    @Override
    public void after() {
        try {
            for (String name : PER_PROCESS) {
                for (Field field : Class.forName(name).getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers) && !field.getType().isPrimitive()
                            && field.getType() != String.class) {
                        field.setAccessible(true);
                        field.set(null, null);
                    }
                }
            }
            for (String[] time : PER_PROCESS_TIMES) {
                Field field = Class.forName(time[0]).getDeclaredField(time[1]);
                field.setAccessible(true);
                field.setLong(null, Integer.MIN_VALUE); // long ago
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
