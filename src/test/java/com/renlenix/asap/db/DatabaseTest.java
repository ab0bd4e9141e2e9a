/*
 * Checks the database layer against Robolectric's SQLite store. The helper must open at version 3
 * with every table present. Hidden launchables must survive being read and saved back as a list.
 * Quick settings must come back sorted by position with their visibility kept. Robolectric gives
 * each test a fresh application, so every test starts from an empty store.
 */
package com.renlenix.asap.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.util.Pair;

import com.renlenix.asap.api.qs.QuickSetting;
import com.renlenix.asap.api.qs.QuickSetting.QuickSettingType;
import com.renlenix.asap.db.dao.LaunchablesDao;
import com.renlenix.asap.db.dao.QuickSettingsDao;
import com.renlenix.asap.model.Launchable;
import com.renlenix.asap.util.LaunchableUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    @Test
    public void shippedDatabaseOpensAtVersion3WithEveryTable() {
        SQLiteDatabase db = new DbHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
        assertEquals(3, db.getVersion());
        for (String table : new String[]{"launchables", "launches", "quick_settings", "todo_lists",
                "todo_items", "cards", "custom_icon_mappings"}) {
            // rawQuery throws on a missing table, so opening and closing one cursor per table is
            // enough to prove the table exists.
            Cursor cursor = db.rawQuery("SELECT * FROM " + table, null);
            cursor.close();
        }
    }

    @Test
    public void launchablesReadBackAndSavedAgainAsTheirTypesListStayStored() {
        LaunchablesDao dao = new LaunchablesDao();
        Launchable notes = new LaunchableUtils(RuntimeEnvironment.getApplication()).createLaunchable("com.example.notes");
        // Setting the type before the save is what places this row in the hidden list read below.
        notes.type = Launchable.TYPE_APP_DRAWER_HIDDEN;
        dao.saveOrUpdateLaunchable(notes);

        List<Launchable> hidden = dao.getHiddenLaunchables(Launchable.TYPE_APP_DRAWER_HIDDEN).toBlocking().first();
        // The list just read is saved back under its type. The async save completes only once the
        // main looper is idled, so the second read has to come after that idle.
        dao.saveOrUpdateLaunchablesAsync(new Pair<>(Launchable.TYPE_APP_DRAWER_HIDDEN, hidden));
        shadowOf(Looper.getMainLooper()).idle();
        hidden = dao.getHiddenLaunchables(Launchable.TYPE_APP_DRAWER_HIDDEN).toBlocking().first();
        // One row, not two: saving the same package again through the list must update the
        // existing row, not add another.
        assertEquals(1, hidden.size());
        assertEquals("com.example.notes", hidden.get(0).packageName);
    }

    @Test
    public void quickSettingsComeBackInPositionOrderAndHiddenStaysHidden() {
        QuickSettingsDao dao = new QuickSettingsDao();
        QuickSetting wifi = new QuickSetting(QuickSettingType.WIFI, true);
        wifi.position = 1;
        QuickSetting bluetooth = new QuickSetting(QuickSettingType.BLUETOOTH, false);
        dao.saveOrUpdate(Arrays.asList(wifi, bluetooth));
        // The second save must update wifi's existing row. With wifi now at position 2, bluetooth
        // sorts ahead of it, and only two rows may exist.
        wifi.position = 2;
        dao.saveOrUpdate(wifi);

        // The first item the observable emits is run to get the cursor that the extractor turns
        // into objects.
        List<QuickSetting> stored = dao.extractQuickSettingsFromCursor(
                dao.getAllQuickSettings().toBlocking().first().run());

        assertEquals(2, stored.size());
        assertEquals(QuickSettingType.BLUETOOTH, stored.get(0).quickSettingType);
        assertFalse(stored.get(0).visible);
        assertEquals(QuickSettingType.WIFI, stored.get(1).quickSettingType);
        assertEquals(2, stored.get(1).position);
        assertTrue(stored.get(1).visible);
    }
}
