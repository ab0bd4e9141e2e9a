package com.renlenix.asap.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renlenix.asap.api.qs.QuickSetting;
import com.renlenix.asap.api.qs.QuickSetting.QuickSettingType;
import com.renlenix.asap.db.dao.QuickSettingsDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    @Test
    public void shippedDatabaseOpensAtVersion3WithEveryTable() {
        SQLiteDatabase db = new DbHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
        assertEquals(3, db.getVersion());
        for (String table : new String[]{"launchables", "launches", "quick_settings", "todo_lists",
                "todo_items", "cards", "custom_icon_mappings"}) {
            Cursor cursor = db.rawQuery("SELECT * FROM " + table, null);
            cursor.close();
        }
    }

    @Test
    public void quickSettingsComeBackInPositionOrderAndHiddenStaysHidden() {
        QuickSettingsDao dao = new QuickSettingsDao();
        QuickSetting wifi = new QuickSetting(QuickSettingType.WIFI, true);
        wifi.position = 1;
        QuickSetting bluetooth = new QuickSetting(QuickSettingType.BLUETOOTH, false);
        dao.saveOrUpdate(Arrays.asList(wifi, bluetooth));
        wifi.position = 2;
        dao.saveOrUpdate(wifi);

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
