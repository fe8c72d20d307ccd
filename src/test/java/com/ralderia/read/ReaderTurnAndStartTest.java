package com.ralderia.read;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.calrilin.tools.dialog.AgreementDialog;
import com.foxit.mobile.pdf.edit.R;
import com.fx.arouterbase.accountmodule.entity.FxUserInfo;
import com.fx.arouterbase.accountmodule.entity.UserInfoEntity;
import com.fx.reader.accountmodule.AccountConfig;
import com.ralderia.app.AppContext;
import com.ralderia.app.FreshStart;
import com.ralderia.home.HomePage;
import com.ralderia.start.AppStart;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.time.Duration;

/** Turning the device, the first start through a document, and two created files opened in turn. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderTurnAndStartTest {
    @Rule
    public FreshStart freshStart = new FreshStart();
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void turningKeepsTheDocumentAndItsPage() throws Exception {
        File three = AppStart.pdf(tmp.newFile("three.pdf"), "One", "Two", "Three");
        AppStart app = AppStart.view(three);
        key(app, KeyEvent.KEYCODE_DPAD_DOWN);
        turnAndBack(app, three);

        // the back key, after the turns, shows the home list (the recent page); then the file from its row there
        key(app, KeyEvent.KEYCODE_BACK);
        assertEquals(1, app.controller.get().getCurrentMode());
        ListView list = homeList();
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        app.frames(2000);
        key(app, KeyEvent.KEYCODE_DPAD_DOWN);
        turnAndBack(app, three);
    }

    @Test
    public void firstStartThroughADocumentShowsItAfterAgreeing() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("app_prefs", Context.MODE_PRIVATE).edit()
                .putBoolean("splash_agreement_accepted", false).commit();
        AppStart app = AppStart.view(AppStart.pdf(tmp.newFile("first.pdf"), "First page"));
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertTrue(agreement instanceof AgreementDialog);
        app.tap(agreement.findViewById(R.id.btn_agree));
        assertTrue("the document shows", shown(app, ReaderScreen.pages(app)) > 0);

        key(app, KeyEvent.KEYCODE_BACK);
        app.frames(1000);
        assertTrue("the home list shows", shown(app, homeList()) > 0);
    }

    @Test
    public void twoCreatedFilesOpenInTurnWithTheirPageNumbers() throws Exception {
        // the create entry's sign-in check: a signed-in user, as UserInfoPageTest sets one
        FxUserInfo user = new FxUserInfo();
        user.userInfoEntity = new UserInfoEntity();
        user.userInfoEntity.userId = "42";
        AccountConfig.getInstance().setUserInfo(user);
        try {
            AppStart app = AppStart.home();
            for (int i = 0; i < 2; i++) {
                app.tap(app.view(R.id.fb_local_item_convert));
                app.tap(AppStart.dialogView(R.id.convert_create_pop_createpdf));
                String name = ((TextView) AppStart.dialogView(R.id.createpdf_new_filename)).getText().toString();
                if (i == 0) {
                    // legal pages, landscape: the second page is the one at the screen's middle
                    app.tap(AppStart.dialogView(R.id.createpdf_new_ori_ly));
                    app.tap(AppStart.dialogView(R.id.createpdf_new_size_ly));
                    app.tapListRow("Legal");
                }
                // two pages, through the pages row's picker
                app.tap(AppStart.dialogView(R.id.createpdf_new_pages));
                picker(AppStart.dialogs().get(0).getWindow().getDecorView()).setValue(2);
                app.tapInDialog("OK");
                app.tapInDialog("OK");
                assertEquals(name + ".pdf", new File(ReaderScreen.reader().getDocView().getDocument().getDocumentInfo().filePath).getName());
                ReaderScreen.showBars(app);
                ViewGroup number = (ViewGroup) app.view(R.id.rd_pagenavigationbar_num);
                assertTrue("the page number shows", number != null && number.isShown());
                assertEquals(String.valueOf(ReaderScreen.reader().getDocView().getCurrentPageIndex() + 1),
                        ((TextView) number.getChildAt(0)).getText().toString());
                key(app, KeyEvent.KEYCODE_BACK);
            }
        } finally {
            AccountConfig.getInstance().setUserInfo(null);
        }
    }

    private static ListView homeList() {
        return (ListView) ((HomePage) AppContext.getInstance().getHomeController().getCurrentPage()).getContentView();
    }

    private static NumberPicker picker(View view) {
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                NumberPicker picker = picker(((ViewGroup) view).getChildAt(i));
                if (picker != null) {
                    return picker;
                }
            }
        }
        return view instanceof NumberPicker ? (NumberPicker) view : null;
    }

    /** How many pixels of the view's area on the screen, as drawn with any cover, are not white: none under the white cover. */
    private static int shown(AppStart app, View view) {
        View screen = app.controller.get().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        Rect area = new Rect();
        view.getGlobalVisibleRect(area);
        int n = 0;
        for (int y = area.top; y < area.bottom; y++) {
            for (int x = area.left; x < area.right; x++) {
                n += bitmap.getPixel(x, y) == Color.WHITE ? 0 : 1;
            }
        }
        return n;
    }

    /** Turns to landscape and back; after each turn the reader still shows the document at the page a key turned it to. */
    private static void turnAndBack(AppStart app, File document) {
        int page = ReaderScreen.reader().getDocView().getCurrentPageIndex();
        assertTrue("the page key turned the page", page > 0);
        for (String turn : new String[]{"+land", "+port"}) {
            RuntimeEnvironment.setQualifiers(turn);
            app.controller.configurationChange();
            AppStart.settle();
            assertEquals("the reader shows", 2, app.controller.get().getCurrentMode());
            assertEquals(document.getAbsolutePath(), ReaderScreen.reader().getDocView().getDocument().getDocumentInfo().filePath);
            assertEquals(page, ReaderScreen.reader().getDocView().getCurrentPageIndex());
        }
        assertTrue("the page shows its text", ReaderScreen.dark(ReaderScreen.shot(app), new Rect(0, 0, 10000, 10000)) > 0);
    }

    /** Presses a key, then lets the page scroll run frame by frame as PageKeysTest does, and the screen settle. */
    private static void key(AppStart app, int keyCode) {
        app.controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        app.controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        for (int frame = 0; frame < 100; frame++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            Shadows.shadowOf(Looper.getMainLooper()).runOneTask();
        }
        AppStart.settle();
    }
}
