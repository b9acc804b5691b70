/*
 * Rebuilds each listed DAO's table and keeps its rows. migrate wraps the raw database once and
 * passes it to migrateTable for one DAO after another, in argument order. For a table that already
 * exists, migrateTable renames it to the _TEMP name, has the DAO's static createTable make the new
 * table, copies the columns both tables share, and drops the copy. tableExists, getColumns and
 * invokeStatic supply the existence test, the old column names and the reflective call.
 */
package com.oblafen.Parking.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.internal.DaoConfig;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Upgrades the tables of the given DAOs to their current shape and keeps the rows: each table is
 * copied aside, made again by its DAO, and the columns both shapes share are copied back.
 */
public class MigrationHelper {

    @SafeVarargs
    public static void migrate(SQLiteDatabase sqLiteDatabase, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        Database db = new StandardDatabase(sqLiteDatabase);
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            migrateTable(db, daoClass);
        }
    }

    private static void migrateTable(Database db, Class<? extends AbstractDao<?, ?>> daoClass) {
        DaoConfig config = new DaoConfig(db, daoClass);
        String table = config.tablename;
        String tempTable = table + "_TEMP";
        boolean hadTable = tableExists(db, table);
        if (hadTable) {
            // Drops any leftover _TEMP table first, because the rename below fails if that name is
            // already taken.
            db.execSQL("DROP TABLE IF EXISTS \"" + tempTable + "\"");
            db.execSQL("ALTER TABLE \"" + table + "\" RENAME TO \"" + tempTable + "\"");
        }
        // Runs for new and existing tables alike, so a DAO whose table was missing gets it created
        // here and then returns.
        invokeStatic(daoClass, "createTable", db, false);
        if (!hadTable) {
            return;
        }
        List<String> oldColumns = getColumns(db, tempTable);
        List<String> common = new ArrayList<>();
        // Walks the new shape's columns and keeps those the old table also has. With old A,B,C and
        // new A,C,D it copies "A","C", so D gets its column default and B's data is dropped.
        for (String column : config.allColumns) {
            if (oldColumns.contains(column)) {
                common.add("\"" + column + "\"");
            }
        }
        // With no shared column the INSERT would have an empty column list, so it is skipped and
        // the old rows are dropped along with the copy.
        if (!common.isEmpty()) {
            String columns = TextUtils.join(",", common);
            db.execSQL("INSERT INTO \"" + table + "\" (" + columns + ") SELECT " + columns + " FROM \"" + tempTable + "\"");
        }
        db.execSQL("DROP TABLE \"" + tempTable + "\"");
    }

    private static boolean tableExists(Database db, String table) {
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?", new String[]{table});
        try {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    private static List<String> getColumns(Database db, String table) {
        // LIMIT 0 returns no rows, yet the cursor still reports the table's column names.
        Cursor cursor = db.rawQuery("SELECT * FROM \"" + table + "\" LIMIT 0", null);
        try {
            return new ArrayList<>(Arrays.asList(cursor.getColumnNames()));
        } finally {
            cursor.close();
        }
    }

    private static void invokeStatic(Class<?> daoClass, String name, Database db, boolean flag) {
        try {
            // getDeclaredMethod finds only a method declared on the DAO class itself; invoke with
            // a null target works because the method is static.
            Method method = daoClass.getDeclaredMethod(name, Database.class, boolean.class);
            method.invoke(null, db, flag);
        } catch (Exception e) {
            throw new IllegalStateException(name + " of " + daoClass.getSimpleName() + " failed", e);
        }
    }
}
