package com.ralderia.app.common;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.os.Environment;

import com.ralderia.app.AppContext;
import com.ralderia.app.FreshStart;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.List;

/** The recent-files history kept in the app database: insert, read back, one row a path, delete. */
@RunWith(RobolectricTestRunner.class)
public class HistoryManagerTest {
    @Rule
    public FreshStart freshStart = new FreshStart();
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void historyRoundTripThroughTheDatabase() throws Exception {
        String a = tmp.newFile("a.pdf").getPath();
        String b = tmp.newFile("b.pdf").getPath();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        HistoryManager history = AppContext.getInstance().getHistoryManager();
        history.add(a);
        history.add(b);
        HistoryManager.HistoryItem again = new HistoryManager.HistoryItem(a);
        again.getDocState().pageIndex = 3;
        again.getDocState().rotation = 1;
        history.addItem(again);

        // a new manager reads the rows back: one row a path, newest first, with its view state
        List<HistoryManager.HistoryItem> items = new HistoryManager().getItems();
        assertEquals(2, items.size());
        assertEquals(a, items.get(0).getPath());
        assertEquals(3, items.get(0).getDocState().pageIndex);
        assertEquals(1, items.get(0).getDocState().rotation);
        assertEquals(b, items.get(1).getPath());

        history.removeItemByPath(b);
        items = new HistoryManager().getItems();
        assertEquals(1, items.size());
        assertEquals(a, items.get(0).getPath());

        // a row whose file is gone is dropped when read
        new File(a).delete();
        assertEquals(0, new HistoryManager().getItems().size());
    }

    @Test
    public void aPathStoredTwiceKeepsOneEntry() throws Exception {
        String a = tmp.newFile("a.pdf").getPath();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppContext.getInstance().getHistoryManager().add(a);
        ContentValues row = new ContentValues();
        row.put("_path", a);
        AppContext.getInstance().getDatabase().insert(HistoryManager.TABLE_NAME, row);

        // reading drops the extra row, not the entry
        assertEquals(1, new HistoryManager().getItems().size());
        assertEquals(1, new HistoryManager().getItems().size());
    }
}
