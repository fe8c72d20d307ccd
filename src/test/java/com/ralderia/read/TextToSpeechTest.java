package com.ralderia.read;

import static org.junit.Assert.assertEquals;

import android.speech.tts.TextToSpeech;
import android.view.View;

import com.ralderia.app.FreshStart;
import com.ralderia.start.AppStart;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/** Text-to-speech: the view bar's speak item reads the pages aloud. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = TextToSpeechTest.EnglishEngine.class)
public class TextToSpeechTest {
    @Rule
    public FreshStart freshStart = new FreshStart();
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** A device's speech engine with English installed: it answers its default language. */
    @Implements(TextToSpeech.class)
    public static class EnglishEngine extends ShadowTextToSpeech {
        @Implementation
        protected Locale getDefaultLanguage() {
            return Locale.US;
        }
    }

    @Test
    public void speakReadsThePagesAloud() throws Exception {
        ShadowTextToSpeech.addLanguageAvailability(Locale.US);
        AppStart app = AppStart.view(AppStart.pdf(tmp.newFile("two.pdf"), "Gamma", "Delta"));
        ReaderScreen.showBars(app);
        app.tap("View");
        // entering speech makes the search view, whose input takes the focus: its cursor blinks
        // for ever, so the looper is run by time from here on
        click(app.anyText("Read aloud"));
        run(300);
        // the system's engine binds and tells it is ready
        ShadowTextToSpeech engine = Shadows.shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        engine.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        run(2000);

        // each page is read in turn, the view following to the page read
        assertEquals(Arrays.asList("Gamma", "Delta"), engine.getSpokenTextList());
        assertEquals(1, ReaderScreen.reader().getDocView().getCurrentPageIndex());
    }

    private static void click(View view) {
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** Runs the main looper by time, in steps, and lets the worker threads answer meanwhile. */
    private static void run(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 100) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }
}
