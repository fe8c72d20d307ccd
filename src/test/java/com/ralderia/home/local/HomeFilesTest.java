package com.ralderia.home.local;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.FreshStart;
import com.ralderia.start.AppStart;
import com.ralderia.view.dialog.PermissionDialog;
import com.ralderia.view.toolbar.items.TitleView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/**
 * The local files page from the start: browse folders and open a file (the next start reopens its folder), copy and move through the
 * folder picker (and onto a taken name), rename (and its "File already exists" mistake) and delete from a
 * row's buttons, sort, search and leaving it; in selection mode Select all, the counter's line and
 * the bottom bar's items, each reached by a finger.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// a phone's screen, tall enough to show the storage folder's folders (the home folder among them) and files
@Config(qualifiers = "w411dp-h891dp-port")
public class HomeFilesTest {
    @Rule
    public FreshStart freshStart = new FreshStart();
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File docs;

    /** Storage: alpha.pdf and beta.pdf, docs/gamma.pdf, docs/sub/delta.pdf; the list shows the storage folder. */
    private AppStart startInStorage() throws Exception {
        docs = new File(AppStart.storage(), "docs");
        new File(docs, "sub").mkdirs();
        AppStart.pdf(new File(docs, "gamma.pdf"), "Gamma");
        AppStart.pdf(new File(docs, "sub/delta.pdf"), "Delta");
        AppStart app = AppStart.home(AppStart.pdf(tmp.newFile("alpha.pdf"), "Alpha"),
                AppStart.pdf(tmp.newFile("beta.pdf"), "Beta"));
        app.showFolders();
        return app;
    }

    /** The view of the given id in the list row that shows the text. */
    private static View inRow(AppStart app, String text, int id) {
        View view = app.find(text);
        while (view.findViewById(id) == null) {
            view = (View) view.getParent();
        }
        return view.findViewById(id);
    }

    private static EditText input(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = input(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void browseFoldersAndOpenAFile() throws Exception {
        AppStart app = startInStorage();
        assertTrue(app.screenText(), app.screenText().contains("alpha.pdf"));
        // the folders list shows at once: no loading spinner stays over it
        assertFalse(((LocalHomePage) AppContext.getInstance().getModuleByName("local")).homeView.getLoadingView().isShown());
        app.tapAny("docs");
        String screen = app.screenText();
        assertTrue(screen, screen.contains("gamma.pdf") && screen.contains("sub") && !screen.contains("alpha.pdf"));
        app.tapAny("sub");
        assertTrue(app.screenText(), app.screenText().contains("delta.pdf"));

        // the reader shows the file: its pages and its back button in place of the list
        app.tapAny("delta.pdf");
        assertFalse(app.screenText(), app.screenText().contains("delta.pdf"));
        assertEquals(1, AppContext.getInstance().getReaderContext().getDocView().getDocument().getPageCount());
    }

    @Test
    public void theNextStartsFolderViewOpensInTheFolderOfTheFileOpenedLast() throws Exception {
        File ledgers = new File(AppStart.storage(), "Ledgers");
        ledgers.mkdirs();
        AppStart.pdf(new File(ledgers, "quarry.pdf"), "Quarry");
        AppStart app = AppStart.home(AppStart.pdf(tmp.newFile("harbor.pdf"), "Harbor"));
        app.openRow("quarry.pdf");
        app.back();
        // a start through another app's document, then one from the launcher, each a new process
        for (int start = 0; start < 2; start++) {
            app.controller.pause().stop().destroy();
            freshStart.after();
            org.robolectric.RuntimeEnvironment.getApplication().onCreate();
            app = start == 0 ? AppStart.view(AppStart.pdf(tmp.newFile("loose.pdf"), "Loose")) : AppStart.home();
        }
        app.openDrawer();
        app.tapAny("Document");
        app.tap(app.view(R.id.fb_local_item_more));
        app.tapAny("Folders and PDF files");
        String screen = app.screenText();
        assertTrue(screen, screen.contains("quarry.pdf") && !screen.contains("harbor.pdf"));
        assertEquals(ledgers.getPath(), ((LocalHomePage) AppContext.getInstance().getModuleByName("local")).currentPath);
    }

    @Test
    public void copyAndMovePutTheChosenFilesInTheChosenFolder() throws Exception {
        AppStart app = startInStorage();
        app.tap(app.view(R.id.fb_local_item_edit));
        app.tapAny("alpha.pdf");
        app.tap(app.view(R.id.fb_local_item_copy));
        app.tapAny("docs");
        app.tapAny("Copy");
        AppStart.settle();
        assertTrue(new File(docs, "alpha.pdf").exists());
        assertTrue(new File(AppStart.storage(), "alpha.pdf").exists());
        assertFalse(new File(docs, "beta.pdf").exists());

        // the page stays in edit mode with the selection cleared
        app.tapAny("alpha.pdf");
        app.tap(app.view(R.id.fb_local_item_move));
        app.tapAny("docs");
        app.tapAny("sub");
        app.tapAny("Move");
        AppStart.settle();
        assertTrue(new File(docs, "sub/alpha.pdf").exists());
        assertFalse(new File(AppStart.storage(), "alpha.pdf").exists());
        assertTrue(new File(AppStart.storage(), "beta.pdf").exists());
        assertFalse(new File(docs, "sub/beta.pdf").exists());
        assertFalse(new File(docs, "sub/docs").exists());
    }

    @Test
    public void copyPutsAFolderInASiblingWhoseNameBeginsWithItsName() throws Exception {
        new File(AppStart.storage(), "docs2").mkdirs();
        AppStart app = startInStorage();
        app.tap(app.view(R.id.fb_local_item_edit));
        // folders are ticked by Select all; docs goes into docs2, docs2 not into itself
        app.finger(((LocalHomePage) AppContext.getInstance().getModuleByName("local")).selectAllItem.getCheckBox());
        app.tap(app.view(R.id.fb_local_item_copy));
        app.tapAny("docs2");
        app.tapAny("Copy");
        AppStart.settle();
        assertTrue(new File(AppStart.storage(), "docs2/docs/gamma.pdf").exists());
        assertFalse(new File(AppStart.storage(), "docs2/docs2").exists());
    }

    @Test
    public void moveFromTheListOfAllPdfsPutsTheTickedFileInTheChosenFolder() throws Exception {
        File reports = new File(AppStart.storage(), "Reports");
        reports.mkdirs();
        AppStart app = AppStart.home(AppStart.pdf(tmp.newFile("birch.pdf"), "Birch"),
                AppStart.pdf(tmp.newFile("dogwood.pdf"), "Dogwood"), AppStart.pdf(tmp.newFile("elm.pdf"), "Elm"));
        app.tap(app.view(R.id.fb_local_item_edit));
        app.tapAny("dogwood.pdf");
        // the picker opens in the home folder; its Back goes up to the storage folder
        app.tap(app.view(R.id.fb_local_item_move));
        app.tapAny("Back");
        app.tapAny("Reports");
        app.tapAny("Move");
        AppStart.settle();
        assertTrue(new File(reports, "dogwood.pdf").exists());
        assertFalse(new File(AppStart.storage(), "dogwood.pdf").exists());
        assertTrue(app.screenText(), app.screenText().contains("0\n0 selected"));
    }

    @Test
    public void firstStartCopiesTheQuickGuideOnce() throws Exception {
        AppStart app = AppStart.home(AppStart.pdf(tmp.newFile("birch.pdf"), "Birch"));
        File guide = new File(AppStart.storage(), "Foxit/Get Started.pdf");
        // the list of all PDFs shows the guide, copied into the home folder
        assertTrue(app.screenText(), guide.exists() && app.screenText().contains("Get Started.pdf"));
        // back from the settings page shows the recent page, which lists the guide
        app.showRecent();
        assertTrue(app.screenText(), app.screenText().contains("Get Started.pdf"));
        // a later start in the same storage does not copy it again
        app.controller.pause().stop().destroy();
        guide.delete();
        AppStart.home();
        assertFalse(guide.exists());
    }

    @Test
    public void recentsDrawerButtonAndTheEdgeSwipeOpenTheDrawerWhoseDocumentShowsAllPdfs() throws Exception {
        AppStart app = AppStart.home(AppStart.pdf(tmp.newFile("birch.pdf"), "Birch"));
        for (boolean swipe : new boolean[]{false, true}) {
            // back from the settings page shows Recent: its bar's title and the guide, by fingers to the list of all PDFs
            app.showRecent();
            String screen = app.screenText();
            assertTrue(screen, screen.contains("Recent\n") && screen.contains("Get Started.pdf") && !screen.contains("birch.pdf"));
            app.fromRecentToAllPdfs(swipe);
            assertTrue(app.screenText(), app.screenText().contains("birch.pdf"));
        }
    }

    @Test
    public void renameAndDeleteFromTheRowButtons() throws Exception {
        AppStart app = startInStorage();
        app.tap(inRow(app, "alpha.pdf", R.id.fb_item_func));
        app.tap(inRow(app, "alpha.pdf", R.id.fb_item_rename_layout));
        EditText name = input(AppStart.windows().get(0));
        name.setText("beta");
        app.tapAny("OK");
        assertEquals(app.activity.getString(R.string.fm_file_exist), ShadowToast.getTextOfLatestToast());
        name.setText("omega");
        app.tapAny("OK");
        assertTrue(new File(AppStart.storage(), "omega.pdf").exists());
        assertFalse(new File(AppStart.storage(), "alpha.pdf").exists());
        assertTrue(app.screenText(), app.screenText().contains("omega.pdf"));

        app.tap(inRow(app, "beta.pdf", R.id.fb_item_func));
        app.tap(inRow(app, "beta.pdf", R.id.fb_item_delete_layout));
        app.tapAny("OK");
        AppStart.settle();
        assertFalse(new File(AppStart.storage(), "beta.pdf").exists());
        assertTrue(new File(AppStart.storage(), "omega.pdf").exists());
        assertFalse(app.screenText(), app.screenText().contains("beta.pdf"));
    }

    @Test
    public void sortMenuOrdersTheRowsByNameDateAndSizeBothWays() throws Exception {
        AppStart app = startInStorage();
        // alpha is the biggest and the oldest file, beta the smallest and the newest
        AppStart.pdf(new File(AppStart.storage(), "alpha.pdf"), "Alpha", "more", "pages");
        new File(AppStart.storage(), "alpha.pdf").setLastModified(System.currentTimeMillis() - 100000);
        app.tapAny("docs");
        app.tapAny(AppStart.storage().getName());
        String[] orders = new String[6];
        String[] fields = {"Name", "Name", "Time", "Time", "Size", "Size"};
        for (int i = 0; i < fields.length; i++) {
            app.tap(app.view(R.id.fb_local_item_more));
            app.tapAny("Sort");
            app.tapAny(fields[i]);
            String screen = app.screenText();
            orders[i] = screen.indexOf("alpha.pdf") < screen.indexOf("beta.pdf") ? "ab" : "ba";
        }
        // another field keeps the direction, the same field again turns it round
        assertEquals("[ab, ba, ba, ab, ba, ab]", java.util.Arrays.toString(orders));
    }

    @Test
    public void copyOntoATakenNameIsCancelledOrReplaced() throws Exception {
        AppStart app = startInStorage();
        File taken = AppStart.pdf(new File(docs, "alpha.pdf"), "Old", "alpha");
        byte[] old = Files.readAllBytes(taken.toPath());
        app.tap(app.view(R.id.fb_local_item_edit));
        for (String answer : new String[]{"Cancel", "Replace"}) {
            app.tapAny("alpha.pdf");
            app.tap(app.view(R.id.fb_local_item_copy));
            app.tapAny("docs");
            app.tapAny("Copy");
            assertTrue(app.allText(), app.allText().contains("File already exists\n") && app.find("Apply to all") != null);
            app.tapAny(answer);
            AppStart.settle();
            assertArrayEquals(answer.equals("Cancel") ? old : Files.readAllBytes(new File(AppStart.storage(), "alpha.pdf").toPath()),
                    Files.readAllBytes(taken.toPath()));
        }
    }

    @Test
    public void searchFindsFilesByNameAndEndsByItsCloseButtonOrBack() throws Exception {
        AppStart app = startInStorage();
        for (int end = 0; end < 2; end++) {
            app.tap(app.view(R.id.fb_local_item_search));
            app.anyOf(EditText.class).setText("gam");
            AppStart.settle();
            String screen = app.screenText();
            assertTrue(screen, screen.contains("gamma.pdf") && !screen.contains("alpha.pdf") && !screen.contains("delta.pdf"));
            if (end == 0) {
                // the close button empties the box, then ends the search
                app.tap(app.described("Clear query"));
                app.tap(app.described("Clear query"));
            } else {
                app.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                app.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                AppStart.settle();
            }
            assertFalse(app.activity.isFinishing());
            assertTrue(app.view(R.id.fb_local_item_search).isShown());
            assertTrue(app.screenText(), app.screenText().contains("alpha.pdf"));
        }
    }

    @Test
    public void selectionModeAnswersAFingerOnSelectAllAndTheBottomBar() throws Exception {
        AppStart app = startInStorage();
        LocalHomePage page = (LocalHomePage) AppContext.getInstance().getModuleByName("local");
        app.tap(app.view(R.id.fb_local_item_edit));
        // Select all ticks every row of the folder (alpha.pdf, beta.pdf, docs and the others); a second tap clears them
        for (int count : new int[]{page.fileItems.size(), 0}) {
            app.finger(page.selectAllItem.getCheckBox());
            assertEquals(count, page.fileBrowser.getSelectedItems().size());
            assertTrue(app.screenText(), app.screenText().contains(count + "\n" + count + " selected"));
        }
        app.tapAny("alpha.pdf");
        assertTrue(app.screenText(), app.screenText().contains("1\n1 selected"));

        // the six items side by side in the screen's width, at its bottom, each with its icon and word
        TitleView[] items = {page.renameItem, page.copyItem, page.moveItem, page.uploadItem, page.shareItem, page.deleteItem};
        int right = 0;
        StringBuilder words = new StringBuilder();
        for (TitleView item : items) {
            ViewGroup view = (ViewGroup) item.getView();
            TextView word = (TextView) view.getChildAt(1);
            int[] at = new int[2];
            view.getLocationInWindow(at);
            String bounds = at[0] + ".." + (at[0] + view.getWidth()) + " x " + view.getHeight() + " at " + at[1] + " after " + right;
            assertTrue(bounds, view.isShown() && at[0] >= right && at[0] + view.getWidth() <= 411 && at[1] > 700
                    && view.getChildAt(0).getHeight() > 0 && word.getWidth() >= word.getPaint().measureText(word.getText().toString()));
            right = at[0] + view.getWidth();
            words.append(word.getText()).append(' ');
        }
        assertEquals("Rename Copy Move Upload Share Delete ", words.toString());

        // a finger on Rename renames the ticked file, on Copy copies it, on Move moves zeta.pdf, on Delete deletes
        // the two ticked files; the dialogs show their titles, and after each nothing stays ticked
        AppStart.pdf(new File(AppStart.storage(), "zeta.pdf"), "Zeta");
        app.finger(page.renameItem.getView());
        assertEquals("Rename", title());
        input(AppStart.windows().get(0)).setText("omega");
        app.tapAny("OK");
        assertTrue(new File(AppStart.storage(), "omega.pdf").exists());
        assertNothingTicked(app, page);
        for (String file : new String[]{"omega.pdf", "zeta.pdf"}) {
            app.tapAny(file);
            app.finger((file.equals("omega.pdf") ? page.copyItem : page.moveItem).getView());
            app.tapAny("docs");
            app.tapAny(file.equals("omega.pdf") ? "Copy" : "Move");
            AppStart.settle();
            assertNothingTicked(app, page);
        }
        assertTrue(new File(docs, "omega.pdf").exists() && new File(docs, "zeta.pdf").exists());
        app.tapAny("omega.pdf");
        app.tapAny("beta.pdf");
        assertTrue(app.screenText(), app.screenText().contains("2\n2 selected"));
        app.finger(page.deleteItem.getView());
        assertEquals("Delete", title());
        app.tapAny("OK");
        AppStart.settle();
        assertFalse(new File(AppStart.storage(), "omega.pdf").exists() || new File(AppStart.storage(), "beta.pdf").exists());
        assertNothingTicked(app, page);
    }

    @Test
    @Config(qualifiers = "+xxhdpi")
    public void theSelectionBarsWordsKeepTheirSizeOnADenseScreen() throws Exception {
        AppStart app = startInStorage();
        app.tap(app.view(R.id.fb_local_item_edit));
        TextView word = (TextView) ((ViewGroup) ((LocalHomePage) AppContext.getInstance().getModuleByName("local")).renameItem.getView()).getChildAt(1);
        assertEquals(app.activity.getResources().getDimension(R.dimen.ui_text_height_bar_item), word.getTextSize(), 1f);
    }

    /** The title line of the dialog shown last. */
    private static String title() {
        return ((PermissionDialog) AppStart.dialogs().get(0)).getTitleView().getText().toString();
    }

    /** The counter shows none ticked, and Rename, Copy, Move and Delete are off. */
    private static void assertNothingTicked(AppStart app, LocalHomePage page) {
        assertTrue(app.screenText(), app.screenText().contains("0\n0 selected"));
        for (TitleView item : new TitleView[]{page.renameItem, page.copyItem, page.moveItem, page.deleteItem}) {
            assertFalse(item.getView().isEnabled());
        }
    }
}
