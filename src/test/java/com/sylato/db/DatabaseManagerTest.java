/*
 * Tests the device table of DatabaseManager: adding rows, updating the name, password and page
 * count, and deleting by UID. The test reads rows back with a direct query.
 */
package com.sylato.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseManagerTest {

    /**
     * The column order fixes the indexes used below, from 0 for _id to 5 for manager.
     */
    private Cursor device(DatabaseManager dm, String uid) {
        SQLiteDatabase db = dm.getReadableDatabase();
        return db.query("device", new String[] { "_id", "dev_nickName", "view_pwd", "is_nvrhost",
                "onePageShowNvrSum", "manager" }, "dev_uid = ?", new String[] { uid }, null, null, null);
    }

    @Test
    public void storesUpdatesAndDeletesADeviceRow() {
        DatabaseManager dm = new DatabaseManager(RuntimeEnvironment.getApplication());
        long id = dm.addDevice("Door", "ABCD1234", "", "", "admin", "pw1", 3, 0, 0, 0, 0, 4, 0, 0, 0);
        // This call takes one more argument than the first; its row reads back is_nvrhost 1 and
        // manager 1.
        dm.addDevice("Hall", "EFGH5678", "", "", "admin", "pw2", 3, 0, 0, 0, 0, 4, 1, 0, 0, 1);
        assertTrue(id > 0);

        dm.updateLocalDeviceInfo("ABCD1234", "Front door", "pw9");
        dm.updateDeviceInfoOnePageNum(9, "ABCD1234");
        Cursor c = device(dm, "ABCD1234");
        assertTrue(c.moveToFirst());
        // addDevice returns the row id, and it matches the stored _id.
        assertEquals(id, c.getLong(0));
        assertEquals("Front door", c.getString(1));
        assertEquals("pw9", c.getString(2));
        // The first device was added as not being an NVR host, and the updates leave that as it
        // was.
        assertEquals(0, c.getInt(3));
        assertEquals(9, c.getInt(4));
        c.close();

        // a UID given as a value, not as SQL
        assertEquals(0, dm.removeDeviceByUID("x' or '1'='1"));
        // Exactly one row matches the real UID, and the other device's row is left in place.
        assertEquals(1, dm.removeDeviceByUID("ABCD1234"));
        c = device(dm, "ABCD1234");
        assertEquals(0, c.getCount());
        c.close();
        c = device(dm, "EFGH5678");
        assertTrue(c.moveToFirst());
        assertEquals(1, c.getInt(3));
        assertEquals(1, c.getInt(5));
        c.close();
    }
}
