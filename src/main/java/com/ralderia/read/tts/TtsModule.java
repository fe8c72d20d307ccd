/*
 * Runs text-to-speech reading for the open document. A menu item and two toolbars added to the
 * reader frame start, pause, stop, page through and repeat speech, and a popup picks the speech
 * rate, which is kept in preferences. Text is taken as text rects: either one given rect, or every
 * combined rect of a page. The text of each rect is split by a native helper into sentences with
 * language codes; the codes become locales, and speakNext moves through the queues one sentence at
 * a time. The flags speaking, paused, idle, selectionPending and repeatCurrent and the queues
 * pendingRects, sentences and sentenceLocales are shared with the listener and callback classes of
 * this package, which call private methods through the static bridges. loadModule has to run
 * first, because it builds the buttons and stores the context and reader that the other methods
 * dereference.
 */
package com.ralderia.read.tts;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Build;
import android.speech.tts.TextToSpeech;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.annot.tm.TextSelection;
import com.ralderia.app.AppContext;
import com.ralderia.app.AppModule;
import com.ralderia.app.event.DocEventListener;
import com.ralderia.app.event.AppLifecycleListener;
import com.ralderia.app.logger.AppLogger;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.app.util.AppNativeUtil;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.StringUtil2;
import com.ralderia.config.AppConfig;
import com.ralderia.doc.DocView;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_RectF;
import com.ralderia.doc.model.DM_TextPage;
import com.ralderia.read.DocumentChangeListener;
import com.ralderia.read.ReaderContext;
import com.ralderia.view.dialog.PopupDialogFragment;
import com.ralderia.view.propertybar.ColorPalette;
import com.ralderia.view.slider.SliderLayout;
import com.ralderia.view.menu.ToolBar;
import com.ralderia.view.menu.ToolItem;
import com.ralderia.view.toolbar.ITB_BaseBar;
import com.ralderia.view.toolbar.items.BottomToolBar;
import com.ralderia.view.toolbar.items.TitleView;
import com.ralderia.view.toolbar.items.TopBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class TtsModule implements AppModule {
    /**
     * First argument of the preference get and put calls, paired with prefRateKey, under which the
     * chosen speech rate is kept.
     */
    private final String prefName = "SP_TTS_NAME";
    ReaderContext reader;
    private ToolBar toolBar;
    /**
     * Speech engine. resetState sets it to null. speakNextSentence, localeForCode and
     * getDefaultLocale check for null before using it.
     */
    TextToSpeech tts;
    ToolItem ttsMenuItem;
    /**
     * Current rate. It is loaded from preferences with a default of 1.0, and setSpeedIndex sets it
     * to one of six values from 0.5 to 2.0. updateSpeedSelection compares it with each value
     * exactly.
     */
    float speechRate;
    /**
     * Holds only the utterance id under the engine's id key. A new id is put before each speak,
     * and the map is cleared on pause and on stop.
     */
    HashMap<String, String> utteranceParams = new HashMap<>();
    float utteranceSpeed = 1f;
    /**
     * isEnabled returns allowed only while this is true; otherwise it reports enabled.
     */
    boolean overrideAllowed = false;
    boolean allowed = false;
    boolean speaking = false;
    boolean paused = false;
    boolean repeatCurrent = false;
    /**
     * Set by playRect once a single rect has been queued. When that rect's sentences run out,
     * speakNext resets the playback state instead of moving on to the next page.
     */
    boolean selectionPending;
    /**
     * True when nothing is being spoken. It is cleared by speakText and set again by every stop or
     * reset path.
     */
    boolean idle = true;
    /**
     * Rects of the current page still waiting to be spoken. They are taken from the front, so
     * reading follows list order.
     */
    ArrayList<DM_TextPage.TextRect> pendingRects = new ArrayList<>();
    RectF pageRect;
    DM_TextPage.TextRect currentRect = null;
    /**
     * Parallel to sentenceLocales, one locale for each sentence. speakNextSentence only speaks
     * while both lists have the same size.
     */
    ArrayList<String> sentences = new ArrayList<>();
    ArrayList<Locale> sentenceLocales = new ArrayList<>();
    /**
     * Page being read; -1 means none. refreshControls uses it to decide whether previous and next
     * are enabled.
     */
    int currentPageIndex = -1;
    /**
     * Set when playRect or playRectOnPage has to switch the reader into state 8. The next
     * resumeOrStart consumes it and only re-enables play, without restarting the engine.
     */
    private boolean pendingResume;
    private Context context;
    private final String prefRateKey = "SP_TTS_KEY_SPEECHRATE";
    private LinearLayout speechMenu1Layout, speechMenu2Layout, speechMenu3Layout, speechMenu4Layout, speechMenu5Layout, speechMenu6Layout;
    private View speechRateView;
    PopupDialogFragment speechRateDialog;
    PopupDialogFragment speechRatePadDialog;
    private SliderLayout popupDialog;
    //Toolbars
    ITB_BaseBar topBar;
    private ITB_BaseBar bottomBar;
    //Buttons on the top toolbar
    private TitleView backButton;
    //Buttons on the bottom toolbar
    private TitleView previousButton, nextButton;
    TitleView speedButton;
    TitleView playButton;
    private TitleView stopButton, repeatButton;
    private AppLifecycleListener lifecycleListener = new TtsLifecycleListener(this);
    boolean ttsActive = false;
    ColorPalette.ColorCallback propertyBarListener = new TtsPropertyBarListener(this);
    TextToSpeech.OnInitListener initListener = new TtsInitListener(this);
    /**
     * Configured by initPaint to blend by multiplication with a semi-transparent colour.
     */
    Paint highlightPaint = new Paint();
    private DocView.PageEventListener documentListener = new TtsPageEventListener(this);
    private DocumentChangeListener readerListener = new TtsDocumentChangeListener(this);
    DocEventListener eventListener = new TtsDocEventListener(this);

    // Bridges to private members for the listener classes of this package
    static String accessGetTextInRect(TtsModule module, DM_Page page, DM_RectF rect) {
        return module.getTextInRect(page, rect);
    }

    static void accessUpdateBarVisibility(TtsModule module, int oldMode, int interactMode) {
        module.updateBarVisibility(oldMode, interactMode);
    }

    static void accessShowSpeechRatePopup(TtsModule module, View v) {
        module.showSpeechRatePopup(v);
    }

    static void accessSplitAndQueue(TtsModule module, String string) {
        module.splitAndQueue(string);
    }

    static boolean accessIsSameLine(TtsModule module, DM_RectF rectBefore, DM_RectF rectNext) {
        return module.isSameLine(rectBefore, rectNext);
    }

    static void accessSetSpeedIndex(TtsModule module, int index) {
        module.setSpeedIndex(index);
    }

    @Override
    public String getName() {
        return "Foxit_TTS";
    }

    @Override
    public boolean loadModule() {
        context = AppContext.getInstance().getApplicationContext();
        this.reader = AppContext.getInstance().getReaderContext();
        speechRate = AppContext.getInstance().getPreferences().getFloat(prefName, prefRateKey, 1.0f);
        toolBar = reader.getMainFrame().getViewBar();
        initPaint();
        initToolbars();
        initSpeechRateView();
        AppContext.getInstance().getReaderContext().registerDocEventListener(eventListener);
        AppContext.getInstance().getReaderContext().registerDocumentChangeListener(readerListener);
        AppContext.getInstance().getReaderContext().registerLifecycleListener(lifecycleListener);
        AppContext.getInstance().getReaderContext().getDocView().registerPageEventListener(documentListener);
        // Menu item for the view bar; its clicks go to TtsMenuClickListener with this module.
        ttsMenuItem = new ToolItem(AppContext.getInstance().getApplicationContext(), 9, AppResource.getString("", R.string.rd_tts_speak), R.drawable._70000_view_speak, null, null, new TtsMenuClickListener(this));
        ttsMenuItem.setBackground(new ColorDrawable(Color.WHITE));
        this.toolBar.addItem(1, ttsMenuItem);
        return true;
    }

    @Override
    public boolean unloadModule() {
        AppContext.getInstance().getReaderContext().unregisterDocEventListener(eventListener);
        AppContext.getInstance().getReaderContext().unregisterDocumentChangeListener(readerListener);
        AppContext.getInstance().getReaderContext().unregisterLifecycleListener(lifecycleListener);
        AppContext.getInstance().getReaderContext().getDocView().unregisterPageEventListener(documentListener);
        return true;
    }

    /**
     * With pendingResume set, it just re-enables play. Otherwise it shuts the engine down, clears
     * all playback state and buttons, and posts RestartTtsRunnable on the main handler after a 200
     * ms delay.
     */
    final void resumeOrStart() {
        if (pendingResume) {
            pendingResume = false;
            playButton.setEnabled(true);
        } else {
            // Shutdown has to come before resetState, which drops the only reference to the
            // engine.
            if (tts != null)
                tts.shutdown();
            resetState();
            resetButtons();
            AppContext.getInstance().getThreadManager().getMainHandler().postDelayed(new RestartTtsRunnable(this), 200);
        }
    }

    /**
     * Disables every control except repeat, which follows repeatCurrent. The play button shows the
     * start icon with the continue description.
     */
    private void resetButtons() {
        playButton.setImageRes(R.drawable._50400_tts_start_selector);
        playButton.setContentDescription(AppResource.getString("atb_rd_speak_continue_reading_button", R.string.atb_rd_speak_continue_reading_button));
        previousButton.setEnabled(false);
        nextButton.setEnabled(false);
        playButton.setEnabled(false);
        stopButton.setEnabled(false);
        if (repeatCurrent) {
            repeatButton.setEnabled(true);
        } else {
            repeatButton.setEnabled(false);
        }
    }

    /**
     * Returns the playback fields to their idle values and drops the engine reference.
     * pendingRects and selectionPending are left unchanged.
     */
    private void resetState() {
        speaking = false;
        paused = false;
        idle = true;
        repeatCurrent = false;
        utteranceSpeed = 1f;
        currentRect = null;
        sentences.clear();
        sentenceLocales.clear();
        currentPageIndex = -1;
        tts = null;
    }

    /**
     * Audio focus goes with the play state: transient focus is requested while speaking and not
     * paused, and abandoned in every other case. Previous is enabled only for pages after the
     * first, and next only below the last page. With 10 pages and currentPageIndex 9, for example,
     * 9 is not below 9, so next is disabled.
     */
    final void refreshControls() {
        if (speaking) {
            if (paused) {
                playButton.setImageRes(R.drawable._50400_rd_speak_start_normal);
                playButton.setContentDescription(AppResource.getString("atb_rd_speak_continue_reading_button", R.string.atb_rd_speak_continue_reading_button));
                pauseMusic(context, false);
            } else {
                playButton.setImageRes(R.drawable._50400_rd_speak_paused_normal);
                playButton.setContentDescription(AppResource.getString("atb_rd_speak_pause_button", R.string.atb_rd_speak_pause_button));
                pauseMusic(context, true);
            }
            if (currentPageIndex > 0) {
                previousButton.setEnabled(true);
            } else {
                previousButton.setEnabled(false);
            }
            // A closed document counts as having no next page, so nothing is dereferenced on a
            // null document.
            if (reader.getDocView().getDocument() != null && (currentPageIndex < reader.getDocView().getDocument().getPageCount() - 1)) {
                nextButton.setEnabled(true);
            } else {
                nextButton.setEnabled(false);
            }
            stopButton.setEnabled(true);
        } else {
            playButton.setImageRes(R.drawable._50400_rd_speak_start_normal);
            playButton.setContentDescription(AppResource.getString("atb_rd_speak_continue_reading_button", R.string.atb_rd_speak_continue_reading_button));
            previousButton.setEnabled(false);
            nextButton.setEnabled(false);
            stopButton.setEnabled(false);
            pauseMusic(context, false);
        }
        if (repeatCurrent) {
            repeatButton.setEnabled(true);
        } else {
            repeatButton.setEnabled(false);
        }
    }

    /**
     * Empties every queue and resets the buttons, and clears ttsActive. The speaking and paused
     * flags are left as they are, unlike in stopAndReset.
     */
    final void stopSpeaking() {
        pendingRects.clear();
        idle = true;
        // The engine is stopped only if it is currently speaking. Otherwise only the local state
        // is cleared.
        if (tts != null && tts.isSpeaking()) {
            tts.stop();
        }
        currentRect = null;
        sentences.clear();
        sentenceLocales.clear();
        currentPageIndex = -1;
        resetButtons();
        ttsActive = false;
    }

    /**
     * Called once from loadModule, before any drawing can use the paint.
     */
    private void initPaint() {
        highlightPaint.setAntiAlias(true);
        highlightPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
        highlightPaint.setColor(AnnotUtil.colorWithAlpha(0x73c1e1, 150));
    }

    /**
     * Speaks the given text rect, switching to the TTS interaction mode first if needed
     */
    public void playRect(DM_TextPage.TextRect rect) {
        // Any state other than 8 is switched to 8, and pendingResume records the switch so that
        // resumeOrStart does not restart the engine.
        if (reader.getState() != 8) {
            pendingResume = true;
            reader.setState(8);
        }
        currentPageIndex = reader.getDocView().getCurrentPageIndex();
        // Dropping the queued page rects leaves this rect as the only thing to speak.
        pendingRects.clear();
        refreshControls();
        // Replaces the sentence queues with the split of the rect's text. If the text is empty,
        // the queues keep their previous contents.
        splitAndQueue(rect.text);
        currentRect = rect;
        speakNextSentence();
        // Set only after the first sentence has started. It affects later speakNext calls, which
        // then stop once this rect is finished.
        selectionPending = true;
    }

    /**
     * Loads the current page and then speaks the given rect on it
     */
    public void playRectOnPage(final DM_TextPage.TextRect rect) {
        if (reader.getState() != 8) {
            pendingResume = true;
            reader.setState(8);
        }

        // The page loads asynchronously. RectPageLoadCallback receives the rect and continues from
        // there.
        reader.getDocView().getDocument().getPage(reader.getDocView().getCurrentPageIndex(), new RectPageLoadCallback(this, rect));
    }

    /**
     * Offset is half the height of rectBefore, so rectBefore.top - offset is its vertical middle
     * when top is above bottom. The result is true only when that middle lies strictly between
     * rectNext.bottom and rectNext.top. Example: before top 100, bottom 80 gives middle 90; a next
     * rect from 95 down to 78 returns true, and one from 70 down to 50 returns false.
     */
    private boolean isSameLine(DM_RectF rectBefore, DM_RectF rectNext) {
        float offset = Math.abs(rectBefore.top - rectBefore.bottom) / 2;
        if (rectBefore.top - offset < rectNext.top && rectBefore.top - offset > rectNext.bottom) {
            return true;
        }
        return false;
    }

    /**
     * Hit-tests the bottom-left and bottom-right corners of the rect with a tolerance of 1000 on
     * both axes. If either lookup returns a negative index, the result is "". When both corners
     * hit the same character, only that character is returned. Otherwise the text between the two
     * indices is gathered through a TextSelection.
     */
    private String getTextInRect(DM_Page dm_page, DM_RectF rect) {
        PointF startPoint = new PointF(rect.left, rect.bottom);
        int startCharIndex = dm_page.getTextPage().getCharIndexAtPoint(startPoint, 1000f, 1000f);

        PointF endPoint = new PointF(rect.right, rect.bottom);
        int endCharIndex = dm_page.getTextPage().getCharIndexAtPoint(endPoint, 1000f, 1000f);
        if (startCharIndex >= 0 && endCharIndex >= 0) {
            if (startCharIndex == endCharIndex) {
                DM_TextPage.CharInfo charInfo = dm_page.getTextPage().getCharInfo(startCharIndex);
                if (charInfo == null) {
                    return "";
                } else {
                    // Builds a string of exactly one char from the character's code.
                    return new StringBuffer().append((char) charInfo.mUnicode).toString();
                }
            }

            TextSelection currentSelection = new TextSelection();
            currentSelection.setStart(startCharIndex);
            currentSelection.setEnd(endCharIndex);
            currentSelection.select(dm_page, startCharIndex, endCharIndex);

            String text = currentSelection.getText(dm_page);
            return text;
        }
        return "";
    }

    /**
     * Marks speech as running before the engine call, then speaks with QUEUE_FLUSH, which drops
     * anything still queued in the engine. The progress listener is attached again on each call on
     * API 15 and above.
     */
    private void speakText(String text) {
        speaking = true;
        paused = false;
        idle = false;
        if (Build.VERSION.SDK_INT >= 15) {
            tts.setOnUtteranceProgressListener(new TtsUtteranceListener(this));
        }

        // A fresh random id per utterance lets progress callbacks be matched to this speak call.
        utteranceParams.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "UniqueID:" + Math.random());
        // From API 21 the id is passed as its own argument and the params bundle is null. Older
        // levels take the map instead.
        if (Build.VERSION.SDK_INT >= 21) {
            tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, utteranceParams.get(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID));
        } else {
            tts.speak(text, TextToSpeech.QUEUE_FLUSH, utteranceParams);
        }
    }

    /**
     * Moves on in a fixed order: the next sentence of the current rect, then the next pending
     * rect, then stop if a single rect was being read, then the same page again if repeat is on,
     * and otherwise the next page.
     */
    final void speakNext() {
        // While paused it does nothing, so only togglePause can resume speech.
        if (paused)
            return;
        if (speakNextSentence()) {
            return;
        }
        if (pendingRects.size() != 0) {
            // Only the first sentence of the new rect is started here. Its other sentences follow
            // through later speakNext calls.
            currentRect = pendingRects.remove(0);
            splitAndQueue(currentRect.text);
            speakNextSentence();
        } else {
            // End of a single-rect reading: the same fields are reset as in resetState, except the
            // engine, repeatCurrent and utteranceSpeed, and the selection flag is cleared.
            if (selectionPending) {
                speaking = false;
                paused = false;
                idle = true;
                currentRect = null;
                sentences.clear();
                sentenceLocales.clear();
                currentPageIndex = -1;
                selectionPending = false;
                return;
            }

            // Repeat queues every combined rect of the same page again. A page with no rects ends
            // playback instead of looping on nothing.
            if (repeatCurrent) {
                DM_Page page = reader.getDocView().getDocument().getPage(currentPageIndex);
                if (page.getTextPage().getAllRectsAfterCombine() == null || page.getTextPage().getAllRectsAfterCombine().size() == 0) {
                    speaking = false;
                    paused = false;
                    idle = true;
                    currentRect = null;
                    sentences.clear();
                    sentenceLocales.clear();
                    currentPageIndex = -1;
                } else {
                    pendingRects.addAll(page.getTextPage().getAllRectsAfterCombine());
                    currentRect = pendingRects.remove(0);
                    splitAndQueue(currentRect.text);
                    speakNextSentence();
                }

            } else {
                /*load next page*/
                final int newPageIndex = currentPageIndex + 1;
                reader.getDocView().getDocument().getPage(newPageIndex, new NextPageLoadCallback(this, newPageIndex));
            }
        }
    }

    /**
     * Takes the locale and the sentence at the front of the queues. The result is false when there
     * is no engine, when the queues are empty or of different sizes, or when the engine reports
     * missing data or an unsupported language for that locale. In that last case the sentence is
     * dropped too, so the two lists keep the same length.
     */
    final boolean speakNextSentence() {
        if (tts == null) {
            return false;
        }
        if (sentences.size() != 0 && sentences.size() == sentenceLocales.size()) {
            int result = tts.setLanguage(sentenceLocales.remove(0));
            if (result != TextToSpeech.LANG_MISSING_DATA && result != TextToSpeech.LANG_NOT_SUPPORTED) {
                speakText(sentences.remove(0));
                return true;
            } else {
                sentences.remove(0);
            }
        }
        return false;
    }

    /**
     * Both lists are cleared, then the native helper fills sentences and a list of integer
     * language codes, and each code is turned into a locale in order. The lists stay parallel as
     * long as the helper returns one code per sentence.
     */
    private void splitAndQueue(String string) {
        if (!StringUtil2.isEmpty(string)) {
            sentences.clear();
            sentenceLocales.clear();
            ArrayList<Integer> languages = new ArrayList<>();
            AppNativeUtil.splitSentenceByLanguage(string, sentences, languages);
            for (Integer i : languages) {
                sentenceLocales.add(localeForCode(i));
            }
        }
    }

    /**
     * Codes listed in the switch get a fixed locale, which is then checked against the engine. If
     * there is no engine, or the engine reports missing data or no support, getDefaultLocale is
     * used instead. Codes not listed go straight to getDefaultLocale.
     */
    private Locale localeForCode(int code) {
        Locale l = null;
        switch (code) {
            case 874://Thai (Thailand)
                l = new Locale("th", "TH", "TH");
                break;
            case 1253://Greek (Greece)
                l = new Locale("el", "GR", "GR");
                break;
            case 1254://Turkish (Turkey)
                l = new Locale("tr", "TR", "TR");
                break;
            case 1255://Hebrew (Israel)
                l = new Locale("he", "IL", "IL");
                break;
            case 1256://Arabic (Saudi Arabia)
                l = new Locale("ar");
                break;
            case 10001://Japanese (Japan)
                l = Locale.JAPANESE;
                break;
            case 10002://Chinese (Taiwan)
                l = Locale.TAIWAN;
                break;
            case 949://Korean (South Korea)
            case 10003:
                l = Locale.KOREAN;
                break;
            case 10004://Arabic (Saudi Arabia)
                l = new Locale("ar");
                break;
            case 950://Chinese (Taiwan)
                l = Locale.TAIWAN;
                break;
            case 936://Chinese (China)
                l = Locale.CHINA;
                break;
            case 932://Japanese (Japan)
                l = Locale.JAPANESE;
                break;
            case 10005://Hebrew (Israel)
                l = new Locale("he", "IL", "IL");
                break;
            case 10006://Greek  (Greece)
                l = new Locale("el", "GR", "GR");
                break;
            case 10007://Croatian
            case 1251://Cyrillic     (Windows)
                l = new Locale("hr", "HR", "HR");
                break;
            case 10008://Chinese (China)
                l = Locale.CHINA;
                break;
            case 10021://Thai (Thailand)
                l = new Locale("th", "TH", "TH");
                break;
            case 10081://Turkish (Turkey)
                l = new Locale("tr", "TR", "TR");
                break;
            case 1258:  //Vietnamese (Vietnam)   Windows

                l = new Locale("vi", "VN", "VN");
                break;
            default:
                return getDefaultLocale();
        }
        if (l != null && tts != null) {
            int support = tts.isLanguageAvailable(l);
            if (support == TextToSpeech.LANG_MISSING_DATA || support == TextToSpeech.LANG_NOT_SUPPORTED) {
                AppLogger.debug("TTS","getLocaleLanguageByPageCode isLanguageAvailable:"+ support);
                return getDefaultLocale();
            } else
                return l;
        } else
            return getDefaultLocale();

    }

    /**
     * Tries the engine's default language on SDK 18 and above, or the configuration locale below
     * that. If the engine cannot speak it, the configuration locale is tried, and then Locale.US.
     * Locale.US is also the result when there is no engine.
     */
    private Locale getDefaultLocale() {
        if (tts != null) {
            Locale defaultLocale = AppContext.getInstance().getApplicationContext().getResources().getConfiguration().locale;
            if (AppConfig.sdkInt >= 18) {
                defaultLocale = tts.getDefaultLanguage();
            }
            int supportDefault = tts.isLanguageAvailable(defaultLocale);
            if (supportDefault == TextToSpeech.LANG_MISSING_DATA || supportDefault == TextToSpeech.LANG_NOT_SUPPORTED) {
                defaultLocale = AppContext.getInstance().getApplicationContext().getResources().getConfiguration().locale;
                supportDefault = tts.isLanguageAvailable(defaultLocale);
                if (supportDefault == TextToSpeech.LANG_MISSING_DATA || supportDefault == TextToSpeech.LANG_NOT_SUPPORTED) {
                    return Locale.US;
                }
            }
            return defaultLocale;
        } else
            return Locale.US;
    }

    /**
     * Both bars are added once to the frame's root layout, pinned to the top and to the bottom,
     * and start out INVISIBLE. updateBarVisibility shows them later.
     */
    final void initToolbars() {
        initTopBar();
        initBottomBar();

        RelativeLayout.LayoutParams pTopBar = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        pTopBar.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        reader.getMainFrame().getRootLayout().addView(topBar.getContentView(), pTopBar);

        RelativeLayout.LayoutParams pBottomBar = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        pBottomBar.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        reader.getMainFrame().getRootLayout().addView(bottomBar.getContentView(), pBottomBar);

        topBar.getContentView().setVisibility(View.INVISIBLE);
        bottomBar.getContentView().setVisibility(View.INVISIBLE);
    }

    //TOPBAR
    private void initTopBar() {
        // Top bar with a title and a back button at the left-top position.
        topBar = new TopBar(context);
        topBar.setTitle(AppResource.getString("", R.string.rd_tts_speak_title));

        backButton = new TitleView(context, R.drawable._70000_rd_back_normal);
        backButton.setContentDescription(AppResource.getString("atb_hm_back_button", R.string.atb_hm_back_button));
        bindBackButton();
        topBar.addItem(backButton, ITB_BaseBar.TB_Position.Position_LT);
    }

    private void bindBackButton() {
        backButton.setOnClickListener(new BackClickListener(this));
    }

    /**
     * Only 1.0 and 2.0 lose their decimal part. For example, 1.0 gives "1X", 2.0 gives "2X", 0.75
     * gives "0.75X" and 1.5 gives "1.5X", because other values are printed with Java's float text
     * form.
     */
    private String formatRate(float rate) {
        String result;
        if (rate == 1.0 || rate == 2.0) {
            result = ((int) rate) + "X";
        } else
            result = rate + "X";
        return result;
    }

    //BOTTOM BAR
    private void initBottomBar() {
        // Item spacing is taken from a pad or a phone dimension resource. The buttons are added to
        // the centre in the order previous, play, stop, next, repeat, speed.
        bottomBar = new BottomToolBar(context);
        bottomBar.setHorizontal(true);
        if (AppContext.getInstance().getAppDisplay().isPad()) {
            bottomBar.setSpacing(AppResource.getDimension("", R.dimen.ui_bottombar_button_space_pad));
        } else {
            bottomBar.setSpacing(AppResource.getDimension("", R.dimen.ui_bottombar_button_space_phone));
        }
        previousButton = new TitleView(context, R.drawable._50400_rd_speak_previous_page_normal);
        playButton = new TitleView(context, R.drawable._50400_rd_speak_start_normal);
        stopButton = new TitleView(context, R.drawable._50400_rd_speak_stop_normal);
        // The speed button shows text instead of an icon, built from the current rate, so
        // speechRate must already be loaded.
        speedButton = new TitleView(context, formatRate(speechRate));
        nextButton = new TitleView(context, R.drawable._50400_rd_speak_next_page_normal);
        repeatButton = new TitleView(context, R.drawable._50400_rd_speak_cycle_normal);
        bindBottomButtons();

        bottomBar.addItem(previousButton, ITB_BaseBar.TB_Position.Position_CENTER);
        bottomBar.addItem(playButton, ITB_BaseBar.TB_Position.Position_CENTER);
        bottomBar.addItem(stopButton, ITB_BaseBar.TB_Position.Position_CENTER);
        bottomBar.addItem(nextButton, ITB_BaseBar.TB_Position.Position_CENTER);
        bottomBar.addItem(repeatButton, ITB_BaseBar.TB_Position.Position_CENTER);
        bottomBar.addItem(speedButton, ITB_BaseBar.TB_Position.Position_CENTER);

        previousButton.setContentDescription(AppResource.getString("atb_rd_speak_previous_page_button", R.string.atb_rd_speak_previous_page_button));
        nextButton.setContentDescription(AppResource.getString("atb_rd_speak_next_page_button", R.string.atb_rd_speak_next_page_button));
        repeatButton.setContentDescription(AppResource.getString("atb_rd_speak_repeat_button", R.string.atb_rd_speak_repeat_button));
        // Initial description only. resetButtons and refreshControls replace it as the state
        // changes.
        playButton.setContentDescription(AppResource.getString("atb_rd_speak_pause_button", R.string.atb_rd_speak_pause_button));
        stopButton.setContentDescription(AppResource.getString("atb_rd_speak_stop_button", R.string.atb_rd_speak_stop_button));
    }

    //Binds onClick listeners to the bottom TitleView buttons
    private void bindBottomButtons() {
        previousButton.setOnClickListener(new PreviousClickListener(this));

        playButton.setOnClickListener(new PlayClickListener(this));

        stopButton.setOnClickListener(new StopClickListener(this));

        speedButton.setOnClickListener(new SpeedClickListener(this));

        nextButton.setOnClickListener(new NextClickListener(this));

        repeatButton.setOnClickListener(new RepeatClickListener(this));
    }

    /**
     * pendingRects and idle are reset on every call. The other fields, the engine stop and the
     * redraw happen only when an engine exists and is speaking or paused.
     */
    final void stopAndReset() {
        pendingRects.clear();
        idle = true;
        if (tts != null && (tts.isSpeaking() || paused)) {
            selectionPending = false;
            utteranceParams.clear();
            tts.stop();
            speaking = false;
            paused = false;
            currentRect = null;
            sentences.clear();
            sentenceLocales.clear();
            currentPageIndex = -1;
            refreshControls();
            // The whole doc view is invalidated after currentRect has been set to null.
            reader.getDocView().invalidate(null);
        }
    }

    public void exitTts() {
        stopAndReset();
        // After speech stops, the reader is put into state 1.
        reader.setState(1);
    }

    /**
     * Four cases, in order. While speaking and not paused, it pauses by stopping the engine and
     * keeping currentRect. With a single rect pending, it continues that rect's queued sentences.
     * When paused with a current rect, it re-splits that rect's full text, so speech restarts from
     * the rect's first sentence. Otherwise it starts reading the current page.
     */
    final void togglePause() {
        if (speaking && !paused) {
            paused = true;
            // The params are cleared before the stop, so the map holds no utterance id while
            // paused.
            utteranceParams.clear();
            tts.stop();
            refreshControls();
            reader.getDocView().invalidate(null);
        } else if (selectionPending) {
            speakNextSentence();
        } else if (paused && currentRect != null) {
            splitAndQueue(currentRect.text);
            speakNextSentence();
        } else {
            speakCurrentPage();
        }
    }

    /**
     * The current page loads asynchronously, and CurrentPageLoadCallback takes over.
     */
    final void speakCurrentPage() {
        reader.getDocView().getDocument().getPage(reader.getDocView().getCurrentPageIndex(), new CurrentPageLoadCallback(this));
    }

    public boolean isEnabled() {
        if (overrideAllowed) {
            return allowed;
        }
        return true;
    }

    /**
     * In state 8 the bars follow the main frame's toolbar visibility, with the frame's show or
     * hide animations. In any other state both bars are hidden at once, without animation.
     */
    private void updateBarVisibility(int oldMode, int interactMode) {
        // Ignore updates when the document is closed
        if (reader.getDocView().getDocument() == null) {
            return;
        }
        if (reader.getState() == 8) {
            if (reader.getMainFrame().isToolbarsVisible()) {
                topBar.getContentView().startAnimation(reader.getMainFrame().getShowTopAnimation());
                bottomBar.getContentView().startAnimation(reader.getMainFrame().getShowBottomAnimation());
                topBar.getContentView().setVisibility(View.VISIBLE);
                bottomBar.getContentView().setVisibility(View.VISIBLE);
            } else {
                topBar.getContentView().startAnimation(reader.getMainFrame().getHideTopAnimation());
                bottomBar.getContentView().startAnimation(reader.getMainFrame().getHideBottomAnimation());
                topBar.getContentView().setVisibility(View.INVISIBLE);
                bottomBar.getContentView().setVisibility(View.INVISIBLE);
            }
        } else {
            if (bottomBar != null) {
                bottomBar.getContentView().setVisibility(View.INVISIBLE);
                topBar.getContentView().setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * With bMute true it requests transient audio focus on the music stream; otherwise it abandons
     * focus. No focus listener is passed. The result is true only when the call returns
     * AUDIOFOCUS_REQUEST_GRANTED, and false for a null context.
     */
    public static boolean pauseMusic(Context ctx, boolean bMute) {
        boolean result = false;
        if (ctx == null)
            return result;

        AudioManager am = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
        int requestResult;
        if (bMute)
            requestResult = am.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        else
            requestResult = am.abandonAudioFocus(null);

        result = (requestResult == AudioManager.AUDIOFOCUS_REQUEST_GRANTED);
        AppLogger.debug("ANDROID_LAB", "pauseMusic bMute=" + bMute + " result=" + result);

        return result;
    }

    /**
     * 初始化显示阅读速度的View
     */
    final void initSpeechRateView() {
        // The view is inflated from the application context, and each of the six rows gets its own
        // click listener. updateSpeedSelection then marks the row that matches the current rate.
        if (speechRateDialog == null) {
            speechRateView = View.inflate(AppContext.getInstance().getApplicationContext(), R.layout._70200_tts_speechrate_view, null);
            speechMenu1Layout = (LinearLayout) speechRateView.findViewById(R.id.tts_speech_menu_1_ly);
            speechMenu2Layout = (LinearLayout) speechRateView.findViewById(R.id.tts_speech_menu_2_ly);
            speechMenu3Layout = (LinearLayout) speechRateView.findViewById(R.id.tts_speech_menu_3_ly);
            speechMenu4Layout = (LinearLayout) speechRateView.findViewById(R.id.tts_speech_menu_4_ly);
            speechMenu5Layout = (LinearLayout) speechRateView.findViewById(R.id.tts_speech_menu_5_ly);
            speechMenu6Layout = (LinearLayout) speechRateView.findViewById(R.id.tts_speech_menu_6_ly);
            speechMenu1Layout.setOnClickListener(new SpeechMenu1ClickListener(this));

            speechMenu2Layout.setOnClickListener(new SpeechMenu2ClickListener(this));

            speechMenu3Layout.setOnClickListener(new SpeechMenu3ClickListener(this));

            speechMenu4Layout.setOnClickListener(new SpeechMenu4ClickListener(this));

            speechMenu5Layout.setOnClickListener(new SpeechMenu5ClickListener(this));

            speechMenu6Layout.setOnClickListener(new SpeechMenu6ClickListener(this));
            updateSpeedSelection();
        }

    }

    /**
     * Each row is coloured and its check image shown only when its value equals speechRate
     * exactly. All six values are exact in float, so a rate set through setSpeedIndex marks
     * exactly one row. A stored rate outside these six marks none.
     */
    private void updateSpeedSelection() {
        TextView speedMenuTv1 = (TextView) speechMenu1Layout.findViewById(R.id.tts_speech_menu_1_tv);
        ImageView speedMenuIv1 = (ImageView) speechMenu1Layout.findViewById(R.id.tts_speech_menu_1_iv);
        if ((float) 0.5 == speechRate) {
            speedMenuTv1.setTextColor(AppResource.getColor("", R.color.ui_color_blue_ffaf44af));
            speedMenuIv1.setVisibility(View.VISIBLE);
        } else {
            speedMenuTv1.setTextColor(AppResource.getColor("", R.color.ui_color_text_grey));
            speedMenuIv1.setVisibility(View.INVISIBLE);
        }

        TextView speedMenuTv2 = (TextView) speechMenu2Layout.findViewById(R.id.tts_speech_menu_2_tv);
        ImageView speedMenuIv2 = (ImageView) speechMenu2Layout.findViewById(R.id.tts_speech_menu_2_iv);
        if ((float) 0.75 == speechRate) {
            speedMenuTv2.setTextColor(AppResource.getColor("", R.color.ui_color_blue_ffaf44af));
            speedMenuIv2.setVisibility(View.VISIBLE);
        } else {
            speedMenuTv2.setTextColor(AppResource.getColor("", R.color.ui_color_text_grey));
            speedMenuIv2.setVisibility(View.INVISIBLE);
        }

        TextView speedMenuTv3 = (TextView) speechMenu3Layout.findViewById(R.id.tts_speech_menu_3_tv);
        ImageView speedMenuIv3 = (ImageView) speechMenu3Layout.findViewById(R.id.tts_speech_menu_3_iv);
        if ((float) 1.0 == speechRate) {
            speedMenuTv3.setTextColor(AppResource.getColor("", R.color.ui_color_blue_ffaf44af));
            speedMenuIv3.setVisibility(View.VISIBLE);
        } else {
            speedMenuTv3.setTextColor(AppResource.getColor("", R.color.ui_color_text_grey));
            speedMenuIv3.setVisibility(View.INVISIBLE);
        }

        TextView speedMenuTv4 = (TextView) speechMenu4Layout.findViewById(R.id.tts_speech_menu_4_tv);
        ImageView speedMenuIv4 = (ImageView) speechMenu4Layout.findViewById(R.id.tts_speech_menu_4_iv);
        if ((float) 1.25 == speechRate) {
            speedMenuTv4.setTextColor(AppResource.getColor("", R.color.ui_color_blue_ffaf44af));
            speedMenuIv4.setVisibility(View.VISIBLE);
        } else {
            speedMenuTv4.setTextColor(AppResource.getColor("", R.color.ui_color_text_grey));
            speedMenuIv4.setVisibility(View.INVISIBLE);
        }

        TextView speedMenuTv5 = (TextView) speechMenu5Layout.findViewById(R.id.tts_speech_menu_5_tv);
        ImageView speedMenuIv5 = (ImageView) speechMenu5Layout.findViewById(R.id.tts_speech_menu_5_iv);
        if ((float) 1.5 == speechRate) {
            speedMenuTv5.setTextColor(AppResource.getColor("", R.color.ui_color_blue_ffaf44af));
            speedMenuIv5.setVisibility(View.VISIBLE);
        } else {
            speedMenuTv5.setTextColor(AppResource.getColor("", R.color.ui_color_text_grey));
            speedMenuIv5.setVisibility(View.INVISIBLE);
        }

        TextView speedMenuTv6 = (TextView) speechMenu6Layout.findViewById(R.id.tts_speech_menu_6_tv);
        ImageView speedMenuIv6 = (ImageView) speechMenu6Layout.findViewById(R.id.tts_speech_menu_6_iv);
        if ((float) 2.0 == speechRate) {
            speedMenuTv6.setTextColor(AppResource.getColor("", R.color.ui_color_blue_ffaf44af));
            speedMenuIv6.setVisibility(View.VISIBLE);
        } else {
            speedMenuTv6.setTextColor(AppResource.getColor("", R.color.ui_color_text_grey));
            speedMenuIv6.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 设置TTS 阅读的语速
     */
    private void setSpeedIndex(int index) {
        // Index 1 to 6 selects 0.5, 0.75, 1.0, 1.25, 1.5 or 2.0, and any other index gives 1.0.
        // The rate is then shown in the menu, saved to preferences, written to the speed button
        // and passed to the engine. For example, index 4 gives 1.25, which is stored and shown as
        // "1.25X".
        switch (index) {
            case 1:
                speechRate = 0.5f;
                break;
            case 2:
                speechRate = 0.75f;
                break;
            case 3:
                speechRate = 1.0f;
                break;
            case 4:
                speechRate = 1.25f;
                break;
            case 5:
                speechRate = 1.5f;
                break;
            case 6:
                speechRate = 2.0f;
                break;
            default:
                speechRate = 1.0f;
                break;
        }
        updateSpeedSelection();
        AppContext.getInstance().getPreferences().putFloat(prefName, prefRateKey, speechRate);
        this.speedButton.setText(formatRate(speechRate));
        tts.setSpeechRate(speechRate);//设置语速
    }

    /**
     * Either dialog may be null or already closed; only a showing dialog is dismissed.
     */
    final void dismissPopups() {
        if (speechRateDialog != null && speechRateDialog.isShowing()) {
            speechRateDialog.dismiss();
        }

        if (speechRatePadDialog != null && speechRatePadDialog.isShowing()) {
            speechRatePadDialog.dismiss();
        }

    }

    /**
     * 显示TTS阅读速度View
     */
    private void showSpeechRatePopup(View v) {
        // Measuring with unspecified specs gives the view's natural height, which sets the dialog
        // height. Both paths create a new dialog on each call.
        speechRateView.measure(0, 0);
        int rateWidth;
        if (AppContext.getInstance().getAppDisplay().isPad()) {
            speechRatePadDialog = PopupDialogFragment.newInstance(AppContext.getInstance().getMainActivity(), speechRateView, "UI_POPUP_TTS_SPEECHRATE_Window", false, true);
            rateWidth = (AppContext.getInstance().getReaderContext().getMainFrame().getRootLayout().getWidth());
            // On a pad the dialog is 260 dp wide, and its height is the content plus one shadow
            // size above and one below.
            speechRatePadDialog.setWidth(AppContext.getInstance().getAppDisplay().dp2px(260));
            speechRatePadDialog.setHeight(speechRateView.getMeasuredHeight() + 2 * speechRatePadDialog.getShadowSize());

            // The x offset is the button's x minus half the root width. For example, a root width
            // of 1200 and a button at x 900 give 300. The y offset is the button's height.
            speechRatePadDialog.showAtLocation(AppContext.getInstance().getReaderContext().getMainFrame().getRootLayout(), Gravity.BOTTOM, (int) (v.getX() - rateWidth / 2), v.getHeight());
        } else {
            popupDialog = new SliderLayout(AppContext.getInstance().getApplicationContext(), null, false, true, true);
            popupDialog.init();
            // The rate view is detached from any earlier parent first, because a view can only
            // have one parent before it is set into the new slider.
            StringUtil2.removeFromParent(speechRateView);
            popupDialog.setContentView(speechRateView);
            popupDialog.setOnTouchOutsideListener(new SpeechRateTouchOutsideListener(this));

            speechRateDialog = PopupDialogFragment.newInstance(AppContext.getInstance().getMainActivity(), popupDialog, "UI_POPUP_TTS_SPEECHRATE", true, false);
            speechRateDialog.setAnimationStyle(R.style.View_Animation_BtoT);
            rateWidth = (AppContext.getInstance().getReaderContext().getMainFrame().getRootLayout().getWidth());
            // In landscape the phone dialog takes half the root width; in portrait it takes the
            // full width.
            if (AppContext.getInstance().getAppDisplay().getScreenWidth() > AppContext.getInstance().getAppDisplay().getScreenHeight()) {
                rateWidth = rateWidth / 2;
            }
            // The height is the content's measured height plus the slider's height.
            int rateHeight = speechRateView.getMeasuredHeight() + popupDialog.getSliderHeight();
            speechRateDialog.setWidth(rateWidth);
            speechRateDialog.setHeight(rateHeight);

            speechRateDialog.showAtLocation(AppContext.getInstance().getReaderContext().getMainFrame().getRootLayout(), Gravity.BOTTOM, 0, 0);
        }

    }

}
