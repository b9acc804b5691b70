/*
 * Builds an in-memory TALK_RECORD table with three columns and one row, runs
 * MigrationHelper.migrate for TalkRecordDao, and checks that the row keeps its values and that a
 * TALK_TYPE column now exists.
 */
package com.oblafen.Parking.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.oblafen.Parking.bean.TalkRecordDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * An upgrade brings TALK_RECORD to the DAO's shape and keeps the calls already recorded.
 */
@RunWith(RobolectricTestRunner.class)
public class MigrationHelperTest {

    @Test
    public void upgradeKeepsRecordedCalls() {
        // A null path gives an in-memory database that is gone once it is closed.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE TALK_RECORD (ACCOUNT TEXT, TIME INTEGER NOT NULL, STATUS INTEGER NOT NULL)");
        db.execSQL("INSERT INTO TALK_RECORD (ACCOUNT, TIME, STATUS) VALUES (?, ?, ?)", new Object[]{"op1", 42L, 1});

        MigrationHelper.migrate(db, TalkRecordDao.class);

        // Selecting TALK_TYPE throws if migrate did not add that column; the column's value itself
        // is not checked.
        Cursor c = db.rawQuery("SELECT ACCOUNT, TIME, STATUS, TALK_TYPE FROM TALK_RECORD", null);
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals("op1", c.getString(0));
        assertEquals(42L, c.getLong(1));
        assertEquals(1, c.getInt(2));
        c.close();
        db.close();
    }
}
