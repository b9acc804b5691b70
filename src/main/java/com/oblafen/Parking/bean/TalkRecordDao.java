/*
 * Maps TalkRecord objects to rows of the TALK_RECORD table for greenDAO: it creates and drops the
 * table, binds an object's nine fields to statement parameters, and rebuilds objects from cursor
 * rows. The table has no primary key, so the key methods return null or false and rows cannot be
 * loaded or deleted by key. Column order is shared by createTable, both bindValues overloads, both
 * readEntity methods and the ordinals in Properties, so adding or moving a column means changing
 * all of them together.
 */
package com.oblafen.Parking.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "TALK_RECORD".
*/
public class TalkRecordDao extends AbstractDao<TalkRecord, Void> {

    public static final String TABLENAME = "TALK_RECORD";

    /**
     * Properties of entity TalkRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column's position, used as a cursor offset; the last is the
         * SQL column name used in query conditions.
         */
        public final static Property Account = new Property(0, String.class, "account", false, "ACCOUNT");
        public final static Property Time = new Property(1, long.class, "time", false, "TIME");
        public final static Property Status = new Property(2, int.class, "status", false, "STATUS");
        public final static Property TerminalNo = new Property(3, String.class, "terminalNo", false, "TERMINAL_NO");
        public final static Property TerminalName = new Property(4, String.class, "terminalName", false, "TERMINAL_NAME");
        public final static Property ParkingKey = new Property(5, String.class, "parkingKey", false, "PARKING_KEY");
        public final static Property ParkingName = new Property(6, String.class, "parkingName", false, "PARKING_NAME");
        public final static Property Type = new Property(7, String.class, "type", false, "TYPE");
        public final static Property TalkType = new Property(8, String.class, "talkType", false, "TALK_TYPE");
    }


    /**
     * Constructor without a session, for using the DAO outside a DaoSession.
     */
    public TalkRecordDao(DaoConfig config) {
        super(config);
    }
    
    public TalkRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"TALK_RECORD\" (" +
                "\"ACCOUNT\" TEXT," + // 0: account
                "\"TIME\" INTEGER NOT NULL ," + // 1: time
                "\"STATUS\" INTEGER NOT NULL ," + // 2: status
                "\"TERMINAL_NO\" TEXT," + // 3: terminalNo
                "\"TERMINAL_NAME\" TEXT," + // 4: terminalName
                "\"PARKING_KEY\" TEXT," + // 5: parkingKey
                "\"PARKING_NAME\" TEXT," + // 6: parkingName
                "\"TYPE\" TEXT," + // 7: type
                "\"TALK_TYPE\" TEXT);"); // 8: talkType
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, SQLite raises an error when the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TALK_RECORD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TalkRecord entity) {
        // Earlier bindings are cleared first; a null string field is then left unbound and is
        // stored as NULL.
        stmt.clearBindings();
 
        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(1, account);
        }
        // Time and status are primitives in NOT NULL columns, so they are always bound; status is
        // widened from int to long.
        stmt.bindLong(2, entity.getTime());
        stmt.bindLong(3, entity.getStatus());
 
        String terminalNo = entity.getTerminalNo();
        if (terminalNo != null) {
            stmt.bindString(4, terminalNo);
        }
 
        String terminalName = entity.getTerminalName();
        if (terminalName != null) {
            stmt.bindString(5, terminalName);
        }
 
        String parkingKey = entity.getParkingKey();
        if (parkingKey != null) {
            stmt.bindString(6, parkingKey);
        }
 
        String parkingName = entity.getParkingName();
        if (parkingName != null) {
            stmt.bindString(7, parkingName);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(8, type);
        }
 
        String talkType = entity.getTalkType();
        if (talkType != null) {
            stmt.bindString(9, talkType);
        }
    }

    /**
     * Does the same binding as the DatabaseStatement overload, for a raw Android SQLiteStatement;
     * the two must bind the same columns at the same positions.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TalkRecord entity) {
        stmt.clearBindings();
 
        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(1, account);
        }
        stmt.bindLong(2, entity.getTime());
        stmt.bindLong(3, entity.getStatus());
 
        String terminalNo = entity.getTerminalNo();
        if (terminalNo != null) {
            stmt.bindString(4, terminalNo);
        }
 
        String terminalName = entity.getTerminalName();
        if (terminalName != null) {
            stmt.bindString(5, terminalName);
        }
 
        String parkingKey = entity.getParkingKey();
        if (parkingKey != null) {
            stmt.bindString(6, parkingKey);
        }
 
        String parkingName = entity.getParkingName();
        if (parkingName != null) {
            stmt.bindString(7, parkingName);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(8, type);
        }
 
        String talkType = entity.getTalkType();
        if (talkType != null) {
            stmt.bindString(9, talkType);
        }
    }

    /**
     * There is no key column, so there is nothing to read.
     */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    @Override
    public TalkRecord readEntity(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column, so ACCOUNT is at offset and
        // TALK_TYPE at offset + 8; with offset 0 the columns line up with the Property ordinals.
        // Text columns are checked with isNull, while time and status are read directly.
        TalkRecord entity = new TalkRecord(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // account
            cursor.getLong(offset + 1), // time
            cursor.getInt(offset + 2), // status
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // terminalNo
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // terminalName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // parkingKey
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // parkingName
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // type
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // talkType
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TalkRecord entity, int offset) {
        // Fills an existing object in place from the same nine columns, overwriting every field
        // and setting text fields to null when the column is NULL.
        entity.setAccount(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTime(cursor.getLong(offset + 1));
        entity.setStatus(cursor.getInt(offset + 2));
        entity.setTerminalNo(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTerminalName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setParkingKey(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setParkingName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setType(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTalkType(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    /**
     * The SQLite row id from an insert is discarded because the entity has no key field to receive
     * it.
     */
    @Override
    protected final Void updateKeyAfterInsert(TalkRecord entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    @Override
    public Void getKey(TalkRecord entity) {
        return null;
    }

    /**
     * Always false, so greenDAO treats every TalkRecord as having no key.
     */
    @Override
    public boolean hasKey(TalkRecord entity) {
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
